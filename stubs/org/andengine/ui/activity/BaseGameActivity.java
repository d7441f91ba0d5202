// Stand-in for AndEngine's BaseGameActivity, written for this project. On create it asks the game for
// its engine options and engine and sets the content view; on the first resume (where the real
// surface would be ready) it runs onCreateResources, onCreateScene (the engine shows that scene)
// and onPopulateScene, then starts the engine. Pausing stops the engine, resuming starts it again.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {
    protected Engine mEngine;
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private boolean mGameCreated;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = onCreateEngine(onCreateEngineOptions());
        onSetContentView();
    }

    @Override
    public Engine onCreateEngine(EngineOptions pEngineOptions) {
        return new Engine(pEngineOptions);
    }

    protected void onSetContentView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mGameCreated) {
            mGameCreated = true;
            try {
                final Scene[] created = new Scene[1];
                onCreateResources(() -> { });
                onCreateScene(pScene -> created[0] = pScene);
                mEngine.setScene(created[0]);
                onPopulateScene(created[0], () -> { });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        mEngine.start();
    }

    @Override
    public void onPause() {
        mEngine.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mEngine.stop();
        super.onDestroy();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }

    public TextureManager getTextureManager() { return mTextureManager; }

    public FontManager getFontManager() { return mFontManager; }

    public void runOnUpdateThread(Runnable pRunnable) {
        mEngine.runOnUpdateThread(pRunnable);
    }
}
