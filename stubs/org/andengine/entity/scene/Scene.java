// Stand-in for AndEngine's Scene, written for this project: the root of an entity tree with touch
// areas (asked in registration order, first to return true takes the touch) and one child scene,
// whose modal flags make it take every touch and stop this scene's own updates.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.List;

public class Scene extends Entity {
    private final List<ITouchArea> mTouchAreas = new ArrayList<>();
    private Scene mChildScene;
    private boolean mChildSceneModalUpdate, mChildSceneModalTouch, mBackgroundEnabled = true;

    public void registerTouchArea(ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(ITouchArea pTouchArea) {
        return mTouchAreas.remove(pTouchArea);
    }

    public void setBackgroundEnabled(boolean pEnabled) { mBackgroundEnabled = pEnabled; }

    public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
        mChildScene = pChildScene;
        mChildSceneModalUpdate = pModalUpdate;
        mChildSceneModalTouch = pModalTouch;
    }

    public void clearChildScene() {
        mChildScene = null;
    }

    public boolean hasChildScene() { return mChildScene != null; }

    public Scene getChildScene() { return mChildScene; }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        Scene childScene = mChildScene;
        if (childScene == null || !mChildSceneModalUpdate) {
            super.onManagedUpdate(pSecondsElapsed);
        }
        if (childScene != null) {
            childScene.onUpdate(pSecondsElapsed);
        }
    }

    /** Takes a touch in scene coordinates. */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        Scene childScene = mChildScene;
        if (childScene != null && (childScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch)) {
            return true;
        }
        float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        for (ITouchArea area : new ArrayList<>(mTouchAreas)) {
            if (area.contains(x, y)) {
                float[] local = area.convertSceneToLocalCoordinates(x, y);
                if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
                    return true;
                }
            }
        }
        return false;
    }
}
