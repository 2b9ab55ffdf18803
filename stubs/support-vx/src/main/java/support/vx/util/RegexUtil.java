package support.vx.util;

import java.util.regex.Pattern;

/**
 * Stand-in for the framework library's format checks.
 */
public class RegexUtil {
    private static final Pattern CHINESE_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 11 digits starting with 13 to 19.
     */
    public static boolean isChineseMobilePhoneNumber(String text) {
        return text != null && CHINESE_MOBILE.matcher(text).matches();
    }
}
