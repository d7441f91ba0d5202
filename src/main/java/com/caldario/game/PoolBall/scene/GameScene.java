/*
 * Runs an eight-ball pool table on AndEngine with a Box2D world. createScene builds the state, a
 * zero-gravity physics world, the table sprites and bodies and the first aim line, then shows a
 * difficulty dialog followed by a time-or-strokes dialog. Between shots the player aims by
 * dragging on the table, holding the rotation buttons or touching the power meter, and each change
 * rebuilds the aim line, ghost-ball marker and deflection arrows from the cue ball and
 * TARGET_POINT. The Go button plays the cue animation, then applies an impulse toward TARGET_POINT
 * scaled by meterPos, and ballStatusChecker polls once a second until the balls rest. Meanwhile
 * the contact listener turns ball-to-pocket contacts into sink flags and removals, which
 * checkAllBallsStoppedOrNot uses to assign solids and stripes, keep or pass the turn (to
 * ComputerShot in multiplayer mode), count strokes and detect the end of the game.
 */
package com.caldario.game.PoolBall.scene;

import android.graphics.PointF;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.caldario.game.PoolBall.base.BaseScene;
import com.caldario.game.PoolBall.extra.ComputerShot;
import com.caldario.game.PoolBall.extra.CustomAnimatedSprite;
import com.caldario.game.PoolBall.extra.CustomSprite;
import com.caldario.game.PoolBall.extra.GameOptions;
import com.caldario.game.PoolBall.extra.Geometry;
import com.caldario.game.PoolBall.extra.GeometryLine;
import com.caldario.game.PoolBall.extra.SoundHandler;
import com.caldario.game.PoolBall.extra.TempStore;
import com.caldario.game.PoolBall.extra.Timer;
import com.caldario.game.PoolBall.manager.SceneManager;

import java.util.LinkedList;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * One scene owns the table, balls, overlays and turn state. Touch callbacks, Timer ticks,
 * onManagedUpdate and the Box2D contact listener all read and write the same fields. Ball index i
 * is shared by the sprite, shadow, body, flag and name arrays: 1-7 are solids, 8 is the eight
 * ball, 9-15 are stripes and 16 is the cue ball.
 */
public class GameScene extends BaseScene {

	/**
	 * Each of these strings is set as the user data of one pocket sensor body and is listed in
	 * holeDataStringList. findBodyInHoleList matches a contact's user data against that list, so a
	 * pocket is recognised only by this exact string.
	 */
	private final String DLholeSensorDataString = "DLholeSensor";
	private final String DMholeSensorDataString = "DMholeSensor";
	private final String DRholeSensorDataString = "DRholeSensor";
	private final String ULholeSensorDataString = "ULholeSensor";
	private final String UMholeSensorDataString = "UMholeSensor";
	private final String URholeSensorDataString = "URholeSensor";

	/**
	 * These strings tag the cushion bodies. None of them is in holeDataStringList or
	 * ballDataString, so a ball touching a cushion resolves to -1 in both lookups and beginContact
	 * ignores the contact.
	 */
	private final String boardDLDataString = "boardDL";
	private final String boardDRDataString = "boardDR";
	private final String boardLDataString = "boardL";
	private final String boardRDataString = "boardR";
	private final String boardULDataString = "boardUL";
	private final String boardURDataString = "boardUR";

	private static final GameScene INSTANCE = new GameScene();
	/**
	 * Built once in initialize by shotFinishChecker. It is registered when a shot's impulse is
	 * applied and unregistered once the balls are judged stopped, so it ticks every second only
	 * while a shot is in motion.
	 */
	public Timer ballStatusChecker;

	private Sprite gameBackSprite, boardSprite, backShadowSprite, upLeftBorderSprite, upRightBorderSprite,
			leftBorderSprite, rightBorderSprite, downRightBorderSprite, downLeftBorderSprite, upLeftholeSprite,
			upRightholeSprite, downLeftholeSprite, downRightholeSprite, upMiddleholeSprite, downMiddleholeSprite,
			computerTurnSprite, playerTurnSprite, goBtnSprite,
			rotationClockSprite, rotationAnticlockSprite, aimCueSprite, aimBallSprite, pauseSprite,
			gameSelectionBG, levelBG, easyBtn, mediumBtn, hardBtn, dialogBtnPositive, dialogBtnNegative,
			fixedTimePlayBtn, fixedStrokePlayBtn;

	public Sprite meterIndicatorSprite, meterSprite, resumeSprite, pointerCircle;
	public AnimatedSprite cueSprite;
	/**
	 * Slot 0 stays null and slots 1..16 follow the ball numbering. BALLSHADOWS, BALLS_BODY,
	 * isBallRemoved, isBallStopped and ballDataString use the same indices.
	 */
	private AnimatedSprite[] BALLS;
	/**
	 * holes is filled at the end of createBackground in the order upper left, upper middle, upper
	 * right, lower right, lower middle, lower left. updateHolesXY reads it in that order and
	 * applies the per-index offsets that match it.
	 */
	private Sprite[] BALLSHADOWS, holes;

	/**
	 * cueLine is replaced on every aim change. Each caller detaches and disposes the current one
	 * and sets it to null, then reDrawCueLine builds and attaches a new one. The two direction
	 * lines are null whenever no ball lies on the aim line.
	 */
	public Line cueLine, directionOfAction, directionOfReaction;

	/**
	 * Red area around the starting cue ball spot. Dragging inside it moves the cue ball before the
	 * first shot, and the area is unregistered and hidden when that shot's cue animation starts.
	 */
	public Rectangle cueBallPlacer;

	private Rectangle borderUp, borderDown, borderLeft, borderRight;

	public GameScene self;

	/**
	 * Set only when the first group is assigned in multiplayer mode. Until then it is false, so
	 * the group tests in allBallsStopped and checkAllBallsStoppedOrNot treat the player as
	 * stripes.
	 */
	private boolean isPlayerSolid;

	/**
	 * Pixel top-left of the cue ball sprite at rack time. Both reinitCue methods respawn a
	 * pocketed cue ball here, adding BALL_WIDTH and BALL_HEIGHT to reach the body position.
	 */
	private PointF CUE_BALL_INIT, CUE_BALL_CURRENT, CUE_INIT;

	/**
	 * Point one cue length beyond the cue tip along the aim. The shot impulse is (TARGET_POINT
	 * minus the cue ball center) times meterPos / 3000, so this point sets the direction of the
	 * shot and part of its strength.
	 */
	public PointF TARGET_POINT;

	/**
	 * Pixel centers handed to ComputerShot. Index 0 is never written; a pocketed ball is reported
	 * as (-1, -1).
	 */
	private PointF[] ballsXY, holesXY;

	private Random rand;
	/**
	 * isBallRemoved becomes true when a ball is pocketed and is reset only for the cue ball when
	 * it is respawned. isBallStopped is rebuilt after each impulse: pocketed balls are marked
	 * stopped and the rest, including the cue ball, are marked moving.
	 */
	public boolean[] isBallStopped, isBallRemoved;
	/**
	 * Entry i is the user data of ball body i. beginContact acts only on indices above 0, so the
	 * placeholder in slot 0 can never trigger a sink.
	 */
	private String[] ballDataString, holeDataStringList;

	/**
	 * Per-shot flags. initShotData clears them before each cue animation, performOperationsOnSink
	 * sets them from contacts while the balls move, and checkAllBallsStoppedOrNot reads them once
	 * the balls stop.
	 */
	private boolean isShotSuccedded, isCueBallSink, is8BallSink, isFirstSink, isFirstHit, isGameEnded,
			isSolidSinkinLastShot, isStripeSinkinLastShot, is8BallReady, isMultiPlayerMode;

	/**
	 * pocketHitCount counts finished shots that sank at least one object ball, and sinkCount
	 * counts object balls sunk. Both are saved with totalHitCount when the finish scene is shown.
	 */
	private int pocketHitCount, sinkCount;

	/**
	 * Box2D bodies, indexed like BALLS. Slot 16 is the cue ball body, which is kept when the cue
	 * ball is pocketed so it can be moved back onto the table.
	 */
	public Body[] BALLS_BODY;

	/**
	 * Centers of the two rotation buttons, computed in setPosition_background. The full-screen
	 * touch area leaves alone any touch within rotatorRadius of either center, so holding a button
	 * rotates the cue instead of re-aiming it.
	 */
	public PointF rotatorClockWiseCnter, rotatorAnticlockWiseCnter;
	public float rotatorRadius;
	private Timer rotatorTimer;

	/**
	 * Number of coloured segments in the power meter. recList holds one Rectangle per segment,
	 * with index 0 at the bottom.
	 */
	private int totalDiv;
	private Rectangle[] recList;

	/**
	 * BALL_WIDTH and BALL_HEIGHT are the scaled size of the cue ball sprite. pxToMeterRatio
	 * converts Box2D meters to pixels: pixels = meters * ratio.
	 */
	public float BALL_HEIGHT, pxToMeterRatio, BALL_WIDTH;
	/**
	 * Taken from ComputerShot so the aim-line and ghost-ball geometry uses the same radius as the
	 * AI.
	 */
	private float BALL_RADIUS;
	private Timer timeUpdater;
	private Timer countdownTimer;
	private Text strokeCountText, strokeCountTextShadow;
	private Text timeText, timeTextShadow;
	public PhysicsWorld physicsWorld;
	/**
	 * Shot power as a percentage of the meter height, measured up from the meter's bottom edge; it
	 * starts at 90. Both shot methods use meterPos / 3000 as the impulse multiplier, so 90 gives
	 * 0.03.
	 */
	public float meterPos = 90;
	/**
	 * isAimBall false (the default) means the cue ball heads toward the touched point and the cue
	 * butt points away from it. When true, the butt follows the touch and the ball heads away from
	 * it. shootStarted is set when an impulse is applied and nothing here clears it. shotFinished
	 * is false from the start of the cue animation until the balls stop.
	 */
	public boolean isAimBall = false, isFirstShot = true, isGoBtnEnabled = true, shootStarted = false,
			shotFinished = true, isFixedTimePlay = true;
	/**
	 * True while the human player shoots. Only the multiplayer branch of checkAllBallsStoppedOrNot
	 * changes it.
	 */
	private boolean isPlayerTurn = true;
	/**
	 * Clock and stroke limits before a difficulty is chosen. The easy button keeps the 9:59 clock
	 * and sets 30 strokes. totalHitCount counts Go presses.
	 */
	public int minute = 9, second = 59, strokeCount = 40, totalHitCount;
	/**
	 * Board rectangle in pixels, set in setPosition_background. reDrawCueLine clips the aim line
	 * to a box inside it.
	 */
	private float brdX, brdY, brdW, brdH;
	private CameraScene pauseScene, gameFinishScene;
	public CameraScene levelSelectionScene, gameSelectionScene, confirmExitScene;
	private Sprite exitConfirmDialogBG;
	/**
	 * Last aim angle in degrees, kept in range with Java's % operator. A negative angle stays
	 * negative, so the value lies strictly between -360 and 360.
	 */
	private float rotatedAngle = 180;

	private final float dX = -5;
	private final float dY = -5;

	/**
	 * Builds nothing; all setup happens in createScene.
	 */
	public GameScene() {
	}

	/**
	 * Order matters here. initialize allocates the arrays and the point objects the layout writes
	 * into. createPhysics must come before createBackground, which creates bodies in physicsWorld
	 * and reads pxToMeterRatio. showLevelSelectionWin comes last and pauses scene updates until a
	 * choice is made.
	 */
	@Override
	public void createScene() {
		self = this;
		playGameBGMusic();
		initialize();
		createPhysics();
		createBackground();
		showLevelSelectionWin();
	}

	/**
	 * Back opens the exit dialog only when no overlay (pause, selection, exit or finish) is
	 * showing; otherwise the press is ignored.
	 */
	@Override
	public void onBackKeyPressed() {
		if (hasChildScene() == false) {
			confirmGameExit();
		}
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	@Override
	public void disposeScene() {
		// The detach runs on the update thread so the scene graph is not changed in the middle of
		// a frame. dispose, however, runs immediately on the calling thread.
		gameActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				self.detachSelf();
			}
		});
		self.dispose();
	}

	/**
	 * Allocates the index-based arrays and resets the per-game counters and flags.
	 * shotFinishChecker only builds the timer here; registering it is left to the shot methods.
	 */
	private void initialize() {

		CUE_BALL_INIT = new PointF();
		CUE_BALL_CURRENT = new PointF();

		CUE_INIT = new PointF();

		TARGET_POINT = new PointF();
		// Arrays of size 17 and 7 let a ball or pocket number be used directly as the index,
		// leaving slot 0 spare.
		ballsXY = new PointF[17];
		holesXY = new PointF[7];

		for (int i = 0; i <= 16; i++) {
			ballsXY[i] = new PointF(0f, 0f);
		}

		for (int i = 0; i <= 6; i++) {
			holesXY[i] = new PointF(0f, 0f);
		}

		rand = new Random();
		// The order must match the ball numbering, because the index returned by
		// findBodyInBallList is used as the ball number.
		ballDataString = new String[] { " ", "ball1", "ball2", "ball3", "ball4", "ball5", "ball6", "ball7", "ball8",
				"ball9", "ball10", "ball11", "ball12", "ball13", "ball14", "ball15", "cue_ball" };

		holeDataStringList = new String[] { "", ULholeSensorDataString, UMholeSensorDataString, URholeSensorDataString,
				DLholeSensorDataString, DMholeSensorDataString, DRholeSensorDataString };

		isBallRemoved = new boolean[17];
		isBallStopped = new boolean[17];

		for (int i = 0; i < isBallRemoved.length; i++) {
			isBallRemoved[i] = false;
		}

		holes = new Sprite[7];

		// The mode is read once per scene, so later changes in TempStore do not affect a game in
		// progress.
		isMultiPlayerMode = TempStore.getInstance().isMultiPlayerMode();
		BALL_RADIUS = ComputerShot.getInstance().getBallRadius();

		// isFirstSink stays true until groups are assigned. isFirstHit is true until the first
		// shot has been fully processed, and that shot's continuation rule depends on it.
		isFirstSink = true;
		isFirstHit = true;
		isGameEnded = false;
		is8BallReady = true;

		shotFinishChecker();

		rotatorClockWiseCnter = new PointF(0, 0);
		rotatorAnticlockWiseCnter = new PointF(0, 0);
		rotatorRadius = 0;
		totalDiv = 20;
		// Filled by createMeter, which must run before drawOnMeter reads the array.
		recList = new Rectangle[totalDiv];

		totalHitCount = 0;
		pocketHitCount = 0;
		sinkCount = 0;
	}

	/**
	 * Creates the sprites and their touch handlers, lays them out with setPosition_background, and
	 * attaches them in drawing order. Because of the attachChild override, later children draw on
	 * top. It finishes by creating the table and ball bodies and the first aim line. It must run
	 * after createPhysics.
	 */
	private void createBackground() {

		gameBackSprite = new Sprite(0, 0, resourceManager.gameBackRegion, vertexBufferObjectManager);
		boardSprite = new Sprite(0, 0, resourceManager.boardRegion, vertexBufferObjectManager);
		backShadowSprite = new Sprite(0, 0, resourceManager.backShadowRegion, vertexBufferObjectManager);
		cueSprite = new AnimatedSprite(0, 0, resourceManager.cueRegion, vertexBufferObjectManager);
		downLeftBorderSprite = new Sprite(0, 0, resourceManager.downLeftBorderRegion, vertexBufferObjectManager);
		downRightBorderSprite = new Sprite(0, 0, resourceManager.downRightBorderRegion, vertexBufferObjectManager);
		leftBorderSprite = new Sprite(0, 0, resourceManager.leftBorderRegion, vertexBufferObjectManager);
		meterIndicatorSprite = new Sprite(0, 0, resourceManager.meterIndicatorRegion, vertexBufferObjectManager);
		rightBorderSprite = new Sprite(0, 0, resourceManager.rightBorderRegion, vertexBufferObjectManager);
		upLeftBorderSprite = new Sprite(0, 0, resourceManager.upperLeftBorderRegion, vertexBufferObjectManager);
		upRightBorderSprite = new Sprite(0, 0, resourceManager.upperRightBorderRegion, vertexBufferObjectManager);

		downLeftholeSprite = new Sprite(0, 0, resourceManager.holeRegion, vertexBufferObjectManager);
		downRightholeSprite = new Sprite(0, 0, resourceManager.holeRegion, vertexBufferObjectManager);
		upLeftholeSprite = new Sprite(0, 0, resourceManager.holeRegion, vertexBufferObjectManager);
		upRightholeSprite = new Sprite(0, 0, resourceManager.holeRegion, vertexBufferObjectManager);
		upMiddleholeSprite = new Sprite(0, 0, resourceManager.holeRegion, vertexBufferObjectManager);
		downMiddleholeSprite = new Sprite(0, 0, resourceManager.holeRegion, vertexBufferObjectManager);

		computerTurnSprite = new Sprite(0, 0, resourceManager.computerTurnRegion, vertexBufferObjectManager);
		playerTurnSprite = new Sprite(0, 0, resourceManager.playerTurnRegion, vertexBufferObjectManager);

		pointerCircle = new Sprite(0, 0, resourceManager.pointerRegion, vertexBufferObjectManager);

		// Slot 0 is left null so the index is the ball number; every loop over balls starts at 1.
		BALLS = new AnimatedSprite[17];

		for (int i = 1; i <= 16; i++) {
			BALLS[i] = new CustomAnimatedSprite(0, 0, resourceManager.BALLS_REGION[i], vertexBufferObjectManager);
		}

		BALLSHADOWS = new Sprite[17];
		for (int i = 1; i <= 16; i++) {
			// deepCopy gives each shadow its own texture region instead of all sixteen sharing
			// one.
			BALLSHADOWS[i] = new CustomSprite(0, 0, resourceManager.ball_region_shadow.deepCopy(),
					vertexBufferObjectManager);
		}

		// Acts on release, so sliding off the button before lifting the finger does not pause.
		pauseSprite = new Sprite(0, 0, resourceManager.pauseRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					if (GameOptions.getInstance().getSoundPrefs()) {
						SoundHandler.getInstance().playBtnClickSound();
					}
					pauseGame();
				}
				return true;
			}
		};

		resumeSprite = new Sprite(0, 0, resourceManager.resumeRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					if (GameOptions.getInstance().getSoundPrefs()) {
						SoundHandler.getInstance().playBtnClickSound();
					}
					resumeGame();
				}
				return true;
			}
		};

		// Only the down event is consumed. Returning false for move and up lets other touch areas
		// handle them.
		aimBallSprite = new Sprite(0, 0, resourceManager.aimBallRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					isAimBall = false;
					return true;
				}
				return false;
			}
		};

		aimCueSprite = new Sprite(0, 0, resourceManager.aimCueRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					isAimBall = true;
					return true;
				}
				return false;
			}
		};

		// Only the first down event counts while the button is enabled. Disabling it first
		// prevents a second shot until checkAllBallsStoppedOrNot enables it again for the player.
		goBtnSprite = new Sprite(0, 0, resourceManager.goBtnRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (isGoBtnEnabled) {
					if (pSceneTouchEvent.isActionDown()) {
						isGoBtnEnabled = false;
						createPlayerShot();
						// Counts player shots only; createComputerShot does not touch it.
						totalHitCount++;
						return true;
					}
				}
				return false;
			}
		};

		// Down and move events slide the indicator so its middle follows the finger, refresh the
		// segment bar, and convert the finger height into meterPos.
		meterSprite = new Sprite(0, 0, resourceManager.meterRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
					meterIndicatorSprite.setPosition(meterIndicatorSprite.getX(), pSceneTouchEvent.getY()
							- meterIndicatorSprite.getHeight() / 2);
					drawOnMeter();

					float sh = meterSprite.getHeight();
					float yi = pSceneTouchEvent.getY() - meterSprite.getY();
					// Worked: with a 300 px meter and a touch 60 px below its top, yi = 60 and
					// meterPos = (300 - 60) / 300 * 100 = 80.
					meterPos = (((sh - yi) / meterSprite.getHeight()) * 100);
					return true;
				}
				return false;
			}
		};

		// Holding rotates the cue anticlockwise by 0.5 degrees every 0.05 s, which is 10 degrees
		// per second. Rotation can start only while the cue is shown, which is between shots.
		// Lifting the finger stops it.
		rotationAnticlockSprite = new Sprite(0, 0, resourceManager.rotationAnticlockRegion,
				vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown() && cueSprite.isVisible()) {
					registerRotator(-0.5f);
					return true;
				} else if (pSceneTouchEvent.isActionUp()) {
					unregisterRotator();
					return true;
				}
				return false;
			}
		};

		rotationClockSprite = new Sprite(0, 0, resourceManager.rotationClockRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown() && cueSprite.isVisible()) {
					registerRotator(0.5f);
					return true;
				} else if (pSceneTouchEvent.isActionUp()) {
					unregisterRotator();
					return true;
				}
				return false;
			}
		};

		// The clockwise button's width sets the hit radius for both buttons, so the two are
		// assumed to be the same size.
		rotatorRadius = rotationClockSprite.getWidth() / 2;

		// Catch-all 800x480 touch area for aiming. Any touch outside both rotator circles stops a
		// running rotation and is passed to onSceneTouched. Every event is consumed.
		Rectangle go_area = new Rectangle(0, 0, 800, 480, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				double distanceA = Math.sqrt(((pSceneTouchEvent.getX() - rotatorAnticlockWiseCnter.x) * (pSceneTouchEvent
						.getX() - rotatorAnticlockWiseCnter.x))
						+ ((pSceneTouchEvent.getY() - rotatorAnticlockWiseCnter.y) * (pSceneTouchEvent.getY() - rotatorAnticlockWiseCnter.y)));

				double distanceC = Math.sqrt((pSceneTouchEvent.getX() - rotatorClockWiseCnter.x)
						* (pSceneTouchEvent.getX() - rotatorClockWiseCnter.x)
						+ ((pSceneTouchEvent.getY() - rotatorClockWiseCnter.y) * (pSceneTouchEvent.getY() - rotatorClockWiseCnter.y)));

				// Inside a rotator circle nothing happens here; the button's own handler deals
				// with the touch.
				if (distanceA <= rotatorRadius || distanceC <= rotatorRadius) {

				} else {
					unregisterRotator();
					onSceneTouched(pSceneTouchEvent);
				}
				return true;
			}
		};

		go_area.setColor(Color.GREEN);
		go_area.setAlpha(0.9f);

		// Must be set before setPosition_background, which lays out the rack and the cue ball spot
		// in multiples of these sizes.
		BALL_WIDTH = BALLS[16].getWidth() * BALLS[16].getScaleX();
		BALL_HEIGHT = BALLS[16].getHeight() * BALLS[16].getScaleY();

		setPosition_background();

		// Built after setPosition_background because its rectangle is placed relative to
		// CUE_BALL_INIT.
		cueBallPlacer = new Rectangle(CUE_BALL_INIT.x - 105, CUE_BALL_INIT.y - 113, 125, 258,
				vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (isFirstShot) {
					if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
						// reinitCueForPlayer adds BALL_WIDTH and BALL_HEIGHT back, so the cue ball
						// body's center lands exactly under the finger. Worked: a touch at (200,
						// 240) gives a body position of (200, 240) / pxToMeterRatio.
						reinitCueForPlayer(pSceneTouchEvent.getX() - BALL_WIDTH, pSceneTouchEvent.getY() - BALL_HEIGHT);
						return true;
					}
				}
				return false;
			}
		};
		cueBallPlacer.setColor(Color.RED);

		// Every handler defined above becomes active only once registered here. The pause and
		// aim-mode sprites are not registered in this method.
		registerTouchArea(cueBallPlacer);

		registerTouchArea(goBtnSprite);

		registerTouchArea(meterSprite);

		registerTouchArea(rotationAnticlockSprite);

		registerTouchArea(rotationClockSprite);

		registerTouchArea(go_area);

		// The attachChild override gives each child a z-index equal to the number of earlier
		// children. This order is therefore the draw order: table, hidden pocket and cushion
		// sprites, controls, shadows, balls, meter segments, cue, aim line and finally
		// pointerCircle.
		attachChild(gameBackSprite);

		attachChild(backShadowSprite);

		attachChild(boardSprite);

		attachChild(upLeftholeSprite);
		attachChild(upMiddleholeSprite);
		attachChild(upRightholeSprite);
		attachChild(downLeftholeSprite);
		attachChild(downMiddleholeSprite);
		attachChild(downRightholeSprite);

		// Pocket and cushion sprites stay invisible. They exist to size and place the physics
		// bodies, and the board image shows the table.
		upLeftholeSprite.setVisible(false);
		upMiddleholeSprite.setVisible(false);
		upRightholeSprite.setVisible(false);
		downLeftholeSprite.setVisible(false);
		downMiddleholeSprite.setVisible(false);
		downRightholeSprite.setVisible(false);

		attachChild(downLeftBorderSprite);
		attachChild(downRightBorderSprite);
		attachChild(leftBorderSprite);
		attachChild(rightBorderSprite);
		attachChild(upLeftBorderSprite);
		attachChild(upRightBorderSprite);

		downLeftBorderSprite.setVisible(false);
		downRightBorderSprite.setVisible(false);
		leftBorderSprite.setVisible(false);
		rightBorderSprite.setVisible(false);
		upLeftBorderSprite.setVisible(false);
		upRightBorderSprite.setVisible(false);

		attachChild(rotationAnticlockSprite);
		attachChild(rotationClockSprite);

		attachChild(goBtnSprite);

		attachChild(meterIndicatorSprite);

		attachChild(meterSprite);

		for (int i = 1; i <= 16; i++) {
			attachChild(BALLSHADOWS[i]);
		}

		for (int i = 1; i <= 16; i++) {
			attachChild(BALLS[i]);
		}

		// Runs after the meter and its indicator have been positioned and attached. The segments
		// are then drawn above the meter, and drawOnMeter can hide those above the indicator.
		createMeter();
		drawOnMeter();

		attachChild(cueSprite);

		// Bodies are created at their sprites' current positions. The sprites and the border
		// rectangles must therefore already be placed by setPosition_background.
		createBoardPhysics();

		// Filled after createBoardPhysics so updateHolesXY can find each pocket body by its
		// sprite.
		holes[1] = upLeftholeSprite;
		holes[2] = upMiddleholeSprite;
		holes[3] = upRightholeSprite;
		holes[4] = downRightholeSprite;
		holes[5] = downMiddleholeSprite;
		holes[6] = downLeftholeSprite;

		// Runs after the bodies exist, because reDrawCueLine reads the cue ball body position.
		drawCueLine();
		attachChild(pointerCircle);
	}

	/**
	 * Draws the first aim line toward the TARGET_POINT set in setPosition_background.
	 */
	private void drawCueLine() {
		reDrawCueLine(TARGET_POINT);
	}

	/**
	 * A segment is shown only if its top edge is at or below the indicator's top, so the visible
	 * bar grows from the bottom up to the indicator.
	 */
	public void drawOnMeter() {
		for (int i = 0; i < totalDiv; i++) {
			// Segments higher on screen have smaller y, so moving the indicator up (smaller y)
			// reveals more of them.
			if (recList[i].getY() < meterIndicatorSprite.getY())
				recList[i].setVisible(false);
			else
				recList[i].setVisible(true);
		}
	}

	/**
	 * Stacks totalDiv segments upward from 20 px above the meter's bottom with a 2 px gap. Each
	 * segment is h = (meterHeight - 35) / (totalDiv + 2) tall; a 335 px meter gives h = 300 / 22,
	 * about 13.6 px.
	 */
	private void createMeter() {
		float h = (meterSprite.getHeight() - 35f) / (totalDiv + 2);
		float xi = meterSprite.getX() + 7f;
		float yi = meterSprite.getY() + meterSprite.getHeight() - 20;

		for (int i = 0; i < totalDiv; i++) {
			recList[i] = new Rectangle(xi, yi - (h + 2) * i, 47, h, vertexBufferObjectManager);

			// Colour shades from green to red. i = 0 gives (0, 1, 0); i = 10 gives rat1 = rat2 =
			// 0.5 and rat3 = 0.5, so (1, 1, 0); i = 19 gives (1, 0.1, 0).
			float rat1 = (float) (i) / totalDiv;
			float rat2 = (float) (totalDiv - i) / totalDiv;
			float rat3 = Math.min(1 - rat1, 1 - rat2);

			recList[i].setColor(rat1 + rat3, rat2 + rat3, 0);
			attachChild(recList[i]);
		}
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		// The superclass call runs the registered update handlers first, including the physics
		// step, so the code below reads this frame's velocities.
		super.onManagedUpdate(pSecondsElapsed);

		// Pauses whenever the activity reports a paused state. The pause overlay then stops
		// further scene updates through setIgnoreUpdate.
		if (resourceManager.gameActivity.isGamePaused) {
			pauseGame();
		}

		// After the first shot this runs on every frame. It brings a slow cue ball to rest and
		// moves each shadow to follow its body.
		if (shootStarted) {
			for (int i = 1; i <= 16; i++) {
				// A pocketed ball's body may be destroyed, so it is no longer read.
				if (isBallRemoved[i])
					continue;
				Body b = BALLS_BODY[i];
				Vector2 vel = b.getLinearVelocity();
				float abs_vel = (float) Math.sqrt(vel.x * vel.x + vel.y * vel.y);

				// Only the cue ball is treated here. Below 0.5 m/s it is stopped outright; below 2
				// m/s its damping rises to 0.9 and stays there until the next impulse resets it to
				// 0.1.
				if (i == 16) {
					if (abs_vel < 0.5f) {
						b.setLinearVelocity(0, 0);
						b.setAngularVelocity(0);

					} else if (abs_vel < 2f) {
						b.setLinearDamping(0.9f);
						b.setAngularDamping(0.9f);

					}
				}

				// The shadow's top-left is set from the body center in pixels, offset by one ball
				// size and 1.5 px.
				BALLSHADOWS[i].setPosition(b.getPosition().x * pxToMeterRatio - 1.5f - BALL_WIDTH,
						b.getPosition().y * pxToMeterRatio - 1.5f - BALL_HEIGHT);

			}
		}
	}

	/**
	 * Waits one second so the cue placement shows before the computer shoots. The handler
	 * unregisters itself, so it fires only once.
	 */
	private void startComputerShot() {
		registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				unregisterUpdateHandler(pTimerHandler);
				createComputerShot();
			}
		}));
	}

	/**
	 * Centred 0.8-scale text announcing the player's group. The Text capacity of 100 characters
	 * covers both messages. It is removed after two seconds.
	 */
	private void showPlayerBallTypeToast() {
		final Text toast = new Text(0, 0, resourceManager.font, "", 100, vertexBufferObjectManager);

		if (isPlayerSolid) {
			toast.setText("           you are solid\nsink all the solid balls to win");
		} else {
			toast.setText("           you are stripe\nsink all the stripe balls to win");
		}
		toast.setPosition((camera.getWidth() / 2) - (toast.getWidth() / 2), (camera.getHeight() / 2)
				- (toast.getHeight() / 2));
		toast.setColor(Color.WHITE);
		toast.setScale(0.8f);
		attachChild(toast);

		// The detach runs on the update thread so the toast is not removed in the middle of a
		// frame.
		registerUpdateHandler(new TimerHandler(2.0f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				unregisterUpdateHandler(pTimerHandler);
				gameActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						toast.detachSelf();
					}
				});
				toast.dispose();
			}
		}));
	}

	/**
	 * Called on each ballStatusChecker tick and does nothing until allBallsStopped reports rest.
	 * Then it assigns groups, counts the stroke, and decides who shoots next. Finally it shows the
	 * cue again and clears isFirstHit.
	 */
	public void checkAllBallsStoppedOrNot() {
		if (allBallsStopped()) {

			if (isShotSuccedded) {
				pocketHitCount++;
			}

			// Groups are assigned on the first finished shot after the opening one that sinks an
			// object ball. Worked: on the player's turn a stripe drops, so isPlayerSolid becomes
			// false and the computer is told to play solids.
			if (isMultiPlayerMode) {

				// is8BallReady is cleared as soon as group assignment is attempted.
				// allBallsStopped sets it again once the player's group is empty.
				if (isFirstSink && !isFirstHit) {
					is8BallReady = false;
					// Sinking the eight ball sets both flags, and then this solid branch wins.
					if (isSolidSinkinLastShot) {
						if (isPlayerTurn)
							isPlayerSolid = true;
						else
							isPlayerSolid = false;

						showPlayerBallTypeToast();
						ComputerShot.getInstance().setComputerBallType(!isPlayerSolid);
						isFirstSink = false;
					} else if (isStripeSinkinLastShot) {
						if (isPlayerTurn)
							isPlayerSolid = false;
						else
							isPlayerSolid = true;

						showPlayerBallTypeToast();
						ComputerShot.getInstance().setComputerBallType(!isPlayerSolid);
						isFirstSink = false;
					}
				}
			}

			// The checker is unregistered here, so it stops ticking until the next shot registers
			// it again.
			shotFinished = true;
			unregisterUpdateHandler(ballStatusChecker);

			// In stroke mode every finished shot costs one stroke, computer shots included.
			// Worked: starting from 20, the 21st finished shot takes the count to -1 and the game
			// is lost.
			if (!isFixedTimePlay) {
				strokeCount--;
				if (strokeCount < 0) {
					TempStore.getInstance().setGameWinStatus(false);
					showFinishScene();
				} else {
					updateStrokeCount();
				}
			}

			// The shooter keeps the table only after pocketing a ball without scratching. In
			// addition, the shot must either sink a ball of the shooter's group or be the opening
			// shot; in every other case the turn passes.
			if (isMultiPlayerMode) {

				// Each term is true when it is that side's turn and none of its group dropped. The
				// computer's group is the opposite of isPlayerSolid, which is why the computer
				// terms test the other group's flag.
				boolean possibleSolidSunk = isPlayerTurn && isPlayerSolid && !isSolidSinkinLastShot;
				boolean possibleStripeSunk = isPlayerTurn && !isPlayerSolid && !isStripeSinkinLastShot;

				boolean possibleSolidSunkComputer = !isPlayerTurn && isPlayerSolid && !(isStripeSinkinLastShot);
				boolean possibleStripeSunkComputer = !isPlayerTurn && !isPlayerSolid && !(isSolidSinkinLastShot);

				// Worked: the player owns solids and sinks only a stripe. possibleSolidSunk is
				// then true, so targetNotSunk is true and, after the opening shot, the turn goes
				// to the computer.
				boolean targetNotSunk = possibleSolidSunk || possibleStripeSunk || possibleSolidSunkComputer
						|| possibleStripeSunkComputer;

				// On the opening shot isFirstHit is true, so any sink without a scratch keeps the
				// turn whatever group it was.
				if ((isShotSuccedded && !isCueBallSink) && (!targetNotSunk || isFirstHit)) {

					if (isShotSuccedded) {
						if (isPlayerTurn) {
							reinitCueForPlayer(0, 0);
							isGoBtnEnabled = true;
						} else {
							reinitCueForComputer(0);
							startComputerShot();
						}
					}
				} else {
					if (isPlayerTurn) {
						isPlayerTurn = false;
						reinitCueForComputer(0);
						startComputerShot();
					} else {
						isPlayerTurn = true;
						reinitCueForPlayer(0, 0);
						isGoBtnEnabled = true;
					}
				}
			} else {
				reinitCueForPlayer(0, 0);
				isGoBtnEnabled = true;
			}

			// The cue comes back for whoever shoots next. isFirstHit is cleared only after the
			// first shot has been processed, so it affects that shot alone.
			cueSprite.setVisible(true);
			isFirstHit = false;

		}
	}

	/**
	 * Builds the once-a-second poller. The shot methods register it and checkAllBallsStoppedOrNot
	 * unregisters it.
	 */
	private void shotFinishChecker() {
		ballStatusChecker = new Timer(1.0f, new Timer.ITimerCallback() {
			@Override
			public void onTick() {
				checkAllBallsStoppedOrNot();
			}
		});
	}

	/**
	 * Reports whether every ball on the table is below 0.5 m/s. Along the way it brings slow balls
	 * to rest, sets the roll animation speed and checks for the end of the game. The end checks
	 * run on every tick, even while balls are still moving.
	 */
	private boolean allBallsStopped() {
		boolean allStopped = true;
		boolean solidFinished = true;
		boolean stripeFinished = true;
		// This local is true when ball 8 is off the table and is separate from the per-shot field
		// of the same name. It turns false as soon as the loop finds ball 8 still present.
		boolean is8BallSink = true;
		boolean isCueBallOnly = true;

		for (int i = 1; i <= 16; i++) {
			if (!isBallRemoved[i]) {
				if (i != 16) { // object balls only
					if (i < 8) {
						solidFinished = false;
					} else if (i > 8) {
						stripeFinished = false;
					} else if (i == 8) {
						is8BallSink = false;
					}
					isCueBallOnly = false;
				}

				Body b = BALLS_BODY[i];
				Vector2 vel = b.getLinearVelocity();
				float abs_vel = (float) Math.sqrt(vel.x * vel.x + vel.y * vel.y);

				// Slow balls are stopped outright so the check ends instead of waiting for damping
				// to bring the speed to exactly zero.
				if (abs_vel < 0.5) {

					b.setLinearVelocity(0, 0);
					b.setAngularVelocity(0);

				} else {
					allStopped = false;
				}

				// Frame time is inversely proportional to speed: at 5 m/s it is 1 / 5 * 50 = 10
				// ms. A speed of exactly 0.5 counts as moving above but still stops the animation
				// here.
				if (abs_vel > 0.5) {
					BALLS[i].animate((long) (1f / abs_vel * 50));
				} else {
					BALLS[i].stopAnimation();
				}
			}

		}

		// In multiplayer, once ball 8 is gone the game ends. If both groups still have balls, the
		// side whose turn it is loses. Otherwise the player wins only if the player's group is
		// empty and the cue ball did not drop on that shot.
		if (isMultiPlayerMode) {
			if (is8BallSink) {
				// Worked: on the computer's turn ball 8 drops while both groups remain, so the win
				// status is !isPlayerTurn, which is true for the player.
				if (!solidFinished && !stripeFinished) {
					isGameEnded = true;
					TempStore.getInstance().setGameWinStatus(!isPlayerTurn);
					showFinishScene();
				} else {
					isGameEnded = true;
					boolean playerWon = (solidFinished && isPlayerSolid)
							|| (stripeFinished && (!isPlayerSolid));
					if (isCueBallSink)
						playerWon = false;
					TempStore.getInstance().setGameWinStatus(playerWon);
					showFinishScene();
				}
				// Forces a stopped result so the turn processing runs once the game is decided.
				allStopped = true;
			}

			// Once the group the player does not own is empty, ComputerShot.setTargetEightBall is
			// called. This repeats on every check from then on, not just once.
			if ((isPlayerSolid && stripeFinished) || (!isPlayerSolid && solidFinished)) {
				ComputerShot.getInstance().setTargetEightBall();
			}

			// is8BallReady is set again every time the player's own group is found empty.
			if ((isPlayerSolid && solidFinished) || (!isPlayerSolid && stripeFinished)) {
				is8BallReady = true;
			}
		}

		// With all fifteen object balls gone the game is a win in either mode, and the finish
		// scene follows one second later.
		if (isCueBallOnly) {
			isGameEnded = true;
			TempStore.getInstance().setGameWinStatus(true);
			registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					unregisterUpdateHandler(pTimerHandler);
					showFinishScene();
				}
			}));
		}
		return allStopped;
	}

	/**
	 * Prepares the player's turn. A pocketed cue ball is put back at the starting spot, and before
	 * the first shot the ball moves to (X, Y), given as a top-left corner. The cue is placed with
	 * its tip at the ball, turned to a random angle (0 before the first shot), and the target and
	 * aim line are rebuilt.
	 */
	public void reinitCueForPlayer(float X, float Y) {

		// The body was kept when the cue ball was pocketed, so it only needs moving and showing
		// again.
		if (isBallRemoved[16]) {
			BALLSHADOWS[16].setVisible(true);

			BALLS_BODY[16].setTransform((CUE_BALL_INIT.x + BALL_WIDTH) / pxToMeterRatio,
					(CUE_BALL_INIT.y + BALL_HEIGHT) / pxToMeterRatio, 0);
			BALLS[16].setVisible(true);
			isBallRemoved[16] = false;
		}

		// Before the first shot the given point always wins, including the (0, 0) passed after
		// each turn, so placement stays under the player's control until the break.
		if (isFirstShot) {
			BALLS_BODY[16].setTransform((X + BALL_WIDTH) / pxToMeterRatio, (Y + BALL_HEIGHT) / pxToMeterRatio, 0f);
		}

		cueSprite.setRotation(0);
		cueSprite.setPosition(BALLS_BODY[16].getPosition().x * pxToMeterRatio - cueSprite.getWidth(),
				BALLS_BODY[16].getPosition().y * pxToMeterRatio - BALL_HEIGHT / 2f + 2.7f);

		// nextInt(180) gives 0 to 179, so the random angle lies between -180 and -1 degrees.
		float rand_rotation = -180 + rand.nextInt(180);

		float cx, cy;
		if (isFirstShot) {
			BALLSHADOWS[16].setPosition(BALLS_BODY[16].getPosition().x
					* pxToMeterRatio - 1.5f - BALL_WIDTH, BALLS_BODY[16]
					.getPosition().y
					* pxToMeterRatio - 1.5f - BALL_HEIGHT);

			rand_rotation = 0;
		}

		cueSprite.setRotation(rand_rotation);
		float cueLength = cueSprite.getWidth() * cueSprite.getScaleX();

		// cue movement
		double a = rand_rotation;
		cx = cueSprite.getX() + cueSprite.getWidth();
		cy = cueSprite.getY() + cueSprite.getHeight() / 2;

		// The target is one cue length from the tip along the cue's rotation. Worked: rotation 0
		// puts it straight to the right of the ball, opposite the butt.
		TARGET_POINT.x = cx + (float) (cueLength * Math.cos((float) (a * Math.PI / 180)));
		TARGET_POINT.y = cy + (float) (cueLength * Math.sin((float) (a * Math.PI / 180)));

		// Expects a current cueLine; the old one is detached and disposed before reDrawCueLine
		// builds its replacement.
		detachChild(cueLine);
		if (!cueLine.isDisposed()) {
			cueLine.dispose();
		}
		cueLine = null;
		reDrawCueLine(TARGET_POINT);
	}

	/**
	 * Refreshes the shared ballsXY array with pixel centers and returns that same array rather
	 * than a copy.
	 */
	private PointF[] updateBallsXY() {
		for (int i = 1; i <= 16; i++) {
			if (isBallRemoved[i]) {
				ballsXY[i].x = -1;
				ballsXY[i].y = -1;
			} else {
				// The body is looked up through the sprite's physics connector instead of
				// BALLS_BODY.
				Body ab = physicsWorld.getPhysicsConnectorManager().findBodyByShape(BALLS[i]);
				ballsXY[i].x = ab.getPosition().x * pxToMeterRatio;
				ballsXY[i].y = ab.getPosition().y * pxToMeterRatio;
			}
		}

		return ballsXY;
	}

	/**
	 * Fills holesXY with pocket body centers in pixels, shifted 23 px on each axis toward the
	 * table's inside. Index 0 is not written.
	 */
	private PointF[] updateHolesXY() {
		for (int i = 1; i <= 6; i++) {
			Body ab = physicsWorld.getPhysicsConnectorManager().findBodyByShape(holes[i]);
			holesXY[i].x = ab.getPosition().x * pxToMeterRatio;
			holesXY[i].y = ab.getPosition().y * pxToMeterRatio;

			// shift each pocket point towards the table
			switch (i) {
			case 1:
				holesXY[i].x += 23f;
				holesXY[i].y += 23f;
				break;
			case 2:
				holesXY[i].y += 23f;
				break;
			case 3:
				holesXY[i].x -= 23f;
				holesXY[i].y += 23f;
				break;
			case 4:
				holesXY[i].x -= 23f;
				holesXY[i].y -= 23f;
				break;
			case 5:
				holesXY[i].y -= 23f;
				break;
			case 6:
				holesXY[i].x += 23f;
				holesXY[i].y -= 23f;
				break;
			}
		}

		return holesXY;
	}

	/**
	 * Same preparation as reinitCueForPlayer, but the cue angle comes from ComputerShot, which is
	 * given the current ball and pocket centers. Before the first shot the angle is 0 and the
	 * ball's x is taken from the starting spot.
	 */
	private void reinitCueForComputer(float Y) {
		if (isBallRemoved[16]) {
			BALLSHADOWS[16].setVisible(true);

			BALLS_BODY[16].setTransform((CUE_BALL_INIT.x + BALL_WIDTH) / pxToMeterRatio,
					(CUE_BALL_INIT.y + BALL_HEIGHT) / pxToMeterRatio, 0);
			BALLS[16].setVisible(true);
			isBallRemoved[16] = false;
		}

		if (isFirstShot) {
			BALLS_BODY[16].setTransform((CUE_BALL_INIT.x + BALL_WIDTH) / pxToMeterRatio, (Y + BALL_HEIGHT) / pxToMeterRatio, 0f);
		}

		cueSprite.setRotation(0);
		cueSprite.setPosition(BALLS_BODY[16].getPosition().x * pxToMeterRatio - cueSprite.getWidth(),
				BALLS_BODY[16].getPosition().y * pxToMeterRatio - BALL_HEIGHT / 2f + 2.7f);

		float ra = -180 + (float) rand.nextInt(180);

		float rand_rotation;

		// The AI must run before getShotAngle is read, since it is fed the positions from this
		// moment.
		ComputerShot.getInstance().runAI_forBestShot(updateBallsXY(), updateHolesXY());

		rand_rotation = ComputerShot.getInstance().getShotAngle();

		float cx, cy;
		if (isFirstShot) {

			BALLSHADOWS[16].setPosition(BALLS_BODY[16].getPosition().x
					* pxToMeterRatio - 1.5f - BALL_WIDTH, BALLS_BODY[16]
					.getPosition().y
					* pxToMeterRatio - 1.5f - BALL_HEIGHT);

			rand_rotation = 0;
		}

		cueSprite.setRotation(rand_rotation);
		float cueLength = cueSprite.getWidth() * cueSprite.getScaleX();

		// cue movement
		double a = rand_rotation;
		cx = cueSprite.getX() + cueSprite.getWidth();
		cy = cueSprite.getY() + cueSprite.getHeight() / 2;

		TARGET_POINT.x = cx + (float) (cueLength * Math.cos((float) (a * Math.PI / 180)));
		TARGET_POINT.y = cy + (float) (cueLength * Math.sin((float) (a * Math.PI / 180)));

		detachChild(cueLine);
		if (!cueLine.isDisposed()) {
			cueLine.dispose();
		}
		cueLine = null;
		reDrawCueLine(TARGET_POINT);
	}

	/**
	 * Clears the flags that the contact listener sets, so the next check reflects only the coming
	 * shot.
	 */
	private void initShotData() {
		isShotSuccedded = false;
		isCueBallSink = false;
		is8BallSink = false;
		isSolidSinkinLastShot = false;
		isStripeSinkinLastShot = false;
	}

	/**
	 * Starts a player shot. The flags are cleared, then the cue plays its four frames once. Its
	 * start hides the aim overlay and ends cue ball placement; its end applies the impulse and
	 * starts the stop checker.
	 */
	public void createPlayerShot() {

		initShotData();

		// The four frames last 50, 100, 200 and 100 ms, so the impulse comes 450 ms after the
		// press.
		long[] frameDurations = { 50, 100, 200, 100 };
		cueSprite.animate(frameDurations, 1, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationFrameChanged(AnimatedSprite arg0, int arg1, int arg2) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1, int arg2) {
			}

			// Placement ends when the cue starts moving, not when it hits, so the ball cannot be
			// dragged during the animation.
			@Override
			public void onAnimationStarted(AnimatedSprite arg0, int arg1) {
				cueLine.setVisible(false);
				if (directionOfAction != null) {
					directionOfAction.setVisible(false);
				}

				if (directionOfReaction != null) {
					directionOfReaction.setVisible(false);
				}

				pointerCircle.setVisible(false);

				shotFinished = false;

				if (isFirstShot) {
					isFirstShot = false;
					unregisterTouchArea(cueBallPlacer);
					cueBallPlacer.setVisible(false);
				}
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

				// Worked: with meterPos 90 the multiplier is 0.03, and a target 100 px to the
				// right of the ball center gives an impulse of (3, 0).
				float multiplier = meterPos / 3000;

				playCueHitSound(1.0f);

				float cueBallCenterX = BALLS_BODY[16].getPosition().x * pxToMeterRatio;
				float cueBallCenterY = BALLS_BODY[16].getPosition().y * pxToMeterRatio;

				float cueBallPoweredImpulseX = (TARGET_POINT.x - cueBallCenterX) * multiplier;
				float cueBallPoweredImpulseY = (TARGET_POINT.y - cueBallCenterY) * multiplier;

				Vector2 vec = new Vector2(cueBallPoweredImpulseX, cueBallPoweredImpulseY);
				// The impulse is applied at the center of mass, so the cue ball gets no spin from
				// the hit.
				BALLS_BODY[16].applyLinearImpulse(vec, BALLS_BODY[16].getWorldCenter(), true);
				BALLS_BODY[16].setLinearDamping(0.1f);
				BALLS_BODY[16].setAngularDamping(0.9f);

				cueSprite.setCurrentTileIndex(0);
				cueSprite.setVisible(false);

				// Polling starts only after the impulse, so the first check a second later sees a
				// moving cue ball.
				registerUpdateHandler(ballStatusChecker);

				// Balls already pocketed count as stopped; everything else, the cue ball included,
				// starts the shot as moving.
				for (int i = 1; i < isBallRemoved.length; i++) {
					if (isBallRemoved[i])
						isBallStopped[i] = true;
					else
						isBallStopped[i] = false;
				}
				isBallStopped[16] = false;

				shootStarted = true;
			}
		});
	}

	/**
	 * Computer counterpart of createPlayerShot. It leaves placement and isFirstShot alone and uses
	 * whatever meterPos the player last set, since only the meter touch changes it.
	 */
	public void createComputerShot() {
		initShotData();
		long[] frameDurations = { 50, 100, 200, 100 };
		cueSprite.animate(frameDurations, 1, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationFrameChanged(AnimatedSprite arg0, int arg1, int arg2) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1, int arg2) {
			}

			@Override
			public void onAnimationStarted(AnimatedSprite arg0, int arg1) {
				cueLine.setVisible(false);
				if (directionOfAction != null) {
					directionOfAction.setVisible(false);
				}

				if (directionOfReaction != null) {
					directionOfReaction.setVisible(false);
				}

				pointerCircle.setVisible(false);
				shotFinished = false;
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

				// The power comes from the shared meter value, so the computer hits as hard as the
				// player's last setting.
				float multiplier = meterPos / 3000;

				playCueHitSound(1.0f);

				float cueBallCenterX = BALLS_BODY[16].getPosition().x * pxToMeterRatio;
				float cueBallCenterY = BALLS_BODY[16].getPosition().y * pxToMeterRatio;

				float cueBallPoweredImpulseX = (TARGET_POINT.x - cueBallCenterX) * multiplier;
				float cueBallPoweredImpulseY = (TARGET_POINT.y - cueBallCenterY) * multiplier;

				Vector2 vec = new Vector2(cueBallPoweredImpulseX, cueBallPoweredImpulseY);
				BALLS_BODY[16].applyLinearImpulse(vec, BALLS_BODY[16].getWorldCenter(), true);
				BALLS_BODY[16].setLinearDamping(0.1f);
				BALLS_BODY[16].setAngularDamping(0.9f);

				cueSprite.setCurrentTileIndex(0);
				cueSprite.setVisible(false);

				registerUpdateHandler(ballStatusChecker);

				for (int i = 1; i < isBallRemoved.length; i++) {
					if (isBallRemoved[i])
						isBallStopped[i] = true;
					else
						isBallStopped[i] = false;
				}
				isBallStopped[16] = false;

				shootStarted = true;
			}
		});
	}

	/**
	 * Saves the stats, overlays an empty scene that takes touches away from the table, stops the
	 * audio, and asks SceneManager for the result scene after one second.
	 */
	public void showFinishScene() {
		TempStore.getInstance().saveScore(totalHitCount, pocketHitCount, sinkCount);

		gameFinishScene = new CameraScene(camera);
		gameFinishScene.setBackgroundEnabled(false);

		// The overlay is modal, so no table control reacts while the result scene loads.
		setChildScene(gameFinishScene, false, true, true);

		SoundHandler.getInstance().stopAllSound();
		SoundHandler.getInstance().pauseAllMusic();

		// The timer is registered on the overlay, which keeps running while the game scene itself
		// may be ignoring updates.
		gameFinishScene.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				SceneManager.getInstance().loadResultScene(engine);
			}
		}));

	}

	/**
	 * Each new child gets a z-index equal to the current child count, so the newest child is on
	 * top. The first child, attached while mChildren is still null, keeps the default index.
	 */
	@Override
	public void attachChild(final IEntity pEntity) throws IllegalStateException {
		if (this.mChildren != null)
			pEntity.setZIndex(this.mChildren.size());

		super.attachChild(pEntity);
	}

	/**
	 * Moves an entity to the top z-index and shifts down every child above its old index. Worked:
	 * with five children at 0..4, moving the one at 1 leaves the others at 1, 2, 3 and puts it at
	 * 4.
	 */
	private void setHighestDepth(final IEntity pEntity) {
		if (!isHighestDepth(pEntity)) {
			int indexOfEntity = pEntity.getZIndex();
			pEntity.setZIndex(this.mChildren.size() - 1);

			int totalChildren = this.mChildren.size();
			for (int i = 0; i < totalChildren; i++) {
				Entity e = (Entity) this.mChildren.get(i);
				if (e.equals(pEntity) == false) {
					if (e.getZIndex() > indexOfEntity) {
						e.setZIndex(e.getZIndex() - 1);
					}
				}
			}

			sortChildren();
		}
	}

	/**
	 * True when the entity already has the largest index a contiguous 0..n-1 numbering allows.
	 */
	private boolean isHighestDepth(final IEntity pEntity) {
		if (pEntity.getZIndex() < this.mChildren.size() - 1)
			return false;
		return true;
	}

	/**
	 * Closes the gap left by the detached entity so indices stay 0..n-1. Worked: detaching index 2
	 * of 0..4 moves 3 and 4 down to 2 and 3. pEntity must not be null.
	 */
	@Override
	public boolean detachChild(final IEntity pEntity) {
		int indexOfEntity = pEntity.getZIndex();

		int totalChildren = this.mChildren.size();
		for (int i = 0; i < totalChildren; i++) {
			Entity e = (Entity) this.mChildren.get(i);
			if (e.getZIndex() > indexOfEntity) {
				e.setZIndex(e.getZIndex() - 1);
			}
		}

		sortChildren();
		return super.detachChild(pEntity);
	}

	/**
	 * Only x1, y1, x2 and y2 are used. The result is the angle in degrees of the vector from (x2,
	 * y2) to (x1, y1), between -180 and 180.
	 */
	private float findAngle(float ox, float oy, float x1, float y1, float x2, float y2) {
		// Worked: a touch 100 px straight left of the cue tip gives atan2(0, 100) = 0 degrees.
		float result = (float) (Math.toDegrees(Math.atan2(y1 - y2, x1 - x2)));
		return result;
	}

	/**
	 * Builds the aim line from the cue ball center toward target. It intersects y = m·x + C with a
	 * box 40 px inside the board, trims the line at the first ball in the way, and places
	 * pointerCircle there. Callers must detach and dispose the previous cueLine first.
	 */
	private void reDrawCueLine(final PointF target) {

		float x1, y1;

		// The aim line is clipped to a box 40 px inside every board edge.
		float borderCompensate = 40;
		float l = brdX + borderCompensate;
		float r = brdX + brdW - borderCompensate;
		float t = brdY + borderCompensate;
		float bo = brdY + brdH - borderCompensate;

		float cueBallX = BALLS_BODY[16].getPosition().x * pxToMeterRatio;
		float cueBallY = BALLS_BODY[16].getPosition().y * pxToMeterRatio;

		float targetX = target.x;
		float targetY = target.y;

		// Nudging x avoids a division by zero in the slope for a vertical aim.
		if (targetX == cueBallX) {
			targetX += 0.001f;
		}

		// equation is y = mx+C
		float m = (targetY - cueBallY) / (targetX - cueBallX);
		float C = (targetX * cueBallY - cueBallX * targetY) / (targetX - cueBallX);

		// Each of the four edges is accepted only if the crossing lies strictly inside the other
		// two edges and the target is on that side of the ball. Later edges overwrite earlier
		// ones, and if none matches the end stays at (0, 0).
		y1 = Y_intercept(m, C, l);
		if (y1 > t && y1 < bo && targetX <= cueBallX) { // to the left
			x1 = l;
			y1 = Y_intercept(m, C, x1);
		} else {
			x1 = 0;
			y1 = 0;
		}

		// With a target to the left the right edge is skipped by the direction test, so only one
		// of the left and right crossings can hold.
		float y2 = Y_intercept(m, C, r);
		float x2;
		if (y2 > t && y2 < bo && targetX >= cueBallX) { // to the right
			x2 = r;
			y2 = Y_intercept(m, C, x2);
			x1 = x2;
			y1 = y2;
		}

		// For a horizontal aim m is 0, so X_intercept returns an infinite or NaN value that fails
		// the range test, and the top and bottom edges are skipped.
		float x3 = X_intercept(m, C, t);
		float y3;
		if (x3 > l && x3 < r && targetY <= cueBallY) { // top
			y3 = t;
			x1 = x3;
			y1 = y3;
		}

		float x4 = X_intercept(m, C, bo);
		float y4;
		if (x4 > l && x4 < r && targetY >= cueBallY) { // bottom
			y4 = bo;
			x1 = x4;
			y1 = y4;
		}

		// The edge point is pulled back to where the cue ball would first touch another ball, if
		// one lies in the way.
		PointF lineEnd = calculateLineEndUptoBall(cueBallX, cueBallY, x1, y1);

		float extendedLineStartX = cueBallX;
		float extendedLineStartY = cueBallY;

		// The drawn line stops one ball diameter short of that point. Worked: an end 300 px away
		// with radius 10 gives a 280 px line.
		float d = ComputerShot.getInstance().point2pointDist(cueBallX, cueBallY, lineEnd.x, lineEnd.y);
		d = (d - BALL_RADIUS * 2);

		float vx = lineEnd.x - cueBallX;
		float vy = lineEnd.y - cueBallY;
		float magv = (float) Math.sqrt(vx * vx + vy * vy);
		float vux = vx / magv;
		float vuy = vy / magv;

		float extendedLineEndX = cueBallX + vux * d;
		float extendedLineEndY = cueBallY + vuy * d;
		cueLine = new Line(extendedLineStartX, extendedLineStartY, extendedLineEndX, extendedLineEndY,
				vertexBufferObjectManager);

		// pointerCircle is centred on the point ComputerShot returns for the line end and
		// BALL_RADIUS; the radius is subtracted to turn that center into the sprite's top-left.
		PointF tangentBallCenter = ComputerShot.getInstance().extndedPointofABatBwithDistD(extendedLineStartX,
				extendedLineStartY, extendedLineEndX, extendedLineEndY, BALL_RADIUS);
		pointerCircle.setPosition(tangentBallCenter.x - BALL_RADIUS, tangentBallCenter.y - BALL_RADIUS);
		pointerCircle.setVisible(true);

		cueLine.setColor(Color.WHITE);
		attachChild(cueLine);
	}

	/**
	 * Finds the first object ball the cue ball would hit when rolling from (lx1, ly1) toward (lx2,
	 * ly2), and rebuilds the deflection arrows for it. The Geometry helpers turn the nearest
	 * contact point into the returned end point. With no ball in the way it returns the segment
	 * end and removes any arrows.
	 */
	private PointF calculateLineEndUptoBall(float lx1, float ly1, float lx2, float ly2) {

		LinkedList<PointF> ballsInwhichLinesCrosses = new LinkedList<PointF>();
		LinkedList<PointF> corrosponidngBallCenter = new LinkedList<PointF>();
		LinkedList<Integer> ballIds = new LinkedList<Integer>();

		// line start to end direction vector
		float line_d_x = lx2 - lx1;
		float line_d_y = ly2 - ly1;
		float magnitude_line_d = (float) Math.sqrt(line_d_x * line_d_x + line_d_y * line_d_y);
		float line_d_dash_x = line_d_x / magnitude_line_d;
		float line_d_dash_y = line_d_y / magnitude_line_d;

		// Only balls 1 to 15 still on the table are tested; the cue ball cannot block itself.
		for (int i = 1; i <= 15; i++) {
			// if not pocketed
			if (!isBallRemoved[i]) {
				Body body = physicsWorld.getPhysicsConnectorManager().findBodyByShape(BALLS[i]);

				float ballX = body.getPosition().x * pxToMeterRatio;
				float ballY = body.getPosition().y * pxToMeterRatio;

				float ball_line_start_dist_dotProduct = (ballX - lx1) * line_d_dash_x + (ballY - ly1)
						* line_d_dash_y;

				float diameter = 2f * BALL_RADIUS;

				// projection of the ball center on the line
				float line_to_ballCenter_projx = ball_line_start_dist_dotProduct * line_d_dash_x + lx1;
				float line_to_ballCenter_projy = ball_line_start_dist_dotProduct * line_d_dash_y + ly1;
				// line to ball center projection to ball center distance
				float ballCenter_to_projection_dist_x = line_to_ballCenter_projx - ballX;
				float ballCenter_to_projection_dist_y = line_to_ballCenter_projy - ballY;
				float ballCenter_to_projection_dist = (float) Math.sqrt(ballCenter_to_projection_dist_x
						* ballCenter_to_projection_dist_x + ballCenter_to_projection_dist_y
						* ballCenter_to_projection_dist_y);

				// The cue ball touches a ball when the centers are one diameter apart, so the line
				// is tested against the diameter, not the radius. The two points halfChord either
				// side of the projection are the cue ball centers at first and last contact.
				if (ballCenter_to_projection_dist < diameter) { // crosses

					// Worked: with radius 10, a center 12 px off the line and its projection 100
					// px along it, halfChord = sqrt(400 - 144) = 16, giving contact points 84 and
					// 116 px along.
					float halfChord = (float) Math.sqrt(diameter * diameter - ballCenter_to_projection_dist
							* ballCenter_to_projection_dist);

					float x2 = ball_line_start_dist_dotProduct - halfChord;
					ballsInwhichLinesCrosses.add(new PointF(x2 * line_d_dash_x + lx1, x2 * line_d_dash_y + ly1));
					corrosponidngBallCenter.add(new PointF(ballX, ballY));
					ballIds.add(i);

					x2 = ball_line_start_dist_dotProduct + halfChord;
					ballsInwhichLinesCrosses.add(new PointF(x2 * line_d_dash_x + lx1, x2 * line_d_dash_y + ly1));
					corrosponidngBallCenter.add(new PointF(ballX, ballY));
					ballIds.add(i);

				} else if (ballCenter_to_projection_dist == diameter) { // touches once
					ballsInwhichLinesCrosses.add(new PointF(line_to_ballCenter_projx, line_to_ballCenter_projy));
					corrosponidngBallCenter.add(new PointF(ballX, ballY));
					ballIds.add(i);
				}
			}
		}

		PointF minimumSolidExtendedPoint = new PointF(0.0f, 0.0f);
		PointF minimumRayBallCenter = new PointF(0.0f, 0.0f);
		int minimumIntersectedBallId = 0;
		boolean isIntersectingBallFound = false;

		// Keeps the candidate nearest the start that ComputerShot.isPointOverLine places on the
		// segment. Points behind the cue ball or beyond the clipped edge are therefore ignored.
		double minDist = Integer.MAX_VALUE;
		for (int i = 0; i < ballsInwhichLinesCrosses.size(); i++) {
			PointF intersectionPoint = ballsInwhichLinesCrosses.get(i);

			double dist = ComputerShot.getInstance().point2pointDist(lx1, ly1, intersectionPoint.x, intersectionPoint.y);
			boolean isIntersectedBallinActualLinePath = ComputerShot.getInstance().isPointOverLine(lx1, ly1, lx2, ly2,
					intersectionPoint.x, intersectionPoint.y);

			if (dist < minDist && isIntersectedBallinActualLinePath) {
				minDist = dist;
				PointF ballProjection = Geometry.getInstance()
						.getClosestPointOnLine(intersectionPoint,
								new GeometryLine(new PointF(lx1, ly1), new PointF(lx2, ly2)));

				minimumSolidExtendedPoint = Geometry
						.getInstance()
						.getExtendedEndOfLine(new GeometryLine(new PointF(lx1, ly1), ballProjection), BALL_RADIUS);

				minimumRayBallCenter = corrosponidngBallCenter.get(i);

				minimumIntersectedBallId = ballIds.get(i);
				isIntersectingBallFound = true;
			}
		}

		// Old arrows are always removed first. New ones are drawn only when a ball is hit, and
		// they use the nearest ball's center.
		if (!isIntersectingBallFound) {

			minimumSolidExtendedPoint.x = lx2;
			minimumSolidExtendedPoint.y = ly2;

			if (directionOfAction != null) {
				detachChild(directionOfAction);
				if (!directionOfAction.isDisposed()) {
					directionOfAction.dispose();
				}
				directionOfAction = null;
			}

			if (directionOfReaction != null) {
				detachChild(directionOfReaction);
				if (!directionOfReaction.isDisposed()) {
					directionOfReaction.dispose();
				}
				directionOfReaction = null;
			}

		} else {

			if (directionOfAction != null) {
				detachChild(directionOfAction);
				if (!directionOfAction.isDisposed()) {
					directionOfAction.dispose();
				}
				directionOfAction = null;
			}

			if (directionOfReaction != null) {
				detachChild(directionOfReaction);
				if (!directionOfReaction.isDisposed()) {
					directionOfReaction.dispose();
				}
				directionOfReaction = null;
			}

			if (isMultiPlayerMode) {
				if (!isFirstSink && !isPlayerTurn) {
					drawDirectionLine(lx1, ly1, lx2, ly2, minimumRayBallCenter.x, minimumRayBallCenter.y);
				} else {
					drawDirectionLine(lx1, ly1, lx2, ly2, minimumRayBallCenter.x, minimumRayBallCenter.y);
				}

			} else {

				drawDirectionLine(lx1, ly1, lx2, ly2, minimumRayBallCenter.x, minimumRayBallCenter.y);
			}
		}

		return minimumSolidExtendedPoint;

	}

	/**
	 * Draws two arrows from near the object ball. directionOfAction follows the object ball's path
	 * away from the contact point, and directionOfReaction goes off to one side. Their lengths
	 * share 7 radii according to the angle the Geometry helper returns. The ball center must lie
	 * within one diameter of the aim line, as the caller ensures, or the square root below has no
	 * real value.
	 */
	private void drawDirectionLine(float lx1, float ly1, float lx2, float ly2, float ballx, float bally) {
		PointF newExtendedPoint;
		// Foot of the perpendicular from the object ball center onto the aim line. bt is the
		// ball's sideways offset.
		PointF parpendicularPoint = calculatePointAtParpendicularDist(lx1, ly1, lx2, ly2, ballx, bally);

		float bt = ComputerShot.getInstance().point2pointDist(ballx, bally, parpendicularPoint.x,
				parpendicularPoint.y);

		// Stepping back sqrt(diameter² - bt²) from the foot along the aim gives the cue ball
		// center at contact.
		float diameter = BALL_RADIUS * 2;
		float targetHoleReducedExtensionLength = (float) Math.sqrt(diameter * diameter - bt * bt);

		newExtendedPoint = Geometry.getInstance()
				.getReducedEndOfLine(
						new GeometryLine(new PointF(lx1, ly1), new PointF(parpendicularPoint.x, parpendicularPoint.y)),
						targetHoleReducedExtensionLength);

		newExtendedPoint = Geometry.getInstance().getExtendedEndOfLine(new GeometryLine(newExtendedPoint,
				new PointF(ballx, bally)), BALL_RADIUS * 5);

		// make line CB or BD
		float z = 5 * BALL_RADIUS;
		float l = BALL_RADIUS * 2;

		boolean testPosition = Geometry.getInstance().isTriangleAreaPositive(new PointF(lx1, ly1),
				new PointF(ballx, bally), newExtendedPoint);

		float ab = Geometry.getInstance().getAngleOfThreePoints(new PointF(lx1, ly1), new PointF(ballx, bally),
				newExtendedPoint);

		z += l;
		float x;
		float y;

		x = z - (ab / 180) * z;
		y = z - x;

		// The sign of z picks the side of the line for the sideways arrow, using the orientation
		// of the triangle formed by start, ball and contact point.
		if (testPosition)
			z = z * -1;

		PointF B_point_on_cueBallCentralControlLine = Geometry.getInstance().getExtendedEndOfLine(
				new GeometryLine(newExtendedPoint, new PointF(ballx, bally)), BALL_RADIUS * 2);

		PointF C_point = Geometry.getInstance().getPerpendicularPointAtDistance(z,
				new GeometryLine(B_point_on_cueBallCentralControlLine, newExtendedPoint));

		PointF A_point = Geometry.getInstance().getReducedEndOfLine(
				new GeometryLine(B_point_on_cueBallCentralControlLine, newExtendedPoint), x);

		PointF D_point = Geometry.getInstance().getReducedEndOfLine(
				new GeometryLine(B_point_on_cueBallCentralControlLine, C_point), y);

		directionOfAction = new Line(B_point_on_cueBallCentralControlLine.x, B_point_on_cueBallCentralControlLine.y,
				A_point.x, A_point.y, vertexBufferObjectManager);
		directionOfReaction = new Line(B_point_on_cueBallCentralControlLine.x, B_point_on_cueBallCentralControlLine.y,
				D_point.x, D_point.y, vertexBufferObjectManager);

		directionOfAction.setColor(Color.WHITE);
		directionOfReaction.setColor(Color.WHITE);

		attachChild(directionOfAction);
		attachChild(directionOfReaction);
	}

	/**
	 * Projects (cx, cy) onto the infinite line through the two points. Worked: line (0, 0) to (10,
	 * 0) and point (4, 3) give (4, 0). Equal endpoints would divide by zero.
	 */
	private PointF calculatePointAtParpendicularDist(float lx1, float ly1, float lx2, float ly2, float cx, float cy) {

		float line_d_x = lx2 - lx1;
		float line_d_y = ly2 - ly1;
		float magnitude_line_d = (float) Math.sqrt(line_d_x * line_d_x + line_d_y * line_d_y);
		float line_d_dash_x = line_d_x / magnitude_line_d;
		float line_d_dash_y = line_d_y / magnitude_line_d;

		// The dot product with the unit direction is the signed distance of the projection from
		// (lx1, ly1).
		float ball_line_start_dist_dotProduct = (cx - lx1) * line_d_dash_x + (cy - ly1) * line_d_dash_y;

		line_d_dash_x *= ball_line_start_dist_dotProduct;
		line_d_dash_y *= ball_line_start_dist_dotProduct;

		PointF parpendicularPoint = new PointF(line_d_dash_x + lx1, line_d_dash_y + ly1);

		return parpendicularPoint;
	}

	/**
	 * Re-aims on down and move events, but only on the player's turn, between shots, while Go is
	 * enabled. The angle is taken from the touch to the cue tip, so the target is mirrored toward
	 * the touch unless isAimBall is set.
	 */
	public boolean onSceneTouched(final TouchEvent pSceneTouchEvent) {
		if (isPlayerTurn) {
			if (shotFinished && isGoBtnEnabled) {
				if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {

					// The tip is passed as (x1, y1) and the touch as (x2, y2), so the angle points
					// from the finger toward the tip.
					float ray = findAngle(cueSprite.getX(), cueSprite.getY(), cueSprite.getWidth() + cueSprite.getX(),
							cueSprite.getHeight() / 2 + cueSprite.getY(), pSceneTouchEvent.getX(),
							pSceneTouchEvent.getY());

					detachChild(cueLine);
					if (!cueLine.isDisposed()) {
						cueLine.dispose();
					}

					cueLine = null;

					float cx, cy;

					double a = ray;
					float cueLength = cueSprite.getWidth() * cueSprite.getScaleX();

					cx = cueSprite.getX() + cueSprite.getWidth();
					cy = cueSprite.getY() + cueSprite.getHeight() / 2;

					TARGET_POINT.x = cx + (float) (cueLength * Math.cos((float) (a * Math.PI / 180)));
					TARGET_POINT.y = cy + (float) (cueLength * Math.sin((float) (a * Math.PI / 180)));

					// Reflecting through the tip swings the target to the finger's side. Worked: a
					// touch 100 px left of the tip moves the target from tip + (L, 0) to tip - (L,
					// 0).
					if (!isAimBall) {
						TARGET_POINT.x = 2 * cx - TARGET_POINT.x;
						TARGET_POINT.y = 2 * cy - TARGET_POINT.y;
					}

					// The cue rotation pivots on the tip. In the default mode 180 is added so the
					// butt points away from the touch and opposite the target.
					if (isAimBall) {
						cueSprite.setRotation(ray);
						rotatedAngle = ray;
					} else {
						cueSprite.setRotation(180 + ray);
						rotatedAngle = ray;
					}
					// rotatedAngle stores the raw touch angle in both modes, which lets
					// rotateCueByDegree add to it the same way.
					rotatedAngle %= 360;

					reDrawCueLine(TARGET_POINT);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The old timer is unregistered first, so pressing one button while the other runs never
	 * stacks two rotations.
	 */
	public void registerRotator(final float angle) {
		unregisterUpdateHandler(rotatorTimer);
		rotatorTimer = new Timer(0.05f, new Timer.ITimerCallback() {
			@Override
			public void onTick() {
				rotateCueByDegree(angle);
			}
		});
		registerUpdateHandler(rotatorTimer);
	}

	public void unregisterRotator() {
		unregisterUpdateHandler(rotatorTimer);
	}

	/**
	 * Turns the aim by the given degrees from rotatedAngle and rebuilds the target and aim line
	 * the same way onSceneTouched does, including the mirror when isAimBall is false.
	 */
	public void rotateCueByDegree(final float degrees) {

		detachChild(cueLine);
		if (!cueLine.isDisposed()) {
			cueLine.dispose();
		}

		cueLine = null;

		// The target is computed from the unreduced angle, which gives the same direction as the
		// stored value reduced by % 360.
		float rotation = degrees + rotatedAngle;

		if (isAimBall) {
			cueSprite.setRotation(rotation);
			rotatedAngle = rotation;
		} else {
			cueSprite.setRotation(180 + rotation);
			rotatedAngle = rotation;
		}
		rotatedAngle = rotatedAngle % 360;

		float cx, cy;

		double a = rotation;

		float cueLength = cueSprite.getWidth() * cueSprite.getScaleX();

		cx = cueSprite.getX() + cueSprite.getWidth();
		cy = cueSprite.getY() + cueSprite.getHeight() / 2;

		TARGET_POINT.x = cx + (float) (cueLength * Math.cos((float) (a * Math.PI / 180)));
		TARGET_POINT.y = cy + (float) (cueLength * Math.sin((float) (a * Math.PI / 180)));

		if (!isAimBall) {
			TARGET_POINT.x = 2 * cx - TARGET_POINT.x;
			TARGET_POINT.y = 2 * cy - TARGET_POINT.y;
		}

		reDrawCueLine(TARGET_POINT);
	}

	/**
	 * Maps the ball's speed in m/s to a pocket sound volume: below 0.5 gives 0.2, below 2 gives
	 * 0.4, below 3 gives 0.7, and anything faster gives 1.
	 */
	private float getPocketHitSoundVolume(Body ba) {
		Vector2 vel = ba.getLinearVelocity();
		float abs_vel = (float) Math.sqrt(vel.x * vel.x + vel.y * vel.y);

		float volume;

		if (abs_vel < 2f) {
			if (abs_vel < 0.5) {
				volume = 0.2f;
			} else {
				volume = 0.4f;
			}
		} else {
			if (abs_vel < 3f) {
				volume = 0.7f;
			} else {
				volume = 1f;
			}
		}
		return volume;
	}

	/**
	 * Resets a sprite to a 0.7-scale still frame and lines it up along the top of the screen.
	 * Solids start from x = 100 and the eight and stripes from x = 200.
	 */
	private void relocateRemovedBall(final int ballNo, AnimatedSprite sprite) {
		sprite.stopAnimation();
		sprite.setScale(0.7f);
		sprite.setAlpha(1.0f);
		sprite.setCurrentTileIndex(8);
		sprite.setRotation(0.0f);

		float yi = 10;
		float xi = 100;
		if (ballNo > 8) {
			xi = 200;
		}

		// Worked: ball 9 with a scaled width of 14 px lands at x = 200 + 9 * 14 + 10 = 336.
		sprite.setPosition(xi + (ballNo * sprite.getWidthScaled()) + 10f, yi);
	}

	/**
	 * Shrinks and fades a pocketed object ball, then removes its body and sprite. A faster ball
	 * gets a longer animation: 0.07 s below 2 m/s, 0.1 s below 3 m/s, otherwise 0.15 s.
	 */
	private void removeBall(final int ballid, final Body ba) {
		final AnimatedSprite ball = findAnimatedSprite(ballid);
		final PhysicsConnector physicsConnector = physicsWorld.getPhysicsConnectorManager()
				.findPhysicsConnectorByShape(ball);

		final float duration;

		Vector2 vel = ba.getLinearVelocity();
		float abs_vel = (float) Math.sqrt(vel.x * vel.x + vel.y * vel.y);

		// Speed and volume are read now, inside the contact callback, before setActive(false)
		// freezes the body.
		if (abs_vel < 2f) {
			duration = 0.07f;
		} else {
			if (abs_vel < 3f) {
				duration = 0.1f;
			} else {
				duration = 0.15f;
			}
		}

		final float volumeNo = getPocketHitSoundVolume(ba);

		ball.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				// Deactivating the body takes it out of the simulation at once, so it stops
				// colliding while the sprite animates.
				ba.setActive(false);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				playPocketHitSound(volumeNo);

				// Bodies must not be destroyed while Box2D is stepping, so the removal is queued
				// on the update thread.
				engine.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						if (physicsConnector != null) {
							physicsWorld.unregisterPhysicsConnector(physicsConnector);
							physicsWorld.destroyBody(ba);
							ball.detachSelf();
						}
					}
				});
			}
		}, new ScaleModifier(duration, 0.6f, 0.1f), new AlphaModifier(duration, 1f, 0.5F)));
	}

	/**
	 * Returns the pocket number 1-6 for a sensor's user data, 0 for the empty placeholder, or -1
	 * for anything else. Every body made here has String user data, which beginContact casts and
	 * passes in.
	 */
	public int findBodyInHoleList(final String ObjectName) {
		for (int i = 0; i < holeDataStringList.length; i++) {
			if (ObjectName.equals(holeDataStringList[i])) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns the ball number 1-16 for a ball body's user data, or -1 for cushions, borders and
	 * pockets.
	 */
	public int findBodyInBallList(final String ObjectName) {
		for (int i = 0; i < ballDataString.length; i++) {
			if (ObjectName.equals(ballDataString[i])) {
				return i;
			}
		}

		return -1;
	}

	private AnimatedSprite findAnimatedSprite(final int index) {
		return BALLS[index];
	}

	/**
	 * Records one ball falling into a pocket; it is called from inside the contact callback. The
	 * cue ball is hidden and stopped but its body is kept for respawning. An object ball sets the
	 * group flags, counts as a successful shot and is animated away.
	 */
	public void performOperationsOnSink(final int ballIndex, final Body bodyToSink) {
		// isShotSuccedded is not set for the cue ball, so a scratch alone never keeps the turn.
		if (ballIndex == 16) {
			isCueBallSink = true;
			playPocketHitSound(getPocketHitSoundVolume(BALLS_BODY[ballIndex]));
			BALLS[ballIndex].setVisible(false);
			BALLS_BODY[ballIndex].setLinearVelocity(0, 0);
			BALLS_BODY[ballIndex].setAngularVelocity(0);

		} else {
			// The eight ball sets both group flags, so it counts toward whichever group is tested.
			if (ballIndex == 8) {
				is8BallSink = true;
				isSolidSinkinLastShot = true;
				isStripeSinkinLastShot = true;
			} else if (ballIndex < 8) {
				isSolidSinkinLastShot = true;
			} else if (ballIndex > 8) {
				isStripeSinkinLastShot = true;
			}

			removeBall(ballIndex, bodyToSink);
			isShotSuccedded = true;
			sinkCount++;
		}

		// Marked for every ball, so onManagedUpdate, allBallsStopped and the aim code skip it from
		// now on.
		isBallRemoved[ballIndex] = true;
		BALLSHADOWS[ballIndex].setVisible(false);
	}

	/**
	 * Only beginContact does any work; the other callbacks are empty.
	 */
	private synchronized ContactListener createContactListener() {
		return new ContactListener() {

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
			}

			@Override
			public void endContact(Contact contact) {
			}

			// Box2D gives the two fixtures in no fixed order, so both pairings of ball and pocket
			// are tested.
			@Override
			public void beginContact(Contact contact) {
				synchronized (this) {

					final Fixture fixtureA = contact.getFixtureA();
					final Fixture fixtureB = contact.getFixtureB();

					int bodyInHolListindex = findBodyInHoleList((String) fixtureA.getBody().getUserData());
					int bodyIndex = findBodyInBallList((String) fixtureA.getBody().getUserData());

					int holListindex = findBodyInHoleList((String) fixtureB.getBody().getUserData());
					int bodyIndex2 = findBodyInBallList((String) fixtureB.getBody().getUserData());

					// Worked: ball 5 touching the upper middle sensor gives bodyIndex 5 and
					// holListindex 2, so ball 5 is sunk.
					if (bodyIndex > 0 && holListindex > 0) {
						performOperationsOnSink(bodyIndex, fixtureA.getBody());

					} else if (bodyInHolListindex > 0 && bodyIndex2 > 0) {
						performOperationsOnSink(bodyIndex2, fixtureB.getBody());
					}
				}
			}
		};
	}

	/**
	 * Shows the current value, then counts down one second. Minutes get a leading 0, so up to 9
	 * fits. When second drops below 0, minute is decremented and second reset to 59. A minute
	 * below 0 ends the game as a loss. Worked: medium starts by showing "05:00", then second
	 * becomes -1 and the clock moves to 4:59.
	 */
	public void updateTime() {
		timeText.setText("");

		// Seconds below 10 get an extra zero: minute 5 and second 7 show as "05:07".
		if (second > 9) {
			timeText.setText("0" + minute + ":" + second);
			timeTextShadow.setText("0" + minute + ":" + second);

		} else {
			timeText.setText("0" + minute + ":0" + second);
			timeTextShadow.setText("0" + minute + ":0" + second);
		}

		second--;

		if (second < 0) {
			minute--;
			// Running out of time counts as a loss.
			if (minute < 0) {
				TempStore.getInstance().setGameWinStatus(false);
				showFinishScene();
			}
			second = 59;
		}
	}

	/**
	 * Builds the countdown clock for fixed-time play and starts a timer that calls updateTime
	 * every second. Both texts hold up to 25 characters.
	 */
	public void createTime() {
		timeText = new Text(0, 0, resourceManager.font, "", 25, vertexBufferObjectManager);
		timeTextShadow = new Text(0, 0, resourceManager.font, "", 25, vertexBufferObjectManager);

		timeText.setText("");
		timeTextShadow.setText("");

		if (second > 9) {
			timeText.setText("0" + minute + ":" + second);
			timeTextShadow.setText("0" + minute + ":" + second);

		} else {
			timeText.setText("0" + minute + ":0" + second);
			timeTextShadow.setText("0" + minute + ":0" + second);
		}

		// The shadow sits 2 px right and below the clock and is attached first, so it draws
		// behind.
		timeText.setPosition(camera.getWidth() - timeText.getWidth() - 10, 5);
		timeTextShadow.setPosition(camera.getWidth() - timeText.getWidth() - 10 + 2, 7);

		timeText.setColor(Color.RED);
		timeTextShadow.setColor(Color.YELLOW);

		attachChild(timeTextShadow);
		attachChild(timeText);

		timeUpdater = new Timer(1f, new Timer.ITimerCallback() {
			@Override
			public void onTick() {
				updateTime();
			}
		});

		self.registerUpdateHandler(timeUpdater);

	}

	/**
	 * Builds the stroke counter for fixed-stroke play in the top-right corner. It is attached only
	 * in single-player mode, although updateStrokeCount still changes its text in multiplayer.
	 */
	public void createStrokeCount() {
		String strokeStr = "";
		// The padding keeps a single digit two characters wide, the capacity AndEngine gives a
		// Text built from a two-character string.
		if (strokeCount < 10) {
			strokeStr = " " + strokeCount;
		} else {
			strokeStr = "" + strokeCount;
		}

		strokeCountText = new Text(0, 0, resourceManager.font, strokeStr, vertexBufferObjectManager);
		strokeCountTextShadow = new Text(0, 0, resourceManager.font, strokeStr, vertexBufferObjectManager);

		strokeCountText.setPosition(camera.getWidth() - strokeCountText.getWidth() - 10, 5);
		strokeCountTextShadow.setPosition(camera.getWidth() - strokeCountText.getWidth() - 10 + 2, 7);

		strokeCountText.setColor(Color.RED);
		strokeCountTextShadow.setColor(Color.YELLOW);

		if (!isMultiPlayerMode) {
			attachChild(strokeCountTextShadow);
			attachChild(strokeCountText);
		}
	}

	/**
	 * Refreshes both counter texts with the same padded string.
	 */
	private void updateStrokeCount() {
		String strokeStr = "";
		if (strokeCount < 10) {
			strokeStr = " " + strokeCount;
		} else {
			strokeStr = "" + strokeCount;
		}

		strokeCountText.setText("");
		strokeCountTextShadow.setText("");

		strokeCountText.setText(strokeStr);
		strokeCountTextShadow.setText(strokeStr);
	}

	/**
	 * Stops the clock before showing the finish scene so no further ticks reach updateTime.
	 */
	private void finishGame() {
		self.unregisterUpdateHandler(timeUpdater);
		showFinishScene();
	}

	/**
	 * A fixed step of 64 per second with zero gravity, since the table is seen from above;
	 * sleeping is off. The world is registered as an update handler, so setIgnoreUpdate also halts
	 * the physics.
	 */
	private void createPhysics() {
		final int stepsPerSecond = 64;

		pxToMeterRatio = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;
		physicsWorld = new FixedStepPhysicsWorld(stepsPerSecond, new Vector2(0, 0), false);
		registerUpdateHandler(physicsWorld);
		// The contact listener is how pocketing is detected; without it no ball would ever be
		// sunk.
		physicsWorld.setContactListener(createContactListener());
	}

	/**
	 * Lays out the table, controls and rack in pixels, sets the starting cue ball and cue
	 * positions and TARGET_POINT, and builds the four thin border rectangles. It needs BALL_WIDTH
	 * and BALL_HEIGHT already set.
	 */
	private void setPosition_background() {
		// The board's top-left corner is fixed at (50, 50).
		brdX = 50;
		brdY = 50;
		brdW = boardSprite.getWidth();
		brdH = boardSprite.getHeight();

		gameBackSprite.setPosition(camera.getWidth() / 2 - gameBackSprite.getWidth() / 2, camera.getHeight() / 2
				- gameBackSprite.getHeight() / 2);

		aimBallSprite.setPosition(camera.getWidth() - 115 - aimBallSprite.getWidth(), camera.getHeight()
				- aimBallSprite.getHeight() - 20);

		aimCueSprite.setPosition(22, camera.getHeight() - aimCueSprite.getHeight() + 5 - 20);

		rotationAnticlockSprite.setPosition(20, camera.getHeight() - rotationAnticlockSprite.getHeight() - 20 + 15);
		rotationClockSprite.setPosition(100, camera.getHeight() - rotationClockSprite.getHeight() - 20 + 15);
		rotatorAnticlockWiseCnter.x = rotationAnticlockSprite.getX() + rotationAnticlockSprite.getWidth() / 2;
		rotatorAnticlockWiseCnter.y = rotationAnticlockSprite.getY() + rotationAnticlockSprite.getHeight() / 2;

		rotatorClockWiseCnter.x = rotationClockSprite.getX() + rotationClockSprite.getWidth() / 2;
		rotatorClockWiseCnter.y = rotationClockSprite.getY() + rotationClockSprite.getHeight() / 2;

		meterSprite.setPosition(brdX + brdW + meterIndicatorSprite.getWidth() + 35, 70);
		meterIndicatorSprite.setPosition(meterSprite.getX() - meterIndicatorSprite.getWidth(), meterSprite.getY());

		boardSprite.setPosition(brdX, brdY);
		backShadowSprite.setPosition(brdX - 25, brdY - 25);
		leftBorderSprite.setPosition(brdX + 28, brdY + 22 + 30 - 1);
		rightBorderSprite.setPosition(brdX + brdW - 22 - 17, brdY + 22 + 30 - 1);

		goBtnSprite.setPosition(camera.getWidth() - goBtnSprite.getWidth() - 5, camera.getHeight()
				- goBtnSprite.getHeight() - 5);

		downLeftBorderSprite.setPosition(brdX + 49, brdY + brdH - 39);
		downRightBorderSprite.setPosition(brdX + brdW / 2 + 15, brdY + brdH - 39);
		upLeftBorderSprite.setPosition(brdX + 49, brdY + 22 + 6);
		upRightBorderSprite.setPosition(brdX + brdW / 2 + 15, brdY + 22 + 6);

		computerTurnSprite.setPosition(100, -5);
		playerTurnSprite.setPosition(470, -5);

		upLeftholeSprite.setPosition(brdX + 2 + 10, brdY + 2 + 10);
		upMiddleholeSprite.setPosition(brdX + brdW / 2 - upMiddleholeSprite.getWidth() / 2, brdY);
		upRightholeSprite.setPosition(brdX + brdW - 47 + 5, brdY + 4 + 10);

		downLeftholeSprite.setPosition(brdX + 10, brdX + brdH - 10 - downLeftholeSprite.getHeight());
		downMiddleholeSprite.setPosition(brdX + brdW / 2 - downMiddleholeSprite.getWidth() / 2, brdX + brdH - 10
				- downMiddleholeSprite.getHeight() + 10);
		downRightholeSprite.setPosition(brdW + brdX - 47 + 5, brdX + brdH - 12 - downLeftholeSprite.getHeight());

		// The cue ball starts 152 px in from the board's left edge.
		CUE_BALL_INIT.x = brdX + 152;
		CUE_BALL_INIT.y = (brdY + brdH) / 2 + BALL_HEIGHT / 2;

		CUE_INIT.x = CUE_BALL_INIT.x - 10 - cueSprite.getWidth() + 25;
		CUE_INIT.y = CUE_BALL_INIT.y + cueSprite.getHeight() / 2 + 5;

		BALLS[16].setPosition(CUE_BALL_INIT.x, CUE_BALL_INIT.y);
		BALLSHADOWS[16]
				.setPosition(BALLS[16].getX() - 0.875f, BALLS[16].getY() - 0.875f);
		cueSprite.setPosition(CUE_INIT.x, CUE_INIT.y);
		// Rotation pivots on the cue's tip, the right end at mid-height, which is where it meets
		// the ball.
		cueSprite.setRotationCenter(cueSprite.getWidth(), cueSprite.getHeight() / 2);
		// The cue's right end is at x + width, so the first target is one cue length straight
		// right of the tip.
		TARGET_POINT.x = cueSprite.getX() + cueSprite.getWidth() * 2;
		TARGET_POINT.y = cueSprite.getY() + cueSprite.getHeight() / 2;

		// The rack builds from the right. A column of five (2, 7, 10, 5, 12) stands 100 px from
		// the board's right edge, then columns of four, three, two and one each step one ball
		// width left and half a ball height off. Ball 1 ends at the apex facing the cue ball and
		// ball 8 in the middle of the third column.
		float offsetX = brdX + brdW - 100;

		// 1
		// ///////////////////////////////////////////////////////////////////////////////
		BALLS[10].setPosition(offsetX - BALL_WIDTH, CUE_BALL_INIT.y);
		BALLS[5].setPosition(BALLS[10].getX(), BALLS[10].getY() + BALL_HEIGHT);
		BALLS[2].setPosition(BALLS[10].getX(), BALLS[10].getY() - BALL_HEIGHT);
		BALLS[12].setPosition(BALLS[10].getX(), BALLS[5].getY() + BALL_HEIGHT);
		BALLS[7].setPosition(BALLS[10].getX(), BALLS[2].getY() - BALL_HEIGHT);

		BALLSHADOWS[10].setPosition(
				BALLS[10].getX()
						- 0.875f,
				BALLS[10].getY()
						- 0.875f);
		BALLSHADOWS[5].setPosition(
				BALLS[5].getX()
						- 0.875f,
				BALLS[5].getY()
						- 0.875f);
		BALLSHADOWS[2].setPosition(
				BALLS[2].getX()
						- 0.875f,
				BALLS[2].getY()
						- 0.875f);
		BALLSHADOWS[12].setPosition(BALLS[12].getX()
				- 0.875f, BALLS[12].getY()
				- 0.875f);
		BALLSHADOWS[7].setPosition(BALLS[7].getX()
				- 0.875f, BALLS[7].getY()
				- 0.875f);

		// 2
		// ///////////////////////////////////////////////////////////////////////////////
		BALLS[4].setPosition(BALLS[10].getX() - BALL_WIDTH + 3, BALLS[10].getY() + BALL_HEIGHT / 2);
		// The columns of four and two sit 3 px closer than a full ball width to the column on
		// their right.
		BALLS[15].setPosition(BALLS[10].getX() - BALL_WIDTH + 3, BALLS[4].getY() - BALL_HEIGHT);
		BALLS[9].setPosition(BALLS[10].getX() - BALL_WIDTH + 3, BALLS[4].getY() + BALL_HEIGHT);
		BALLS[13].setPosition(BALLS[10].getX() - BALL_WIDTH + 3, BALLS[15].getY() - BALL_HEIGHT);

		BALLSHADOWS[4].setPosition(BALLS[4].getX() - 0.875f,
				BALLS[4].getY() - 0.875f);
		BALLSHADOWS[15].setPosition(BALLS[15].getX() - 0.875f,
				BALLS[15].getY() - 0.875f);
		BALLSHADOWS[9].setPosition(BALLS[9].getX() - 0.875f,
				BALLS[9].getY() - 0.875f);
		BALLSHADOWS[13].setPosition(BALLS[13].getX() - 0.875f,
				BALLS[13].getY() - 0.875f);

		// 3
		// ///////////////////////////////////////////////////////////////////////////////
		BALLS[8].setPosition(BALLS[4].getX() - BALL_WIDTH, BALLS[10].getY());
		BALLS[14].setPosition(BALLS[4].getX() - BALL_WIDTH, BALLS[8].getY() + BALL_HEIGHT);
		BALLS[6].setPosition(BALLS[4].getX() - BALL_WIDTH, BALLS[8].getY() - BALL_HEIGHT);

		BALLSHADOWS[8].setPosition(BALLS[8].getX() - 0.875f,
				BALLS[8].getY() - 0.875f);
		BALLSHADOWS[14].setPosition(BALLS[14].getX() - 0.875f,
				BALLS[14].getY() - 0.875f);
		BALLSHADOWS[6].setPosition(BALLS[6].getX() - 0.875f,
				BALLS[6].getY() - 0.875f);

		// 4
		// ///////////////////////////////////////////////////////////////////////////////
		BALLS[3].setPosition(BALLS[8].getX() - BALL_WIDTH + 3, BALLS[10].getY() + BALL_HEIGHT / 2);
		BALLS[11].setPosition(BALLS[8].getX() - BALL_WIDTH + 3, BALLS[3].getY() - BALL_HEIGHT);

		BALLSHADOWS[3].setPosition(BALLS[3].getX() - 0.875f,
				BALLS[3].getY() - 0.875f);
		BALLSHADOWS[11].setPosition(BALLS[11].getX() - 0.875f,
				BALLS[11].getY() - 0.875f);

		// 5 ///////////////////////////////////////////////////////////////////////////////
		BALLS[1].setPosition(BALLS[3].getX() - BALL_WIDTH, BALLS[10].getY());
		// Every shadow starts 0.875 px up and left of its ball.
		BALLSHADOWS[1].setPosition(BALLS[1].getX() - 0.875f,
				BALLS[1].getY() - 0.875f);

		// Four 5 px strips 10 px inside the board edges. They become static walls in
		// createBoardPhysics and are not drawn.
		borderUp = new Rectangle(brdX + 10, brdY + 10, brdW - 10, 5, vertexBufferObjectManager);
		borderDown = new Rectangle(brdX + 10, brdY + brdH - 10, brdW - 10, 5, vertexBufferObjectManager);
		borderLeft = new Rectangle(brdX + 10, brdY + 10, 5, brdH - 10, vertexBufferObjectManager);
		borderRight = new Rectangle(brdX + brdW - 10, brdY + 10, 5, brdH - 10, vertexBufferObjectManager);
	}

	/**
	 * Creates the static walls and cushions, six sensor pockets and sixteen dynamic balls, each
	 * linked to its sprite by a PhysicsConnector. Each body is tagged with the user data that
	 * beginContact tests.
	 */
	private void createBoardPhysics() {
		// createFixtureDef takes density, elasticity and friction: walls and cushions use 1, 0.2
		// and 0.5.
		FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1.0f, 0.2f, 0.5f);

		Body borderBodyUp = PhysicsFactory.createBoxBody(physicsWorld, borderUp, BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		borderBodyUp.setUserData("borderLineUp");
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(borderUp, borderBodyUp));

		Body borderBodyDown = PhysicsFactory.createBoxBody(physicsWorld, borderDown, BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		borderBodyDown.setUserData("borderLineDown");
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(borderDown, borderBodyDown));

		Body borderBodyLeft = PhysicsFactory.createBoxBody(physicsWorld, borderLeft, BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		borderBodyLeft.setUserData("borderLineLeft");
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(borderLeft, borderBodyLeft));

		Body borderBodyRight = PhysicsFactory.createBoxBody(physicsWorld, borderRight, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		borderBodyRight.setUserData("borderLineRight");
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(borderRight, borderBodyRight));

		Body bodyLCushion = createLeftBorderBody(physicsWorld, leftBorderSprite, BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		bodyLCushion.setUserData(boardLDataString);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(leftBorderSprite, bodyLCushion));

		Body bodyRCushion = createRightBorderBody(physicsWorld, rightBorderSprite, BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		bodyRCushion.setUserData(boardRDataString);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(rightBorderSprite, bodyRCushion));

		Body bodyULCushion = createUpLeftBorderBody(physicsWorld, upLeftBorderSprite, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		bodyULCushion.setUserData(boardULDataString);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(upLeftBorderSprite, bodyULCushion));

		Body bodyURCushion = createUpRightBorderBody(physicsWorld, upRightBorderSprite, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		bodyURCushion.setUserData(boardURDataString);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(upRightBorderSprite, bodyURCushion));

		Body bodyDLCusion = createDownLeftBorderBody(physicsWorld, downLeftBorderSprite, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		bodyDLCusion.setUserData(boardDLDataString);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(downLeftBorderSprite, bodyDLCusion));

		Body bodyDRCushion = createDownRightBorderBody(physicsWorld, downRightBorderSprite, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		bodyDRCushion.setUserData(boardDRDataString);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(downRightBorderSprite, bodyDRCushion));

		// pockets
		// ////////////////////////////////////////////////////////////////////////////////////
		FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f);
		// Sensor fixtures report contacts without pushing back, so a ball rolls over a pocket and
		// beginContact decides the sink.
		FIXTURE_DEF.isSensor = true;

		Body polUpLeft = PhysicsFactory.createCircleBody(physicsWorld, upLeftholeSprite, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		polUpLeft.setUserData(ULholeSensorDataString);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(upLeftholeSprite, polUpLeft));

		Body polUpMiddle = PhysicsFactory.createCircleBody(physicsWorld, upMiddleholeSprite, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		polUpMiddle.setUserData(UMholeSensorDataString);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(upMiddleholeSprite, polUpMiddle));

		Body polUpRight = PhysicsFactory.createCircleBody(physicsWorld, upRightholeSprite, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		polUpRight.setUserData(URholeSensorDataString);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(upRightholeSprite, polUpRight));

		Body polDownLeft = PhysicsFactory.createCircleBody(physicsWorld, downLeftholeSprite, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		polDownLeft.setUserData(DLholeSensorDataString);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(downLeftholeSprite, polDownLeft));

		Body polDownMiddle = PhysicsFactory.createCircleBody(physicsWorld, downMiddleholeSprite, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		polDownMiddle.setUserData(DMholeSensorDataString);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(downMiddleholeSprite, polDownMiddle));

		Body polDownRight = PhysicsFactory.createCircleBody(physicsWorld, downRightholeSprite, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		polDownRight.setUserData(DRholeSensorDataString);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(downRightholeSprite, polDownRight));

		// ball
		// ////////////////////////////////////////////////////////////////////////////////////
		FIXTURE_DEF = PhysicsFactory.createFixtureDef(1.0f, 0.9f, 0.0f);
		// Object balls bounce with 0.9 elasticity and no friction. Slot 0 stays null.
		BALLS_BODY = new Body[17];
		for (int i = 1; i <= 15; i++) {
			BALLS_BODY[i] = PhysicsFactory.createCircleBody(physicsWorld, BALLS[i], BodyDef.BodyType.DynamicBody, FIXTURE_DEF);
			registerBallBody(BALLS[i], BALLS_BODY[i], ballDataString[i]);
		}

		// The cue ball gets low elasticity and full friction. It is marked as a bullet so fast
		// shots are swept continuously instead of passing through other balls.
		FIXTURE_DEF = PhysicsFactory.createFixtureDef(1.0f, 0.1f, 1.0f);
		BALLS_BODY[16] = PhysicsFactory.createCircleBody(physicsWorld, BALLS[16], BodyDef.BodyType.DynamicBody, FIXTURE_DEF);

		BALLS_BODY[16].setUserData(ballDataString[16]);
		BALLS_BODY[16].setBullet(true);

		physicsWorld.registerPhysicsConnector(new PhysicsConnector(BALLS[16], BALLS_BODY[16]));
	}

	/**
	 * Tags the body, leaves bullet mode off, damps both linear and angular motion by 0.5 and links
	 * the sprite, so the sprite follows the body each step.
	 */
	private void registerBallBody(Sprite sprite, Body body, String name) {
		float BALLS_DAMPING_VALUE = 0.5f;

		body.setUserData(name);
		body.setBullet(false);
		body.setLinearDamping(BALLS_DAMPING_VALUE);
		body.setAngularDamping(BALLS_DAMPING_VALUE);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body));
	}

	/**
	 * Vertices are fractions of the sprite's width and height in meters, measured from the sprite
	 * center, so ±0.5 reaches the sprite edges. Each cushion method uses the same scheme with its
	 * own four fractions.
	 */
	private Body createDownRightBorderBody(final PhysicsWorld physicsWorld, final Sprite face, final BodyDef.BodyType type,
			final FixtureDef fixtureDef) {
		final float w = face.getWidth() / pxToMeterRatio;
		final float h = face.getHeight() / pxToMeterRatio;

		return PhysicsFactory.createPolygonBody(physicsWorld, face, new Vector2[] {
				new Vector2(-0.49682f * w, 0.36364f * h), new Vector2(-0.47775f * w, -0.51136f * h),
				new Vector2(0.45657f * w, -0.52273f * h), new Vector2(0.49364f * w, 0.35227f * h) }, type, fixtureDef);
	}

	private Body createDownLeftBorderBody(final PhysicsWorld physicsWorld, final Sprite face, final BodyDef.BodyType type,
			final FixtureDef fixtureDef) {
		final float w = face.getWidth() / pxToMeterRatio;
		final float h = face.getHeight() / pxToMeterRatio;

		return PhysicsFactory.createPolygonBody(physicsWorld, face, new Vector2[] {
				new Vector2(-0.49523f * w, 0.38636f * h), new Vector2(-0.45657f * w, -0.54545f * h),
				new Vector2(0.47987f * w, -0.50000f * h), new Vector2(0.49947f * w, 0.42045f * h), }, type, fixtureDef);
	}

	private Body createUpRightBorderBody(final PhysicsWorld physicsWorld, final Sprite face, final BodyDef.BodyType type,
			final FixtureDef fixtureDef) {
		final float w = face.getWidth() / pxToMeterRatio;
		final float h = face.getHeight() / pxToMeterRatio;

		return PhysicsFactory.createPolygonBody(physicsWorld, face, new Vector2[] {
				new Vector2(-0.49788f * w, -0.52273f * h), new Vector2(0.49523f * w, -0.52273f * h),
				new Vector2(0.45763f * w, 0.43182f * h), new Vector2(-0.47828f * w, 0.44318f * h) }, type, fixtureDef);
	}

	private Body createUpLeftBorderBody(final PhysicsWorld physicsWorld, final Sprite face, final BodyDef.BodyType type,
			final FixtureDef fixtureDef) {
		final float w = face.getWidth() / pxToMeterRatio;
		final float h = face.getHeight() / pxToMeterRatio;

		return PhysicsFactory.createPolygonBody(physicsWorld, face, new Vector2[] {
				new Vector2(-0.46028f * w, 0.40909f * h), new Vector2(-0.49788f * w, -0.53409f * h),
				new Vector2(0.49841f * w, -0.48864f * h), new Vector2(0.48093f * w, 0.43182f * h), }, type, fixtureDef);
	}

	private Body createRightBorderBody(final PhysicsWorld physicsWorld, final Sprite face, final BodyDef.BodyType type,
			final FixtureDef fixtureDef) {
		final float w = face.getWidth() / pxToMeterRatio;
		final float h = face.getHeight() / pxToMeterRatio;

		return PhysicsFactory.createPolygonBody(physicsWorld, face, new Vector2[] {
				new Vector2(-0.53409f * w, -0.45887f * h), new Vector2(0.36364f * w, -0.49840f * h),
				new Vector2(0.40909f * w, 0.49573f * h), new Vector2(-0.51136f * w, 0.45994f * h), }, type, fixtureDef);
	}

	private Body createLeftBorderBody(final PhysicsWorld physicsWorld, final Sprite face, final BodyDef.BodyType type,
			final FixtureDef fixtureDef) {
		final float w = face.getWidth() / pxToMeterRatio;
		final float h = face.getHeight() / pxToMeterRatio;

		return PhysicsFactory.createPolygonBody(physicsWorld, face, new Vector2[] {
				new Vector2(-0.45455f * w, -0.49475f * h), new Vector2(0.36364f * w, -0.45588f * h),
				new Vector2(0.36364f * w, 0.45378f * h), new Vector2(-0.45455f * w, 0.49160f * h), }, type, fixtureDef);
	}

	/**
	 * Plays only when the sound preference is on. Any exception is printed and swallowed so a
	 * sound failure does not stop the shot.
	 */
	public void playCueHitSound(float volume) {
		try {
			if (GameOptions.getInstance().getSoundPrefs()) {
				resourceManager.cueHitSound.setVolume(volume);
				resourceManager.cueHitSound.play();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void playPocketHitSound(float volume) {
		try {
			if (GameOptions.getInstance().getSoundPrefs()) {
				resourceManager.pocketHitSound.setVolume(volume);
				resourceManager.pocketHitSound.play();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a fresh pause overlay holding the resume button and stops scene updates, physics and
	 * timers included. It then pauses music that was playing, stops effects, and shows the overlay
	 * as a modal child scene.
	 */
	public void pauseGame() {
		pauseScene = new CameraScene(camera);
		resumeSprite.setPosition(camera.getWidth() / 2 - resumeSprite.getWidth() / 2, camera.getHeight() / 2
				- resumeSprite.getHeight() / 2);
		pauseScene.registerTouchArea(resumeSprite);
		pauseScene.attachChild(resumeSprite);
		pauseScene.setBackgroundEnabled(false);

		// Ignoring updates freezes the physics world and the shot and clock timers, because all of
		// them are update handlers of this scene.
		setIgnoreUpdate(true);

		int musicState = SoundHandler.getInstance().getGalleryMusicState();
		if (musicState == SoundHandler.getInstance().STATE_RESUMED) {
			resourceManager.galleryMusic.pause();
			SoundHandler.getInstance().setGalleryMusicState(SoundHandler.getInstance().STATE_PAUSED);
		}
		SoundHandler.getInstance().stopAllSound();

		setChildScene(pauseScene, false, true, true);
	}

	/**
	 * Removes the pause overlay, restarts scene updates and restarts the music if it is enabled.
	 */
	public void resumeGame() {
		if (hasChildScene()) {
			clearChildScene();
		}
		setIgnoreUpdate(false);

		// resumeSprite is detached so the next pauseGame can attach it to a new overlay; an
		// AndEngine entity can have only one parent.
		engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				resumeSprite.detachSelf();
			}
		});

		// Paused music resumes from its position; any other state starts playback.
		if (GameOptions.getInstance().getMusicPrefs()) {
			int musicState = SoundHandler.getInstance().getGalleryMusicState();
			if (musicState == SoundHandler.getInstance().STATE_PAUSED) {
				resourceManager.galleryMusic.resume();
			} else {
				resourceManager.galleryMusic.play();
			}
			SoundHandler.getInstance().setGalleryMusicState(SoundHandler.getInstance().STATE_RESUMED);
		}
	}

	/**
	 * Second dialog, shown after a difficulty is chosen: fixed time or fixed strokes. Scene
	 * updates stay off until a button is pressed.
	 */
	public void showGameSelectionWin() {
		gameSelectionScene = new CameraScene(camera);
		gameSelectionBG = new Sprite(0, 0, resourceManager.gameSelectionBGRegion, vertexBufferObjectManager);
		fixedTimePlayBtn = createLevelBtnSprite(resourceManager.fixedTimePlayBtnRegion);
		fixedStrokePlayBtn = createLevelBtnSprite(resourceManager.fixedStrokePlayBtnRegion);

		gameSelectionBG.setPosition(camera.getWidth() / 2 - gameSelectionBG.getWidth() / 2, camera.getHeight() / 2
				- gameSelectionBG.getHeight() / 2);

		fixedTimePlayBtn.setPosition(camera.getWidth() / 2 - fixedTimePlayBtn.getWidth() / 2, 180);
		fixedStrokePlayBtn.setPosition(camera.getWidth() / 2 - fixedStrokePlayBtn.getWidth() / 2, fixedTimePlayBtn.getY()
				+ fixedTimePlayBtn.getHeight() + 20);

		gameSelectionScene.registerTouchArea(fixedTimePlayBtn);
		gameSelectionScene.registerTouchArea(fixedStrokePlayBtn);
		gameSelectionScene.attachChild(gameSelectionBG);
		gameSelectionScene.attachChild(fixedTimePlayBtn);
		gameSelectionScene.attachChild(fixedStrokePlayBtn);

		gameSelectionScene.setBackgroundEnabled(false);

		setIgnoreUpdate(true);

		setChildScene(gameSelectionScene, false, true, true);
	}

	/**
	 * First dialog shown by createScene. The game stays frozen behind it until a difficulty is
	 * chosen.
	 */
	private void showLevelSelectionWin() {
		levelSelectionScene = new CameraScene(camera);
		levelBG = new Sprite(0, 0, resourceManager.levelBGRegion, vertexBufferObjectManager);
		easyBtn = createLevelBtnSprite(resourceManager.easyBtnRegion);
		mediumBtn = createLevelBtnSprite(resourceManager.mediumBtnRegion);
		hardBtn = createLevelBtnSprite(resourceManager.hardBtnRegion);

		levelBG.setPosition(camera.getWidth() / 2 - levelBG.getWidth() / 2, camera.getHeight() / 2 - levelBG.getHeight()
				/ 2);

		easyBtn.setPosition(camera.getWidth() / 2 - easyBtn.getWidth() / 2, 150);
		mediumBtn.setPosition(camera.getWidth() / 2 - mediumBtn.getWidth() / 2, easyBtn.getY() + easyBtn.getHeight()
				+ 30);
		hardBtn.setPosition(camera.getWidth() / 2 - hardBtn.getWidth() / 2, mediumBtn.getY() + mediumBtn.getHeight()
				+ 30);

		levelSelectionScene.registerTouchArea(easyBtn);
		levelSelectionScene.registerTouchArea(mediumBtn);
		levelSelectionScene.registerTouchArea(hardBtn);
		levelSelectionScene.attachChild(levelBG);
		levelSelectionScene.attachChild(easyBtn);
		levelSelectionScene.attachChild(mediumBtn);
		levelSelectionScene.attachChild(hardBtn);

		levelSelectionScene.setBackgroundEnabled(false);

		setIgnoreUpdate(true);

		setChildScene(levelSelectionScene, false, true, true);
	}

	/**
	 * One handler serves all five dialog buttons and tells them apart by the texture region they
	 * were built with. A difficulty button sets the limits and opens the mode dialog; a mode
	 * button creates the clock or the stroke counter and closes the dialog.
	 */
	private Sprite createLevelBtnSprite(final ITextureRegion iTextureRegion) {
		return new Sprite(0, 0, iTextureRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					if (GameOptions.getInstance().getSoundPrefs()) {
						SoundHandler.getInstance().playBtnClickSound();
					}

					// Easy keeps the default 9:59 clock. Medium sets 5:00 and 20 strokes, and hard
					// sets 3:00 and 15 strokes.
					if (iTextureRegion == resourceManager.easyBtnRegion) {
						strokeCount = 30;
					} else if (iTextureRegion == resourceManager.mediumBtnRegion) {
						minute = 5;
						second = 0;
						strokeCount = 20;
					} else if (iTextureRegion == resourceManager.hardBtnRegion) {
						minute = 3;
						second = 0;
						strokeCount = 15;
					} else if (iTextureRegion == resourceManager.fixedTimePlayBtnRegion) {
						isFixedTimePlay = true;
						createTime();

					} else if (iTextureRegion == resourceManager.fixedStrokePlayBtnRegion) {
						isFixedTimePlay = false;
						createStrokeCount();
					}

					// Updates are switched on here, but showGameSelectionWin switches them off
					// again right away after a difficulty press.
					if (self.hasChildScene()) {
						self.clearChildScene();
					}
					self.setIgnoreUpdate(false);

					// Mode buttons end the selection; difficulty buttons move on to the mode
					// dialog and dispose the difficulty one.
					if (iTextureRegion == resourceManager.fixedTimePlayBtnRegion
							|| iTextureRegion == resourceManager.fixedStrokePlayBtnRegion) {
						removeChildScene(gameSelectionScene);
					} else {
						showGameSelectionWin();
						removeChildScene(levelSelectionScene);
					}
				}
				return true;
			}
		};
	}

	/**
	 * The detach runs on the update thread so the scene graph is not changed mid-frame; dispose
	 * runs immediately.
	 */
	public void removeChildScene(final CameraScene cameraScene) {
		engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				cameraScene.detachSelf();
			}
		});
		cameraScene.dispose();
	}

	/**
	 * Builds the exit dialog, freezes the game, pauses music and sounds, and shows the dialog as a
	 * modal child scene. Yes loads the menu scene; No closes the dialog and resumes.
	 */
	private void confirmGameExit() {
		confirmExitScene = new CameraScene(camera);
		exitConfirmDialogBG = new Sprite(0, 0, resourceManager.game_confirmDialogBGRegion, vertexBufferObjectManager);

		dialogBtnPositive = new Sprite(0, 0, resourceManager.game_dialogPositiveBtnRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					if (GameOptions.getInstance().getSoundPrefs()) {
						SoundHandler.getInstance().playBtnClickSound();
					}

					SceneManager.getInstance().loadMenuScene(engine);

				}
				return true;
			}
		};

		dialogBtnNegative = new Sprite(0, 0, resourceManager.game_dialogNegativeBtnRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					if (GameOptions.getInstance().getSoundPrefs()) {
						SoundHandler.getInstance().playBtnClickSound();
					}
					// resumeGame already clears the child scene and restarts updates, so the steps
					// after it handle the exit dialog's own disposal.
					resumeGame();

					if (self.hasChildScene()) {
						self.clearChildScene();
					}

					self.setIgnoreUpdate(false);

					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							confirmExitScene.detachSelf();
						}
					});
					confirmExitScene.dispose();

					if (GameOptions.getInstance().getMusicPrefs()) {
						int musicState = SoundHandler.getInstance().getGalleryMusicState();
						if (musicState == SoundHandler.getInstance().STATE_PAUSED) {
							resourceManager.galleryMusic.resume();
						} else {
							resourceManager.galleryMusic.play();
						}
						SoundHandler.getInstance().setGalleryMusicState(SoundHandler.getInstance().STATE_RESUMED);
					}
				}
				return true;
			}
		};

		exitConfirmDialogBG.setPosition(camera.getWidth() / 2 - exitConfirmDialogBG.getWidth() / 2, camera.getHeight()
				/ 2 - exitConfirmDialogBG.getHeight() / 2);
		dialogBtnPositive.setPosition(exitConfirmDialogBG.getX() + 20, exitConfirmDialogBG.getY()
				+ exitConfirmDialogBG.getHeight() - dialogBtnPositive.getHeight() - 30);
		dialogBtnNegative.setPosition(exitConfirmDialogBG.getX() + exitConfirmDialogBG.getWidth()
				- dialogBtnNegative.getWidth() - 20, exitConfirmDialogBG.getY() + exitConfirmDialogBG.getHeight()
				- dialogBtnPositive.getHeight() - 30);

		confirmExitScene.registerTouchArea(dialogBtnNegative);
		confirmExitScene.registerTouchArea(dialogBtnPositive);

		confirmExitScene.attachChild(exitConfirmDialogBG);
		confirmExitScene.attachChild(dialogBtnNegative);
		confirmExitScene.attachChild(dialogBtnPositive);

		confirmExitScene.setBackgroundEnabled(false);

		setIgnoreUpdate(true);

		int musicState = SoundHandler.getInstance().getGalleryMusicState();
		if (musicState == SoundHandler.getInstance().STATE_RESUMED) {
			resourceManager.galleryMusic.pause();
			SoundHandler.getInstance().setGalleryMusicState(SoundHandler.getInstance().STATE_PAUSED);
		}

		// Sounds are paused here rather than stopped as in pauseGame.
		SoundHandler.getInstance().pauseAllSound();

		setChildScene(confirmExitScene, false, true, true);
	}

	/**
	 * Starts the game's background music if the music preference is on, restarting it from the
	 * beginning when it had been paused.
	 */
	public void playGameBGMusic() {
		if (GameOptions.getInstance().getMusicPrefs()) {

			int musicState = SoundHandler.getInstance().getGalleryMusicState();
			// Paused music is rewound before it resumes. Any state other than resumed starts
			// playback.
			if (musicState == SoundHandler.getInstance().STATE_PAUSED) {
				resourceManager.galleryMusic.seekTo(0);
				resourceManager.galleryMusic.resume();
				SoundHandler.getInstance().setGalleryMusicState(SoundHandler.getInstance().STATE_RESUMED);
			} else {
				if (musicState != SoundHandler.getInstance().STATE_RESUMED) {
					resourceManager.galleryMusic.play();
					SoundHandler.getInstance().setGalleryMusicState(SoundHandler.getInstance().STATE_RESUMED);
				}
			}
		}
	}

	/**
	 * Returns the x where y = m·x + c meets the horizontal line at the given y. When m is 0 the
	 * result is infinite or NaN.
	 */
	private float X_intercept(final float m, final float c, final float y) {
		return (y - c) / m;
	}

	/**
	 * Returns the y of the line y = m·x + c at x = l.
	 */
	private float Y_intercept(final float m, final float c, final float l) {
		float y = m * l + c;
		return y;
	}

}
