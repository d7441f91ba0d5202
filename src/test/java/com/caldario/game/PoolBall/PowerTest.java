/*
 * Checks that a tap on the power meter 75 px below its top sets meterPos to 75 and centres the
 * indicator on the tap. Each bar above the indicator is hidden, and each bar at or below it is
 * shown.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.EASY_Y;
import static com.caldario.game.PoolBall.GameDriver.TIME_Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldario.game.PoolBall.scene.GameScene;

import org.andengine.entity.primitive.Rectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PowerTest {
    @Test
    public void aTapOnTheMeterSetsThePowerAndHidesTheBarsAboveIt() {
        GameDriver game = new GameDriver().toMenu();
        GameScene scene = game.startGame(EASY_Y, TIME_Y);
        float meterTop = scene.meterSprite.getY();

        // x 735 lies on the meter; y is measured from the top of the meter sprite.
        game.tap(735, meterTop + 75);

        assertEquals(75, scene.meterPos, 0.5);
        assertEquals(meterTop + 75 - scene.meterIndicatorSprite.getHeight() / 2, scene.meterIndicatorSprite.getY(), 0.01);
        int hidden = 0, shown = 0;
        // Every Rectangle child of the scene counts as a meter bar. A bar is visible exactly when
        // its top is at or below the indicator's top.
        for (int i = 0; i < scene.getChildCount(); i++) {
            if (scene.getChildByIndex(i) instanceof Rectangle) {
                Rectangle bar = (Rectangle) scene.getChildByIndex(i);
                assertEquals("bar at " + bar.getY(), bar.getY() >= scene.meterIndicatorSprite.getY(), bar.isVisible());
                if (bar.isVisible()) shown++; else hidden++;
            }
        }
        // Both groups must be non-empty, so the split is really exercised.
        assertTrue(hidden > 0 && shown > 0);
    }
}
