/*
 * Undo removes one added radio from the frame's z-order list, its pcap-MAC-keyed map and the
 * selection. Redo puts it back in the map and at its recorded z-order index.
 */
package solteMex.eHistory;

import solteMex.eNetworkFrame;
import solteMex.eRadio.eRadioIcon;

public class eRadioAdd extends eHistoryEntry {

  final eRadioIcon ri;
  final int zorder;
  final eNetworkFrame networkframe;

  public eRadioAdd(eNetworkFrame networkframe, eRadioIcon ri) {
    this.ri = ri;
    this.networkframe = networkframe;
    // Read at construction, so the radio is expected to be in radios_zorder already; redo inserts
    // at this index.
    this.zorder = networkframe.network.radios_zorder.indexOf(ri);
  }

  public void undo() {
    synchronized (networkframe.mutex) {
      networkframe.network.radios_zorder.remove(ri);
      networkframe.network.radios.remove(ri.detail_get_pcap_mac());
      networkframe.network.radios_selected.remove(ri);
    }
  }

  public void redo() {
    synchronized (networkframe.mutex) {
      networkframe.network.radios.put(ri.detail_get_pcap_mac(), ri);
      networkframe.network.radios_zorder.add(zorder, ri);
    }
  }

  public void commit() {
  }

}
