package com.lanlelix.tool;

import static org.junit.Assert.assertEquals;

import com.lanlelix.maptool.YDistanceOfTwoPoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The small rules the jobs rest on: distances between two points, and the running totals. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void distanceInKmTakesBothSeparators() {
        String ascii = YDistanceOfTwoPoints.OfTwo("39.9,116.4", "39.9,116.5");
        String wide = YDistanceOfTwoPoints.OfTwo("39.9，116.4", "39.9，116.5");
        assertEquals(ascii, wide);
        assertEquals(8.53, Double.parseDouble(ascii), 0.01);
        assertEquals("0.0", YDistanceOfTwoPoints.OfTwo("30,120", "30,120"));
    }

    @Test
    public void totalsCountOrdersAndRoundMoneyToTwoPlaces() {
        Data.num = "0";
        Data.money = "0";
        Data.addNum();
        Data.addNum();
        Data.addMoney("12.345");
        Data.addMoney("0.1");
        assertEquals("2", Data.num);
        assertEquals("12.45", Data.money);
    }
}
