// Stand-in for AndEngine's Sound, written for this project: keeps its state (playing, volume,
// released); no sound is played.
package org.andengine.audio.sound;

public class Sound {
    private boolean mPlaying, mReleased;
    private float mVolume = 1;

    public void play() {
        mPlaying = !mReleased;
    }

    public void stop() { mPlaying = false; }

    public void release() {
        mPlaying = false;
        mReleased = true;
    }

    public boolean isLoaded() { return !mReleased; }

    public void setVolume(float pVolume) { mVolume = pVolume; }
}
