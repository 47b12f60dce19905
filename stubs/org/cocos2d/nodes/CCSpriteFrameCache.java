// Stand-in for the cocos2d-android engine: the named frames of the sprite sheets (format 2 plists in
// the app's assets). Nothing is drawn, so the textures are only checked to be there.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.res.AssetManager;

import org.cocos2d.types.CGRect;

public class CCSpriteFrameCache {
    private static final Pattern FRAME = Pattern.compile(
            "<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*<string>\\{\\{(\\d+),(\\d+)\\},\\{(\\d+),(\\d+)\\}\\}</string>");
    private static final Pattern TEXTURE = Pattern.compile(
            "<key>textureFileName</key>\\s*<string>([^<]+)</string>");
    private static CCSpriteFrameCache _instance;
    private final Map<String, CGRect> frames = new HashMap<String, CGRect>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        if (_instance == null) {
            _instance = new CCSpriteFrameCache();
        }
        return _instance;
    }

    public void addSpriteFrames(String plist) {
        AssetManager assets = CCDirector.sharedDirector().getActivity().getAssets();
        String text;
        try {
            InputStream in = assets.open(plist);
            text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            Matcher texture = TEXTURE.matcher(text);
            if (!texture.find()) {
                throw new IllegalArgumentException(plist + " names no texture");
            }
            assets.open(texture.group(1)).close();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot load " + plist + ": " + e.getMessage(), e);
        }
        // Only entries whose frame key comes first and holds whole non-negative numbers are taken,
        // others are skipped silently, and rotation and offsets are ignored, all of which the
        // engine reads.
        Matcher frame = FRAME.matcher(text);
        while (frame.find()) {
            frames.put(frame.group(1), CGRect.make(Integer.parseInt(frame.group(2)),
                    Integer.parseInt(frame.group(3)), Integer.parseInt(frame.group(4)),
                    Integer.parseInt(frame.group(5))));
        }
    }

    CGRect getSpriteFrame(String name) {
        return frames.get(name);
    }
}
