/*
 * A batch of sibling nodes of a RouteJob. It waits until no queued member routing is left, then
 * shows the routed batch by refreshing the graph's views.
 */
package app.table;

import java.util.ArrayList;

final class BatchTask implements Stepper {
  private final RouteJob job;

  BatchTask(final RouteJob job, final ArrayList nodes) {
    this.job = job;
  }

  public boolean collect() {
    if (!job.queued.isEmpty()) {
      return false;
    }
    job.graph.updateViews();
    return true;
  }
}
