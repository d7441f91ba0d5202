/*
 * Checks aiming by two inputs. A tap moves TARGET_POINT and replaces the cue line so both point
 * from the cue ball toward the tap. Holding the clockwise button rotates the cue sprite only while
 * it is held. Directions are compared as degrees within 3.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.EASY_Y;
import static com.caldario.game.PoolBall.GameDriver.TIME_Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.caldario.game.PoolBall.scene.GameScene;

import org.andengine.entity.primitive.Line;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AimTest {
    /**
     * Camera coordinates of the clockwise rotate button.
     */
    private static final float CLOCKWISE_X = 130, ROTATOR_Y = 445;

    /**
     * Angle of the vector (x, y) from the positive x axis in degrees; atan2 tells all four
     * quadrants apart.
     */
    private static float degrees(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    @Test
    public void aTapTurnsTheCueTowardItAndTheClockwiseButtonTurnsItWhileHeld() {
        GameDriver game = new GameDriver().toMenu();
        GameScene scene = game.startGame(EASY_Y, TIME_Y);
        // BALLS_BODY[16] is the cue ball; its metre position is scaled to camera pixels.
        Vector2 cueBall = scene.BALLS_BODY[16].getPosition().cpy().scl(scene.pxToMeterRatio);
        Line lineBefore = scene.cueLine;

        float tapX = 500, tapY = 80;
        game.tap(tapX, tapY);

        float towardTap = degrees(tapX - cueBall.x, tapY - cueBall.y);
        assertEquals(towardTap, degrees(scene.TARGET_POINT.x - cueBall.x, scene.TARGET_POINT.y - cueBall.y), 3);
        // The scene makes a new Line for the new aim instead of moving the old one, so the
        // reference changes.
        assertNotSame(lineBefore, scene.cueLine);
        assertEquals(towardTap, degrees(scene.cueLine.getX2() - scene.cueLine.getX(), scene.cueLine.getY2() - scene.cueLine.getY()), 3);

        float before = scene.cueSprite.getRotation();
        game.touch(MotionEvent.ACTION_DOWN, CLOCKWISE_X, ROTATOR_Y);
        game.advance(1);
        game.touch(MotionEvent.ACTION_UP, CLOCKWISE_X, ROTATOR_Y);
        float turned = scene.cueSprite.getRotation() - before;
        // One second held turns the cue about 10 degrees, within 0.6.
        assertEquals(10, turned, 0.6);
        // Half a second after release the rotation may not change by more than 0.01, so the
        // turning stops with the button.
        game.advance(0.5f);
        assertEquals(turned, scene.cueSprite.getRotation() - before, 0.01);
    }
}
