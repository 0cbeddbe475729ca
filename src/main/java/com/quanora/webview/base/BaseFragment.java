/*
 * Base fragment that wraps the subclass view in a LoadSir load layout. onCreateView calls init for
 * the root view, registers it with LoadSir, whose retry tap calls onNetReload, and then calls
 * setBindData with the arguments, so mBaseLoadService is ready when binding starts. Exceptions
 * from binding or reload are printed rather than thrown.
 */
package com.quanora.webview.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    private View rootView;

    protected LoadService mBaseLoadService;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = init(inflater, container);
        mBaseLoadService = LoadSir.getDefault().register(rootView, view -> {
            try {
                onNetReload(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        try {
            setBindData(getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The load layout, not the subclass root, is returned so LoadSir can swap loading, error
        // and success states around it.
        return mBaseLoadService.getLoadLayout().getRootView();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Closes the soft keyboard each time the fragment becomes visible.
        hideSoftInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
        mBaseLoadService = null;
    }

    /**
     * 创建布局并返回根View
     */
    protected abstract View init(LayoutInflater inflater, @Nullable ViewGroup container);

    /**
     * 绑定数据，参数为Fragment的arguments
     */
    protected abstract void setBindData(Bundle arguments) throws Exception;

    /**
     * 加载页点击重新加载时回调
     */
    protected void onNetReload(View view) throws Exception {
    }
}
