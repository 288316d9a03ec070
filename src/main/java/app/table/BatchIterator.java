/*
 * Turns the children of the job root into tasks on job.tasks, a step at a time. Each collect call
 * walks children only while job.queued is empty and adds a ConnectTask per child. Whenever a group
 * child arrives with earlier children pending, those pending children are wrapped in a BatchTask,
 * and once the children run out the leftover ones form a final batch. Tasks that finish
 * immediately are removed again by their recorded index.
 */
package app.table;

import app.graph.Node;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Steps through the children of the job's root, grouping them into batch tasks.
 *
 */
final class BatchIterator implements Stepper {
  private final Iterator iterator;
  private final RouteJob job;
  private ArrayList pending;

  BatchIterator(RouteJob job) {
    this.job = job;
    this.iterator = job.controller.childIterator(job.controller.getRoot(job.graph));
    this.pending = new ArrayList();
  }

  public boolean collect() {
    boolean enabled = Cell.enabled;
    // stays set while a batch task is unfinished; later connect tasks are then not checked
    boolean batchPending = false;

    while(this.iterator.hasNext() && this.job.queued.isEmpty()) {
      Node node = (Node)this.iterator.next();
      ConnectTask connectTask = new ConnectTask(this.job, node);
      int connectIndex = this.job.tasks.size();
      this.job.tasks.add(connectTask);
      if (this.job.controller.isGroup(node) && !this.pending.isEmpty()) {
        BatchTask batchTask = new BatchTask(this.job, this.pending);
        int batchIndex = this.job.tasks.size();
        this.job.tasks.add(batchTask);
        batchPending = true;
        if (batchTask.collect()) {
          this.job.tasks.remove(batchIndex);
          batchPending = false;
        }

        this.pending = new ArrayList();
      }

      this.pending.add(node);
      if (!batchPending && connectTask.collect()) {
        this.job.tasks.remove(connectIndex);
        if (enabled) {
          break;
        }
      }
    }

    if (!this.iterator.hasNext() && !this.pending.isEmpty()) {
      BatchTask batchTask = new BatchTask(this.job, this.pending);
      int batchIndex = this.job.tasks.size();
      this.job.tasks.add(batchTask);
      batchPending = true;
      if (batchTask.collect()) {
        this.job.tasks.remove(batchIndex);
        batchPending = false;
      }

      this.pending = new ArrayList();
    }

    // False while children remain, for instance when the loop stopped because job.queued filled,
    // or while the last batch created in this call is unfinished.
    return !this.iterator.hasNext() && !batchPending;
  }
}
