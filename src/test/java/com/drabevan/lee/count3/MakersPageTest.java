/*
 * Opens MainActivity5 as a user does, from the main page's menu, by building it from the intent
 * the main page started. It then checks that the page shows the maker's label and the version. It
 * also checks that the button and the back key both return to the main page.
 */
package com.drabevan.lee.count3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The maker's page, MainActivity5 (JOBS.md 16). */
public class MakersPageTest extends ScreenTestBase {

    private static MainActivity5 openFromTheMainPage() {
        MainActivity main = open(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.DrabeVanPage);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity5.class, intent).setup().get();
    }

    @Test
    public void showsTheMakerAndTheVersion() {
        MainActivity5 maker = openFromTheMainPage();
        assertTrue(labelled(maker, R.string.maker_name).isShown());
        // The expected text is the build's version name.
        assertEquals("1.34", text(maker, R.id.version));
    }

    @Test
    public void backButtonAndBackKeyReturnToTheMainPage() {
        MainActivity5 maker = openFromTheMainPage();
        click(maker, R.id.goBackPage);
        assertWentTo(maker, MainActivity.class);
        maker = openFromTheMainPage();
        back(maker);
        assertWentTo(maker, MainActivity.class);
    }
}
