/*
 * Stand-in for the androidx data-binding runtime, which no registry here serves: the base of the
 * binding classes written by hand in com.zalremex.enabledisablespeaker.databinding.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
