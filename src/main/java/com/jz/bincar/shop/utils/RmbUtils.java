/*
 * Turns backend price strings into yuan text with a leading ¥ and exactly two decimals. toDecimal
 * parses the string into a BigDecimal, any arithmetic is done there, and format rounds half-up
 * only at the end. Blank or unparseable input becomes zero instead of throwing, so a bad price
 * shows as ¥0.00.
 */
package com.jz.bincar.shop.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;

import java.math.BigDecimal;

/**
 * Mall money and number text: prices come from the backend as strings and are shown as
 * "¥12.50". Unparseable input counts as 0.
 */
public class RmbUtils {
    private static final String RMB = "¥";

    public static String getRmbString(String price) {
        return RMB + format(toDecimal(price));
    }

    /** Order total: unit price × count + freight. */
    public static String getRmbString(String price, int count, double freight) {
        // Example: price "12.5", count 2, freight 6.0 gives 25.0 + 6.0 = 31.0, shown as ¥31.00.
        // BigDecimal.valueOf uses the double's shortest decimal text, so 0.1 stays 0.1 rather than
        // its binary expansion.
        BigDecimal total = toDecimal(price).multiply(new BigDecimal(count)).add(BigDecimal.valueOf(freight));
        return RMB + format(total);
    }

    /** The price with a line through it (original price). */
    public static SpannableString getRmbStringMiddleLine(String price) {
        SpannableString text = new SpannableString(getRmbString(price));
        // The span runs from index 0 to the full length, so the ¥ sign is struck through too.
        text.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static int getInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Only whole numbers parse here: "3.5" throws and yields 0, and so does any value
            // beyond int range.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double getDouble(String value) {
        return toDecimal(value).doubleValue();
    }

    private static BigDecimal toDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String format(BigDecimal value) {
        // Rounds half-up at two places, so 1.005 becomes 1.01 and 2.004 becomes 2.00.
        // toPlainString keeps very large or tiny values out of exponent notation.
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
