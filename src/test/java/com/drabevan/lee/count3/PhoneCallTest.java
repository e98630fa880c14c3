/*
 * Sets the call state through Robolectric's TelephonyManager shadow on each screen that plays
 * sound. Around a ringing call and a return to idle, it checks the player's state and the play
 * button's colour. The chant page plays on opening, so it is checked without a button. The last
 * test pauses each player by hand first and expects the call cycle not to start it again.
 */
package com.drabevan.lee.count3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

import org.junit.Test;

import java.util.function.Supplier;

/** A ringing call pauses the playing chant and an idle line resumes it, on every screen. */
public class PhoneCallTest extends ScreenTestBase {

    /** Starts the player with its button, rings (paused, black) and hangs up (looping, blue). */
    private static void assertPausesAndResumes(Activity screen, int button, Supplier<MediaPlayer> player) {
        click(screen, button);
        callState(screen, TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.get().isPlaying());
        assertEquals(Color.BLACK, textColor(screen, button));
        callState(screen, TelephonyManager.CALL_STATE_IDLE);
        assertLoops(player.get());
        assertEquals(Color.BLUE, textColor(screen, button));
    }

    @Test
    public void mainPagePausesOnRingingAndResumesOnIdle() {
        MainActivity main = open(MainActivity.class);
        assertPausesAndResumes(main, R.id.PrayToBuddha, () -> main.mp);
    }

    @Test
    public void chantPagePausesOnRingingAndResumesOnIdle() {
        MainActivity2 chant = open(MainActivity2.class);
        callState(chant, TelephonyManager.CALL_STATE_RINGING);
        assertFalse(chant.mp.isPlaying());
        callState(chant, TelephonyManager.CALL_STATE_IDLE);
        assertLoops(chant.mp);
    }

    @Test
    public void songsPagePausesTheLastClickedTrackOnRingingAndResumesOnIdle() {
        MainActivity4 songs = open(MainActivity4.class);
        // A call cycle before any track plays must pass without effect; only then is btn_mp03
        // played, so pause and resume follow the last track clicked.
        callState(songs, TelephonyManager.CALL_STATE_RINGING);
        callState(songs, TelephonyManager.CALL_STATE_IDLE);
        assertPausesAndResumes(songs, R.id.btn_mp03, () -> songs.mp03);
    }

    @Test
    public void autoCountPagePausesOnRingingAndResumesOnIdle() {
        Main6Activity auto = open(Main6Activity.class);
        assertPausesAndResumes(auto, R.id.PrayToBuddha, () -> auto.mediaPlayer);
    }

    @Test
    public void aChantPausedBeforeTheCallStaysPaused() {
        MainActivity main = open(MainActivity.class);
        MainActivity4 songs = open(MainActivity4.class);
        Main6Activity auto = open(Main6Activity.class);
        // Each button is pressed twice, play then pause, before any call.
        click(main, R.id.PrayToBuddha);
        click(main, R.id.PrayToBuddha);
        click(songs, R.id.btn_mp05);
        click(songs, R.id.btn_mp05);
        click(auto, R.id.PrayToBuddha);
        click(auto, R.id.PrayToBuddha);
        for (Activity screen : new Activity[] {main, songs, auto}) {
            callState(screen, TelephonyManager.CALL_STATE_RINGING);
            callState(screen, TelephonyManager.CALL_STATE_IDLE);
        }
        assertFalse(main.mp.isPlaying());
        assertFalse(songs.mp05.isPlaying());
        assertFalse(auto.mediaPlayer.isPlaying());
    }
}
