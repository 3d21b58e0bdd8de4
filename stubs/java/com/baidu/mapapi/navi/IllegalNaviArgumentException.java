// Stand-in for the Baidu Map SDK's IllegalNaviArgumentException: navigation asked without a start or end point.
package com.baidu.mapapi.navi;

public class IllegalNaviArgumentException extends RuntimeException {
    public IllegalNaviArgumentException(String message) {
        super(message);
    }
}
