// Stand-in for XXDialog's view holder (com.luoshihai.xxdialog, not served on Maven Central).
package com.luoshihai.xxdialog;

import android.view.View;

public class DialogViewHolder {

    private final View convertView;

    DialogViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getView(int viewId) {
        return convertView.findViewById(viewId);
    }
}
