package com.caldario.game.PoolBall.extra;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Sprite shown at 0.6 scale from construction; any later setScale call replaces that value.
 */
public class CustomSprite extends Sprite {

    public CustomSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

        setScale(0.6f);

    }

}
