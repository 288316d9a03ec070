/*
 * Looks in the any-side map first and falls back to the source port constraints TreeLayoutPass
 * holds for owner; the source-side counterpart of TargetPortConstraintMap.
 */
package app.layout.hierarchy;

import app.util.Mapper;

import java.util.HashMap;

class SourceConstraintMap extends Mapper {
  private final TreeLayoutPass owner;
  private final HashMap anySide;

  SourceConstraintMap(final TreeLayoutPass owner, final HashMap anySide) {
    this.owner = owner;
    this.anySide = anySide;
  }

  public Object get(final Object key) {
    return anySide.containsKey(key) ? anySide.get(key)
        : TreeLayoutPass.getSourcePortConstraints(owner).get(key);
  }
}
