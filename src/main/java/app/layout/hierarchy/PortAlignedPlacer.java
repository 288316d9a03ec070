/*
 * Places a node's children side by side and then assigns the node's ports. layoutSubtree builds the
 * parent's box and shifts it by its left width. It then stacks each child box against a running
 * contour so that neighbours keep minDistance between them, and lets the side alignment place the
 * parent relative to the children. All child edges are routed through one shared path plane.
 * applyPorts runs last and chooses port operations from the layer and the node's port
 * constraint type. A node without children gets only its ports.
 */
package app.layout.hierarchy;

import app.geom.Interval;
import app.geom.Rectangle;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.PortConstraints;

/**
 * Variant of {@link HierarchicalLayouter} which places the children of a node
 * side by side and sets the ports of the node according to its port
 * constraints.
 */
public class PortAlignedPlacer extends HierarchicalLayouter {

	private Alignment side;
	/**
	 * Fraction of each box's offset length that is lined up with its baseline; it only takes
	 * effect between 0 and 1 (see hasAlignment), so the constructor's -1 leaves alignment off.
	 */
	private double alignment;
	private boolean flipped;
	
	public PortAlignedPlacer() {
		this(Orientation.DEFAULT);
	}

	public PortAlignedPlacer(Orientation dir) {
		this(dir, Alignment.DEFAULT);
	}

	public PortAlignedPlacer(Orientation dir, Alignment side) {
		super(dir);
		this.side = side;
		this.alignment = -1;
	}
	
	public Alignment getSide() {
		return side;
	}

	public void setSide(Alignment side) {
		this.side = side;
	}

	public double getAlignment() {
		return alignment;
	}

	public void setAlignment(double align) {
		this.alignment = align;
	}

	protected byte getDefaultLayer(Node child) {
		return 0;
	}
	
	public boolean isFlipped() {
		return flipped;
	}

	public void setFlipped(boolean flip) {
		this.flipped = flip;
	}

	protected NodeBox2 layoutSubtree(Node ancestor, byte layer) {
		NodeBox2 root = createBox(ancestor);
		// A node without out-edges has no children to stack, so only its ports are set and the
		// fresh box is returned.
		if (ancestor.outDegree() == 0) {
			applyPorts(ancestor, layer, root);
			return root;
		}

		// A shift of minus the left width puts the box's left edge at the origin; the flipped case
		// moves it a further minDistance.
		if (flipped) {
			root.setShift(-root.getLeftWidth() - minDistance);
			if (earlyExit) {
				root.setShift(-root.getLeftWidth());
			}
		} else
			root.setShift(-root.getLeftWidth());

		// Largest gap, over all children, between a child's baseline and the point at the
		// alignment fraction of its offsets. Example: start 10, length 40, alignment 0.5 and
		// baseline 25 give |10 + 20 - 25| = 5.
		double extraHeight = 0;
		if (hasAlignment()) {
			for (NodeCursor successors = ancestor.successors();;) {
				if (!successors.valid()) {
					break;
				}

				NodeBox2 childBox = new NodeBox2(layoutOrientation,
						(NodeData) nodeDataMap.get(successors.node()));
				NodeOffsets offsets = childBox.getOffsets();
				double extra = Math.abs(offsets.getStart()
						+ alignment * offsets.getLength() - childBox.getBaseline());
				extraHeight = Math.max(extraHeight, extra);

				successors.next();
				if (earlyExit) {
					break;
				}
			}
		}

		// rootOverhang collects the contour of the children placed so far and starts with no
		// height; mergedOverhang starts at the children's gap plus minDistance and is merged into
		// every child.
		Rectangle rootOverhang = new Rectangle(-Double.MAX_VALUE,
				Double.MAX_VALUE, 0);
		Rectangle mergedOverhang = new Rectangle(-Double.MAX_VALUE,
				Double.MAX_VALUE, extraHeight + minDistance);

		NodeBox2 firstChild = null, lastChild = null;
		NodeBox2 nb;
		children: {
			for (EdgeCursor eo = ancestor.outEdges(); eo.valid();) {
				NodeBox2 box = layoutNode(eo.edge().getTarget());

				if (earlyExit) {
					nb = firstChild;
					break children;
				}

				if (firstChild == null)
					firstChild = box; // get leftmost node box
				lastChild = box; // get rightmost node box

				double extra = 0;
				if (hasAlignment()) {
					NodeOffsets no = box.getOffsets();
					// Example: length 30, alignment 0.5, start 0 and baseline 10 give 15 - 10 = 5,
					// so the overhang is merged at a shift of -5.
					extra = alignment * no.getLength() + (no.getStart() - box.getBaseline());
				}

				box.mergeShifted(mergedOverhang, -extra);

				// the channel above the child, where its edge comes down to its centre
				double top = box.getTop();
				box.getContour(3).uniteRange(0, top,
						box.getCenter());

				// The child is attached to a grown copy, so growing by minDistance never changes
				// rootOverhang itself.
				Rectangle grown = rootOverhang.copy(false, false);
				grown.inflate(minDistance, minDistance, true);
				box.attach(grown, minDistance);

				// The running contour takes in this child only after the attach, so each later
				// child is attached against all the earlier ones.
				rootOverhang.uniteRange(0, top,
						box.getCenter());
				box.merge(rootOverhang);
				box.normalize();
				eo.next();
				if (earlyExit)
					break;
			} // for

			// Marked ancestors are placed with the MARKED alignment in place of the configured
			// side.
			if (NodeFlags.isMarked(ancestor, markKey)) {
				Alignment.MARKED.place(root, dockOffset, minDistance);
				if (earlyExit)
					side.place(root, dockOffset, minDistance);
			} else
				side.place(root, dockOffset, minDistance);
			nb = root;
		}
		nb.normalize();

		// mergedOverhang is reset to zero height before its extent sizes the edge plane.
		mergedOverhang.setRange(-Double.MAX_VALUE, Double.MAX_VALUE, 0.0);

		// Plane for the sections of the edges to the children
		BendPoint plane;
		// The plane runs from 0 to the overhang extent; when not flipped, it ends half the
		// parent's shape height earlier.
		if (flipped)
			plane = new BendPoint(new Interval(0, mergedOverhang
					.getMaxY()));
		else
			plane = new BendPoint(new Interval(0, mergedOverhang.getMaxY()
					- root.getNodeBounds().getHeight() / 2));
		edges: {
			for (EdgeCursor eo = ancestor.outEdges(); eo.valid();) {
				Edge e = eo.edge();
				EdgeSection sec = createSection(e, layoutNode(e.getTarget()));
				sec.setPlane(plane);

				sec.setSourceDirection(1);
				sec.setTargetDirection(0);
				sec.complete();

				eo.next();
				if (earlyExit)
					break edges;
			} // for

			root.applyDockOffset(dockOffset);
		}

		// With at least one child, the bounds widen to cover the centers of the first and last
		// child boxes and take the first child's height.
		if (firstChild != null) {
			root.include(new Rectangle(Math.min(root
					.getMin(), firstChild.getCenter()), Math.max(
					root.getMax(), lastChild.getCenter()), firstChild
					.getHeight()));
		}

		applyPorts(ancestor, layer, root);
		return root;
	}
	
	private boolean hasAlignment() {
		// Inclusive check: 0 and 1 count as set, while any other value, such as the default -1,
		// turns baseline alignment off.
		return alignment >= 0 && alignment <= 1;
	}
	
	private void applyPorts(Node node, byte layer, NodeBox2 root) {
		// Without port data the ports are left as they are and the box is not updated.
		if (node.getPortData() == null)
			return;

		// Set port coordinates
		PortConstraints pc = getPortConstraints(node);
		PortSideSetter pss = createPortSetter(node, root);

		// Cases fall through to the next one only while earlyExit is set.
		switch (layer) {
		// Each layer applies its constraint-specific keep and align calls, then one distribution
		// call on side 1: setPriority for layer 0, setSplit for 1, setFlush for 2 and
		// setDistributed for 3.
		case 0:
			switch (pc.getMode()) {
			default:
				if (!earlyExit)
					break;
			case 4:
				pss.setTop(0, true);
				if (!earlyExit)
					break;
			case 2:
				pss.setBottom(0, true);
				pss.setRight(0, true);
				if (!earlyExit)
					break;
			case 8:
				pss.setRight(0, true);
				break;
			}
			pss.setPriority(1);
			if (!earlyExit)
				break;
		case 1:
			switch (pc.getMode()) {
			default:
				pss.setLeft(1, true);
				if (!earlyExit)
					break;
			case 4:
				pss.setTop(0, true);
				pss.setLeft(1, true);
				if (!earlyExit)
					break;
			case 2:
				pss.setBottom(0, true);
				pss.setRight(0, true);
				pss.setLeft(1, true);
				if (!earlyExit)
					break;
			case 8:
				pss.setRight(0, true);
				pss.setLeft(1, true);
				break;
			}
			pss.setSplit(1);
			if (!earlyExit)
				break;
		case 2:
			switch (pc.getMode()) {
			case 1:
				pss.setLeft(0, true);
				pss.setRight(1, true);
				if (!earlyExit)
					break;
			case 4:
				pss.setTop(0, true);
				pss.setLeft(0, true);
				pss.setRight(1, true);
				if (!earlyExit)
					break;
			case 2:
				pss.setBottom(0, true);
				pss.setRight(1, true);
				if (!earlyExit)
					break;
			default:
				pss.setRight(1, true);
				break;
			}
			pss.setFlush(1);
			if (!earlyExit)
				break;
		case 3:
			switch (pc.getMode()) {
			case 1:
				pss.setLeft(0, true);
				if (!earlyExit)
					break;
			case 4:
				pss.setTop(0, true);
				pss.setLeft(1, true);
				if (!earlyExit)
					break;
			case 2:
				pss.setBottom(0, true);
				break;
			default:
				break;
			}
			pss.setDistributed(1);
			break;
		default:
			break;
		}
		
		root.finish();
	}

}
