package com.caldario.game.PoolBall.extra;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComputerShotTest {
    @Test
    public void withNoClearPotTheShotGoesAtItsOwnBallStillOnTheTable() {
        PointF[] holes = { new PointF(), new PointF(100, 100), new PointF(400, 100), new PointF(700, 100),
                new PointF(700, 400), new PointF(400, 400), new PointF(100, 400) };
        PointF[] balls = new PointF[17];
        for (int i = 0; i < balls.length; i++) {
            balls[i] = new PointF(-1, -1);
        }
        balls[16].set(200, 250);
        balls[1].set(300, 250);
        balls[10].set(400, 250);

        ComputerShot ai = ComputerShot.getInstance();
        ai.setComputerBallType(false);
        ai.runAI_forBestShot(balls, holes);

        // Ball 9 is pocketed and ball 1 hides ball 10: the shot aims at ball 10's contact point for
        // hole 1, 18.8 px beyond its centre on the line from the hole, at (416.82, 258.41).
        assertEquals(Math.toDegrees(Math.atan2(8.41, 216.82)), ai.getShotAngle(), 0.05);
    }
}
