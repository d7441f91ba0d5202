/*
 * Keeps every texture region, the font, the music and the sounds for the pool game in one
 * singleton whose public fields scenes read directly. prepareManager must run before any loader,
 * because every loader reads gameActivity, and loadAudios also reads engine, from the instance.
 * Each scene loader points the shared static asset base path at its own folder, adds images to one
 * or more atlases, builds the buildable ones and then loads them. The matching unload method frees
 * those atlases. Audio comes only from loadAudios, and unloadGameSceneResources stops, releases
 * and deregisters it along with the game atlases.
 */
package com.caldario.game.PoolBall.manager;

import com.caldario.game.PoolBall.GameActivity;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * Holds its state in public mutable fields with no locking, so loads and unloads are expected to
 * run in sequence and not overlap with scenes reading the same fields.
 */
public class ResourceManager {

	/**
	 * Created when the class is initialised, so getInstance never returns null; its engine and
	 * activity fields stay null until prepareManager runs.
	 */
	private static final ResourceManager INSTANCE = new ResourceManager();

	public Engine engine;
	/**
	 * Static, unlike engine and activity, so it can be read as ResourceManager.camera without
	 * getInstance; prepareManager writes both kinds.
	 */
	public static BoundCamera camera;
	public GameActivity gameActivity;
	public VertexBufferObjectManager vertexBufferObjectManager;

	public ITextureRegion backgroundMenuSceneRegion;
	public ITextureRegion playMenuRegion;
	public ITextureRegion helpMenuRegion;
	public ITextureRegion settingsMenuRegion;
	public ITextureRegion quitMenuRegion;

	public ITextureRegion backButtonSettingsSceneRegion;
	public ITextureRegion soundTextRegion;
	public ITextureRegion musicTextRegion;
	public ITiledTextureRegion musicIconRegion;
	public ITiledTextureRegion soundIconRegion;
	public ITextureRegion backgroundSettingsSceneRegion;
	public ITextureRegion game_confirmDialogBGRegion;
	public ITextureRegion game_dialogPositiveBtnRegion;
	public ITextureRegion game_dialogNegativeBtnRegion;

	public ITextureRegion backgroundHelpSceneRegion;

	public ITextureRegion backShadowRegion;
	public ITextureRegion ball_region_shadow;

	public ITiledTextureRegion cueRegion;
	public ITextureRegion aimCueRegion;
	public ITextureRegion aimBallRegion;
	public ITextureRegion boardRegion;
	public ITextureRegion downLeftBorderRegion;
	public ITextureRegion downRightBorderRegion;
	public ITextureRegion gameBackRegion;
	public ITextureRegion goBtnRegion;
	public ITextureRegion holeRegion;
	public ITextureRegion leftBorderRegion;
	public ITextureRegion meterRegion;
	public ITextureRegion meterIndicatorRegion;
	public ITextureRegion rightBorderRegion;
	public ITextureRegion rotationAnticlockRegion;
	public ITextureRegion rotationClockRegion;
	public ITextureRegion upperLeftBorderRegion;
	public ITextureRegion upperRightBorderRegion;
	/**
	 * Sized 17 but filled only at indices 1 to 16, so each ball number maps straight to its slot
	 * and slot 0 stays null.
	 */
	public ITiledTextureRegion[] BALLS_REGION;

	public ITextureRegion gameSelectionBGRegion;
	public ITextureRegion fixedStrokePlayBtnRegion;
	public ITextureRegion fixedTimePlayBtnRegion;

	public ITextureRegion levelBGRegion;
	public ITextureRegion easyBtnRegion;
	public ITextureRegion mediumBtnRegion;
	public ITextureRegion hardBtnRegion;

	public ITextureRegion menu_confirmDialogBGRegion;
	public ITextureRegion menu_dialogPositiveBtnRegion;
	public ITextureRegion menu_dialogNegativeBtnRegion;

	public ITextureRegion pauseRegion;
	public ITextureRegion resumeRegion;

	public ITextureRegion computerTurnRegion;
	public ITextureRegion playerTurnRegion;
	public ITextureRegion pointerRegion;
	public ITextureRegion scoreBarPlayerRegion;
	public ITextureRegion scoreBarComputerRegion;

	public ITextureRegion backgroundResultSceneRegion;
	public ITextureRegion backgroundResultSceneRegion2;
	public ITextureRegion retryRegion;

	public ITextureRegion splashRegion;

	/**
	 * Declared as ITexture, but loadFontResources assigns a 256x256 BitmapTextureAtlas, so every
	 * glyph at fontSize must fit on that one page.
	 */
	public ITexture fontTexture;
	public Font font;
	/**
	 * Passed to FontFactory as the glyph height when the font is created; changing it takes effect
	 * only on the next loadFontResources call.
	 */
	public static final float fontSize = 55f;

	/**
	 * A plain atlas, not a buildable one: the splash region is placed at a fixed position, so it
	 * needs no build step before load.
	 */
	private BitmapTextureAtlas splashSceneTextureAtlas;
	/**
	 * Each buildable atlas only places its regions during build, so a region's texture coordinates
	 * are set only after its atlas has been built.
	 */
	private BuildableBitmapTextureAtlas gameSceneAtlas1;
	private BuildableBitmapTextureAtlas gameSceneAtlas2;
	private BuildableBitmapTextureAtlas ballAtlas1;
	private BuildableBitmapTextureAtlas ballAtlas2;
	private BuildableBitmapTextureAtlas ballAtlas3;
	private BuildableBitmapTextureAtlas gameSceneAtlas3;
	private BuildableBitmapTextureAtlas menuSceneTextureAtlas;
	private BuildableBitmapTextureAtlas resultSceneTextureAtlas;
	private BuildableBitmapTextureAtlas helpSceneTextureAtlas;
	private BuildableBitmapTextureAtlas settingsSceneTextureAtlas;

	/**
	 * Left unset until loadAudios succeeds; unloadGameSceneResources calls methods on all six
	 * audio fields without null checks, so loadAudios must have filled them first.
	 */
	public Music galleryMusic;
	public Music menuMusic;

	public Sound cueHitSound;
	public Sound ballHitSound;
	public Sound pocketHitSound;
	public Sound btnClickSound;

	public void loadSplashSceneResources() {
		// The base path is static state shared by every loader, so each loader sets it again
		// before it creates regions from assets.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/splash/");
		splashSceneTextureAtlas = new BitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The offset 0, 0 puts the image at the top-left corner of the 1024x1024 page, so the
		// image must be no larger than that.
		splashRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashSceneTextureAtlas, gameActivity, "splash.png", 0, 0);// Splash image name
		// Uploads the atlas to the texture manager so the region can be drawn;
		// unloadSplashSceneResources reverses this.
		splashSceneTextureAtlas.load();
	}

	public void loadFontResources() {
		// FontFactory keeps a separate base path from the bitmap factory, so setting it here does
		// not change where images are read from.
		FontFactory.setAssetBasePath("font/");
		fontTexture = new BitmapTextureAtlas(gameActivity.getTextureManager(), 256, 256, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		// Antialiasing is on, and the colour -1 has every ARGB bit set, which is opaque white.
		font = FontFactory.createFromAsset(gameActivity.getFontManager(), fontTexture, gameActivity.getAssets(), "NRKIS.TTF", fontSize, true, -1);
		// Without this load the font texture is not registered with the engine and text drawn with
		// it has no glyphs.
		font.load();
	}

	public void loadMenuSceneResources() {
		loadMenuSceneGraphics();
	}

	public void loadGameSceneResources() {
		// Game sounds and music are created by loadAudios rather than by this path, so callers
		// need that method as well.
		loadGameSceneGraphics();
		loadGameSceneAudio();
	}

	public void loadResultSceneResources() {
		// The atlas is created before the base path is set; that order is harmless because the
		// path matters only when regions are created from assets.
		resultSceneTextureAtlas = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/result_scene/");
		//ResultScene images and button images,...
		backgroundResultSceneRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resultSceneTextureAtlas, gameActivity, "back.png");
		backgroundResultSceneRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resultSceneTextureAtlas, gameActivity, "back2.png");
		retryRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resultSceneTextureAtlas, gameActivity, "retry_button.png");
		try {
			// The three builder arguments set border spacing, source spacing and source padding,
			// so images are packed edge to edge with one pixel of padding around each.
			this.resultSceneTextureAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
			resultSceneTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			// On a build failure load is skipped, so this scene's regions stay unplaced and the
			// atlas is not uploaded; the error is only logged.
			Debug.e(e);
		}
	}

	/**
	 * Reached only through loadMenuSceneResources, which loads no menu audio.
	 */
	private void loadMenuSceneGraphics() {
		menuSceneTextureAtlas = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu_scene/");
		//MenuScene images and button images,...
		backgroundMenuSceneRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuSceneTextureAtlas, gameActivity, "menu_back.png");
		playMenuRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuSceneTextureAtlas, gameActivity, "play_button.png");
		helpMenuRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuSceneTextureAtlas, gameActivity, "help_button.png");
		settingsMenuRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuSceneTextureAtlas, gameActivity, "settings_button.png");
		quitMenuRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuSceneTextureAtlas, gameActivity, "quit_button.png");
		// These dialog images come from the menu folder, separate from the game dialog images of
		// the same names, so each scene keeps its own copy in its own atlas.
		menu_confirmDialogBGRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuSceneTextureAtlas, gameActivity, "confirm_dialog_BG.png");
		menu_dialogPositiveBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuSceneTextureAtlas, gameActivity, "dialog_positive_btn.png");
		menu_dialogNegativeBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuSceneTextureAtlas, gameActivity, "dialog_negative_btn.png");
		try {
			// Build comes before load because the buildable atlas places its sources during build;
			// loading first would upload an atlas with nothing placed.
			this.menuSceneTextureAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
			menuSceneTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	public void loadSettingsSceneResources() {
		settingsSceneTextureAtlas = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/settings_scene/");
		//SettingsScene images and button images,...
		backgroundSettingsSceneRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(settingsSceneTextureAtlas, gameActivity, "settings_back.png");
		backButtonSettingsSceneRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(settingsSceneTextureAtlas, gameActivity, "back_button.png");
		soundTextRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(settingsSceneTextureAtlas, gameActivity, "sound_text.png");
		musicTextRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(settingsSceneTextureAtlas, gameActivity, "music_text.png");
		// Both icons are cut into 2 columns by 1 row, giving frames 0 and 1 for a tiled sprite to
		// switch between.
		musicIconRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(settingsSceneTextureAtlas, gameActivity, "music.png", 2, 1);
		soundIconRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(settingsSceneTextureAtlas, gameActivity, "sound.png", 2, 1);
		try {
			this.settingsSceneTextureAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
			settingsSceneTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	public void loadHelpSceneResources() {
		helpSceneTextureAtlas = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/help_scene/");
		//HelpScene images and button images,...
		backgroundHelpSceneRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(helpSceneTextureAtlas, gameActivity, "help_back.png");
		try {
			// Even a single image goes through build, because a buildable atlas places nothing
			// until it is built.
			this.helpSceneTextureAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
			helpSceneTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	private void loadGameSceneGraphics() {
		// The base path is set once for all six game atlases, since every game image, the ball
		// sheets included, comes from the game_scene folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game_scene/");
		gameSceneAtlas1 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameSceneAtlas2 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ballAtlas1 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ballAtlas2 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ballAtlas3 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameSceneAtlas3 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Each region is tied to its atlas here, but its position is settled only when that atlas
		// is built further down.
		aimBallRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas1, gameActivity, "aim_ball.png");
		aimCueRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas1, gameActivity, "aim_cue.png");
		boardRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas1, gameActivity, "board.png");
		// The cue sheet is cut into 1 column by 4 rows, giving frames 0 to 3 stacked vertically.
		cueRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameSceneAtlas1, gameActivity, "cue.png", 1, 4);
		// Border, hole and shadow pieces go into gameSceneAtlas2, which also takes the selection,
		// level, dialog and score images below, so all of them must fit on one 1024x1024 page.
		downLeftBorderRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "DL_border.png");
		downRightBorderRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "DR_border.png");
		gameBackRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas1, gameActivity, "game_back.png");
		goBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas1, gameActivity, "go_btn.png");
		holeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "hole.png");
		leftBorderRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "L_border.png");
		meterRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas1, gameActivity, "meter.png");
		meterIndicatorRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas1, gameActivity, "meter_indicator.png");
		rightBorderRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "R_border.png");
		rotationAnticlockRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas1, gameActivity, "rotation_anticlock.png");
		rotationClockRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas1, gameActivity, "rotation_clock.png");
		upperLeftBorderRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "UL_border.png");
		upperRightBorderRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "UR_border.png");
		ball_region_shadow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "ball_shadow.png");
		// The back shadow gets gameSceneAtlas3 to itself.
		backShadowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas3, gameActivity, "back_shadow.png");

		BALLS_REGION = new ITiledTextureRegion[17];
		for (int i = 1; i <= 16; i++) {
			// Each ball image is cut into 6 columns by 3 rows, giving 18 frames indexed 0 to 17.
			// Balls 1-6 go into ballAtlas1, 7-11 into ballAtlas2 and 12-16 into ballAtlas3, so each
			// 1024x1024 page holds at most six sheets.
			BuildableBitmapTextureAtlas ballAtlas = i <= 6 ? ballAtlas1 : i <= 11 ? ballAtlas2 : ballAtlas3;
			// With i = 7 the first test fails and the second passes, so ball_7.png goes into
			// ballAtlas2; with i = 12 both tests fail and it goes into ballAtlas3.
			BALLS_REGION[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ballAtlas, gameActivity, "ball_" + i + ".png", 6, 3);
		}

		gameSelectionBGRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "game_selection_bg.png");
		fixedTimePlayBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "fixed_time_btn.png");
		fixedStrokePlayBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "fixed_stroke_btn.png");
		// ---------- Level dialog -----------------
		levelBGRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "level_BG.png");
		easyBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "level_easy_btn.png");
		mediumBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "level_medium_btn.png");
		hardBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "level_hard_btn.png");
		//------------Game Pause dialog---------------
		game_confirmDialogBGRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "confirm_dialog_BG_game.png");
		game_dialogPositiveBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "dialog_positive_btn.png");
		game_dialogNegativeBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "dialog_negative_btn.png");
		pauseRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "pause.png");
		resumeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "continue_button.png");
		computerTurnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "computer_turn.png");
		playerTurnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "player_turn.png");
		pointerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "pointer.png");
		scoreBarPlayerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "score_bar_player.png");
		scoreBarComputerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "score_bar_computer.png");

		// All six builds share one try block, so if one fails none of the load calls below run,
		// even for atlases that built without error.
		try {
			this.gameSceneAtlas1.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
			this.gameSceneAtlas2.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
			this.gameSceneAtlas3.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
			this.ballAtlas1.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
			this.ballAtlas2.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
			this.ballAtlas3.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));

			// Loading only after every build has succeeded keeps any game atlas from being
			// uploaded while another one stays unplaced.
			gameSceneAtlas1.load();
			gameSceneAtlas2.load();
			gameSceneAtlas3.load();
			ballAtlas1.load();
			ballAtlas2.load();
			ballAtlas3.load();

		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			// Unlike the other loaders this prints the stack trace directly instead of using
			// Debug.e; either way the caller sees no failure.
			e.printStackTrace();
		}

	}

	private void loadGameSceneAudio() {}

	/**
	 * Needs engine from prepareManager, because the music and sound managers are taken from it.
	 */
	public void loadAudios() {
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		// Music and sounds sit in separate try blocks, so a missing music file does not stop the
		// sounds from loading.
		try {
			galleryMusic = MusicFactory.createMusicFromAsset(engine.getMusicManager(), gameActivity, "background_music.ogg");
			menuMusic = MusicFactory.createMusicFromAsset(engine.getMusicManager(), gameActivity, "menu_music.ogg");
			// These settings run only if both music assets were created; if menu_music.ogg fails,
			// galleryMusic exists but keeps its default volume and no looping.
			galleryMusic.setVolume(0.5f);
			galleryMusic.setLooping(true);
			menuMusic.setLooping(true);
		} catch (final IOException e) {
			e.printStackTrace();
		}
		// If one sound fails, the sounds after it in this block stay unset, and
		// unloadGameSceneResources would later hit a null field.
		try {
			cueHitSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), gameActivity, "cue_hit.ogg");
			ballHitSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), gameActivity, "ball_hit.ogg");
			pocketHitSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), gameActivity, "pocket_hit.ogg");
			// Only the pocket sound is turned down; the other sounds keep the volume they were
			// created with.
			pocketHitSound.setVolume(0.12f);
			btnClickSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), gameActivity, "btn_click.ogg");
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	public void unloadSplashSceneResources() {
		// Frees the atlas; the region is cleared as well so nothing keeps drawing from a texture
		// that is gone.
		this.splashSceneTextureAtlas.unload();
		this.splashRegion = null;
	}

	/**
	 * Only these two regions are cleared; the other menu regions keep their objects but have no
	 * texture to draw from until loadMenuSceneResources runs again.
	 */
	public void unloadMenuSceneResources() {
		this.menuSceneTextureAtlas.unload();
		this.backgroundMenuSceneRegion = null;
		this.playMenuRegion = null;
	}

	public void unloadSettingsSceneResources() {
		// The settings regions keep their objects after this, so loadSettingsSceneResources must
		// run again before the settings scene is drawn.
		this.settingsSceneTextureAtlas.unload();
	}

	public void unloadHelpSceneResources() {
		this.helpSceneTextureAtlas.unload();
	}

	/**
	 * Besides the six game atlases this also tears down every music and sound object from
	 * loadAudios, so audio must be loaded again before the next play.
	 */
	public void unloadGameSceneResources() {
		gameSceneAtlas1.unload();
		gameSceneAtlas2.unload();
		gameSceneAtlas3.unload();

		ballAtlas1.unload();
		ballAtlas2.unload();
		ballAtlas3.unload();

		// Playback is stopped before release, so nothing is still playing when its resources are
		// freed.
		galleryMusic.stop();
		menuMusic.stop();
		cueHitSound.stop();
		ballHitSound.stop();
		pocketHitSound.stop();
		btnClickSound.stop();

		// Releasing frees the players behind the music and sounds; the objects cannot be played
		// again after this.
		galleryMusic.release();
		menuMusic.release();
		cueHitSound.release();
		ballHitSound.release();
		pocketHitSound.release();
		btnClickSound.release();

		// Removing the objects from the engine's managers drops the managers' references, so the
		// managers no longer act on released audio.
		engine.getMusicManager().remove(galleryMusic);
		engine.getMusicManager().remove(menuMusic);
		engine.getSoundManager().remove(cueHitSound);
		engine.getSoundManager().remove(ballHitSound);
		engine.getSoundManager().remove(pocketHitSound);
		engine.getSoundManager().remove(btnClickSound);
	}

	public void unloadModeSceneResources() {
	}

	public void unloadResultSceneResources() {
		this.resultSceneTextureAtlas.unload();
	}

	public void unloadScoreSceneResources() {}

	/**
	 * Must run before any load call; it fills the fields that every loader reads and can be called
	 * again to switch to a new engine or activity.
	 */
	public static void prepareManager(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager vertexBufferObjectManager) {
		getInstance().engine = engine;
		// Written through the class, not the instance, because camera is a static field.
		ResourceManager.camera = camera;
		getInstance().gameActivity = activity;
		getInstance().vertexBufferObjectManager = vertexBufferObjectManager;
	}

	/**
	 * Always returns the same object, so fields set by prepareManager and by the loaders are
	 * shared by every caller.
	 */
	public static ResourceManager getInstance() {
		return INSTANCE;
	}

}
