// Stand-in for AndEngine's AlphaModifier, written for this project.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class AlphaModifier extends EntityModifier {
    private final float mFrom, mTo;

    public AlphaModifier(float pDuration, float pFrom, float pTo) {
        this(pDuration, pFrom, pTo, null);
    }

    public AlphaModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
        super(pDuration, pListener, IEaseFunction.LINEAR);
        mFrom = pFrom;
        mTo = pTo;
    }

    @Override
    protected void apply(Entity pEntity, float pPercentage) {
        pEntity.setAlpha(between(mFrom, mTo, pPercentage));
    }
}
