// Stand-in for AndEngine's MusicManager, written for this project: holds the music made by MusicFactory.
package org.andengine.audio.music;

import java.util.ArrayList;
import java.util.List;

public class MusicManager {
    private final List<Music> mMusic = new ArrayList<>();

    void add(Music pMusic) { mMusic.add(pMusic); }

    public boolean remove(Music pMusic) { return mMusic.remove(pMusic); }

    public void releaseAll() {
        for (Music music : mMusic) {
            music.release();
        }
    }
}
