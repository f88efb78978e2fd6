package com.torlera.snaptubealt.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.AdView;

import androidx.databinding.ViewDataBinding;

import com.torlera.snaptubealt.R;

/**
 * Binds the views of the instagram_act layout: two lists, the ad banner, a back image, a text box
 * with a paste control, and the login-related views and container. Each is found once by id under
 * the root passed from DataBinderMapperImpl, and any id absent from that layout leaves its field
 * null, so these fields are only as complete as the view handed in.
 */
public class InstagramActBindingImpl extends ViewDataBinding {
  public final RelativeLayout RLLoginInstagram;
  public final RecyclerView RVStories;
  public final RecyclerView RVUserList;
  public final AdView adView;
  public final ImageView back;
  public final EditText etText;
  public final TextView loginBtn1;
  public final TextView tvLogin;
  public final TextView tvPaste;

  public InstagramActBindingImpl(View root) {
    super(root);
    RLLoginInstagram = root.findViewById(R.id.RLLoginInstagram);
    RVStories = root.findViewById(R.id.RVStories);
    RVUserList = root.findViewById(R.id.RVUserList);
    adView = root.findViewById(R.id.adView);
    back = root.findViewById(R.id.back);
    etText = root.findViewById(R.id.etText);
    loginBtn1 = root.findViewById(R.id.loginBtn1);
    tvLogin = root.findViewById(R.id.tvLogin);
    tvPaste = root.findViewById(R.id.tvPaste);
  }
}
