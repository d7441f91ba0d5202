/*
 * Plays one shot from the GO button in a hard game with a stroke limit. Pressing GO disables the
 * button at once. Body 16 is still at rest at 0.4 s, is moving by 0.5 s, and the cue sprite is
 * hidden by then. The racked balls start moving. After every ball stops, GO is enabled again, one
 * hit is counted, one of the 15 strokes is used and the shown count reads 14.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.GO_X;
import static com.caldario.game.PoolBall.GameDriver.GO_Y;
import static com.caldario.game.PoolBall.GameDriver.HARD_Y;
import static com.caldario.game.PoolBall.GameDriver.STROKES_Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.caldario.game.PoolBall.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShootTest {
    @Test
    public void goStrikesAfterTheCueAnimationAndArmsAgainOnceAllBallsStop() {
        GameDriver game = new GameDriver().toMenu();
        GameScene scene = game.startGame(HARD_Y, STROKES_Y);

        game.touch(MotionEvent.ACTION_DOWN, GO_X, GO_Y);
        assertFalse(scene.isGoBtnEnabled);
        game.advance(0.4f);
        assertEquals("not struck before the 450 ms animation", 0, scene.BALLS_BODY[16].getLinearVelocity().len(), 0);
        game.advance(0.1f);
        assertTrue(scene.BALLS_BODY[16].getLinearVelocity().len() > 1);
        assertFalse(scene.cueSprite.isVisible());
        assertTrue("the racked balls move once hit", game.advanceUntil(() -> scene.BALLS_BODY[1].getLinearVelocity().len() > 0, 2));

        // Waits up to 30 s of game time for GO to be enabled again, which the end-of-shot check
        // does only once every ball is slow.
        assertTrue(game.advanceUntil(() -> scene.isGoBtnEnabled, 30));
        assertEquals(1, scene.totalHitCount);
        assertEquals(14, scene.strokeCount);
        assertTrue(GameDriver.texts(scene).contains("14"));
        assertTrue(scene.cueSprite.isVisible());
    }
}
