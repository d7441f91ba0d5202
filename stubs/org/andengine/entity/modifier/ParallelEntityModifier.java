// Stand-in for AndEngine's ParallelEntityModifier, written for this project: runs its modifiers side
// by side and finishes with the longest.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ParallelEntityModifier extends EntityModifier {
    private final IEntityModifier[] mModifiers;
    private float mLastPercentage;

    /**
     * With no modifiers the duration is 0, so this finishes on its first update; AndEngine's
     * parallel modifier throws on an empty array instead.
     */
    public ParallelEntityModifier(IEntityModifier... pModifiers) {
        this(null, pModifiers);
    }

    public ParallelEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
        super(longest(pModifiers), pListener, IEaseFunction.LINEAR);
        mModifiers = pModifiers;
    }

    private static float longest(IEntityModifier[] pModifiers) {
        float duration = 0;
        for (IEntityModifier modifier : pModifiers) {
            duration = Math.max(duration, modifier.getDuration());
        }
        return duration;
    }

    @Override
    protected void apply(Entity pEntity, float pPercentage) {
        float step = (pPercentage - mLastPercentage) * getDuration();
        mLastPercentage = pPercentage;
        for (IEntityModifier modifier : mModifiers) {
            modifier.onUpdate(step, pEntity);
        }
    }
}
