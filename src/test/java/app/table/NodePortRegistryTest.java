/*
 * Registers a named bundle of painter, hit test and bounds strategies in the registry from
 * NodePort.getRegistry. It applies the bundle to a port and checks hit testing, painting, lookups
 * and unregistering. Before the bundle is applied, the port does not contain its own position.
 * Afterwards, its bounds are a 6 by 6 square around that position. The test unregisters the name
 * at the end.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class NodePortRegistryTest {

  @Test
  void aRegisteredBundlePaintsAndHitTestsAPort() {
    NodePortRegistry registry = NodePort.getRegistry();
    PortPainter painter = (port, g) -> g.fill(port.getBounds());
    Map bundle = registry.newConfigMap();
    bundle.put(PortPainter.class, painter);
    bundle.put(PortContainsTest.class, (PortContainsTest) (port, x, y) -> port.getBounds().contains(x, y));
    bundle.put(PortBoundsProvider.class,
        (PortBoundsProvider) port -> new Rectangle2D.Double(port.getX() - 3, port.getY() - 3, 6, 6));
    registry.register("test.square", bundle);
    Cell cell = new Cell();
    cell.setScale(20, 20);
    cell.setCenter(30, 30);
    // An offset of (10, 0) from a cell centred at (30, 30) puts the port at (40, 30).
    NodePort port = new NodePort(cell, 10, 0);
    assertFalse(port.contains(40, 30));

    registry.applyConfig(port, "test.square");
    // The square spans 37 to 43 on both axes, so (41, 31) is inside and (45, 30) is outside.
    assertTrue(port.contains(41, 31));
    assertFalse(port.contains(45, 30));
    BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.WHITE);
    port.paint(g);
    g.dispose();
    // The painter fills only that square with the white set on the graphics, so (45, 30) stays
    // black.
    assertEquals(0xFFFFFFFF, img.getRGB(40, 30));
    assertEquals(0xFF000000, img.getRGB(45, 30));
    // Applying an unknown name throws, naming the missing configuration in the message.
    assertEquals("NodePort configuration does not exist: \"test.none\"",
        assertThrows(IllegalArgumentException.class, () -> registry.applyConfig(port, "test.none")).getMessage());

    assertSame(painter, registry.lookupConfig("test.square", PortPainter.class));
    // A lookup returns null for a type the bundle does not hold.
    assertNull(registry.lookupConfig("test.square", PortHotSpotHandler.class));
    assertNull(registry.lookupConfig("test.square", Object.class));
    Set names = registry.getNames();
    assertTrue(names.contains("test.square"));
    registry.unregister("test.square");
    // The set obtained before unregistering no longer holds the name afterwards.
    assertFalse(names.contains("test.square"));
  }
}
