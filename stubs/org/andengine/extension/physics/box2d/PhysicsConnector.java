// Stand-in for AndEngine's Box2D extension PhysicsConnector, written for this project: keeps a shape
// centred on its body (32 px per metre) and turned with it.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.shape.RectangularShape;

public class PhysicsConnector {
    private final RectangularShape mShape;
    private final Body mBody;

    public PhysicsConnector(RectangularShape pShape, Body pBody) {
        mShape = pShape;
        mBody = pBody;
    }

    public RectangularShape getShape() { return mShape; }

    public Body getBody() { return mBody; }

    void onUpdate() {
        Vector2 position = mBody.getPosition();
        float ratio = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;
        mShape.setPosition(position.x * ratio - mShape.getWidth() / 2, position.y * ratio - mShape.getHeight() / 2);
        mShape.setRotation((float) Math.toDegrees(mBody.getAngle()));
    }
}
