/*
 * Builds a result panel holding the pops left and a score label that starts at 0. beginShow drops
 * it from y 1000 to the middle in one second and then calls ccsdown by name, which sets the flag
 * isDown reports. Each changeScore call then moves the shown score one step toward the real one.
 */
package com.teldavan.popgame.jewelssaga.sprites;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;

/**
 * The result panel: the pops left and the score, which counts up once the panel has landed.
 */
public class OverBgSprite extends CCSprite {
	private int score;
	private int shownscore;
	private boolean isdown;
	private CCBitmapFontAtlas scorebf;

	public OverBgSprite(int remain, int score) {
		super("over_bg.png", true);
		this.score = score;
		// Children sit from the panel's bottom-left corner; the panel is 400x300.
		CCBitmapFontAtlas remainbf = CCBitmapFontAtlas.bitmapFontAtlas("" + remain, "gameload.fnt");
		remainbf.setPosition(200, 200);
		addChild(remainbf);
		scorebf = CCBitmapFontAtlas.bitmapFontAtlas("" + 0, "gameload.fnt");
		scorebf.setPosition(200, 100);
		addChild(scorebf);
	}

	public void beginShow() {
		isdown = false;
		setPosition(240, 1000);
		runAction(CCSequence.actions(CCMoveTo.action(1.0f, CGPoint.ccp(240, 400)),
				CCCallFunc.action(this, "ccsdown")));
	}

	public void ccsdown() {
		isdown = true;
	}

	public boolean isDown() {
		return isdown;
	}

	// One step of the count, a tenth of the score and at least 1; true once the score shows.
	public boolean changeScore() {
		if (shownscore < score) {
			// The step depends only on score: with 45 it is 4, so the label shows 4, 8 … 44, then
			// 45 after 12 calls; with a score of 0 nothing moves and true comes at once.
			shownscore = Math.min(score, shownscore + Math.max(1, score / 10));
			scorebf.setString("" + shownscore);
		}
		return shownscore >= score;
	}
}
