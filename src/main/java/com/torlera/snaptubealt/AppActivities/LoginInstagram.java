/*
 * Loads the login page in a WebView and rechecks the site's cookies after every finished page. As
 * soon as both a session id and a user id appear, the whole cookie string and the values parsed
 * out of it by getCookie are written to AppSharePrefs along with the login flag. Until then, each
 * page load only runs the check again.
 */
package com.torlera.snaptubealt.AppActivities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.torlera.snaptubealt.AppUtilities.AppSharePrefs;

/**
 * Instagram's login page in a WebView. Once a loaded page leaves a session in the cookies, they
 * are stored and the activity returns RESULT_OK.
 */
public class LoginInstagram extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The check runs on every finished page, including redirects, so it keeps
                // repeating until the login cookies are set.
                String cookies = CookieManager.getInstance().getCookie("https://www.instagram.com/");
                String sessionId = getCookie(cookies, "sessionid");
                String userId = getCookie(cookies, "ds_user_id");
                // Both values must be present and non-empty; csrftoken is stored as found, which
                // is null when that cookie is absent.
                if (sessionId != null && userId != null) {
                    AppSharePrefs appSharePrefs = AppSharePrefs.getInstance(LoginInstagram.this);
                    appSharePrefs.putString(AppSharePrefs.COOKIES, cookies);
                    appSharePrefs.putString(AppSharePrefs.CSRF, getCookie(cookies, "csrftoken"));
                    appSharePrefs.putString(AppSharePrefs.SESSIONID, sessionId);
                    appSharePrefs.putString(AppSharePrefs.USERID, userId);
                    appSharePrefs.putBoolean(AppSharePrefs.ISINSTALOGIN, true);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        webView.loadUrl("https://www.instagram.com/accounts/login/");
    }

    // The value of one cookie in a "name=value; name=value" string, or null when it is absent or empty.
    private static String getCookie(String cookies, String name) {
        if (cookies != null) {
            // Example: "a=1; sessionid=xyz; b=" splits on ';' into " sessionid=xyz", which trims
            // and splits into ["sessionid", "xyz"], giving "xyz". The limit of 2 keeps any '='
            // inside a value, so "t=a=b" gives "a=b", and "b=" is skipped because its value is
            // empty.
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name) && !pair[1].isEmpty()) {
                    return pair[1];
                }
            }
        }
        return null;
    }
}
