// Stand-in for SVProgressHUD's dismiss listener (com.bigkoo.svprogresshud, not served on Maven Central).
package com.bigkoo.svprogresshud.listener;

import com.bigkoo.svprogresshud.SVProgressHUD;

public interface OnDismissListener {
    void onDismiss(SVProgressHUD hud);
}
