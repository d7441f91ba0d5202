// Stand-in for AndEngine's TextureManager, written for this project: textures need no GPU here.
package org.andengine.opengl.texture;

public class TextureManager {
}
