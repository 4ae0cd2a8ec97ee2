/*
 * Shortens an int count into a compact label, choosing one of five shared patterns by its size.
 * All patterns print '.' as the decimal separator whatever the locale.
 */
package app.imaging;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public abstract class CountFormatter {

    /**
     * The million pattern divides by 1,000,000 and keeps up to two decimals, dropping trailing
     * zeros: 2,345,678 gives 2.35M and 2,000,000 gives 2M.
     */
    private static final DecimalFormat millionFormat = new DecimalFormat("#.##M");
    private static final DecimalFormat hundredThousandFormat = new DecimalFormat("#K");
    private static final DecimalFormat tenThousandFormat = new DecimalFormat("#.#K");
    private static final DecimalFormat thousandFormat = new DecimalFormat("#.##K");
    private static final DecimalFormat plainFormat = new DecimalFormat("#");
    private static final BigInteger zero = new BigInteger("0");
    private static final BigInteger hundred = new BigInteger("100");
    private static final BigInteger thousand = new BigInteger("1000");

    static {
        // Only the decimal separator is replaced; the other symbols still come from the default
        // locale.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        millionFormat.setDecimalFormatSymbols(otherSymbols);
        hundredThousandFormat.setDecimalFormatSymbols(otherSymbols);
        tenThousandFormat.setDecimalFormatSymbols(otherSymbols);
        thousandFormat.setDecimalFormatSymbols(otherSymbols);
        plainFormat.setDecimalFormatSymbols(otherSymbols);
    }

    public static String format(int count) {
        if (count >= 1_000_000) {
            return millionFormat.format(count / 1_000_000d);
        }
        // From 100,000 up no decimals are shown (123,456 gives 123K). From 10,000 one decimal is
        // shown (12,345 gives 12.3K), and from 1,000 two (1,234 gives 1.23K).
        if (count >= 100_000) {
            return hundredThousandFormat.format(count / 1000d);
        }
        if (count >= 10_000) {
            return tenThousandFormat.format(count / 1000d);
        }
        if (count >= 1000) {
            return thousandFormat.format(count / 1000d);
        }
        return plainFormat.format(count);
    }
}
