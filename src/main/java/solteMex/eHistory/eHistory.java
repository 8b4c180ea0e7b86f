/*
 * Holds the undo and redo stacks of history entries, guarded by one mutex. set pushes a new entry
 * and drops all redo history; undo and redo pop the newest entry from one stack, push it on the
 * other and replay it.
 */
package solteMex.eHistory;

import java.util.LinkedList;

public class eHistory {
  
  private final Object mutex = new Object();
  private final LinkedList<eHistoryEntry> undos = new LinkedList<>();
  private final LinkedList<eHistoryEntry> redos = new LinkedList<>();

  public eHistory() {
  }

  public boolean undo() {
    synchronized (mutex) {
      if (!undos.isEmpty()) {
        final eHistoryEntry he = undos.getLast();
        undos.removeLast();
        // The entry is moved to the redo stack before its undo runs, so it stays in history even
        // if undo throws.
        redos.add(he);
        he.undo();
        return true;
      }
      return false;
    }
  }

  public boolean redo() {
    synchronized (mutex) {
      if (!redos.isEmpty()) {
        final eHistoryEntry he = redos.getLast();
        redos.removeLast();
        undos.add(he);
        he.redo();
        return true;
      }
      return false;
    }
  }

  public void set(final eHistoryEntry he) {
    synchronized (mutex) {
      undos.add(he);
      redos.clear();
    }
  }

  public void forget() {
    undos.clear();
    redos.clear();
  }
  
}
