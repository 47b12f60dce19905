/*
 * One board pop that owns a hidden border child; showBorder and hideBorder only switch its
 * visibility, and as a child the border moves and goes away with the pop.
 */
package com.teldavan.popgame.jewelssaga.sprites;

import org.cocos2d.nodes.CCSprite;

/**
 * One pop of the board, with a selection border over it that is hidden at first.
 */
public class PopSprite extends CCSprite {
	private CCSprite border;

	public PopSprite(String name) {
		super(name, true);
		border = CCSprite.sprite("ball_border.png", true);
		// Children sit from the pop's bottom-left corner, so 23,23 is the middle of a 46x46 pop.
		border.setPosition(23, 23);
		border.setVisible(false);
		addChild(border);
	}

	public void showBorder() {
		border.setVisible(true);
	}

	public void hideBorder() {
		border.setVisible(false);
	}
}
