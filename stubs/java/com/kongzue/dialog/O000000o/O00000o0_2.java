// Stand-in for Kongzue Dialog's OnDismissListener (not served).
package com.kongzue.dialog.O000000o;

public interface O00000o0_2 {
    void onDismiss();
}
