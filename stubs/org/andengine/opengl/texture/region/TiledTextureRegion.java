// Stand-in for AndEngine's TiledTextureRegion, written for this project: an image cut into columns and rows.
package org.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
    private final int mColumns, mRows;

    public TiledTextureRegion(float pWidth, float pHeight, int pColumns, int pRows) {
        super(pWidth / pColumns, pHeight / pRows);
        mColumns = pColumns;
        mRows = pRows;
    }

    @Override
    public int getTileCount() { return mColumns * mRows; }

    @Override
    public TiledTextureRegion deepCopy() { return new TiledTextureRegion(getWidth() * mColumns, getHeight() * mRows, mColumns, mRows); }
}
