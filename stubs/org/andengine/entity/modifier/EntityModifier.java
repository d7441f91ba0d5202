// Stand-in base for AndEngine's entity modifiers, written for this project: starts on the first update
// it gets, drives a value from one end to the other over its duration through an ease function,
// and tells its listener of the start and the finish.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier implements IEntityModifier {
    private final float mDuration;
    private final IEntityModifierListener mListener;
    private final IEaseFunction mEaseFunction;
    private float mSecondsElapsed;
    private boolean mStarted, mFinished;

    protected EntityModifier(float pDuration, IEntityModifierListener pListener, IEaseFunction pEaseFunction) {
        mDuration = pDuration;
        mListener = pListener;
        mEaseFunction = pEaseFunction;
    }

    /** Sets the entity's value at progress pPercentage (0..1). */
    protected abstract void apply(Entity pEntity, float pPercentage);

    protected static float between(float pFrom, float pTo, float pPercentage) {
        return pFrom + (pTo - pFrom) * pPercentage;
    }

    @Override
    public void onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return;
        }
        if (!mStarted) {
            mStarted = true;
            if (mListener != null) {
                mListener.onModifierStarted(this, pItem);
            }
        }
        mSecondsElapsed = Math.min(mSecondsElapsed + pSecondsElapsed, mDuration);
        apply((Entity) pItem, mDuration <= 0 ? 1 : mEaseFunction.getPercentage(mSecondsElapsed, mDuration));
        if (mSecondsElapsed >= mDuration) {
            mFinished = true;
            if (mListener != null) {
                mListener.onModifierFinished(this, pItem);
            }
        }
    }

    @Override
    public boolean isFinished() { return mFinished; }

    @Override
    public float getDuration() { return mDuration; }
}
