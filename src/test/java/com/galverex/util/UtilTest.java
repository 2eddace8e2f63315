/*
 * Checks three static helpers against fixed expectations. DateTimeUtil.timeLogic turns a
 * "yyyy-MM-dd HH:mm:ss" timestamp into a relative label. Common.isNumeric accepts only plain
 * unsigned decimals. DateFormatUtil.addDate moves a date by whole days across month ends.
 */
package com.galverex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilTest {

    /**
     * The timestamp is built from the current clock, so each case lies a set number of seconds in
     * the past.
     */
    private static String ago(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void timeLogicNamesEachRange() {
        assertEquals("刚刚", DateTimeUtil.timeLogic(ago(30)));
        // The extra 10 seconds keep each case clear of its range boundary, even though the clock
        // moves on between ago and timeLogic.
        assertEquals("5分钟前", DateTimeUtil.timeLogic(ago(5 * 60 + 10)));
        assertEquals("3小时前", DateTimeUtil.timeLogic(ago(3 * 3600 + 10)));
        assertEquals("2天前", DateTimeUtil.timeLogic(ago(2 * 86400 + 10)));
        // From 40 days on, the label is the date itself, which is the first ten characters of the
        // timestamp.
        assertEquals(ago(40 * 86400).substring(0, 10), DateTimeUtil.timeLogic(ago(40 * 86400)));
        // Input that is not a timestamp comes back as given.
        assertEquals("昨天", DateTimeUtil.timeLogic("昨天"));
    }

    @Test
    public void isNumericTakesPrices() {
        assertTrue(Common.isNumeric("12"));
        assertTrue(Common.isNumeric("12.50"));
        // A trailing dot, a sign, a letter and the empty string each fail.
        assertFalse(Common.isNumeric("12."));
        assertFalse(Common.isNumeric("-1"));
        assertFalse(Common.isNumeric("1a"));
        assertFalse(Common.isNumeric(""));
    }

    @Test
    public void addDateCrossesMonthEnd() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // Adding 2 days to 2024-01-30 rolls into February. Subtracting 1 day from 2024-03-01 lands
        // on the 29th because 2024 is a leap year.
        assertEquals("2024-02-01", f.format(DateFormatUtil.addDate(f.parse("2024-01-30"), 2)));
        assertEquals("2024-02-29", f.format(DateFormatUtil.addDate(f.parse("2024-03-01"), -1)));
    }
}
