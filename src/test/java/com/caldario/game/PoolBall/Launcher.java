package com.caldario.game.PoolBall;

import android.view.View;

import com.caldario.game.PoolBall.manager.SceneManager;
import com.caldario.game.PoolBall.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts GameActivity as the host does and prints each scene as it is shown, with the banner's
 * state, until the menu shows. Run on request only (see README), not by the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() {
        GameDriver game = new GameDriver();
        SceneType shown = null;
        for (int ms = 0; ms <= 10_000 && shown != SceneType.SCENE_MENU; ms += 10) {
            SceneType current = SceneManager.getInstance().getCurrentSceneType();
            if (current != shown) {
                shown = current;
                System.out.println("scene: " + current + ", banner visible: "
                        + (game.activity.adView.getVisibility() == View.VISIBLE));
            }
            game.advance(0.01f);
        }
    }
}
