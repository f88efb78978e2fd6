/*
 * Shows story-tray entries in a RecyclerView, one item_user_list row per AppTrayModel, with the
 * user's full name and profile picture. Pictures load through Glide with a reduced-size thumbnail
 * first. Tapping a row's story layout sends its position and model to the UserInterface callback.
 */
package com.torlera.snaptubealt.AppAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torlera.snaptubealt.AppInterfaces.UserInterface;
import com.torlera.snaptubealt.AppModels.AppStoris.AppTrayModel;
import com.torlera.snaptubealt.R;
import com.torlera.snaptubealt.databinding.ItemUserListBinding;

import java.util.ArrayList;

public class AppUsersList extends RecyclerView.Adapter<AppUsersList.ViewHolder> {

    private final Context context;
    private final ArrayList<AppTrayModel> appTrayModelArrayList;
    private final UserInterface userListInterface;

    public AppUsersList(Context context, ArrayList<AppTrayModel> appTrayModelArrayList, UserInterface userListInterface) {
        this.context = context;
        this.appTrayModelArrayList = appTrayModelArrayList;
        this.userListInterface = userListInterface;
    }

    @NonNull
    @Override
    public AppUsersList.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is taken from the parent's context on each call rather than kept in a
        // field.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ItemUserListBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_user_list, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Each entry must carry a non-null user, since its name and picture URL are read without
        // checks.
        holder.binding.realName.setText(appTrayModelArrayList.get(position).getUser().getFull_name());

        // thumbnail(0.20f) first shows the picture at 20% of the target size, e.g. 40 by 40 pixels
        // for a 200 by 200 view, until the full load replaces it.
        Glide.with(context)
                .load(appTrayModelArrayList.get(position).getUser().getProfile_pic_url())
                .thumbnail(0.20f)
                .into(holder.binding.storyIcon);

        holder.binding.RLStoryLayout.setOnClickListener(v -> {
            // The model is read from the list at tap time, using the position captured at bind.
            userListInterface.userListClick(position, appTrayModelArrayList.get(position));
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return appTrayModelArrayList == null ? 0 : appTrayModelArrayList.size();
    }

    /**
     * Holds the row's binding so that binds reach its views directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ItemUserListBinding binding;

        public ViewHolder(ItemUserListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
