// Stand-in for Umeng share's SmsHandler: SMS is one of the share chooser's own targets, so there is nothing to add.
package com.umeng.socialize.sso;

public class SmsHandler {
    public void addToSocialSDK() {
    }
}
