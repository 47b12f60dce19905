// Stand-in for the cocos2d-android engine: a menu item shown as a sprite, as large as its normal image.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

public class CCMenuItemSprite extends CCMenuItem {
    private final CCSprite normalImage;

    public static CCMenuItemSprite item(CCSprite normal, CCSprite selected) {
        return item(normal, selected, null, null);
    }

    /** Nothing is drawn, so the selected image is not kept. */
    public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target,
            String selector) {
        return new CCMenuItemSprite(normal, target, selector);
    }

    private CCMenuItemSprite(CCSprite normal, Object target, String selector) {
        super(target, selector);
        normalImage = normal;
    }

    public CCSprite getNormalImage() {
        return normalImage;
    }

    @Override
    public CGSize getContentSize() {
        return normalImage.getContentSize();
    }
}
