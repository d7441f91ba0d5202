package com.caldario.game.PoolBall.extra;

import android.graphics.PointF;

/**
 * Segment from pStart to pEnd; the constructor stores the given PointF references.
 */
public class GeometryLine {

    PointF pStart;
    PointF pEnd;

    public GeometryLine(PointF pStart, PointF pEnd) {
        this.pStart = pStart;
        this.pEnd = pEnd;
    }
}
