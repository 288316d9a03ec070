/*
 * Finds pairs of nodes that face each other along one axis, with overlapping ranges on the other
 * axis, by a sweep line. Every node inside the clip yields a start event and an end event along
 * the sweep axis, each carrying its cross range. The events are sorted and then replayed against
 * an ordered list of entries, where each entry marks the node that owns the cross range from its
 * position up to the next entry. Each pair found is handed to emitSegment.
 */
package app.table;

import app.graph.Node;
import app.layout.LayoutState;
import app.layout.LayoutTransform;
import app.util.ListCell;
import app.util.OrderedList;
import app.util.Sorting;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class IntervalSweeper {

  /**
   * <p>
   * Subclasses implement this method to consume the segments that are found
   * by {@link #sweepIntervals(LayoutState,Collection,Rectangle2D,boolean)}.
   * </p>
   * @param source The input node that serves as the (potential) edge source
   *           node.
   * @param target The input node that serves as (potential) edge target.
   * @param horizontal A flag indicating if the following parameters are
   *           horizontal or vertical scales.
   * @param from The starting position of the overlap in the other direction.
   * @param to The ending position of the overlap in the other direction.
   */
  protected abstract void emitSegment(final Node source, final Node target,
      final boolean horizontal, final double from, final double to);

  public void sweepIntervals(final LayoutState states,
      final Collection nodes, final Rectangle2D clip,
      final boolean horizontal) {
    
    // construct step events subject to sorting
    final List allEvents = new ArrayList(2 * nodes.size());
    for (final Iterator i = nodes.iterator(); i.hasNext();) {
      final Node node = (Node) i.next();
      final LayoutTransform state = states.getTransform(node);
      if (clip != null) {
        if (!clip.intersects(state.getX(), state.getY(), state.getWidth(),
            state.getHeight())) {
          // Nodes whose bounds miss the clip produce no events. A null clip keeps every node.
          continue;
        }
      }
      final double start;
      final double end;
      final double min;
      final double max;
      if (horizontal) {
        start = state.getX();
        end = start + state.getWidth();
        min = state.getY();
        max = min + state.getHeight();
      } else {
        start = state.getY();
        end = start + state.getHeight();
        min = state.getX();
        max = min + state.getWidth();
      }
      final SweepEvent startEvent = new SweepEvent(start, node, true, min, max);
      final SweepEvent endEvent = new SweepEvent(end, node, false, min, max);
      allEvents.add(startEvent);
      allEvents.add(endEvent);
    }
    // sort events according to event position
    Sorting.sort(allEvents, null);
    // sweep-line algorithm
    final OrderedList sweep = new OrderedList();
    // insert -inf and inf
    sweep.add(new SweepEntry(-Double.MAX_VALUE, null, null));
    // The two sentinels at plus and minus infinity mean every lookup finds a cell. They also
    // ensure every real entry has a successor, which the next() call further down relies on.
    sweep.add(new SweepEntry(Double.MAX_VALUE, null, null));
    for (final Iterator i = allEvents.iterator(); i.hasNext();) {
      final SweepEvent e = (SweepEvent) i.next();
      final SweepEntry lowEntry = new SweepEntry(e.low, e.node, null);
      final ListCell lowCell;
      lowCell = sweep.find(lowEntry);
      // A starting node is paired with every owned entry whose interval overlaps its cross range,
      // clipped to that overlap. Example: if A (y 0..20) ended earlier and B (y 5..30) starts, the
      // segment runs from max(5, 0) = 5 to min(30, 20) = 20.
      if (e.isStart) {
        for (ListCell n = lowCell; n != null
            && ((SweepEntry) n.getValue()).position < e.high; n = n
            .next()) {
          final SweepEntry entry = (SweepEntry) n.getValue();
          if (entry.node != null) {
            final double from = Math.max(e.low, entry.position);
            final double to = Math.min(e.high,
                ((SweepEntry) n.next().getValue()).position);
            if (from < to) {
              // an entry left with no width (its node hidden by a later one) faces nothing
              emitSegment(e.node, entry.node, horizontal, from, to);
            }
          }
        }
      } else {
        final ListCell highCell = sweep.find(new SweepEntry(e.high, e.node, null));
        final Node highOwner = ((SweepEntry) highCell.getValue()).node;
        final ListCell insertedLow = sweep.insertCell(lowCell, lowEntry);
        final ListCell highAnchor;
        // When low and high fall in the same entry, the entry for high must follow the newly
        // inserted one to keep the list ordered.
        if (lowCell == highCell) {
          highAnchor = insertedLow;
        } else {
          highAnchor = highCell;
        }
        final ListCell insertedHigh = sweep.insertCell(highAnchor, new SweepEntry(
            e.high, highOwner, null));
        if (insertedLow.next() != insertedHigh) {
          sweep.removeRange(insertedLow.next(), insertedHigh.prev());
        }
      }
    }

  }

}
