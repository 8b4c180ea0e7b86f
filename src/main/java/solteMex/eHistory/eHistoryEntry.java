/*
 * Abstract history step; subclasses implement undo, redo and commit.
 */
package solteMex.eHistory;

public abstract class eHistoryEntry {

  public abstract void undo();

  public abstract void redo();

  public abstract void commit();

}
