/*
 * Shows a loaded interstitial ad and then returns to the main menu, or goes straight to the menu
 * when no ad is loaded.
 */
package com.caldario.game.PoolBall.scene;

import com.caldario.game.PoolBall.base.BaseScene;
import com.caldario.game.PoolBall.extra.AdStatusListener;
import com.caldario.game.PoolBall.manager.SceneManager;

public class AdScene extends BaseScene implements AdStatusListener
{
	
	@Override
	public void createScene() {
		
		if(gameActivity.isAdLoaded) {
			// Registering first means onAdClosed is called back once the interstitial is
			// dismissed.
			gameActivity.setAdStatusListener(this);
			gameActivity.showInterstitial();
		} else {
			loadMenu();
		}
	}
	
	@Override
	public void onBackKeyPressed() {
		loadMenu();
	}
	
	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_AD;
	}

	@Override
	public void disposeScene() {
		gameActivity.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void onAdClosed() {
		// Cleared so a later AdScene goes straight to the menu until the flag is set again.
		gameActivity.isAdLoaded = false;
		loadMenu();
	}
	
	private void loadMenu() {
		SceneManager.getInstance().loadMenuScene(engine);
	}

}
