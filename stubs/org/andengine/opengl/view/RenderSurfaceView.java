// Stand-in for AndEngine's RenderSurfaceView, written for this project: a plain view in the layout
// whose touches go to the engine; nothing is rendered.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RenderSurfaceView extends View {
    public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }
}
