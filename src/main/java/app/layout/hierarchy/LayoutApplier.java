package app.layout.hierarchy;

import app.graph.Node;
import app.layout.LayoutState;

/**
 * Used to apply node and edge layouts defined by the {@link LayoutState}
 * instance.
 */
public interface LayoutApplier {
  /**
   * Layouts <code>owner</code>'s descendants according to the given state.
   *
   * @param r
   *          the state according to which to layout <code>owner</code>'s
   *          descendants.
   * @param owner
   *          the subtree owner whose descendants to layout.
   */
  public void applyTo(LayoutState r, Node owner);
}
