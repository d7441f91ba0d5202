// Stand-in for AndEngine's IEaseFunction, written for this project: maps elapsed time to progress 0..1.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
    IEaseFunction LINEAR = (pSecondsElapsed, pDuration) -> pSecondsElapsed / pDuration;

    float getPercentage(float pSecondsElapsed, float pDuration);
}
