package com.caldario.game.PoolBall.extra;

import android.graphics.PointF;

public class Geometry {

    private static final Geometry INSTANCE = new Geometry();


    public float getPoint2pointDist(PointF p1, PointF p2) {
        return (float) Math.sqrt((p2.x-p1.x) * (p2.x-p1.x) + (p2.y-p1.y) * (p2.y-p1.y));
    }


    /**
     * Projects onto the infinite line, so the point may lie outside the segment. A zero-length
     * line gives NaN.
     */
    public PointF getClosestPointOnLine(PointF pCenter, GeometryLine line) {

        // find length of line AB, it's an Interval!
        float distAB = (float) Math.sqrt((line.pEnd.x-line.pStart.x)*
                (line.pEnd.x-line.pStart.x) + (line.pEnd.y-line.pStart.y)*
                (line.pEnd.y-line.pStart.y));

        // hence we find the unit vector of AB as follows
        float distABx = (line.pEnd.x-line.pStart.x)/distAB;
        float distABy = (line.pEnd.y-line.pStart.y)/distAB;

        // and the projection of AC then along AB is found by taking dot product
        float distAXAB = (pCenter.x-line.pStart.x)*distABx + (pCenter.y-line.pStart.y)*distABy;

        PointF pX = new PointF(0,0);
        pX.x = line.pStart.x + distAXAB * distABx;
        pX.y = line.pStart.y + distAXAB * distABy;

        return pX;
    }


    /**
     * (a,b) is the line direction rotated 90 degrees, applied at the start point. Line
     * (0,0)->(10,0) with dist 5 gives a=0, b=10, w=10, so the result is (0,5).
     */
    public PointF getPerpendicularPointAtDistance(float dist, GeometryLine line) {

        //rise
        float a = -(line.pEnd.y-line.pStart.y);
        //run
        float b = (line.pEnd.x-line.pStart.x);
        //length
        float w = (float) Math.sqrt(a*a+b*b);

        // point at dist from the line start, perpendicular to the line
        PointF D = new PointF(0,0);

        D. x=line.pStart.x+a/w*dist;
        D. y=line.pStart.y+b/w*dist;

        return D;
    }

    public float getPoint2LineShortestDist(PointF pCenter, GeometryLine line){

        PointF pX = getClosestPointOnLine(pCenter, line);

        //finally get distance from C to X
        float dist = getPoint2pointDist(pCenter, pX);

        return dist;
    }


    public boolean isPointOnLine(PointF pCenter, GeometryLine line) {

        // find distance of the point from each end of the line
        float distFromStart = getPoint2pointDist(line.pStart, pCenter);
        float distFromEnd = getPoint2pointDist(line.pEnd, pCenter);

        // actual length of line
        float lineLength = getPoint2pointDist(line.pStart, line.pEnd);

        // Both comparisons are strict, so a point exactly on an endpoint counts as off the line.
        return (distFromStart < lineLength && distFromEnd < lineLength);
    }

    /**
     * calculates if point C is on left or right side of the line segment AB
     */
    public boolean isTriangleAreaPositive(PointF pA, PointF pB, PointF pC){
        // This is the sign of the cross product of AB and AC. Collinear points give zero and
        // return false.
        return (pB.x-pA.x)*(pC.y-pA.y) - (pC.x-pA.x)*(pB.y-pA.y) > 0;
    }

    /**
     * angle of any three points
     */
    public float getAngleOfThreePoints(PointF pA, PointF pB, PointF pC){

        // vector ab and bc
        float ab_x = pB.x - pA.x, ab_y = pB.y - pA.y;
        float bc_x = pC.x - pB.x, bc_y = pC.y - pB.y;

        // dot product of ab and bc
        float dotProduct = ab_x * bc_x + ab_y * bc_y ;

        // find distances
        float distAB = (float) Math.sqrt((pB.x - pA.x)*(pB.x - pA.x) + (pB.y - pA.y)*(pB.y - pA.y));
        float distBC = (float) Math.sqrt((pC.x - pB.x)*(pC.x - pB.x) + (pC.y - pB.y)*(pC.y - pB.y));

        // inverse of cos to get the angle
        float angle = (float) Math.toDegrees(Math.acos(dotProduct / (distAB * distBC)));

        // 180 means A, B and C are in a straight line, so larger values mean a straighter path.
        angle = Math.abs(180 - angle);

        return angle;
    }



    /**
     * Get point in front of line when given end point and distance
     * @return new point on line at dist
     */
    public PointF getExtendedEndOfLine(GeometryLine line, float dist){

        PointF D = new PointF(0,0);

        // find direction and length of line
        float abx = line.pEnd.x - line.pStart.x;
        float aby = line.pEnd.y - line.pStart.y;
        float unitVec = (float) Math.sqrt( abx * abx + aby * aby );

        // unit vector * distance
        D.x = line.pEnd.x + (abx/unitVec) * (dist);
        D.y = line.pEnd.y + (aby/unitVec) * (dist);

        return D;
    }


    /**
     * Get point in start of line when given end point and distance
     * @return new point on start of line at dist
     */
    public PointF getReducedEndOfLine(GeometryLine line, float dist){

        PointF D = new PointF(0,0);

        // find direction and length of line
        float abx = line.pEnd.x - line.pStart.x;
        float aby = line.pEnd.y - line.pStart.y;
        float unitVec = (float) Math.sqrt( abx * abx + aby * aby );

        // length of line - distance to subtract
        float lineLength = getPoint2pointDist(line.pStart, line.pEnd) - dist;

        // unit vector of length
        D.x = line.pStart.x + (abx/unitVec) * (lineLength);
        D.y = line.pStart.y + (aby/unitVec) * (lineLength);

        return D;
    }


    public static Geometry getInstance(){
        return INSTANCE;
    }
}
