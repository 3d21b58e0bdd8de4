// Stand-in for Umeng share's SmsHandler: adds the SMS platform.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class SmsHandler {
    public void addToSocialSDK() {
        SocializeConfig.ADDED_PLATFORMS.add(SHARE_MEDIA.SMS);
    }
}
