/*
 * Fits the group cells below some roots of a graph, bottom-up, a step at a time. Its steps are a
 * stack that starts with a StepBatcher over the model's expansion of the roots. For each node an
 * update step checks that the node is still in the graph (one that is not is a failure) and a
 * change step fits a group's cell around its members. Each group ends a batch (the nodes since the
 * last batch, then the group), the last nodes form a final one, and a batch step refreshes the
 * views. The session stops at the first failure; current holds the key of the node last taken.
 */
package app.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class StepSession {
  final EditableGraph graph;
  final SessionModel model;
  final Collection roots;
  /** The failure messages; the first ends the session. */
  final List failures = new ArrayList();
  final AtomicReference current = new AtomicReference();
  final List steps = new ArrayList();

  public StepSession(final EditableGraph graph, final Collection roots) {
    this.graph = graph;
    this.roots = roots;
    model = new SessionModel(graph);
  }

  /** Runs the steps, the last first, until all are finished or one failed; true without failure. */
  public boolean run() {
    steps.add(new StepBatcher(this));
    while (failures.isEmpty() && !steps.isEmpty()) {
      final int last = steps.size() - 1;
      if (((Stepper) steps.get(last)).collect()) {
        steps.remove(last);
      }
    }
    return failures.isEmpty();
  }
}
