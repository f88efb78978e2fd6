package com.torlera.snaptubealt.AppModels.AppStoris;

import java.util.ArrayList;

/**
 * The items list of a user's reel feed, with one entry per story item.
 */
public class AppFeedModel {
    private ArrayList<AppItemModel> items;

    public ArrayList<AppItemModel> getItems() {
        return items;
    }
}
