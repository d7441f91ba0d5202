// Stand-in for AndEngine's MoveYModifier, written for this project.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveYModifier extends EntityModifier {
    private final float mFrom, mTo;

    public MoveYModifier(float pDuration, float pFromY, float pToY) {
        super(pDuration, null, IEaseFunction.LINEAR);
        mFrom = pFromY;
        mTo = pToY;
    }

    @Override
    protected void apply(Entity pEntity, float pPercentage) {
        pEntity.setY(between(mFrom, mTo, pPercentage));
    }
}
