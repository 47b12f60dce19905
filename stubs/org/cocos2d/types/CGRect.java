// Stand-in for the cocos2d-android engine: a rectangle from its bottom-left corner and size.
package org.cocos2d.types;

public class CGRect {
    /**
     * The engine's rectangle holds an origin and a size instead of these fields.
     */
    public float x;
    public float y;
    public float width;
    public float height;

    public static CGRect make(float x, float y, float width, float height) {
        CGRect rect = new CGRect();
        rect.x = x;
        rect.y = y;
        rect.width = width;
        rect.height = height;
        return rect;
    }

    public static boolean containsPoint(CGRect rect, CGPoint point) {
        return point.x >= rect.x && point.x < rect.x + rect.width
                && point.y >= rect.y && point.y < rect.y + rect.height;
    }
}
