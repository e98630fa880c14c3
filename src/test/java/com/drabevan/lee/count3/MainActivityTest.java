/*
 * Exercises MainActivity: the hand counter and its saved value, the count button's colour by
 * parity and click sounds chosen by SRB1 and SRB2. It also covers the stopwatch saved under tsec,
 * the looping chant player, the ways out to the other screens and the first back press. Each test
 * saves the settings it needs, then opens a fresh page that reads them. soundOf inspects the
 * page's SoundPool through its shadow to tell which raw sound a click played, and assertGoes
 * starts the chant before leaving so every exit is checked to stop it.
 */
package com.drabevan.lee.count3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** The main page (JOBS.md 1-6). */
public class MainActivityTest extends ScreenTestBase {

    /**
     * Opaque ARGB colours of the count button: ODD for an odd count, EVEN for an even one.
     */
    private static final int ODD = 0xffffbba8;
    private static final int EVEN = 0xffa1c9ff;

    @Test
    public void countingByHandIsKeptAfterARestart() {
        MainActivity main = open(MainActivity.class);
        for (int i = 0; i < 3; i++) {
            click(main, R.id.click_btn);
        }
        assertEquals("3", text(main, R.id.showCount));
        // A new page reads the saved counter, so 3 survives reopening.
        assertEquals("3", text(open(MainActivity.class), R.id.showCount));
    }

    private static int countColour(Activity main) {
        // The button's background must be a ColorDrawable, or this cast throws.
        return ((ColorDrawable) main.findViewById(R.id.click_btn).getBackground()).getColor();
    }

    @Test
    public void theCountButtonsColourFollowsTheCountsParity() {
        // 7 is odd, so the page opens ODD; clicks give 8, EVEN, then 9, ODD.
        save("counter", 7);
        MainActivity main = open(MainActivity.class);
        assertEquals(ODD, countColour(main));
        click(main, R.id.click_btn);
        assertEquals(EVEN, countColour(main));
        click(main, R.id.click_btn);
        assertEquals(ODD, countColour(main));
    }

    /** Opens the page with the given sound settings and tells which click sound an action played. */
    private static String soundOf(int srb1, int srb2, Consumer<MainActivity> action) {
        save("SRB1", srb1);
        save("SRB2", srb2);
        MainActivity main = open(MainActivity.class);
        ShadowSoundPool sounds = shadowOf(main.mySound);
        action.accept(main);
        // mus is checked first, so if both had played the answer is mus.
        return sounds.wasResourcePlayed(R.raw.mus) ? "mus" : sounds.wasResourcePlayed(R.raw.ens) ? "ens" : "none";
    }

    @Test
    public void theCountingSoundFollowsSrb1() {
        Consumer<MainActivity> count = main -> click(main, R.id.click_btn);
        // SRB1 1 gives no sound, 2 gives mus and 3 gives ens, with SRB2 set to another value each
        // time.
        assertEquals("none", soundOf(1, 3, count));
        assertEquals("mus", soundOf(2, 1, count));
        assertEquals("ens", soundOf(3, 1, count));
    }

    @Test
    public void minusOneStopsAtZeroAndResetGivesZeroBothSaved() {
        save("counter", 2);
        MainActivity main = open(MainActivity.class);
        clickLabel(main, R.string.decOne);
        assertEquals("1", text(main, R.id.showCount));
        assertEquals(1, saved("counter"));
        clickLabel(main, R.string.decOne);
        // From 1, two presses must end at 0, not -1.
        clickLabel(main, R.string.decOne);
        assertEquals("0", text(main, R.id.showCount));
        assertEquals(0, saved("counter"));

        click(main, R.id.click_btn);
        click(main, R.id.click_btn);
        clickLabel(main, R.string.toZero);
        assertEquals("0", text(main, R.id.showCount));
        assertEquals(0, saved("counter"));
    }

    @Test
    public void theControlsSoundFollowsSrb2() {
        // SRB1 holds a sound here, so a none result also shows that decOne does not use the count
        // sound.
        assertEquals("none", soundOf(3, 1, main -> clickLabel(main, R.string.decOne)));
        assertEquals("mus", soundOf(1, 2, main -> clickLabel(main, R.string.toZero)));
        assertEquals("ens", soundOf(1, 3, main -> click(main, R.id.startTimeBtn)));
        assertEquals("mus", soundOf(1, 2, main -> click(main, R.id.stopTimeBtn)));
        assertEquals("ens", soundOf(1, 3, main -> click(main, R.id.zeroTimeBtn)));
        assertEquals("mus", soundOf(1, 2, main -> click(main, R.id.PrayToBuddha)));
    }

    @Test
    public void theStopwatchCountsOnlyWhileStartedAndZeroResetsIt() throws Exception {
        // 3725 s is 1 h 2 min 5 s, shown as 01:02:05.
        save("tsec", 3725);
        MainActivity main = open(MainActivity.class);
        assertEquals("01:02:05", text(main, R.id.tvTimer));

        click(main, R.id.startTimeBtn);
        // Start and stop each show red text once pressed.
        assertEquals(Color.RED, textColor(main, R.id.startTimeBtn));
        assertTrue(timeAfter(main, R.id.tvTimer, "01:02:05").startsWith("01:02:"));
        assertTrue(saved("tsec") > 3725);

        click(main, R.id.stopTimeBtn);
        assertEquals(Color.RED, textColor(main, R.id.stopTimeBtn));
        assertSavedTimeStands("tsec");

        click(main, R.id.zeroTimeBtn);
        assertEquals("00:00:00", text(main, R.id.tvTimer));
        assertEquals(0, saved("tsec"));
    }

    @Test
    public void leavingThePageStopsItsStopwatchAndReleasesTheChant() throws Exception {
        ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = page.get();
        click(main, R.id.startTimeBtn);
        click(main, R.id.PrayToBuddha);
        // The page is left for the chant page before destroy; afterwards its player must be in the
        // END state.
        click(main, R.id.PageToBuddha);
        page.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(main.mp).getState());
        // The 5 is written after destroy; a stopwatch still ticking through the real 1200 ms would
        // overwrite it.
        save("tsec", 5);
        Thread.sleep(1200);
        assertEquals(5, saved("tsec"));
    }

    @Test
    public void theChantPlayerPlaysTheChosenTrackLoopingAndPausesOnASecondPress() {
        // With nothing saved under PrayId the player holds amitabha; saved 2 gives bb3.
        assertEquals(R.raw.amitabha, track(open(MainActivity.class).mp));
        save("PrayId", 2);
        MainActivity main = open(MainActivity.class);
        assertEquals(R.raw.bb3, track(main.mp));
        click(main, R.id.PrayToBuddha);
        assertLoops(main.mp);
        // Blue text marks the chant playing, black marks it paused.
        assertEquals(Color.BLUE, textColor(main, R.id.PrayToBuddha));
        click(main, R.id.PrayToBuddha);
        assertFalse(main.mp.isPlaying());
        assertEquals(Color.BLACK, textColor(main, R.id.PrayToBuddha));
    }

    /** Goes elsewhere from a page whose chant plays, and checks where it went and that the chant stopped. */
    private static void assertGoes(Consumer<MainActivity> go, Class<? extends Activity> next) {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.PrayToBuddha);
        go.accept(main);
        assertWentTo(main, next);
        assertFalse(main.mp.isPlaying());
    }

    @Test
    public void buttonsSwipesAndMenuItemsStopTheChantAndOpenTheirScreens() {
        assertGoes(main -> click(main, R.id.PageToBuddha), MainActivity2.class);
        assertGoes(main -> click(main, R.id.BuddhistSongsBtn), MainActivity4.class);
        assertGoes(main -> click(main, R.id.btAutoCount), Main6Activity.class);
        // A left swipe opens the chant page and a right swipe the auto-count page.
        assertGoes(main -> swipe(main, -150, 10), MainActivity2.class);
        assertGoes(main -> swipe(main, 150, 10), Main6Activity.class);
        assertGoes(main -> shadowOf(main).clickMenuItem(R.id.title_activity_main6), Main6Activity.class);
        assertGoes(main -> shadowOf(main).clickMenuItem(R.id.BuddhistSongs), MainActivity4.class);
        assertGoes(main -> shadowOf(main).clickMenuItem(R.id.PageToBuddha), MainActivity2.class);
        assertGoes(main -> shadowOf(main).clickMenuItem(R.id.action_settings), MainActivity3.class);
        assertGoes(main -> shadowOf(main).clickMenuItem(R.id.DrabeVanPage), MainActivity5.class);
    }

    @Test
    public void aVerticalSwipeStaysOnThePage() {
        MainActivity main = open(MainActivity.class);
        // With 30 sideways against 300 up or down, neither swipe may start a screen or finish the
        // page.
        swipe(main, 30, 300);
        swipe(main, 30, -300);
        assertStays(main);
    }

    @Test
    public void theScreenStaysOnUnlessDcb1IsOff() {
        assertScreenStaysOnUnlessOff(MainActivity.class, "DCB1");
    }

    @Test
    public void theFirstBackPressOnlyShowsTheHint() {
        MainActivity main = open(MainActivity.class);
        // The first back key shows a hint toast and leaves the page open.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
