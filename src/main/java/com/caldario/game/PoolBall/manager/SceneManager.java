/*
 * Owns every game scene as a singleton, tracks which one is on screen, and moves between them.
 * Each load method disposes whichever scenes are still alive, unloading their resources, nulling
 * their fields and noting the disposed type in lastSceneType. It then usually builds the next
 * scene on a one-shot engine timer and passes it to setScene. The splash scene instead goes to the
 * engine's creation callback and is later discarded by createMenuScene or createAdScene.
 */
package com.caldario.game.PoolBall.manager;

import android.util.Log;

import com.caldario.game.PoolBall.base.BaseScene;
import com.caldario.game.PoolBall.scene.AdScene;
import com.caldario.game.PoolBall.scene.GameScene;
import com.caldario.game.PoolBall.scene.HelpScene;
import com.caldario.game.PoolBall.scene.MainMenuScene;
import com.caldario.game.PoolBall.scene.ResultScene;
import com.caldario.game.PoolBall.scene.SettingsScene;
import com.caldario.game.PoolBall.scene.SplashScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

public class SceneManager {

	private static final SceneManager INSTANCE = new SceneManager();

	private BaseScene splashScene;

	/**
	 * Each of these is null until its load or create method builds it, and is set back to null
	 * when the scene is disposed.
	 */
	public BaseScene menuScene, adScene, gameScene, helpScene, settingsScene;

	private BaseScene resultScene;

	/**
	 * Starts as SCENE_SPLASH because createSplashScene sets currentScene without going through
	 * setScene, so this default is what reports the splash scene.
	 */
	private SceneType currentSceneType = SceneType.SCENE_SPLASH;

	private BaseScene currentScene;

	/**
	 * Holds the type of the scene most recently torn down on the way to the current one;
	 * MainMenuScene reads it to choose its entry animation.
	 */
	public SceneType lastSceneType;

	public enum SceneType {
		SCENE_SPLASH, 
		SCENE_AD,
		SCENE_MENU,
		SCENE_GAME, 
		SCENE_SETTING, 
		SCENE_FINISH,
		SCENE_HELP
	}

	/**
	 * Shows the scene through the engine held by ResourceManager, then records it and the type it
	 * reports; a null scene or engine is only logged before the call goes on.
	 */
	public void setScene(BaseScene scene) {
		if(scene == null) {
			Log.e("SCENE IS NULL", "IT IS NULL FROM SCENEMANAGER.JAVA");
		}
		if(ResourceManager.getInstance().engine == null) {
			Log.e("Enginle IS NULL", "IT IS NULL FROM SCENEMANAGER.JAVA");
		}
		ResourceManager.getInstance().engine.setScene(scene);
		currentScene = scene;
		currentSceneType = scene.getSceneType();
	}

	/**
	 * Maps a type to its stored field, so the matching scene must already exist; SCENE_FINISH maps
	 * to the result scene.
	 */
	public void setScene(SceneType sceneType) {
		switch (sceneType) {
		case SCENE_SPLASH:
			setScene(splashScene);
			break;
		case SCENE_AD:
			setScene(adScene);
			break;
		case SCENE_MENU:
			setScene(menuScene);
			break;
		case SCENE_GAME:
			setScene(gameScene);
			break;
		case SCENE_SETTING:
			setScene(settingsScene);
			break;
		case SCENE_FINISH:
			setScene(resultScene);
			break;
		case SCENE_HELP:
			setScene(helpScene);
			break;
		}
	}

	public static SceneManager getInstance() {
		return INSTANCE;
	}

	public SceneType getCurrentSceneType() {
		return currentSceneType;
	}

	public BaseScene getCurrentScene() {
		return currentScene;
	}

	/**
	 * Hands the new scene to the engine's creation callback rather than to setScene, so
	 * currentSceneType keeps its initial SCENE_SPLASH value.
	 */
	public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		ResourceManager.getInstance().loadSplashSceneResources();
		splashScene = new SplashScene();
		currentScene = splashScene;
		pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
	}

	/**
	 * Must run only while splashScene is set, since it nulls the field after disposing it;
	 * createMenuScene and createAdScene each call it once, after the next scene is shown.
	 */
	public void disposeSplashScene() {
		ResourceManager.getInstance().unloadSplashSceneResources();
		splashScene.disposeScene();
		splashScene = null;
	}

	public void loadAdScene(final Engine mEngine) {
		if(menuScene != null) {
			this.lastSceneType = SceneType.SCENE_MENU;
			ResourceManager.getInstance().unloadMenuSceneResources();
			menuScene.disposeScene();
			menuScene = null;
		}
		
		// The handler unregisters itself when it fires, so after 0.1 s the ad scene is built and
		// shown exactly once.
		mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() 
		{                      
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				mEngine.unregisterUpdateHandler(pTimerHandler);
				adScene = new AdScene();
				setScene(adScene);
			}
		}));
	}

	public void createMenuScene(Engine mEngine) {
		// Recording the splash as the previous scene makes MainMenuScene skip its entry animation;
		// the menu is shown before the splash is disposed.
		lastSceneType = SceneType.SCENE_SPLASH;
		menuScene = new MainMenuScene();
		SceneManager.getInstance().setScene(menuScene);
		this.disposeSplashScene();
	}
	
	public void createAdScene(Engine mEngine) {
		// Same hand-off as createMenuScene; AdScene moves on to the menu itself when the ad closes
		// or none is loaded.
		lastSceneType = SceneType.SCENE_SPLASH;
		adScene = new AdScene();
		SceneManager.getInstance().setScene(adScene);
		this.disposeSplashScene();
	}

	public void loadGameScene(final Engine mEngine) {
		// Each live scene is disposed in turn and overwrites lastSceneType, so when several exist
		// the last one checked wins: ad over menu over result.
		if(resultScene != null) {
			this.lastSceneType = SceneType.SCENE_FINISH;
			ResourceManager.getInstance().unloadResultSceneResources();
			resultScene.disposeScene();
			resultScene = null;
		}
		if(menuScene != null) {
			this.lastSceneType = SceneType.SCENE_MENU;
			ResourceManager.getInstance().unloadMenuSceneResources();
			menuScene.disposeScene();
			menuScene = null;
		}
		if(adScene != null) {
			this.lastSceneType = SceneType.SCENE_AD;
			adScene.disposeScene();
			adScene = null;
		}
		
		mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() 
		{                      
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				mEngine.unregisterUpdateHandler(pTimerHandler);
				
				gameScene = new GameScene();
				setScene(gameScene);
			}
		}));
	}

	public void loadMenuScene(final Engine mEngine) {

		// Later checks take precedence, e.g. with both game and ad scenes alive lastSceneType ends
		// as SCENE_AD; game and ad scenes get no ResourceManager unload call.
		if(gameScene != null) {
			this.lastSceneType = SceneType.SCENE_GAME;
			gameScene.disposeScene();
			gameScene = null;
		}
		if(resultScene != null) {
			this.lastSceneType = SceneType.SCENE_FINISH;
			ResourceManager.getInstance().unloadResultSceneResources();
			resultScene.disposeScene();
			resultScene = null;
		}
		if(settingsScene != null) {
			this.lastSceneType = SceneType.SCENE_SETTING;
			ResourceManager.getInstance().unloadSettingsSceneResources();
			settingsScene.disposeScene();
			settingsScene = null;
		}
		if(helpScene != null) {
			this.lastSceneType = SceneType.SCENE_HELP;
			ResourceManager.getInstance().unloadHelpSceneResources();
			helpScene.disposeScene();
			helpScene = null;
		}
		if(adScene != null) {
			this.lastSceneType = SceneType.SCENE_AD;
			adScene.disposeScene();
			adScene = null;
		}

		// Menu resources are loaded inside the callback, 0.05 s later, just before MainMenuScene
		// builds its sprites from those regions.
		mEngine.registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() 
		{                      
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				mEngine.unregisterUpdateHandler(pTimerHandler);
				ResourceManager.getInstance().loadMenuSceneResources();
				menuScene = new MainMenuScene();
				setScene(menuScene);
			}
		}));
	}

	public void loadSettingsScene(final Engine mEngine) {

		// Only the menu is checked, so lastSceneType becomes SCENE_MENU or keeps its old value.
		if(menuScene != null) {
			this.lastSceneType = SceneType.SCENE_MENU;
			ResourceManager.getInstance().unloadMenuSceneResources();
			menuScene.disposeScene();
			menuScene = null;
		}
		
		mEngine.registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() 
		{                      
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				mEngine.unregisterUpdateHandler(pTimerHandler);
				ResourceManager.getInstance().loadSettingsSceneResources();
				settingsScene = new SettingsScene();
				setScene(settingsScene);
			}
		}));
	}
	
	public void loadHelpScene(final Engine mEngine) {

		if(menuScene != null) {
			this.lastSceneType = SceneType.SCENE_MENU;
			ResourceManager.getInstance().unloadMenuSceneResources();
			menuScene.disposeScene();
			menuScene = null;
		}
		
		mEngine.registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() 
		{                      
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				mEngine.unregisterUpdateHandler(pTimerHandler);
				ResourceManager.getInstance().loadHelpSceneResources();
				helpScene = new HelpScene();
				setScene(helpScene);
			}
		}));
	}

	/**
	 * Unlike the other loads, no timer is used: resources are loaded and the result scene is shown
	 * within this call.
	 */
	public void loadResultScene(Engine mEngine) {

		if(gameScene != null) {
			this.lastSceneType = SceneType.SCENE_GAME;
			gameScene.disposeScene();
			gameScene = null;
		}
		ResourceManager.getInstance().loadResultSceneResources();
		resultScene = new ResultScene();
		setScene(resultScene);
	}
}
