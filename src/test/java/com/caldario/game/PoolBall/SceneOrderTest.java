/*
 * Checks that how the menu opens depends on the scene left, which SceneManager.lastSceneType
 * records. From settings or a game, the menu background starts far to the left and slides in. From
 * help, it starts at x 0. menuBackgroundStartX runs the leaving action, waits for the menu and
 * reads its first child's x.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.EASY_Y;
import static com.caldario.game.PoolBall.GameDriver.HELP_X;
import static com.caldario.game.PoolBall.GameDriver.MENU_Y;
import static com.caldario.game.PoolBall.GameDriver.SETTINGS_X;
import static com.caldario.game.PoolBall.GameDriver.TIME_Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldario.game.PoolBall.manager.SceneManager;
import com.caldario.game.PoolBall.manager.SceneManager.SceneType;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneOrderTest {
    /** Leaves the current scene and returns where the menu's background is within 50 ms of the menu showing. */
    private static float menuBackgroundStartX(GameDriver game, Runnable leave) {
        leave.run();
        assertTrue(game.advanceUntil(() -> game.scene().getSceneType() == SceneType.SCENE_MENU, 1));
        // advanceUntil polls every 50 ms, so this x is read while any slide has barely started.
        return ((Entity) game.scene().getChildByIndex(0)).getX();
    }

    @Test
    public void theSceneLeftDecidesHowTheMenuOpens() {
        GameDriver game = new GameDriver().toMenu();
        SceneManager scenes = SceneManager.getInstance();

        game.tapAndSettle(SETTINGS_X, MENU_Y);
        // lastSceneType holds the scene shown before the current one, so opening settings from the
        // menu records the menu.
        assertEquals(SceneType.SCENE_MENU, scenes.lastSceneType);
        // An x below -600 means the background starts off screen to the left.
        assertTrue("from settings the menu slides in from the left", menuBackgroundStartX(game, game::pressBack) < -600);
        assertEquals(SceneType.SCENE_SETTING, scenes.lastSceneType);

        // One second lets the menu's slide finish before the next button is tapped.
        game.advance(1);
        game.tapAndSettle(HELP_X, MENU_Y);
        assertEquals("from help it stands still", 0, menuBackgroundStartX(game, game::pressBack), 0);
        assertEquals(SceneType.SCENE_HELP, scenes.lastSceneType);

        game.advance(1);
        game.startGame(EASY_Y, TIME_Y);
        assertEquals(SceneType.SCENE_MENU, scenes.lastSceneType);
        game.back();
        // The game is left by tapping Yes on its exit dialog.
        assertTrue("from a game it slides in", menuBackgroundStartX(game, () -> game.tap(280, 300)) < -600);
        assertEquals(SceneType.SCENE_GAME, scenes.lastSceneType);
    }
}
