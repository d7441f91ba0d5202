// Stand-in for AndEngine's MenuScene, written for this project: only its click listener type is used.
package org.andengine.entity.scene.menu;

import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.menu.item.IMenuItem;

public class MenuScene extends CameraScene {
    public interface IOnMenuItemClickListener {
        boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
    }
}
