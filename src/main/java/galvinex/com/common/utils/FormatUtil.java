/*
 * Formats a byte count with a binary-scaled unit: 1536 becomes "1.5 kB" and 500 becomes "500 B".
 */
package galvinex.com.common.utils;

public class FormatUtil {
    public static String toNumInUnits(long value) {
        int i = 0;
        for (; value > 1024 * 1024; i++) {
            value >>= 10;
        }
        if (value >= 1024)
            i++;
        else
            return value + " B";
        return String.format("%.1f %cB", value / 1024f, " kMGTPE".charAt(i));
    }
}
