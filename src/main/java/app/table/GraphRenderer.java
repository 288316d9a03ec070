/*
 * Contract for drawing an editable graph in two passes, background and foreground.
 */
package app.table;

import java.awt.Graphics2D;

/**
 * Draws a graph in two passes.
 */
public interface GraphRenderer {

  void drawBackground(final Graphics2D graphics, final EditableGraph graph);

  void drawForeground(final Graphics2D graphics, final EditableGraph graph);

}
