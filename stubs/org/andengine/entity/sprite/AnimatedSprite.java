// Stand-in for AndEngine's AnimatedSprite, written for this project: shows one tile of a tiled
// region and steps through tiles by frame durations (ms) on its updates, looping or for a number
// of plays, with the listener told of start, frame changes and finish.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.Arrays;

public class AnimatedSprite extends Sprite {
    private final int mTileCount;
    private int mCurrentTileIndex;
    private long[] mFrameDurations;
    private long mLoopMillis;
    private int mLoopCount;
    private IAnimationListener mListener;
    private boolean mAnimationRunning, mAnimationStarted;
    private float mAnimationMillis;

    public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        mTileCount = pTiledTextureRegion.getTileCount();
    }

    public int getCurrentTileIndex() { return mCurrentTileIndex; }

    public void setCurrentTileIndex(int pTileIndex) { mCurrentTileIndex = pTileIndex; }

    /** Every tile in turn for the same duration, looping. */
    public void animate(long pFrameDuration) {
        long[] durations = new long[mTileCount];
        Arrays.fill(durations, pFrameDuration);
        animate(durations, -1, null);
    }

    public void animate(long[] pFrameDurations) {
        animate(pFrameDurations, -1, null);
    }

    public void animate(long[] pFrameDurations, boolean pLoop, IAnimationListener pListener) {
        animate(pFrameDurations, pLoop ? -1 : 1, pListener);
    }

    /** Plays tiles 0..n-1 pLoopCount times (forever when negative), then calls onAnimationFinished. */
    public void animate(long[] pFrameDurations, int pLoopCount, IAnimationListener pListener) {
        // The number of durations is not checked against the tile count; AndEngine's
        // AnimatedSprite throws an IllegalArgumentException when they differ.
        mFrameDurations = pFrameDurations;
        mLoopMillis = 0;
        for (long duration : pFrameDurations) {
            mLoopMillis += duration;
        }
        mLoopCount = pLoopCount;
        mListener = pListener;
        mAnimationMillis = 0;
        mAnimationStarted = false;
        mAnimationRunning = true;
        mCurrentTileIndex = 0;
    }

    public void stopAnimation() {
        mAnimationRunning = false;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (mAnimationRunning) {
            updateAnimation(pSecondsElapsed);
        }
        super.onManagedUpdate(pSecondsElapsed);
    }

    private void updateAnimation(float pSecondsElapsed) {
        if (!mAnimationStarted) {
            mAnimationStarted = true;
            if (mListener != null) {
                mListener.onAnimationStarted(this, mLoopCount);
            }
        }
        mAnimationMillis += pSecondsElapsed * 1000;
        if (mLoopCount >= 0 && mAnimationMillis >= (float) mLoopMillis * mLoopCount) {
            mAnimationRunning = false;
            mCurrentTileIndex = mFrameDurations.length - 1;
            if (mListener != null) {
                mListener.onAnimationFinished(this);
            }
            return;
        }
        float inLoop = mLoopMillis == 0 ? 0 : mAnimationMillis % mLoopMillis;
        int frame = 0;
        for (long elapsed = mFrameDurations[0]; elapsed <= inLoop && frame < mFrameDurations.length - 1; elapsed += mFrameDurations[frame]) {
            frame++;
        }
        if (frame != mCurrentTileIndex) {
            int old = mCurrentTileIndex;
            mCurrentTileIndex = frame;
            if (mListener != null) {
                mListener.onAnimationFrameChanged(this, old, frame);
            }
        }
    }

    public interface IAnimationListener {
        void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

        void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

        /**
         * This stub never calls this method, while AndEngine calls it as each loop ends; here a
         * finite animation runs until its total play time and then finishes.
         */
        void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

        void onAnimationFinished(AnimatedSprite pAnimatedSprite);
    }
}
