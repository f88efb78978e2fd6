/*
 * Lists files in a RecyclerView, one recent_file_view row per entry of the given list. Each bind
 * loads the file with Glide, shows a play marker for names ending in ".mp4", and picks a source
 * icon by looking for a file of the same name in four AppUtils download folders. A tap on the row
 * hands the bound position and file to the FileClickInterface. The list is stored, not copied, so
 * later changes to it show only once the caller notifies the adapter.
 */
package com.torlera.snaptubealt.AppAdapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torlera.snaptubealt.AppInterfaces.FileClickInterface;
import com.torlera.snaptubealt.AppUtilities.AppUtils;
import com.torlera.snaptubealt.R;
import com.torlera.snaptubealt.databinding.RecentFileViewBinding;

import java.io.File;
import java.util.ArrayList;

public class AppRecentAdapter extends RecyclerView.Adapter<AppRecentAdapter.ViewHolder> {
    private final ArrayList<File> fileArrayList;
    private final Context context;
    private final FileClickInterface fileListClickInterface;
    /**
     * Created on the first onCreateViewHolder call from the parent's context, then reused for
     * every later row.
     */
    private LayoutInflater layoutInflater;

    public AppRecentAdapter(Context context, ArrayList<File> fileArrayList, FileClickInterface fileListClickInterface) {
        this.context = context;
        this.fileArrayList = fileArrayList;
        this.fileListClickInterface = fileListClickInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        RecentFileViewBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.recent_file_view, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        final File file = fileArrayList.get(position);
        Log.d("TAG", "onBindViewHolder: " + file.getAbsolutePath());
        // Runs outside the try block, so an exception from the folder lookup is not swallowed by
        // the empty catch below.
        checkFileProvider(file,holder);
        try {
            // Takes the text from the last dot, so "clip.v2.mp4" gives ".mp4"; a name without a dot
            // is taken whole.
            String extension = file.getName().substring(Math.max(0, file.getName().lastIndexOf(".")));
            // The match is case-sensitive, so "clip.MP4" hides the play marker.
            if (extension.equals(".mp4")) {
                holder.mbinding.ivPlay.setVisibility(View.VISIBLE);
            } else {
                holder.mbinding.ivPlay.setVisibility(View.GONE);
            }
            // Any exception from the extension check or this load is dropped by the empty catch,
            // and the bind goes on to set the click listener.
            Glide.with(context).load(file.getPath()).into(holder.mbinding.pc);
        } catch (Exception ignored) {

        }

        // The listener keeps this bind's position and file, so a tap reports those values until
        // the row is bound again.
        holder.mbinding.rlMain.setOnClickListener(v -> fileListClickInterface.getPosition(position, file));
    }

    // Shows the icon of the app whose download folder holds a file of the same name.
    private void checkFileProvider(File file, ViewHolder holder) {
        ImageView fileProviderImage = holder.mbinding.fileProviderImage;
        // listFiles returns null when a folder is missing or cannot be read, and the null checks
        // below skip that folder. All four folders are listed again on every bind.
        File [] instaFiles = AppUtils.RootDirectoryInstaShow.listFiles();
        File [] facebookFiles = AppUtils.RootDirectoryFacebookShow.listFiles();
        File [] whatsappFiles = AppUtils.RootDirectoryWhatsappShow.listFiles();
        File [] likeeFiles = AppUtils.RootDirectoryLikeeShow.listFiles();
        // The folders are checked in a fixed order and each match overwrites the icon, so a name
        // found in both the Instagram and Likee folders ends with the Likee icon. When no folder
        // has the name, the image is left unchanged.
        if (instaFiles!=null){
            for(File files:instaFiles){
                if (files.getName().equals(file.getName())){
                    Log.d("TAG", "onBindViewHolder: Instagram");
                    fileProviderImage.setImageResource(R.drawable.ic_instagram);
                }
            }
        }
        if (facebookFiles!=null){
            for(File files:facebookFiles){
                if (files.getName().equals(file.getName())){
                    Log.d("TAG", "onBindViewHolder: Facebook");
                    fileProviderImage.setImageResource(R.drawable.ic_facebook);
                }
            }
        }
        if (whatsappFiles!=null){
            for(File files:whatsappFiles){
                if (files.getName().equals(file.getName())){
                    fileProviderImage.setImageResource(R.drawable.ic_whatsapp);
                }
            }
        }
        if (likeeFiles!=null){
            for(File files:likeeFiles){
                if (files.getName().equals(file.getName())){
                    fileProviderImage.setImageResource(R.drawable.ic_likee);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return fileArrayList == null ? 0 : fileArrayList.size();
    }

    /**
     * Holds the row's binding so that binds reach its views without looking them up.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecentFileViewBinding mbinding;

        public ViewHolder(RecentFileViewBinding binding) {
            super(binding.getRoot());
            this.mbinding = binding;
        }
    }
}
