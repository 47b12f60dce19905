/*
 * Runs one level of a tap-to-clear colour grid game on a 10 by 10 board. Cells hold colour values
 * in numbermaps, and a scratch copy, numberrecord, is where a tapped same-colour group is
 * flood-filled and marked toclear. A first tap marks and highlights the group with a preview
 * score. A second tap removes its sprites, drops the cells above into the gaps, shifts emptied
 * columns left, adds the score and copies the scratch grid back, and checkMap then animates every
 * sprite to its MapUtil grid point while touches are blocked. When no two orthogonal neighbours
 * share a colour, the game-over panel runs, and once it finishes, update applies the leftover
 * bonus, records a win or loss in MapUtil and switches scene.
 */
package com.teldavan.popgame.jewelssaga.layer;

import android.view.MotionEvent;

import com.teldavan.popgame.jewelssaga.MainActivity;
import com.teldavan.popgame.jewelssaga.manager.LocalDataManager;
import com.teldavan.popgame.jewelssaga.manager.SceneManager;
import com.teldavan.popgame.jewelssaga.manager.SoundManager;
import com.teldavan.popgame.jewelssaga.sprites.CheerSprite;
import com.teldavan.popgame.jewelssaga.sprites.GameOverSprite;
import com.teldavan.popgame.jewelssaga.sprites.OverBgSprite;
import com.teldavan.popgame.jewelssaga.sprites.PopSprite;
import com.teldavan.popgame.jewelssaga.util.MapUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class GameMainLayer extends CCLayer implements UpdateCallback {
	/**
	 * Marker written into numberrecord for cells in the current selection; it must differ from
	 * every colour value and from isnull.
	 */
	public static final int toclear = -1;
	/**
	 * Marker for an empty cell; cleared cells take this value and no sprite is built for it.
	 */
	public static final int isnull = -2;
	/**
	 * Committed board indexed [column][row], row 0 at the bottom; it is what gets saved and what
	 * the game-over test reads, and it changes only when copyfromRecord commits a removal.
	 */
	private int[][] numbermaps;
	/**
	 * False while drop animations run (set by runDelayTime, restored by ccsdropDown); grid touches
	 * are ignored meanwhile.
	 */
	private boolean cantouch;
	/**
	 * Turned off once the board has no moves, so the save button can no longer store the board.
	 */
	private boolean canSave;
	public PopSprite[][] pops;
	/**
	 * One sprite list per column, holding that column's pops from the bottom up so list index
	 * equals row index.
	 */
	private ArrayList<ArrayList<PopSprite>> popLists;
	/**
	 * Sprites of the highlighted group; it still holds them after removal so toAddScore can count
	 * them.
	 */
	private ArrayList<PopSprite> clearpoplist;
	/**
	 * Touch area covering the 10 by 10 grid of 46-pixel cells starting at (10, 75) in GL
	 * coordinates.
	 */
	public CGRect gameRect;
	private Random random;
	/**
	 * Working copy of numbermaps where selection marks and removals are applied before being
	 * committed or discarded.
	 */
	private int[][] numberrecord;
	private LinkedList<CCQuadParticleSystem> emitterList;
	/**
	 * Longest move time in seconds among sprites animated by the last checkMap pass; touches stay
	 * blocked that long.
	 */
	private float maxdelaytime;
	private ArrayList<CCQuadParticleSystem> emitterShows;
	private int score ;
	private int targetscore ;
	private CCBitmapFontAtlas scorebf;
	private CCBitmapFontAtlas targetscorebf;
	private CCBitmapFontAtlas gamelevel;
	private CCBitmapFontAtlas gamemaxscore;
	private CCBitmapFontAtlas selectscorebf;
	private int currentLevel;
	private boolean isgameover;
	private OverBgSprite oversp;
	private int remaincount;
	private boolean isTargetReached;
	private boolean isGameWin;
	/**
	 * Order matters: initScore must set score, level and target before initLayer builds labels
	 * from them, and initMaps must fill numbermaps before initPops creates a sprite per non-empty
	 * cell.
	 */
	public GameMainLayer(){
		super();
		initScore();
		initData();
		initBg();
		initLayer();
		initMaps();
		initPops();
		initParticles();
	}

	private void initBg() {
		CCSprite bg = CCSprite.sprite("background_main.jpg",true);
		bg.setPosition(240, 400);
		addChild(bg);
		
		CCSprite bg_1 = CCSprite.sprite("hengtiao.png", true);
		bg_1.setPosition(240.0f, 740);
		addChild(bg_1);
		
		CCSprite backgame = CCSprite.sprite("button_home_01.png",true);
		CCSprite backgame_1 = CCSprite.sprite("button_home_02.png",true);
		// The selector is looked up by name, so ccsmenuselect must stay public under this exact
		// name; the tag set below picks the branch there.
		CCMenuItemSprite backitem = CCMenuItemSprite.item(backgame, backgame_1, this, "ccsmenuselect");
		backitem.setPosition(54.0f, 760.0f);
		backitem.setTag(0);
		
		CCSprite savegame = CCSprite.sprite("save_01.png",true);
		CCSprite savegame_1 = CCSprite.sprite("save_02.png",true);
		CCMenuItemSprite saveitem = CCMenuItemSprite.item(savegame, savegame_1, this, "ccsmenuselect");
		saveitem.setPosition(410.0f, 760.0f);
		saveitem.setTag(1);

		CCMenu menus = CCMenu.menu(backitem,saveitem);
		menus.setPosition(0.0f, 0.0f);
		addChild(menus);
	}

public void ccsmenuselect(Object sender)
	{
		CCMenuItem item = (CCMenuItem)sender;
		switch (item.getTag()) {
		case 0:
			SoundManager.sharedSoundManager().playEffect(SoundManager.ButtonClick);
			SceneManager.sharedSceneManager().replaceTo(SceneManager.SCENE_MENU);
			break;
		case 1:
			 if(canSave){
				SoundManager.sharedSoundManager().playEffect(SoundManager.ButtonClick);
				// numbermaps is saved rather than numberrecord, so a pending selection's toclear
				// marks are never written.
				MapUtil.saveGame(currentLevel,score,numbermaps);
			 }
			break;
		}
		
	}


	private void initScore() {
		currentLevel = MapUtil.currentLevel;
		score = MapUtil.currentScore;
		targetscore = MapUtil.getTargetScore(currentLevel);		
	}

	private void initLayer() {
		CCSprite gamecurscoresp = CCSprite.sprite("score.png",true);
		gamecurscoresp.setAnchorPoint(0.5f, 0.5f);
		gamecurscoresp.setPosition(240, 650);
		addChild(gamecurscoresp);
		
		// Labels start hidden and are shown by ccsgameStart two seconds after the layer enters.
		scorebf = CCBitmapFontAtlas.bitmapFontAtlas(""+score, "gameload.fnt");
		scorebf.setAnchorPoint(0.5f, 0.5f);
		scorebf.setPosition(240,620);
		scorebf.setScale(0.9f);
		scorebf.setVisible(false);
		addChild(scorebf);
		
		CCSprite gametarscoresp = CCSprite.sprite("loadtarget.png",true);
		gametarscoresp.setAnchorPoint(1f, 0.5f);
		gametarscoresp.setPosition(350, 690);
		addChild(gametarscoresp);
		targetscorebf = CCBitmapFontAtlas.bitmapFontAtlas(""+targetscore, "gameload.fnt");
		targetscorebf.setAnchorPoint(0f, 0.5f);
		targetscorebf.setPosition(360, 687);
		targetscorebf.setVisible(false);
		addChild(targetscorebf);
		
		CCSprite gamelevelsp = CCSprite.sprite("loadlevel.png",true);
		gamelevelsp.setAnchorPoint(1f, 0.5f);
		gamelevelsp.setPosition(187, 690);
		addChild(gamelevelsp);
		gamelevel = CCBitmapFontAtlas.bitmapFontAtlas(""+currentLevel, "gameload.fnt");
		gamelevel.setAnchorPoint(0f, 0.5f);
		gamelevel.setPosition(197, 686);
		gamelevel.setVisible(false);
		addChild(gamelevel);
		
		selectscorebf = CCBitmapFontAtlas.bitmapFontAtlas(""+0, "gameload.fnt");
		selectscorebf.setAnchorPoint(0.5f, 0.5f);
		selectscorebf.setPosition(240, 590);
		selectscorebf.setScale(0.9f);
		selectscorebf.setVisible(false);
		addChild(selectscorebf);
		
		CCSprite gamehscoresp = CCSprite.sprite("bestscore.png",true);
		gamehscoresp.setAnchorPoint(1f, 0.5f);
		gamehscoresp.setPosition(230, 778);
		addChild(gamehscoresp);
		gamemaxscore = CCBitmapFontAtlas.bitmapFontAtlas(""+MapUtil.hightscores[0], "bestscore.fnt");
		gamemaxscore.setAnchorPoint(0f, 0.5f);
		gamemaxscore.setPosition(250, 776);
		gamemaxscore.setVisible(false);
		addChild(gamemaxscore);
	}

	private void initParticles() {		
	}

	private void initMaps() {
		numberrecord = new int[10][10];
		numbermaps = new int[10][10];
		initNumbers();
		// The scratch grid starts equal to the loaded board so the first tap reads real colours.
		copyfrommap();
	}

	private void initNumbers() {
		for(int i = 0;i < 10;i++ ){
			for(int j = 0;j < 10;j++){
				numbermaps[i][j] = MapUtil.curmap[i][j];
			}
		}
	}
	/**
	 * Commits numberrecord into numbermaps; copyfrommap below does the reverse, discarding any
	 * selection.
	 */
	private void copyfromRecord() {
		for(int i = 0;i < 10;i++ ){
			for(int j = 0;j < 10;j++){
				numbermaps[i][j] = numberrecord[i][j];
			}
		}
	}
	private void copyfrommap() {
		for(int i = 0;i < 10;i++ ){
			for(int j = 0;j < 10;j++){
				numberrecord[i][j] = numbermaps[i][j];
			}
		}
	}
	private void initPops() {
		clearpoplist = new ArrayList<PopSprite>();
		popLists = new ArrayList<ArrayList<PopSprite>>();
		for(int i = 0;i < 10;i++ ){
			ArrayList<PopSprite> xlist = new ArrayList<PopSprite>();
			for(int j = 0;j < 10;j++){
				int value = numbermaps[i][j];
				if(value != isnull){
					PopSprite sp = new PopSprite(String.format("ball_%d.png",value));
					// Sprites start 850 pixels up; the checkMap call in onEnter slides each one
					// from there to its grid point.
					sp.setPosition(i*46+37, j*46+850);
					addChild(sp);
					xlist.add(sp);
				}
			}
			popLists.add(xlist);
		}
	}
	private void initData() {
		random = new Random();
		isgameover = false;
		oversp = null;
		remaincount = 0;
		isTargetReached = false;
		isGameWin = false;
		cantouch = true;
		maxdelaytime = 0.0f;
		canSave = true;
		gameRect = CGRect.make(10, 75, 46*10,46*10);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Registers update, which drives the end-of-game sequence every frame.
		schedule(this);
		initSound();
		// Drops the initial sprites into place and blocks touches until they land; touch input
		// itself is enabled only by ccsgameStart.
		checkMap();
		runAction(CCSequence.actions(CCDelayTime.action_3(2.0f),CCCallFunc.action(this,"ccsgameStart")));
	}

	private void initSound() {
		boolean hassound = (Boolean)LocalDataManager.getInstance().readSetting("sound", true);
		if(hassound){
			SoundManager.sharedSoundManager().playSound(SoundManager.GameBg, true);
		}
	}
	public void ccsgameStart(){
		setIsTouchEnabled(true);
		scorebf.setVisible(true);
		targetscorebf.setVisible(true);
		gamelevel.setVisible(true);
		gamemaxscore.setVisible(true);
	
	 
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint uip = CGPoint.ccp(event.getX(), event.getY());
		// Android reports y downward from the top, so the point is converted to GL coordinates
		// before testing gameRect.
		CGPoint glp = CCDirector.sharedDirector().convertToGL(uip);
		if(CGRect.containsPoint(gameRect, glp)&&cantouch && !isgameover){
			checkTouch(glp);
				
		}
		return super.ccTouchesBegan(event);
	}
	
	// first tap selects a group, a second tap on the selection clears it
	private void checkTouch(CGPoint glp) {
		// Example: GL point (110, 200) gives column (110-10)/46 = 2 and row (200-75)/46 = 2.
		int x = (int) ((glp.x - 10)/46);
		int y = (int) ((glp.y - 75)/46);
		int checkTag = numberrecord[x][y];
		if(checkTag != isnull){
			if(checkTag != toclear){
				// Tapping any unselected pop first discards the previous selection, so only one
				// group is marked at a time.
				clearData();
				checkfirstTouch(x,y,checkTag);
				selectPopSprites();
			}else{
				// Order matters: removal rewrites numberrecord and the sprite lists, toAddScore
				// counts clearpoplist before it is next cleared, copyfromRecord commits, checkMap
				// animates the drop, and only then is the committed board tested for moves.
				removeSelectedPops();
				toAddScore();
				copyfromRecord();
				checkMap();
				checkGamestatus();
			}
		}
	}

	private void checkGamestatus() {
		if(checkGameOver()){
			canSave = false;
			// A dead board disables saving at once and calls ccsgameover after a two-second delay.
			runAction(CCSequence.actions(CCDelayTime.action_3(2.0f),CCCallFunc.action(this,"ccsgameover")));
		}
		
	}
	public void ccsgameover(){
		isgameover = true;
		// remainnumber adds onto remaincount, which only initData sets to 0.
		remainnumber();
		initOverSp();
	}
	private void initOverSp() {
		// update waits until this panel reports isDown and changeScore before finishing the game.
		oversp = new OverBgSprite(remaincount,score);
		oversp.beginShow();
		addChild(oversp);
	}

	private void remainnumber() {
		for(int i = 0;i < 10;i++ ){
			for(int j = 0;j < 10;j++){
				 if(numbermaps[i][j] != isnull){
					 remaincount++;
				 }
			}
		}
	}
	/**
	 * Called five seconds after gameover; a won level goes to the load scene, otherwise to the
	 * menu.
	 */
	public void ccsgametochange(){
		if(isGameWin){
			SceneManager.sharedSceneManager().replaceTo(SceneManager.SCENE_LOAD);
		}else{
			SceneManager.sharedSceneManager().replaceTo(SceneManager.SCENE_MENU);
		}
	}
	private void gameover() {
		// The bonus is added before comparing, so leftover-cell bonus can lift the score past the
		// target; an equal score counts as a loss.
		checkTotalScore();
		if(score > targetscore){
			GameOverSprite resultsp = new GameOverSprite("label_effect_nextlevel.png");
			addChild(resultsp,2);
			resultsp.beginShow();
			SoundManager.sharedSoundManager().playEffect(SoundManager.GameWin);
			isGameWin = true;
			// The carried score and level are what the next GameMainLayer reads in initScore.
			MapUtil.currentLevel ++;
			MapUtil.currentScore = score;
			MapUtil.initCurMaps();
		}else{
			GameOverSprite resultsp = new GameOverSprite("label_effect_lose.png");
			addChild(resultsp,2);
			resultsp.beginShow();
			SoundManager.sharedSoundManager().playEffect(SoundManager.GameOver);
			isGameWin = false;
			// On a loss the score reaches MapUtil before updataHScore and initNewData run.
			MapUtil.currentScore = score;
			MapUtil.updataHScore();
			MapUtil.initNewData();
			showInterAd();
		}
	}

	private void showInterAd() {
		// Shown when nextBoolean is false, so about half of losses show one, and only when the
		// director has an activity.
		boolean ranint = random.nextBoolean();
		if(!ranint){
			if(CCDirector.sharedDirector().getActivity() != null){
				MainActivity mainactivity = (MainActivity)CCDirector.sharedDirector().getActivity();
				mainactivity.displayInterstitial();
			}
		}
	}

	// bonus for fewer than 10 pops left on the board
	private void checkTotalScore() {
		int remaindiff = 10 - remaincount;
		if(remaindiff > 0){
			// Bonus is 40 times the triangular number of (10 - remaining): 7 left gives 6*40 =
			// 240, an empty board gives 55*40 = 2200. remaincount must already be counted by
			// ccsgameover.
			score = ((remaindiff+1)*remaindiff/2)*40+score;
		}
	}
	/**
	 * True when every non-empty cell lacks a same-colour neighbour, including an empty board; the
	 * first pairing found returns false.
	 */
	private boolean checkGameOver() {
		for(int i = 0;i < 10;i++ ){
			for(int j = 0;j < 10;j++){
				int value = numbermaps[i][j];
				if(value != isnull){
					if(!isLonePop(i,j,value)){
						return false;
					}
				}
			}
		}
		return true;
	} 
	
	/**
	 * Checks only the four orthogonal neighbours in numbermaps, with a bounds test on each side;
	 * diagonals do not count.
	 */
	private boolean isLonePop(int x, int y, int checkTag) {
		if( x > 0 && numbermaps[x-1][y] == checkTag){
			return false;
		}
		if(y > 0 && numbermaps[x][y-1] == checkTag){
			return false;
		}
		if( x < 9 && numbermaps[x+1][y] == checkTag){
			return false;
		}
		if(y < 9 && numbermaps[x][y+1] == checkTag){
			return false;
		}
		
		return true;
	}
	/**
	 * Resetting numberrecord from numbermaps wipes toclear marks, and hiding borders undoes the
	 * highlight.
	 */
	private void clearData() {
		cantouch = true;
		copyfrommap();
		clearselectedPop();
	}
	private void clearselectedPop() {
		for(PopSprite sp: clearpoplist){
			sp.hideBorder();
		}
		clearpoplist.clear();
	}
	/**
	 * Collects marked sprites column by column; a group of one is not a move and is rolled back
	 * through clearData.
	 */
	private void selectPopSprites() {
		for(int i = 0;i < 10;i++ ){
			ArrayList<PopSprite> xlist =popLists.get(i);
			for(int j = 0;j < 10;j++){
				if(numberrecord[i][j] == toclear){
					// xlist.get(j) relies on each column list holding the pops of rows 0..n-1 in
					// order, with isnull cells only above them; removeSelectedPops keeps this by
					// shifting cells down.
					PopSprite sp = xlist.get(j);
					clearpoplist.add(sp);
				}
			}
		}
		int clearsize = clearpoplist.size();
		if(clearsize > 1){
			for(int j = 0;j < clearsize;j++){
				PopSprite sp = clearpoplist.get(j);
				sp.showBorder();
			}
			int popcount = clearpoplist.size();
			// Preview uses the same rule as toAddScore: n pops score n*n*5, so 4 pops show 80.
			int perscore = popcount*5;
			int toadd = popcount*perscore;
			selectscorebf.setString(""+toadd);
			selectscorebf.setVisible(true);
			SoundManager.sharedSoundManager().playEffect(SoundManager.GameBtnselect);
			
		}else{
			clearData();
		}
	}
	private void removeSelectedPops() {
		// Columns go right to left and rows top to bottom, so each shift only moves cells already
		// checked, and removing list element j never changes the index of a lower row still to
		// visit.
		for(int i = 9;i >= 0;i--){
			ArrayList<PopSprite> xlist = popLists.get(i);
			boolean xshouldremove = true;
			for(int j = 9;j >= 0;j--){
				if(numberrecord[i][j] == toclear){
					PopSprite po = xlist.get(j);
					xlist.remove(po);
					showParticles(i,j);
					po.removeFromParentAndCleanup(true);
					// Example column rows 0..3 = A, B marked, C, isnull: B's sprite is removed, C
					// moves to row 1 and row 9 becomes isnull, leaving A, C.
					for(int k = j;k < 9;k++){
						numberrecord[i][k]=  numberrecord[i][k+1];
					}
					numberrecord[i][9] = isnull;
				}
			}
			for(int k = 9;k >= 0;k--){
				 int value = numberrecord[i][k];
				 if(value != isnull){
					 xshouldremove = false;
				 }
			 }	 
			// An emptied column's list is replaced by a fresh empty one at the end and every
			// record column to its right shifts left, keeping popLists aligned with numberrecord.
			if(xshouldremove){	
				 popLists.remove(xlist);
				 popLists.add(new ArrayList<PopSprite>());
				 for(int k = i;k < 9;k++){
					 for(int m = 9;m >= 0;m--){
						 numberrecord[k][m] = numberrecord[k+1][m];
					 }
				 }
				 for(int n = 9;n >= 0;n--){
					 numberrecord[9][n] = isnull;
				 }
			}
		}
		SoundManager.sharedSoundManager().playEffect(SoundManager.GameBtnBoom);
	}
	

	/**
	 * Adds n*n*5 for n cleared pops, so 6 give 180; groups of 6 or more also cheer and show a
	 * combo label: 6-7 level 1, 8-9 level 2, 10-11 level 3, 12 or more level 4.
	 */
	private void toAddScore() {
		selectscorebf.setVisible(false);
		int popcount = clearpoplist.size();
		int perscore = popcount*5;
		int toadd = popcount*perscore;
		score += toadd;
		scorebf.setString(""+score);
		if(popcount >= 6){
			SoundManager.sharedSoundManager().playEffect(SoundManager.GameCheer);
			if(popcount >= 12){
				CheerSprite chersp = new CheerSprite("label_combo_4.png");
				addChild(chersp,2);
				chersp.beginShow();
			}else if(popcount >= 10){
				CheerSprite chersp = new CheerSprite("label_combo_3.png");
				addChild(chersp,2);
				chersp.beginShow();
			}else if(popcount >= 8){
				CheerSprite chersp = new CheerSprite("label_combo_2.png");
				addChild(chersp,2);
				chersp.beginShow();
			}else{
				CheerSprite chersp = new CheerSprite("label_combo_1.png");
				addChild(chersp,2);
				chersp.beginShow();
			}
		}
		if(score > targetscore){
			// isTargetReached makes the target-reached sound play only once per level.
			if(!isTargetReached){
				SoundManager.sharedSoundManager().playEffect(SoundManager.GameAchieved);
				isTargetReached = true;
			}
		}
	}
	private void showParticles(int i, int j){
	}
	// marks every connected pop of the same colour as toclear
	private void checkfirstTouch(int x, int y,int checkTag) {
		// Marking before recursing stops revisits, since a toclear cell no longer equals checkTag;
		// recursion depth can reach the group size, at most 100.
		numberrecord[x][y] = toclear;
		if(x > 0 && numberrecord[x-1][y] == checkTag){
			checkfirstTouch(x-1,y,checkTag);
		}
		if(y > 0 && numberrecord[x][y-1] == checkTag){
			checkfirstTouch(x,y-1,checkTag);
		}
		if(x < 9 && numberrecord[x+1][y] == checkTag){
			checkfirstTouch(x+1,y,checkTag);
		}
		if(y < 9 && numberrecord[x][y+1] == checkTag){
			checkfirstTouch(x,y+1,checkTag);
		}
	}
	private void checkParticles() {
	}
	private void checkMap() {
		for(int i = 0;i < 10;i++ ){
			for(int j = 0;j < 10;j++){
				checkNumber(i,j);
			}
		}
		// Blocking starts at once; ccsdropDown lifts it and resets maxdelaytime so the next pass
		// measures afresh.
		runDelayTime();
	}
	private void runDelayTime() {
		cantouch = false;
		runAction(CCSequence.actions(CCDelayTime.action_3(this.maxdelaytime),CCCallFunc.action(this,"ccsdropDown")));
	}
	public void ccsdropDown(){
		cantouch = true;
		maxdelaytime = 0.0f;
	}
	private void checkNumber(int i, int j) {
		if(numbermaps[i][j]!=isnull){
			ArrayList<PopSprite> xlist = popLists.get(i);
			// Indexing by row relies on the committed board and column lists agreeing after each
			// removal.
			PopSprite pop = xlist.get(j);
			CGPoint  po = MapUtil.mapPoints[i][j];
			CGPoint subpoint = CGPoint.ccpSub(po, pop.getPositionRef());
			// Time is the Manhattan distance at 480 pixels per second; dropping two rows (92
			// pixels) takes about 0.19 s, and an already-placed sprite counts 0.
			float time = (Math.abs(subpoint.x)+Math.abs(subpoint.y))/480;
			checkMaxTime(time);
			if(!CGPoint.equalToPoint(pop.getPositionRef(),po)){
				pop.runAction(CCMoveTo.action(time,po));
			}
		}
	}
	private void checkMaxTime(float time) {
		if(time > this.maxdelaytime){
			this.maxdelaytime = time;
		}
	}
	@Override
	public void update(float dt) {
		// After ccsgameover sets the panel, waits each frame until it reports down and its score
		// change done.
		if(isgameover && oversp != null){
			if(oversp.isDown()){
				if(oversp.changeScore()){
					gameover();
					runAction(CCSequence.actions(CCDelayTime.action_3(5.0f),CCCallFunc.action(this,"ccsgametochange")));
					// Unscheduling stops update so gameover and the scene switch run only once.
					unschedule(this);
				}
				
			}
		}
	}

}
