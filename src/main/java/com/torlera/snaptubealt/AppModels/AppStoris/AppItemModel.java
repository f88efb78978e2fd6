package com.torlera.snaptubealt.AppModels.AppStoris;

import java.util.ArrayList;

/**
 * One story item as the stories adapter reads it: media_type picks between video_versions and
 * image_versions2, and only the first entry of either is used. Fields absent from the JSON stay
 * null, or 0 for media_type.
 */
public class AppItemModel {
    private int media_type;
    private AppImageVersions image_versions2;
    private ArrayList<AppMediaUrl> video_versions;

    public int getMedia_type() {
        return media_type;
    }

    public AppImageVersions getImage_versions2() {
        return image_versions2;
    }

    public ArrayList<AppMediaUrl> getVideo_versions() {
        return video_versions;
    }
}
