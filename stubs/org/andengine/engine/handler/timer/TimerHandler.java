// Stand-in for AndEngine's TimerHandler, written for this project: calls back once its time has
// passed, and again each period when made auto-reset.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final boolean mAutoReset;
    private final ITimerCallback mTimerCallback;
    private float mSecondsElapsed;
    private boolean mTriggered;

    public TimerHandler(float pTimerSeconds, ITimerCallback pTimerCallback) {
        this(pTimerSeconds, false, pTimerCallback);
    }

    public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback) {
        mTimerSeconds = pTimerSeconds;
        mAutoReset = pAutoReset;
        mTimerCallback = pTimerCallback;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (mTriggered) {
            return;
        }
        mSecondsElapsed += pSecondsElapsed;
        // An auto-reset timer fires at most once per update here, while AndEngine's TimerHandler
        // fires once for each whole period elapsed.
        if (mSecondsElapsed >= mTimerSeconds) {
            mSecondsElapsed -= mTimerSeconds;
            mTriggered = !mAutoReset;
            mTimerCallback.onTimePassed(this);
        }
    }

    @Override
    public void reset() {
        mTriggered = false;
        mSecondsElapsed = 0;
    }
}
