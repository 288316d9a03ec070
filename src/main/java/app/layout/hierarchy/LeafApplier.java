/*
 * The applier a TreeLayoutPass gives every node but a group's representative: runs the wrapped
 * applier and records in the pass's point map where the node's in-edges end.
 */
package app.layout.hierarchy;

import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.LayoutState;

class LeafApplier implements LayoutApplier {
  private final TreeLayoutPass pass;
  private final LayoutApplier wrapped;

  LeafApplier(final TreeLayoutPass pass, final LayoutApplier wrapped) {
    this.pass = pass;
    this.wrapped = wrapped;
  }

  public void applyTo(final LayoutState r, final Node owner) {
    wrapped.applyTo(r, owner);
    for (EdgeCursor c = owner.inEdges(); c.valid(); c.next()) {
      TreeLayoutPass.getPointMap(pass).set(c.edge(), r.targetPoint(c.edge()));
    }
  }
}
