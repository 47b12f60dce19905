// Stand-in for the cocos2d-android engine: moves the node by a distance from where it starts.
package org.cocos2d.actions.interval;

import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
    private final CGPoint delta;

    public static CCMoveBy action_3(float seconds, CGPoint delta) {
        return new CCMoveBy(seconds, delta);
    }

    protected CCMoveBy(float seconds, CGPoint delta) {
        super(seconds, null);
        this.delta = delta;
    }

    @Override
    protected void start() {
        super.start();
        end = CGPoint.ccp(from.x + delta.x, from.y + delta.y);
    }
}
