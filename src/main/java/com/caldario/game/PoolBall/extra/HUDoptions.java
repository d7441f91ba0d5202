/*
 * Builds the on-screen overlay for the game. The constructor places and attaches the score, high
 * score, life and pause sprites and texts, using the camera width to right-align or centre items.
 * startCountdown shows a countdown animation. When its last frame ends, the animation sets
 * countDownFinished for callers to poll and calls finishCountdown, which removes it. Life or jump
 * icons are removed by number through a helper that queues the detach on the engine's update
 * thread. As the menu click listener, it either resumes play or returns to the menu scene, and
 * clears the paused flag in both cases.
 */
package com.caldario.game.PoolBall.extra;

import com.caldario.game.PoolBall.manager.ResourceManager;
import com.caldario.game.PoolBall.manager.SceneManager;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HUDoptions extends HUD implements MenuScene.IOnMenuItemClickListener
{
	private Sprite			speedmeterSprite;
	private Sprite			highscoreSprite;
	private Sprite			scoreSprite;
	private Sprite 			lifeSprite1;
	private Sprite 			lifeSprite2;
	private Sprite 			lifeSprite3;
	private Sprite			jumpSprite1;
	private Sprite			jumpSprite2;
	private Sprite			jumpSprite3;
	public 	AnimatedSprite 	countdownSprite;
	public 	Sprite 			countdownBackground;
	/**
	 * Set false when a countdown starts and true once its last frame has played; public so game
	 * code can check for the end of the countdown.
	 */
	public	boolean			countDownFinished;
	/**
	 * Cleared by the constructor and by both handled menu choices in onMenuItemClicked; nothing in
	 * this class sets it true.
	 */
	public  boolean         paused;		

	private Text			highScoreText;
	private Text			scoreText;
	private AnimatedSprite	pauseSprite;

	private ResourceManager	resourceManager	= ResourceManager.getInstance();

	private int				score			= 0;
	private HUDoptions 		self			= this;
	private VertexBufferObjectManager	vbom;

    
	/**
	 * pX, pY and the camera size are not used, because placement comes from
	 * ResourceManager.camera. Each attach step positions its sprites before attaching them, so
	 * calls made later draw on top of earlier ones.
	 */
	public HUDoptions(float pX, float pY, float pCameraWidth, float pCameraHeight, VertexBufferObjectManager vom)
	{
		this.vbom = vom;

		attachHighScore();
		attachScore();
		attachLife();
		attachPauseSprite();
		this.paused = false;
	}
	

	private void attachHighScore()
	{
		// Right-aligns with a 5 px margin: on an 800 px wide camera, a 100 px sprite lands at x =
		// 695, y = 5.
		highscoreSprite.setPosition(ResourceManager.camera.getWidth() - 5 - highscoreSprite.getWidth(), 5);
		// The nine-character initial string sets how many characters this Text holds, and its
		// width is what the next line right-aligns with a 7 px margin, one pixel below the sprite.
		highScoreText = new Text(0,0, resourceManager.font,"123456789", vbom);
		highScoreText.setPosition(ResourceManager.camera.getWidth() - highScoreText.getWidth() - 7, highscoreSprite.getY() + highscoreSprite.getHeight() + 1);
		this.attachChild(highscoreSprite);
		this.attachChild(highScoreText);
	}
	
	private void attachScore()
	{
		scoreSprite.setPosition(5, 5);
		scoreText = new Text(0,0, resourceManager.font,"123456789", vbom);
		// Shows the current score field, 0 at construction, left-aligned directly under the score
		// sprite.
		scoreText.setText("" + score);
		scoreText.setPosition(scoreSprite.getX(), scoreSprite.getY() + scoreSprite.getHeight() + 1);
		this.attachChild(scoreSprite);
		this.attachChild(scoreText);
	}
	
	private void attachLife()
	{
		// Stacks three icons downward with 10 px gaps: with 30 px tall icons they sit at y = 90,
		// 130 and 170.
		lifeSprite1.setPosition(10,90);
		lifeSprite2.setPosition(10, lifeSprite1.getY()+ lifeSprite1.getHeight() +10);
		lifeSprite3.setPosition(10, lifeSprite2.getY() + lifeSprite2.getHeight() +10);
		
		this.attachChild(lifeSprite1);
		this.attachChild(lifeSprite2);
		this.attachChild(lifeSprite3);
	}

	private void attachPauseSprite()
	{
		pauseSprite.setPosition(ResourceManager.camera.getWidth() / 2 - pauseSprite.getWidth() / 2, 5);
		// Loops two frames, holding the first for 3000 ms and the second for 50 ms.
		pauseSprite.animate(new long[] { 3000, 50 });
		// Registering the touch area lets the pause sprite receive touches; handleGameFinished
		// undoes it.
		this.registerTouchArea(pauseSprite);
		this.attachChild(pauseSprite);

	}

	private void attachJumpSprite()
	{
		jumpSprite1.setPosition(10, 100);
		jumpSprite2.setPosition(10, lifeSprite1.getY() + lifeSprite1.getHeight() + 10);
		jumpSprite3.setPosition(10, lifeSprite2.getY() + lifeSprite2.getHeight() + 10);

		this.attachChild(jumpSprite1);
		this.attachChild(jumpSprite2);
		this.attachChild(jumpSprite3);
	}


	//Start Countdown
	public void startCountdown()
	{
		// Start from beginning
		this.countDownFinished = false;
		
		// The background starts at the top-left corner, and the countdown sprite is centred on the
		// camera.
		countdownBackground.setPosition(0, 0);
		countdownSprite.setPosition(ResourceManager.camera.getWidth() / 2  - countdownSprite.getWidth() / 2,
								    ResourceManager.camera.getHeight() / 2 - countdownSprite.getHeight() / 2);
		// Plays four frames once (false turns off looping) for 1000, 1000, 1000 and 500 ms, so the
		// countdown lasts 3.5 s before onAnimationFinished fires.
		countdownSprite.animate( new long[] { 1000, 1000, 1000, 500 }, false, new AnimatedSprite.IAnimationListener()
		{
			@Override
			public void onAnimationStarted( final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount ){}
	
			@Override
			public void onAnimationFrameChanged( final AnimatedSprite pAnimatedSprite,final int pOldFrameIndex, final int pNewFrameIndex )
			{
				if( GameOptions.getInstance().getSoundPrefs() )
				{
					countdownSprite.getCurrentTileIndex();
				}
			}
	
			@Override
			public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount ){}
	
			@Override
			public void onAnimationFinished(final AnimatedSprite pAnimatedSprite)
			{
				// The flag is set before finishCountdown, so pollers see completion even though
				// the detach runs later on the update thread.
				countDownFinished = true;
				finishCountdown();
			}
		});
		
		// The background is attached first so the countdown sprite draws above it.
		attachChild( countdownBackground );
		attachChild( countdownSprite );
	}
		
	public void finishCountdown()
	{
		// Detaching is posted to the update thread so the scene graph is not changed while it is
		// being updated. The dispose calls below run at once on the calling thread.
		resourceManager.gameActivity.runOnUpdateThread( new Runnable()
		{
			@Override
			public void run()
			{
				countdownBackground.detachSelf();
				countdownSprite.detachSelf();
			}
		});
		
		countdownBackground.dispose();
		countdownSprite.dispose();
	}
	
	
	public void detachLifeSprite(int spriteId)
	{	
		// Ids 1 to 3 pick a life icon; any other value is ignored.
		switch (spriteId)
		{
		case 1:
			detachSprite(lifeSprite1);
			break;
		case 2:
			detachSprite(lifeSprite2);
			break;
		case 3:
			detachSprite(lifeSprite3);
			break;
		default:
			break;
		}
	}

	public void detachJumpSprite(int jumpSpriteId)
	{
		// Uses the same 1 to 3 numbering as detachLifeSprite, applied to the jump icons.
		switch (jumpSpriteId)
		{
		case 1:
			detachSprite(jumpSprite1);
			break;
		case 2:
			detachSprite(jumpSprite2);
			break;
		case 3:
			detachSprite(jumpSprite3);
			break;
		default:
			break;
		}
	}
	
	
	private void detachSprite( final Sprite _sprite )
	{
		// Shared by both detach methods: the removal is queued on the update thread, while dispose
		// below happens right away.
		resourceManager.gameActivity.runOnUpdateThread( new Runnable()
		{
			@Override
			public void run()
			{
				_sprite.detachSelf();
			}
		});

		_sprite.dispose();
	}


	
	public void setLife(int _life)
	{
	}
	
	public void setScore(int _score)
	{
		// Only the displayed text changes; the score field keeps its initial value.
		scoreText.setText("" + _score);
	}
	
	@Override
	public boolean onMenuItemClicked(final MenuScene pScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY)
	{
		// Item 1 resumes play and item 2 quits to the menu. Other ids return false, so the click
		// is reported as unhandled.
		switch(pMenuItem.getID())
		{
		case 1:
			GameOptions.getInstance().getSoundPrefs();

			// With no child scene open there is nothing to close, so the click is consumed without
			// changing the pause state.
			if( !hasChildScene() )
			{
				return true;
			}

			// Closing the child scene and showing the pause button again returns the HUD to its
			// playing state.
			clearChildScene();
			pauseSprite.setVisible( true );
			paused = false;
			return true;
			
		case 2:
			// quit game submenu option, finish game
			GameOptions.getInstance().getSoundPrefs();
			
			// Recentres the camera on its midpoint before the menu scene loads.
			ResourceManager.camera.setCenter( ResourceManager.camera.getWidth() / 2, ResourceManager.camera.getHeight() / 2 );
			SceneManager.getInstance().loadMenuScene( resourceManager.engine );
			
			paused = false;
			return true;
			
		default:
			return false;
		}
	}
	
	public void handleGameFinished()
	{
		// stop and unregister the pause button
		pauseSprite.stopAnimation();
		// After this the pause sprite no longer reacts to touches, so a finished game cannot be
		// paused.
		this.unregisterTouchArea(pauseSprite);
	}
	
	
	private MenuScene pauseScene()
	{
		return null;
	}
	

	public void disposeHUDoptions()
	{

	}
	
}
