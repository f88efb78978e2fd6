/*
 * Static helpers shared by the screens: fixed download folders, a DownloadManager request builder,
 * one shared progress dialog, toasts, and share intents that hand files out through the app's
 * FileProvider. Only isNetworkAvailable needs an instance, for the Context that instance holds.
 */
package com.torlera.snaptubealt.AppUtilities;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torlera.snaptubealt.BuildConfig;
import com.torlera.snaptubealt.R;

import java.io.File;

public class AppUtils {
    /**
     * Folder names under the public Download folder: the relative form that startDownload takes,
     * and the Files that the gallery lists.
     */
    public static final String RootDirectoryInsta = "Instagram/";
    /**
     * Fixed once, when the class first loads, from the external storage directory of that moment;
     * the four folders below all hang off it.
     */
    private static final File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
    public static final File RootDirectoryInstaShow = new File(downloads, "Instagram");
    public static final File RootDirectoryFacebookShow = new File(downloads, "Facebook");
    public static final File RootDirectoryWhatsappShow = new File(downloads, "WhatsApp");
    public static final File RootDirectoryLikeeShow = new File(downloads, "Likee");
    /**
     * At most one dialog is tracked. showProgressDialog hides the previous one before replacing
     * it, and the reference keeps its activity until the next show.
     */
    private static ProgressDialog progressDialog;
    private final Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    /**
     * mkdirs returns false for a folder that already exists or cannot be made. The results are
     * ignored, so repeated calls change nothing.
     */
    public static void createFileFolder() {
        RootDirectoryInstaShow.mkdirs();
        RootDirectoryFacebookShow.mkdirs();
        RootDirectoryWhatsappShow.mkdirs();
        RootDirectoryLikeeShow.mkdirs();
    }

    /**
     * destinationPath + fileName is relative to the public Download folder, so "Instagram/" and
     * "abc.mp4" give Download/Instagram/abc.mp4, the same place RootDirectoryInstaShow lists;
     * without the trailing slash the names would run together. enqueue returns at once, and the
     * system service downloads and keeps the completion notification on screen.
     */
    public static void startDownload(String downloadPath, String destinationPath, Context context, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadPath));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destinationPath + fileName);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    public static void showProgressDialog(Activity activity) {
        // Hides any dialog still showing before a new one replaces it, so two never stack.
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        // Not cancelable, so it stays on screen until hideProgressDialog is called.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void setToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void shareImage(Activity activity, String path) {
        activity.startActivity(Intent.createChooser(shareIntent(activity, path, "image/*"), activity.getString(R.string.share_via)));
    }

    public static void shareVideo(Activity activity, String path) {
        activity.startActivity(Intent.createChooser(shareIntent(activity, path, "video/*"), activity.getString(R.string.share_via)));
    }

    public static void shareImageVideoOnWhatsapp(Activity activity, String path, boolean isVideo) {
        // Builds the same send intent as the chooser path but pins it to the WhatsApp package, so
        // no chooser appears. ActivityNotFoundException means no installed app of that package
        // takes it.
        Intent intent = shareIntent(activity, path, isVideo ? "video/*" : "image/*");
        intent.setPackage("com.whatsapp");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            setToast(activity, activity.getString(R.string.whatsapp_not_installed));
        }
    }

    // The file goes out as a content:// Uri that the receiving app is allowed to read.
    private static Intent shareIntent(Activity activity, String path, String type) {
        return new Intent(Intent.ACTION_SEND)
                .setType(type)
                .putExtra(Intent.EXTRA_STREAM, getContentUri(activity, new File(path)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    // The app's FileProvider Uri of a file in the download folders.
    public static Uri getContentUri(Context context, File file) {
        // The authority must match the provider the app declares. getUriForFile throws
        // IllegalArgumentException for a file outside the provider's configured paths.
        return FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".provider", file);
    }
}
