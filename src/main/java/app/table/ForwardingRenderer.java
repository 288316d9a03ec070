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

	public void computeBounds(LabelItem drawable, Rectangle2D bounds) {
		delegate.computeBounds(drawable, bounds);
	}

	public void paint(LabelItem drawable, Graphics2D offscreenGraphics2D) {
		delegate.paint(drawable, offscreenGraphics2D);
	}

	public void paintRegion(LabelItem drawable, Graphics2D offscreenGraphics2D, double xOffs, double yOffs, double scaleFactor, double scaleFactor2) {
		delegate.paintRegion(drawable, offscreenGraphics2D, xOffs, yOffs, scaleFactor, scaleFactor2);
	}

	/**
	 * Unlike paintRegion, this method takes the scale factors before the offsets, and passes them
	 * on in that same order.
	 */
	public void paintRegionOverlay(LabelItem drawable, Graphics2D offscreenGraphics2D, double scaleFactor, double scaleFactor2, double xOffs, double yOffs) {
		delegate.paintRegionOverlay(drawable, offscreenGraphics2D, scaleFactor, scaleFactor2, xOffs, yOffs);
	}

	public Span getFirstSpan(LabelItem drawable) {
		return delegate.getFirstSpan(drawable);
	}

	public Span getSecondSpan(LabelItem drawable) {
		return delegate.getSecondSpan(drawable);
	}

	public void measure(LabelItem drawable, FontRenderContext context) {
		delegate.measure(drawable, context);
	}

	public boolean contains(LabelItem drawable, double x, double y) {
		return delegate.contains(drawable, x, y);
	}

	public boolean isStale() {
		return delegate.isStale();
	}

	public void setStale(boolean stale) {
		delegate.setStale(stale);
	}

}
