// Stand-in for AndEngine's ScreenOrientation, written for this project.
package org.andengine.engine.options;

public enum ScreenOrientation {
    LANDSCAPE_FIXED
}
