/*
 * Checks three helpers: distance strings from YDistanceOfTwoPoints.OfTwo, the order-count and
 * money totals that Data keeps as strings, and the conversions TimeUtils and DzhHelper make
 * between second timestamps and date text.
 */
package com.lanlelix.tool;

import static org.junit.Assert.assertEquals;

import com.lanlelix.maptool.YDistanceOfTwoPoints;
import com.lanlelix.utils.DzhHelper;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The small rules the screens rest on: distances between two points, the running totals, and times. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void distanceInKmTakesBothSeparators() {
        // The same pair written with a full-width comma must give the identical string.
        String ascii = YDistanceOfTwoPoints.OfTwo("39.9,116.4", "39.9,116.5");
        String wide = YDistanceOfTwoPoints.OfTwo("39.9，116.4", "39.9，116.5");
        assertEquals(ascii, wide);
        // A tenth of a degree of longitude at latitude 39.9 is about 111.2 km × cos 39.9° × 0.1,
        // which is near 8.53 km. The tolerance is 0.01.
        assertEquals(8.53, Double.parseDouble(ascii), 0.01);
        // Identical points give exactly "0.0".
        assertEquals("0.0", YDistanceOfTwoPoints.OfTwo("30,120", "30,120"));
    }

    @Test
    public void totalsCountOrdersAndRoundMoneyToTwoPlaces() {
        // Data's totals are static strings, so both are set to "0" to give a known start.
        Data.num = "0";
        Data.money = "0";
        Data.addNum();
        Data.addNum();
        Data.addMoney("12.345");
        Data.addMoney("0.1");
        assertEquals("2", Data.num);
        // 12.345 + 0.1 = 12.445 is expected to show as 12.45. Rounding each addition half-up
        // (12.35 + 0.10) gives the same result, so either method passes.
        assertEquals("12.45", Data.money);
    }

    @Test
    public void secondTimestampsConvertToDatesAndBack() {
        TimeZone zone = TimeZone.getDefault();
        // 1500000000 falls at 02:40 UTC. Pinning the default zone to GMT+8 turns that into the
        // expected 10:40, and the finally block restores the old zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            assertEquals("2017-07-14 10:40:00", TimeUtils.toDate("1500000000"));
            assertEquals("2017-07-14", TimeUtils.toDateShort("1500000000"));
            assertEquals("07-14 10:40", DzhHelper.TimeStamp2Date("1500000000", "MM-dd HH:mm"));
            // a stamp in milliseconds, or with a decimal point, is cut to its first ten digits
            assertEquals("2017-07-14 10:40:00", TimeUtils.cutString("1500000000.123"));
            // The thirteen digits are cut to their first ten, which drops the millisecond part
            // 999.
            assertEquals("10:40", TimeUtils.cutString("1500000000999", "HH:mm"));
            assertEquals("1500000000", TimeUtils.date2TimeStamp("2017-07-14 10:40:00", "yyyy-MM-dd HH:mm:ss"));
            // Text that does not parse gives "" instead of throwing.
            assertEquals("", TimeUtils.date2TimeStamp("not a date", "yyyy-MM-dd"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
