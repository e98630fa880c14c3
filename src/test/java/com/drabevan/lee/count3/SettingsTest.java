/*
 * Checks MainActivity3: the chant choice saved under PrayId and played by the chant page, the four
 * DCB checkboxes and the two sound groups saved under SRB1 and SRB2. It also checks how a new page
 * shows saved values and how it is left.
 */
package com.drabevan.lee.count3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The settings page, MainActivity3 (JOBS.md 9). */
public class SettingsTest extends ScreenTestBase {

    @Test
    public void theChosenChantIsSavedAndPlayedByTheChantPage() {
        MainActivity3 settings = open(MainActivity3.class);
        ((Spinner) settings.findViewById(R.id.spinner)).setSelection(5);
        idle();
        assertEquals(5, saved("PrayId"));
        assertEquals("你選擇：bb6", ShadowToast.getTextOfLatestToast());
        assertEquals(R.raw.bb6, track(open(MainActivity2.class).mp));
        // The page's onItemSelected, called directly, saves 9 and names bb10, just as position 5
        // named bb6.
        settings.onItemSelected((Spinner) settings.findViewById(R.id.spinner), null, 9, 9);
        assertEquals(9, saved("PrayId"));
        assertEquals("你選擇：bb10", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkBoxesSaveOneOrZero() {
        MainActivity3 settings = open(MainActivity3.class);
        int[] boxes = {R.id.DormancyCB1, R.id.DormancyCB2, R.id.DormancyCB3, R.id.DormancyCB4};
        for (int i = 0; i < boxes.length; i++) {
            // With nothing saved each box starts checked, so the first click saves 0 and the
            // second 1, under DCB1 to DCB4.
            click(settings, boxes[i]);
            assertEquals(0, saved("DCB" + (i + 1)));
            click(settings, boxes[i]);
            assertEquals(1, saved("DCB" + (i + 1)));
        }
    }

    @Test
    public void radioButtonsSaveTheirGroupsSound() {
        MainActivity3 settings = open(MainActivity3.class);
        int[] buttons = {R.id.soundRB1, R.id.soundRB2, R.id.soundRB3, R.id.soundRBa, R.id.soundRBb, R.id.soundRBc};
        // Index i saves i % 3 + 1, under SRB1 for the first three buttons and SRB2 for the rest,
        // so soundRBb at index 4 saves 2.
        for (int i = buttons.length - 1; i >= 0; i--) {
            click(settings, buttons[i]);
            assertEquals(i % 3 + 1, saved(i < 3 ? "SRB1" : "SRB2"));
        }
    }

    @Test
    public void aNewSettingsPageShowsWhatWasSaved() {
        save("PrayId", 7);
        // DCB3 saved as 0 shows unchecked while DCB1, with nothing saved, shows checked; SRB1 3
        // checks soundRB3 and SRB2 2 checks soundRBb.
        save("DCB3", 0);
        save("SRB1", 3);
        save("SRB2", 2);
        MainActivity3 settings = open(MainActivity3.class);
        assertEquals(7, ((Spinner) settings.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertTrue(((CheckBox) settings.findViewById(R.id.DormancyCB1)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.DormancyCB3)).isChecked());
        assertEquals(R.id.soundRB3, ((RadioGroup) settings.findViewById(R.id.RG1)).getCheckedRadioButtonId());
        assertEquals(R.id.soundRBb, ((RadioGroup) settings.findViewById(R.id.RG2)).getCheckedRadioButtonId());
    }

    @Test
    public void backButtonBackKeyAndARightSwipeLeaveButALeftSwipeStays() {
        MainActivity3 settings = open(MainActivity3.class);
        click(settings, R.id.goBackPage);
        assertWentTo(settings, MainActivity.class);
        settings = open(MainActivity3.class);
        back(settings);
        assertWentTo(settings, MainActivity.class);
        settings = open(MainActivity3.class);
        // A right swipe here opens the chant page, while a left swipe starts nothing.
        swipe(settings, 150, 10);
        assertWentTo(settings, MainActivity2.class);
        settings = open(MainActivity3.class);
        swipe(settings, -150, 10);
        assertStays(settings);
    }
}
