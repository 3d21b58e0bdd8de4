// Stand-in for Umeng share's EmailHandler: e-mail is one of the share chooser's own targets, so there is nothing to add.
package com.umeng.socialize.sso;

public class EmailHandler {
    public void addToSocialSDK() {
    }
}
