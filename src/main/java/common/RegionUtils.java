package common;

import java.util.Locale;

/**
 * The device's region, as the country of its locale.
 */
public class RegionUtils {
    public static String getArea() {
        return Locale.getDefault().getCountry();
    }
}
