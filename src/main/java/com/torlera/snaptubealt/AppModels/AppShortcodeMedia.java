package com.torlera.snaptubealt.AppModels;

import java.util.ArrayList;

/**
 * One post's media: a video flag with its url, display resources for images, and an optional list
 * of child media. Children reach this same type through edges, so each child is read with these
 * fields.
 */
public class AppShortcodeMedia {
    private boolean is_video;
    private String video_url;
    private ArrayList<AppDisplaySource> display_resources;
    private AppEdgeSider edge_sidecar_to_children;

    public boolean isIs_video() {
        return is_video;
    }

    public String getVideo_url() {
        return video_url;
    }

    public ArrayList<AppDisplaySource> getDisplay_resources() {
        return display_resources;
    }

    public AppEdgeSider getEdge_sidecar_to_children() {
        return edge_sidecar_to_children;
    }
}
