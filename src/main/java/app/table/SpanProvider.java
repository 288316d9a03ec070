/* Measures label items and tells their horizontal (first) and vertical (second) spans. */
package app.table;

import app.geom.Span;

import java.awt.font.FontRenderContext;

public interface SpanProvider {
  Span getFirstSpan(LabelItem item);

  Span getSecondSpan(LabelItem item);

  void measure(LabelItem item, FontRenderContext context);
}
