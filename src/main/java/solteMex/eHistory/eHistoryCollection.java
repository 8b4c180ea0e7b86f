/*
 * Bundles entries into one step. Undo walks them from last added to first, while redo and commit
 * walk them in the order they were added. Each loop holds the list's lock.
 */
package solteMex.eHistory;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class eHistoryCollection extends eHistoryEntry {

  private final List<eHistoryEntry> collection;

  public eHistoryCollection() {
    collection = Collections.synchronizedList(new LinkedList<>());
  }

  public void add(eHistoryEntry he) {
    // Locks on the synchronized list itself, the monitor its wrapper methods use, so loops below
    // never overlap an add.
    synchronized (collection) {
      collection.add(he);
    }
  }

  public void undo() {
    synchronized (collection) {
      if (collection.isEmpty()) {
        return;
      }
      for (int i = collection.size() - 1; i >= 0; i--) {
        collection.get(i).undo();
      }
    }
  }

  public void redo() {
    synchronized (collection) {
      for (int i = 0; i < collection.size(); i++) {
        collection.get(i).redo();
      }
    }
  }

  public void commit() {
    synchronized (collection) {
      for (int i = 0; i < collection.size(); i++) {
        collection.get(i).commit();
      }
    }
  }

}
