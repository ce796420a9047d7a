package com.lanlelix;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android's Geocoder for tests: every point lies at the one place a test names, since the map
 * stand-ins make their own Geocoder. Use with @Config(shadows = PlacesShadow.class).
 */
@Implements(Geocoder.class)
public class PlacesShadow {
    public static String place = "北京市朝阳区建国路88号";

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, place);
        address.setLocality("北京市");
        address.setSubLocality("朝阳区");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        List<Address> list = new ArrayList<>();
        list.add(address);
        return list;
    }
}
