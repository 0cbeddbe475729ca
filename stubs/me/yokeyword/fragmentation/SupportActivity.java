// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation, not served on Maven Central),
// on the framework Activity and FragmentManager: loads the root page and hands the back key to the top page.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import java.util.List;

public class SupportActivity extends Activity {

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getFragmentManager().beginTransaction().add(containerId, toFragment).commit();
    }

    /** The top visible page handles back first; else the top page is popped, or the activity finishes. */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && fragment.isVisible()) {
                if (((SupportFragment) fragment).onBackPressedSupport()) {
                    return;
                }
                break;
            }
        }
        super.onBackPressed();
    }
}
