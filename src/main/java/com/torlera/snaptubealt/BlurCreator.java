/*
 * Shows a blurred-background preview dialog for one saved media file, with buttons to dismiss,
 * share through a messaging app, share generally, delete, and play videos. The constructor stores
 * the file path in the fragment arguments so that onCreate can rebuild the file and activity after
 * the framework re-creates the fragment. onCreateDialog then builds the view from those fields, so
 * onCreate must run first. Every button routes to onClick, which branches on the view id, and a
 * set listener is told of each dismissal.
 */
package com.torlera.snaptubealt;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torlera.snaptubealt.AppUtilities.AppUtils;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.io.File;

public class BlurCreator extends BlurDialogFragment implements View.OnClickListener {
    /**
     * Context for inflating, image loading, sharing and starting the player; it comes from the
     * constructor or, after re-creation, from getActivity().
     */
    private Activity activity;
    /**
     * The previewed file; it stays null until onCreate restores it when the no-argument
     * constructor was used.
     */
    private File file;
    private BlurDialogChangeListener listener;
    /**
     * The preview dialog built in onCreateDialog; the delete lambda reaches it as this.dialog
     * because its own parameter shadows the name.
     */
    private Dialog dialog;

    /**
     * Used when the framework re-creates the fragment; onCreate then takes the activity and the
     * file from the arguments, and the listener stays unset.
     */
    public BlurCreator() {
    }

    public BlurCreator(Activity activity, File file, BlurDialogChangeListener listener) {
        this.activity = activity;
        this.file = file;
        this.listener = listener;
        // The path goes into the arguments because they survive re-creation while the fields do
        // not.
        Bundle arguments = new Bundle();
        arguments.putString("file", file.getPath());
        setArguments(arguments);
    }

    /**
     * Blur tuning: dimming is off, the radius is 34, and the background is downscaled by 5 before
     * blurring.
     */
    @Override
    protected boolean isDimmingEnable() {
        return false;
    }

    @Override
    protected int getBlurRadius() {
        return 34;
    }

    @Override
    protected float getDownScaleFactor() {
        return 5.0f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null file means the no-argument constructor ran, so both fields are rebuilt from the
        // host activity and the "file" argument.
        if (file == null) {
            activity = getActivity();
            file = new File(getArguments().getString("file"));
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.preview_layout, null);
        dialog.setContentView(dialogView);

        FloatingActionButton dismiss, share_via_whats, share, delete;
        ImageView previewImgVw, play_btn;

        dismiss = dialog.findViewById(R.id.dismiss);
        share_via_whats = dialog.findViewById(R.id.share_via_whats);
        share = dialog.findViewById(R.id.share);
        delete = dialog.findViewById(R.id.delete);

        previewImgVw = dialog.findViewById(R.id.preview_image);
        play_btn = dialog.findViewById(R.id.play_btn);

        // Each button gets its own animation, offset 100 ms after the previous one, so they appear
        // in turn: dismiss at 0 ms and delete at 300 ms.
        dismiss.setAnimation(getAnimation(0));
        share_via_whats.setAnimation(getAnimation(100));
        share.setAnimation(getAnimation(200));
        delete.setAnimation(getAnimation(300));

        Glide.with(activity).load(file.getPath()).into(previewImgVw);

        // The case-sensitive suffix from the last dot (the whole name when it has none) decides
        // whether the play button shows.
        String extension = file.getName().substring(Math.max(0, file.getName().lastIndexOf(".")));
        // Example: "a.b.mp4" gives lastIndexOf 3 and the suffix ".mp4", which shows the button;
        // "clip.MP4" gives ".MP4", which hides it.
        if (extension.equals(".mp4")) {
            play_btn.setVisibility(View.VISIBLE);
        } else play_btn.setVisibility(View.GONE);

        // All five buttons are handled by this fragment's onClick.
        dismiss.setOnClickListener(this);
        share_via_whats.setOnClickListener(this);
        share.setOnClickListener(this);
        delete.setOnClickListener(this);
        play_btn.setOnClickListener(this);

        // The transparent window background lets only the inflated layout draw over the blur.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    /**
     * Loads a fresh Animation on each call, since one Animation object carries only one start
     * offset.
     */
    private Animation getAnimation(int time) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.btns_anim);
        animation.setStartOffset(time);
        return animation;
    }

    /**
     * Runs however the dialog closes, including the dismiss button and a successful delete; the
     * null check covers a re-created fragment, which has no listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.listener != null) {
            listener.onDialogDismiss();
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    public interface BlurDialogChangeListener {
        void onDialogDismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss:

                dialog.dismiss();

                break;
            case R.id.share_via_whats:


                // The video flag comes from a substring test for ".mp4" anywhere in the name,
                // unlike the suffix test that drives the play button.
                AppUtils.shareImageVideoOnWhatsapp(activity, file.getPath(), file.getName().contains(".mp4"));


                break;
            case R.id.share:

                if (file.getName().contains(".mp4")) {
                    AppUtils.shareVideo(activity, file.getPath());
                } else {
                    AppUtils.shareImage(activity, file.getPath());
                }

                break;
            case R.id.delete:

                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
                builder.setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> {
                    // The result of deleting the main file is kept for later, but the same-named
                    // copies below are removed whether or not this succeeds.
                    boolean isDeleted = file.delete();


                    // listFiles returns null for a missing or unreadable directory, which is why
                    // each loop is guarded.
                    File[] RootDirectoryInstaShow = AppUtils.RootDirectoryInstaShow.listFiles();
                    File[] RootDirectoryFacebookShow = AppUtils.RootDirectoryFacebookShow.listFiles();
                    File[] RootDirectoryWhatsappShow = AppUtils.RootDirectoryWhatsappShow.listFiles();
                    File[] RootDirectoryLikeeShow = AppUtils.RootDirectoryLikeeShow.listFiles();


                    if (RootDirectoryInstaShow != null) {
                        for (File resource : RootDirectoryInstaShow) {
                            // Only exact, case-sensitive name matches are deleted from each of the
                            // four show directories.
                            if (resource.getName().equals(file.getName())) {
                                resource.delete();
                            }
                        }

                    }
                    if (RootDirectoryFacebookShow != null) {
                        for (File files : RootDirectoryFacebookShow) {

                            if (files.getName().equals(file.getName())) {
                                files.delete();
                            }
                        }
                    }
                    if (RootDirectoryLikeeShow != null) {
                        for (File files : RootDirectoryLikeeShow) {

                            if (files.getName().equals(file.getName())) {
                                files.delete();
                            }
                        }
                    }


                    if (RootDirectoryWhatsappShow != null) {
                        for (File files : RootDirectoryWhatsappShow) {

                            if (files.getName().equals(file.getName())) {
                                files.delete();
                            }
                        }
                    }


                    // Both the confirmation (the lambda's dialog) and the preview (this.dialog)
                    // are closed here only when the main file was actually deleted.
                    if (isDeleted) {
                        dialog.dismiss();
                        this.dialog.dismiss();
                    }

                });
                // "No" closes only the confirmation and leaves the preview open.
                builder.setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> dialog.dismiss());
                AlertDialog alertDialog = builder.create();
                alertDialog.setTitle(getResources().getString(R.string.do_u_want_to_dlt));
                alertDialog.show();
                break;
            case R.id.play_btn:
                // An ACTION_VIEW intent with a video MIME type lets any installed video player
                // take the file.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file goes out as a content:// Uri that the player is allowed to read.
                intent.setDataAndType(AppUtils.getContentUri(activity, file), "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
                break;
        }
    }
}
