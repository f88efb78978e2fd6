/*
 * Robolectric tests that fill the four download folders with files, open GalleryAct, and check the
 * tabs, rows, badges, icons, empty view and reloads. They then drive the file preview dialog
 * through play, share, WhatsApp share and a cancelled and then confirmed delete. Helpers reach
 * each tab's views through the fragment manager by page index and trigger clicks and refreshes
 * directly, and idle is called after each step that queues work. A @Before hook empties the
 * folders, so every test sees only the files it wrote.
 */
package com.torlera.snaptubealt;

import static com.torlera.snaptubealt.TestSupport.idle;
import static com.torlera.snaptubealt.TestSupport.row;
import static com.torlera.snaptubealt.TestSupport.rows;
import static com.torlera.snaptubealt.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.torlera.snaptubealt.AppActivities.GalleryAct;
import com.torlera.snaptubealt.AppUtilities.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void emptyFolders() {
        // AppUtils fixed its folders in the first test of this JVM; Robolectric gives each test a
        // new external storage, which FileProvider reads: point it back at the folders' one.
        ShadowEnvironment.setExternalStorageDirectory(AppUtils.RootDirectoryInstaShow.getParentFile().getParentFile().toPath());
        // Files left by an earlier test would otherwise add rows and throw off the counts.
        TestSupport.clearFolders(AppUtils.RootDirectoryInstaShow, AppUtils.RootDirectoryFacebookShow,
                AppUtils.RootDirectoryWhatsappShow, AppUtils.RootDirectoryLikeeShow);
    }

    static View list(androidx.fragment.app.FragmentActivity activity, int tab, int id) {
        // The tab index is used directly as the fragment index, which relies on the pages having
        // been added in tab order.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(id);
    }

    /**
     * Calls the listener taken from the layout's private mListener field, skipping the swipe
     * gesture; it throws if that field is not found under this name.
     */
    static void pullToRefresh(View swipeRefreshLayout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipeRefreshLayout, "mListener")).onRefresh();
    }

    /** Taps a file's row and returns the preview dialog that opens over the blurred screen. */
    static Dialog preview(android.app.Activity activity, View list, int position) {
        row(list, position).performClick();
        idle();
        Dialog dialog = shownPreview(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The blur layer must sit on top of the screen, as the last child of the decor view.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof ImageView);
        return dialog;
    }

    static Dialog shownPreview(android.app.Activity activity) {
        // The preview lives in the framework fragment manager under the tag "blur", not in the
        // support manager that holds the tabs.
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag("blur")).getDialog();
    }

    @Test
    public void tabsListEachSourceWithBadgeIconAndEmptyViewAndReload() throws Exception {
        write(AppUtils.RootDirectoryInstaShow, "photo.png", 1000);
        write(AppUtils.RootDirectoryInstaShow, "clip.mp4", 2000);
        write(AppUtils.RootDirectoryFacebookShow, "fb.png", 1000);
        write(AppUtils.RootDirectoryWhatsappShow, "wa.mp4", 1000);
        AppUtils.RootDirectoryLikeeShow.mkdirs();
        // setup runs create, start and resume, so every page is built and its list filled before
        // the checks.
        ActivityController<GalleryAct> controller = Robolectric.buildActivity(GalleryAct.class).setup();
        GalleryAct activity = controller.get();
        idle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // Tab titles come from gallery_tabs, and the fourth is expected to read "Likee".
        assertEquals("Likee", tabs.getTabAt(3).getText());

        View insta = list(activity, 0, R.id.rvFileList);
        assertEquals(2, rows(insta));
        int badges = 0;
        for (int i = 0; i < 2; i++) {
            // One .mp4 and one .png are in the Instagram folder, so exactly one row should show
            // the play badge.
            badges += row(insta, i).findViewById(R.id.ivPlay).getVisibility() == View.VISIBLE ? 1 : 0;
            // Every row in a tab shows that tab's source icon, which is compared by resource id.
            assertEquals(R.drawable.ic_instagram, icon(row(insta, i)));
        }
        assertEquals(1, badges);
        assertEquals(R.drawable.ic_facebook, icon(row(list(activity, 1, R.id.rvFileList), 0)));
        assertEquals(R.drawable.ic_whatsapp, icon(row(list(activity, 2, R.id.rvFileList), 0)));
        View likee = list(activity, 3, R.id.rvFileList);
        assertEquals(0, rows(likee));
        // An empty folder leaves the list with no rows and shows nothingView.
        assertEquals(View.VISIBLE, list(activity, 3, R.id.nothingView).getVisibility());

        write(AppUtils.RootDirectoryLikeeShow, "lk.png", 1000);
        // Pausing and resuming makes each page read its folder again, so the new Likee file shows
        // and the empty view hides.
        controller.pause().resume();
        assertEquals(1, rows(list(activity, 3, R.id.rvFileList)));
        assertEquals(View.GONE, list(activity, 3, R.id.nothingView).getVisibility());
        write(AppUtils.RootDirectoryFacebookShow, "fb2.png", 1000);
        // Triggering the refresh listener makes the Facebook tab read its folder again and pick up
        // fb2.png, for a count of 2.
        pullToRefresh(list(activity, 1, R.id.swiperefresh));
        assertEquals(2, rows(list(activity, 1, R.id.rvFileList)));
    }

    static int icon(View row) {
        // getCreatedFromResId gives the drawable resource the icon was set from, so icons are
        // compared by id.
        return shadowOf(((ImageView) row.findViewById(R.id.fileProviderImage)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void previewPlaysSharesAndDeletesAfterConfirmation() throws Exception {
        File clip = write(AppUtils.RootDirectoryInstaShow, "clip.mp4", 1000);
        // The same name sits in a second folder so the test can show below that one delete removes
        // both copies.
        File copy = write(AppUtils.RootDirectoryWhatsappShow, "clip.mp4", 1000);
        write(AppUtils.RootDirectoryFacebookShow, "fb.png", 1000);
        ActivityController<GalleryAct> controller = Robolectric.buildActivity(GalleryAct.class).setup();
        idle();

        preview(controller.get(), list(controller.get(), 1, R.id.rvFileList), 0);
        // Recreating the activity while the preview is open checks that the dialog is restored
        // with the new activity.
        GalleryAct activity = controller.recreate().get();
        idle();
        // Looked up again because recreate built a new activity and fragment manager.
        Dialog dialog = shownPreview(activity);
        assertTrue(dialog.isShowing());
        // The Facebook file is an image, so its preview has no play button.
        assertEquals(View.GONE, dialog.findViewById(R.id.play_btn).getVisibility());
        dialog.findViewById(R.id.share).performClick();
        // The chooser intent carries the send intent in EXTRA_INTENT, and the mime type is read
        // from that inner intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        dialog.findViewById(R.id.dismiss).performClick();
        idle();
        assertFalse(dialog.isShowing());

        View insta = list(activity, 0, R.id.rvFileList);
        dialog = preview(activity, insta, 0);
        dialog.findViewById(R.id.play_btn).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " content video/*", view.getAction() + " " + view.getData().getScheme() + " " + view.getType());
        // The read grant is required, or the player could not open the content Uri.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        dialog.findViewById(R.id.share).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        dialog.findViewById(R.id.share_via_whats).performClick();
        send = shadowOf(activity).getNextStartedActivity();
        // The WhatsApp share goes straight to that package with ACTION_SEND, without a chooser.
        assertEquals("com.whatsapp " + Intent.ACTION_SEND + " video/*", send.getPackage() + " " + send.getAction() + " " + send.getType());

        dialog.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(clip.exists());
        dialog.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removes clip.mp4 from both the Instagram and WhatsApp folders, closes the
        // preview and empties the Instagram list.
        assertFalse(clip.exists() || copy.exists());
        assertFalse(dialog.isShowing());
        assertEquals(0, rows(insta));
    }
}
