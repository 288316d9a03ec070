/*
 * Exercises the shared router registry: named maps from service class to instance are checked on
 * registration, looked up by exact key, applied to a router by activate and listed through a
 * read-only name set. The test unregisters its names at the end.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;

import java.awt.geom.Point2D;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RouterRegistryTest {

  @Test
  void namedConfigurationsAreRegisteredLookedUpAndActivated() {
    RouterRegistry registry = Router.getRegistry();
    Map services = registry.createDefaults();
    assertTrue(services.get(FO.class) instanceof DefaultBendHandler);
    registry.register("test.plain", services);
    Map partial = registry.createDefaults();
    partial.remove(Intersector.class);
    // Registration needs both an Intersector and an FO entry and names the missing one in its
    // message.
    assertEquals("Need PathCalculator instance!",
        assertThrows(IllegalArgumentException.class, () -> registry.register("test.plain", partial)).getMessage());
    partial.put(Intersector.class, new DefaultPathCalculator());
    partial.remove(FO.class);
    assertEquals("Need BendHandler instance!",
        assertThrows(IllegalArgumentException.class, () -> registry.register("test.plain", partial)).getMessage());
    // The failed attempts left the first test.plain entry in place; lookup matches the key class
    // exactly, so a subclass key finds nothing.
    assertSame(services.get(Intersector.class), registry.lookup("test.plain", Intersector.class));
    assertNull(registry.lookup("test.plain", DefaultPathCalculator.class));
    assertNull(registry.lookup("test.none", FO.class));

    EditableGraph g = new EditableGraph();
    Edge e = g.createEdge(DefaultPathCalculatorTest.node(g, 50, 50, 20, 20),
        DefaultPathCalculatorTest.node(g, 150, 50, 20, 20));
    Router router = (Router) g.getRealizerOwner(e);
    // The default path stops at the target's border: centre 150 minus half of width 20.
    assertEquals(new Point2D.Double(140, 50), router.getPath().getCurrentPoint());
    Router[] attached = new Router[1];
    Map direct = registry.createDefaults();
    // This Intersector draws centre to centre, so after activation the path ends at 150; the rN
    // entry is called with the router being configured.
    direct.put(Intersector.class, (Intersector) (owner, bends, path, from, to) -> {
      path.moveTo(50f, 50f);
      path.lineTo(150f, 50f);
      return EdgePaths.LINE;
    });
    direct.put(rN.class, (rN) r -> attached[0] = r);
    registry.register("test.direct", direct);
    registry.activate(router, "test.direct");
    assertSame(router, attached[0]);
    assertEquals(new Point2D.Double(150, 50), router.getPath().getCurrentPoint());
    assertThrows(IllegalArgumentException.class, () -> registry.activate(router, "test.none"));

    Set names = registry.getConfigNames();
    assertTrue(names.contains("test.plain") && names.contains("test.direct"));
    assertThrows(UnsupportedOperationException.class, () -> names.remove("test.plain"));
    registry.unregister("test.plain");
    registry.unregister("test.direct");
    // The name set is a live view, so the unregistering shows through it.
    assertFalse(names.contains("test.plain") || names.contains("test.direct"));
  }
}
