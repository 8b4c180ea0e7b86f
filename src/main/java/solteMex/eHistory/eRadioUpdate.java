/*
 * Saves a radio's configuration and icon state so a change can be undone and redone. The
 * constructor stores the committed icon state and dumps the committed config into db_before.
 * Commit stores the current icon state and dumps the working config into db_after, then commits
 * both into the radio. Undo and redo restore committed and working config from one buffer.
 */
package solteMex.eHistory;

import com.seltemex.cfgdb.dbStringBuilder;

import solteMex.eRadio.eRadioIcon;

public class eRadioUpdate extends eHistoryEntry {

  eRadioIcon ri;
  long icon_state_before = 0;
  long icon_state_after = 0;
  dbStringBuilder db_before;
  dbStringBuilder db_after;

  public eRadioUpdate(eRadioIcon ri) {
    db_before = new dbStringBuilder();
    db_after = new dbStringBuilder();

    this.ri = ri;
    icon_state_before = ri.icon_commited_state_history();
    db_before.reset();
    ri.config_dump_commit(db_before, false);
  }

  public void undo() {
    // Both the committed and the current icon state receive the saved value.
    ri.icon_commited_state_history(icon_state_before);
    ri.icon_state_history(icon_state_before);

    // One buffer feeds both restores, with reset called before each.
    db_before.reset();
    ri.config_restore_commit(db_before);
    db_before.reset();
    ri.config_restore_working(db_before);
  }

  public void redo() {
    ri.icon_commited_state_history(icon_state_after);
    ri.icon_state_history(icon_state_after);

    db_after.reset();
    ri.config_restore_commit(db_after);
    db_after.reset();
    ri.config_restore_working(db_after);
  }

  public void commit() {
    // update the node, copy current configuration into commited (change) area and copy to working area.
    icon_state_after = ri.icon_state_history();
    db_after.reset();
    ri.config_dump_working(db_after, false);
    // Config and icon are committed only after the working config has been dumped into db_after.
    ri.config_commit();
    ri.icon_commit();
  }

}
