// Stand-in for the cocos2d-android engine: a point of the game's logical screen.
package org.cocos2d.types;

public class CGPoint {
    public float x;
    public float y;

    public static CGPoint ccp(float x, float y) {
        CGPoint point = new CGPoint();
        point.x = x;
        point.y = y;
        return point;
    }

    public static CGPoint ccpSub(CGPoint a, CGPoint b) {
        return ccp(a.x - b.x, a.y - b.y);
    }

    public static boolean equalToPoint(CGPoint a, CGPoint b) {
        return a.x == b.x && a.y == b.y;
    }
}
