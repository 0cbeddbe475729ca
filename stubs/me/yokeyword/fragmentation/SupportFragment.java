// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation, not served on Maven Central),
// on the framework Fragment: pages stacked in one container, each told when it becomes visible.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class SupportFragment extends Fragment {

    protected Activity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (Activity) context;
    }

    /** Adds the page on top in this page's container, hiding this one, on the back stack. */
    public void start(SupportFragment toFragment) {
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), toFragment)
                .addToBackStack(null)
                .commit();
    }

    /** Removes the top page; the one below shows again. */
    public void pop() {
        getFragmentManager().popBackStack();
    }

    /** Back reaches the page first: true when it handled it. */
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onSupportVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onSupportVisible();
        }
    }

    public void onSupportVisible() {
    }

    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
