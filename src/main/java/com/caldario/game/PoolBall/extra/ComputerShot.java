/*
 * Chooses the computer player's shot. runAI_forBestShot takes ball positions indexed 1 to 15 with
 * the cue ball at 16, and holes indexed 1 to 6. It marks which target balls the cue ball reaches
 * unobstructed and which holes each target reaches, then scores each reachable target by how
 * straight its shot into a hole is. It stores the aim angle toward the best ball's contact point
 * in shotAngle. One shared instance keeps every table and the target range between calls, so
 * setComputerBallType or setTargetEightBall must be called before running the AI.
 */
package com.caldario.game.PoolBall.extra;

import android.graphics.PointF;
import android.util.Log;

import com.caldario.game.PoolBall.manager.ResourceManager;

import java.util.LinkedList;

import org.andengine.entity.primitive.Line;
import org.andengine.util.color.Color;

public class ComputerShot {
    //-----------------------------------------
    // Variables
    //-----------------------------------------

    private static final ComputerShot INSTANCE = new ComputerShot();


    /**
     * Twice this radius is both the clearance used when testing paths and the distance behind a
     * ball where the cue ball must arrive.
     */
    private float RADIUS_BALL = 9.4f;

    /**
     * Arrays are sized 17 so ball numbers 1 to 16 index them directly, and index 0 is unused. This
     * score is the straightness angle from findHitAtLevelOne, and -1 after a reset.
     */
    private float[] shootRankofBall;
    /**
     * Indexed [ball][hole] with holes 1 to 6 (column 0 unused); true when nothing blocks the
     * straight path from that ball to that hole.
     */
    private boolean[][] isDirectHoles;
    /**
     * True when nothing blocks the path from the cue ball to that ball's center.
     */
    private boolean[] isDirectShot;
    /**
     * Hole chosen for each ball by findHitAtLevelOne; reset to 1 before each run.
     */
    private int[] bestHole = new int[17];
    /**
     * startBall and endBall form an inclusive range of target balls. setComputerBallType and
     * setTargetEightBall change it.
     */
    private int startBall = 1 ;
    private int endBall = 15;

    /**
     * Cue ball position, copied from ballPos[16] at the start of each run.
     */
    private float CUE_BALL_X = 0;
    private float CUE_BALL_Y = 0;


    /**
     * Aim direction in degrees as returned by getAngle; findBestHit sets it.
     */
    private float shotAngle;
    /**
     * Only the setter changes this value; the AI steps do not touch it.
     */
    private float shotForce;


    private LinkedList<Line> lineLL = new LinkedList<Line>();
    private LinkedList<PointF> targetPointsLL = new LinkedList<PointF>();

    private boolean isComputerSolid;


    //-----------------------------------------
    // Constructor
    //-----------------------------------------

    public ComputerShot() {
        shootRankofBall = new float[17];
        isDirectHoles = new boolean[17][7];
        isDirectShot = new boolean[17];
    }


    //-----------------------------------------
    // Initialization
    //-----------------------------------------

    private void initAIPreConfig(PointF[] ballPos, PointF[] holePos){

        // index 16 holds the cue ball
        CUE_BALL_X = ballPos[16].x;
        // Reset covers balls 1 to 16 whatever the target range, so results from an earlier turn
        // cannot leak into this one.
        CUE_BALL_Y = ballPos[16].y;

        for(int a = 1; a <= 16; ++a){
            isDirectShot[a] = true;
            shootRankofBall[a] = -1;
            bestHole[a] = 1;

            for(int b = 1; b <= 6; ++b){
                isDirectHoles[a][b] = true;
            }
        }
    }

    private void findDirectShots(PointF[] ballPos){

        // Only balls in the current target range are tested; a ball with neither coordinate above
        // 0 is treated as off the table.
        for(int a = startBall; a <= endBall; ++a){

            if(ballPos[a].x > 0 || ballPos[a].y > 0){
                // The target ball itself is excluded so it does not count as blocking its own
                // path.
                isDirectShot[a] = noBallsBetweenAB(CUE_BALL_X, CUE_BALL_Y,
                        ballPos[a].x, ballPos[a].y, a, ballPos);
                if(isDirectShot[a])
                    drawLine(CUE_BALL_X, CUE_BALL_Y, ballPos[a].x, ballPos[a].y, Color.YELLOW);
            }
            else{
                isDirectShot[a] = false;
            }
        }
    }

    private void findDirectHoles(PointF[] ballPos, PointF[] holePos){

        for(int a = startBall; a <= endBall; ++a){
            for(int b = 1; b <= 6; b++){

                // Runs for every hole; the ball's own index is excluded so it never blocks itself.
                if(ballPos[a].x >= 0 || ballPos[a].y >= 0){

                    isDirectHoles[a][b] = noBallsBetweenAB(ballPos[a].x,
                            ballPos[a].y, holePos[b].x, holePos[b].y,
                            a, ballPos);
                }
                else{
                    isDirectHoles[a][b] = false;
                }
            }
        }
    }

    /**
     * For each target reachable from the cue ball, keeps the unblocked hole with the highest angle
     * whose contact point the cue ball can reach. It needs findDirectShots and findDirectHoles to
     * have run first.
     */
    public void findHitAtLevelOne(PointF[] ballPos, PointF[] holePos) {

        for(int a = startBall; a <= endBall; ++a){

            if((ballPos[a].x >= 0 || ballPos[a].y >= 0) && isDirectShot[a]){

                float maxAngle = 0;
                int maxAngleHole = 1;
                float angle = 0.0f;
                PointF extndedPoint;

                for(int b = 1; b <= 6; b++){

                    // if potting a ball in hole has no hindrance
                    if(isDirectHoles[a][b]){

                        if(b == 2){

                            angle = angleABC(ballPos[a].x,
                                    ballPos[a].y, holePos[2].x,
                                    holePos[2].y, holePos[1].x, holePos[1].y);
                        }
                        else if(b == 5){

                            angle = angleABC(ballPos[a].x,
                                    ballPos[a].y, holePos[5].x,
                                    holePos[5].y, holePos[6].x, holePos[6].y);
                        }

                        // angleABC(cue, ball, hole) is 180 for a straight-line shot and falls as
                        // the cut sharpens. Example: with the cue at (0,0) and the ball at (10,0),
                        // a hole at (20,0) gives 180 and a hole at (10,10) gives 90.
                        angle = angleABC(CUE_BALL_X, CUE_BALL_Y,
                                ballPos[a].x, ballPos[a].y,
                                holePos[b].x, holePos[b].y);

                        // find extended points on ball a where we can position the shoot
                        extndedPoint = extndedPointofABatBwithDistD(holePos[b].x, holePos[b].y,
                                ballPos[a].x, ballPos[a].y,
                                2 * RADIUS_BALL);

                        // The cue path is tested to the contact point, two radii beyond the ball
                        // on the side away from the hole. Because the test uses >=, a later hole
                        // with an equal angle replaces an earlier one.
                        if(noBallsBetweenAB(CUE_BALL_X, CUE_BALL_Y,
                                extndedPoint.x, extndedPoint.y, a, ballPos)
                                && angle >= maxAngle)
                        {
                            maxAngleHole = b;
                            maxAngle = angle;
                        }
                    }
                }
                // If no hole qualified, the score stays 0 and hole 1 is recorded.
                shootRankofBall[a] = maxAngle;
                bestHole[a] = maxAngleHole;

                drawLine(ballPos[a].x, ballPos[a].y,
                        holePos[maxAngleHole].x, holePos[maxAngleHole].y,
                        Color.RED);
            }
        }
    }

    private void  findBestHit(PointF[] ballPos, PointF[] holePos) {

        float maxShootRank = 0;
        // If no ball ranks above 0, the lowest target ball still on the table and hole 1 are
        // used.
        int bestShotBall = startBall;
        int holeToPot = 1;

        // Scanning runs from high to low, and the test below is a strict >, so when scores tie the
        // higher-numbered ball is kept.
        for(int a = endBall; a >= startBall; --a){
            if(ballPos[a].x >= 0 && ballPos[a].y >= 0){
                if(maxShootRank == 0)
                    bestShotBall = a;
                if(isDirectShot[a])
                {
                    if(shootRankofBall[a] > maxShootRank){
                        maxShootRank = shootRankofBall[a];
                        bestShotBall = a;
                        holeToPot = bestHole[a];
                    }
                }
            }
        }

        // Aim point example: with the hole at (20,0) and the ball at (10,0), the unit direction is
        // (-1,0), so the point is (10 - 18.8, 0) = (-8.8, 0).
        PointF extendedPoint = extndedPointofABatBwithDistD(
                holePos[holeToPot].x, holePos[holeToPot].y,
                ballPos[bestShotBall].x, ballPos[bestShotBall].y, 2 * RADIUS_BALL);

        drawLine(ballPos[bestShotBall].x, ballPos[bestShotBall].y,
                extendedPoint.x, extendedPoint.y, Color.BLUE);

        // Sets the aim to the direction from the cue ball to that contact point, not to the ball's
        // center.
        shotAngle = getAngle(CUE_BALL_X,
                CUE_BALL_Y, extendedPoint.x, extendedPoint.y);
    }


    /**
     * The order of steps matters. The reset must come first, findHitAtLevelOne reads both
     * direct-path tables, and findBestHit reads the scores and best holes.
     */
    public void runAI_forBestShot(PointF[] ballPos, PointF[] holePos) {

        clearAllLines();

        initAIPreConfig(ballPos, holePos);

        findDirectShots(ballPos);
        findDirectHoles(ballPos, holePos);
        findHitAtLevelOne(ballPos, holePos);
        findBestHit(ballPos, holePos);
    }


    private void drawLine(float x1, float y1, float x2, float y2, Color color) {
    }


    //-----------------------------------------
    // Calculations
    //-----------------------------------------



    private float getAngle(float cx, float cy, float tx, float ty) {

        // avoid division by zero on a vertical line
        if(tx == cx){
            tx = (float)(tx+0.001);
        }
        // convert to degrees
        float shotAngle = (float)
                Math.toDegrees(Math.atan((ty-cy)/(tx-cx)));

        // target lies to the left of the cue ball
        if(cx > tx){
            // atan only returns -90 to 90, so adding 180 covers targets to the left, and the
            // result lies in -90 to 270. Example: a cue at (0,0) and a target at (-10,0) give
            // atan(0) = 0, then 180.
            shotAngle = shotAngle + 180;
        }
        return shotAngle;
    }
    /**
     * Measures distance to the infinite line through A and B, not to the segment, which is why
     * noBallsBetweenAB also calls isPointOverLine.
     */
    private float point2LineShortDist(float Ax, float Ay,
                                      float Bx, float By, float Cx, float Cy){

        //find length of line AB, it's an Interval!
        float distAB = (float) Math.sqrt((Bx - Ax)*(Bx - Ax) + (By - Ay)*(By - Ay));

        //hence we find the unit vector of AB as follows
        float distABx = (Bx - Ax)/distAB;
        float distABy = (By - Ay)/distAB;

        //and the projection of AC then along AB is found by taking dot product
        float distACAB = (Cx - Ax)*distABx + (Cy - Ay) * (distABy);

        //closest point X on line AB
        float X = Ax + distACAB * distABx;
        float Y = Ay + distACAB * distABy;

        //finally get distance from C to X
        float dist = point2pointDist(Cx, Cy, X, Y);

        return dist;
    }
    public float point2pointDist(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1));
    }

    /**
     * Returns true when the point is strictly closer to both ends than the ends are to each other.
     * That describes a lens-shaped region around the segment, not the segment alone. Example: for
     * the segment (0,0)-(10,0), the point (5,3) is about 5.83 from each end, so true; the point
     * (12,0) is 12 from the start, so false.
     */
    public boolean isPointOverLine(float x1, float y1,
                                   float x2, float y2, float X, float Y) {


        float ptLineDist = point2pointDist(x1, y1, x2, y2);

        float ptLineDist1 = point2pointDist(x1, y1, X, Y);
        float ptLineDist2 = point2pointDist(x2, y2, X, Y);

        if(ptLineDist1 < ptLineDist && ptLineDist2 < ptLineDist){
            return true;
        }
        else{
            return false;
        }
    }

    private float angleABC(float a1, float a2, float b1,
                           float b2, float c1, float c2) {

        float angle = 0.0f;

        float ab_x = b1 - a1, ab_y = b2 - a2;
        float bc_x = c1 - b1, bc_y = c2 - b2;

        //get dot product of AB and BC
        float dotProduct = ab_x * bc_x + ab_y * bc_y ;

        float distAB = (float) Math.sqrt((b1 - a1)*(b1 - a1) + (b2 - a2)*(b2 - a2));
        float distBC = (float) Math.sqrt((c1 - b1)*(c1 - b1) + (c2 - b2)*(c2 - b2));

        //finally divide dot product by magnitude and get the inverse cosine of that
        angle = (float) Math.toDegrees(Math.acos(dotProduct / (distAB * distBC)));

        // acos gives the turn between AB and BC, which is 0 when straight; subtracting it from 180
        // turns this into a straightness score.
        angle = Math.abs(180 - angle);

        return angle;
    }


    /**
     * Only balls 1 to 15 are checked, so the cue ball at index 16 never blocks. A ball blocks when
     * its center is within two radii of the line and inside the lens tested by isPointOverLine.
     * The loop stops at the first blocker.
     */
    private boolean noBallsBetweenAB(float x1, float y1,
                                     float x2, float y2, int excludeBall, PointF[] ballPositions){

        float distance;

        boolean isPathClear = true;

        // for each ball on board
        for(int a = 1; a <= 15; ++a){

            //don't check for the destination ball
            if(a == excludeBall){
                isPathClear = true;
                continue;
            }

            // don't check for already potted balls
            if(ballPositions[a].x < 0){
                isPathClear = true;
                continue;
            }

            // get the distance of ball center to line
            distance = point2LineShortDist(x1, y1, x2, y2, ballPositions[a].x, ballPositions[a].y );

            // if distance less than diameter of ball
            if(distance < RADIUS_BALL * 2){

                // if this ball posx and posy lies between target ball
                if(isPointOverLine(x1, y1, x2, y2, ballPositions[a].x, ballPositions[a].y)){
                    isPathClear = false;
                    break;
                }
            }
        }
        return isPathClear;
    }

    /**
     * Returns the point that lies dist beyond (x2,y2) along the direction from (x1,y1) to (x2,y2).
     */
    public PointF extndedPointofABatBwithDistD(float x1,
                                               float y1, float x2, float y2, float dist){

        PointF D = new PointF(0,0);

        D.x = ((x2 - x1)/(point2pointDist(x1, y1, x2, y2)) * (dist)) + x2;
        D.y = ((y2 - y1)/(point2pointDist(x1, y1, x2, y2)) * (dist)) + y2;

        return D;
    }



    //-----------------------------------------
    // Test Prints
    //-----------------------------------------


    private void printDirectShotsList(){

        // Writes at error log level, one line per ball from 1 to 15.
        for(int a = 1; a <= 15; ++a){
            if(isDirectShot[a]){
                Log.e("Ball ", a + "    direct shot target");
            }
            else{
                Log.e("Ball ", a + "    not in direct target");
            }
        }
    }
    private void printDirectHolesList(){

        for(int a = 1; a <= 15; ++a){

            Log.e("Count Ball ", a + "    direct hole list  " );

            for(int b = 1; b <= 6; b++){

                Log.e("hole ", b + "  " + isDirectHoles[a][b]);
            }
        }
    }

    //-----------------------------------------
    // Setters / Getters
    //-----------------------------------------

    public float getShotAngle() {
        return shotAngle;
    }

    public float getShotForce() {
        return shotForce;
    }

    public void setShotAngle(float shotAngle) {
        this.shotAngle = shotAngle;
    }

    public void setShotForce(float shotForce) {
        this.shotForce = shotForce;
    }

    /**
     * Solids are balls 1 to 7 and stripes are 9 to 15; the 8 is left to setTargetEightBall.
     */
    public void setComputerBallType(boolean computerSolid) {
        isComputerSolid = computerSolid;

        if (isComputerSolid){
            startBall = 1;
            endBall = 7;
        }
        else{
            startBall = 9;
            endBall = 15;
        }

    }
    /**
     * Narrows the range to the 8 ball alone.
     */
    public void setTargetEightBall() {
        startBall = 8;
        endBall = 8;
    }


    public void clearAllLines(){

        for(int a = 0; a < lineLL.size(); ++a){
            final Line line = lineLL.get(a);

            // Detaching is queued on the engine's update thread, while disposal and clearing the
            // list happen immediately. Each Runnable keeps its own final reference to its line.
            ResourceManager.getInstance().engine.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    line.detachSelf();
                }
            });
            line.dispose();
        }
        lineLL.clear();
    }

    public float getBallRadius() {
        return RADIUS_BALL;
    }



    public static ComputerShot getInstance(){
        return INSTANCE;
    }

}
