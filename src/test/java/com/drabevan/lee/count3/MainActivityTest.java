package com.drabevan.lee.count3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The main page (JOBS.md 1-6). */
public class MainActivityTest extends ScreenTestBase {

    @Test
    public void countingByHandIsKeptAfterARestart() {
        MainActivity main = open(MainActivity.class);
        for (int i = 0; i < 3; i++) {
            click(main, R.id.click_btn);
        }
        assertEquals("3", text(main, R.id.showCount));
        assertEquals("3", text(open(MainActivity.class), R.id.showCount));
    }
}
