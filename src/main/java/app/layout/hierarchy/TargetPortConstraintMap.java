/*
 * Looks in the any-side map first and falls back to the target port constraints TreeLayoutPass
 * holds for owner. Any key present in the any-side map, even with a null value, hides the
 * fallback.
 */
package app.layout.hierarchy;

import app.util.Mapper;

import java.util.HashMap;

class TargetPortConstraintMap extends Mapper {
  private final HashMap anySideTargetPortConstraints;
  private final TreeLayoutPass owner;

  TargetPortConstraintMap(final TreeLayoutPass owner,
      final HashMap anySide) {
    this.owner = owner;
    this.anySideTargetPortConstraints = anySide;
  }

  public Object get(final Object key) {
    return anySideTargetPortConstraints.containsKey(key) ? anySideTargetPortConstraints
        .get(key)
        : TreeLayoutPass.getTargetPortConstraints(owner).get(key);

  }

}
