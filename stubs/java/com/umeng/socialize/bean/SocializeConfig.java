// Stand-in for Umeng share's SocializeConfig: holds share settings, and the platforms whose handlers were added.
package com.umeng.socialize.bean;

import java.util.EnumSet;
import java.util.Set;

public class SocializeConfig {
    /** Filled by the handlers' addToSocialSDK(). */
    public static final Set<SHARE_MEDIA> ADDED_PLATFORMS = EnumSet.noneOf(SHARE_MEDIA.class);

    private boolean shareSms, shareMail;
    private SHARE_MEDIA[] platforms, platformOrder;

    public void setShareSms(boolean shareSms) {
        this.shareSms = shareSms;
    }

    public void setShareMail(boolean shareMail) {
        this.shareMail = shareMail;
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
    }

    public void setPlatformOrder(SHARE_MEDIA... platformOrder) {
        this.platformOrder = platformOrder;
    }
}
