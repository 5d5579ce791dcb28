// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib, not served by the registry):
// only the members this app calls.
package com.allenliu.versionchecklib.v2.builder;

/** What the update dialog shows and where the new version is downloaded from. */
public class UIData {
    private String downloadUrl;
    private String title;
    private String content;

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
