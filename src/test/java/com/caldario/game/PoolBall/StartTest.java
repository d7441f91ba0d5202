/*
 * Follows app start from the splash scene. While the splash shows, the banner view is invisible
 * and an interstitial has already loaded. Running past splashTime moves through the ad scene to
 * the menu; by then the banner is visible, the interstitial has been shown and closed, and menu
 * music plays. The second test starts the splash text animation by hand and checks at half of
 * spendTime that the text and its shadow have scaled alike.
 */
package com.caldario.game.PoolBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.caldario.game.PoolBall.manager.SceneManager.SceneType;
import com.caldario.game.PoolBall.scene.SplashScene;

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

        // One second past splashTime is enough for splash, ad and menu to follow one another in
        // exactly that order.
        assertEquals(Arrays.asList(SceneType.SCENE_SPLASH, SceneType.SCENE_AD, SceneType.SCENE_MENU),
                game.advanceRecordingScenes(GameActivity.splashTime + 1));
        assertEquals(View.VISIBLE, game.activity.adView.getVisibility());
        assertFalse("the interstitial was shown and closed", game.activity.interstitial.isLoaded());
        assertFalse(game.activity.isAdLoaded);
        assertTrue(game.resources().menuMusic.isPlaying());
    }

    @Test
    public void theSplashShowsItsCoverAndGrowsTextAndShadowAlike() {
        GameDriver game = new GameDriver();
        SplashScene splash = (SplashScene) game.scene();
        assertSame(splash, splash.blackCover.getParent());

        splash.showSplashText();
        game.advance(SplashScene.spendTime / 2);
        assertTrue(splash.splashTxt.isVisible());
        assertEquals("halfway from 0.1 to 0.5", 0.3f, splash.splashTxt.getScaleX(), 0.03f);
        assertEquals(splash.splashTxt.getScaleX(), splash.splashTxtShadow.getScaleX(), 0.02f);
    }
}
