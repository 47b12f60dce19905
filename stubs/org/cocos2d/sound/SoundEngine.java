// Stand-in for the cocos2d-android engine: plays no audio. It keeps which music plays and whether it
// is paused, and logs each call under the tag "SoundEngine" with the raw resource's name, so that a
// run shows what would be heard.
package org.cocos2d.sound;

import android.content.Context;
import android.util.Log;

public class SoundEngine {
    private static final String TAG = "SoundEngine";
    private static SoundEngine _instance;
    private String music;
    private boolean paused;

    public static SoundEngine sharedEngine() {
        if (_instance == null) {
            _instance = new SoundEngine();
        }
        return _instance;
    }

    private static String name(Context context, int resId) {
        return context.getResources().getResourceEntryName(resId);
    }

    public void preloadSound(Context context, int resId) {
        Log.d(TAG, "preloadSound " + name(context, resId));
    }

    public void preloadEffect(Context context, int resId) {
        Log.d(TAG, "preloadEffect " + name(context, resId));
    }

    public void setSoundVolume(Float volume) {
        Log.d(TAG, "setSoundVolume " + volume);
    }

    public void setEffectsVolume(Float volume) {
        Log.d(TAG, "setEffectsVolume " + volume);
    }

    public void playSound(Context context, int resId, boolean loop) {
        music = name(context, resId);
        paused = false;
        Log.d(TAG, "playSound " + music + (loop ? " loop" : ""));
    }

    public void pauseSound() {
        if (music != null && !paused) {
            paused = true;
            Log.d(TAG, "pauseSound " + music);
        }
    }

    public void resumeSound() {
        if (music != null && paused) {
            paused = false;
            Log.d(TAG, "resumeSound " + music);
        }
    }

    public void playEffect(Context context, int resId) {
        Log.d(TAG, "playEffect " + name(context, resId));
    }

    public void stopEffect(Context context, int resId) {
        Log.d(TAG, "stopEffect " + name(context, resId));
    }

    public void realesAllEffects() {
        Log.d(TAG, "realesAllEffects");
    }

    public void realesAllSounds() {
        music = null;
        Log.d(TAG, "realesAllSounds");
    }
}
