/*
 * Tests the Geometry helpers on the segment (0,0)–(10,0): projection, distance, extending and
 * shortening the end, side tests, angles and segment membership. Projection is onto the whole
 * line, since (15, 2) lands at x 15, past the end. Membership is strict at the ends: (10, 0)
 * fails. Being off the line does not by itself exclude a point, since (5, 1), one unit away,
 * passes.
 */
package com.caldario.game.PoolBall.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeometryTest {
    private final Geometry geometry = Geometry.getInstance();
    private final GeometryLine xAxis = new GeometryLine(new PointF(0, 0), new PointF(10, 0));

    @Test
    public void projectionsAndDistancesOnALine() {
        PointF foot = geometry.getClosestPointOnLine(new PointF(4, 3), xAxis);
        assertEquals(4, foot.x, 1e-5);
        assertEquals(0, foot.y, 1e-5);
        assertEquals("beyond the segment's end", 15, geometry.getClosestPointOnLine(new PointF(15, 2), xAxis).x, 1e-5);
        assertEquals(3, geometry.getPoint2LineShortestDist(new PointF(4, 3), xAxis), 1e-5);
        // The perpendicular point lies 5 units from the line's start, at right angles to it,
        // giving (0, 5) for the x axis.
        PointF perpendicular = geometry.getPerpendicularPointAtDistance(5, xAxis);
        assertEquals(0, perpendicular.x, 1e-5);
        assertEquals(5, perpendicular.y, 1e-5);
    }

    @Test
    public void extendingAndShorteningALine() {
        // Extending by 5 moves the end along the line's direction from 10 to 15; reducing by 4
        // moves it back toward the start, 10 − 4 = 6.
        PointF extended = geometry.getExtendedEndOfLine(xAxis, 5);
        assertEquals(15, extended.x, 1e-5);
        assertEquals(0, extended.y, 1e-5);
        PointF reduced = geometry.getReducedEndOfLine(xAxis, 4);
        assertEquals(6, reduced.x, 1e-5);
        assertEquals(0, reduced.y, 1e-5);
    }

    @Test
    public void sidesAnglesAndSegmentMembership() {
        assertTrue(geometry.isPointOnLine(new PointF(5, 1), xAxis));
        assertFalse("an endpoint is off the line", geometry.isPointOnLine(new PointF(10, 0), xAxis));
        assertFalse(geometry.isPointOnLine(new PointF(12, 0), xAxis));
        // Positive area means the third point is on the positive-y side of the first two when
        // going from (0,0) to (10,0). The point (5, 5) passes, while (5, −5) and a collinear point
        // both give false.
        assertTrue(geometry.isTriangleAreaPositive(new PointF(0, 0), new PointF(10, 0), new PointF(5, 5)));
        assertFalse(geometry.isTriangleAreaPositive(new PointF(0, 0), new PointF(10, 0), new PointF(5, -5)));
        assertFalse("collinear", geometry.isTriangleAreaPositive(new PointF(0, 0), new PointF(10, 0), new PointF(20, 0)));
        // The angle is taken at the middle point, in degrees: 180 for three points in a straight
        // line in order, and 90 when the third point is straight above the middle one.
        assertEquals("straight through", 180, geometry.getAngleOfThreePoints(new PointF(0, 0), new PointF(5, 0), new PointF(10, 0)), 1e-3);
        assertEquals("right angle", 90, geometry.getAngleOfThreePoints(new PointF(0, 0), new PointF(5, 0), new PointF(5, 5)), 1e-3);
    }
}
