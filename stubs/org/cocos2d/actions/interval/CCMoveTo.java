// Stand-in for the cocos2d-android engine: moves the node in a straight line to a point.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCAction {
    protected CGPoint from;
    protected CGPoint end;

    public static CCMoveTo action(float seconds, CGPoint point) {
        return new CCMoveTo(seconds, point);
    }

    protected CCMoveTo(float seconds, CGPoint end) {
        super(seconds);
        this.end = end;
    }

    @Override
    protected void start() {
        from = target.getPositionRef();
    }

    @Override
    protected void update(float t) {
        target.setPosition(from.x + (end.x - from.x) * t, from.y + (end.y - from.y) * t);
    }
}
