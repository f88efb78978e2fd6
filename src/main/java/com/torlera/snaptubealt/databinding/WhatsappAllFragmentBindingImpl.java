/*
 * Holds the list, the empty-state text and the refresh wrapper of whatsapp_all_fragment, each
 * found once by id. The field names differ from HistoryFragmentBindingImpl's because the ids
 * differ.
 */
package com.torlera.snaptubealt.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.databinding.ViewDataBinding;

import com.torlera.snaptubealt.R;

public class WhatsappAllFragmentBindingImpl extends ViewDataBinding {
  public final RecyclerView facebookDownRv;
  public final TextView nothingView;
  public final SwipeRefreshLayout swipetoref;

  public WhatsappAllFragmentBindingImpl(View root) {
    super(root);
    facebookDownRv = root.findViewById(R.id.facebookDownRv);
    nothingView = root.findViewById(R.id.nothingView);
    swipetoref = root.findViewById(R.id.swipetoref);
  }
}
