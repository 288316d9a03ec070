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

	public void layout(Attributes nodeMap,
			Attributes temporaryMap, Attributes orientationMap) {
		final Node node = layoutState.createNode();
		final LayoutTransform rootT = layoutState.getTransform(node);
		rootT.setScale(1.0, 1.0);
		rootT.setTranslation(0.0, 0.0);

		// The helper is tied to this step's visited set in the temporary map.
		temporaryMap.set(node, visited);

		// edges whose target is flagged in this lookup are not moved
		ValueLookup pfm = layoutState
				.getMap(LayerPhase.EXCLUDED_KEY);
		if (group.outDegree() > 0) {
			Comparator pi = (Comparator) orientationMap
					.get(group);
			// The comparator is read before the group's entry is replaced by an OrderMarker
			// holding null.
			orientationMap.set(group, new OrderMarker(null));
			if (pi != null) {
				// Sort the out-edges with the stored comparator
				EdgeList sortedEdges = new EdgeList();
				// Edges whose targets are flagged in pfm are skipped; without a lookup, every
				// out-edge is taken.
				for (Edge ei = group.firstOutEdge(); ei != null;) {
					if (pfm == null || !pfm.getBool(ei.getTarget()))
						sortedEdges.add(ei);
					ei = ei.nextOutEdge();
					if (HierarchicalLayouter.earlyExit)
						break;
				}

				sortedEdges.sort(pi);
				reorder: {
					for (EdgeCursor eo = sortedEdges.edges(); eo.valid();) {
						layoutState.changeEdge(eo.edge(), node, eo.edge().getTarget());
						eo.next();
						if (HierarchicalLayouter.earlyExit)
							break reorder;
					}
					group.sortOutEdges(pi);
				}
			}
			if (pi == null || HierarchicalLayouter.earlyExit) {
				// Without a comparator the edges move in their current order; next is read before
				// the edge is changed, so the walk can go on from it.
				for (Edge e = group.firstOutEdge(); e != null;) {
					Edge next = e.nextOutEdge();
					if (HierarchicalLayouter.earlyExit) {
						layoutState.removeNode(node);
						nodeMap.set(node, LayerPhase.getMarker(phase));
						return;
					}
					if (pfm == null || !pfm.getBool(e.getTarget())) {
						layoutState.changeEdge(e, node, e.getTarget());
					}
					e = next;
				}
			}
		}
		// The pending edge is created only when at least one edge moved; an empty helper is
		// removed again. Either way the helper gets the phase marker.
		if (node.outDegree() > 0) {
			pendingEdge = layoutState.createEdge(group,
					node);
			if (!HierarchicalLayouter.earlyExit) {
				nodeMap.set(node, LayerPhase.getMarker(phase));
				return;
			}
		}
		layoutState.removeNode(node);
		nodeMap.set(node, LayerPhase.getMarker(phase));
	}

	public void applyLayout() {
		if (pendingEdge == null)
			return;

		final Node itemsToPlaceSorted = pendingEdge
				.getTarget();
		// The range and path are read once from the pending edge and shared by every returned
		// edge.
		final Interval itemRange = layoutState.getRange(pendingEdge);

		ItemList specialOrder = layoutState.getPath(pendingEdge);
		specialOrder.add(layoutState.getPathEntry(itemsToPlaceSorted));

		for (Edge e = itemsToPlaceSorted.firstOutEdge(), nextEdge; e != null;) {
			nextEdge = e.nextOutEdge();
			layoutState.changeEdge(e, group, e.getTarget());

			// Pass down route: from the pending edge's start, through its bends, then the edge's own
			layoutState.setStartPoint(e, layoutState.bendPoint(pendingEdge));
			EdgeBag route = layoutState.getBends(pendingEdge);
			route.addAll(layoutState.getBends(e));
			layoutState.setBends(e, route);

			// Pass down path
			ItemList m = new ItemList(specialOrder);
			m.addAll(layoutState.getPath(e));
			layoutState.setPath(e, m);

			// Pass down range
			layoutState.setRange(e, itemRange);

			e = nextEdge;
			if (HierarchicalLayouter.earlyExit) {
				return;
			}

			if (HierarchicalLayouter.earlyExit)
				break;
		}
		layoutState.removeNode(itemsToPlaceSorted);
	}
}
