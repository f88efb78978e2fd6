package com.torlera.snaptubealt.AppModels;

/**
 * One edge of a sidecar list, holding the media node it points to.
 */
public class AppEdges {
    private AppShortcodeMedia node;

    public AppShortcodeMedia getNode() {
        return node;
    }
}
