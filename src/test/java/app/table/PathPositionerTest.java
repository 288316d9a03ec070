/*
 * Checks that a path-following animation turns a fraction of the path's 40-unit length (30 right,
 * then 10 up) into a position and unit heading written into two shared points, and that resetting
 * it also resets the fade chained to it.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.MutablePoint;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.util.List;

import org.junit.jupiter.api.Test;

class PathPositionerTest {
  private final MutablePoint pos = new MutablePoint(0, 0);
  private final MutablePoint dir = new MutablePoint(0, 0);

  /**
   * Places the animation, then reads back the shared points it writes into.
   */
  private List at(Animation a, double fraction) {
    a.place(fraction);
    return List.of(pos.getX(), pos.getY(), dir.getX(), dir.getY());
  }

  @Test
  void aPathEffectMovesAlongThePathAndEndsWithTheFade() {
    EditableGraph g = new EditableGraph();
    EdgeRealizerOwner owner = g.getRealizerOwner(g.createEdge(g.createNode(), g.createNode()));
    owner.setFillColor(Color.RED);
    GeneralPath path = new GeneralPath();
    path.moveTo(0f, 0f);
    path.lineTo(30f, 0f);
    path.lineTo(30f, 10f);
    EffectFactory effects = new EffectFactory();
    Animation fade = effects.fadeOut(owner);
    Animation follow = effects.followPath(path, false, pos, dir, fade);
    follow.update();
    // Half of 40 is 20 along the first segment; 0.875 gives 35, which is 5 into the upward one.
    assertEquals(List.of(20.0, 0.0, 1.0, 0.0), at(follow, 0.5));
    assertEquals(List.of(30.0, 5.0, 0.0, 1.0), at(follow, 0.875));
    assertEquals(List.of(8.0, 0.0, 1.0, 0.0), at(follow, 0.2));
    fade.place(0.5);
    assertEquals(128, owner.getFillColor().getAlpha());
    int[] repaints = BatchIteratorTest.refreshes(g);
    follow.reset();
    assertEquals(new Color(255, 0, 0, 0), owner.getFillColor());
    assertEquals(1, repaints[0]);

    Animation back = effects.followPath(path, true, pos, dir, null);
    back.update();
    // Reversed, 0.1 is 4 units back from (30,10), heading down.
    assertEquals(List.of(30.0, 6.0, 0.0, -1.0), at(back, 0.1));
  }
}
