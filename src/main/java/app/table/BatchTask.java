/*
 * A batch of sibling nodes of a RouteJob. It waits until no queued member routing is left, then
 * adds itself to the job's finished batches and shows them by refreshing the graph's views.
 */
package app.table;

import java.util.ArrayList;

final class BatchTask implements Stepper {
  private final RouteJob job;
  private final ArrayList nodes;

  BatchTask(final RouteJob job, final ArrayList nodes) {
    this.job = job;
    this.nodes = nodes;
  }

  public boolean collect() {
    if (!job.queued.isEmpty()) {
      return false;
    }
    job.batches.add(nodes);
    job.root.updateViews();
    return true;
  }
}
