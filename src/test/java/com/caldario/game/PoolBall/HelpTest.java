/*
 * Checks that the menu's Help button opens the help scene and that the back key returns to the
 * menu.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.HELP_X;
import static com.caldario.game.PoolBall.GameDriver.MENU_Y;
import static org.junit.Assert.assertEquals;

import com.caldario.game.PoolBall.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Test
    public void helpButtonOpensHelpAndBackReturnsToTheMenu() {
        GameDriver game = new GameDriver().toMenu();

        game.tapAndSettle(HELP_X, MENU_Y);
        assertEquals(SceneType.SCENE_HELP, game.scene().getSceneType());

        // back waits 0.7 s, so the scene switch completes before the check.
        game.back();
        assertEquals(SceneType.SCENE_MENU, game.scene().getSceneType());
    }
}
