// Stand-in for AndEngine's EaseExponentialOut, written for this project: fast at first, easing into the end.
package org.andengine.util.modifier.ease;

public class EaseExponentialOut implements IEaseFunction {
    private static final EaseExponentialOut INSTANCE = new EaseExponentialOut();

    public static EaseExponentialOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        return pSecondsElapsed >= pDuration ? 1 : (float) (1 - Math.pow(2, -10 * pSecondsElapsed / pDuration));
    }
}
