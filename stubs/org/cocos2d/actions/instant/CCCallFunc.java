// Stand-in for the cocos2d-android engine: calls the target's public no-argument method of the given
// name.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;

public class CCCallFunc extends CCAction {
    private final Object receiver;
    private final String selector;

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    protected CCCallFunc(Object receiver, String selector) {
        super(0);
        this.receiver = receiver;
        this.selector = selector;
    }

    @Override
    protected void start() {
        try {
            receiver.getClass().getMethod(selector).invoke(receiver);
        } catch (Exception e) {
            throw new RuntimeException(selector, e);
        }
    }
}
