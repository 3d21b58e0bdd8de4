// Stand-in for Umeng share's EmailHandler: adds the e-mail platform.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class EmailHandler {
    public void addToSocialSDK() {
        SocializeConfig.ADDED_PLATFORMS.add(SHARE_MEDIA.EMAIL);
    }
}
