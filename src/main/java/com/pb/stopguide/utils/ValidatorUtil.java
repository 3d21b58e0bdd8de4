package com.pb.stopguide.utils;

public class ValidatorUtil {

    /**
     * A Chinese mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String text) {
        return text.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String text) {
        return text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
