/*
 * Checks the aiming guide drawn after a tap. When the cue ball's path meets a ball, the pointer
 * circle marks where the cue ball would touch it, and the action and reaction lines appear. With
 * nothing in the way, those lines are null and the pointer rests on the cushion line.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.EASY_Y;
import static com.caldario.game.PoolBall.GameDriver.TIME_Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.math.Vector2;
import com.caldario.game.PoolBall.extra.ComputerShot;
import com.caldario.game.PoolBall.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AimLineTest {
    /**
     * Centre of the pointer circle in camera pixels: its top-left corner plus half its width and
     * height.
     */
    private static Vector2 pointerCentre(GameScene scene) {
        return new Vector2(scene.pointerCircle.getX() + scene.pointerCircle.getWidth() / 2,
                scene.pointerCircle.getY() + scene.pointerCircle.getHeight() / 2);
    }

    @Test
    public void theLineStopsWhereTheCueBallWouldTouchTheFirstBall() {
        GameDriver game = new GameDriver().toMenu();
        GameScene scene = game.startGame(EASY_Y, TIME_Y);
        float radius = ComputerShot.getInstance().getBallRadius();
        // Body positions are in metres, so scaling by pxToMeterRatio gives camera pixels that can
        // be tapped and compared with sprite positions.
        Vector2 apex = scene.BALLS_BODY[1].getPosition().cpy().scl(scene.pxToMeterRatio);

        game.tap(apex.x, apex.y);
        // Touching balls have centres two radii apart, so the pointer centre must sit 2 * radius
        // from ball 1, within half a pixel.
        assertEquals("the pointer marks the cue ball touching ball 1", 2 * radius, pointerCentre(scene).dst(apex), 0.5);
        assertEquals("the line ends one radius before the pointer", radius,
                pointerCentre(scene).dst(scene.cueLine.getX2(), scene.cueLine.getY2()), 0.5);
        assertNotNull(scene.directionOfAction);
        assertNotNull(scene.directionOfReaction);

        // A tap near the top cushion, placed so that no ball lies on the line from the cue ball to
        // it.
        game.tap(150, 60);
        assertNull("no ball in the way: no guide lines", scene.directionOfAction);
        assertNull(scene.directionOfReaction);
        // The pointer centre's y less one radius must land at 90, within 1.5 px.
        assertEquals("the pointer sits on the cushion line 40 px inside the board", 90, pointerCentre(scene).y - radius, 1.5);
    }
}
