/*
 * Holds per-index intervals and spans for one anchor edge, together with an x and a y offset. Both
 * arrays are sized once from the node count, and the static getters return the arrays themselves,
 * so their callers share them.
 */
package app.layout.hierarchy;

import app.geom.Interval;
import app.geom.Span;
import app.graph.Edge;

/**
 * Ranges and boxes by index for an anchor edge, plus two offsets.
 */
class LayerSlots {
	private Interval ranges[];
	private Span boxes[];
	private Edge anchor;
	private double offsetX, offsetY;

	LayerSlots(int numNodes, Edge anchor) {
		this.ranges = new Interval[numNodes];
		this.boxes = new Span[numNodes];
		this.anchor = anchor;
	}

	/**
	 * Indices outside the arrays are ignored here, while getRange throws for them.
	 */
	void setRange(int idx, Interval r) {
		if (idx >= 0 && idx < ranges.length)
			ranges[idx] = r;
	}

	void setBox(int idx, Span b) {
		if (idx >= 0 && idx < boxes.length)
			boxes[idx] = b;
	}

	Interval getRange(int idx) {
		return ranges[idx];
	}

	static Edge getAnchor(LayerSlots slots) {
		return slots.anchor;
	}

	static Span[] getBoxes(LayerSlots slots) {
		return slots.boxes;
	}
	
	static double getOffsetX(LayerSlots slots) {
		return slots.offsetX;
	}

	static double getOffsetY(LayerSlots slots) {
		return slots.offsetY;
	}

	static double setOffsetX(LayerSlots slots, double offsetX) {
		return slots.offsetX = offsetX;
	}

	static double setOffsetY(LayerSlots slots, double offsetY) {
		return slots.offsetY = offsetY;
	}

	static Interval[] getRanges(LayerSlots slots) {
		return slots.ranges;
	}
}
