/*
 * The applier a TreeLayoutPass gives a group's representative: runs the wrapped applier, records
 * in the pass's point map where the node's out-edges start, and attaches the wrapped applier to the
 * node, so that the rules apply it again once the layout is written back.
 */
package app.layout.hierarchy;

import app.graph.Attributes;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.LayoutState;

class RootApplier implements LayoutApplier {
  private final TreeLayoutPass pass;
  private final LayoutApplier wrapped;
  private final Attributes appliers;

  RootApplier(final TreeLayoutPass pass, final LayoutApplier wrapped, final Attributes appliers) {
    this.pass = pass;
    this.wrapped = wrapped;
    this.appliers = appliers;
  }

  public void applyTo(final LayoutState r, final Node owner) {
    wrapped.applyTo(r, owner);
    for (EdgeCursor c = owner.outEdges(); c.valid(); c.next()) {
      TreeLayoutPass.getPointMap(pass).set(c.edge(), r.sourcePoint(c.edge()));
    }
    appliers.set(owner, wrapped);
  }
}
