// Stand-in for the cocos2d-android engine: a node of the scene tree. It draws nothing; it keeps its
// children, position and state, and runs its actions and updates while it is in the running scene.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
    private final List<CCNode> children = new ArrayList<CCNode>();
    private final List<CCAction> actions = new ArrayList<CCAction>();
    private final List<UpdateCallback> updates = new ArrayList<UpdateCallback>();
    private CCNode parent;
    private int zOrder;
    /**
     * The tag starts at 0, while the engine's nodes start with kCCNodeTagInvalid, which is -1.
     */
    private int tag;
    private boolean visible = true;
    private boolean running;
    private CGPoint position = CGPoint.ccp(0, 0);
    private CGPoint anchorPoint = CGPoint.ccp(0, 0);
    CGSize contentSize = CGSize.make(0, 0);

    public static CCNode node() {
        return new CCNode();
    }

    public void addChild(CCNode child) {
        addChild(child, 0);
    }

    /** Children are kept in z order, a child added later going after those of the same z. */
    public void addChild(CCNode child, int z) {
        child.parent = this;
        child.zOrder = z;
        int index = children.size();
        while (index > 0 && children.get(index - 1).zOrder > z) {
            index--;
        }
        children.add(index, child);
        if (running) {
            child.onEnter();
        }
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) {
            parent.children.remove(this);
            parent = null;
        }
        if (running) {
            onExit();
        }
        if (cleanup) {
            actions.clear();
            updates.clear();
        }
    }

    public void setPosition(float x, float y) {
        position = CGPoint.ccp(x, y);
    }

    public void setPosition(CGPoint point) {
        setPosition(point.x, point.y);
    }

    public CGPoint getPositionRef() {
        return position;
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint = CGPoint.ccp(x, y);
    }

    public CGPoint getAnchorPoint() {
        return anchorPoint;
    }

    public CGSize getContentSize() {
        return contentSize;
    }

    /** Nothing is drawn, so the scale is not kept. */
    public void setScale(float s) {
    }

    public void setVisible(boolean b) {
        visible = b;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setTag(int t) {
        tag = t;
    }

    public int getTag() {
        return tag;
    }

    /** The action starts on the first frame in which this node is in the running scene. */
    public void runAction(CCAction action) {
        action.setTarget(this);
        // Here the action starts on its first step, while the engine starts it within runAction,
        // so a move takes its origin from where the node is at the next frame rather than where it
        // is now.
        actions.add(action);
    }

    public void schedule(UpdateCallback callback) {
        updates.add(callback);
    }

    public void unschedule(UpdateCallback callback) {
        updates.remove(callback);
    }

    public void onEnter() {
        running = true;
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.onEnter();
        }
    }

    public void onExit() {
        running = false;
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.onExit();
        }
    }

    /** One frame of this node and its children: the actions step, then the updates run. */
    void tick(float dt) {
        for (CCAction action : new ArrayList<CCAction>(actions)) {
            if (!running) {
                return;
            }
            if (action.step(dt)) {
                actions.remove(action);
            }
        }
        for (UpdateCallback callback : new ArrayList<UpdateCallback>(updates)) {
            if (running) {
                callback.update(dt);
            }
        }
        for (CCNode child : new ArrayList<CCNode>(children)) {
            if (running && child.parent == this) {
                child.tick(dt);
            }
        }
    }
}
