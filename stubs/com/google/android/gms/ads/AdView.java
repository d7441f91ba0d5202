// Stand-in for Google Mobile Ads' AdView, written for this project: a plain view in the layout;
// loadAd shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public void loadAd(AdRequest pAdRequest) {
    }
}
