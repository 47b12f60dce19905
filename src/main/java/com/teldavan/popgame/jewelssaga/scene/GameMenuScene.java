/*
 * Wraps one GameMenuLayer in a scene; SceneManager builds a new one each return to the menu.
 */
package com.teldavan.popgame.jewelssaga.scene;

import com.teldavan.popgame.jewelssaga.layer.GameMenuLayer;

import org.cocos2d.layers.CCScene;

public class GameMenuScene extends CCScene {
    public GameMenuScene() {
        addLayers();
    }

    private void addLayers() {
        addChild(new GameMenuLayer());
    }
}
