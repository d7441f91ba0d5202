// Stand-in for AndEngine's ScaleModifier, written for this project.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ScaleModifier extends EntityModifier {
    private final float mFrom, mTo;

    public ScaleModifier(float pDuration, float pFrom, float pTo) {
        this(pDuration, pFrom, pTo, null);
    }

    public ScaleModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
        super(pDuration, pListener, IEaseFunction.LINEAR);
        mFrom = pFrom;
        mTo = pTo;
    }

    @Override
    protected void apply(Entity pEntity, float pPercentage) {
        pEntity.setScale(between(mFrom, mTo, pPercentage));
    }
}
