package com.torlera.snaptubealt.AppModels.AppStoris;

/**
 * Top object of the full_detail_info answer. Only reel_feed is kept, and getFeedModel returns it.
 */
public class AppFullDetailModel {
    private AppFeedModel reel_feed;

    public AppFeedModel getFeedModel() {
        return reel_feed;
    }
}
