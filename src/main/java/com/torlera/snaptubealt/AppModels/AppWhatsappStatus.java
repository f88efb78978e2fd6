package com.torlera.snaptubealt.AppModels;

import android.net.Uri;

/**
 * One status file, carrying a display title, the Uri that Glide loads the preview from, the path
 * that the save copy reads, and the file name that the copy is saved under. All four are fixed at
 * construction.
 */
public class AppWhatsappStatus {
    private final String title;
    private final Uri uri;
    private final String path;
    private final String filename;

    public AppWhatsappStatus(String title, Uri uri, String path, String filename) {
        this.title = title;
        this.uri = uri;
        this.path = path;
        this.filename = filename;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public String getFilename() {
        return filename;
    }
}
