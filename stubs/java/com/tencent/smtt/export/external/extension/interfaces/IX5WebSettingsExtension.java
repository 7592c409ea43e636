// Stand-in for Tencent X5 (TBS) IX5WebSettingsExtension (not served): settings only the X5 core has;
// WebView.getSettingsExtension() gives none without that core.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebSettingsExtension {

    void setDisplayCutoutEnable(boolean enable);
}
