// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory, written for this project: a region
// takes the real size of its PNG asset (decoded bounds); a missing asset fails at once.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import java.io.IOException;
import java.io.InputStream;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
        int[] size = readSize(pContext, pAssetPath);
        return new TextureRegion(size[0], size[1]);
    }

    /**
     * The atlas and the x and y position are ignored, unlike AndEngine, which places the region at
     * that spot in the atlas; here it is only sized from the asset.
     */
    public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY) {
        return createFromAsset(pAtlas, pContext, pAssetPath);
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pTileColumns, int pTileRows) {
        int[] size = readSize(pContext, pAssetPath);
        return new TiledTextureRegion(size[0], size[1], pTileColumns, pTileRows);
    }

    private static int[] readSize(Context pContext, String pAssetPath) {
        String path = sAssetBasePath + pAssetPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = pContext.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException("Missing asset: " + path, e);
        }
        return new int[] { options.outWidth, options.outHeight };
    }
}
