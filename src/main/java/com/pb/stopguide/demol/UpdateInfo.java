package com.pb.stopguide.demol;

/**
 * Update check answer: the release notes and the APK address.
 */
public class UpdateInfo {

    private String content;
    private String apkUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
