/*
 * Wins an easy timed game by moving balls 1 to 15 onto the pocket sensors after the first shot,
 * then checks the result scene and retry. The game must reach the finish scene within 30 s and
 * record a win with 15 balls sunk. After 0.6 s the result background shows its first child, while
 * its third child reads " 15" but is hidden. Tapping retry builds a new GameScene that opens with
 * its level selection scene as child.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.EASY_Y;
import static com.caldario.game.PoolBall.GameDriver.GO_X;
import static com.caldario.game.PoolBall.GameDriver.GO_Y;
import static com.caldario.game.PoolBall.GameDriver.TIME_Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.caldario.game.PoolBall.extra.TempStore;
import com.caldario.game.PoolBall.manager.SceneManager.SceneType;
import com.caldario.game.PoolBall.scene.GameScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WinAndRetryTest {
    /**
     * Retry button position, in the same pixel coordinates the touch helper uses for GO.
     */
    private static final float RETRY_X = 695, RETRY_Y = 420;
    /** Pocket sensor centres in pixels. */
    private static final float[][] POCKETS = { { 77, 77 }, { 350, 65 }, { 622, 79 }, { 75, 385 }, { 350, 395 }, { 622, 383 } };

    @Test
    public void allObjectBallsPocketedWinsAndRetryStartsANewGame() {
        GameDriver game = new GameDriver().toMenu();
        GameScene scene = game.startGame(EASY_Y, TIME_Y);

        game.touch(MotionEvent.ACTION_DOWN, GO_X, GO_Y);
        // Half a second covers the 450 ms cue animation, so the strike has happened and a shot is
        // under way before the balls are moved.
        game.advance(0.5f);
        // i % 6 spreads the fifteen balls over the six sensors, several per pocket: for example,
        // ball 7 goes to 7 % 6 = 1, the sensor at (350, 65), and balls 6 and 12 go to index 0.
        for (int i = 1; i <= 15; i++) {
            float[] pocket = POCKETS[i % POCKETS.length];
            // Pixel centres are divided by 32 to give physics-world units, so (350, 65) becomes
            // about (10.94, 2.03).
            scene.BALLS_BODY[i].setTransform(pocket[0] / 32f, pocket[1] / 32f, 0);
        }

        assertTrue(game.advanceUntil(() -> game.scene().getSceneType() == SceneType.SCENE_FINISH, 30));
        assertTrue(TempStore.getInstance().getGameWinStatus());
        assertEquals(15, TempStore.getInstance().getSinkCount());
        game.advance(0.6f);
        Sprite background = (Sprite) game.scene().getChildByIndex(0);
        assertSame(game.resources().backgroundResultSceneRegion, background.getTextureRegion());
        Text sinkCount = (Text) background.getChildByIndex(2);
        assertEquals(" 15", sinkCount.getText().toString());
        assertFalse("the win screen hides the sink count", sinkCount.isVisible());
        assertTrue(((Text) background.getChildByIndex(0)).isVisible());

        game.tapAndSettle(RETRY_X, RETRY_Y);
        GameScene retried = (GameScene) game.scene();
        assertNotSame(scene, retried);
        assertSame(retried.levelSelectionScene, retried.getChildScene());
    }
}
