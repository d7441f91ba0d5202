/*
 * A tappable menu button that chooses its action from the texture region it was built with. On
 * touch release it plays the click sound when sound is enabled. It then compares its region by
 * reference with the play, settings and help regions from ResourceManager and asks SceneManager to
 * load the matching scene through the stored engine.
 */
package com.caldario.game.PoolBall.extra;

import com.caldario.game.PoolBall.manager.ResourceManager;
import com.caldario.game.PoolBall.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MenuSprite extends Sprite
{
	/**
	 * Kept for the reference comparisons in onAreaTouched; a region matching none of play,
	 * settings or help makes the button only play the click sound.
	 */
	private ITextureRegion menuRegion;
	private Engine engine;

	public MenuSprite( float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager vbo, Engine p_engine )
	{
		super( pX, pY, pTextureRegion, vbo );
		this.menuRegion = pTextureRegion;
		this.engine = p_engine;
	}
	
	private void playClickSound()
	{
		if( GameOptions.getInstance().getSoundPrefs() )
		{
			SoundHandler.getInstance().playBtnClickSound();
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if ( pSceneTouchEvent.isActionUp() )
		{
			playClickSound();
			
			// Play menu option
			if( menuRegion == ResourceManager.getInstance().playMenuRegion)
			{
				// Starting a game also pauses the menu music, but only if it was recorded as
				// resumed. It then records the music as paused so SoundHandler can resume it
				// later.
				SceneManager.getInstance().loadGameScene( engine );
				
				if( SoundHandler.getInstance().getMenuMusicState() == SoundHandler.getInstance().STATE_RESUMED )
				{
					ResourceManager.getInstance().menuMusic.pause();
					SoundHandler.getInstance().setMenuMusicState( SoundHandler.getInstance().STATE_PAUSED );
				}
			}
			// Settings menu option
			else if( menuRegion == ResourceManager.getInstance().settingsMenuRegion)
			{
				SceneManager.getInstance().loadSettingsScene( engine );
			}
			// Help menu option
			else if( menuRegion == ResourceManager.getInstance().helpMenuRegion)
			{
				SceneManager.getInstance().loadHelpScene( engine );
			}

		}
		// Every touch is consumed, including down and move events that trigger nothing.
		return true;
	}

}
