/*
 * Records a radio's location and z-order index before and after a move and restores either pair
 * through the frame. A constructor takes the before point and index. A set overload takes the
 * after point and index; commit does nothing.
 */
package solteMex.eHistory;

import solteMex.eNetworkFrame;
import solteMex.eRadio.eRadioIcon;

import java.awt.Point;
import java.util.Iterator;

public class eRadioMove extends eHistoryEntry {

  public eRadioIcon ri;
  eNetworkFrame network_frame;
  Point before = new Point();
  Point after = new Point();
  int before_zorder = 0;
  int after_zorder = 0;

  public eRadioMove(eNetworkFrame network_frame, eRadioIcon rii, int x, int y) {
    ri = rii;
    before.x = x;
    before.y = y;
    this.network_frame = network_frame;
    before_zorder = network_frame.network.radios_zorder.indexOf(rii);
  }

  public eRadioMove(eNetworkFrame network_frame, eRadioIcon rii, Point p) {
    ri = rii;
    // The Point overloads keep the caller's object itself, while the x,y overloads copy
    // coordinates into points owned here.
    before = p;
    this.network_frame = network_frame;
    before_zorder = network_frame.network.radios_zorder.indexOf(ri);
  }

  public void set(int x, int y) {
    after.x = x;
    after.y = y;
    after_zorder = network_frame.network.radios_zorder.indexOf(ri);
  }

  public void set(Point p) {
    after = p;
    after_zorder = network_frame.network.radios_zorder.indexOf(ri);
  }

  /**
   * Swaps ri for the instance in the current radios map that equals it, so the location is set on
   * the object the network holds now; ri is left as is when none matches.
   */
  private void find_ri() {
    if (ri != null) {
      Iterator<eRadioIcon> i = ri.get_network_frame().network.radios.values().iterator();
      while (i.hasNext()) {
        final eRadioIcon r = i.next();
        if (r.equals(ri)) {
          ri = r;
        }
      }
    }
  }

  public void undo() {
    find_ri();
    ri.icon_set_location(before);
    // Location is set first, then the z-order index through the frame.
    network_frame._radio_set_zorder(ri, before_zorder);
  }

  public void redo() {
    find_ri();
    ri.icon_set_location(after);
    network_frame._radio_set_zorder(ri, after_zorder);
  }

  public void commit() {

  }

}
