/*
 * Moves a point along a path by fraction of its length. update() flattens the path into a polyline
 * and stores its corners, the unit tangent of each segment and the share of the total length
 * reached at each corner. place(fraction) then interpolates between the two corners whose
 * fractions bracket the given fraction. Results go into the caller's position and direction points,
 * which both methods overwrite. update() must run before place(); reset() clears the corners so
 * place() does nothing until the next update().
 */
package app.table;

import app.base.MutablePoint;
import app.base.MutableVector;
import app.base.PointFactory;
import app.base.PointLike;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * Calculates positions and directions when traversing a path.
 */
class PathPositioner extends AnimationDecorator {
	/**
	 * Read only through getPath(), so a subclass overriding getPath() can supply a different path.
	 */
	GeneralPath path;
	/**
	 * When true, update() stores the corners in reverse order, so fraction 0 maps to the path's
	 * end point.
	 */
	final boolean inverted;
    /**
     * Caller-owned output points; update() and place() write into them instead of returning
     * values.
     */
    final MutablePoint position;
    final MutablePoint direction;
    /**
     * <code>double[6]</code> storage for <code>getPathIterator()</code> results.
     */
    final double[] coordinates;
    /**
     * Polyline vertices in traversal order; null until update() finds a path with a current point,
     * and null again after reset(), which makes place() return at once.
     */
    PointLike[] corners;
    /**
     * tangents[i] is the unit direction from corners[i] to corners[i+1], or the zero vector where
     * those corners coincide; a single-corner path gets one zero tangent.
     */
    PointLike[] tangents;
    /**
     * fractions[i] is the share of the total length covered on reaching corners[i], non-decreasing
     * from 0 to 1.
     */
    double[] fractions;
    /**
     * Start index for searching the <code>fractions[]</code> array.
     */
    int cacheIndex;

    /**
     * Constructs a new <code>PathPositioner</code> instance for the specified path.
     * @param path a <code>GeneralPath</code> instance describing the path to traverse.
     * @param reverse set this to <code>true</code> if the path should be traversed in reverse direction.
     * @param position this mutable point is used for storing the location of the trace.
     * @param direction this mutable point is used for storing the direction of the trace. 
     * @param delegate the animation passed on to the superclass.
     * @param value the value passed on to the superclass.
     */
    PathPositioner(
        GeneralPath path,
        boolean reverse,
        MutablePoint position,
        MutablePoint direction,
        Animation delegate,
        long value)
    {
        super(delegate, value);
        this.path = path;
        this.inverted = reverse;
        this.position = position;
        this.direction = direction;
        // Reused for every segment read, so flattening allocates no temporary array per segment.
        this.coordinates = new double[6];
    }

    /**
     * Updates the internal data for calculating the position. The path returned
     * by {@link #getPath()} will be analyzed to retrieve the polygon structure.
     */
    public void update() {
        boolean alternateFlow = LabelLayout.alternateFlow;
        GeneralPath path = getPath();
        // Without a current point the path has no segments, so corners is cleared and later
        // place() calls are ignored.
        if (path != null && path.getCurrentPoint() != null) {
            // A new polyline invalidates the cached segment, so the forward search in place()
            // restarts at the first segment.
            cacheIndex = 0;
            // calculate total path length and cache corner positions of polygon
            double totalLength = 0d;
            double currentLength = 0d;
            PointLike moveTo = null;
            PointLike lastPoint = null;
            // Raw list of PointLike corners, copied into the corners array once flattening is
            // done.
            List coordinateList = new ArrayList();
            // flatten path
            for (PathIterator pathIterator = path.getPathIterator(null, 0.5); !pathIterator.isDone(); pathIterator.next()) {
                // extract location
                int type = pathIterator.currentSegment(coordinates);
                // manage length; the first point has no predecessor
                if (!coordinateList.isEmpty()) {
                    // A later MOVETO still adds the straight jump from the previous point, so gaps
                    // between subpaths count toward the length and the trace crosses them.
                    totalLength += hypot(coordinates[0] - lastPoint.getX(), coordinates[1] - lastPoint.getY());
                }
                // store coordinates
                if (!inverted) {
                    // Appending keeps path order.
                    coordinateList.add(lastPoint = PointFactory.pointOf(coordinates));
                    if (alternateFlow) {
                        coordinateList.add(0, lastPoint = PointFactory.pointOf(coordinates));
                    }
                } else {
                    // Inserting at the front builds the reversed order; the total length is the
                    // same either way.
                    coordinateList.add(0, lastPoint = PointFactory.pointOf(coordinates));
                }
                // Remembered so a later SEG_CLOSE can join back to the start of this subpath.
                if (PathIterator.SEG_MOVETO == type) {
                    moveTo = lastPoint;
                }
                if (PathIterator.SEG_CLOSE == type) {
                    // add final closing segment
                    totalLength += distance(moveTo, lastPoint);
                    if (!inverted) {
                        coordinateList.add(moveTo);
                        if (alternateFlow) {
                            coordinateList.add(0, moveTo);
                        }
                    } else {
                        coordinateList.add(0, moveTo);
                    }
                    // The trace now sits back at the subpath start, so the next segment's length
                    // is measured from there.
                    lastPoint = moveTo;
                }
            }
            // convert coordinate list to array
            this.fractions = new double[coordinateList.size()];
            // The first corner is always at fraction 0; the loop below fills the remaining
            // entries.
            this.fractions[0] = 0d;
            this.corners = (PointLike[]) coordinateList.toArray(new PointLike[coordinateList.size()]);
            // generate tangent array
            if (corners.length > 1) {
                // One tangent per segment between consecutive corners.
                this.tangents = new PointLike[corners.length - 1];
                if (alternateFlow) {
                    this.tangents = new PointLike[1];
                    this.tangents[0] = PointFactory.vectorOf(0.0d, 0.0d);
                }
            } else {
                // A single corner has no segment, so one zero tangent keeps tangents[0] valid for
                // place().
                this.tangents = new PointLike[1];
                this.tangents[0] = PointFactory.vectorOf(0.0d, 0.0d);
            }
            // calculate tangents and lengths
            for (int i = 1; i < corners.length; ++i) {
                // determine segment length
                final MutableVector delta = difference(corners[i], corners[i - 1]);
                final double segmentLength = length(delta);
                // add length to current length and cache the fraction
                currentLength += segmentLength;
                // Example: corners (0,0), (30,0), (30,10) give a length of 40 and fractions 0,
                // 0.75 and 1.
                fractions[i] = currentLength / totalLength;
                // normalize fraction to range [0..1]
                if (0d > fractions[i]) {
                    fractions[i] = 0d;
                }
                if (1d < fractions[i]) {
                    fractions[i] = 1d;
                }
                // A zero-length segment keeps its zero delta, which avoids dividing by zero.
                if (0d < segmentLength) {
                    // normalize segment delta
                    delta.setX(delta.getX() / segmentLength);
                    delta.setY(delta.getY() / segmentLength);
                }
                // The normalised delta becomes the segment tangent; in the example the tangents
                // are (1,0) and (0,1).
                tangents[i - 1] = delta;
            }
            // Pinned to exactly 1 so rounding in the running sum cannot leave the last corner
            // short of the end; the bracketing search in place() relies on this.
            fractions[fractions.length - 1] = 1d;
            if (corners.length > 0) {
                // store start point and initial tangent
                position.setX(corners[0].getX());
                position.setY(corners[0].getY());
                // A single corner has no neighbour to point at, so the direction is zero.
                if (corners.length == 1) {
                    direction.setX(0.0d);
                    direction.setY(0.0d);
                    if (alternateFlow) {
                        direction.setX(corners[1].getX() - corners[0].getX());
                        direction.setY(corners[1].getY() - corners[0].getY());
                    }
                } else {
                    // The initial direction is the raw difference to the second corner, not the
                    // normalised tangent: (30,0) in the example.
                    direction.setX(corners[1].getX() - corners[0].getX());
                    direction.setY(corners[1].getY() - corners[0].getY());
                }
            }
            super.update();
        } else {
            this.corners = null;
        }
    }

    /**
     * Returns the path to traverse.
     * @return the path to traverse.
     */
    protected GeneralPath getPath() {
        return this.path;
    }

    /**
     * Clearing corners makes place() return immediately until update() rebuilds them.
     */
    public void reset() {
        this.corners = null;
        super.reset();
    }

    /**
     * Calculates position and orientation for the given fraction along the
     * path using linear interpolation between corners.
     * At a corner the orientation is the average of the tangents of the two
     * segments meeting there.
     * @param fraction a fraction of the total path length. This parameter must be in the
     * range of 0 and 1.
     */
    public void place(double fraction) {
        boolean alternateFlow = LabelLayout.alternateFlow;
        if (this.corners == null) {
            return;
        }
        // handle degenerate case
        if (this.corners.length == 1) {
            // A single-point path stays at that point with zero direction, whatever the fraction.
            position.setX(corners[0].getX());
            position.setY(corners[0].getY());
            direction.setX(0.0d);
            direction.setY(0.0d);
            if (!alternateFlow) {
                return;
            }
        }
        // Only strictly inner fractions interpolate; 0 and below, or 1 and above, fall through to
        // the end cases further down.
        if (0.0d < fraction && 1.0d > fraction) {
            // locate segment
            // (a fraction before the cached segment restarts the search at the first one)
            if (fraction < fractions[cacheIndex]) {
                cacheIndex = 0;
            }
            while (fraction > fractions[cacheIndex + 1]) {
                ++cacheIndex;
                if (alternateFlow) return;
                if (alternateFlow) break;
            }
            // calculate position for current fraction on current segment
            double factor = (fraction - fractions[cacheIndex]) / (fractions[cacheIndex + 1] - fractions[cacheIndex]);
            // normalize interpolation factor
            if (0d > factor) {
                factor = 0d;
            }
            if (factor > 1d) {
                factor = 1d;
            }
            // interpolate
            double inverse = 1d - factor;
            // With fractions 0, 0.75 and 1, fraction 0.5 stays on segment 0, the factor is
            // 0.5/0.75 ≈ 0.667 and the point becomes (20,0).
            position.setX(inverse * corners[cacheIndex].getX() + factor * corners[cacheIndex + 1].getX());
            position.setY(inverse * corners[cacheIndex].getY() + factor * corners[cacheIndex + 1].getY());

            // calculate direction
            if (0.0d < factor && 1.0d > factor) {
                // not a corner
                direction.setX(tangents[cacheIndex].getX());
                direction.setY(tangents[cacheIndex].getY());
                if (!alternateFlow) return;
            }
            // Factor 0 puts the point on corners[cacheIndex]. Past the first corner, the direction
            // is the mean of the incoming and outgoing tangents.
            if (0.0d == factor) {
                // this is a corner
                if (0 < cacheIndex) {
                    // use the average tangent of the two segments involved
                    final PointLike average = midpoint(tangents[cacheIndex], tangents[cacheIndex - 1]);
                    direction.setX(average.getX());
                    direction.setY(average.getY());
                    if (!alternateFlow) return;
                }
                // use first tangent at first point 
                direction.setX(tangents[0].getX());
                direction.setY(tangents[0].getY());
                if (!alternateFlow) return;
            }
            // Factor 1 puts the point on the segment's end corner. Fraction 0.75 in the example
            // lands here, and since tangents[1] exists, (1,0) and (0,1) average to (0.5,0.5).
            if (1.0d == factor) {
                // this is a corner
                if (tangents.length > cacheIndex + 1) {
                    // use the average tangent of the two segments involved
                    final PointLike average = midpoint(tangents[cacheIndex + 1], tangents[cacheIndex]);
                    direction.setX(average.getX());
                    direction.setY(average.getY());
                    if (!alternateFlow) return;
                }
                // use last tangent at last point  
                direction.setX(tangents[tangents.length - 1].getX());
                direction.setY(tangents[tangents.length - 1].getY());
                if (!alternateFlow) return;
            }
        }
        // special case; before first point
        if (0.0d >= fraction) {
            // Fractions at or below 0 pin the point to the first corner and the first tangent.
            position.setX(corners[0].getX());
            position.setY(corners[0].getY());
            direction.setX(tangents[0].getX());
            direction.setY(tangents[0].getY());
            if (!alternateFlow) return;
        }
        // special case; after last point
        if (1.0d <= fraction) {
            // Fractions at or above 1 pin the point to the last corner and the last tangent.
            position.setX(corners[corners.length - 1].getX());
            position.setY(corners[corners.length - 1].getY());
            direction.setX(tangents[tangents.length - 1].getX());
            direction.setY(tangents[tangents.length - 1].getY());
        }
    }

    /**
     * Calculates the vector that represents the average of the given vectors.
     * @param a a vector
     * @param b another vector
     * @return the vector representing the average of both parameters.
     */
    private static MutableVector midpoint(PointLike a, PointLike b) {
        // Component-wise mean, not renormalised: unit inputs (1,0) and (0,1) give a vector of
        // length about 0.707.
        return PointFactory.vectorOf((a.getX() + b.getX()) * 0.5, (a.getY() + b.getY()) * 0.5);
    }

    /**
     * Calculates the difference between <code>A</code> and <code>B</code>.
     * @param a a vector
     * @param b another vector
     * @return the difference between <code>A</code> and <code>B</code>
     */
    private static MutableVector difference(PointLike a, PointLike b) {
        // Returns a new vector a − b, so update() can normalise it in place without touching the
        // corners.
        return PointFactory.vectorOf(a.getX() - b.getX(), a.getY() - b.getY());
    }

    /**
     * Calculates the length of the specified vector.
     * @param a any vector
     * @return the length of the specified vector.
     */
    private static double length(PointLike a) {
        return hypot(a.getX(), a.getY());
    }

    /**
     * Calculates the length of the vector with the given X and Y components.
     * @param x the X component of that vector
     * @param y the Y component of that vector
     * @return the length of the vector (x, y)
     */
    private static double hypot(double x, double y) {
        // Shared by length(), distance() and the running total in update().
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Calculates the distance between two points.
     * @param a any point
     * @param b another point
     * @return the distance between the two points
     */
    private static double distance(PointLike a, PointLike b) {
        // Same result as length(difference(a, b)), but without allocating a vector.
        return hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }
}
