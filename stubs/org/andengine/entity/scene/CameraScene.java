// Stand-in for AndEngine's CameraScene, written for this project: a scene laid out in camera
// coordinates, so a touch is moved by the camera's offset before its areas are asked.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
    protected Camera mCamera;

    public CameraScene() {
    }

    public CameraScene(Camera pCamera) {
        mCamera = pCamera;
    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        if (mCamera == null) {
            return super.onSceneTouchEvent(pSceneTouchEvent);
        }
        return super.onSceneTouchEvent(new TouchEvent(pSceneTouchEvent.getAction(),
                pSceneTouchEvent.getX() - mCamera.getXMin(), pSceneTouchEvent.getY() - mCamera.getYMin()));
    }
}
