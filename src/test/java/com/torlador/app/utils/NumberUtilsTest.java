package com.torlador.app.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.Test;

/** Merchant scores and distances are shown with one decimal, cut off rather than rounded up. */
public class NumberUtilsTest {

    @Test
    public void scoreKeepsOneDecimalRoundedDown() {
        Locale.setDefault(Locale.CHINA);
        assertEquals("4.6", NumberUtils.formatKeepOneNumber(NumberUtils.getFloat("4.68")));
        assertEquals("0.0", NumberUtils.formatKeepOneNumber(NumberUtils.getFloat("not a score")));
    }
}
