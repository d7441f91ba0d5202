// Stand-in for AndEngine's BoundCamera, written for this project; no bounds are set by the game.
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
    public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }
}
