/*
 * Plays the game end to end under Robolectric. Each test gets a freshly started MainActivity from
 * Play.start and sends it the text commands a player would type. It then checks the text dump of
 * the running scene, the SoundEngine and adtip log lines, MapUtil's static data and the files on
 * the shadowed SD card. Cells are tapped through the same pixel formula MapUtil uses.
 */
package com.teldavan.popgame.jewelssaga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import com.teldavan.popgame.jewelssaga.manager.LocalDataManager;
import com.teldavan.popgame.jewelssaga.util.Game;
import com.teldavan.popgame.jewelssaga.util.MapUtil;

import java.io.File;
import java.util.Arrays;

import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The jobs of ../shared/JOBS.md, played through the start's own commands. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private ActivityController<MainActivity> game;

    @Before
    public void setUp() {
        game = Play.start();
    }

    /**
     * Only the last command's output comes back, so a check needs show as the last command.
     */
    private String run(String... commands) {
        String out = "";
        for (String command : commands) {
            out = Play.run(game, command);
        }
        return out;
    }

    private String show() {
        return run("show");
    }

    /**
     * Uses the same centres as MapUtil.mapPoints, so cell 2,0 taps 129,98.
     */
    private void tapCell(int i, int j) {
        run("tap " + (i * 46 + 37) + " " + (j * 46 + 98));
    }

    /**
     * part is a regex; the -1 limit keeps trailing empty pieces, so a match at the very end still
     * counts: "a,b," split on "," gives three pieces, which is two matches.
     */
    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    private static int logged(String tag, String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.equals(message) ? 1 : 0;
        }
        return n;
    }

    /**
     * Plays a known board through Resume with no saved game: 'x' is colour 5, every other cell a
     * pattern of 1 to 4 with no two alike side by side. rows[0] is the bottom row.
     */
    private void playBoard(String... rows) {
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                boolean x = j < rows.length && i < rows[j].length() && rows[j].charAt(i) == 'x';
                // (i + 2j) % 4 + 1 differs by 1 mod 4 between side neighbours and by 2 between
                // rows, so row 0 reads 1 2 3 4 1… and row 1 reads 3 4 1 2 3…, and no two pattern
                // cells join.
                MapUtil.curmap[i][j] = x ? 5 : (i + 2 * j) % 4 + 1;
            }
        }
        // tap 240 365 hits Resume, and 3.5 seconds lets the load screen give way to the board.
        run("tap 240 365", "wait 3.5");
    }

    private static File saveFile() {
        return new File(Environment.getExternalStorageDirectory(), "jewelssaga/game.txt");
    }

    @Test
    public void startShowsMenuWithMusicAndBanner() {
        assertTrue(show().startsWith("GameMenuScene\n  GameMenuLayer (0, 0)\n    background_menu.jpg"));
        assertEquals(1, logged("SoundEngine", "playSound gamemenubg loop"));
        assertTrue((game.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup views = (ViewGroup) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(views.getChildAt(0) instanceof CCGLSurfaceView);
        assertTrue(((ViewGroup) views.getChildAt(1)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void newGameLoadsLevelOneThenBoardAcceptsTouchAfterTwoSeconds() {
        // A copy taken before New Game shows that the board is dealt again.
        int[][] before = new int[10][];
        for (int i = 0; i < 10; i++) {
            before[i] = MapUtil.curmap[i].clone();
        }
        String load = run("tap 240 470", "wait 0.5", "show");
        assertTrue(load.startsWith("GameLoadScene") && load.contains("\" 1\"") && load.contains("\" 1000\""));
        assertFalse(Arrays.deepEquals(before, MapUtil.curmap));
        int i = 0;
        int j = 0;
        // Walks the cells row by row for the first pop whose upper neighbour has its colour, so a
        // tap there finds a group of at least two.
        while (MapUtil.curmap[i][j] != MapUtil.curmap[i][j + 1]) {
            i = (i + 1) % 10;
            j = i == 0 ? j + 1 : j;
        }
        run("wait 2");
        String board = show();
        assertTrue(board.startsWith("GameMainScene"));
        assertEquals(100, count(board, "ball_[1-5]"));
        // A tap right after the board shows marks nothing; after 0.7 more seconds a node stands at
        // 451,512, the top right cell, and the same tap then marks the group.
        tapCell(i, j);
        assertEquals(0, count(show(), "ball_border"));
        assertTrue(run("wait 0.7", "show").contains(" (451, 512)"));
        tapCell(i, j);
        assertTrue(count(show(), "ball_border") >= 2);
    }

    @Test
    public void tapMarksTheConnectedGroupAndMovesTheMark() {
        // Colour 5 forms a pair at 0,0 and 1,0 and a column of three from 3,0 to 3,2; the expected
        // labels, 20 and 45, equal 5 × n² for n pops.
        playBoard("xx.x", "...x", "...x");
        tapCell(0, 0);
        String marked = show();
        assertEquals(2, count(marked, "ball_border"));
        assertTrue(marked.contains("ball_5.png (37, 98)\n      ball_border.png") && marked.contains("\"20\" (240, 590)"));
        tapCell(3, 2);
        marked = show();
        assertEquals(3, count(marked, "ball_border"));
        assertTrue(marked.contains("ball_5.png (175, 190)\n      ball_border.png") && marked.contains("\"45\" (240, 590)"));
        tapCell(5, 5);
        assertEquals(0, count(show(), "ball_border"));
    }

    @Test
    public void clearDropsClosesColumnsScoresAndCheers() {
        // Four colour-5 groups: columns 2–3 rows 0–5 (12 pops, 720 points), column 0 (10 pops,
        // 500), columns 5–6 rows 0–3 (8) and column 8 rows 0–5 (6), which give combos 4, 3, 2 and
        // 1. The first tap marks a group and the second clears it.
        playBoard("x.xx.xx.x.", "x.xx.xx.x.", "x.xx.xx.x.", "x.xx.xx.x.", "x.xx....x.", "x.xx....x.",
                "x", "x", "x", "x");
        tapCell(2, 0);
        tapCell(2, 0);
        assertTrue(show().contains("label_combo_4.png"));
        String board = run("wait 1", "show");
        // Column 2's rows 6 to 9 fall to the bottom, and old cell 2,6 is (2 + 12) % 4 + 1 = 3.
        assertTrue(board.contains("ball_3.png (129, 98)") && board.contains("\"720\" (240, 620)"));
        assertFalse(board.contains("label_combo_4.png") || board.contains("ball_5.png (129"));
        assertEquals(1, logged("SoundEngine", "playEffect btnselect"));
        assertEquals(1, logged("SoundEngine", "playEffect btnboom"));
        tapCell(0, 0);
        tapCell(0, 0);
        assertTrue(show().contains("label_combo_3.png"));
        board = run("wait 1", "show");
        // Clearing all of column 0 closes the gap, so old column 1 row 0, colour 2, now sits at
        // 37,98, and the later groups are tapped one column further left.
        assertTrue(board.contains("ball_2.png (37, 98)") && board.contains("\"1220\" (240, 620)"));
        tapCell(4, 0);
        tapCell(4, 0);
        assertTrue(show().contains("label_combo_2.png"));
        run("wait 1");
        tapCell(7, 0);
        tapCell(7, 0);
        assertTrue(show().contains("label_combo_1.png"));
        assertEquals(4, logged("SoundEngine", "playEffect gamecheers"));
        assertEquals(1, logged("SoundEngine", "playEffect gameachieved"));
    }

    @Test
    public void winAddsBonusAndCarriesLevelAndScore() {
        String full = "xxxxxxxxxx";
        // Every cell is colour 5 except the top right one, so one tap clears 99 pops for 5 × 99² =
        // 49005 and leaves one pop, shown as "1" on the panel.
        playBoard(full, full, full, full, full, full, full, full, full, "xxxxxxxxx.");
        tapCell(0, 0);
        tapCell(0, 0);
        String end = run("wait 4", "show");
        assertTrue(end.contains("over_bg.png (240, 400)\n      \"1\"") && end.contains("\"49005\""));
        assertTrue(end.contains("label_effect_nextlevel.png (240, 400)"));
        assertEquals(1, logged("SoundEngine", "playEffect gamewin"));
        assertEquals(2, MapUtil.currentLevel);
        // The carried score is the cleared score plus 1800, and level 2 then asks
        // getTargetScore(2) = 3000.
        assertEquals(49005 + 45 * 40, MapUtil.currentScore);
        String load = run("wait 5", "show");
        assertTrue(load.startsWith("GameLoadScene") && load.contains("\" 2\"") && load.contains("\" 3000\""));
    }

    @Test
    public void lossRecordsScoreResetsAndRefusesSave() {
        // Two pairs, each worth 20; the pattern leaves no group after them, so the second clear
        // ends level one far below 1000.
        playBoard("xx.xx");
        tapCell(0, 0);
        tapCell(0, 0);
        run("wait 1", "tap 410 760");
        tapCell(3, 0);
        tapCell(3, 0);
        // This save comes after the loss, and the file still holds the 20 saved after the first
        // clear.
        run("tap 410 760");
        MapUtil.readLocalData();
        assertEquals(20, MapUtil.currentScore);
        String end = run("wait 4", "show");
        assertTrue(end.contains("label_effect_lose.png (240, 400)"));
        assertEquals(1, logged("SoundEngine", "playEffect gameover"));
        // The total of 40 tops the table, and the game goes back to level 1 with no save file.
        assertEquals(40, MapUtil.hightscores[0]);
        assertEquals(1, MapUtil.currentLevel);
        assertEquals(0, MapUtil.currentScore);
        assertFalse(saveFile().exists());
        assertTrue(run("wait 5", "show").startsWith("GameMenuScene"));
    }

    @Test
    public void saveWithoutCardOrFailedWriteTellsThePlayer() {
        playBoard("xx");
        run("sd off", "tap 410 760");
        assertTrue(show().contains("toast: SDcard is not ready"));
        assertFalse(saveFile().exists());
        run("sd on");
        // File.delete removes only an empty folder, and this one is empty because the save with
        // the card off wrote nothing; without the folder, writing game.txt fails.
        assertTrue(saveFile().getParentFile().delete());
        run("tap 410 760");
        assertTrue(show().contains("toast: save faild"));
    }

    @Test
    public void resumePlaysTheSavedGameInALaterRun() {
        // With no save file, Resume plays MapUtil's current data, so the level 3 set here is what
        // gets saved and then read back by the second start.
        MapUtil.currentLevel = 3;
        playBoard("xx.xx");
        tapCell(0, 0);
        tapCell(0, 0);
        run("wait 1", "tap 410 760");
        game = Play.start();
        assertTrue(run("tap 240 365", "wait 0.5", "show").contains("\" 3\""));
        String board = run("wait 3", "show");
        assertTrue(board.contains("\"20\" (240, 620)") && board.contains("ball_3.png (37, 98)"));
        // The cleared pair leaves 98 pops; old cell 0,1, colour 3, has fallen to 37,98.
        assertEquals(98, count(board, "ball_[1-5]"));
    }

    @Test
    public void highScoresKeepTheTenBestInOrderAcrossRuns() {
        // Eleven scores in mixed order: the table keeps the ten best and drops 10 when 60 arrives,
        // and the new start reads them back from hscore.txt.
        for (int score : new int[] {30, 110, 10, 50, 90, 20, 70, 100, 40, 80, 60}) {
            MapUtil.currentScore = score;
            MapUtil.updataHScore();
        }
        game = Play.start();
        assertEquals("[110, 100, 90, 80, 70, 60, 50, 40, 30, 20]", Arrays.toString(MapUtil.hightscores));
        String screen = run("tap 240 260", "wait 0.1", "show");
        // The ten rows are 48 pixels apart, from 600 for the best down to 168 for the tenth.
        assertTrue(screen.contains("\" 110\" (240, 600)") && screen.contains("\" 20\" (240, 168)"));
        assertTrue(run("back", "wait 0.1", "tap 240 470", "wait 3", "show").contains("\"110\" (250, 776)"));
    }

    @Test
    public void soundToggleTurnsMusicOffAndOn() {
        // 420,210 is the music toggle; its off state is stored under "sound", and the game scene
        // then starts no music.
        run("tap 420 210");
        assertEquals(1, logged("SoundEngine", "pauseSound gamemenubg"));
        assertEquals(false, LocalDataManager.getInstance().readSetting("sound", true));
        assertTrue(run("tap 240 260", "wait 0.1", "back", "wait 0.1", "show").contains("toggle 5 button_music_disabled.png"));
        run("tap 240 470", "wait 2");
        assertEquals(0, logged("SoundEngine", "playSound gamebg loop"));
        // 54,760 leads back to the menu, where switching music on plays the menu tune a second
        // time, counting the one at start.
        run("tap 54 760", "wait 0.1", "tap 420 210");
        assertEquals(2, logged("SoundEngine", "playSound gamemenubg loop"));
        assertEquals(true, LocalDataManager.getInstance().readSetting("sound", true));
    }

    @Test
    public void rateOpensTheStorePageOfEachMarket() {
        String[] links = {"market://details?id=com.teldavan.popgame.jewelssaga",
                "samsungapps://ProductDetail/com.teldavan.popgame.jewelssaga",
                "amzn://apps/android?p=com.teldavan.popgame.jewelssaga"};
        // Counting down visits each store in turn and gives a click count of 3 − tag;
        // getNextStartedActivity takes the intent off the queue, so the next show reports only the
        // new link.
        for (int tag = 2; tag >= 0; tag--) {
            Game.martkettag = tag;
            assertTrue(run("tap 420 120", "show").contains("dialog: Rate"));
            assertEquals(3 - tag, logged("SoundEngine", "playEffect click"));
            assertTrue(run("yes", "show").contains("started: " + links[tag]));
            Shadows.shadowOf(game.get()).getNextStartedActivity();
        }
        String closed = run("tap 420 120", "no", "show");
        assertFalse(closed.contains("dialog:") || closed.contains("started:"));
    }

    @Test
    public void backAndHomeGoToTheMenuAndBackOnTheMenuAsksToExit() {
        // Back from the load and high-score screens, and the button at 54,760 on the board, all
        // lead to the menu; on the menu, back asks first, "no" keeps the app and "yes" finishes
        // it.
        assertTrue(run("tap 240 470", "wait 0.3", "back", "wait 0.1", "show").startsWith("GameMenuScene"));
        assertTrue(run("tap 240 260", "wait 0.1", "back", "wait 0.1", "show").startsWith("GameMenuScene"));
        assertTrue(run("tap 240 470", "wait 3", "tap 54 760", "wait 0.1", "show").startsWith("GameMenuScene"));
        assertTrue(run("back", "show").contains("dialog: Exit"));
        assertFalse(run("no", "show").contains("finishing"));
        assertTrue(run("back", "yes", "show").contains("finishing"));
    }

    @Test
    public void leavingPausesAndComingBackResumesUnlessLocked() {
        // While stopped during the load, the menu tune pauses and the load screen does not move on
        // for 3 seconds; after resume it reaches the board within 1.5 seconds.
        run("tap 240 470", "wait 0.1", "pause", "wait 3");
        assertEquals(1, logged("SoundEngine", "pauseSound gamemenubg"));
        assertTrue(show().startsWith("GameLoadScene"));
        run("resume", "wait 1.5");
        assertEquals(1, logged("SoundEngine", "resumeSound gamemenubg"));
        assertTrue(show().startsWith("GameMainScene"));
        // lock pauses without stopping, so the resume that follows leaves the music off and the
        // scene still until unlock.
        run("lock", "resume", "wait 1");
        assertEquals(1, logged("SoundEngine", "pauseSound gamebg"));
        assertEquals(0, logged("SoundEngine", "resumeSound gamebg"));
        String before = show();
        run("wait 1");
        assertEquals(before, show());
        run("unlock");
        assertEquals(1, logged("SoundEngine", "resumeSound gamebg"));
    }

    @Test
    public void interstitialLoadsAgainAfterItCloses() {
        // The interstitial has loaded once by the time start returns; showing it logs an open and
        // a close, and the close brings a second load.
        assertEquals(1, logged("adtip", "onAdLoaded"));
        game.get().displayInterstitial();
        run("wait 0.1");
        assertEquals(1, logged("adtip", "onAdOpened"));
        assertEquals(1, logged("adtip", "onAdClosed"));
        assertEquals(2, logged("adtip", "onAdLoaded"));
    }
}
