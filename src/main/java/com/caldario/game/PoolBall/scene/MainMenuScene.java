/*
 * Main menu with a background sprite carrying four buttons in a centred row (help, play, settings,
 * quit), plus an exit-confirmation dialog shown as a child scene. createScene builds the
 * background, then the buttons and dialog, then starts menu music and an entry animation chosen
 * from SceneManager.lastSceneType. The back key and the quit button both open the dialog; its
 * positive button finishes the activity and its negative button closes it through resumeGame. Menu
 * music state lives in SoundHandler, which pauseGame, resumeGame, openMenuScene and
 * playMenuBGMusic all read and set.
 */
package com.caldario.game.PoolBall.scene;

import com.caldario.game.PoolBall.base.BaseScene;
import com.caldario.game.PoolBall.extra.GameOptions;
import com.caldario.game.PoolBall.extra.MenuSprite;
import com.caldario.game.PoolBall.extra.SoundHandler;
import com.caldario.game.PoolBall.manager.SceneManager;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class MainMenuScene extends BaseScene 
{
	/**
	 * Set to this in createScene; the Runnable in disposeScene uses it, so disposeScene relies on
	 * createScene having run.
	 */
	public MainMenuScene self;	
	
    private Sprite menuBackgroundSprite;
    
    private Sprite playMenuSprite;
    
    private Sprite settingsMenuSprite, helpMenuSprite, quitMenuSprite;
    
    private CameraScene confirmExitScene;

    public Sprite exitConfirmDialogBG;

    public Sprite dialogBtnPositive, dialogBtnNegative;
    
    /**
     * Order matters: the buttons are attached to menuBackgroundSprite, so createBackground must
     * run before createMenuScene.
     */
    public void createScene()
    {
    	self = this;
    	createBackground();
    	createMenuScene();
    	openMenuScene();
    }
    
    @Override
	public void onBackKeyPressed() {
		// Ignored while the exit dialog is up, so repeated back presses do not stack dialogs.
		if(!hasChildScene()) {
			confirmGameExit();
		}
	}
	
	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU;
	}

    public void disposeScene()
    {
    	// Detaching from the scene graph is queued on the update thread, while dispose runs at
    	// once on the calling thread.
    	gameActivity.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				 self.detachSelf();
			}
		});
        self.dispose();	
    }
    
    private void createBackground() {
    	menuBackgroundSprite = new Sprite(0, 0, resourceManager.backgroundMenuSceneRegion, vertexBufferObjectManager);
    	menuBackgroundSprite.setPosition((camera.getWidth() / 2) - (menuBackgroundSprite.getWidth() / 2), (camera.getHeight() / 2)
                - (menuBackgroundSprite.getHeight() / 2));
    	attachChild(menuBackgroundSprite);
    }
    
    private void createMenuScene()
    {
    	exitConfirmDialogBG = new Sprite(0, 0, resourceManager.menu_confirmDialogBGRegion, vertexBufferObjectManager);
    	dialogBtnPositive = new Sprite(0, 0, resourceManager.menu_dialogPositiveBtnRegion, vertexBufferObjectManager)
    	{
    		@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
		                    float pTouchAreaLocalX, float pTouchAreaLocalY) 
		    	{
		            // Acts only on finger release; returning true consumes every touch on the
		            // button.
		            if (pSceneTouchEvent.isActionUp()) 
		            {
		            	playClickSound();
		            	gameActivity.finish();
		            }
		            return true;
		    }
    	};
    	
    	
    	dialogBtnNegative = new Sprite(0, 0, resourceManager.menu_dialogNegativeBtnRegion, vertexBufferObjectManager)
    	{
    		@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
		                    float pTouchAreaLocalX, float pTouchAreaLocalY) 
		    	{
		            if (pSceneTouchEvent.isActionUp()) 
		            {
		            	playClickSound();
		            	resumeGame();
		            }
		            return true;
		    }
    	};

    	playMenuSprite = new MenuSprite(0, 0, resourceManager.playMenuRegion, vertexBufferObjectManager, engine);
    	settingsMenuSprite = new MenuSprite(0, 0, resourceManager.settingsMenuRegion, vertexBufferObjectManager, engine);
    	helpMenuSprite = new MenuSprite(0, 0, resourceManager.helpMenuRegion, vertexBufferObjectManager, engine);
    	quitMenuSprite = new MenuSprite(0, 0, resourceManager.quitMenuRegion, vertexBufferObjectManager, engine)
    	{
    		@Override
    		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
    				float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(GameOptions.getInstance().getSoundPrefs()) {
					SoundHandler.getInstance().playBtnClickSound();
				}
    			confirmGameExit();
				return true;
    		}
    	};
    	
    	// Registered on the menu scene itself, whereas the dialog buttons are registered only on
    	// the CameraScene that pauseGame builds.
    	registerTouchArea(playMenuSprite);
    	registerTouchArea(settingsMenuSprite);
    	registerTouchArea(helpMenuSprite);
    	registerTouchArea(quitMenuSprite);
    	// Positions are set before the buttons are attached, and the background is re-centred here
    	// as well.
    	setMenuComponentPosition();

    	menuBackgroundSprite.attachChild(playMenuSprite);
    	menuBackgroundSprite.attachChild(settingsMenuSprite);
    	menuBackgroundSprite.attachChild(helpMenuSprite);
    	menuBackgroundSprite.attachChild(quitMenuSprite);
    }
    
    private void openMenuScene() {
    	if(SoundHandler.getInstance().getMenuMusicState() != SoundHandler.getInstance().STATE_RESUMED) {
    		playMenuBGMusic();
    	}
    	
    	// Only a return from the game or settings animates; other previous scenes, such as the
    	// splash, leave the background centred.
    	switch (SceneManager.getInstance().lastSceneType) {
		case SCENE_GAME:
			menuBackgroundSprite.setPosition(-menuBackgroundSprite.getWidth(), 0);
			// The MoveModifier reads getX and getY after the setPosition above, so x slides from
			// -width to 0 at y 0 while the scale grows from 0.1 to 1 over 0.5 s.
			menuBackgroundSprite.registerEntityModifier(
			new ParallelEntityModifier(
					new ScaleModifier(0.5f, 0.1f, 1f),
					new MoveModifier(0.5f, menuBackgroundSprite.getX(), 0, menuBackgroundSprite.getY(), 0)
			));
			break;
			
		case SCENE_SETTING:
			menuBackgroundSprite.setPosition(-menuBackgroundSprite.getWidth(), 0);
			menuBackgroundSprite.registerEntityModifier(
			new ParallelEntityModifier(
					new ScaleModifier(0.5f, 0.1f, 1f),
					new MoveModifier(0.5f, menuBackgroundSprite.getX(), 0, menuBackgroundSprite.getY(), 0)
			));
			break;

		default:
			break;
		}
	}
    
    private void setMenuComponentPosition() {
    	
    	// Assumes four buttons as wide as the play button, with three 40-pixel gaps (120); e.g. an
    	// 800-wide camera and 100-wide buttons give boxX = (800 - 400 - 120) / 2 = 140, so the
    	// buttons start at 140, 280, 420 and 560.
    	float boxX = (camera.getWidth() - (4 * playMenuSprite.getWidth()) - 120) / 2;
    	float boxY = (camera.getHeight() - (playMenuSprite.getHeight()))/2;
    	
    	helpMenuSprite.setPosition(boxX, boxY);
    	playMenuSprite.setPosition(helpMenuSprite.getX() + helpMenuSprite.getWidth() + 40, boxY);
    	settingsMenuSprite.setPosition(playMenuSprite.getX() + playMenuSprite.getWidth() + 40, boxY);
    	quitMenuSprite.setPosition(settingsMenuSprite.getX() + settingsMenuSprite.getWidth() + 40, boxY);
    	
    	exitConfirmDialogBG.setPosition((camera.getWidth() / 2) - (exitConfirmDialogBG.getWidth() / 2), (camera.getHeight() / 2) - (exitConfirmDialogBG.getHeight() / 2));
    	menuBackgroundSprite.setPosition((camera.getWidth() / 2) - (menuBackgroundSprite.getWidth() / 2), (camera.getHeight() / 2)
                - (menuBackgroundSprite.getHeight() / 2));
        // The positive button sits 25 in from the dialog's bottom-left corner; the negative button
        // sits 30 in from the right and 25 up from the bottom.
        dialogBtnPositive.setPosition(exitConfirmDialogBG.getX() + 25, (exitConfirmDialogBG.getY() + exitConfirmDialogBG.getHeight()) - dialogBtnPositive.getHeight() - 25);
        dialogBtnNegative.setPosition((exitConfirmDialogBG.getX() + exitConfirmDialogBG.getWidth()) - dialogBtnNegative.getWidth() - 30, (exitConfirmDialogBG.getY() + exitConfirmDialogBG.getHeight()) - dialogBtnNegative.getHeight() - 25);
    }
    
    public void confirmGameExit() {
    	pauseGame();
    }
    
    private void pauseGame() {
        // A fresh CameraScene is built each time and the same dialog sprites are reattached, which
        // works because resumeGame detaches them.
        confirmExitScene = new CameraScene(camera);
        confirmExitScene.registerTouchArea(dialogBtnNegative);
        confirmExitScene.registerTouchArea(dialogBtnPositive);
        confirmExitScene.attachChild(exitConfirmDialogBG);
        confirmExitScene.attachChild(dialogBtnNegative);
        confirmExitScene.attachChild(dialogBtnPositive);
        
        confirmExitScene.setBackgroundEnabled(false);
        setIgnoreUpdate(true);
        // Records paused only if the music was playing, so resumeGame resumes it rather than
        // starting over.
        if(SoundHandler.getInstance().getMenuMusicState() == SoundHandler.getInstance().STATE_RESUMED) {
	        resourceManager.menuMusic.pause();
	        SoundHandler.getInstance().setMenuMusicState(SoundHandler.getInstance().STATE_PAUSED);
        }
        SoundHandler.getInstance().pauseAllSound();
        // Not modal for drawing, so the menu stays visible behind the dialog, but modal for
        // updates and touches, so only the dialog buttons respond.
        setChildScene(confirmExitScene, false, true, true);
    }
    
    public void resumeGame() {
	    // Dropping the child scene hands touches back to the menu; the dialog sprites are then
	    // detached on the update thread so the next pauseGame can attach them to a new
	    // CameraScene.
	    if (this.hasChildScene())
	            clearChildScene(); //Remove all Child scenes

	    this.setIgnoreUpdate(false);	//turn off pause
	    
	    engine.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				dialogBtnNegative.detachSelf();
			    dialogBtnPositive.detachSelf();
			   
			    exitConfirmDialogBG.detachSelf();
			}
		});
	    
	    // With music enabled, a paused track continues from where it stopped and any other track
	    // starts playing; with music disabled the stored state is left unchanged.
	    if(GameOptions.getInstance().getMusicPrefs()) {
			if(SoundHandler.getInstance().getMenuMusicState() == SoundHandler.getInstance().STATE_PAUSED) {
				resourceManager.menuMusic.resume();
			} else {
				resourceManager.menuMusic.play();
			}
			SoundHandler.getInstance().setMenuMusicState(SoundHandler.getInstance().STATE_RESUMED);	
		}
	}
    
    public void playClickSound() {
		if(GameOptions.getInstance().getSoundPrefs()) {
			SoundHandler.getInstance().playBtnClickSound();
		}
	}
	
	/**
	 * Unlike resumeGame, a paused track is rewound to the start before resuming; openMenuScene
	 * calls this only when the music is not marked RESUMED, so a playing track carries over
	 * between menu instances.
	 */
	public void playMenuBGMusic() {
		if(GameOptions.getInstance().getMusicPrefs()) {
			if(SoundHandler.getInstance().getMenuMusicState() == SoundHandler.getInstance().STATE_PAUSED) {
				resourceManager.menuMusic.seekTo(0);
				resourceManager.menuMusic.resume();
			} else {
				resourceManager.menuMusic.play();
			}
			SoundHandler.getInstance().setMenuMusicState(SoundHandler.getInstance().STATE_RESUMED);	
		}
	}
}
