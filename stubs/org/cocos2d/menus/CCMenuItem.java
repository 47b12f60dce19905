// Stand-in for the cocos2d-android engine: a menu entry that calls its target's public method named
// by the selector, with the item as its one argument.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCMenuItem extends CCNode {
    private final Object target;
    private final String selector;

    protected CCMenuItem(Object target, String selector) {
        this.target = target;
        this.selector = selector;
        setAnchorPoint(0.5f, 0.5f);
    }

    /** An item built without a target does nothing. */
    public void activate() {
        // There is no enabled flag here, while the engine's item does nothing on activate when it
        // is disabled.
        if (target == null) {
            return;
        }
        try {
            target.getClass().getMethod(selector, Object.class).invoke(target, this);
        } catch (Exception e) {
            throw new RuntimeException(selector, e);
        }
    }

    boolean contains(CGPoint point) {
        CGSize size = getContentSize();
        return CGRect.containsPoint(CGRect.make(getPositionRef().x - getAnchorPoint().x * size.width,
                getPositionRef().y - getAnchorPoint().y * size.height, size.width, size.height), point);
    }
}
