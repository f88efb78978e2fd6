/*
 * Turns an inflated view and its layout id into the matching binding object, with one switch case
 * per bound layout. Each binding class looks up its child views by id in its constructor, so the
 * view passed in must be the root of the layout named by the id.
 */
package androidx.databinding;

import android.view.View;

import com.torlera.snaptubealt.R;
import com.torlera.snaptubealt.databinding.HistoryFragmentBindingImpl;
import com.torlera.snaptubealt.databinding.InstagramActBindingImpl;
import com.torlera.snaptubealt.databinding.ItemUserListBinding;
import com.torlera.snaptubealt.databinding.RecentFileViewBinding;
import com.torlera.snaptubealt.databinding.WhatsappAllFragmentBindingImpl;
import com.torlera.snaptubealt.databinding.WhatsappImageFragmentBindingImpl;

/**
 * Generated-style mapper from each bound layout to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(View view, int layoutId) {
    // A layout id with no case here falls out of the switch and gets null, so callers get no
    // binding rather than an exception.
    switch (layoutId) {
      case R.layout.instagram_act: return new InstagramActBindingImpl(view);
      case R.layout.history_fragment: return new HistoryFragmentBindingImpl(view);
      case R.layout.whatsapp_all_fragment: return new WhatsappAllFragmentBindingImpl(view);
      case R.layout.whatsapp_image_fragment: return new WhatsappImageFragmentBindingImpl(view);
      case R.layout.recent_file_view: return new RecentFileViewBinding(view);
      case R.layout.item_user_list: return new ItemUserListBinding(view);
    }
    return null;
  }
}
