/*
 * Places labels clear of the nodes: a label whose position lies inside a node's box moves to the
 * box's bottom. As the rules' default applier it places the labels of a node (LayoutKeys.LABELS).
 */
package app.layout.hierarchy;

import app.graph.BooleanMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutKeys;
import app.layout.LayoutState;
import app.layout.LayoutTransform;
import app.layout.NodeLabel;

class LabelPlacer implements LayoutApplier {
  public void placeLabel(final LayoutState state, final NodeLabel label) {
    for (NodeCursor c = state.nodes(); c.valid(); c.next()) {
      final LayoutTransform t = state.getTransform(c.node());
      if (label.getX() > t.getX() && label.getX() < t.getX() + t.getWidth()
          && label.getY() > t.getY() && label.getY() < t.getY() + t.getHeight()) {
        label.setPosition(label.getX(), t.getY() + t.getHeight());
      }
    }
  }

  public void applyTo(final LayoutState r, final Node owner) {
    final BooleanMap labels = r.getMap(LayoutKeys.LABELS);
    final NodeLabel[] own = labels != null ? (NodeLabel[]) labels.get(owner) : null;
    for (int i = 0; own != null && i < own.length; i++) {
      placeLabel(r, own[i]);
    }
  }
}
