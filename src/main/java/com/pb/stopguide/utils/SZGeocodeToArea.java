/*
 * Maps a numeric area code string to a Suzhou district name from SZ_AREA, with one fixed fallback
 * for a missing code.
 */
package com.pb.stopguide.utils;

/**
 * 苏州逆地址转换区域
 */
public class SZGeocodeToArea {
    // 匹配苏州行政区域
    private static final String SZ_AREA[] = { "苏州市", "苏州市市区", "工业园区", "高新区",
            "吴中区", "相城区", "姑苏区", "吴江区", "昆山市", "常熟市", "太仓市", "张家港市" };

    /**
     * Returns SZ_AREA[0] for null or empty input, the matching entry for a known code, and an
     * empty string for any other number; each case picks its own index, not in array order.
     */
    public static String getArea(String areaCode) {
        String result = "";
        if (areaCode != null && !areaCode.equals("")) {
            // A non-numeric or out-of-int-range string makes Integer.valueOf throw
            // NumberFormatException, which this method does not catch.
            Integer intArea = Integer.valueOf(areaCode);
            switch (intArea) {
            case 320500:
                // 苏州市市区
                result = SZ_AREA[1];
                break;
            case 320501:
                // 苏州市工业园区
                result = SZ_AREA[2];
                break;
            case 320505:
                // 苏州市高新区
                result = SZ_AREA[3];
                break;
            case 320506:
                // 苏州市吴中区
                result = SZ_AREA[4];
                break;
            case 320507:
                // 苏州市相城区
                result = SZ_AREA[5];
                break;
            case 320508:
                // 苏州市姑苏区
                result = SZ_AREA[6];
                break;
            case 320509:
                // 苏州市吴江区
                result = SZ_AREA[7];
                break;
            case 320581:
                // 常熟市
                result = SZ_AREA[9];
                break;
            case 320582:
                // 张家港市
                result = SZ_AREA[11];
                break;
            case 320583:
                // 昆山市
                result = SZ_AREA[8];
                break;
            case 320585:
                // 太仓市
                result = SZ_AREA[10];
                break;

            // Unknown codes leave result as the empty string.
            default:
                break;
            }
        } else {
            result = SZ_AREA[0];
        }
        return result;
    }
}
