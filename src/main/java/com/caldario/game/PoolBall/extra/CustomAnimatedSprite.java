package com.caldario.game.PoolBall.extra;

import com.caldario.game.PoolBall.manager.ResourceManager;

import java.util.Random;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Ball sprite shown at 0.57 scale about its center, on tile 8 of its tiled region, with a random
 * starting rotation. It also builds a shadow sprite placed 10 units up and to the left in this
 * sprite's local space.
 */
public class CustomAnimatedSprite extends AnimatedSprite {

    Random rand = new Random();

    public CustomAnimatedSprite(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

        setScaleCenter(getWidth()/2, getHeight()/2);
        setScale(0.57f);
        setCurrentTileIndex(8);

        Sprite shadow = new Sprite(pX, pY, ResourceManager.getInstance().ball_region_shadow, pVertexBufferObjectManager);

        // Converts the scene point offset by 10 units into this sprite's local coordinates.
        float[] pos = convertSceneToLocalCoordinates(pX - 10.0f, pY - 10.0f);
        shadow.setPosition(pos[0], pos[1]);

        // nextInt(360) gives a whole degree from 0 to 359.
        setRotation(rand.nextInt(360));
    }
}
