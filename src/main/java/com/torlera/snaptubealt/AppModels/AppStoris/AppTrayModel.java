package com.torlera.snaptubealt.AppModels.AppStoris;

/**
 * One tray entry. Only its user is kept, and UserInterface hands the whole entry on when a row is
 * clicked.
 */
public class AppTrayModel {
    private AppUserModel user;

    public AppUserModel getUser() {
        return user;
    }
}
