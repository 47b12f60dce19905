// Stand-in for the cocos2d-android engine: runs the scenes on a frame loop posted on the main looper,
// so that the main looper's clock plays the game, and hands the view's touches to the layers. It
// draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static CCDirector _instance;
    private View view;
    private Activity activity;
    private Handler handler;
    /**
     * This stays 480 by 800 until setScreenSize, while the engine takes its window size from the
     * attached view.
     */
    private CGSize screenSize = CGSize.make(480, 800);
    private long frameMillis = 16;
    private long lastFrame;
    private boolean paused;
    private CCScene runningScene;
    private CCScene nextScene;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrame) / 1000f;
            lastFrame = now;
            if (nextScene != null) {
                runningScene.onExit();
                runningScene = nextScene;
                nextScene = null;
                runningScene.onEnter();
            }
            ((CCNode) runningScene).tick(dt);
            handler.postDelayed(this, frameMillis);
        }
    };

    public static CCDirector sharedDirector() {
        if (_instance == null) {
            _instance = new CCDirector();
        }
        return _instance;
    }

    /** A new view starts the director afresh, with no scene. */
    public void attachInView(View view) {
        this.view = view;
        activity = (Activity) view.getContext();
        handler = new Handler(Looper.getMainLooper());
        paused = false;
        runningScene = null;
        nextScene = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setScreenSize(float width, float height) {
        screenSize = CGSize.make(width, height);
    }

    /** Nothing is drawn, so there is no frame rate to show. */
    public void setDisplayFPS(boolean show) {
    }

    public void setAnimationInterval(double seconds) {
        frameMillis = Math.max(1, Math.round(seconds * 1000));
    }

    public void runWithScene(CCScene scene) {
        runningScene = scene;
        scene.onEnter();
        lastFrame = SystemClock.uptimeMillis();
        handler.removeCallbacks(frame);
        if (!paused) {
            handler.postDelayed(frame, frameMillis);
        }
    }

    /** The new scene takes the old one's place at the start of the next frame. */
    public void replaceScene(CCScene scene) {
        nextScene = scene;
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(frame);
    }

    public void resume() {
        if (paused && runningScene != null) {
            paused = false;
            lastFrame = SystemClock.uptimeMillis();
            handler.postDelayed(frame, frameMillis);
        }
    }

    /**
     * The shared sprite frame cache keeps its frames here, while the engine's end purges its
     * caches.
     */
    public void end() {
        handler.removeCallbacks(frame);
        if (runningScene != null) {
            runningScene.onExit();
            runningScene = null;
        }
    }

    /** A point of the view (pixels, origin top left) to the logical screen (origin bottom left). */
    public CGPoint convertToGL(CGPoint point) {
        return CGPoint.ccp(point.x * screenSize.width / view.getWidth(),
                screenSize.height - point.y * screenSize.height / view.getHeight());
    }

    /** Hands a touch to every touch-enabled layer of the running scene. */
    public void dispatchTouch(MotionEvent event) {
        if (runningScene == null) {
            return;
        }
        List<CCLayer> layers = new ArrayList<CCLayer>();
        collectTouchLayers(runningScene, layers);
        for (CCLayer layer : layers) {
            // Only down and up are passed on, so moves and cancels never reach a layer, unlike the
            // engine, which sends those too.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                layer.ccTouchesBegan(event);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                layer.ccTouchesEnded(event);
            }
        }
    }

    private static void collectTouchLayers(CCNode node, List<CCLayer> layers) {
        if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled()) {
            layers.add((CCLayer) node);
        }
        for (CCNode child : node.getChildren()) {
            collectTouchLayers(child, layers);
        }
    }
}
