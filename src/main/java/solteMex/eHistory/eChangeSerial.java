/*
 * Records a radio icon's pcap MAC and seven string details (serial, firmware and bootloader
 * version, and four interface MACs) so that a change to them can be reverted and reapplied. The
 * constructor snapshots the before values from the icon. Commit snapshots the after values from
 * the same icon. Undo and redo write one snapshot or the other back.
 */
package solteMex.eHistory;

import solteMex.eRadio.eRadioIcon;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class eChangeSerial extends eHistoryEntry {

  private final eRadioIcon ri;
  /**
   * Before values keyed by the same detail names used with detail_get_string and detail_set; the
   * synchronized wrapper serializes each single map call, and the linked map keeps the keys in
   * insertion order.
   */
  private final Map<String,Object> details_before = Collections.synchronizedMap(new LinkedHashMap<>());
  /**
   * Read once in the constructor; kept apart from the string details because the icon has a
   * dedicated getter and setter for it.
   */
  private final long pcap_mac_before;

  private final Map<String,Object> details_after = Collections.synchronizedMap(new LinkedHashMap<>());
  /**
   * Not final because it is filled in commit, after construction, together with details_after.
   */
  private long pcap_mac_after;

  public eChangeSerial(eRadioIcon ri) {
    this.ri = ri;
    this.pcap_mac_before = ri.detail_get_pcap_mac();
    details_before.put("serial",ri.detail_get_string("serial"));
    details_before.put("version",ri.detail_get_string("version"));
    details_before.put("version_bootloader",ri.detail_get_string("version_bootloader"));
    details_before.put("eth0_mac",ri.detail_get_string("eth0_mac"));
    details_before.put("eth1_mac",ri.detail_get_string("eth1_mac"));
    details_before.put("wlan0_mac",ri.detail_get_string("wlan0_mac"));
    details_before.put("wlan1_mac",ri.detail_get_string("wlan1_mac"));
  }

  public void undo() {
    // The pcap MAC is written first, then each string detail under the key it was read with;
    // values go back as the Object stored, unchanged.
    ri.detail_set_pcap_mac(pcap_mac_before);
    ri.detail_set("serial",details_before.get("serial"));
    ri.detail_set("version",details_before.get("version"));
    ri.detail_set("version_bootloader",details_before.get("version_bootloader"));
    ri.detail_set("eth0_mac",details_before.get("eth0_mac"));
    ri.detail_set("eth1_mac",details_before.get("eth1_mac"));
    ri.detail_set("wlan0_mac",details_before.get("wlan0_mac"));
    ri.detail_set("wlan1_mac",details_before.get("wlan1_mac"));
  }

  public void redo() {
    // Mirror of undo, taking every value from the after snapshot that commit filled.
    ri.detail_set_pcap_mac(pcap_mac_after);
    ri.detail_set("serial",details_after.get("serial"));
    ri.detail_set("version",details_after.get("version"));
    ri.detail_set("version_bootloader",details_after.get("version_bootloader"));
    ri.detail_set("eth0_mac",details_after.get("eth0_mac"));
    ri.detail_set("eth1_mac",details_after.get("eth1_mac"));
    ri.detail_set("wlan0_mac",details_after.get("wlan0_mac"));
    ri.detail_set("wlan1_mac",details_after.get("wlan1_mac"));
  }

  public void commit() {
    // Reads the icon's current state, so commit has to run after the serial change has been
    // applied to the icon.
    pcap_mac_after = ri.detail_get_pcap_mac();
    details_after.put("serial",ri.detail_get_string("serial"));
    details_after.put("version",ri.detail_get_string("version"));
    details_after.put("version_bootloader",ri.detail_get_string("version_bootloader"));
    details_after.put("eth0_mac",ri.detail_get_string("eth0_mac"));
    details_after.put("eth1_mac",ri.detail_get_string("eth1_mac"));
    details_after.put("wlan0_mac",ri.detail_get_string("wlan0_mac"));
    details_after.put("wlan1_mac",ri.detail_get_string("wlan1_mac"));
  }
    
}
