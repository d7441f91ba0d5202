// Stand-in for AndEngine's RectangularShape, written for this project: an entity with a size whose
// scale and rotation centres default to its middle, and a touch area over that size.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

public abstract class RectangularShape extends Entity implements ITouchArea {
    protected float mWidth, mHeight;

    public RectangularShape(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY);
        setSize(pWidth, pHeight);
    }

    /** Sets the size, with the scale and rotation centres at its middle. */
    protected void setSize(float pWidth, float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
        setScaleCenter(pWidth / 2, pHeight / 2);
        setRotationCenter(pWidth / 2, pHeight / 2);
    }

    public float getWidth() { return mWidth; }

    public float getHeight() { return mHeight; }

    public float getWidthScaled() { return mWidth * getScaleX(); }

    public float getHeightScaled() { return mHeight * getScaleY(); }

    @Override
    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(mWidth / 2, mHeight / 2);
    }

    @Override
    public boolean contains(float pX, float pY) {
        float[] local = convertSceneToLocalCoordinates(pX, pY);
        return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }
}
