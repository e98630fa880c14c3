/*
 * Drives the songs page, MainActivity4, under Robolectric through the base class's open, click and
 * assertion helpers. The tests reach the page's players and the generated resource ids by
 * reflection, so all 31 buttons are checked in one loop. Each test checks play, pause and switch,
 * release on leaving, and return to MainActivity.
 */
package com.drabevan.lee.count3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** The songs page, MainActivity4 (JOBS.md 10). */
public class SongsPageTest extends ScreenTestBase {

    /**
     * Builds the field name from the two-digit number, so 7 gives "mp07". No setAccessible call is
     * made, so the field must not be private.
     */
    private static MediaPlayer player(MainActivity4 songs, int number) throws Exception {
        return (MediaPlayer) MainActivity4.class.getDeclaredField(String.format("mp%02d", number)).get(songs);
    }

    @Test
    public void eachButtonStartsItsTrackLoopingSavesItsNumberAndNamesIt() throws Exception {
        MainActivity4 songs = open(MainActivity4.class);
        for (int number = 0; number <= 30; number++) {
            // Track names are offset by one after button 0: button 5 plays raw resource bb6.
            String name = number == 0 ? "amitabha" : "bb" + (number + 1);
            // R.id fields are static, so get takes null as the instance.
            click(songs, R.id.class.getField(String.format("btn_mp%02d", number)).getInt(null));
            MediaPlayer player = player(songs, number);
            assertEquals(R.raw.class.getField(name).getInt(null), track(player));
            assertLoops(player);
            // The saved PrayId is the button's own number.
            assertEquals(number, saved("PrayId"));
            assertEquals("念佛曲目：" + name, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aSecondPressPausesAndAnotherTrackPausesThePlayingOne() {
        MainActivity4 songs = open(MainActivity4.class);
        click(songs, R.id.btn_mp02);
        click(songs, R.id.btn_mp02);
        assertFalse(songs.mp02.isPlaying());
        // A paused button goes back to black text, and pausing leaves the saved number at 2.
        assertEquals(Color.BLACK, textColor(songs, R.id.btn_mp02));
        assertEquals(2, saved("PrayId"));

        click(songs, R.id.btn_mp02);
        // Button 2 is playing again here, so pressing 9 must pause it, not just start track 9.
        click(songs, R.id.btn_mp09);
        assertFalse(songs.mp02.isPlaying());
        assertEquals(Color.BLACK, textColor(songs, R.id.btn_mp02));
        assertLoops(songs.mp09);
        assertEquals(Color.BLUE, textColor(songs, R.id.btn_mp09));
    }

    @Test
    public void leavingThePageReleasesEveryPlayer() throws Exception {
        // Uses a controller rather than open so the test can drive the page through pause, stop
        // and destroy.
        ActivityController<MainActivity4> page = Robolectric.buildActivity(MainActivity4.class).setup();
        click(page.get(), R.id.goBackPage);
        page.pause().stop().destroy();
        for (int number = 0; number <= 30; number++) {
            // END is the state a player reaches after release, so every one of the 31 players must
            // be released by then.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(page.get(), number)).getState());
        }
    }

    /**
     * Starts track 12, runs the given way of leaving, then checks that MainActivity was started
     * and the track no longer plays.
     */
    private static void assertGoes(Consumer<MainActivity4> go) {
        MainActivity4 songs = open(MainActivity4.class);
        click(songs, R.id.btn_mp12);
        go.accept(songs);
        assertWentTo(songs, MainActivity.class);
        assertFalse(songs.mp12.isPlaying());
    }

    @Test
    public void backButtonAndBackKeyStopTheTrackAndReturnToTheMainPage() {
        assertGoes(songs -> click(songs, R.id.goBackPage));
        assertGoes(ScreenTestBase::back);
    }
}
