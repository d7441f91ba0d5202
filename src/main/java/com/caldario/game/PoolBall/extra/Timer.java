/*
 * Engine update handler that calls a callback each time the accumulated frame time reaches the
 * interval, keeping any remainder.
 */
package com.caldario.game.PoolBall.extra;

import org.andengine.engine.handler.IUpdateHandler;

public class Timer implements IUpdateHandler
{
	private float mInterval;
	private ITimerCallback mCallback;
	private float mSecondsElapsed;

	public Timer( float pInterval, ITimerCallback pTC )
	{
		mInterval = pInterval;
		mCallback = pTC;
	}

	public void setInterval( float pInterval )
	{
		// Accumulated time is kept, so a shorter interval can tick on the next update.
		mInterval = pInterval;
	}

	@Override
	public void onUpdate(float pSecondsElapsed)
	{
		mSecondsElapsed += pSecondsElapsed;
		
		// At most one tick happens per update: with a 1 s interval and a 2.5 s frame, it ticks and
		// keeps 1.5 s, then ticks again on the next frame.
		if( mSecondsElapsed >= mInterval )
		{
			mSecondsElapsed -= mInterval;
			mCallback.onTick();
		}
	}

	@Override
	public void reset()
	{
		mSecondsElapsed = 0f;
	}

	public static interface ITimerCallback
	{
		public void onTick();
	}
}
