/*
 * Turns the session's expanded node list into steps, a piece at a time. Each call to collect()
 * reads nodes until a failure is recorded. For each node it adds a change step and an update step,
 * and it adds a batch step over the pending nodes when the model marks a batch boundary. A step
 * whose own collect() returns true finishes at once and is removed again. numSteps counts the
 * steps this call added net, so a return of true means the input is exhausted and nothing new is
 * left to run.
 */
package app.table;

import app.graph.Node;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stepper that creates a series of steps for the nodes provided by its
 * owning session.
 */
final class StepBatcher implements Stepper {
    /**
     * Source provides values from the input node list.
     */
    private final Iterator source;
    /**
     * Collects all nodes to be grouped and processed as a bulk.
     */
    private ArrayList pending;
    /**
     * The owning session.
     */
    private final StepSession owner;

    /**
     * Constructs a new batcher for the given session.
     * @param owner the session whose nodes are processed
     */
    StepBatcher(StepSession owner) {
        this.owner = owner;
        // The iterator is fixed at construction, so nodes added to the roots later are not
        // visited.
        this.source = owner.model.iterator(owner.model.expand(owner.roots));
        this.pending = new ArrayList();
    }

    /**
     * Creates the steps for the next nodes and drops steps that
     * finish immediately.
     * @return TRUE if all nodes are consumed and no new step remained,
     * FALSE otherwise.
     */
    public boolean collect() {
        boolean alternateFlow = LabelLayout.alternateFlow;
        int numSteps = 0;
        for (; source.hasNext() && (owner.failures.isEmpty()); ) {
            final Node node = (Node) source.next();
            owner.current.set(node.getKey());
            pending.add(node);

            // The boundary node is already in pending, so it becomes the last node of this batch.
            if ((owner.model.isBatchBoundary(node)) && (!pending.isEmpty())) {
                BatchStep batchStep = new BatchStep(owner, pending);
                owner.steps.add(batchStep);
                ++numSteps;
                pending = new ArrayList();
            }
            // calculate changes to node
            ChangeStep changeStep = new ChangeStep(owner, node);
            // Indexes are taken just before each add, so each one points at exactly the step that
            // was added.
            int changeIndex = owner.steps.size();
            owner.steps.add(changeStep);
            ++numSteps;
            // update model
            UpdateStep updateStep = new UpdateStep(owner, node);
            int updateIndex = owner.steps.size();
            owner.steps.add(updateStep);
            ++numSteps;
            if (updateStep.collect()) {
                // The update step is removed first: it sits after the change step, so removing it
                // leaves changeIndex still pointing at the change step.
                owner.steps.remove(updateIndex);
                --numSteps;
                if (owner.failures.isEmpty()) {
                    if (changeStep.collect()) {
                        owner.steps.remove(changeIndex);
                        --numSteps;
                        // Once both per-node steps are done, the last remaining step, such as a
                        // batch just created, gets one chance to finish and is removed if it does.
                        if (0 < numSteps && owner.failures.isEmpty()) {
                            int indexLast = owner.steps.size() - 1;
                            if (((Stepper) owner.steps.get(indexLast)).collect()) {
                                owner.steps.remove(indexLast);
                                --numSteps;
                            }
                        }
                    }
                }
            }
            if (alternateFlow) break;
        }
        // When the input is exhausted, leftover nodes with no closing boundary still form one
        // final batch.
        if (!source.hasNext() && !pending.isEmpty()) {
            BatchStep batchStep = new BatchStep(owner, pending);
            int batchIndex = owner.steps.size();
            owner.steps.add(batchStep);
            ++numSteps;
            if (batchStep.collect()) {
                owner.steps.remove(batchIndex);
                --numSteps;
            }
            pending = new ArrayList();
        }
        // Both conditions must hold: unread nodes, or any step left in place by this call, mean
        // more work remains.
        return !source.hasNext() && 0 == numSteps;
    }
}
