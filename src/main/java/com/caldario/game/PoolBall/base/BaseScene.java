/*
 * Base class for every game scene. Its constructor copies the engine, activity, vertex buffer
 * manager and camera from the ResourceManager singleton into protected fields, then calls
 * createScene. Subclasses supply the scene content, back-key handling, a SceneManager scene type
 * and disposal.
 */
package com.caldario.game.PoolBall.base;

import com.caldario.game.PoolBall.GameActivity;
import com.caldario.game.PoolBall.manager.ResourceManager;
import com.caldario.game.PoolBall.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene {
    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------

    protected GameActivity gameActivity;
    protected BoundCamera camera;
    protected Engine engine;
    protected ResourceManager resourceManager;
    protected VertexBufferObjectManager vertexBufferObjectManager;

    //---------------------------------------------
    // CONSTRUCTOR
    //---------------------------------------------

    public BaseScene()	{
        this.resourceManager = ResourceManager.getInstance();
        this.engine = resourceManager.engine;
        this.gameActivity = resourceManager.gameActivity;
        this.vertexBufferObjectManager = resourceManager.vertexBufferObjectManager;
        // The camera is read from a static field of ResourceManager, while the other fields come
        // from the instance.
        this.camera = ResourceManager.camera;
        // createScene runs inside the base constructor, before a subclass's own field initializers
        // run, so it may use the fields set above but not the subclass's initialized fields.
        createScene();
    }

    //---------------------------------------------
    // ABSTRACTION
    //---------------------------------------------

    public abstract void createScene();

    public abstract void onBackKeyPressed();

    public abstract SceneManager.SceneType getSceneType();

    public abstract void disposeScene();
}
