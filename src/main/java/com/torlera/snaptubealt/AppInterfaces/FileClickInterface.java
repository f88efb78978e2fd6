package com.torlera.snaptubealt.AppInterfaces;

import java.io.File;

/**
 * Callback for a tapped file, giving its list position and the File itself.
 */
public interface FileClickInterface {
    void getPosition(int position, File file);
}
