// Stand-in for AndEngine's Camera, written for this project: the visible rectangle of the scene,
// which can follow a chase entity on each engine update.
package org.andengine.engine.camera;

import org.andengine.entity.IEntity;

public class Camera {
    private float mXMin, mYMin;
    private final float mWidth, mHeight;
    private IEntity mChaseEntity;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mXMin = pX;
        mYMin = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getXMin() { return mXMin; }

    public float getYMin() { return mYMin; }

    public float getWidth() { return mWidth; }

    public float getHeight() { return mHeight; }

    public void setCenter(float pCenterX, float pCenterY) {
        mXMin = pCenterX - mWidth / 2;
        mYMin = pCenterY - mHeight / 2;
    }

    public void setChaseEntity(IEntity pChaseEntity) {
        mChaseEntity = pChaseEntity;
    }

    public void updateChaseEntity() {
        if (mChaseEntity != null) {
            float[] center = mChaseEntity.getSceneCenterCoordinates();
            setCenter(center[0], center[1]);
        }
    }

    public void onUpdate(float pSecondsElapsed) {
        updateChaseEntity();
    }
}
