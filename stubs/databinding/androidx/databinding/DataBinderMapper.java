// Stand-in for androidx.databinding:databinding-runtime (not served here): maps a layout to its binding.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /**
     * Takes no DataBindingComponent, unlike the library's getDataBinder.
     */
    public abstract ViewDataBinding getDataBinder(View view, int layoutId);
}
