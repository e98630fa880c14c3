package com.drabevan.lee.count3;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void giveMedia() throws Exception {
        Host.giveMediaInfo(RuntimeEnvironment.getApplication());
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void countingByHandIsKeptAfterARestart() {
        MainActivity main = open();
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.click_btn).performClick();
        }
        assertEquals("3", text(main, R.id.showCount));
        assertEquals("3", text(open(), R.id.showCount));
    }
}
