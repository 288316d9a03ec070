package app.table;

/**
 * A renderer that exposes two painting layers.
 */
public interface LayeredRenderer extends GraphRenderer {
  
  /**
   * Returns the primary painting layer.
   */
  PaintLayer getPrimaryLayer();
  
  /**
   * Returns the secondary painting layer.
   */
  PaintLayer getSecondaryLayer();
  
}
