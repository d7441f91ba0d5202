/*
 * Singleton that tracks music state and stops, releases or resumes the game's sounds. The
 * constructor copies Music and Sound references from ResourceManager into arrays, so those
 * resources must be loaded before the class is first used; later changes to the ResourceManager
 * fields are not seen. Each track's state is one of the STATE constants, and resumeMusic reads it
 * to choose between resume and play.
 */
package com.caldario.game.PoolBall.extra;

import com.caldario.game.PoolBall.manager.ResourceManager;
import com.caldario.game.PoolBall.manager.SceneManager;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;

public class SoundHandler
{
	/**
	 * These are instance fields, not static, so callers reach them through getInstance().
	 */
	public final int STATE_PAUSED = 0;
	public final int STATE_PLAYED = 1;
	public final int STATE_RESUMED = 2;
	private Integer[] musicState;
	private final Music[] musicList;
	private final Sound[] soundList;
	
	private static final SoundHandler INSTANCE = new SoundHandler();
	
	public SoundHandler()
	{
		musicList = new Music[] { 
				ResourceManager.getInstance().galleryMusic,
				ResourceManager.getInstance().menuMusic };
		// -1 marks a track that has not yet been played, paused or resumed. Index 0 is gallery, 1
		// menu and 2 result.
		musicState = new Integer[] { -1,-1,-1,-1,-1 };

		
		soundList = new Sound[] { 
				ResourceManager.getInstance().cueHitSound, 
				ResourceManager.getInstance().ballHitSound,
				ResourceManager.getInstance().pocketHitSound };
	}
	
	public int getGalleryMusicState()
	{
		return musicState[0];
	}
	
	public int getMenuMusicState()
	{
		return musicState[1];
	}
	
	public int getResultMusicState()
	{
		return musicState[2];
	}
	
	public void setGalleryMusicState( int state )
	{
		musicState[0] = state;
	}
	
	public void setMenuMusicState( int state )
	{
		musicState[1] = state;
	}
	
	public void setResultMusicState( int state )
	{
		musicState[2] = state;
	}

	public void pauseAllSound()
	{
		// Each check guards the next dereference; sounds are released through the engine's sound
		// manager only while the engine is running.
		if( ResourceManager.getInstance() != null )
			if(ResourceManager.getInstance().engine != null)
				if( ResourceManager.getInstance().engine.isRunning() )
				{
					ResourceManager.getInstance().engine.getSoundManager().releaseAll();
				}
	}
	
	public void stopAllSound()
	{
		// Null or unloaded sounds are skipped.
		for( int i = 0; i < soundList.length; i++ )
		{
			if( soundList[i] != null )
			{
				if( soundList[i].isLoaded() )
				{
					soundList[i].stop();
				}
			}
		}
	}
	
	public void releaseAllSound()
	{
		// Each loaded sound is stopped before it is released.
		stopAllSound();
		
		for( int i = 0; i < soundList.length; i++ )
		{
			if( soundList[i] != null )
			{
				if( soundList[i].isLoaded() )
				{
					soundList[i].release();
				}
			}
		}
	}
	
	public void resumeAllSound()
	{
		
	}
	
	public void pauseAllMusic()
	{
		// Covers only the two tracks in musicList. A track is marked paused only if it was
		// resumed, even when its Music is null.
		for( int i = 0; i < musicList.length; i ++ )
		{
			if( musicState[i] == STATE_RESUMED )
			{
				if( musicList[i] != null )
				{
					musicList[i].pause();
				}
				musicState[i] = STATE_PAUSED;
			}
		}
	}
	
	public void resumeMusic()
	{
		switch ( SceneManager.getInstance().getCurrentSceneType() )
		{
		case SCENE_GAME:
			// In the game scene, an open child scene with three or fewer children leaves the music
			// off.
			if( SceneManager.getInstance().getCurrentScene().hasChildScene() )
			{
				if( SceneManager.getInstance().getCurrentScene().getChildScene().getChildCount() <= 3 )	//options state
					return;
			}
			
			// Only a paused track is resumed; any other state, including the initial -1, starts it
			// with play().
			if( getGalleryMusicState() == STATE_PAUSED )
			{
				ResourceManager.getInstance().galleryMusic.resume();
			}
			else
			{
			    ResourceManager.getInstance().galleryMusic.play();
			}
			setGalleryMusicState( STATE_RESUMED );
			break;
			
		case SCENE_MENU:
		case SCENE_SETTING:
		case SCENE_HELP:
			// Menu music restarts only when no child scene is open; other scene types leave the
			// music untouched.
			if( ! SceneManager.getInstance().getCurrentScene().hasChildScene() )
			{
				if( getMenuMusicState() == STATE_PAUSED )
				{
					ResourceManager.getInstance().menuMusic.resume();
				}
				else
				{
				    ResourceManager.getInstance().menuMusic.play();
				}
				setMenuMusicState( STATE_RESUMED );
			}
			break;

		default:
			break;
		}
	}
	
	public void playBtnClickSound()
	{
		// Any exception from playing is printed and swallowed, so a click never fails because of
		// sound.
		try
		{
			ResourceManager.getInstance().btnClickSound.play();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static SoundHandler getInstance()
	{
		return INSTANCE;
	}
}
