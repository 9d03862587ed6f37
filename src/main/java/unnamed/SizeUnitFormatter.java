package unnamed;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Splits a byte count into a number and its unit (B, KB, MB, GB, TB; steps of 1024).
 */
public class SizeUnitFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * For example 1536 with one decimal gives {"1.5", "KB"}; trailing zeros are dropped, so
     * 1048576 gives {"1", "MB"}. A negative size keeps its sign.
     */
    public static String[] format(long size, int decimals) {
        double value = Math.abs((double) size);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('#');
            }
        }
        DecimalFormat df = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return new String[]{(size < 0 ? "-" : "") + df.format(value), UNITS[unit]};
    }
}
