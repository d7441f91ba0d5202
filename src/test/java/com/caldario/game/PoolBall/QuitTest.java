/*
 * Checks that Quit and the back key on the menu both open an exit dialog that pauses the menu
 * music. No closes it and resumes the music; Yes finishes the activity.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.MENU_Y;
import static com.caldario.game.PoolBall.GameDriver.QUIT_X;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {
    /**
     * Camera coordinates of the menu exit dialog's buttons, which differ from the in-game
     * dialog's.
     */
    private static final float YES_X = 285, NO_X = 510, DIALOG_BUTTON_Y = 305;

    @Test
    public void quitAsksFirstAndYesFinishesTheActivity() {
        GameDriver game = new GameDriver().toMenu();

        game.tapAndSettle(QUIT_X, MENU_Y);
        assertTrue("exit dialog open", game.scene().hasChildScene());
        assertFalse(game.resources().menuMusic.isPlaying());

        game.tapAndSettle(NO_X, DIALOG_BUTTON_Y);
        assertFalse(game.scene().hasChildScene());
        assertTrue(game.resources().menuMusic.isPlaying());
        // No must leave the activity running.
        assertFalse(game.activity.isFinishing());

        game.back();
        assertTrue("back on the menu opens the dialog too", game.scene().hasChildScene());
        game.tapAndSettle(YES_X, DIALOG_BUTTON_Y);
        assertTrue(game.activity.isFinishing());
    }
}
