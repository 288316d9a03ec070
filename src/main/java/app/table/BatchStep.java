/* The step that ends a batch of a StepSession: it refreshes the views. */
package app.table;

import java.util.ArrayList;

final class BatchStep implements Stepper {
  private final StepSession session;

  BatchStep(final StepSession session, final ArrayList nodes) {
    this.session = session;
  }

  public boolean collect() {
    session.graph.updateViews();
    return true;
  }
}
