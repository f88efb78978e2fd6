package com.torlera.snaptubealt.AppModels;

/**
 * The src url of one display resource. It has no setter, so only deserialization fills it.
 */
public class AppDisplaySource {
    private String src;

    public String getSrc() {
        return src;
    }
}
