/*
 * Wraps one GameLoadLayer in a scene, which SceneManager shows for both new and resumed games.
 */
package com.teldavan.popgame.jewelssaga.scene;

import com.teldavan.popgame.jewelssaga.layer.GameLoadLayer;

import org.cocos2d.layers.CCScene;

public class GameLoadScene extends CCScene {
    public GameLoadScene(){
        addLayers();
    }

    private void addLayers() {
        addChild(new GameLoadLayer());
    }
}
