/*
 * Start-up splash: a centered image sits over a black background, with a nearly transparent black
 * cover on top that fades in to darken it. A text line with an offset shadow is shown between two
 * thin bars that slide across the screen in opposite directions. All timing comes from
 * GameActivity.splashTime split into six steps, held in the static spendTime. createScene builds
 * and stacks every entity, with the text and bars hidden, and schedules the first fade.
 * showSplashText is a separate call that hides the image, resets the cover, shows the bars and
 * runs the text animation with a second fade. Back does nothing here.
 */
package com.caldario.game.PoolBall.scene;

import com.caldario.game.PoolBall.GameActivity;
import com.caldario.game.PoolBall.base.BaseScene;
import com.caldario.game.PoolBall.manager.SceneManager;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;

/**
 * Splash scene shown when the game starts.
 */
public class SplashScene extends BaseScene {
    private Rectangle background;
    private Rectangle rightRec, leftRec;
    public Sprite splash;
    public Text splashTxt, splashTxtShadow;
    public SplashScene self;
    public Rectangle blackCover;
    /**
     * It is static, so the step length set by the latest createScene is shared by every instance,
     * and showSplashText relies on it having been set.
     */
    public static float spendTime;


    @Override
    public void createScene() {
        // Kept so the dispose runnable and cleanup can refer to this scene.
        self = this;
        splash = new Sprite(0, 0, resourceManager.splashRegion, resourceManager.vertexBufferObjectManager);
        blackCover = new Rectangle(0, 0, camera.getWidth(), camera.getHeight(), vertexBufferObjectManager);
        background = new Rectangle(0, 0, camera.getWidth(), camera.getHeight(), vertexBufferObjectManager);
        splashTxt = new Text(0, 0, resourceManager.font, "", 100, vertexBufferObjectManager);
        splashTxtShadow = new Text(0, 0, resourceManager.font, "", 100, vertexBufferObjectManager);

        // The bars are 200 pixels wider than the camera and 5 pixels tall so they can sweep fully
        // across the screen.
        leftRec = new Rectangle(0, 0, camera.getWidth() + 200, 5, vertexBufferObjectManager);
        rightRec = new Rectangle(0, 0, camera.getWidth() + 200, 5, vertexBufferObjectManager);

        splashTxt.setText("        POWERED BY FunByte Games" + "\n--------------------------------------------------");
        splashTxtShadow.setText("        POWERED BY FunByte Games" + "\n--------------------------------------------------");


        blackCover.setColor(Color.BLACK);
        background.setColor(Color.BLACK);

        splashTxt.setColor(Color.GREEN);
        splashTxtShadow.setColor(Color.YELLOW);
        leftRec.setColor(Color.GREEN);
        rightRec.setColor(Color.GREEN);

        splash.setPosition(camera.getWidth() / 2 - splash.getWidth() / 2, camera.getHeight() / 2 - splash.getHeight() / 2);
        splashTxt.setPosition(camera.getWidth() / 2 - splashTxt.getWidth() / 2, camera.getHeight() / 2 - splashTxt.getHeight() / 2);

        // The shadow sits one pixel right of and one pixel above the text, and it is attached
        // first so the text draws over it.
        splashTxtShadow.setPosition(camera.getWidth() / 2 - splashTxtShadow.getWidth() / 2 + 1, camera.getHeight() / 2 - splashTxtShadow.getHeight() / 2 - 1);

        // The left bar starts just off the left edge, 20 pixels above the text. The right bar
        // starts just off the right edge, 20 pixels below the text.
        leftRec.setPosition(-leftRec.getWidth(), splashTxt.getY() - (20));
        rightRec.setPosition(camera.getWidth(), splashTxt.getY() + splashTxt.getHeight() + (20));

        // The cover starts nearly transparent and is attached last, so when it reaches full alpha
        // it hides everything beneath it.
        blackCover.setAlpha(.1f);
        // Splits the splash time into six steps; for example, a 6-second splash gives 1-second
        // steps.
        spendTime = GameActivity.splashTime / 6f;

        this.attachChild(background);
        this.attachChild(splash);
        this.attachChild(splashTxtShadow);
        this.attachChild(splashTxt);
        this.attachChild(leftRec);
        this.attachChild(rightRec);
        this.attachChild(blackCover);
        splashTxt.setVisible(false);
        splashTxtShadow.setVisible(false);
        leftRec.setVisible(false);
        rightRec.setVisible(false);

        this.registerUpdateHandler(new TimerHandler(spendTime, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // The handler removes itself so the timer fires only once.
                SplashScene.this.unregisterUpdateHandler(pTimerHandler);
                // The fade lasts (splashTime - 2 * step) / 2, which equals two steps when step is
                // splashTime / 6. For a 6-second splash it starts after 1 second and takes 2
                // seconds to bring the cover from 0.1 to opaque.
                blackCover.registerEntityModifier(new AlphaModifier((GameActivity.splashTime - spendTime * 2) / 2, .1f, 1, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity pItem) {
                    }
                }));
            }
        }));
    }

    public void showSplashText() {
        // Resets the cover so the text phase starts visible again after the first fade has
        // darkened the screen.
        blackCover.setAlpha(.1f);
        splash.setVisible(false);
        leftRec.setVisible(true);
        rightRec.setVisible(true);


        // Repeats the same delayed two-step fade of the cover, now timed from when the text phase
        // begins.
        this.registerUpdateHandler(new TimerHandler(spendTime, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                SplashScene.this.unregisterUpdateHandler(pTimerHandler);
                blackCover.registerEntityModifier(new AlphaModifier((GameActivity.splashTime - spendTime * 2) / 2, .1f, 1, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity pItem) {
                    }
                }));
            }
        }));


        // The alpha modifier holds the bar at full opacity for two steps while it moves from its
        // off-left start past the right edge. The exponential ease makes it fast at first and slow
        // near the end.
        leftRec.registerEntityModifier(new ParallelEntityModifier(
                new AlphaModifier(spendTime * 2, 1, 1),
                new MoveXModifier(spendTime * 2, leftRec.getX(), camera.getWidth() + rightRec.getWidth(), EaseExponentialOut.getInstance())));


        // The right bar goes the other way, from the right edge to twice its width left of the
        // origin, over the same two steps.
        rightRec.registerEntityModifier(new ParallelEntityModifier(
                new AlphaModifier(spendTime * 2, 1, 1),
                new MoveXModifier(spendTime * 2, rightRec.getX(), rightRec.getWidth() * -2, EaseExponentialOut.getInstance())));


        // The text and its shadow each grow from 0.1 to half scale over one step and are made
        // visible only when scaling begins.
        ScaleModifier smodifier = new ScaleModifier(spendTime, .1f, .5f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity pItem) {
                splashTxt.setVisible(true);
                splashTxtShadow.setVisible(true);
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity pItem) {

            }
        });

        // Only the text's modifier carries the listener, so both become visible when the text's
        // scaling starts. The shadow gets its own modifier with the same duration and range, so
        // the two grow together.
        splashTxt.registerEntityModifier(smodifier);
        splashTxtShadow.registerEntityModifier(new ScaleModifier(spendTime, .1f, .5f));


    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_SPLASH;
    }

    @Override
    public void disposeScene() {
        // Detaching is posted to the update thread, while dispose runs right away on the calling
        // thread.
        gameActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                splash.detachSelf();
                self.detachSelf();
            }
        });
        splash.dispose();
        self.dispose();
    }

    @Override
    public void onBackKeyPressed() {

    }
}
