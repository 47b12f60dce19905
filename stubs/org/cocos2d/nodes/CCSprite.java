// Stand-in for the cocos2d-android engine: a sprite showing one frame of CCSpriteFrameCache. It draws
// nothing; it keeps the frame's name and takes its size from the frame.
package org.cocos2d.nodes;

import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
    private final String frameName;

    public static CCSprite sprite(String name, boolean isFrame) {
        return new CCSprite(name, isFrame);
    }

    /** A name that the cache lacks throws at once. */
    public CCSprite(String name, boolean isFrame) {
        CGRect frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(name);
        if (frame == null) {
            throw new IllegalArgumentException("no sprite frame " + name);
        }
        frameName = name;
        contentSize = CGSize.make(frame.width, frame.height);
        setAnchorPoint(0.5f, 0.5f);
    }

    public String getFrameName() {
        return frameName;
    }
}
