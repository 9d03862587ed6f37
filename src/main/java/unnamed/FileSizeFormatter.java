package unnamed;

import android.os.Build;

public class FileSizeFormatter {

    /**
     * Number and unit of a byte count, e.g. {"12.5", "MB"}.
     */
    public static String[] formatSize(long size) {
        return SizeUnitFormatter.format(size, 1);
    }

    public static String[] formatParts(long size) {
        return formatSize(size);
    }

    /**
     * Number and unit joined, e.g. "12.5MB".
     */
    public static String format(long size) {
        String[] parts = formatSize(size);
        return parts[0] + parts[1];
    }

    public static long parseLong(String text, long defValue) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static int parseInt(String text, int defValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /**
     * Whether the system keeps per-app usage statistics (UsageStatsManager, API 21 on).
     */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
