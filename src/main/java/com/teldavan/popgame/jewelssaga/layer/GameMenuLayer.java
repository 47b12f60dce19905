/*
 * Builds the main menu screen: a background sprite, four image buttons and a two-state music
 * toggle, each placed at fixed coordinates. Every item sends its taps to ccsmenuselect, which
 * tells them apart by tag (1 new game, 2 resume, 3 high scores, 4 rate, 5 music) and passes scene
 * changes to SceneManager. The stored "sound" setting, read through LocalDataManager with a
 * default of true, sets the toggle's starting image and decides whether menu music starts when the
 * layer enters; the toggle's case rewrites that setting.
 */
package com.teldavan.popgame.jewelssaga.layer;

import com.teldavan.popgame.jewelssaga.MainActivity;
import com.teldavan.popgame.jewelssaga.manager.LocalDataManager;
import com.teldavan.popgame.jewelssaga.manager.SceneManager;
import com.teldavan.popgame.jewelssaga.manager.SoundManager;
import com.teldavan.popgame.jewelssaga.util.MapUtil;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class GameMenuLayer extends CCLayer {

    /**
     * The background is added before the menu, so at the same z-order the buttons are drawn on top
     * of it.
     */
    public GameMenuLayer() {
        initBg();
        initMenus();
        initRect();
    }

    private void initRect() {
    }

    private void initBg() {

        CCSprite bg = CCSprite.sprite("background_menu.jpg",true);
        bg.setPosition(240,400);
        addChild(bg);
    }

    private void initMenus() {


        //new game
        CCSprite newgame = CCSprite.sprite("button_level1_01.png",true); //正常图片
        CCSprite newgame_1 = CCSprite.sprite("button_level1_02.png",true); //按下图片

        // The selector is passed as a string and looked up by name on each tap, so renaming
        // ccsmenuselect or changing its single Object parameter stops all five items from
        // responding.
        CCMenuItemSprite newGameitem = CCMenuItemSprite.item(newgame,newgame_1,this,"ccsmenuselect");
        // The tag is all ccsmenuselect uses to tell items apart, so each of the five tags must
        // stay unique and match a case there.
        newGameitem.setTag(1);
        newGameitem.setPosition(240,470);

        //resume game
        CCSprite resumegame = CCSprite.sprite("button_level2_01.png",true); //正常图片
        CCSprite resumegame_1 = CCSprite.sprite("button_level2_02.png",true); //按下图片

        CCMenuItemSprite resumeGameitem = CCMenuItemSprite.item(resumegame,resumegame_1,this,"ccsmenuselect");
        resumeGameitem.setTag(2);
        resumeGameitem.setPosition(240,365);

        //high score
        CCSprite hightgame = CCSprite.sprite("button_level3_01.png",true); //正常图片
        CCSprite hightgame_1 = CCSprite.sprite("button_level3_02.png",true); //按下图片

        CCMenuItemSprite hightGameitem = CCMenuItemSprite.item(hightgame,hightgame_1,this,"ccsmenuselect");
        hightGameitem.setTag(3);
        hightGameitem.setPosition(240,260);

        //rate
        CCSprite rategame = CCSprite.sprite("rate.png", true); //正常图片
        // Both states use the same image, so this button shows no separate pressed look.
        CCSprite rategame_1 = CCSprite.sprite("rate.png", true); //按下图片

        CCMenuItemSprite rateGame = CCMenuItemSprite.item(rategame,rategame_1,this,"ccsmenuselect");
        rateGame.setTag(4);
        rateGame.setPosition(420,120);

        CCSprite soundgame = CCSprite.sprite("button_music.png",true); //正常图片
        CCSprite soundgame_1 = CCSprite.sprite("button_music.png",true); //按下图片

        CCSprite soundselectgame = CCSprite.sprite("button_music_disabled.png", true); //正常图片
        CCSprite soundselectgame_1 = CCSprite.sprite("button_music_disabled.png", true); //按下图片

        // These two inner items get no target; only the toggle wrapping them calls back, passing
        // itself as the sender, which is why the toggle carries tag 5.
        CCMenuItem sounditem = CCMenuItemSprite.item(soundgame,soundgame_1);
        CCMenuItem soundselectitem = CCMenuItemSprite.item(soundselectgame,soundselectgame_1);

        // Index 0 shows the music-on image and index 1 the disabled image; on a tap the toggle
        // moves to the other index and then calls ccsmenuselect.
        CCMenuItemToggle soundGame = CCMenuItemToggle.item(this,"ccsmenuselect",sounditem,soundselectitem);

        boolean hassound = (Boolean) LocalDataManager.getInstance().readSetting("sound", true);
        // The toggle starts on the image that matches the saved setting, so the first tap flips
        // the picture and the setting together.
        if(hassound) { //初始化显示状态
            soundGame.setSelectedIndex(0);
        }else{
            soundGame.setSelectedIndex(1);
        }
        soundGame.setPosition(420,210);

        soundGame.setTag(5);

        // The menu is moved to the origin so the item coordinates above are taken as layer
        // coordinates rather than offset from the menu's default position.
        CCMenu menus = CCMenu.menu(newGameitem, resumeGameitem, hightGameitem, rateGame, soundGame);
        menus.setPosition(0,0);
        addChild(menus);
    }

    /**
     * Touch input and the menu music begin here, when the layer enters the running scene, rather
     * than in the constructor.
     */
    public void onEnter() {
        super.onEnter();
        setIsTouchEnabled(true);
        initSound();
    }

    private void initSound() {
        // The looping menu track plays only while the setting is on; with no stored value, the
        // default true means it plays.
        boolean hassound = (Boolean) LocalDataManager.getInstance().readSetting("sound", true);
        if (hassound) {
            SoundManager.sharedSoundManager().playSound(SoundManager.GameMenuBg, true);
        }
    }

    public void ccsmenuDonw() {
    }

    /**
     * The sender is cast to CCMenuItem, so this must only be called back by menu items; a tag with
     * no case does nothing.
     */
    public void ccsmenuselect(Object s) {
        CCMenuItem item = (CCMenuItem) s;
        switch (item.getTag()) {

            // New game resets the map data, while resume reads the saved data instead; both then
            // go to the load scene.
            case 1: //GameNewGame
                SoundManager.sharedSoundManager().playEffect(SoundManager.ButtonClick);
                MapUtil.initNewData();
                SceneManager.sharedSceneManager().replaceTo(SceneManager.SCENE_LOAD);

                break;
            case 2: //GameResume
                SoundManager.sharedSoundManager().playEffect(SoundManager.ButtonClick);
                MapUtil.readLocalData();
                SceneManager.sharedSceneManager().replaceTo(SceneManager.SCENE_LOAD);
                break;
            case 3: //HightRecord
                SoundManager.sharedSoundManager().playEffect(SoundManager.ButtonClick);
                SceneManager.sharedSceneManager().replaceTo(SceneManager.SCENE_HightS);
                break;
            case 4: //Rating
                SoundManager.sharedSoundManager().playEffect(SoundManager.ButtonClick);
                //跳转到rate窗口
                ratingMe();
                break;
            case 5: //声音开关
                SoundManager.sharedSoundManager().playEffect(SoundManager.ButtonClick);
                // The setting is read before it changes, so it holds the state from before this
                // tap.
                boolean hassound = (Boolean)LocalDataManager.getInstance().readSetting("sound",true);
                if(hassound){
                    // Pausing must come before the setting is written false, because pauseSound
                    // only pauses while the setting is still true; swapping these two lines would
                    // leave the music playing.
                    SoundManager.sharedSoundManager().pauseSound();
                    LocalDataManager.getInstance().writeSetting("sound",false);

                }else{
                    // Turning sound on restarts the looping menu track through playSound instead
                    // of resuming it, then stores true.
                    SoundManager.sharedSoundManager().playSound(SoundManager.GameMenuBg,true);
                    LocalDataManager.getInstance().writeSetting("sound",true);
                }
                break;
            default:
                break;
        }
    }

    protected void ratingMe() {
        // Rating runs only when the director holds an activity, and that activity must be a
        // MainActivity or the cast throws ClassCastException.
        if (CCDirector.sharedDirector().getActivity() != null) {
            MainActivity mainactivity = (MainActivity) CCDirector.sharedDirector()
                    .getActivity();
            mainactivity.rateMe();
        }
    }

}
