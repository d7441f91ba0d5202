/*
 * With isAdLoaded cleared, the game still goes from splash through the ad scene to the menu within
 * 0.2 s past splashTime. The interstitial stays loaded, so show(), which clears it, was never
 * called, and menu music plays as usual.
 */
package com.caldario.game.PoolBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldario.game.PoolBall.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartWithoutAdTest {
    @Test
    public void withNoInterstitialLoadedTheAdSceneGoesStraightToTheMenu() {
        GameDriver game = new GameDriver();
        game.activity.isAdLoaded = false;

        assertEquals(Arrays.asList(SceneType.SCENE_SPLASH, SceneType.SCENE_AD, SceneType.SCENE_MENU),
                game.advanceRecordingScenes(GameActivity.splashTime + 0.2f));
        assertTrue("the interstitial was never shown", game.activity.interstitial.isLoaded());
        assertTrue(game.resources().menuMusic.isPlaying());
    }
}
