/* Holds a group cell's size while locked: a locked group does not shrink when a member leaves. */
package T.M.treemodel;

public class PathLock {
  private boolean locked;

  public boolean isLocked() {
    return locked;
  }

  public void setLocked(final boolean locked) {
    this.locked = locked;
  }
}
