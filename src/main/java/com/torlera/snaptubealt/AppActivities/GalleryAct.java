/*
 * Builds a tabbed screen from two overridable inputs: a string-array resource for the titles and a
 * fragment array built from those titles. onCreate makes the download folders first, then reads
 * the titles, builds the pages and hands both to a pager adapter that the tab strip follows.
 * Subclasses change the screen by overriding only getTabTitles and getTabFragments.
 */
package com.torlera.snaptubealt.AppActivities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torlera.snaptubealt.AppFragments.AppFacebookDownloaded;
import com.torlera.snaptubealt.AppFragments.AppInstagramDownloads;
import com.torlera.snaptubealt.AppFragments.AppLikeeDownloads;
import com.torlera.snaptubealt.AppFragments.AppWhatsappDownloads;
import com.torlera.snaptubealt.AppUtilities.AppUtils;
import com.torlera.snaptubealt.R;

/**
 * Tabs over the downloaded files of each source. Every tab stays loaded, so each one reloads its
 * folder when the screen resumes.
 */
public class GalleryAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs_act);
        AppUtils.createFileFolder();
        String[] titles = getResources().getStringArray(getTabTitles());
        Fragment[] fragments = getTabFragments(titles);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // With the offscreen limit equal to the page count, the pager never tears down a page once
        // it is created.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The same instances are handed out every time, so fragments[position] and
                // titles[position] stay paired; getPageTitle needs titles to be at least as long
                // as fragments.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    protected int getTabTitles() {
        return R.array.gallery_tabs;
    }

    /**
     * Reads titles[0] to titles[3], so the gallery_tabs array needs at least four entries or this
     * throws ArrayIndexOutOfBoundsException.
     */
    protected Fragment[] getTabFragments(String[] titles) {
        return new Fragment[]{AppInstagramDownloads.newInstance(titles[0]), AppFacebookDownloaded.newInstance(titles[1]),
                AppWhatsappDownloads.newInstance(titles[2]), AppLikeeDownloads.newInstance(titles[3])};
    }
}
