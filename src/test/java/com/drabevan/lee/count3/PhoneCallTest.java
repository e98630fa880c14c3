package com.drabevan.lee.count3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import org.junit.Test;

/** A ringing call pauses the playing chant and an idle line resumes it, on every screen. */
public class PhoneCallTest extends ScreenTestBase {

    @Test
    public void mainPagePausesOnRingingAndResumesOnIdle() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.PrayToBuddha);
        callState(main, TelephonyManager.CALL_STATE_RINGING);
        assertFalse(main.mp.isPlaying());
        assertEquals(Color.BLACK, textColor(main, R.id.PrayToBuddha));
        callState(main, TelephonyManager.CALL_STATE_IDLE);
        assertLoops(main.mp);
        assertEquals(Color.BLUE, textColor(main, R.id.PrayToBuddha));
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
        click(songs, R.id.btn_mp03);
        callState(songs, TelephonyManager.CALL_STATE_RINGING);
        assertFalse(songs.mp03.isPlaying());
        assertEquals(Color.BLACK, textColor(songs, R.id.btn_mp03));
        callState(songs, TelephonyManager.CALL_STATE_IDLE);
        assertLoops(songs.mp03);
        assertEquals(Color.BLUE, textColor(songs, R.id.btn_mp03));
    }

    @Test
    public void autoCountPagePausesOnRingingAndResumesOnIdle() {
        Main6Activity auto = open(Main6Activity.class);
        click(auto, R.id.PrayToBuddha);
        callState(auto, TelephonyManager.CALL_STATE_RINGING);
        assertFalse(auto.mediaPlayer.isPlaying());
        assertEquals(Color.BLACK, textColor(auto, R.id.PrayToBuddha));
        callState(auto, TelephonyManager.CALL_STATE_IDLE);
        assertLoops(auto.mediaPlayer);
        assertEquals(Color.BLUE, textColor(auto, R.id.PrayToBuddha));
    }

    @Test
    public void aChantPausedBeforeTheCallStaysPaused() {
        MainActivity main = open(MainActivity.class);
        MainActivity4 songs = open(MainActivity4.class);
        Main6Activity auto = open(Main6Activity.class);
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
