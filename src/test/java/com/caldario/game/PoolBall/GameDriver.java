package com.caldario.game.PoolBall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.caldario.game.PoolBall.base.BaseScene;
import com.caldario.game.PoolBall.manager.ResourceManager;
import com.caldario.game.PoolBall.manager.SceneManager;
import com.caldario.pool.R;

import com.caldario.game.PoolBall.scene.GameScene;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs GameActivity as the host does and plays it like a player: looper time, taps, back, focus. */
public final class GameDriver {
    public final ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
    public final GameActivity activity = controller.get();

    public void advance(float seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Advances in small steps and returns each scene type as it is shown, until the menu shows or time runs out. */
    public List<SceneManager.SceneType> advanceRecordingScenes(float seconds) {
        List<SceneManager.SceneType> shown = new ArrayList<>();
        shown.add(SceneManager.getInstance().getCurrentSceneType());
        for (int ms = 0; ms < seconds * 1000 && shown.get(shown.size() - 1) != SceneManager.SceneType.SCENE_MENU; ms += 10) {
            advance(0.01f);
            SceneManager.SceneType type = SceneManager.getInstance().getCurrentSceneType();
            if (type != shown.get(shown.size() - 1)) {
                shown.add(type);
            }
        }
        return shown;
    }

    /** Past the splash and the ad, with the menu's opening animation done. */
    public GameDriver toMenu() {
        advance(GameActivity.splashTime + 1);
        return this;
    }

    public BaseScene scene() {
        return SceneManager.getInstance().getCurrentScene();
    }

    public ResourceManager resources() {
        return ResourceManager.getInstance();
    }

    /** A touch at a point of the 800 x 480 camera, sent to the surface view in its own pixels. */
    public void touch(int action, float x, float y) {
        View surface = activity.findViewById(R.id.SurfaceViewId);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * surface.getWidth() / 800f, y * surface.getHeight() / 480f, 0);
        surface.dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Taps and lets the scene change that follows (0.05 to 0.1 s timers and 0.5 s animations) finish. */
    public void tapAndSettle(float x, float y) {
        tap(x, y);
        advance(0.7f);
    }

    /** Play, then a level and a mode by the centre heights of their buttons; the game is then running. */
    public GameScene startGame(float levelY, float modeY) {
        tapAndSettle(PLAY_X, MENU_Y);
        tapAndSettle(400, levelY);
        tapAndSettle(400, modeY);
        return (GameScene) scene();
    }

    public static final float HELP_X = 160, PLAY_X = 320, SETTINGS_X = 480, QUIT_X = 640, MENU_Y = 240;
    public static final float EASY_Y = 180, MEDIUM_Y = 270, HARD_Y = 360, TIME_Y = 210, STROKES_Y = 290;
    public static final float GO_X = 755, GO_Y = 435;

    /** Advances in small steps until the condition holds; false if it never does within the time. */
    public boolean advanceUntil(BooleanSupplier condition, float seconds) {
        for (int ms = 0; ms < seconds * 1000; ms += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            advance(0.05f);
        }
        return condition.getAsBoolean();
    }

    /** The strings of every Text under the entity, in tree order. */
    public static List<String> texts(Entity entity) {
        List<String> found = new ArrayList<>();
        if (entity instanceof Text) {
            found.add(((Text) entity).getText().toString());
        }
        for (int i = 0; i < entity.getChildCount(); i++) {
            found.addAll(texts((Entity) entity.getChildByIndex(i)));
        }
        return found;
    }

    public void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public void back() {
        pressBack();
        advance(0.7f);
    }
}
