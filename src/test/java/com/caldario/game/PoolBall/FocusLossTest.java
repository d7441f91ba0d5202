/*
 * Checks that losing window focus attaches a pause overlay that holds resumeSprite, silences the
 * music and stops the clock. Regaining focus keeps the overlay until Resume is tapped.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.EASY_Y;
import static com.caldario.game.PoolBall.GameDriver.TIME_Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldario.game.PoolBall.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusLossTest {
    /**
     * Camera coordinates of the Resume button on the pause overlay.
     */
    private static final float RESUME_X = 400, RESUME_Y = 240;

    @Test
    public void losingFocusPausesTheGameUntilResume() {
        GameDriver game = new GameDriver().toMenu();
        GameScene scene = game.startGame(EASY_Y, TIME_Y);

        game.controller.windowFocusChanged(false);
        game.advance(0.1f);
        assertTrue("pause overlay", scene.hasChildScene());
        // The child scene must be the one that holds resumeSprite, not some other dialog.
        assertEquals(scene.resumeSprite.getParent(), scene.getChildScene());
        assertFalse(game.resources().galleryMusic.isPlaying());
        int second = scene.second;
        game.advance(2);
        assertEquals(second, scene.second);

        game.controller.windowFocusChanged(true);
        game.advance(0.1f);
        // Focus coming back does not resume on its own; the music stays off until the player taps
        // Resume.
        assertTrue("the overlay waits for Resume", scene.hasChildScene());
        assertFalse(game.resources().galleryMusic.isPlaying());

        game.tapAndSettle(RESUME_X, RESUME_Y);
        assertFalse(scene.hasChildScene());
        assertTrue(game.resources().galleryMusic.isPlaying());
        game.advance(1.5f);
        // After 1.5 s of play the second field must have changed.
        assertTrue("the clock runs again", scene.second != second);
    }
}
