/*
 * Robolectric tests of the WhatsApp status screen. Its first tab lists .mp4 files from the
 * WhatsApp and WhatsApp Business status folders, a click saves one into
 * AppUtils.RootDirectoryWhatsappShow, and a second tab shows the saved files. Each test starts
 * with both status folders absent and the save folder empty, so that one test's files never show
 * in another. The listed names are read by reflection from the first fragment's
 * statusModelArrayList.
 */
package com.torlera.snaptubealt;

import static com.torlera.snaptubealt.TestSupport.idle;
import static com.torlera.snaptubealt.TestSupport.row;
import static com.torlera.snaptubealt.TestSupport.rows;
import static com.torlera.snaptubealt.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlera.snaptubealt.AppActivities.GalleryAct;
import com.torlera.snaptubealt.AppActivities.WhatsappAct;
import com.torlera.snaptubealt.AppModels.AppWhatsappStatus;
import com.torlera.snaptubealt.AppUtilities.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhatsappTest {
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    private final File business = new File(Environment.getExternalStorageDirectory(), "WhatsApp Business/Media/.Statuses");

    @Before
    public void emptyFolders() {
        // The save folder is emptied too, so the saved list counts only this test's copy.
        TestSupport.clearFolders(statuses, business, AppUtils.RootDirectoryWhatsappShow);
        // Removing the now empty folders lets a test meet the case where one is missing.
        statuses.delete();
        business.delete();
    }

    private static List<String> listed(WhatsappAct activity) {
        Fragment videos = activity.getSupportFragmentManager().getFragments().get(0);
        List<String> names = new ArrayList<>();
        // The field is private to the fragment, hence the reflection; renaming it breaks this
        // lookup only at run time.
        for (AppWhatsappStatus status : ReflectionHelpers.<ArrayList<AppWhatsappStatus>>getField(videos, "statusModelArrayList")) {
            names.add(status.getFilename());
        }
        return names;
    }

    @Test
    public void listsStatusVideosNewestFirstAndSavesOne() throws Exception {
        // Times are in milliseconds. photo.jpg is the newest file in its folder but is not a
        // video, and biz.mp4 is the newest of all.
        write(statuses, "old.mp4", 1000000);
        write(statuses, "new.mp4", 3000000);
        write(statuses, "photo.jpg", 4000000);
        write(business, "biz.mp4", 5000000);
        WhatsappAct activity = Robolectric.buildActivity(WhatsappAct.class).setup().get();
        idle();
        // Files are newest first within the WhatsApp folder, then the Business folder follows. So
        // biz.mp4 comes last despite its later time, and photo.jpg is left out.
        assertEquals("[new.mp4, old.mp4, biz.mp4]", listed(activity).toString());

        View list = GalleryTest.list(activity, 0, R.id.rvFileList);
        // Row 0 is new.mp4; clicking it copies the file under the same name into the save folder.
        row(list, 0).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(AppUtils.RootDirectoryWhatsappShow, "new.mp4").exists());

        View saved = GalleryTest.list(activity, 1, R.id.facebookDownRv);
        // The saved list is refreshed by pulling; it then holds the one copy in a two-column grid
        // with a preview.
        GalleryTest.pullToRefresh(GalleryTest.list(activity, 1, R.id.swipetoref));
        assertEquals(1, rows(saved));
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) saved).getLayoutManager()).getSpanCount());
        assertNotNull(GalleryTest.preview(activity, saved, 0));
        // The gallery screen's list at index 2 shows the same saved file.
        GalleryAct gallery = Robolectric.buildActivity(GalleryAct.class).setup().get();
        idle();
        assertEquals(1, rows(GalleryTest.list(gallery, 2, R.id.rvFileList)));
    }

    @Test
    public void oneMissingFolderStillListsTheOtherAndNoneShowsTheEmptyView() throws Exception {
        WhatsappAct activity = Robolectric.buildActivity(WhatsappAct.class).setup().get();
        // With neither folder present, the empty view shows.
        assertEquals(View.VISIBLE, GalleryTest.list(activity, 0, R.id.nothingView).getVisibility());
        write(business, "biz.mp4", 1000000);
        // A new screen is built, since the listing is read when the screen is set up.
        activity = Robolectric.buildActivity(WhatsappAct.class).setup().get();
        assertEquals("[biz.mp4]", listed(activity).toString());
        assertEquals(View.GONE, GalleryTest.list(activity, 0, R.id.nothingView).getVisibility());
    }
}
