// Stand-in for AndEngine's FontManager, written for this project: fonts need no GPU here.
package org.andengine.opengl.font;

public class FontManager {
}
