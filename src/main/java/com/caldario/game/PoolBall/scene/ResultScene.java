/*
 * Shows the end-of-game results screen. It picks a win or loss background from the shared
 * TempStore state and overlays the total hit, pocket hit and sink counts read from that same
 * store. It also adds a retry button that starts a new game scene. createScene builds an
 * interstitial ad object, then the background with its counts, then the retry button, and then
 * starts the opening animation. The background must exist before the retry button and the
 * animation, since the button is attached to it and the animation moves it. Pressing back returns
 * to the menu.
 */
package com.caldario.game.PoolBall.scene;

import com.google.android.gms.ads.InterstitialAd;
import com.caldario.game.PoolBall.base.BaseScene;
import com.caldario.game.PoolBall.extra.GameOptions;
import com.caldario.game.PoolBall.extra.SoundHandler;
import com.caldario.game.PoolBall.extra.TempStore;
import com.caldario.game.PoolBall.manager.SceneManager;

import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class ResultScene extends BaseScene {
    private Sprite backgroundResultScene;
    private Text totalHitCountText;
    private Text pocketHitCountText;
    private Text sinkCountText;
    private Sprite retrySprite;
    private InterstitialAd interstitial;

    @Override
    public void createScene() {
        createAd();
        createBackground();
        createResultScene();
        openResultScene();
    }

    @Override
    public void onBackKeyPressed() {
        SceneManager.getInstance().loadMenuScene(engine);
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_FINISH;
    }

    @Override
    public void disposeScene() {
        gameActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    private void createAd() {
        String ad_id = "YOUR_AD_UNIT_ID";
        interstitial = new InterstitialAd(gameActivity);
        interstitial.setAdUnitId(ad_id);
    }

    private void createBackground() {
        if (TempStore.getInstance().getGameWinStatus()) {
            backgroundResultScene = new Sprite(0, 0, resourceManager.backgroundResultSceneRegion, vertexBufferObjectManager);
        } else {
            backgroundResultScene = new Sprite(0, 0, resourceManager.backgroundResultSceneRegion2, vertexBufferObjectManager);
        }

        // Each text is built with room for 10 characters, so the leading space plus the count's
        // digits has to fit in that capacity.
        totalHitCountText = new Text(0, 0, resourceManager.font, " ", 10, vertexBufferObjectManager);
        pocketHitCountText = new Text(0, 0, resourceManager.font, " ", 10, vertexBufferObjectManager);
        sinkCountText = new Text(0, 0, resourceManager.font, " ", 10, vertexBufferObjectManager);

        // The counts come straight from the shared TempStore, so they show whatever the finished
        // game left there.
        totalHitCountText.setText(" " + TempStore.getInstance().getTotalHitCount());
        pocketHitCountText.setText(" " + TempStore.getInstance().getPocketHitCount());
        sinkCountText.setText(" " + TempStore.getInstance().getSinkCount());

        // These positions are relative to the background sprite, because the texts are attached to
        // it below, so they slide and scale along with it.
        totalHitCountText.setPosition(455, 215);
        pocketHitCountText.setPosition(455, 250);
        sinkCountText.setPosition(455, 290);

        totalHitCountText.setScale(0.7f);
        pocketHitCountText.setScale(0.7f);
        sinkCountText.setScale(0.7f);

        backgroundResultScene.attachChild(totalHitCountText);
        backgroundResultScene.attachChild(pocketHitCountText);
        backgroundResultScene.attachChild(sinkCountText);

        // On a win the sink count is hidden and only the two hit counts stay visible.
        if (TempStore.getInstance().getGameWinStatus()) {
            sinkCountText.setVisible(false);
        }

        this.attachChild(backgroundResultScene);
    }

    private void createResultScene() {
        retrySprite = new Sprite(0, 0, resourceManager.retryRegion, vertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Every touch phase is consumed so the press is not passed on, but only the
                // release plays the click (when sound is enabled) and restarts the game.
                if (!pSceneTouchEvent.isActionUp()) {
                    return true;
                }
                if (GameOptions.getInstance().getSoundPrefs())
                    SoundHandler.getInstance().playBtnClickSound();
                SceneManager.getInstance().loadGameScene(engine);
                return true;
            }

        };

        this.registerTouchArea(retrySprite);
        setResultSceneComponentPosition();
        backgroundResultScene.attachChild(retrySprite);
    }

    private void setResultSceneComponentPosition() {
        // Places the button at the bottom-right with a 30-pixel margin from the camera size. For
        // example, an 800x480 camera and a 100x50 button give (670, 400), in the background's
        // coordinates because the button is attached there.
        retrySprite.setPosition(camera.getWidth() - retrySprite.getWidth() - 30, camera.getHeight() - retrySprite.getHeight() - 30);
    }

    private void openResultScene() {
        // getY() is read after this move, so the slide starts at the camera height, just below the
        // screen, and ends at 0 over half a second while the scale grows from 0.1 to full size.
        backgroundResultScene.setPosition(0, camera.getHeight());
        backgroundResultScene.registerEntityModifier(new ParallelEntityModifier(new MoveYModifier(.5f, backgroundResultScene.getY(), 0), new ScaleModifier(.5f, .1f, 1)));
    }


}
