package com.caldario.game.PoolBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.caldario.game.PoolBall.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashThenInterstitialThenMenuWithMusic() {
        GameDriver game = new GameDriver();
        assertEquals(SceneType.SCENE_SPLASH, game.scene().getSceneType());
        assertEquals(View.INVISIBLE, game.activity.adView.getVisibility());
        assertTrue("the interstitial loads while the splash shows", game.activity.isAdLoaded);

        assertEquals(Arrays.asList(SceneType.SCENE_SPLASH, SceneType.SCENE_AD, SceneType.SCENE_MENU),
                game.advanceRecordingScenes(GameActivity.splashTime + 1));
        assertEquals(View.VISIBLE, game.activity.adView.getVisibility());
        assertFalse("the interstitial was shown and closed", game.activity.interstitial.isLoaded());
        assertFalse(game.activity.isAdLoaded);
        assertTrue(game.resources().menuMusic.isPlaying());
    }
}
