// Stands for androidx.databinding.ViewDataBinding (databinding-runtime, not served): the base of
// the generated bindings, holding the root view they were bound to.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
