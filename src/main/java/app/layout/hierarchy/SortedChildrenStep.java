/*
 * enterNode creates a helper node with an identity transform and moves the group's non-excluded
 * out-edges onto it, in comparator order when the group has a stored comparator. It links the
 * group to the helper with pendingEdge. finishNode then returns those edges to the group, prefixes
 * each edge's path with the pending edge's path plus the helper's entry, and gives each edge the
 * pending edge's range and a route that starts as the pending edge's did, through its bends.
 * finishNode does nothing unless enterNode has set pendingEdge first.
 */
package app.layout.hierarchy;

import app.geom.Interval;
import app.graph.Attributes;
import app.graph.Edge;
import app.graph.EdgeBag;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.ItemList;
import app.graph.Node;
import app.graph.ValueLookup;
import app.layout.LayoutState;
import app.layout.LayoutTransform;

import java.util.Comparator;

/**
 * Moves the out-edges of a group to a new node, ordered by the comparator
 * stored for the group, and moves them back when the node is finished.
 */
class SortedChildrenStep implements LayoutStep {
	final VisitedSet visited;
	private final LayoutState layoutState;
	private final Node group;
	private Edge pendingEdge;
	private final LayerPhase phase;

	SortedChildrenStep(LayerPhase phase, LayoutState layoutState, Node group) {
		this.phase = phase;
		this.visited = new VisitedSet();
		this.layoutState = layoutState;
		this.group = group;
	}

	public void layout(Attributes placers,
			Attributes appliers, Attributes comparators) {
		final Node helper = layoutState.createNode();
		final LayoutTransform helperTransform = layoutState.getTransform(helper);
		helperTransform.setScale(1.0, 1.0);
		helperTransform.setTranslation(0.0, 0.0);

		// The helper is tied to this step's visited set in the appliers map.
		appliers.set(helper, visited);

		// edges whose target is flagged in this lookup are not moved
		ValueLookup excluded = layoutState
				.getMap(LayerPhase.EXCLUDED_KEY);
		if (group.outDegree() > 0) {
			Comparator comparator = (Comparator) comparators
					.get(group);
			// The comparator is read before the group's entry is replaced by an OrderMarker
			// holding null.
			comparators.set(group, new OrderMarker(null));
			if (comparator != null) {
				// Sort the out-edges with the stored comparator
				EdgeList sortedEdges = new EdgeList();
				// Edges whose targets are flagged in excluded are skipped; without a lookup, every
				// out-edge is taken.
				for (Edge ei = group.firstOutEdge(); ei != null;) {
					if (excluded == null || !excluded.getBool(ei.getTarget()))
						sortedEdges.add(ei);
					ei = ei.nextOutEdge();
					if (HierarchicalLayouter.earlyExit)
						break;
				}

				sortedEdges.sort(comparator);
				reorder: {
					for (EdgeCursor eo = sortedEdges.edges(); eo.valid();) {
						layoutState.changeEdge(eo.edge(), helper, eo.edge().getTarget());
						eo.next();
						if (HierarchicalLayouter.earlyExit)
							break reorder;
					}
					group.sortOutEdges(comparator);
				}
			}
			if (comparator == null || HierarchicalLayouter.earlyExit) {
				// Without a comparator the edges move in their current order; next is read before
				// the edge is changed, so the walk can go on from it.
				for (Edge e = group.firstOutEdge(); e != null;) {
					Edge next = e.nextOutEdge();
					if (HierarchicalLayouter.earlyExit) {
						layoutState.removeNode(helper);
						placers.set(helper, LayerPhase.getMarker(phase));
						return;
					}
					if (excluded == null || !excluded.getBool(e.getTarget())) {
						layoutState.changeEdge(e, helper, e.getTarget());
					}
					e = next;
				}
			}
		}
		// The pending edge is created only when at least one edge moved; an empty helper is
		// removed again. Either way the helper gets the phase marker.
		if (helper.outDegree() > 0) {
			pendingEdge = layoutState.createEdge(group,
					helper);
			if (!HierarchicalLayouter.earlyExit) {
				placers.set(helper, LayerPhase.getMarker(phase));
				return;
			}
		}
		layoutState.removeNode(helper);
		placers.set(helper, LayerPhase.getMarker(phase));
	}

	public void applyLayout() {
		if (pendingEdge == null)
			return;

		final Node helper = pendingEdge
				.getTarget();
		// The range and path are read once from the pending edge and shared by every returned
		// edge.
		final Interval itemRange = layoutState.getRange(pendingEdge);

		ItemList prefix = layoutState.getPath(pendingEdge);
		prefix.add(layoutState.getPathEntry(helper));

		for (Edge e = helper.firstOutEdge(), nextEdge; e != null;) {
			nextEdge = e.nextOutEdge();
			layoutState.changeEdge(e, group, e.getTarget());

			// Pass down route: from the pending edge's start, through its bends, then the edge's own
			layoutState.setStartPoint(e, layoutState.bendPoint(pendingEdge));
			EdgeBag route = layoutState.getBends(pendingEdge);
			route.addAll(layoutState.getBends(e));
			layoutState.setBends(e, route);

			// Pass down path
			ItemList path = new ItemList(prefix);
			path.addAll(layoutState.getPath(e));
			layoutState.setPath(e, path);

			// Pass down range
			layoutState.setRange(e, itemRange);

			e = nextEdge;
			if (HierarchicalLayouter.earlyExit) {
				return;
			}

			if (HierarchicalLayouter.earlyExit)
				break;
		}
		layoutState.removeNode(helper);
	}
}
