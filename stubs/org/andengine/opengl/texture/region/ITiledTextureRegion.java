// Stand-in for AndEngine's ITiledTextureRegion, written for this project: getWidth and getHeight give one tile.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
    int getTileCount();
}
