/*
 * Binds each story item into the row layout and view holder that AppRecentAdapter defines. It
 * loads the preview with Glide and attaches a click that queues a DownloadManager download into
 * the Instagram folder. The list is used as given, and a null list shows zero rows.
 */
package com.torlera.snaptubealt.AppAdapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torlera.snaptubealt.AppModels.AppStoris.AppItemModel;
import com.torlera.snaptubealt.AppUtilities.AppUtils;
import com.torlera.snaptubealt.R;
import com.torlera.snaptubealt.databinding.RecentFileViewBinding;

import java.util.ArrayList;

/**
 * Lists one user's story items. A tap downloads the item: the video of a video (media_type 2),
 * else the first image candidate, which is the largest.
 */
public class AppStoriesAdapter extends RecyclerView.Adapter<AppRecentAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<AppItemModel> itemModelArrayList;

    public AppStoriesAdapter(Context context, ArrayList<AppItemModel> itemModelArrayList) {
        this.context = context;
        this.itemModelArrayList = itemModelArrayList;
    }

    @NonNull
    @Override
    public AppRecentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecentFileViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.recent_file_view, parent, false);
        return new AppRecentAdapter.ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull AppRecentAdapter.ViewHolder holder, int position) {
        AppItemModel item = itemModelArrayList.get(position);
        // Any media_type other than 2 takes the image path, which needs image_versions2 with at
        // least one candidate. A video needs at least one video_versions entry, otherwise get(0)
        // throws.
        boolean isVideo = item.getMedia_type() == 2;
        // The same url serves as both the Glide preview source and the download source, so a video
        // row's preview is loaded from the video url.
        String url = isVideo ? item.getVideo_versions().get(0).getUrl() : item.getImage_versions2().getCandidates().get(0).getUrl();
        holder.mbinding.ivPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        Glide.with(context).load(url).into(holder.mbinding.pc);
        holder.mbinding.rlMain.setOnClickListener(v ->
                AppUtils.startDownload(url, AppUtils.RootDirectoryInsta, context, Uri.parse(url).getLastPathSegment()));
    }

    @Override
    public int getItemCount() {
        return itemModelArrayList == null ? 0 : itemModelArrayList.size();
    }
}
