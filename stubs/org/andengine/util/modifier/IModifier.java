// Stand-in for AndEngine's IModifier, written for this project.
package org.andengine.util.modifier;

public interface IModifier<T> {
    boolean isFinished();

    float getDuration();
}
