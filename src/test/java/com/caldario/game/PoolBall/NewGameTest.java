/*
 * Walks a new game from the menu. Play opens the game scene with the level dialog as its child,
 * and a level swaps in the mode dialog. Time mode at medium starts a five-minute countdown over a
 * racked table at rest. The test then leaves through the exit dialog and starts a hard strokes
 * game, which allows 15 strokes.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.HARD_Y;
import static com.caldario.game.PoolBall.GameDriver.MEDIUM_Y;
import static com.caldario.game.PoolBall.GameDriver.MENU_Y;
import static com.caldario.game.PoolBall.GameDriver.PLAY_X;
import static com.caldario.game.PoolBall.GameDriver.STROKES_Y;
import static com.caldario.game.PoolBall.GameDriver.TIME_Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.caldario.game.PoolBall.manager.SceneManager.SceneType;
import com.caldario.game.PoolBall.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest {
    @Test
    public void levelAndModeDialogsThenClockOrStrokesOverARackedTable() {
        GameDriver game = new GameDriver().toMenu();

        game.tapAndSettle(PLAY_X, MENU_Y);
        GameScene scene = (GameScene) game.scene();
        assertEquals(SceneType.SCENE_GAME, scene.getSceneType());
        // The game scene is current before any choice is made; the level and mode dialogs are its
        // child scenes.
        assertSame(scene.levelSelectionScene, scene.getChildScene());

        game.tapAndSettle(400, MEDIUM_Y);
        assertSame(scene.gameSelectionScene, scene.getChildScene());
        game.tapAndSettle(400, TIME_Y);
        assertFalse(scene.hasChildScene());
        // Medium level in time mode shows 05:00.
        assertTrue(GameDriver.texts(scene).contains("05:00"));
        game.advance(2);
        assertTrue("the clock counts down", GameDriver.texts(scene).contains("04:59"));

        // Indices 1 to 16 hold the balls, with 16 as the cue ball. Positions are scaled from
        // metres to camera pixels for the bounds check.
        for (int i = 1; i <= 16; i++) {
            Vector2 p = scene.BALLS_BODY[i].getPosition().cpy().scl(scene.pxToMeterRatio);
            assertTrue("ball " + i + " on the table", p.x > 50 && p.x < 650 && p.y > 50 && p.y < 410);
            assertTrue("ball " + i + " at rest", scene.BALLS_BODY[i].getLinearVelocity().len() == 0);
            if (i < 16) {
                // Each object ball must lie more than 200 px to the right of the cue ball.
                assertTrue("ball " + i + " racked beyond the cue ball", p.x > scene.BALLS_BODY[16].getPosition().x * scene.pxToMeterRatio + 200);
            }
        }

        game.back();
        // Yes on the in-game exit dialog.
        game.tapAndSettle(280, 300);
        assertEquals(SceneType.SCENE_MENU, game.scene().getSceneType());
        scene = game.startGame(HARD_Y, STROKES_Y);
        // Hard level in strokes mode starts with 15 strokes, and the count is shown as text.
        assertEquals(15, scene.strokeCount);
        assertTrue(GameDriver.texts(scene).contains("15"));
    }
}
