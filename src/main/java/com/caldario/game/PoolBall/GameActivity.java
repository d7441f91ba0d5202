/*
 * Runs the pool game's AndEngine engine inside a layout that also holds a banner ad view, and ties
 * engine setup, resource loading and scene changes to the engine's lifecycle callbacks.
 * onCreateEngineOptions builds the camera and starts loading an interstitial. onCreateResources
 * then prepares ResourceManager, which the later callbacks reach through getInstance.
 * onCreateScene shows the splash, and onPopulateScene loads the rest and starts a timer that shows
 * the banner and switches to the ad scene. Pause, resume and focus changes update isGamePaused and
 * pause or resume sound, and closing the interstitial is forwarded to adStatusListener.
 */
package com.caldario.game.PoolBall;

import android.content.Context;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.caldario.game.PoolBall.extra.AdStatusListener;
import com.caldario.game.PoolBall.extra.GameOptions;
import com.caldario.game.PoolBall.extra.SoundHandler;
import com.caldario.game.PoolBall.manager.ResourceManager;
import com.caldario.game.PoolBall.manager.SceneManager;
import com.caldario.pool.R;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.LayoutGameActivity;

public class GameActivity extends LayoutGameActivity {

    /**
     * Seconds the splash stays up before the timer in onPopulateScene fires; it is public static,
     * so other code can change it before that callback runs.
     */
    public static float splashTime = 3.0F;
    /**
     * Camera size in scene units; FillResolutionPolicy stretches this 800x480 area to fill the
     * whole screen.
     */
    private float CAMERA_HEIGHT = 480.0F;
    private float CAMERA_WIDTH = 800.0F;
    public AdView adView;
    public InterstitialAd interstitial;
    public Vibrator v;
    /**
     * Cleared at the start of every loadAd and set by the listener's onAdLoaded; showInterstitial
     * checks interstitial.isLoaded() rather than this flag.
     */
    public boolean isAdLoaded = false;
    /**
     * Gets onAdClosed when the interstitial is dismissed; while null, nobody is notified.
     */
    public AdStatusListener adStatusListener = null;
    public boolean isGamePaused = false;
    public DisplayMetrics displayMetrics;
    private BoundCamera camera;

    public GameActivity() {
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Runs first because later callbacks read its preferences, for example getMusicPrefs in
        // onWindowFocusChanged.
        GameOptions.getInstance().initGameData(this);
        // The interstitial must exist before loadAd, which uses it without a null check.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        loadAd();
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // This anonymous camera stores its own chase entity, and updateChaseEntity centers the
        // view on it.
        camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT) {
            private IEntity mChaseEntity;

            @Override
            public void setChaseEntity(IEntity pChaseEntity) {
                mChaseEntity = pChaseEntity;
            }

            @Override
            public void updateChaseEntity() {
                if (this.mChaseEntity != null) {
                    float[] centerCoordinate = this.mChaseEntity.getSceneCenterCoordinates();
                    // Centers on the entity's scene center with y lowered by a fixed small
                    // constant; with no chase entity set, the camera stays where it is.
                    this.setCenter(centerCoordinate[0],
                            centerCoordinate[1] - 0.018798828F);
                }
            }
        };
        EngineOptions engineOption = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), camera);
        engineOption.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
        engineOption.getRenderOptions().setDithering(true);
        return engineOption;
    }

    public void setAdStatusListener(AdStatusListener listener) {
        this.adStatusListener = listener;
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
        // Must run before any ResourceManager.getInstance() call in onCreateScene or
        // onPopulateScene, which need the engine, camera and buffer manager passed here.
        ResourceManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
       
        v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // The engine moves on to onCreateScene only after this callback is called.
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
            throws Exception {
        ResourceManager.getInstance().loadFontResources();
        SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
    }

    @Override
    public void onPopulateScene(Scene pScene,
                                OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
        ResourceManager.getInstance().loadFontResources();
        ResourceManager.getInstance().loadMenuSceneResources();
        ResourceManager.getInstance().loadGameSceneResources();
        ResourceManager.getInstance().loadAudios();
        // One-shot timer: after splashTime seconds it unregisters itself so it does not fire
        // again, then shows the banner and switches to the ad scene.
        mEngine.registerUpdateHandler(new TimerHandler(splashTime, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                showBanner();
                SceneManager.getInstance().createAdScene(mEngine);
            }
        }));
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }


    @Override
    public int getLayoutID() {
        return R.layout.game_layout;
    }

    @Override
    public int getRenderSurfaceViewID() {
        return R.id.SurfaceViewId;
    }

    @Override
    public Engine onCreateEngine(EngineOptions options) {
        // Caps engine updates at 60 per second.
        return new LimitedFPSEngine(options, 60);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the current scene only while the engine runs, and true consumes it; every
        // other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && mEngine.isRunning()) {
            SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Game scene resources are unloaded before super.onDestroy, and System.exit then ends the
        // whole process.
        ResourceManager.getInstance().unloadGameSceneResources();
        super.onDestroy();
        System.exit(0);
    }


    @Override
    public synchronized void onResume() {
        super.onResume();
        isGamePaused = false;
    }

    @Override
    public void onPause() {
        // The flag is set before sound is paused, then super.onPause runs last.
        isGamePaused = true;
        SoundHandler.getInstance().pauseAllSound();
        SoundHandler.getInstance().pauseAllMusic();
        super.onPause();
    }

    @Override
    public void onSetContentView() {
        super.onSetContentView();
        adView = (AdView) this.findViewById(R.id.adView);
        // 0x00000000 is fully transparent ARGB, so the game surface shows behind the banner.
        adView.setBackgroundColor(0x00000000); // transparent
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner loads now but stays hidden until the splash timer calls showBanner.
        hideBanner();
    }

    @Override
    public synchronized void onWindowFocusChanged(boolean windowHasFocus) {
        super.onWindowFocusChanged(windowHasFocus);
        // Regaining focus resumes music only if the music preference is on; losing focus pauses
        // everything, as onPause does.
        if (windowHasFocus) {
            isGamePaused = false;
            if (GameOptions.getInstance().getMusicPrefs()) {
                SoundHandler.getInstance().resumeMusic();
            }
        } else {
            isGamePaused = true;
            SoundHandler.getInstance().pauseAllSound();
            SoundHandler.getInstance().pauseAllMusic();
        }
    }

    public void loadAd() {
        isAdLoaded = false;
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
        // The listener is attached after loadAd is called, and each loadAd call installs a fresh
        // listener in place of the old one.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isAdLoaded = true;
            }

            @Override
            public void onAdClosed() {
                if (adStatusListener != null)
                    adStatusListener.onAdClosed();
                super.onAdClosed();
            }
        });

    }

    public void showInterstitial() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Checked on the UI thread; if no ad is loaded, nothing is shown and no new load
                // starts here.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        });
    }

    public void showBanner() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Only an INVISIBLE banner is switched on, so a GONE banner stays as it is.
                if (adView.getVisibility() == View.INVISIBLE) {
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    public void hideBanner() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Only a VISIBLE banner is hidden; other states are left untouched.
                if (adView.getVisibility() == View.VISIBLE) {
                    adView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
