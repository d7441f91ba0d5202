/*
 * Drives the countdown by hand, then lets it run out. With scene updates ignored, each updateTime
 * call shows the clock and counts it down one second, borrowing a minute at zero. With updates
 * back on, the clock reaches 00:00 and the game ends in a lost finish scene.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.HARD_Y;
import static com.caldario.game.PoolBall.GameDriver.TIME_Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldario.game.PoolBall.extra.TempStore;
import com.caldario.game.PoolBall.manager.SceneManager.SceneType;
import com.caldario.game.PoolBall.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockTest {
    @Test
    public void theClockRollsOverMinutesAndPastZeroLosesTheGame() {
        GameDriver game = new GameDriver().toMenu();
        GameScene scene = game.startGame(HARD_Y, TIME_Y);
        // The hard level in time mode starts at three minutes.
        assertTrue(GameDriver.texts(scene).contains("03:00"));

        // Ignoring updates stops the scene's own timer, so only the explicit updateTime calls
        // below move the clock.
        scene.setIgnoreUpdate(true);
        scene.minute = 1;
        scene.second = 1;
        scene.updateTime();
        assertTrue(GameDriver.texts(scene).contains("01:01"));
        // updateTime shows the current fields and then counts down, so the text lags the fields by
        // one tick. After 01:01 is shown the fields hold 1:00, and this call shows 01:00 and
        // leaves 0:59.
        scene.updateTime();
        assertTrue("the whole minute shows too", GameDriver.texts(scene).contains("01:00"));
        assertEquals(0, scene.minute);
        assertEquals(59, scene.second);
        scene.updateTime();
        assertTrue(GameDriver.texts(scene).contains("00:59"));
        scene.second = 5;
        scene.updateTime();
        assertTrue(GameDriver.texts(scene).contains("00:05"));
        // With five seconds still showing, no child scene is attached.
        assertFalse(scene.hasChildScene());
        scene.setIgnoreUpdate(false);

        // Two seconds left with the timer live: after one second the game scene is still current,
        // and within four more the finish scene shows with 00:00 and a loss recorded.
        scene.minute = 0;
        scene.second = 2;
        game.advance(1);
        assertEquals(SceneType.SCENE_GAME, game.scene().getSceneType());
        assertTrue(game.advanceUntil(() -> game.scene().getSceneType() == SceneType.SCENE_FINISH, 4));
        assertTrue(GameDriver.texts(scene).contains("00:00"));
        assertFalse(TempStore.getInstance().getGameWinStatus());
    }
}
