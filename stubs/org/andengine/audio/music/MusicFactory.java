// Stand-in for AndEngine's MusicFactory, written for this project: opens the asset (a missing file is
// an IOException) and adds the music to the manager.
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pAssetPath) throws IOException {
        pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
        Music music = new Music();
        pMusicManager.add(music);
        return music;
    }
}
