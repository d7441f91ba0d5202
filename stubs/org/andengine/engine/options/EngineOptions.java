// Stand-in for AndEngine's EngineOptions, written for this project: the camera and the audio and
// render switches the game sets.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {
    private final Camera mCamera;
    private final AudioOptions mAudioOptions = new AudioOptions();
    private final RenderOptions mRenderOptions = new RenderOptions();

    /**
     * Only the camera is kept, and the fullscreen, orientation and resolution policy arguments are
     * ignored, whereas AndEngine's EngineOptions stores them.
     */
    public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, FillResolutionPolicy pResolutionPolicy, Camera pCamera) {
        mCamera = pCamera;
    }

    public Camera getCamera() { return mCamera; }

    public AudioOptions getAudioOptions() { return mAudioOptions; }

    public RenderOptions getRenderOptions() { return mRenderOptions; }

    public static class AudioOptions {
        private boolean mNeedsMusic, mNeedsSound;

        public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
            mNeedsMusic = pNeedsMusic;
            return this;
        }

        public AudioOptions setNeedsSound(boolean pNeedsSound) {
            mNeedsSound = pNeedsSound;
            return this;
        }
    }

    public static class RenderOptions {
        private boolean mDithering;

        public RenderOptions setDithering(boolean pDithering) {
            mDithering = pDithering;
            return this;
        }
    }
}
