package utils;

import java.util.Locale;

/**
 * Byte counts for people: B below 1 KB, else KB, MB or GB (1 KB = 1024 B) with one decimal, e.g.
 * 65536 gives "64.0 KB".
 */
public class SizeFormatter {
    private static final String[] UNITS = {"KB", "MB", "GB"};

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, UNITS[unit]);
    }
}
