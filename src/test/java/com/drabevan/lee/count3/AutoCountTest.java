/*
 * Drives Main6Activity under Robolectric and checks the count, shown and saved under autoCounter,
 * against the repetitions of the chosen track that have played. It also checks that pausing, a
 * ringing call and leaving stop counting and the time saved under autoTsec. The remaining checks
 * cover reset, track choice, the position display, the stop minutes, the exits and the
 * keep-screen-on setting. playShortTrack opens and starts the page. playFor then moves the main
 * looper's clock on in steps while also letting real time pass, so the page's poll has a chance to
 * update tvTimer after each step.
 */
package com.drabevan.lee.count3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.Consumer;

/** The auto-counting page, Main6Activity (JOBS.md 11-15). */
public class AutoCountTest extends ScreenTestBase {

    /**
     * Plays on for the given time of Robolectric's clock in 50 ms steps. After each step a real
     * tick of the page's 100 ms poll samples the position, seen as the position that showVoice
     * shows; a step waits half a second at most.
     */
    private static void playFor(Main6Activity auto, long millis) throws InterruptedException {
        for (long played = 0; played < millis; played += 50) {
            // The text before the step; the inner loop below ends as soon as tvTimer differs from
            // it, which is how a poll tick is seen.
            String shown = text(auto, R.id.tvTimer);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Idling after each real sleep runs what the poll posted to the main looper. When
            // nothing plays, the text never changes and the step simply uses up its wait.
            for (int i = 0; i < 100 && text(auto, R.id.tvTimer).equals(shown); i++) {
                Thread.sleep(5);
                idle();
            }
        }
    }

    /** Opens the page on the 750 ms track, with the position shown, and starts it. */
    private static Main6Activity playShortTrack() {
        // Saved choice 26 maps to bb27 (see eachChoiceNamesItsTrack). Clicking showVoice before
        // starting makes tvTimer show the position that playFor watches.
        save("autoPrayId", 26);
        Main6Activity auto = open(Main6Activity.class);
        click(auto, R.id.showVoice);
        click(auto, R.id.PrayToBuddha);
        return auto;
    }

    @Test
    public void eachRepetitionPlayedAddsOneAndAPauseStopsCounting() throws Exception {
        Main6Activity auto = playShortTrack();
        playFor(auto, 2600);
        assertEquals("2", text(auto, R.id.showCount));
        assertEquals(2, saved("autoCounter"));

        click(auto, R.id.PrayToBuddha);
        // After the pause, 1500 ms of clock plus a real 300 ms for the poll must leave the count
        // at 2; a player still running would have added to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Thread.sleep(300);
        idle();
        assertEquals("2", text(auto, R.id.showCount));

        // A fresh page must read back the saved 2 before it plays; 1300 ms more then adds exactly
        // one, giving 3.
        auto = playShortTrack();
        assertEquals("2", text(auto, R.id.showCount));
        playFor(auto, 1300);
        assertEquals("3", text(auto, R.id.showCount));
        assertEquals(3, saved("autoCounter"));
    }

    @Test
    public void aPauseAfterAHitMidTrackCountsThatRepetitionOnce() throws Exception {
        Main6Activity auto = playShortTrack();
        playFor(auto, 1000);
        assertEquals("1", text(auto, R.id.showCount));
        // Pause and at once resume after the first count. 200 ms later the count is still 1, and
        // 1100 ms more brings it only to 2.
        click(auto, R.id.PrayToBuddha);
        click(auto, R.id.PrayToBuddha);
        playFor(auto, 200);
        assertEquals("1", text(auto, R.id.showCount));
        playFor(auto, 1100);
        assertEquals("2", text(auto, R.id.showCount));
    }

    @Test
    public void leavingThePageStopsItsTime() throws Exception {
        // Built with a controller rather than open so the test can drive pause, stop and destroy
        // itself.
        ActivityController<Main6Activity> page = Robolectric.buildActivity(Main6Activity.class).setup();
        click(page.get(), R.id.PrayToBuddha);
        click(page.get(), R.id.goBackPage);
        page.pause().stop().destroy();
        // The 5 is written after destroy; a timer still ticking through the real 1200 ms sleep
        // would overwrite it.
        save("autoTsec", 5);
        Thread.sleep(1200);
        assertEquals(5, saved("autoTsec"));
    }

    @Test
    public void aRingingCallPausesCountingAndTimeAndIdleGoesOnWithBoth() throws Exception {
        Main6Activity auto = playShortTrack();
        playFor(auto, 1300);
        assertEquals("1", text(auto, R.id.showCount));

        callState(auto, TelephonyManager.CALL_STATE_RINGING);
        assertSavedTimeStands("autoTsec");

        callState(auto, TelephonyManager.CALL_STATE_IDLE);
        playFor(auto, 1300);
        assertEquals("2", text(auto, R.id.showCount));
        // After idle, the shown time must move on again, so the one-second timer resumed along
        // with playback.
        String shown = text(auto, R.id.tiTimer);
        assertNotEquals(shown, timeAfter(auto, R.id.tiTimer, shown));
    }

    @Test
    public void timePlayedAdvancesOnlyWhilePlayingAndResetZeroesBoth() throws Exception {
        // 3725 s is 1 h 2 min 5 s, shown as 01:02:05; the page reads both saved values on opening.
        save("autoTsec", 3725);
        save("autoCounter", 9);
        Main6Activity auto = open(Main6Activity.class);
        assertEquals("01:02:05", text(auto, R.id.tiTimer));

        click(auto, R.id.PrayToBuddha);
        // The time must move within a few seconds yet stay inside minute 01:02, so only the
        // seconds advanced.
        assertTrue(timeAfter(auto, R.id.tiTimer, "01:02:05").startsWith("01:02:"));
        assertTrue(saved("autoTsec") > 3725);

        click(auto, R.id.PrayToBuddha);
        assertSavedTimeStands("autoTsec");

        clickLabel(auto, R.string.toZero);
        assertEquals("0", text(auto, R.id.showCount));
        assertEquals("00:00:00", text(auto, R.id.tiTimer));
        assertEquals(0, saved("autoCounter"));
        assertEquals(0, saved("autoTsec"));
    }

    @Test
    public void eachChoiceNamesItsTrack() throws Exception {
        for (int prayId = 0; prayId <= 30; prayId++) {
            save("autoPrayId", prayId);
            // Choice 0 expects amitabha, and each choice n from 1 to 30 expects the field bbn+1
            // looked up by reflection on R.raw, so choice 3 expects bb4.
            int expected = prayId == 0 ? R.raw.amitabha : R.raw.class.getField("bb" + (prayId + 1)).getInt(null);
            assertEquals("autoPrayId " + prayId, expected, track(open(Main6Activity.class).mediaPlayer));
        }
    }

    @Test
    public void choosingATrackSavesItAndSwapsAPlayingOne() {
        Main6Activity auto = open(Main6Activity.class);
        Spinner spinner = (Spinner) auto.findViewById(R.id.spinner);
        spinner.setSelection(3);
        idle();
        assertEquals(3, saved("autoPrayId"));
        assertEquals(R.raw.bb4, track(auto.mediaPlayer));
        // Choosing while stopped swaps the track but does not start it.
        assertFalse(auto.mediaPlayer.isPlaying());

        // While playing, a new choice must keep looping with the button still blue.
        click(auto, R.id.PrayToBuddha);
        spinner.setSelection(26);
        idle();
        assertEquals(26, saved("autoPrayId"));
        assertEquals(R.raw.bb27, track(auto.mediaPlayer));
        assertLoops(auto.mediaPlayer);
        assertEquals(Color.BLUE, textColor(auto, R.id.PrayToBuddha));
        // Calling the page's onItemSelected directly with position 7 must save 7 and load bb8, as
        // the spinner's own selection did.
        auto.onItemSelected(spinner, null, 7, 7);
        assertEquals(7, saved("autoPrayId"));
        assertEquals(R.raw.bb8, track(auto.mediaPlayer));
    }

    @Test
    public void showVoiceShowsDurationAndPositionAndOffShowsZero() throws Exception {
        Main6Activity auto = playShortTrack();
        assertEquals(Color.BLUE, textColor(auto, R.id.showVoice));
        playFor(auto, 300);
        assertTrue(text(auto, R.id.tvTimer).startsWith("125.0 : "));
        // By the test's name, the text before the colon is the duration and the text after it is
        // the position, which must have moved off 0.0 after 300 ms.
        assertNotEquals("125.0 : 0.0", text(auto, R.id.tvTimer));

        click(auto, R.id.showVoice);
        assertEquals("0.0 : 0.0", text(auto, R.id.tvTimer));
        assertEquals(Color.BLACK, textColor(auto, R.id.showVoice));
    }

    @Test
    public void stopMinutesAreSavedButNotWhenEmptiedOrNegative() {
        Main6Activity auto = open(Main6Activity.class);
        EditText stopMin = (EditText) auto.findViewById(R.id.stopMin);
        // Each setText fires the field's listener. 45 is saved; an empty field or -3 leaves 45
        // standing, and a new page shows 45 back.
        stopMin.setText("45");
        assertEquals(45, saved("stopTime"));
        stopMin.setText("");
        assertEquals(45, saved("stopTime"));
        stopMin.setText("-3");
        assertEquals(45, saved("stopTime"));
        assertEquals("45", text(open(Main6Activity.class), R.id.stopMin));
    }

    /**
     * Starts playback first so each way out can also be checked to stop the player.
     */
    private static void assertGoes(Consumer<Main6Activity> go) {
        Main6Activity auto = open(Main6Activity.class);
        click(auto, R.id.PrayToBuddha);
        go.accept(auto);
        assertWentTo(auto, MainActivity.class);
        assertFalse(auto.mediaPlayer.isPlaying());
    }

    @Test
    public void backButtonBackKeyAndALeftSwipeStopPlayingAndReturnButARightSwipeStays() {
        assertGoes(auto -> click(auto, R.id.goBackPage));
        assertGoes(ScreenTestBase::back);
        // A finger 150 to the left and 10 down leaves the page; the same move to the right starts
        // nothing.
        assertGoes(auto -> swipe(auto, -150, 10));
        Main6Activity auto = open(Main6Activity.class);
        swipe(auto, 150, 10);
        assertStays(auto);
    }

    @Test
    public void theScreenStaysOnUnlessDcb4IsOff() {
        assertScreenStaysOnUnlessOff(Main6Activity.class, "DCB4");
    }
}
