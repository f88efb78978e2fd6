package com.torlera.snaptubealt.AppInterfaces;

import com.torlera.snaptubealt.AppModels.AppStoris.AppTrayModel;

/**
 * Callback for a tapped story user, giving the row position and that user's tray entry.
 */
public interface UserInterface {
    void userListClick(int position, AppTrayModel appTrayModel);
}
