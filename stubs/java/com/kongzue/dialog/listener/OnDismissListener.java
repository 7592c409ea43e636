// Stand-in for Kongzue Dialog's OnDismissListener (not served).
package com.kongzue.dialog.listener;

public interface OnDismissListener {
    void onDismiss();
}
