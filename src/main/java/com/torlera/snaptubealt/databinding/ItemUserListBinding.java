package com.torlera.snaptubealt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torlera.snaptubealt.R;

/**
 * Holds one user row's container, name text and icon, found by id under that row's root, so each
 * inflated row gets its own instance.
 */
public class ItemUserListBinding extends ViewDataBinding {
  public final LinearLayout RLStoryLayout;
  public final TextView realName;
  public final ImageView storyIcon;

  public ItemUserListBinding(View root) {
    super(root);
    RLStoryLayout = root.findViewById(R.id.RLStoryLayout);
    realName = root.findViewById(R.id.realName);
    storyIcon = root.findViewById(R.id.storyIcon);
  }
}
