/*
 * Reuses GalleryAct's tab setup and replaces only the title array and the two pages. The pages are
 * built with no-arg constructors, so the whatsapp_tabs titles are shown on the tabs but not passed
 * into the fragments.
 */
package com.torlera.snaptubealt.AppActivities;

import androidx.fragment.app.Fragment;

import com.torlera.snaptubealt.AppFragments.AppWhatsappFragments;
import com.torlera.snaptubealt.AppFragments.AppWhatsappVideos;
import com.torlera.snaptubealt.R;

/**
 * WhatsApp status screen: the status videos, and the statuses saved from them.
 */
public class WhatsappAct extends GalleryAct {

    @Override
    protected int getTabTitles() {
        return R.array.whatsapp_tabs;
    }

    @Override
    protected Fragment[] getTabFragments(String[] titles) {
        return new Fragment[]{new AppWhatsappVideos(), new AppWhatsappFragments()};
    }
}
