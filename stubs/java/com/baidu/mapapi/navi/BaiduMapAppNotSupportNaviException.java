// Stand-in for the Baidu Map SDK's BaiduMapAppNotSupportNaviException: no Baidu Map app can take the navigation.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
