/* The step that ends a batch of a StepSession: it records the batch and refreshes the views. */
package app.table;

import java.util.ArrayList;

final class BatchStep implements Stepper {
  private final StepSession session;
  private final ArrayList nodes;

  BatchStep(final StepSession session, final ArrayList nodes) {
    this.session = session;
    this.nodes = nodes;
  }

  public boolean collect() {
    session.batches.add(nodes);
    session.graph.updateViews();
    return true;
  }
}
