// Stand-in for AndEngine's IEntity, written for this project: the members its code calls on an IEntity.
package org.andengine.entity;

public interface IEntity {
    int getZIndex();

    void setZIndex(int pZIndex);

    float[] getSceneCenterCoordinates();

    boolean detachSelf();
}
