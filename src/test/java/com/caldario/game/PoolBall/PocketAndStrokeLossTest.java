/*
 * Plays one shot in a hard strokes game with no strokes left. An object ball and the cue ball are
 * pocketed by moving their bodies onto pocket sensors. Ball 2's body must be destroyed and the cue
 * ball must return to its start. The used last stroke ends the game in a lost finish scene.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.GO_X;
import static com.caldario.game.PoolBall.GameDriver.GO_Y;
import static com.caldario.game.PoolBall.GameDriver.HARD_Y;
import static com.caldario.game.PoolBall.GameDriver.STROKES_Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.caldario.game.PoolBall.extra.TempStore;
import com.caldario.game.PoolBall.manager.SceneManager.SceneType;
import com.caldario.game.PoolBall.scene.GameScene;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PocketAndStrokeLossTest {
    /** Centres of the top-left and bottom-left pocket sensors, in metres. */
    private static final float TOP_LEFT = 77 / 32f, BOTTOM_LEFT_X = 75 / 32f, BOTTOM_LEFT_Y = 385 / 32f;

    @Test
    public void pocketedBallsAreCountedTheCueBallComesBackAndTheLastStrokeLoses() {
        GameDriver game = new GameDriver().toMenu();
        GameScene scene = game.startGame(HARD_Y, STROKES_Y);
        // With no strokes left after this shot, the game must end once play settles.
        scene.strokeCount = 0;
        // Start position in metres, for comparison with where the cue ball comes back.
        float cueBallStartX = scene.BALLS_BODY[16].getPosition().x, cueBallStartY = scene.BALLS_BODY[16].getPosition().y;
        // Body count before pocketing, to show that sinking ball 2 destroys exactly one body.
        int bodies = scene.physicsWorld.getBodyCount();

        game.touch(MotionEvent.ACTION_DOWN, GO_X, GO_Y);
        game.advance(0.5f);
        scene.BALLS_BODY[2].setTransform(TOP_LEFT, TOP_LEFT, 0);
        // Half a second into the shot, the two bodies are moved straight onto sensors instead of
        // being aimed there.
        scene.BALLS_BODY[16].setTransform(BOTTOM_LEFT_X, BOTTOM_LEFT_Y, 0);
        game.advance(0.5f);
        assertTrue(scene.isBallRemoved[2]);
        assertEquals("the pocketed ball's body is gone", bodies - 1, scene.physicsWorld.getBodyCount());
        // The body count drops by one only, so the pocketed cue ball's body is kept for its
        // return.
        assertTrue("the cue ball is down", scene.isBallRemoved[16]);

        assertTrue(game.advanceUntil(() -> scene.isGoBtnEnabled, 30));
        // The cue ball must be back within 0.1 m of its start once Go is enabled again.
        assertEquals(cueBallStartX, scene.BALLS_BODY[16].getPosition().x, 0.1);
        assertEquals(cueBallStartY, scene.BALLS_BODY[16].getPosition().y, 0.1);
        assertFalse(scene.isBallRemoved[16]);

        assertTrue(game.advanceUntil(() -> game.scene().getSceneType() == SceneType.SCENE_FINISH, 3));
        assertFalse(TempStore.getInstance().getGameWinStatus());
        game.advance(0.6f);
        // After 0.6 s of the finish scene's animation, its three texts each read " 1", with a
        // leading space.
        assertEquals(Arrays.asList(" 1", " 1", " 1"), GameDriver.texts(game.scene()));
        // The first child is the background sprite, which uses backgroundResultSceneRegion2 after
        // this loss.
        assertSame(game.resources().backgroundResultSceneRegion2, ((Sprite) game.scene().getChildByIndex(0)).getTextureRegion());

        game.back();
        // Back on the finish scene goes straight to the menu, with no dialog.
        assertEquals(SceneType.SCENE_MENU, game.scene().getSceneType());
    }
}
