// Stand-in for AndEngine's TextureOptions, written for this project: the filtering the game names.
package org.andengine.opengl.texture;

public enum TextureOptions {
    BILINEAR_PREMULTIPLYALPHA, REPEATING_BILINEAR_PREMULTIPLYALPHA
}
