/*
 * Adapts one DefaultRenderer to the Painter, SpanProvider and HitTester roles. Every method passes
 * its arguments unchanged to the single private delegate and returns its result. Bounds, painting,
 * spans, measuring, hit tests and the stale flag therefore all act on the same renderer, so a
 * value given to setStale here is what isStale later reports.
 */
package app.table;

import app.geom.Span;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Implements the three renderer interfaces by forwarding every call
 * to a {@link DefaultRenderer} instance.
 */
public class ForwardingRenderer implements Painter, SpanProvider, HitTester {

	/**
	 * Created with the instance and never replaced, so every call reaches the same renderer.
	 */
	private final DefaultRenderer delegate = new DefaultRenderer();

	public void computeBounds(LabelItem item, Rectangle2D bounds) {
		delegate.computeBounds(item, bounds);
	}

	public void paint(LabelItem item, Graphics2D graphics) {
		delegate.paint(item, graphics);
	}

	public void paintRegion(LabelItem item, Graphics2D graphics, double xOffs, double yOffs, double scaleX, double scaleY) {
		delegate.paintRegion(item, graphics, xOffs, yOffs, scaleX, scaleY);
	}

	/**
	 * Unlike paintRegion, this method takes the scale factors before the offsets, and passes them
	 * on in that same order.
	 */
	public void paintRegionOverlay(LabelItem item, Graphics2D graphics, double scaleX, double scaleY, double xOffs, double yOffs) {
		delegate.paintRegionOverlay(item, graphics, scaleX, scaleY, xOffs, yOffs);
	}

	public Span getFirstSpan(LabelItem item) {
		return delegate.getFirstSpan(item);
	}

	public Span getSecondSpan(LabelItem item) {
		return delegate.getSecondSpan(item);
	}

	public void measure(LabelItem item, FontRenderContext context) {
		delegate.measure(item, context);
	}

	public boolean contains(LabelItem item, double x, double y) {
		return delegate.contains(item, x, y);
	}

	public boolean isStale() {
		return delegate.isStale();
	}

	public void setStale(boolean stale) {
		delegate.setStale(stale);
	}

}
