/*
 * Wraps one GameHScoreLayer in a scene, so SceneManager can show the high-score screen.
 */
package com.teldavan.popgame.jewelssaga.scene;

import com.teldavan.popgame.jewelssaga.layer.GameHScoreLayer;

import org.cocos2d.layers.CCScene;

public class GameHScoreScene extends CCScene {
    public GameHScoreScene(){
        addLayers();
    }

    private void addLayers() {
        addChild(new GameHScoreLayer());
    }
}
