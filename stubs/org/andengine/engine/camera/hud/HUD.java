// Stand-in for AndEngine's HUD, written for this project.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
}
