/*
 * Checks GameOptions against stored values. A first initGameData gives sound and music on and a
 * high score of 0. Values set afterwards come back unchanged after a second initGameData, so init
 * has to read what is already stored rather than write the defaults again.
 */
package com.caldario.game.PoolBall.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldario.game.PoolBall.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOptionsTest {
    @Test
    public void defaultsOnFirstRunThenStoredValuesSurviveAnotherStart() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).get();
        GameOptions options = GameOptions.getInstance();
        options.initGameData(activity);
        assertTrue(options.getSoundPrefs());
        assertTrue(options.getMusicPrefs());
        assertEquals(0, options.getHighScorePrefs());

        options.setMusicPrefs(false);
        options.setSoundPrefs(false);
        options.setHighScorePrefs(120);
        options.initGameData(activity);
        assertFalse("stored values are kept", options.getMusicPrefs());
        assertFalse(options.getSoundPrefs());
        assertEquals(120, options.getHighScorePrefs());
    }
}
