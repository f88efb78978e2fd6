package com.torlera.snaptubealt.AppModels.AppStoris;

import java.util.ArrayList;

/**
 * The candidate list of an item's image versions; AppStoriesAdapter shows and downloads entry 0.
 */
public class AppImageVersions {
    private ArrayList<AppMediaUrl> candidates;

    public ArrayList<AppMediaUrl> getCandidates() {
        return candidates;
    }
}
