/*
 * Checks MainActivity2: on opening it loops the track saved under PrayId, and leaving it by
 * button, back key or swipe stops that chant. It also checks that the page keeps the screen on
 * unless DCB2 is saved as 0.
 */
package com.drabevan.lee.count3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;

import java.util.function.Consumer;

/** The chant page, MainActivity2 (JOBS.md 8). */
public class ChantPageTest extends ScreenTestBase {

    @Test
    public void opensPlayingTheChosenChantInALoop() {
        save("PrayId", 4);
        MainActivity2 chant = open(MainActivity2.class);
        assertEquals(R.raw.bb5, track(chant.mp));
        assertLoops(chant.mp);
    }

    @Test
    public void eachChoiceNamesItsTrackAndAnyOtherPlaysAmitabha() throws Exception {
        for (int prayId = -1; prayId <= 31; prayId++) {
            save("PrayId", prayId);
            // Choices -1, 0 and 31 fall outside 1 to 30 and expect amitabha; choice 4 expects bb5.
            int expected = prayId < 1 || prayId > 30 ? R.raw.amitabha
                    : R.raw.class.getField("bb" + (prayId + 1)).getInt(null);
            assertEquals("PrayId " + prayId, expected, track(open(MainActivity2.class).mp));
        }
    }

    private static void assertGoes(Consumer<MainActivity2> go, Class<? extends Activity> next) {
        MainActivity2 chant = open(MainActivity2.class);
        go.accept(chant);
        assertWentTo(chant, next);
        assertFalse(chant.mp.isPlaying());
    }

    @Test
    public void backButtonBackKeyAndSwipesStopTheChantAndLeave() {
        assertGoes(chant -> click(chant, R.id.goBackPage), MainActivity.class);
        assertGoes(ScreenTestBase::back, MainActivity.class);
        // A right swipe returns to MainActivity, while a left swipe goes on to MainActivity3.
        assertGoes(chant -> swipe(chant, 150, 10), MainActivity.class);
        assertGoes(chant -> swipe(chant, -150, 10), MainActivity3.class);
    }

    @Test
    public void theScreenStaysOnUnlessDcb2IsOff() {
        assertScreenStaysOnUnlessOff(MainActivity2.class, "DCB2");
    }
}
