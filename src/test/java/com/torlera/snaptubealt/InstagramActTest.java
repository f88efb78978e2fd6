/*
 * Robolectric tests of the Instagram download screen. Each test types a link into etText and
 * clicks loginBtn1, then either waits until the shadow DownloadManager has recorded the expected
 * requests or checks the toast shown instead. Requests go to the local HTTPS server on port 443,
 * so it must accept connections before any test runs. Other tests check how the field is filled
 * from the clipboard or the CopyIntent extra, and what setLocale changes. Each test builds its own
 * screen, and its download list starts empty, since the counts it awaits start at one.
 */
package com.torlera.snaptubealt;

import static com.torlera.snaptubealt.TestSupport.await;
import static com.torlera.snaptubealt.TestSupport.downloads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;


import com.torlera.snaptubealt.AppActivities.InstagramAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InstagramActTest {
    /**
     * Prefix of every media URL the screen is expected to hand to DownloadManager; the post code
     * and file follow, as in Bphoto/photo.png.
     */
    private static final String MEDIA = "https://www.instagram.com/media/posts/";
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.awaitServer();
    }

    /**
     * Fills etText and clicks loginBtn1, which starts a download of whatever the field holds.
     * Callers must wait for the result, since replies come on other threads.
     */
    private static void clickDownload(InstagramAct activity, String link) {
        ((TextView) activity.findViewById(R.id.etText)).setText(link);
        activity.findViewById(R.id.loginBtn1).performClick();
    }

    /**
     * Current text of etText, used to see what the screen pasted or cleared.
     */
    private static String field(InstagramAct activity) {
        return ((TextView) activity.findViewById(R.id.etText)).getText().toString();
    }

    @Test
    public void downloadsPhotoVideoAndEveryCarouselChildFromOneScreen() throws Exception {
        InstagramAct activity = Robolectric.buildActivity(InstagramAct.class).setup().get();
        clickDownload(activity, "https://www.instagram.com/p/Bphoto/?utm_source=ig_web_copy_link");
        // Waiting for each count before the next click fixes the order of requests that the list
        // below checks. The carousel adds three, taking the count from 2 to 5.
        await(() -> downloads().size() == 1);
        clickDownload(activity, "https://www.instagram.com/p/Cvideo/?utm_source=ig_web_copy_link");
        await(() -> downloads().size() == 2);
        clickDownload(activity, "https://www.instagram.com/p/Dcarousel/?utm_source=ig_web_copy_link");
        await(() -> downloads().size() == 5);
        // Each entry is the media URL, with the utm_source query of the typed link gone, then the
        // path below the Download folder.
        assertEquals(Arrays.asList(
                MEDIA + "Bphoto/photo.png -> Instagram/photo.png",
                MEDIA + "Cvideo/video.mp4 -> Instagram/video.mp4",
                MEDIA + "Dcarousel/c1.png -> Instagram/c1.png",
                MEDIA + "Dcarousel/c2.mp4 -> Instagram/c2.mp4",
                MEDIA + "Dcarousel/c3.png -> Instagram/c3.png"), downloads());
        // After the downloads the field is left empty.
        assertEquals("", field(activity));
    }

    @Test
    public void refusesBadLinksAndNoNetworkWithoutARequest() throws Exception {
        InstagramAct activity = Robolectric.buildActivity(InstagramAct.class).setup().get();
        // Each pair is the typed text and the toast it must give: empty text, text that is no URL,
        // and a URL of another host.
        String[][] cases = {
                {"", "Enter a URL"},
                {"instagram link", "Enter a valid Instagram URL"},
                {"https://www.example.com/p/Bphoto/", "Enter a valid Instagram URL"}};
        for (String[] c : cases) {
            clickDownload(activity, c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // With no active network the screen must refuse even a valid link with a toast.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickDownload(activity, "https://www.instagram.com/p/Bphoto/");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Running queued work first makes the empty list mean that no request was made, not that
        // one had yet to arrive.
        TestSupport.idle();
        assertTrue(downloads().isEmpty());
    }

    @Test
    public void unknownPostGivesAToast() throws Exception {
        InstagramAct activity = Robolectric.buildActivity(InstagramAct.class).setup().get();
        clickDownload(activity, "https://www.instagram.com/p/Unknown/?utm_source=ig_web_copy_link");
        // String.valueOf turns the null given before any toast into "null", so startsWith can be
        // polled without throwing.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 404"));
        assertTrue(downloads().isEmpty());
    }

    @Test
    public void pastesInstagramLinksFromClipboardAndExtraOnly() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Set before setup, so the screen pastes it while starting; the igshid query is kept as
        // typed.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://www.instagram.com/p/Bphoto/?igshid=1"));
        ActivityController<InstagramAct> controller = Robolectric.buildActivity(InstagramAct.class).setup();
        assertEquals("https://www.instagram.com/p/Bphoto/?igshid=1", field(controller.get()));

        clipboard.setPrimaryClip(ClipData.newPlainText("", "just some text"));
        // Pasting text that is not an Instagram link replaces the earlier link with an empty
        // field.
        controller.get().findViewById(R.id.tvPaste).performClick();
        assertEquals("", field(controller.get()));

        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://www.instagram.com/p/Cvideo/"));
        // Pausing and resuming makes the screen read the clipboard again.
        controller.pause().resume();
        assertEquals("https://www.instagram.com/p/Cvideo/", field(controller.get()));

        // The extra wins over the clipboard, which still holds the Cvideo link.
        Intent intent = new Intent(context, InstagramAct.class).putExtra("CopyIntent", "https://www.instagram.com/p/Dcarousel/");
        assertEquals("https://www.instagram.com/p/Dcarousel/", field(Robolectric.buildActivity(InstagramAct.class, intent).setup().get()));
        // A non-Instagram extra leaves the field empty, and the valid link still on the clipboard
        // does not take its place.
        intent.putExtra("CopyIntent", "https://www.example.com/x");
        assertEquals("", field(Robolectric.buildActivity(InstagramAct.class, intent).setup().get()));
    }

    @Test
    public void setLocaleChangesTheLanguageOfLaterStrings() {
        InstagramAct activity = Robolectric.buildActivity(InstagramAct.class).setup().get();
        // Only the language of the resources' configuration is checked.
        activity.setLocale("fr");
        assertEquals("fr", activity.getResources().getConfiguration().locale.getLanguage());
    }
}
