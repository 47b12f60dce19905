// Stand-in for the cocos2d-android engine: an action that only lets its time pass.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCDelayTime extends CCAction {
    public static CCDelayTime action_3(float seconds) {
        return new CCDelayTime(seconds);
    }

    protected CCDelayTime(float seconds) {
        super(seconds);
    }
}
