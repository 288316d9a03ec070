/* The step that fits a group's cell of a StepSession around its members' cells. */
package app.table;

import app.graph.Node;

final class ChangeStep implements Stepper {
  private final StepSession session;
  private final Node node;

  ChangeStep(final StepSession session, final Node node) {
    this.session = session;
    this.node = node;
  }

  public boolean collect() {
    session.model.controller.fitToMembers(node);
    return true;
  }
}
