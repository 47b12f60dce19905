/*
 * Static game data shared by the scenes. init must run first: it makes the arrays and fixes each
 * cell's pixel centre, and every other method only fills them. A game is saved as 102 integers,
 * one a line in game.txt: level, score and the 100 cells. The ten high scores go to hscore.txt the
 * same way. Reads keep the current data without a word when the card is not mounted or a file is
 * missing, while saveGame tells the player through MainActivity.
 */
package com.teldavan.popgame.jewelssaga.util;

import android.os.Environment;

import com.teldavan.popgame.jewelssaga.MainActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import java.util.Scanner;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * The game's data: the level and score being played, the next board, where each pop rests, and the
 * high scores. The saved game and the high scores are plain text files in the game's folder on the
 * SD card.
 */
public class MapUtil {
    public static int currentLevel;
    public static int currentScore;
    // curmap[i][j] is column i, row j from the bottom, a colour 1 to 5.
    public static int[][] curmap;
    public static CGPoint[][] mapPoints;
    // The ten best scores, highest first.
    public static int[] hightscores;

    private static final String GAME_FILE = "game.txt";
    private static final String SCORE_FILE = "hscore.txt";
    private static final Random random = new Random();

    public static void init() {
        curmap = new int[10][10];
        mapPoints = new CGPoint[10][10];
        hightscores = new int[10];
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                // Cells are 46 pixels apart from a first centre of 37,98, so column 2 row 0 sits
                // at 129,98 and column 9 row 9 at 451,512.
                mapPoints[i][j] = CGPoint.ccp(i * 46 + 37, j * 46 + 98);
            }
        }
    }

    public static void initdata() {
        currentLevel = 1;
        currentScore = 0;
        initCurMaps();
        // Only the array is cleared; hscore.txt stays as it is until updataHScore writes again.
        Arrays.fill(hightscores, 0);
    }

    public static void initDir() {
        if (isSdReady()) {
            // The folder must exist before writeFile, since FileWriter creates the file but not
            // its folder.
            getDir().mkdirs();
        }
    }

    public static void readHScore() {
        int[] values = readFile(SCORE_FILE, 10);
        if (values != null) {
            hightscores = values;
        }
    }

    // The score carried from earlier levels counts, so each level asks 2000 more than the last.
    public static int getTargetScore(int level) {
        // Level 1 asks 1000, level 2 asks 3000, level 3 asks 5000.
        return 1000 + (level - 1) * 2000;
    }

    public static void initCurMaps() {
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                curmap[i][j] = random.nextInt(5) + 1;
            }
        }
    }

    public static void initNewData() {
        currentLevel = 1;
        currentScore = 0;
        initCurMaps();
        // Without the file, a later readLocalData keeps this fresh data; deleting a file that is
        // not there does nothing.
        new File(getDir(), GAME_FILE).delete();
    }

    public static void saveGame(int level, int score, int[][] map) {
        MainActivity activity = (MainActivity) CCDirector.sharedDirector().getActivity();
        if (!isSdReady()) {
            if (activity != null) {
                activity.showNoSd();
            }
            return;
        }
        // Column i, row j goes to 2 + i*10 + j, so column 1 row 3 is values[15]; readLocalData
        // reads the same order back.
        int[] values = new int[102];
        values[0] = level;
        values[1] = score;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                values[2 + i * 10 + j] = map[i][j];
            }
        }
        if (!writeFile(GAME_FILE, values) && activity != null) {
            activity.showSaveFailed();
        }
    }

    // With no saved game the current data stays.
    public static void readLocalData() {
        int[] values = readFile(GAME_FILE, 102);
        if (values != null) {
            currentLevel = values[0];
            currentScore = values[1];
            for (int i = 0; i < 10; i++) {
                for (int j = 0; j < 10; j++) {
                    curmap[i][j] = values[2 + i * 10 + j];
                }
            }
        }
    }

    // currentScore takes its place among the ten, highest first, and the lowest drops out.
    public static void updataHScore() {
        int index = 0;
        // Stops at the first slot holding less, so an equal score goes below the ones already
        // there: with [50, 40, 40, 30, …] a new 40 lands at index 3.
        while (index < 10 && hightscores[index] >= currentScore) {
            index++;
        }
        if (index < 10) {
            // Shifts slots index to 8 one place down, dropping slot 9; an index of 10 means the
            // score beat none of the ten and nothing changes.
            System.arraycopy(hightscores, index, hightscores, index + 1, 9 - index);
            hightscores[index] = currentScore;
        }
        // With no card mounted, the new table lives only in memory for this run.
        if (isSdReady()) {
            writeFile(SCORE_FILE, hightscores);
        }
    }

    private static boolean isSdReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static File getDir() {
        return new File(Environment.getExternalStorageDirectory(), "jewelssaga");
    }

    /**
     * Reads exactly count whitespace-separated integers in order; gives null when the card is
     * unmounted, the file is missing or reading fails.
     */
    private static int[] readFile(String name, int count) {
        File file = new File(getDir(), name);
        if (!isSdReady() || !file.exists()) {
            return null;
        }
        try {
            Scanner in = new Scanner(file);
            int[] values = new int[count];
            for (int i = 0; i < count; i++) {
                values[i] = in.nextInt();
            }
            in.close();
            return values;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes one number a line over any old file; gives false when the folder is missing or the
     * write fails.
     */
    private static boolean writeFile(String name, int[] values) {
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            text.append(value).append('\n');
        }
        try {
            FileWriter out = new FileWriter(new File(getDir(), name));
            out.write(text.toString());
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
