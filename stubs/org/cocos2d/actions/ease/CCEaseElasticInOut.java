// Stand-in for the cocos2d-android engine: runs the inner action over its time; the stand-in passes
// the time through unchanged, so there is no elastic curve and the period is not used.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCAction;

public class CCEaseElasticInOut extends CCAction {
    private final CCAction inner;

    public static CCEaseElasticInOut action(CCAction inner, float period) {
        return new CCEaseElasticInOut(inner);
    }

    protected CCEaseElasticInOut(CCAction inner) {
        super(0);
        this.inner = inner;
    }

    @Override
    public boolean step(float dt) {
        inner.setTarget(target);
        return inner.step(dt);
    }

    @Override
    public float leftover() {
        return inner.leftover();
    }

    @Override
    public CCEaseElasticInOut copy() {
        return new CCEaseElasticInOut(inner.copy());
    }
}
