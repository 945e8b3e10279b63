/*
 * Holds one ad entry: a server URL, a local file path and a link target. Both constructors fill
 * only the local side and leave url null.
 */
package com.evrebex.portal.data.app.ad.domain;

/**
 * 广告项: an ad image, where the server offers it (url) or where it is kept (filePath), and the
 * page it links to.
 */
public class AdItem {

    private String url;

    private String linkPath;

    /**
     * The field is transient, so serializing the item leaves out the local path.
     */
    private transient String filePath;

    public AdItem(String filePath) {
        this.filePath = filePath;
    }

    public AdItem(String filePath, String linkPath) {
        this.filePath = filePath;
        this.linkPath = linkPath;
    }

    public String getUrl() {
        return url;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public String getFilePath() {
        return filePath;
    }
}
