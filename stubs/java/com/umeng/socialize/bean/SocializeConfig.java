// Stand-in for Umeng share's SocializeConfig: takes the share settings; Android's share chooser offers every target anyway.
package com.umeng.socialize.bean;

public class SocializeConfig {
    public void setShareSms(boolean shareSms) {
    }

    public void setShareMail(boolean shareMail) {
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
    }

    public void setPlatformOrder(SHARE_MEDIA... platformOrder) {
    }
}
