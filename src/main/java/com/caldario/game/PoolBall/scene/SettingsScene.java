/*
 * Settings screen with two toggle icons, one for music and one for sound effects, placed on a
 * background that animates in. Each icon's tile shows its state, with tile 0 for on and 1 for off.
 * A release on an icon flips the tile, writes the new preference to GameOptions and pauses,
 * resumes or stops audio through SoundHandler. The starting tiles are read from GameOptions so the
 * screen matches the saved preferences. createBackground must run before createSettingsScene,
 * which attaches the icons to the background, and back returns to the menu.
 */
package com.caldario.game.PoolBall.scene;

import com.caldario.game.PoolBall.base.BaseScene;
import com.caldario.game.PoolBall.extra.GameOptions;
import com.caldario.game.PoolBall.extra.SoundHandler;
import com.caldario.game.PoolBall.manager.SceneManager;

import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class SettingsScene extends BaseScene {
    private SettingsScene self;
    private Sprite settingsBackgroundSprite;
    public AnimatedSprite soundAnimatedSprite;
    public AnimatedSprite musicAnimatedSprite;

    @Override
    public void createScene() {
        createBackground();
        createSettingsScene();
        openSettingsScene();
    }

    @Override
    public void onBackKeyPressed() {
        SceneManager.getInstance().loadMenuScene(engine);
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_SETTING;
    }

    @Override
    public void disposeScene() {
        gameActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void createBackground() {
        settingsBackgroundSprite = new Sprite(0, 0, resourceManager.backgroundSettingsSceneRegion, vertexBufferObjectManager);
        this.attachChild(settingsBackgroundSprite);
    }

    private void openSettingsScene() {
        // The modifier reads getX() right after this, so its slide runs from the camera width to 0
        // over half a second while the scale grows from 0.1 to full size.
        settingsBackgroundSprite.setPosition(camera.getWidth(), 0);
        settingsBackgroundSprite.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(.5f, .1f, 1), new MoveXModifier(.5f, settingsBackgroundSprite.getX(), 0)));
        // Centers the background using the camera size and the sprite's own size.
        settingsBackgroundSprite.setPosition(camera.getWidth() / 2 - settingsBackgroundSprite.getWidth() / 2, camera.getHeight() / 2 - settingsBackgroundSprite.getHeight() / 2);
    }

    private void createSettingsScene() {
        musicAnimatedSprite = new AnimatedSprite(0, 0, resourceManager.musicIconRegion, vertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // The click is decided before the music state changes, and it plays on release
                // only while sound effects are on.
                if (pSceneTouchEvent.isActionUp() && GameOptions.getInstance().getSoundPrefs()) {
                    SoundHandler.getInstance().playBtnClickSound();
                }
                // The current tile decides the direction, not the stored preference. Tile 0 (music
                // on) switches to off and pauses all music, and any other tile switches back on
                // and resumes music. Non-release phases change nothing but are still consumed.
                if (pSceneTouchEvent.isActionUp() && musicAnimatedSprite.getCurrentTileIndex() == 0) {
                    musicAnimatedSprite.setCurrentTileIndex(1);
                    GameOptions.getInstance().setMusicPrefs(false);
                    SoundHandler.getInstance().pauseAllMusic();
                } else if (pSceneTouchEvent.isActionUp()) {
                    musicAnimatedSprite.setCurrentTileIndex(0);
                    GameOptions.getInstance().setMusicPrefs(true);
                    SoundHandler.getInstance().resumeMusic();
                }
                return true;
            }
        };

        soundAnimatedSprite = new AnimatedSprite(0, 0, resourceManager.soundIconRegion, vertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // The preference is checked before it flips, so the click plays only when sound is
                // off, that is, when this release is turning sound on.
                if (pSceneTouchEvent.isActionUp() && !GameOptions.getInstance().getSoundPrefs()) {
                    SoundHandler.getInstance().playBtnClickSound();
                }
                // Turning sound off also stops all sound now playing, while turning it on only
                // saves the preference.
                if (pSceneTouchEvent.isActionUp() && soundAnimatedSprite.getCurrentTileIndex() == 0) {
                    soundAnimatedSprite.setCurrentTileIndex(1);
                    GameOptions.getInstance().setSoundPrefs(false);
                    SoundHandler.getInstance().stopAllSound();
                } else if (pSceneTouchEvent.isActionUp()) {
                    soundAnimatedSprite.setCurrentTileIndex(0);
                    GameOptions.getInstance().setSoundPrefs(true);
                }
                return true;
            }
        };

        // The starting tiles mirror the saved preferences, so the tile-based toggles above flip
        // from the right state on the first tap.
        if (GameOptions.getInstance().getSoundPrefs()) {
            soundAnimatedSprite.setCurrentTileIndex(0);
        } else {
            soundAnimatedSprite.setCurrentTileIndex(1);
        }

        if (GameOptions.getInstance().getMusicPrefs()) {
            musicAnimatedSprite.setCurrentTileIndex(0);
        } else {
            musicAnimatedSprite.setCurrentTileIndex(1);
        }

        this.registerTouchArea(musicAnimatedSprite);
        this.registerTouchArea(soundAnimatedSprite);

        setSettingsComponentPosition();
        settingsBackgroundSprite.attachChild(musicAnimatedSprite);
        settingsBackgroundSprite.attachChild(soundAnimatedSprite);
    }

    private void setSettingsComponentPosition() {
        // These coordinates are relative to the background sprite, since the icons are attached to
        // it.
        musicAnimatedSprite.setPosition(165, 223);
        soundAnimatedSprite.setPosition(610, 223);
    }
}
