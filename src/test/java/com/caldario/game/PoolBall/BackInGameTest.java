/*
 * Checks the back key during a game. It opens confirmExitScene as the game scene's child, pauses
 * the gallery music and stops the countdown. No closes the dialog and restarts both, while Yes
 * returns to the menu. Time mode is chosen so that a clock is running.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.MEDIUM_Y;
import static com.caldario.game.PoolBall.GameDriver.TIME_Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.caldario.game.PoolBall.manager.SceneManager.SceneType;
import com.caldario.game.PoolBall.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackInGameTest {
    /**
     * Camera coordinates of the in-game exit dialog's Yes and No buttons.
     */
    private static final float YES_X = 280, NO_X = 520, DIALOG_BUTTON_Y = 300;

    @Test
    public void backAsksToLeaveTheGameStopsNoResumesYesReturnsToTheMenu() {
        GameDriver game = new GameDriver().toMenu();
        GameScene scene = game.startGame(MEDIUM_Y, TIME_Y);
        assertTrue(game.resources().galleryMusic.isPlaying());

        game.back();
        assertSame(scene.confirmExitScene, scene.getChildScene());
        assertFalse(game.resources().galleryMusic.isPlaying());
        // Minute and second are separate fields, and both are saved so that a minute rollover
        // cannot hide movement.
        int minute = scene.minute, second = scene.second;
        game.advance(2);
        assertEquals("the clock stands still", second, scene.second);
        assertEquals(minute, scene.minute);

        game.tapAndSettle(NO_X, DIALOG_BUTTON_Y);
        assertFalse(scene.hasChildScene());
        assertTrue(game.resources().galleryMusic.isPlaying());
        game.advance(1.5f);
        // 1.5 s is more than a second, so a running clock must change at least one of the two
        // fields.
        assertTrue("the clock runs again", scene.second != second || scene.minute != minute);

        game.back();
        game.tapAndSettle(YES_X, DIALOG_BUTTON_Y);
        assertEquals(SceneType.SCENE_MENU, game.scene().getSceneType());
    }
}
