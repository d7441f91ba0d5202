// Stand-in for AndEngine's BuildableBitmapTextureAtlas, written for this project: build needs no packing.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
    public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        super(pTextureManager, pWidth, pHeight, pTextureOptions);
    }

    /**
     * Nothing is packed and nothing throws, unlike AndEngine, which throws when the sources don't
     * fit.
     */
    public BuildableBitmapTextureAtlas build(ITextureAtlasBuilder<?, ?> pTextureAtlasBuilder) throws ITextureAtlasBuilder.TextureAtlasBuilderException {
        return this;
    }
}
