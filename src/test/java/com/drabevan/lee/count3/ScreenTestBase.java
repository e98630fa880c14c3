package com.drabevan.lee.count3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** What the screens' tests share: the phone's media info, the settings file and a user's hand. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    @Before
    public void giveMediaInfo() throws Exception {
        // The shadow media player needs this per source before each test, or the pages' players
        // would have no length to report.
        Host.giveMediaInfo(RuntimeEnvironment.getApplication());
    }

    static SharedPreferences settings() {
        // Must be the same file name the app uses, or tests would read and write settings the
        // pages never see.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preCount3File", Context.MODE_PRIVATE);
    }

    static void save(String key, int value) {
        // Commit writes at once, so a page opened next reads the value.
        settings().edit().putInt(key, value).commit();
    }

    static int saved(String key) {
        // Answers -1 for a missing key, so an unsaved setting can be told from 0.
        return settings().getInt(key, -1);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int textColor(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted before the caller checks.
        idle();
    }

    /** The one view showing a label. */
    static View labelled(Activity activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView()
                .findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        // A label on two views fails here rather than clicking the wrong one.
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Clicks the view showing a label, for the buttons that the layout joins by onClick alone. */
    static void clickLabel(Activity activity, int label) {
        labelled(activity, label).performClick();
        idle();
    }

    /** Waits, a few seconds at most, for a page's own one-second timer to show a time other than the given one. */
    static String timeAfter(Activity activity, int id, String shown) throws InterruptedException {
        // 50 waits of 100 ms allow about five seconds.
        for (int i = 0; i < 50 && text(activity, id).equals(shown); i++) {
            Thread.sleep(100);
            idle();
        }
        return text(activity, id);
    }

    /** A finger moving dx to the right and dy down across the screen. */
    static void swipe(Activity activity, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // Down and up share a time and start at (200, 200); only the distance matters.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
    }

    static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static void callState(Activity activity, int state) {
        // Idling delivers the new state to the page's listener.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        idle();
    }

    /** Asserts that the screen keeps itself on until its setting is saved as off. */
    static void assertScreenStaysOnUnlessOff(Class<? extends Activity> screen, String setting) {
        assertTrue(keepsScreenOn(open(screen)));
        save(setting, 0);
        assertFalse(keepsScreenOn(open(screen)));
    }

    private static boolean keepsScreenOn(Activity activity) {
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    static int track(MediaPlayer player) {
        return shadowOf(player).getSourceResId();
    }

    static void assertLoops(MediaPlayer player) {
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
    }

    /** Asserts that the screen finished and started the given one next. */
    static void assertWentTo(Activity activity, Class<? extends Activity> next) {
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Asserts that the screen started nothing and stays open. */
    static void assertStays(Activity activity) {
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that the time saved under the key stands still while a page's one-second timer ticks. */
    static void assertSavedTimeStands(String key) throws InterruptedException {
        // The first wait lets a tick already due land, so the reading starts settled; the second
        // spans more than one tick.
        Thread.sleep(1200);
        idle();
        int before = saved(key);
        Thread.sleep(1200);
        idle();
        assertEquals(before, saved(key));
    }
}
