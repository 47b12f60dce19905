/*
 * Shows the level intro. Two nodes hold the level number and its target score from MapUtil,
 * starting above the 800-high screen. When the layer enters, they slide down with an elastic ease,
 * then hand over to the game scene. initData must run before initLayer, because the labels read
 * levelindex.
 */
package com.teldavan.popgame.jewelssaga.layer;

import com.teldavan.popgame.jewelssaga.manager.SceneManager;
import com.teldavan.popgame.jewelssaga.util.MapUtil;

import org.cocos2d.actions.ease.CCEaseElasticInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;

public class GameLoadLayer extends CCLayer {

	private int levelindex;
	private CCNode targetNode;
	private CCNode stageNode;
	/**
	 * Shared template action. Each node runs its own copy, because one cocos2d action instance can
	 * drive only one node at a time.
	 */
	private CCEaseElasticInOut inout;

	public GameLoadLayer() {
		initData();
		initBg();
		initLayer();
		initAction();
	}

	private void initBg() {
		CCSprite bg = CCSprite.sprite("background_main.jpg", true);
		bg.setPosition(240, 400);
		addChild(bg);
	}

	private void initData() {
		levelindex = MapUtil.currentLevel;
	}

	private void initAction() {
		// Moves by -470 over one second, so the stage row drops from y=950 to 480 and the target
		// row from 850 to 380.
		inout = CCEaseElasticInOut.action(
				CCMoveBy.action_3(1f, CGPoint.ccp(0, -470)), 0.5f);
	}

	@SuppressWarnings("deprecation")
	private void initLayer() {
		stageNode = CCNode.node();
		CCSprite stsp = CCSprite.sprite("loadlevel.png", true);
		CCBitmapFontAtlas stage = CCBitmapFontAtlas.bitmapFontAtlas(" "
				+ levelindex, "gameload.fnt");
		stsp.setPosition(190, 950);
		stage.setPosition(280, 947);
		stageNode.addChild(stsp);
		stageNode.addChild(stage);

		targetNode = CCNode.node();
		int targetscore = MapUtil.getTargetScore(levelindex);
		CCSprite tarsp = CCSprite.sprite("loadtarget.png", true);
		CCBitmapFontAtlas targetScore = CCBitmapFontAtlas.bitmapFontAtlas(" "
				+ targetscore, "gameload.fnt");

		tarsp.setPosition(160, 850);
		targetScore.setPosition(330, 847);
		targetNode.addChild(tarsp);
		targetNode.addChild(targetScore);

		addChild(stageNode);
		addChild(targetNode);
	}

	public void onEnter() {
		super.onEnter();
		tostartGame();
	}

	private void tostartGame() {

		targetNode.runAction(inout.copy());
		// Only the stage node's sequence ends with the callback. Both copies last the same second,
		// so the scene switch happens once both rows have landed.
		stageNode.runAction(CCSequence.actions(inout.copy(),
				CCCallFunc.action(this, "ccsgamestart")));

	}
    /**
     * Called by name through CCCallFunc, so it must stay public and keep this exact name.
     */
    public void ccsgamestart(){
    	SceneManager.sharedSceneManager().replaceTo(SceneManager.SCENE_GAME);
    }
}
