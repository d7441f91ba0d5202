/*
 * Checks that a ball touching a pocket sensor is sunk whichever of the two fixtures Box2D reports
 * as fixture A. pairWithPocket moves a ball onto the top-left pocket and steps the world once so
 * that a contact exists. The first pairing has the pocket as fixture A. Then both proxies are
 * recreated so that the ball comes first, and both sinks must reach the finish count.
 */
package com.caldario.game.PoolBall;

import static com.caldario.game.PoolBall.GameDriver.EASY_Y;
import static com.caldario.game.PoolBall.GameDriver.STROKES_Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.caldario.game.PoolBall.extra.TempStore;
import com.caldario.game.PoolBall.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactListenerTest {
    /**
     * Top-left pocket centre in metres, used for both x and y.
     */
    private static final float TOP_LEFT = 77 / 32f;

    /** Moves the ball onto the top-left pocket and steps once, so Box2D pairs them before they touch. */
    private static Contact pairWithPocket(GameScene scene, Body ball) {
        // Metre coordinates; the body's angle is reset to zero.
        ball.setTransform(TOP_LEFT, TOP_LEFT, 0);
        // A single 1/64 s step lets the broad phase create the contact. isBallRemoved stays false
        // until the game's own updates run.
        scene.physicsWorld.onUpdate(1 / 64f);
        for (Contact contact : scene.physicsWorld.getContactList()) {
            Body a = contact.getFixtureA().getBody(), b = contact.getFixtureB().getBody();
            // Concatenating both user data values matches the pocket on either side, and it does
            // not fail when one side has null user data.
            if ((a == ball || b == ball) && (a.getUserData() + "" + b.getUserData()).contains("holeSensor")) {
                return contact;
            }
        }
        // Null when the step made no contact between this ball and a pocket sensor.
        return null;
    }

    @Test
    public void aBallOnAPocketSinksWhicheverFixtureBox2DListsFirst() {
        GameDriver game = new GameDriver().toMenu();
        GameScene scene = game.startGame(EASY_Y, STROKES_Y);

        Contact contact = pairWithPocket(scene, scene.BALLS_BODY[3]);
        assertNotNull(contact);
        Body pocket = contact.getFixtureA().getBody();
        // The pocket body was created before the ball, and here it is listed as fixture A.
        assertEquals("the pocket, made first, is fixture A", "ULholeSensor", pocket.getUserData());
        assertFalse(scene.isBallRemoved[3]);
        game.advance(0.3f);
        assertTrue(scene.isBallRemoved[3]);

        // New proxies take the freed slots last-out first: ball 4 gets the pocket's lower one.
        Body ball = scene.BALLS_BODY[4];
        ball.setActive(false);
        pocket.setActive(false);
        ball.setActive(true);
        pocket.setActive(true);
        contact = pairWithPocket(scene, ball);
        assertNotNull(contact);
        // With the ball as fixture A, the pocket is on fixture B, and ball 4 must still be sunk.
        assertEquals("now the ball is fixture A", "ball4", contact.getFixtureA().getBody().getUserData());
        game.advance(0.3f);
        assertTrue(scene.isBallRemoved[4]);
        scene.showFinishScene();
        // The sink count is read from TempStore after showFinishScene; both fixture orders must
        // add to it.
        assertEquals("both sinks counted", 2, TempStore.getInstance().getSinkCount());
    }
}
