// Stand-in for AndEngine's Music, written for this project: keeps the playback state (playing, paused,
// looping, volume, released); no sound is played.
package org.andengine.audio.music;

public class Music {
    private boolean mPlaying, mPaused, mLooping, mReleased;
    private float mVolume = 1;
    private int mPositionMillis;

    public void play() {
        if (!mReleased) {
            mPlaying = true;
            mPaused = false;
        }
    }

    public void pause() {
        if (mPlaying) {
            mPlaying = false;
            mPaused = true;
        }
    }

    public void resume() {
        if (mPaused) {
            play();
        }
    }

    public void stop() {
        mPlaying = false;
        mPaused = false;
        mPositionMillis = 0;
    }

    public void seekTo(int pMilliseconds) { mPositionMillis = pMilliseconds; }

    public void release() {
        stop();
        mReleased = true;
    }

    public boolean isPlaying() { return mPlaying; }

    public void setLooping(boolean pLooping) { mLooping = pLooping; }

    public void setVolume(float pVolume) { mVolume = pVolume; }
}
