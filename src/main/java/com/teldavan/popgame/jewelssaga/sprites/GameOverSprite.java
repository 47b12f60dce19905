/*
 * Drops a result label from y 900, above the 800-high screen, to the middle at 240,400 in half a
 * second, where it then stays.
 */
package com.teldavan.popgame.jewelssaga.sprites;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * The level's result label; it drops from above the screen to the middle and stays.
 */
public class GameOverSprite extends CCSprite {

	public GameOverSprite(String name) {
		super(name, true);
	}

	public void beginShow() {
		setPosition(240, 900);
		runAction(CCMoveTo.action(0.5f, CGPoint.ccp(240, 400)));
	}
}
