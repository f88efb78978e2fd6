// Stand-in for androidx.databinding:databinding-runtime (not served here): the base of every binding.
package androidx.databinding;

import android.view.View;

/**
 * Keeps only the root view; the library class also runs and schedules bindings.
 */
public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
