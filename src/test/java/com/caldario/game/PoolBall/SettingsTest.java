/*
 * Checks the settings screen's music and sound toggles. Each tap flips a boolean in the game's
 * shared preferences and switches the icon between tile 0 (on) and tile 1 (off). The music toggle
 * also stops or starts the menu music. Reopening settings shows the stored values.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.MENU_Y;
import static com.caldario.game.PoolBall.GameDriver.SETTINGS_X;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldario.game.PoolBall.manager.SceneManager.SceneType;
import com.caldario.game.PoolBall.scene.SettingsScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Camera coordinates of the music and sound icons.
     */
    private static final float MUSIC_X = 215, SOUND_X = 660, ICON_Y = 273;

    @Test
    public void togglesAreStoredShownAndActOnTheMusic() {
        GameDriver game = new GameDriver().toMenu();
        // The game's preferences file. Each getBoolean below passes the opposite of the expected
        // value as its default, so a missing key fails the check.
        SharedPreferences prefs = game.activity.getSharedPreferences("GAME_SNOOKER_POWERED_BY_FunByte_Games", Context.MODE_PRIVATE);

        game.tapAndSettle(SETTINGS_X, MENU_Y);
        SettingsScene settings = (SettingsScene) game.scene();
        assertEquals(SceneType.SCENE_SETTING, settings.getSceneType());
        // Both toggles start on, shown as tile 0.
        assertEquals(0, settings.musicAnimatedSprite.getCurrentTileIndex());
        assertEquals(0, settings.soundAnimatedSprite.getCurrentTileIndex());

        game.tap(MUSIC_X, ICON_Y);
        // Turning music off stores false, shows tile 1 and stops the menu music at once.
        assertFalse(prefs.getBoolean("music", true));
        assertEquals(1, settings.musicAnimatedSprite.getCurrentTileIndex());
        assertFalse(game.resources().menuMusic.isPlaying());

        game.tap(MUSIC_X, ICON_Y);
        assertTrue(prefs.getBoolean("music", false));
        assertEquals(0, settings.musicAnimatedSprite.getCurrentTileIndex());
        assertTrue(game.resources().menuMusic.isPlaying());

        game.tap(SOUND_X, ICON_Y);
        assertFalse(prefs.getBoolean("sound", true));
        assertEquals(1, settings.soundAnimatedSprite.getCurrentTileIndex());

        // Settings is opened again after the menu, and its icons must match the stored values:
        // music on, sound off.
        game.back();
        assertEquals(SceneType.SCENE_MENU, game.scene().getSceneType());
        game.tapAndSettle(SETTINGS_X, MENU_Y);
        settings = (SettingsScene) game.scene();
        assertEquals(0, settings.musicAnimatedSprite.getCurrentTileIndex());
        assertEquals(1, settings.soundAnimatedSprite.getCurrentTileIndex());
    }
}
