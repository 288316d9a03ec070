/*
 * While the owner is tracing, passes each node realized with trace to a NodeTracer, with fixed
 * paddings of 2 and 5. realizeNode switches tracing off in the superclass for the duration of that
 * call and back on afterwards.
 */
package app.layout.hierarchy;

import app.graph.Node;

/**
 * Adds tracing functionality to {@link LayoutRules}.
 */
class DebugNodeRealizer extends LayoutRules {
  private double horizontalPadding;
  private double verticalPadding;
  private final DebugContext owner;

  DebugNodeRealizer(final DebugContext owner) {
    this.owner = owner;
    horizontalPadding = 2.;
    verticalPadding = 5.;
  }

  protected NodeData realizeNodeWithTrace(final Node n) {
    final NodeData data = super.realizeNodeWithTrace(n);

    if (DebugContext.isTracing(owner)) {
      NodeTracer tracer = new NodeTracer(n, registry);
      tracer.trace(data, (byte) 0, horizontalPadding, verticalPadding,
          getOrientation(), getPorts(), getLayoutData());
    }

    return data;
  }

  protected NodeData realizeNode(final Node n) {
    if (DebugContext.isTracing(owner)) {
      // temporarily disable tracing while realizing the node
      super.setTracing(false);
      final NodeData data = super.realizeNode(n);
      super.setTracing(true);
      return data;
    }

    return super.realizeNode(n);
  }

}
