/*
 * Checks that before the first shot a drag starting in the cue ball's zone moves the cue ball to
 * the finger's last point. After a shot and a settle, the same drag leaves it where it is.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.EASY_Y;
import static com.caldario.game.PoolBall.GameDriver.GO_X;
import static com.caldario.game.PoolBall.GameDriver.GO_Y;
import static com.caldario.game.PoolBall.GameDriver.TIME_Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.caldario.game.PoolBall.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CueBallPlacementTest {
    @Test
    public void theCueBallFollowsADragInItsZoneOnlyBeforeTheFirstShot() {
        GameDriver game = new GameDriver().toMenu();
        GameScene scene = game.startGame(EASY_Y, TIME_Y);

        // Down, move and up in camera pixels; the cue ball must end at the last move point, 180,
        // 300, within half a pixel.
        game.touch(MotionEvent.ACTION_DOWN, 150, 250);
        game.touch(MotionEvent.ACTION_MOVE, 180, 300);
        game.touch(MotionEvent.ACTION_UP, 180, 300);
        game.advance(0.1f);
        Vector2 cueBall = scene.BALLS_BODY[16].getPosition().cpy().scl(scene.pxToMeterRatio);
        assertEquals(180, cueBall.x, 0.5);
        assertEquals(300, cueBall.y, 0.5);

        // A press on Go fires a shot; isGoBtnEnabled turns true again once play can continue,
        // within 30 s.
        game.touch(MotionEvent.ACTION_DOWN, GO_X, GO_Y);
        assertTrue(game.advanceUntil(() -> scene.isGoBtnEnabled, 30));
        // A copy of the metre position, so the check compares against this moment and not a live
        // vector.
        Vector2 afterShot = scene.BALLS_BODY[16].getPosition().cpy();
        game.touch(MotionEvent.ACTION_DOWN, 150, 250);
        game.touch(MotionEvent.ACTION_MOVE, 120, 200);
        game.advance(0.1f);
        // Vector2 equality is exact, so any movement from the drag fails the check.
        assertEquals(afterShot, scene.BALLS_BODY[16].getPosition());
    }
}
