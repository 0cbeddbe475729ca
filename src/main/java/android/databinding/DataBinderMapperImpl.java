package android.databinding;

import android.view.View;

import com.quanora.webview.R;
import com.quanora.webview.databinding.DialogHomeTipBinding;
import com.quanora.webview.databinding.FragmentX5WebviewBinding;

/**
 * What Android's data-binding build generates into this app: the map from its bound layouts
 * (and the tags "layout/NAME_0" on their roots) to their binding classes.
 */
class DataBinderMapperImpl {

    ViewDataBinding getDataBinder(View root, int layoutId) {
        if (layoutId == R.layout.fragment_x5_webview) {
            return new FragmentX5WebviewBinding(root);
        }
        if (layoutId == R.layout.dialog_home_tip) {
            return new DialogHomeTipBinding(root);
        }
        return null;
    }

    int getLayoutId(String tag) {
        switch (tag) {
            case "layout/fragment_x5_webview_0":
                return R.layout.fragment_x5_webview;
            case "layout/dialog_home_tip_0":
                return R.layout.dialog_home_tip;
            default:
                return 0;
        }
    }
}
