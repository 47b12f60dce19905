/*
 * Wraps one GameMainLayer in a scene, so SceneManager can switch to actual gameplay.
 */
package com.teldavan.popgame.jewelssaga.scene;

import com.teldavan.popgame.jewelssaga.layer.GameMainLayer;

import org.cocos2d.layers.CCScene;

public class GameMainScene extends CCScene {
    public GameMainScene(){
        addLayers();
    }

    private void addLayers() {
        addChild(new GameMainLayer());
    }
}
