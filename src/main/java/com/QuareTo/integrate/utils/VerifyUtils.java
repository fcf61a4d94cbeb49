package com.QuareTo.integrate.utils;

import java.util.regex.Pattern;

/**
 * Input checks for the login and password screens.
 */
public class VerifyUtils {

    /**
     * Mainland mobile number: 11 digits, "1" then 3-9, e.g. "13812345678".
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Password composition: at least one letter and at least one digit. The length is checked by
     * the callers.
     */
    private static final Pattern PWD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d).+$");

    public static boolean isMobileNumber(String mobile) {
        // Null never matches, and matches() needs the whole string, so spaces or a "+86" prefix
        // fail.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean checkPwd(String pwd) {
        // Null fails; any other characters are allowed beside the required letter and digit.
        return pwd != null && PWD.matcher(pwd).matches();
    }
}
