// Stand-in for the cocos2d-android engine: a node's per-frame update, set up with CCNode.schedule.
package org.cocos2d.actions;

public interface UpdateCallback {
    void update(float dt);
}
