// Stand-in for AndEngine's Box2D extension PhysicsFactory, written for this project: fixture
// definitions, and box, circle (radius half the scaled width) and polygon bodies placed at the
// shape's scene centre and angle.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.shape.RectangularShape;

/**
 * Builds each body at the shape's scene centre, converted to metres at the default ratio, with the
 * shape's rotation turned into radians; box and circle sizes come from the scaled shape, and the
 * Box2D shape is disposed once the fixture has been made.
 */
public class PhysicsFactory {
    private static final float RATIO = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;

    public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        return fixtureDef;
    }

    public static Body createBoxBody(PhysicsWorld pPhysicsWorld, RectangularShape pShape, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
        PolygonShape box = new PolygonShape();
        box.setAsBox(pShape.getWidthScaled() / 2 / RATIO, pShape.getHeightScaled() / 2 / RATIO);
        return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, box);
    }

    public static Body createCircleBody(PhysicsWorld pPhysicsWorld, RectangularShape pShape, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
        CircleShape circle = new CircleShape();
        circle.setRadius(pShape.getWidthScaled() / 2 / RATIO);
        return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, circle);
    }

    /** The vertices are in metres, relative to the shape's centre. */
    public static Body createPolygonBody(PhysicsWorld pPhysicsWorld, RectangularShape pShape, Vector2[] pVertices, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
        PolygonShape polygon = new PolygonShape();
        polygon.set(pVertices);
        return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, polygon);
    }

    private static Body createBody(PhysicsWorld pPhysicsWorld, RectangularShape pShape, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef, Shape pBox2DShape) {
        float[] center = pShape.getSceneCenterCoordinates();
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = pBodyType;
        bodyDef.position.set(center[0] / RATIO, center[1] / RATIO);
        bodyDef.angle = (float) Math.toRadians(pShape.getRotation());
        Body body = pPhysicsWorld.createBody(bodyDef);
        pFixtureDef.shape = pBox2DShape;
        body.createFixture(pFixtureDef);
        pBox2DShape.dispose();
        return body;
    }
}
