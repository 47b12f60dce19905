// Stand-in for the cocos2d-android engine: a menu item that shows one of its sub-items and moves to
// the next one when activated.
package org.cocos2d.menus;

import org.cocos2d.types.CGSize;

public class CCMenuItemToggle extends CCMenuItem {
    private final CCMenuItem[] items;
    private int selectedIndex;

    public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
        return new CCMenuItemToggle(target, selector, items);
    }

    private CCMenuItemToggle(Object target, String selector, CCMenuItem[] items) {
        super(target, selector);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public CCMenuItem selectedItem() {
        return items[selectedIndex];
    }

    @Override
    public CGSize getContentSize() {
        return selectedItem().getContentSize();
    }

    @Override
    public void activate() {
        selectedIndex = (selectedIndex + 1) % items.length;
        super.activate();
    }
}
