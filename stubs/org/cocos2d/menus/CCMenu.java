// Stand-in for the cocos2d-android engine: a touch-enabled layer of menu items; a touch that goes
// down and up on the same visible item activates it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {
    private CCMenuItem pressed;

    public static CCMenu menu(CCMenuItem... items) {
        // The menu stays at the origin, unlike the engine's menu, which starts at the screen's
        // centre.
        CCMenu menu = new CCMenu();
        for (CCMenuItem item : items) {
            menu.addChild(item);
        }
        menu.setIsTouchEnabled(true);
        return menu;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        pressed = itemAt(event);
        return pressed != null;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItem item = itemAt(event);
        if (item != null && item == pressed) {
            item.activate();
        }
        pressed = null;
        return item != null;
    }

    private CCMenuItem itemAt(MotionEvent event) {
        CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        CGPoint local = CGPoint.ccpSub(point, getPositionRef());
        for (CCNode child : getChildren()) {
            if (child.getVisible() && ((CCMenuItem) child).contains(local)) {
                return (CCMenuItem) child;
            }
        }
        return null;
    }
}
