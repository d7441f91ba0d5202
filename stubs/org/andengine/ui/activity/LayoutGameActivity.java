// Stand-in for AndEngine's LayoutGameActivity, written for this project: the content view comes from
// the game's layout, and touches on its render surface view go to the engine.
package org.andengine.ui.activity;

public abstract class LayoutGameActivity extends BaseGameActivity {
    public abstract int getLayoutID();

    public abstract int getRenderSurfaceViewID();

    @Override
    protected void onSetContentView() {
        setContentView(getLayoutID());
        findViewById(getRenderSurfaceViewID()).setOnTouchListener(mEngine);
    }
}
