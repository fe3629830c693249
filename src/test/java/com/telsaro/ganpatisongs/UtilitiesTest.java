package com.telsaro.ganpatisongs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

    Utilities utils = new Utilities();

    @Test
    public void timerShowsHoursOnlyWhenThereAreAny() {
        assertEquals("0:05", utils.milliSecondsToTimer(5999));
        assertEquals("59:59", utils.milliSecondsToTimer(3599000));
        assertEquals("1:02:05", utils.milliSecondsToTimer(3725000));
    }

    @Test
    public void progressIsZeroWhileTotalIsUnknownAndConvertsBack() {
        assertEquals(0, utils.getProgressPercentage(1000, 0));
        assertEquals(25, utils.getProgressPercentage(15000, 60000));
        // Ten hours at 90%: progress times total is past an int.
        assertEquals(32400000, utils.progressToTimer(90, 36000000));
    }
}
