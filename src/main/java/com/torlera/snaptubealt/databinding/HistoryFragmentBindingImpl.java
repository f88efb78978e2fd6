/*
 * Holds the views of the history_fragment layout: a list, a swipe-refresh wrapper and an
 * empty-state text, each found once by id from the root. An id absent from the inflated layout
 * leaves its field null.
 */
package com.torlera.snaptubealt.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.databinding.ViewDataBinding;

import com.torlera.snaptubealt.R;

public class HistoryFragmentBindingImpl extends ViewDataBinding {
  public final TextView nothingView;
  public final RecyclerView rvFileList;
  public final SwipeRefreshLayout swiperefresh;

  public HistoryFragmentBindingImpl(View root) {
    super(root);
    nothingView = root.findViewById(R.id.nothingView);
    rvFileList = root.findViewById(R.id.rvFileList);
    swiperefresh = root.findViewById(R.id.swiperefresh);
  }
}
