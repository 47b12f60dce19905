/*
 * Maps the game's ten sound constants to raw audio resources and plays them through the cocos2d
 * SoundEngine singleton. The two background tracks, for menu and game, are loaded and played as
 * music that can loop; the rest are loaded as short effects. preload loads every mapped clip into
 * the engine and sets the starting volumes. Pause and resume check the stored "sound" setting and
 * act only while it is on, and end releases what the engine holds.
 */
package com.teldavan.popgame.jewelssaga.manager;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;

import com.teldavan.popgame.jewelssaga.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class SoundManager {
    private static SoundManager _instance;

    public static final int GameMenuBg = 1;
    public static final int GameBg = 2;
    public static final int ButtonClick = 3;
    public static final int GameBtnselect = 4;
    public static final int GameBtnBoom = 5;
    public static final int GameAchieved = 6;
    public static final int GameCheer = 7;
    public static final int GameOver = 8;
    public static final int GameWin = 9;
    public static final int Gamegetscore = 10;


    /**
     * 声音管理
     */
    public static SparseIntArray sourceSound;


    public static SoundManager sharedSoundManager() {
        if (_instance == null) {
            _instance = new SoundManager();
        }
        return _instance;
    }

    private SoundManager() {
        // sourceSound is static but filled only here, so it stays null until sharedSoundManager
        // has run once; a constant with no entry makes get return 0, which the play and stop
        // methods treat as missing.
        sourceSound = new SparseIntArray();

        sourceSound.put(GameMenuBg, R.raw.gamemenubg); //主页背景音乐
        sourceSound.put(GameBg, R.raw.gamebg);//游戏背景音乐
        sourceSound.put(ButtonClick, R.raw.click);
        sourceSound.put(GameBtnselect, R.raw.btnselect);
        sourceSound.put(GameBtnBoom, R.raw.btnboom);
        sourceSound.put(GameAchieved, R.raw.gameachieved);
        sourceSound.put(GameCheer, R.raw.gamecheers);
        sourceSound.put(GameOver, R.raw.gameover);
        sourceSound.put(GameWin, R.raw.gamewin);
        sourceSound.put(Gamegetscore, R.raw.score);
    }

    //0.预加载音效
    public void preload(Context context) {
        // Background tracks are told apart by resource id and loaded as music; every other entry
        // goes through the effect loader.
        SoundEngine soundEngine = SoundEngine.sharedEngine();
        initVolume();
        for (int i = 0, count = sourceSound.size(); i < count; i++) {
            int soundId = sourceSound.valueAt(i);
            if (R.raw.gamemenubg == soundId || R.raw.gamebg == soundId) {
                soundEngine.preloadSound(context, soundId);
            } else {
                soundEngine.preloadEffect(context, soundId);
            }
        }
    }

    //1.初始化volume
    private void initVolume() {
        // Music starts at half volume and effects at full volume; setMusicVolume and
        // setEffectsVolume can change these later.
        SoundEngine soundEngine = SoundEngine.sharedEngine();
        soundEngine.setSoundVolume(0.5f);
        soundEngine.setEffectsVolume(1.0f);
    }

    public void setEffectsVolume(Float f) {
        SoundEngine soundEngine = SoundEngine.sharedEngine();
        soundEngine.setEffectsVolume(f);
    }

    public void setMusicVolume(Float f) {
        SoundEngine soundEngine = SoundEngine.sharedEngine();
        soundEngine.setSoundVolume(f);
    }

    //2.播放背景声音
    public void playSound(int soundId, boolean loop) {
        // The constant is turned into its resource id, and the director's current activity is
        // passed as the context for playback.
        if (sourceSound.get(soundId) > 0) {
            SoundEngine.sharedEngine().playSound(
                    CCDirector.sharedDirector().getActivity(), sourceSound.get(soundId), loop);
        } else {
            Log.e("game", "sound source null");
        }
    }

    //2.1暂停声音
    public void pauseSound() {
        // Pausing happens only while the setting is true, so a caller turning sound off must pause
        // before writing false.
        boolean hassound = (Boolean) LocalDataManager.getInstance().readSetting("sound", true);
        if (hassound) {
            SoundEngine.sharedEngine().pauseSound();
        }
    }

    //2.2 唤回声音
    public void resumeSound() {
        boolean hassound = (Boolean) LocalDataManager.getInstance().readSetting("sound", true);
        if (hassound) {
            SoundEngine.sharedEngine().resumeSound();
        }
    }

    //3.播放音效
    public void playEffect(int soundId) {
        // Any exception thrown while playing is logged and not rethrown, so a failing effect does
        // not break the caller's flow.
        try {
            if (sourceSound.get(soundId) > 0) {
                int currSource = sourceSound.get(soundId);
                SoundEngine.sharedEngine().playEffect(
                        CCDirector.sharedDirector().getActivity(), currSource);
            } else {
                Log.e("game", "sound source null");
            }
        } catch (Exception e) {
            Log.e("game", e.toString());
        }
    }

    /**
     * Works like playEffect, with the same lookup and the same logging when the mapping is missing
     * or an exception is thrown.
     */
    public void stopEffect(int soundId) {
        try {
            if (sourceSound.get(soundId) > 0) {
                int currSource = sourceSound.get(soundId);
                SoundEngine.sharedEngine().stopEffect(
                        CCDirector.sharedDirector().getActivity(), currSource);
            } else {
                Log.e("game", "sound source null");
            }
        } catch (Exception e) {
            Log.e("game", e.toString());
        }
    }

    //4.释放资源
    public static void end() {
        // end is static, so it needs no instance; it pauses the music, then releases all loaded
        // effects and all loaded music.
        SoundEngine.sharedEngine().pauseSound();
        SoundEngine.sharedEngine().realesAllEffects();
        SoundEngine.sharedEngine().realesAllSounds();
    }
}
