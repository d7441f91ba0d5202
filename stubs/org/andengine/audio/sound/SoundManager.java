// Stand-in for AndEngine's SoundManager, written for this project: holds the sounds made by SoundFactory.
package org.andengine.audio.sound;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    private final List<Sound> mSounds = new ArrayList<>();

    void add(Sound pSound) { mSounds.add(pSound); }

    public boolean remove(Sound pSound) { return mSounds.remove(pSound); }

    public void releaseAll() {
        for (Sound sound : mSounds) {
            sound.release();
        }
    }
}
