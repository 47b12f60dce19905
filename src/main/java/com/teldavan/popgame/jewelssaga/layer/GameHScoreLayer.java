/*
 * Builds the high-score screen once, in its constructor: a background, a header bar and a title
 * image, then ten bitmap-font labels read from MapUtil.hightscores.
 */
package com.teldavan.popgame.jewelssaga.layer;

import com.teldavan.popgame.jewelssaga.util.MapUtil;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;

public class GameHScoreLayer extends CCLayer{
	public GameHScoreLayer() {
		initBg();
		initLayer();
	}
	
	private void initBg(){
		CCSprite bg=CCSprite.sprite("background_main.jpg", true);
		bg.setPosition(240, 400);
		addChild(bg);	
		
		CCSprite bg_1=CCSprite.sprite("hengtiao.png", true);
		bg_1.setPosition(240, 740);
		addChild(bg_1);	
		
		CCSprite hsbg=CCSprite.sprite("hscores.png", true);
		hsbg.setPosition(240, 665);
		addChild(hsbg);	
	}
	private void initLayer(){
		
		CCBitmapFontAtlas score=null;
		// Places entries 0 to 9 downward, 48 units apart from y=600, so the last one sits at
		// 600-9*48=168. hightscores must hold at least ten values.
		for (int i = 0; i < 10; i++) {
			score=CCBitmapFontAtlas.bitmapFontAtlas(" "+MapUtil.hightscores[i], "bestscore.fnt");
			score.setPosition(240, 600-i*48);
			addChild(score);
		}
		
		
	}

}
