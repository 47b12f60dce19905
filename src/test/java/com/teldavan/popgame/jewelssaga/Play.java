/*
 * Runs the game for a person or for tests without a device. start builds MainActivity under
 * Robolectric with a mounted card. run turns one text command into input, a clock step or a state
 * change, then lets the main looper settle. show prints the running cocos2d scene as an indented
 * tree of visible nodes with rounded positions, followed by any dialog, toast, started link and
 * finishing state. Static fields outlive a start in the same JVM, so start resets the scene fields
 * and the lock flag itself.
 */
package com.teldavan.popgame.jewelssaga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.teldavan.popgame.jewelssaga.manager.SceneManager;
import com.teldavan.popgame.jewelssaga.util.Game;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: MainActivity under Robolectric on a device whose SD card is mounted, played by the
 * commands read from standard input, one a line (see README). The tests drive the game through the
 * same start() and run().
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws IOException {
        // Log lines, such as the SoundEngine ones, print alongside each command's output.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                System.out.print(run(controller, line.trim()));
            }
        }
    }

    /** MainActivity as a device starts it: a new process, so the game's flags are fresh. */
    public static ActivityController<MainActivity> start() {
        // Only these fields are reset; MapUtil's data and isActivityStop carry over from an
        // earlier start.
        SceneManager.SCENE_PRE = SceneManager.SCENE_MENU;
        SceneManager.SCENE_CURRENT = SceneManager.SCENE_MENU;
        Game.isActivityLock = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs one command and answers what it prints. */
    public static String run(ActivityController<MainActivity> controller, String command) {
        MainActivity activity = controller.get();
        String[] words = command.split("\\s+");
        switch (words[0]) {
            case "tap":
                tap(activity, Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                break;
            case "back":
                // Sends a key down and then a key up, as a hardware back press does.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                // idleFor advances the main looper's clock by the given time and runs whatever
                // falls due; "wait 0.5" is 500 ms.
                shadowOf(Looper.getMainLooper()).idleFor(
                        Duration.ofMillis(Math.round(Double.parseDouble(words[1]) * 1000)));
                break;
            case "show":
                return show(activity);
            case "yes":
            case "no":
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // Only a dialog that is still showing is answered; otherwise the command does
                // nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.getButton(words[0].equals("yes") ? DialogInterface.BUTTON_POSITIVE
                            : DialogInterface.BUTTON_NEGATIVE).performClick();
                }
                break;
            case "pause":
                // Calls pause and then stop, as leaving the app does; resume goes back through
                // restart.
                controller.pause().stop();
                break;
            case "resume":
                controller.restart().resume();
                break;
            case "lock":
                controller.pause();
                // Screen off pauses without stop, so the activity does not get onStop here.
                activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
                break;
            case "unlock":
                activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
                break;
            case "sd":
                // Any other sd argument falls through to the unknown-command answer.
                if (command.equals("sd on") || command.equals("sd off")) {
                    ShadowEnvironment.setExternalStorageState(command.equals("sd on")
                            ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
                    break;
                }
            default:
                return "unknown command: " + command + "\n";
        }
        // Runs what the command posted without moving the clock, so its effects are in place
        // before run returns.
        shadowOf(Looper.getMainLooper()).idle();
        return "";
    }

    /** A finger down and up at (x, y) of the game's 480x800 screen, origin bottom left. */
    private static void tap(Activity activity, float x, float y) {
        View view = findGameView(activity.getWindow().getDecorView());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Scales the 480x800 coordinates to the view's size and flips y, since the window's origin
        // is top left: on a 480x800 view at 0,0, tap 240 470 lands at 240,330.
        float windowX = at[0] + x * view.getWidth() / 480;
        float windowY = at[1] + (800 - y) * view.getHeight() / 800;
        long now = SystemClock.uptimeMillis();
        // Down and up share one time, so the tap has no duration.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, windowX, windowY, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, windowX, windowY, 0));
    }

    private static View findGameView(View view) {
        // Searches depth first, and the first CCGLSurfaceView found wins; gives null when there is
        // none.
        if (view instanceof CCGLSurfaceView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findGameView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The running scene's visible nodes, depth first, then the dialog, toast, started activity. */
    public static String show(Activity activity) {
        StringBuilder out = new StringBuilder();
        // The scene's own class name heads the output, and its children start at depth 1.
        CCNode scene = CCDirector.sharedDirector().getRunningScene();
        out.append(scene.getClass().getSimpleName()).append('\n');
        for (CCNode child : scene.getChildren()) {
            describe(child, 1, out);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog: ").append(shadowOf(dialog).getTitle()).append(" / ")
                    .append(shadowOf(dialog).getMessage()).append('\n');
        }
        // The latest toast stays reported on every later show, as nothing here clears it.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        // peek leaves the intent queued, so it keeps showing until a test takes it, as GameTest
        // does with getNextStartedActivity.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) {
            out.append("started: ").append(started.getData()).append('\n');
        }
        if (activity.isFinishing()) {
            out.append("finishing\n");
        }
        return out.toString();
    }

    private static void describe(CCNode node, int depth, StringBuilder out) {
        // A hidden node and all its children are left out, which is why a hidden border does not
        // count.
        if (!node.getVisible()) {
            return;
        }
        String what;
        // Toggles are checked first because they are menu items too; a toggle shows its selected
        // item's image.
        if (node instanceof CCMenuItemToggle) {
            what = "toggle " + node.getTag() + " " + image(((CCMenuItemToggle) node).selectedItem());
        } else if (node instanceof CCMenuItem) {
            what = "item " + node.getTag() + " " + image((CCMenuItem) node);
        } else if (node instanceof CCSprite) {
            what = ((CCSprite) node).getFrameName();
        } else if (node instanceof CCBitmapFontAtlas) {
            what = "\"" + ((CCBitmapFontAtlas) node).getString() + "\"";
        } else {
            what = node.getClass().getSimpleName();
        }
        CGPoint at = node.getPositionRef();
        // Writes two spaces per level, then the node and its rounded position, so a node two
        // levels down reads "    ball_5.png (37, 98)".
        out.append("  ".repeat(depth)).append(what).append(" (").append(Math.round(at.x)).append(", ")
                .append(Math.round(at.y)).append(")\n");
        for (CCNode child : node.getChildren()) {
            describe(child, depth + 1, out);
        }
    }

    private static String image(CCMenuItem item) {
        // Gives the frame name of a sprite item's normal image.
        return ((CCMenuItemSprite) item).getNormalImage().getFrameName();
    }
}
