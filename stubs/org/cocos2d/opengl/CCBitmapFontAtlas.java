// Stand-in for the cocos2d-android engine: a label in a bitmap font from the app's assets. It draws
// nothing; it checks that the font is there and keeps the text.
package org.cocos2d.opengl;

import java.io.IOException;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCBitmapFontAtlas extends CCNode {
    private String text;

    public static CCBitmapFontAtlas bitmapFontAtlas(String text, String fntFile) {
        try {
            CCDirector.sharedDirector().getActivity().getAssets().open(fntFile).close();
        } catch (IOException e) {
            throw new IllegalArgumentException("no font " + fntFile, e);
        }
        // The size stays 0 by 0, while the engine's label sizes itself to its glyphs.
        CCBitmapFontAtlas label = new CCBitmapFontAtlas();
        label.text = text;
        return label;
    }

    public void setString(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }
}
