/*
 * Binding for dialog_home_tip that looks up the title, content and two buttons under the given
 * root once, in the constructor. An id the root lacks leaves its field null, because findViewById
 * returns null when nothing matches.
 */
package com.quanora.webview.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanora.webview.R;

/**
 * The binding that Android's data-binding build generates for layout dialog_home_tip.
 */
public class DialogHomeTipBinding extends ViewDataBinding {

    public final Button btnCancel;
    public final Button btnOk;
    public final TextView tvContent;
    public final TextView tvTitle;

    public DialogHomeTipBinding(View root) {
        super(root);
        btnCancel = root.findViewById(R.id.btnCancel);
        btnOk = root.findViewById(R.id.btnOk);
        tvContent = root.findViewById(R.id.tvContent);
        tvTitle = root.findViewById(R.id.tvTitle);
    }
}
