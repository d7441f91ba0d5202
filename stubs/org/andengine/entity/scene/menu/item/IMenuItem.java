// Stand-in for AndEngine's IMenuItem, written for this project.
package org.andengine.entity.scene.menu.item;

public interface IMenuItem {
    int getID();
}
