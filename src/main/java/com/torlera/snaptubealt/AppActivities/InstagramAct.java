package com.torlera.snaptubealt.AppActivities;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torlera.snaptubealt.AppAdapters.AppStoriesAdapter;
import com.torlera.snaptubealt.AppAdapters.AppUsersList;
import com.torlera.snaptubealt.AppApis.CommandForApi;
import com.torlera.snaptubealt.AppInterfaces.UserInterface;
import com.torlera.snaptubealt.AppModels.AppDisplaySource;
import com.torlera.snaptubealt.AppModels.AppEdgeSider;
import com.torlera.snaptubealt.AppModels.AppEdges;
import com.torlera.snaptubealt.AppModels.AppStoris.AppFullDetailModel;
import com.torlera.snaptubealt.AppModels.AppStoris.AppStoryModel;
import com.torlera.snaptubealt.AppModels.AppStoris.AppTrayModel;
import com.torlera.snaptubealt.AppModels.ResponseModel;
import com.torlera.snaptubealt.AppUtilities.AppSharePrefs;
import com.torlera.snaptubealt.AppUtilities.AppUtils;
import com.torlera.snaptubealt.R;
import com.torlera.snaptubealt.databinding.InstagramActBindingImpl;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Locale;

/**
 * userListClick is the UserInterface callback for tray taps; this activity is passed to
 * AppUsersList as its third constructor argument.
 */
public class InstagramAct extends AppCompatActivity implements UserInterface {
    private InstagramActBindingImpl binding;
    /**
     * Set in onCreate and again in onResume; the observers use it as their Context, which works
     * because every request starts only after onCreate has run.
     */
    private InstagramAct activity;
    Context context;
    CommandForApi commandForApi;
    /**
     * Assigned in initViews and again in onResume before pasteText runs, so pasteText always sees
     * a non-null manager.
     */
    private ClipboardManager clipBoard;
    AppUsersList appUsersList;
    AppStoriesAdapter appStoriesAdapter;
    int n = 1;
    private InterstitialAd mInterstitialAd;
    /**
     * Receives the post JSON requested by callDownload; each terminal callback hides the progress
     * dialog that callDownload showed.
     */
    private final DisposableObserver<JsonObject> instaObserver = new DisposableObserver<JsonObject>() {
        @Override
        public void onNext(@NonNull JsonObject responseBody) {
            AppUtils.hideProgressDialog();
            try {

                Log.e("onNext: ", responseBody.toString());
                Type type = new TypeToken<ResponseModel>() {
                }.getType();
                // Gson maps the whole response onto ResponseModel; a missing graphql or
                // shortcode_media object shows up below as a null and is caught by the catch
                // block.
                ResponseModel result = new Gson().fromJson(responseBody.toString(), type);

                AppEdgeSider appEdgeSider = result.getGraphql().getShortcode_media().getEdge_sidecar_to_children();
                // A non-null sidecar means a multi-item post, and each child node starts its own
                // download; otherwise the post's own media is used.
                if (appEdgeSider != null) {
                    List<AppEdges> appEdges = appEdgeSider.getAppEdges();
                    for (int i = 0; i < appEdges.size(); i++) {
                        if (appEdges.get(i).getNode().isIs_video()) {
                            String videoUrl = appEdges.get(i).getNode().getVideo_url();
                            AppUtils.startDownload(videoUrl, AppUtils.RootDirectoryInsta, activity, getVideoFilenameFromURL(videoUrl));
                            // The field is cleared after each download starts, so a later click
                            // does not resend the same link.
                            binding.etText.setText("");
                        } else {
                            // Takes the last entry of display_resources, e.g. index 2 of three
                            // entries; an empty list makes get(-1) throw, and the catch below
                            // turns that into a toast.
                            String url = appEdges.get(i).getNode().getDisplay_resources().get(appEdges.get(i).getNode().getDisplay_resources().size() - 1).getSrc();
                            AppUtils.startDownload(url, AppUtils.RootDirectoryInsta, activity, getImageFilenameFromURL(url));
                            binding.etText.setText("");

                        }
                    }
                } else {
                    if (result.getGraphql().getShortcode_media().isIs_video()) {
                        String videoUrl = result.getGraphql().getShortcode_media().getVideo_url();
                        AppUtils.startDownload(videoUrl, AppUtils.RootDirectoryInsta, activity, getVideoFilenameFromURL(videoUrl));
                        binding.etText.setText("");
                    } else {
                        String url = result.getGraphql().getShortcode_media().getDisplay_resources().get(result.getGraphql().getShortcode_media().getDisplay_resources().size() - 1).getSrc();
                        AppUtils.startDownload(url, AppUtils.RootDirectoryInsta, activity, getImageFilenameFromURL(url));
                        binding.etText.setText("");

                    }
                }

            } catch (Exception e) {
                // Any failure while parsing or walking the model ends here as a toast and no
                // download starts.
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

        public void onError(@NonNull Throwable e) {
            AppUtils.hideProgressDialog();
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        public void onComplete() {
            AppUtils.hideProgressDialog();

        }
    };
    /**
     * Fills the horizontal tray list; the list is made visible before the adapter is built, so it
     * stays visible even if building throws.
     */
    private final DisposableObserver<AppStoryModel> storyObserver = new DisposableObserver<AppStoryModel>() {
        @Override
        public void onNext(@NonNull AppStoryModel appStoryModel) {

            binding.RVUserList.setVisibility(View.VISIBLE);

            try {
                appUsersList = new AppUsersList(activity, appStoryModel.getTray(), activity);
                binding.RVUserList.setAdapter(appUsersList);
                appUsersList.notifyDataSetChanged();
            } catch (Exception e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onComplete() {

        }
    };
    /**
     * Fills the two-column RVStories grid with the feed items of the tapped user.
     */
    private final DisposableObserver<AppFullDetailModel> storyDetailObserver = new DisposableObserver<AppFullDetailModel>() {
        @Override
        public void onNext(@NonNull AppFullDetailModel appFullDetailModel) {

            binding.RVStories.setVisibility(View.VISIBLE);

            try {

                appStoriesAdapter = new AppStoriesAdapter(activity, appFullDetailModel.getFeedModel().getItems());
                binding.RVStories.setAdapter(appStoriesAdapter);
                appStoriesAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onComplete() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ++n;
        // Lets the layout extend behind the system bars while keeping insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent-status flag must be cleared, or setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // The binding must exist before initViews and before any observer touches its views.
        binding = DataBindingUtil.setContentView(InstagramAct.this, R.layout.instagram_act);
        activity = this;
        context = this;
        binding.etText.setHint(getString(R.string.paste));
        binding.loginBtn1.setText(getString(R.string.downloads));
        // Every API call checks commandForApi for null and silently does nothing if it is null.
        commandForApi = CommandForApi.getInstance(activity);
        AppUtils.createFileFolder();
        binding.adView.loadAd(new AdRequest.Builder().build());
        // Runs before initViews so that mInterstitialAd is non-null by the time the download click
        // calls showInterstitial.
        interstitialAdsINIT();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
        context = this;
        // Runs on every return to the foreground, so a link copied in another app is picked up
        // without tapping paste.
        clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        pasteText();
    }

    private void initViews() {
        clipBoard = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
        binding.back.setOnClickListener(v -> onBackPressed());

        // Checks run in order: empty text gives enter_url, a Patterns.WEB_URL mismatch gives
        // enter_valid_url, otherwise the fetch starts and the ad is shown straight away, whatever
        // the fetch result.
        binding.loginBtn1.setOnClickListener(v -> {
            String str = binding.etText.getText().toString();
            if (str.equals("")) {
                AppUtils.setToast(activity, getResources().getString(R.string.enter_url));
            } else if (!Patterns.WEB_URL.matcher(str).matches()) {
                AppUtils.setToast(activity, getResources().getString(R.string.enter_valid_url));
            } else {
                getInstagramData();
                showInterstitial();
            }
        });
        binding.tvPaste.setOnClickListener(v -> pasteText());

        // With span count 1 and horizontal orientation, the trays form a single scrolling row.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);
        binding.RVUserList.setLayoutManager(manager);
        binding.RVUserList.setNestedScrollingEnabled(false);
        manager.setOrientation(RecyclerView.HORIZONTAL);


        // The stored login flag decides the first visibility state and whether stories are fetched
        // at startup.
        if (AppSharePrefs.getInstance(activity).getBoolean(AppSharePrefs.ISINSTALOGIN)) {
            layoutCondition();
            callStoriesApi();
            binding.RLLoginInstagram.setVisibility(View.VISIBLE);
            binding.tvLogin.setVisibility(View.GONE);

        } else {
            binding.RLLoginInstagram.setVisibility(View.GONE);
            binding.tvLogin.setVisibility(View.VISIBLE);

        }

        binding.tvLogin.setOnClickListener(v -> {
            // Request code 100 is the value onActivityResult matches.
            startActivityForResult(new Intent(activity, LoginInstagram.class), 100);

        });

        binding.RLLoginInstagram.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Clears the flag and all four stored credential strings; the re-read at the next
            // check then sees false, hides both story lists and shows the login prompt.
            builder.setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> {
                AppSharePrefs.getInstance(activity).putBoolean(AppSharePrefs.ISINSTALOGIN, false);
                AppSharePrefs.getInstance(activity).putString(AppSharePrefs.COOKIES, "");
                AppSharePrefs.getInstance(activity).putString(AppSharePrefs.CSRF, "");
                AppSharePrefs.getInstance(activity).putString(AppSharePrefs.SESSIONID, "");
                AppSharePrefs.getInstance(activity).putString(AppSharePrefs.USERID, "");

                if (!AppSharePrefs.getInstance(activity).getBoolean(AppSharePrefs.ISINSTALOGIN)) {
                    binding.RVUserList.setVisibility(View.GONE);
                    binding.RVStories.setVisibility(View.GONE);
                    binding.tvLogin.setVisibility(View.VISIBLE);
                    binding.RLLoginInstagram.setVisibility(View.GONE);
                    binding.tvLogin.setVisibility(View.VISIBLE);
                } else {
                    binding.RLLoginInstagram.setVisibility(View.VISIBLE);
                    binding.tvLogin.setVisibility(View.GONE);
                }
                dialog.cancel();

            });

            builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.cancel());

            AlertDialog alertDialog = builder.create();
            alertDialog.setTitle(getResources().getString(R.string.do_u_want_to_download_media_from_pvt));
            alertDialog.show();
        });


        // Story items are laid out as a vertical grid of two columns.
        GridLayoutManager manager1 = new GridLayoutManager(getApplicationContext(), 2);
        binding.RVStories.setLayoutManager(manager1);
        binding.RVStories.setNestedScrollingEnabled(false);
        manager1.setOrientation(RecyclerView.VERTICAL);
    }


    public void layoutCondition() {
        binding.tvLogin.setVisibility(View.GONE);
    }


    private void getInstagramData() {
        try {
            AppUtils.createFileFolder();
            URL url = new URL(binding.etText.getText().toString());
            String host = url.getHost();
            Log.e("initViews: ", host);

            if (host.equals("www.instagram.com")) {
                callDownload(binding.etText.getText().toString());
            } else {
                AppUtils.setToast(activity, getResources().getString(R.string.enter_valid_url));
            }
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void pasteText() {
        try {
            // Cleared first, so when neither source holds instagram.com text the field stays
            // empty.
            binding.etText.setText("");
            // A non-empty CopyIntent extra takes priority over the clipboard; a missing one counts
            // as empty. Either source is used only if it contains instagram.com.
            String copyUrl = getIntent().getStringExtra("CopyIntent");
            if (copyUrl == null || copyUrl.equals("")) {
                // Both branches read the text of item 0 and apply the same instagram.com check. An
                // empty clipboard or a non-text item leads to an exception, which the catch shows
                // as a toast.
                if (!clipBoard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    String textData = clipBoard.getPrimaryClip().getItemAt(0).getText().toString();
                    if (textData.contains("instagram.com"))
                        binding.etText.setText(clipBoard.getPrimaryClip().getItemAt(0).getText().toString());
                } else {
                    ClipData.Item clipItem = clipBoard.getPrimaryClip().getItemAt(0);
                    String textData = clipItem.getText().toString();
                    if (textData.contains("instagram.com")) binding.etText.setText(textData);
                }
            } else {
                if (copyUrl.contains("instagram.com")) binding.etText.setText(copyUrl);
            }


        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private String getUrlWithoutParameters(String urlInputText) {
        try {
            URI uri = new URI(urlInputText);

            return new URI(uri.getScheme(),
                    uri.getAuthority(),
                    uri.getPath(),
                    null, // ignore query
                    uri.getFragment()).toString();
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            AppUtils.setToast(activity, getResources().getString(R.string.enter_valid_url));
            return "";

        }
    }

    private void callDownload(String urlText) {

        String url = getUrlWithoutParameters(urlText) + "?__a=1";
        try {
            if (new AppUtils(activity).isNetworkAvailable()) {
                if (commandForApi != null) {
                    // The progress dialog is shown only when a request is actually issued, because
                    // only instaObserver hides it.
                    AppUtils.showProgressDialog(activity);
                    // Cookie header shape is ds_user_id=<USERID>; sessionid=<SESSIONID>; after
                    // logout both parts are empty strings.
                    commandForApi.callResult(instaObserver, url, "ds_user_id=" + AppSharePrefs.getInstance(activity).getString(AppSharePrefs.USERID) + "; sessionid=" + AppSharePrefs.getInstance(activity).getString(AppSharePrefs.SESSIONID));
                }
            } else {
                AppUtils.setToast(activity, getResources().getString(R.string.no_net_conn));
            }
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    public String getImageFilenameFromURL(String link) {
        try {
            URL url = new URL(link);
            File file = new File(url.getPath());
            return file.getName();
        } catch (MalformedURLException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            return System.currentTimeMillis() + ".png";
        }
    }

    /**
     * Same rule as the image case, with a fallback of the current milliseconds plus .mp4.
     */
    public String getVideoFilenameFromURL(String link) {
        try {
            URL url = new URL(link);
            File file = new File(url.getPath());
            return file.getName();
        } catch (MalformedURLException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            return System.currentTimeMillis() + ".mp4";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the observers stops late responses from touching the binding of a destroyed
        // screen.
        instaObserver.dispose();
        storyObserver.dispose();
        storyDetailObserver.dispose();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Reacts only to the login screen's RESULT_OK, and then re-reads the stored flag
            // instead of trusting the result code alone.
            if (requestCode == 100 && resultCode == RESULT_OK) {
                if (AppSharePrefs.getInstance(activity).getBoolean(AppSharePrefs.ISINSTALOGIN)) {
                    layoutCondition();
                    callStoriesApi();
                    binding.RLLoginInstagram.setVisibility(View.VISIBLE);
                    binding.tvLogin.setVisibility(View.GONE);
                } else {
                    binding.RLLoginInstagram.setVisibility(View.GONE);
                    binding.tvLogin.setVisibility(View.VISIBLE);
                }
            }


        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the locale in the resource configuration; only strings loaded after this call use
     * it, and views already showing text keep it.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    public void interstitialAdsINIT() {
        // Ad loading below does not wait for this initialization callback, which is empty.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            // Loads a new ad after each close so the next download click has one ready;
            // showInterstitial skips showing while no ad is loaded.
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void callStoriesApi() {
        try {
            if (new AppUtils(activity).isNetworkAvailable()) {
                if (commandForApi != null) {
                    // Uses the same cookie header as callDownload; results go to storyObserver.
                    commandForApi.getStories(storyObserver, "ds_user_id=" + AppSharePrefs.getInstance(activity).getString(AppSharePrefs.USERID) + "; sessionid=" + AppSharePrefs.getInstance(activity).getString(AppSharePrefs.SESSIONID));
                }
            } else {
                AppUtils.setToast(activity, activity.getResources().getString(R.string.no_net_conn));
            }
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void userListClick(int pos, AppTrayModel appTrayModel) {
        // The tray user's pk, converted to a decimal string, becomes the user id for the detail
        // request.
        callStoriesDetailApi(String.valueOf(appTrayModel.getUser().getPk()));
    }

    private void callStoriesDetailApi(String userId) {
        try {
            if (new AppUtils(activity).isNetworkAvailable()) {
                if (commandForApi != null) {
                    // Results go to storyDetailObserver, which replaces the RVStories adapter on
                    // each tap.
                    commandForApi.getFullDetailFeed(storyDetailObserver, userId, "ds_user_id=" + AppSharePrefs.getInstance(activity).getString(AppSharePrefs.USERID) + "; sessionid=" + AppSharePrefs.getInstance(activity).getString(AppSharePrefs.SESSIONID));
                }
            } else {
                AppUtils.setToast(activity, activity.getResources().getString(R.string.no_net_conn));
            }
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }
}
