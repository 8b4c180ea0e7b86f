/*
 * Records one peer link's icon state and both endpoints, as radio reference plus MAC, so the link
 * can be switched between before and after values. The constructor takes the before values and
 * commit takes the after values. Undo and redo restore one set while keeping the link's current
 * selection.
 */
package solteMex.eHistory;

import solteMex.ePeer.ePeerLink;
import solteMex.eRadio.eRadioIcon;

public class ePeerUpdate extends eHistoryEntry {

  ePeerLink pl;
  long state_before;
  long state_after;
  long p1_mac_before;
  long p1_mac_after;
  eRadioIcon p1_before;
  eRadioIcon p1_after;
  long p2_mac_before;
  long p2_mac_after;
  eRadioIcon p2_before;
  eRadioIcon p2_after;

  public ePeerUpdate(ePeerLink pl) {
    this.pl = pl;
    state_before = pl.icon_state();
    p1_before = pl.peer1;
    p1_mac_before = pl.peer1_mac;
    p2_before = pl.peer2;
    p2_mac_before = pl.peer2_mac;
  }

  public void commit() {
    state_after = pl.icon_state();
    p1_after = pl.peer1;
    p1_mac_after = pl.peer1_mac;
    p2_after = pl.peer2;
    p2_mac_after = pl.peer2_mac;
  }

  public void undo() {
    // Read before icon_state_history overwrites the state; for example, a link selected now whose
    // saved state was unselected stays selected after undo.
    boolean is_selected = pl.icon_state_test(ePeerLink.SELECTED);
    pl.icon_state_history(state_before);
    // keep the current selection state across the restore
    if (is_selected) {
      pl.icon_state(0L, ePeerLink.SELECTED);
    } else {
      pl.icon_state(ePeerLink.SELECTED, 0L);
    }

    // Reference and MAC are restored together so each endpoint stays paired with its own MAC.
    pl.peer1 = p1_before;
    pl.peer1_mac = p1_mac_before;
    pl.peer2 = p2_before;
    pl.peer2_mac = p2_mac_before;
  }

  public void redo() {
    // Same selection handling as undo, applied to the after state.
    boolean is_selected = pl.icon_state_test(ePeerLink.SELECTED);
    pl.icon_state_history(state_after);
    // keep the current selection state across the restore
    if (is_selected) {
      pl.icon_state(0L, ePeerLink.SELECTED);
    } else {
      pl.icon_state(ePeerLink.SELECTED, 0L);
    }

    pl.peer1 = p1_after;
    pl.peer1_mac = p1_mac_after;
    pl.peer2 = p2_after;
    pl.peer2_mac = p2_mac_after;
  }

}
