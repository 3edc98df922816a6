/*
 * Checks mobile numbers: exactly 11 digits, a 1 followed by a digit from 3 to 9, so 13812345678
 * passes.
 */
package gogo.wps.utils;

import java.util.regex.Pattern;

/**
 * Input checks by regular expression.
 */
public class RegexUtils {

    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
