// Stand-in for AndEngine's MoveXModifier, written for this project.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveXModifier extends EntityModifier {
    private final float mFrom, mTo;

    public MoveXModifier(float pDuration, float pFromX, float pToX) {
        this(pDuration, pFromX, pToX, IEaseFunction.LINEAR);
    }

    public MoveXModifier(float pDuration, float pFromX, float pToX, IEaseFunction pEaseFunction) {
        super(pDuration, null, pEaseFunction);
        mFrom = pFromX;
        mTo = pToX;
    }

    @Override
    protected void apply(Entity pEntity, float pPercentage) {
        pEntity.setX(between(mFrom, mTo, pPercentage));
    }
}
