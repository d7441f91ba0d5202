// Stand-in for AndEngine's Box2D extension PhysicsConnectorManager, written for this project: finds a
// shape's body or connector.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups scan the connector list in order, matching shapes by identity; no match gives null.
 */
public class PhysicsConnectorManager {
    private final List<PhysicsConnector> mConnectors = new ArrayList<>();

    void add(PhysicsConnector pConnector) { mConnectors.add(pConnector); }

    void remove(PhysicsConnector pConnector) { mConnectors.remove(pConnector); }

    void onUpdate() {
        for (PhysicsConnector connector : mConnectors) {
            connector.onUpdate();
        }
    }

    public PhysicsConnector findPhysicsConnectorByShape(IEntity pShape) {
        for (PhysicsConnector connector : mConnectors) {
            if (connector.getShape() == pShape) {
                return connector;
            }
        }
        return null;
    }

    public Body findBodyByShape(IEntity pShape) {
        PhysicsConnector connector = findPhysicsConnectorByShape(pShape);
        return connector == null ? null : connector.getBody();
    }
}
