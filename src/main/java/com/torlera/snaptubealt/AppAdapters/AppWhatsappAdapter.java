/*
 * Shows each status with a play badge and a Glide preview taken from its Uri. A tap makes sure the
 * folders exist, then copies the file at the status's path byte for byte into the WhatsApp folder
 * under the same file name. The result is reported in a toast: the saved message, or the exception
 * message on failure.
 */
package com.torlera.snaptubealt.AppAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torlera.snaptubealt.AppModels.AppWhatsappStatus;
import com.torlera.snaptubealt.AppUtilities.AppUtils;
import com.torlera.snaptubealt.R;
import com.torlera.snaptubealt.databinding.RecentFileViewBinding;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lists status videos. A tap saves a copy of the status into the WhatsApp downloads folder.
 */
public class AppWhatsappAdapter extends RecyclerView.Adapter<AppRecentAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<AppWhatsappStatus> statusArrayList;

    public AppWhatsappAdapter(Context context, ArrayList<AppWhatsappStatus> statusArrayList) {
        this.context = context;
        this.statusArrayList = statusArrayList;
    }

    @NonNull
    @Override
    public AppRecentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecentFileViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.recent_file_view, parent, false);
        return new AppRecentAdapter.ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull AppRecentAdapter.ViewHolder holder, int position) {
        AppWhatsappStatus status = statusArrayList.get(position);
        // Set on every bind because each item in this list is shown as a video.
        holder.mbinding.ivPlay.setVisibility(View.VISIBLE);
        Glide.with(context).load(status.getUri()).into(holder.mbinding.pc);
        holder.mbinding.rlMain.setOnClickListener(v -> {
            // Creating the folders on each tap means the FileOutputStream below does not fail on a
            // missing folder; mkdirs does nothing for folders that already exist.
            AppUtils.createFileFolder();
            // try-with-resources closes both streams even when the copy throws. A file of the same
            // name already in the folder is truncated and overwritten.
            try (InputStream in = new FileInputStream(status.getPath());
                 OutputStream out = new FileOutputStream(new File(AppUtils.RootDirectoryWhatsappShow, status.getFilename()))) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop. A 20000-byte file is
                // written as 8192, 8192 and 3616 bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                AppUtils.setToast(context, context.getString(R.string.saved));
            } catch (IOException e) {
                // Any IOException, such as a missing source path, replaces the success toast with
                // its own message.
                AppUtils.setToast(context, e.getMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return statusArrayList == null ? 0 : statusArrayList.size();
    }
}
