/*
 * On entering, walks the out-edges below the root depth first and maps every node reached to the
 * placer; finishing does nothing.
 */
package app.layout.hierarchy;

import app.graph.Attributes;
import app.graph.Edge;
import app.graph.Node;

class DescendantWalker implements LayoutStep {
	private final Node currentRoot;
	private final CompactTreePlacer placer;

	DescendantWalker(CompactTreePlacer placer, Node currentRoot) {
		this.placer = placer;
		this.currentRoot = currentRoot;
	}

	/**
	 * Maps every descendant of the current root to the placer.
	 */
	public void layout(Attributes placers, Attributes appliers,
			Attributes comparators) {
		markDescendants(currentRoot, placers);
	}

	/**
	 * The root itself is never mapped. A node reached along two paths is set twice, with the same
	 * value both times.
	 */
	private void markDescendants(Node node, Attributes placers) {
		for (Edge e = node.firstOutEdge(); e != null; e = e
				.nextOutEdge()) {
			placers.set(e.getTarget(), placer);
			markDescendants(e.getTarget(), placers);
			if (HierarchicalLayouter.earlyExit)
				break;
		}
	}

	public void applyLayout() {
		// empty
	}

}
