package com.torlera.snaptubealt.AppModels.AppStoris;

import java.util.ArrayList;

/**
 * Top object of the reels tray answer: a list of tray entries, each carrying one user.
 */
public class AppStoryModel {
    private ArrayList<AppTrayModel> tray;

    public ArrayList<AppTrayModel> getTray() {
        return tray;
    }
}
