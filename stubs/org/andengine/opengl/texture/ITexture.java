// Stand-in for AndEngine's ITexture, written for this project: nothing is uploaded, load state is kept.
package org.andengine.opengl.texture;

public interface ITexture {
    void load();

    void unload();
}
