/*
 * Calls the end-of-shot check directly to pin down its rules. A ball at speed 3 keeps the shot
 * open. One at 0.3, below 0.5, is set to zero, which ends the shot, uses a stroke and enables GO.
 * The stroke label is padded to two characters, and dropping below zero strokes opens a child
 * scene that ends the game.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.HARD_Y;
import static com.caldario.game.PoolBall.GameDriver.STROKES_Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldario.game.PoolBall.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShotRulesTest {
    @Test
    public void aShotEndsOnlyWhenEveryBallIsSlowAndThenUsesAStroke() {
        GameDriver game = new GameDriver().toMenu();
        GameScene scene = game.startGame(HARD_Y, STROKES_Y);
        // GO is cleared first so the test can see the check set it again; the later checks at 79
        // and 83 still take a stroke while GO is enabled.
        scene.isGoBtnEnabled = false;

        scene.BALLS_BODY[5].setLinearVelocity(3, 0);
        scene.checkAllBallsStoppedOrNot();
        assertEquals("a moving ball keeps the shot going", 15, scene.strokeCount);
        assertFalse(scene.isGoBtnEnabled);

        scene.BALLS_BODY[5].setLinearVelocity(0.3f, 0);
        scene.checkAllBallsStoppedOrNot();
        assertEquals("a ball under 0.5 is put to rest", 0, scene.BALLS_BODY[5].getLinearVelocity().len(), 0);
        assertEquals(14, scene.strokeCount);
        assertTrue(GameDriver.texts(scene).contains("14"));
        assertTrue(scene.isGoBtnEnabled);

        // Setting 10 means the next check shows 9, the first one-digit value and so the first
        // padded one.
        scene.strokeCount = 10;
        scene.checkAllBallsStoppedOrNot();
        assertTrue("one digit gets a leading space", GameDriver.texts(scene).contains(" 9"));

        scene.strokeCount = 0;
        scene.checkAllBallsStoppedOrNot();
        assertEquals(-1, scene.strokeCount);
        assertTrue("no stroke left ends the game", scene.hasChildScene());
    }
}
