/*
 * Traces the realization of nodes. It creates the rules to lay out with (a DebugNodeRealizer) and
 * the descriptor map that gives every node one shared NodeDescriptor; setTracing switches tracing
 * on or off. The traces are in the rules' registry.
 */
package app.layout.hierarchy;

public class DebugContext {
  private boolean tracing;
  private final DebugNodeRealizer realizer;

  public DebugContext() {
    realizer = new DebugNodeRealizer(this);
    realizer.layoutData = new ConstantDescriptorMap(this, new NodeDescriptor());
  }

  public void setTracing(final boolean on) {
    tracing = on;
    realizer.setTracing(on);
  }

  /** The rules to lay out with, which trace while tracing is on. */
  public LayoutRules getRules() {
    return realizer;
  }

  static boolean isTracing(final DebugContext c) {
    return c.tracing;
  }
}
