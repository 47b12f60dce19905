// Stand-in for the cocos2d-android engine: an action that a node runs over its duration, one step a
// frame; it starts on its first step.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction implements Cloneable {
    protected CCNode target;
    private final float duration;
    private float elapsed;
    private boolean started;

    protected CCAction(float duration) {
        this.duration = duration;
    }

    public void setTarget(CCNode target) {
        this.target = target;
    }

    /** One frame of dt seconds; answers whether the action has ended. */
    public boolean step(float dt) {
        if (!started) {
            started = true;
            start();
        }
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
        return elapsed >= duration;
    }

    /** The time of the last step beyond the end, for what follows in a sequence. */
    public float leftover() {
        return elapsed - duration;
    }

    protected void start() {
    }

    /** t runs from 0 to 1 over the duration. */
    protected void update(float t) {
    }

    /** A copy that has not started. */
    public CCAction copy() {
        try {
            CCAction copy = (CCAction) clone();
            copy.elapsed = 0;
            copy.started = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
