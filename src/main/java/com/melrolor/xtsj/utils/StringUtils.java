package com.melrolor.xtsj.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Matches a literal backslash, a u and four hex digits, and captures the digits.
     */
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 密码须同时含有字母和数字，且只由字母和数字组成（长度由调用处检查）
     */
    public static boolean isRightPwd(String pwd) {
        // The two lookaheads require at least one digit and one letter, and the class allows
        // nothing else. So abc123 passes, while abc, 123 and abc_123 fail; null gives false.
        return pwd != null && pwd.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$");
    }

    /**
     * 分转元，如 toFloat(12345, 100) 得 "123.45"
     */
    public static String toFloat(int value, int divisor) {
        // Rounds half up to two places, so 5 over 100 gives 0.05. A divisor of zero throws
        // ArithmeticException.
        return new BigDecimal(value).divide(new BigDecimal(divisor), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 把 \\uXXXX 转义还原成汉字
     */
    public static String unicodeToChinese(String str) {
        if (str == null) {
            return null;
        }
        Matcher matcher = UNICODE.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // Each escape becomes one char. quoteReplacement stops a decoded backslash or dollar
            // sign from being read as a group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(
                    String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
