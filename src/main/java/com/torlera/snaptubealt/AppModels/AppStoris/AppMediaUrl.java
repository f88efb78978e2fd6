package com.torlera.snaptubealt.AppModels.AppStoris;

/**
 * One url, used for both video versions and image candidates.
 */
public class AppMediaUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}
