// Stand-in for the cocos2d-android engine: runs its actions one after another on the same node.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCSequence extends CCAction {
    /**
     * A copy reuses these action objects and keeps the index, while the engine's copy copies each
     * action.
     */
    private final CCAction[] actions;
    private int index;

    public static CCSequence actions(CCAction first, CCAction... rest) {
        CCAction[] actions = new CCAction[rest.length + 1];
        actions[0] = first;
        System.arraycopy(rest, 0, actions, 1, rest.length);
        return new CCSequence(actions);
    }

    protected CCSequence(CCAction[] actions) {
        super(0);
        this.actions = actions;
    }

    @Override
    public boolean step(float dt) {
        while (index < actions.length) {
            CCAction action = actions[index];
            action.setTarget(target);
            if (!action.step(dt)) {
                return false;
            }
            dt = action.leftover();
            index++;
        }
        return true;
    }
}
