// Stand-in for AndEngine's ITextureAtlasBuilder, written for this project.
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder<T, A> {
    class TextureAtlasBuilderException extends Exception {
        public TextureAtlasBuilderException(String pMessage) {
            super(pMessage);
        }
    }
}
