/*
 * Shows a combo label at the screen's middle and then takes it away: beginShow places it and
 * queues a one-second delay, after which CCCallFunc calls ccsremove by its name to remove the
 * sprite and stop its actions.
 */
package com.teldavan.popgame.jewelssaga.sprites;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;

/**
 * A combo label that shows in the middle of the screen for one second.
 */
public class CheerSprite extends CCSprite {

	public CheerSprite(String name) {
		super(name, true);
	}

	public void beginShow() {
		setPosition(240, 400);
		runAction(CCSequence.actions(CCDelayTime.action_3(1.0f), CCCallFunc.action(this, "ccsremove")));
	}

	public void ccsremove() {
		removeFromParentAndCleanup(true);
	}
}
