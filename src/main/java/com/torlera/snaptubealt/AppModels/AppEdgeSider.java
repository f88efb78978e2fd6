package com.torlera.snaptubealt.AppModels;

import java.util.ArrayList;

/**
 * Holds the edges list of a sidecar; the field name edges, not the getter name, matches the data.
 */
public class AppEdgeSider {
    private ArrayList<AppEdges> edges;

    public ArrayList<AppEdges> getAppEdges() {
        return edges;
    }
}
