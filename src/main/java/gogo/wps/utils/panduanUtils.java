/*
 * Validators for names, 18-character ID numbers and mobile numbers; the phone check delegates to
 * RegexUtils.
 */
package gogo.wps.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 判断: Chinese name, 18-digit resident ID number, mainland mobile number.
 */
public class panduanUtils {

    /**
     * One or more CJK characters, optionally in several parts joined by middle dots; isName also
     * bounds the whole length to 2 to 15 characters.
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");
    private static final Pattern ID18 = Pattern.compile("^[1-9]\\d{16}[0-9Xx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isName(String name) {
        return name != null && name.length() >= 2 && name.length() <= 15 && NAME.matcher(name).matches();
    }

    /**
     * 18 characters, a real birth date (yyyyMMdd at 7-14, not before 1900 nor in the future) and the
     * ISO 7064 MOD 11-2 check character.
     */
    public static boolean IDCardValidate(String id) throws ParseException {
        if (id == null || !ID18.matcher(id).matches()) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // With lenient parsing off, an impossible date such as month 02 day 30 fails to parse
        // instead of rolling into March.
        f.setLenient(false);
        Date birth;
        try {
            birth = f.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        if (Integer.parseInt(id.substring(6, 10)) < 1900 || birth.after(new Date())) return false;
        int sum = 0;
        // Weighted sum of the first 17 digits; sum % 11 indexes CHECK_CODES, so a remainder of 2
        // requires X as the last character, accepted in either case.
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * WEIGHTS[i];
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }

    public static boolean checkPhone(String phone) {
        return RegexUtils.isMobileExact(phone);
    }
}
