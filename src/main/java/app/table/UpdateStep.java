/* The step that checks a node of a StepSession against the graph: a node no longer in it fails. */
package app.table;

import app.graph.Node;

final class UpdateStep implements Stepper {
  private final StepSession session;
  private final Node node;

  UpdateStep(final StepSession session, final Node node) {
    this.session = session;
    this.node = node;
  }

  public boolean collect() {
    if (!session.graph.contains(node)) {
      session.failures.add("Node " + node.getKey() + " is not in the graph");
    }
    return true;
  }
}
