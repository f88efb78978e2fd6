package com.torlera.snaptubealt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.torlera.snaptubealt.R;

/**
 * Binds the recent_file_view row that both story and status adapters inflate. They load images
 * into pc, toggle ivPlay and attach their click to rlMain; fileProviderImage is found the same
 * way.
 */
public class RecentFileViewBinding extends ViewDataBinding {
  public final ImageView fileProviderImage;
  public final ImageView ivPlay;
  public final ImageView pc;
  public final RelativeLayout rlMain;

  public RecentFileViewBinding(View root) {
    super(root);
    fileProviderImage = root.findViewById(R.id.fileProviderImage);
    ivPlay = root.findViewById(R.id.ivPlay);
    pc = root.findViewById(R.id.pc);
    rlMain = root.findViewById(R.id.rlMain);
  }
}
