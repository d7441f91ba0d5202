// Stand-in for AndEngine's Font, written for this project: a typeface at a size, used to measure text.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
    private final Paint mPaint = new Paint();
    private boolean mLoaded;

    public Font(Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        mPaint.setColor(pColor);
    }

    public void load() { mLoaded = true; }

    public float measureText(String pText) {
        return mPaint.measureText(pText);
    }

    public float getLineHeight() {
        return mPaint.getFontSpacing();
    }
}
