/*
 * Switches the cocos2d director between four game scenes by numeric id, and keeps the previous and
 * current ids in static fields. Each replaceTo builds a new scene object, so state held in a
 * scene's layers does not carry over a switch. backTo reads the current id to return to the menu
 * from any other scene.
 */
package com.teldavan.popgame.jewelssaga.manager;

import com.teldavan.popgame.jewelssaga.scene.GameHScoreScene;
import com.teldavan.popgame.jewelssaga.scene.GameLoadScene;
import com.teldavan.popgame.jewelssaga.scene.GameMainScene;
import com.teldavan.popgame.jewelssaga.scene.GameMenuScene;

import org.cocos2d.nodes.CCDirector;

public class SceneManager {

    public static final int SCENE_MENU = 0;
    public static final int SCENE_LOAD = 1;
    public static final int SCENE_GAME = 2;
    public static final int SCENE_HightS = 3;

    private static SceneManager _instance;

    /**
     * Both fields start at the menu id; replaceTo moves current into previous before storing the
     * new id, so going from menu to load gives PRE 0 and CURRENT 1.
     */
    public static int SCENE_PRE = SCENE_MENU;
    public static int SCENE_CURRENT = SCENE_MENU;

    /**
     * The instance is created on the first call and reused after that; it holds no state of its
     * own, since the scene ids are static.
     */
    public static SceneManager sharedSceneManager() {
        if (_instance == null) {
            _instance = new SceneManager();
        }
        return _instance;
    }

    public void replaceTo(int scene) {
        switch (scene) {
            case SCENE_MENU:
                //切换场景
                CCDirector.sharedDirector().replaceScene(new GameMenuScene());
                setAds(true);
                break;
            case SCENE_LOAD:
                CCDirector.sharedDirector().replaceScene(new GameLoadScene());
                break;
            case SCENE_GAME:
                CCDirector.sharedDirector().replaceScene(new GameMainScene());
                break;
            case SCENE_HightS:
                CCDirector.sharedDirector().replaceScene(new GameHScoreScene());
                break;
            default:
                break;
        }
        // These two lines run after the switch for any id, including one outside the four
        // constants that switched nothing.
        SCENE_PRE = SCENE_CURRENT;
        SCENE_CURRENT = scene;
    }

    //返回菜单场景，已在菜单时返回false
    public boolean backTo() {
        // From the menu it returns false without switching; from game scene 2 it switches to the
        // menu, leaving PRE 2 and CURRENT 0, and returns true.
        switch (SCENE_CURRENT) {
            case SCENE_MENU:
                return false;
            default:
                replaceTo(SCENE_MENU);
                return true;
        }
    }

    public void setAds(boolean flag) {
    }
}
