package com.torlera.snaptubealt.AppModels;

/**
 * The graphql object of a post answer, which wraps that post's shortcode media.
 */
public class AppGraphql {
    private AppShortcodeMedia shortcode_media;

    public AppShortcodeMedia getShortcode_media() {
        return shortcode_media;
    }
}
