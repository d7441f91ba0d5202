/*
 * Static help screen that shows one background image centred on the camera; the back key returns
 * to the main menu.
 */
package com.caldario.game.PoolBall.scene;

import com.caldario.game.PoolBall.base.BaseScene;
import com.caldario.game.PoolBall.manager.SceneManager;

import org.andengine.entity.sprite.Sprite;

public class HelpScene extends BaseScene 
{

    private Sprite backSprite;
	
	@Override
	public void createScene() {
		createBackground();
	}

	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().loadMenuScene(engine);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_HELP;
	}

	@Override
	public void disposeScene() {
		
	}

	private void createBackground() {
		backSprite = new Sprite(0, 0, resourceManager.backgroundHelpSceneRegion, vertexBufferObjectManager);
		// Centres the sprite, e.g. a 1000x600 image on an 800x480 camera lands at (-100, -60) and
		// is cropped evenly on each side.
		backSprite.setPosition((camera.getWidth() - backSprite.getWidth()) / 2, (camera.getHeight() - backSprite.getHeight()) / 2);
    	attachChild(backSprite);
	}
}
