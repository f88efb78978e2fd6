/*
 * Robolectric tests of the logged-in part of the Instagram screen. login() plays the round trip
 * through LoginInstagram by setting cookies and firing the page-finished callback. After that, the
 * screen stores the session in AppSharePrefs and fills RVUserList with users that have stories.
 * Clicking a user fills RVStories, and clicking a story records a download. logout() answers the
 * confirmation dialog with the given button. The local server on port 443 must accept connections
 * before the first test.
 */
package com.torlera.snaptubealt;

import static com.torlera.snaptubealt.TestSupport.await;
import static com.torlera.snaptubealt.TestSupport.downloads;
import static com.torlera.snaptubealt.TestSupport.row;
import static com.torlera.snaptubealt.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.torlera.snaptubealt.AppActivities.InstagramAct;
import com.torlera.snaptubealt.AppActivities.LoginInstagram;
import com.torlera.snaptubealt.AppUtilities.AppSharePrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {
    /**
     * Story media URLs start here, followed by a folder such as 202_bob and then the file.
     */
    private static final String MEDIA = "https://i.instagram.com/media/stories/";

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.awaitServer();
    }

    /** Taps login, plays Instagram's login page by setting its cookies, and hands the result back. */
    private static void login(InstagramAct activity) {
        activity.findViewById(R.id.tvLogin).performClick();
        // The intent that the click started is reused both to build the login screen and to hand
        // its result back.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        LoginInstagram login = Robolectric.buildActivity(LoginInstagram.class, intent).setup().get();
        // Set before the page-finished call, since the assertions after login expect these three
        // values in the prefs.
        for (String cookie : new String[]{"csrftoken=tok", "ds_user_id=42", "sessionid=s3ss"}) {
            CookieManager.getInstance().setCookie("https://www.instagram.com/", cookie);
        }
        // The WebView is taken as the first child of the content view.
        WebView webView = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        // Called by hand, since no page loads here. With the cookies set, this must finish the
        // login screen with RESULT_OK.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://www.instagram.com/");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Without this the Instagram screen never learns of the login; the result carries no data
        // Intent.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
    }

    private static void logout(InstagramAct activity, int button) {
        // Opens the confirmation dialog. The button is DialogInterface.BUTTON_POSITIVE or
        // BUTTON_NEGATIVE.
        activity.findViewById(R.id.RLLoginInstagram).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Lets the work that the button posts run before the caller checks the screen.
        TestSupport.idle();
    }

    @Test
    public void loginShowsTrayAndStoriesThenLogoutClearsThem() throws Exception {
        InstagramAct activity = Robolectric.buildActivity(InstagramAct.class).setup().get();
        View loginControl = activity.findViewById(R.id.tvLogin);
        View logoutControl = activity.findViewById(R.id.RLLoginInstagram);
        View tray = activity.findViewById(R.id.RVUserList);
        View stories = activity.findViewById(R.id.RVStories);
        assertEquals(View.VISIBLE, loginControl.getVisibility());
        // The tray stays hidden until a login.
        assertEquals(View.GONE, tray.getVisibility());

        login(activity);
        AppSharePrefs prefs = AppSharePrefs.getInstance(activity);
        assertTrue(prefs.getBoolean(AppSharePrefs.ISINSTALOGIN));
        // csrftoken, sessionid and ds_user_id from the cookies land in CSRF, SESSIONID and USERID.
        assertEquals("tok/s3ss/42", prefs.getString(AppSharePrefs.CSRF) + "/" + prefs.getString(AppSharePrefs.SESSIONID) + "/" + prefs.getString(AppSharePrefs.USERID));
        assertTrue(prefs.getString(AppSharePrefs.COOKIES).contains("sessionid=s3ss"));
        assertEquals(View.GONE, loginControl.getVisibility());
        assertEquals(View.VISIBLE, logoutControl.getVisibility());
        await(() -> rows(tray) == 2);

        // Row 0 is the user with two stories (101_alice) and row 1 the one with a single story
        // (202_bob).
        row(tray, 0).performClick();
        await(() -> rows(stories) == 2);
        row(tray, 1).performClick();
        await(() -> rows(stories) == 1);
        // A click on a story row records its request at once, so no wait is needed before reading
        // the list.
        row(stories, 0).performClick();
        assertEquals(Collections.singletonList(MEDIA + "202_bob/bob1.png -> Instagram/bob1.png"), downloads());

        // The negative button keeps both the login and the logout control.
        logout(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, logoutControl.getVisibility());
        assertTrue(prefs.getBoolean(AppSharePrefs.ISINSTALOGIN));
        logout(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.getBoolean(AppSharePrefs.ISINSTALOGIN));
        // The four values joined give an empty string only if each one is empty; a null would add
        // the text null.
        assertEquals("", prefs.getString(AppSharePrefs.COOKIES) + prefs.getString(AppSharePrefs.CSRF)
                + prefs.getString(AppSharePrefs.SESSIONID) + prefs.getString(AppSharePrefs.USERID));
        assertEquals(View.GONE, tray.getVisibility());
        assertEquals(View.GONE, stories.getVisibility());
        assertEquals(View.VISIBLE, loginControl.getVisibility());
        assertEquals(View.GONE, logoutControl.getVisibility());

        login(activity);
        // The second login must make the tray visible again, not just fill its adapter.
        await(() -> tray.getVisibility() == View.VISIBLE && rows(tray) == 2);
        row(tray, 0).performClick();
        await(() -> stories.getVisibility() == View.VISIBLE && rows(stories) == 2);
        row(stories, 1).performClick();
        // Index 1 is used because the bob1 request from earlier in this test stays first.
        assertEquals(MEDIA + "101_alice/alice2.mp4 -> Instagram/alice2.mp4", downloads().get(1));
    }

    @Test
    public void refusedStoriesRequestGivesAToast() throws Exception {
        // Marking the app logged in without any cookies makes a new screen ask for stories at
        // once, and the server refuses with HTTP 403.
        AppSharePrefs.getInstance(RuntimeEnvironment.getApplication()).putBoolean(AppSharePrefs.ISINSTALOGIN, true);
        // A screen closed while its request runs gets no answer.
        Robolectric.buildActivity(InstagramAct.class).create().destroy();
        Robolectric.buildActivity(InstagramAct.class).setup();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 403"));
        // Extra time lets any late toast, such as one from the destroyed screen, appear before
        // counting.
        TestSupport.idle();
        // The open screen's toasts: the empty clipboard on resume and the refused request.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
