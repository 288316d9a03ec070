/*
 * Hit-test callback that checks a path against the segment between two points for an edge realizer
 * and its owner, and reports the outcome as a byte code.
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public interface Intersector {

    /**
     * Tests the given path against the line segment between two points.
     * @param owner the owner of the edge realizer.
     * @param edgeRealizer the edge realizer that is subject to the query
     * @param path the path to test
     * @param from the starting point of a line segment
     * @param to the end point of a line segment
     * @return the result of the test.
     */
    byte testHit(EdgeRealizerOwner owner, EdgeRealizer edgeRealizer, GeneralPath path, Point2D from, Point2D to);
}
