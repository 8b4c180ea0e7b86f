/*
 * Groups entries into one history step. Undo replays them newest first, and each undone entry
 * lands on the redo list. Redo then replays them oldest first.
 */
package solteMex.eHistory;

import java.util.LinkedList;

public class eHistoryBulk extends eHistoryEntry {

  private final LinkedList<eHistoryEntry> undos = new LinkedList<>();
  private final LinkedList<eHistoryEntry> redos = new LinkedList<>();

  public eHistoryBulk() {
  }

  public void undo() {
    while (!undos.isEmpty()) {
      final eHistoryEntry he = undos.getLast();
      undos.removeLast();
      redos.add(he);
      he.undo();
    }
  }

  public void redo() {
    while (!redos.isEmpty()) {
      final eHistoryEntry he = redos.getLast();
      redos.removeLast();
      undos.add(he);
      he.redo();
    }
  }

  public void add(final eHistoryEntry he) {
    // The bulk commits each entry as it is added, so an entry is passed in only after its change
    // is done.
    he.commit();
    undos.add(he);
    redos.clear();
  }

  /**
   * Nothing to do: every member was committed in add.
   */
  public void commit() {
  }

  public boolean hasHistory() {
    return !undos.isEmpty();
  }

}
