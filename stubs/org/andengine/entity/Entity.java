// Stand-in for AndEngine's Entity, written for this project: a node of the scene tree with position
// (top-left, y down), scale and rotation about their centres, colour, visibility, z-index, update
// handlers and entity modifiers. Nothing is drawn.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Entity implements IEntity {
    protected List<IEntity> mChildren = new ArrayList<>();
    private Entity mParent;
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private final List<IEntityModifier> mEntityModifiers = new ArrayList<>();
    protected float mX, mY;
    protected float mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY;
    protected float mRotation, mRotationCenterX, mRotationCenterY;
    private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
    private boolean mVisible = true, mIgnoreUpdate, mDisposed;
    private int mZIndex;

    public Entity() {
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getX() { return mX; }

    public float getY() { return mY; }

    public void setX(float pX) { mX = pX; }

    public void setY(float pY) { mY = pY; }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getScaleX() { return mScaleX; }

    public float getScaleY() { return mScaleY; }

    public void setScale(float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public void setScaleCenter(float pX, float pY) {
        mScaleCenterX = pX;
        mScaleCenterY = pY;
    }

    public float getRotation() { return mRotation; }

    public void setRotation(float pRotation) { mRotation = pRotation; }

    public void setRotationCenter(float pX, float pY) {
        mRotationCenterX = pX;
        mRotationCenterY = pY;
    }

    /**
     * The colour's alpha is dropped here and mAlpha stays unchanged, while AndEngine's
     * setColor(Color) copies all four channels, alpha included.
     */
    public void setColor(Color pColor) { setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue()); }

    public void setColor(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public void setAlpha(float pAlpha) { mAlpha = pAlpha; }

    public boolean isVisible() { return mVisible; }

    public void setVisible(boolean pVisible) { mVisible = pVisible; }

    public void setIgnoreUpdate(boolean pIgnoreUpdate) { mIgnoreUpdate = pIgnoreUpdate; }

    @Override
    public int getZIndex() { return mZIndex; }

    @Override
    public void setZIndex(int pZIndex) { mZIndex = pZIndex; }

    public Entity getParent() { return mParent; }

    public int getChildCount() { return mChildren.size(); }

    public IEntity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }

    public void attachChild(IEntity pEntity) {
        // Unlike AndEngine's Entity, which throws an IllegalStateException when the child already
        // has a parent, this stub does not check, so attaching a child twice lists it twice and
        // leaves its parent set to the last entity.
        mChildren.add(pEntity);
        ((Entity) pEntity).mParent = this;
    }

    public boolean detachChild(IEntity pEntity) {
        if (!mChildren.remove(pEntity)) {
            return false;
        }
        ((Entity) pEntity).mParent = null;
        return true;
    }

    @Override
    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    /** Orders the children by z-index; children with equal indices keep their order. */
    public void sortChildren() {
        Collections.sort(mChildren, Comparator.comparingInt(IEntity::getZIndex));
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        if (pUpdateHandler != null) {
            mUpdateHandlers.add(pUpdateHandler);
        }
    }

    public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        return mUpdateHandlers.remove(pUpdateHandler);
    }

    /** The modifier starts on this entity's next update, never inside this call. */
    public void registerEntityModifier(IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    public void onUpdate(float pSecondsElapsed) {
        if (!mIgnoreUpdate) {
            onManagedUpdate(pSecondsElapsed);
        }
    }

    /** Update handlers first, then entity modifiers (removed once finished), then children. */
    protected void onManagedUpdate(float pSecondsElapsed) {
        for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) {
            if (mUpdateHandlers.contains(handler)) {
                handler.onUpdate(pSecondsElapsed);
            }
        }
        for (IEntityModifier modifier : new ArrayList<>(mEntityModifiers)) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                mEntityModifiers.remove(modifier);
            }
        }
        for (IEntity child : new ArrayList<>(mChildren)) {
            if (child instanceof Entity && ((Entity) child).mParent == this) {
                ((Entity) child).onUpdate(pSecondsElapsed);
            }
        }
    }

    public boolean isDisposed() { return mDisposed; }

    public void dispose() { mDisposed = true; }

    /** Maps a point of this entity's own space into its parent's: scale, then rotation, then position. */
    private float[] toParent(float pX, float pY) {
        float x = mScaleCenterX + (pX - mScaleCenterX) * mScaleX;
        float y = mScaleCenterY + (pY - mScaleCenterY) * mScaleY;
        double r = Math.toRadians(mRotation);
        float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
        x = mRotationCenterX + (float) (dx * Math.cos(r) - dy * Math.sin(r));
        y = mRotationCenterY + (float) (dx * Math.sin(r) + dy * Math.cos(r));
        return new float[] { x + mX, y + mY };
    }

    private float[] fromParent(float pX, float pY) {
        double r = Math.toRadians(-mRotation);
        float dx = pX - mX - mRotationCenterX, dy = pY - mY - mRotationCenterY;
        float x = mRotationCenterX + (float) (dx * Math.cos(r) - dy * Math.sin(r));
        float y = mRotationCenterY + (float) (dx * Math.sin(r) + dy * Math.cos(r));
        return new float[] { mScaleCenterX + (x - mScaleCenterX) / mScaleX, mScaleCenterY + (y - mScaleCenterY) / mScaleY };
    }

    /**
     * Each call returns a new array, so a result stays valid; AndEngine's version fills one shared
     * array that the next conversion overwrites.
     */
    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        float[] point = toParent(pX, pY);
        return mParent == null ? point : mParent.convertLocalToSceneCoordinates(point[0], point[1]);
    }

    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        float[] point = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
        return fromParent(point[0], point[1]);
    }

    @Override
    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(0, 0);
    }
}
