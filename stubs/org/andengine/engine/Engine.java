// Stand-in for AndEngine's Engine, written for this project. Frames come from a Handler on the main
// looper with the elapsed time taken from SystemClock; each frame runs the queued runnables, the
// engine's update handlers, the current scene and the camera. Touches on the surface view are
// scaled to the camera and given to the current scene. Nothing is rendered.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;

public class Engine implements View.OnTouchListener {
    private final EngineOptions mEngineOptions;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private final List<Runnable> mUpdateThreadRunnables = new ArrayList<>();
    /**
     * The music and sound managers are always created here, whatever the audio switches in
     * EngineOptions say. AndEngine's Engine creates them only when the options ask for music or
     * sound, and otherwise its getters throw.
     */
    private final MusicManager mMusicManager = new MusicManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final long mFrameMillis;
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float secondsElapsed = (now - mLastTick) / 1000f;
            mLastTick = now;
            onUpdate(secondsElapsed);
            if (mRunning) {
                mHandler.postDelayed(this, mFrameMillis);
            }
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        // A plain Engine here runs at a fixed 60 frames a second. AndEngine's Engine does not cap
        // its frame rate; only LimitedFPSEngine does.
        this(pEngineOptions, 60);
    }

    protected Engine(EngineOptions pEngineOptions, int pFramesPerSecond) {
        mEngineOptions = pEngineOptions;
        mFrameMillis = Math.max(1, 1000 / pFramesPerSecond);
    }

    public synchronized void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(mFrame, mFrameMillis);
        }
    }

    public synchronized void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mFrame);
    }

    public boolean isRunning() { return mRunning; }

    public Camera getCamera() { return mEngineOptions.getCamera(); }

    public void setScene(Scene pScene) { mScene = pScene; }

    public MusicManager getMusicManager() { return mMusicManager; }

    public SoundManager getSoundManager() { return mSoundManager; }

    public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.remove(pUpdateHandler);
    }

    /** Runs the runnable at the start of the next update. */
    public void runOnUpdateThread(Runnable pRunnable) {
        mUpdateThreadRunnables.add(pRunnable);
    }

    protected void onUpdate(float pSecondsElapsed) {
        List<Runnable> runnables = new ArrayList<>(mUpdateThreadRunnables);
        mUpdateThreadRunnables.clear();
        for (Runnable runnable : runnables) {
            runnable.run();
        }
        for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) {
            if (mUpdateHandlers.contains(handler)) {
                handler.onUpdate(pSecondsElapsed);
            }
        }
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
        getCamera().onUpdate(pSecondsElapsed);
    }

    @Override
    public boolean onTouch(View pView, MotionEvent pEvent) {
        if (mScene == null || pView.getWidth() == 0 || pView.getHeight() == 0) {
            return false;
        }
        Camera camera = getCamera();
        float x = camera.getXMin() + pEvent.getX() * camera.getWidth() / pView.getWidth();
        float y = camera.getYMin() + pEvent.getY() * camera.getHeight() / pView.getHeight();
        mScene.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), x, y));
        return true;
    }
}
