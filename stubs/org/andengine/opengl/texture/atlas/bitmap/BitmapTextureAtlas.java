// Stand-in for AndEngine's BitmapTextureAtlas, written for this project: regions are placed without
// packing and nothing is uploaded; load and unload keep the state.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
    private boolean mLoaded;

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
    }

    @Override
    public void load() { mLoaded = true; }

    @Override
    public void unload() { mLoaded = false; }
}
