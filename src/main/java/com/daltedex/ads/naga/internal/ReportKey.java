/*
 * Parameter keys for tracking requests. InstallReportTask sets SIGNATURE, INSTALLER, PKG_NAME and
 * FROM.
 */
package com.daltedex.ads.naga.internal;

public enum ReportKey {
    WIDTH, HEIGHT, DOWN_X, DOWN_Y, UP_X, UP_Y, SIGNATURE, INSTALLER, _CLICKTYPE_,
    FROM, PKG_NAME, CLICK_AREA, CLICK_TIME, IMP_TIME, DOWNLOAD_STARTED, DOWNLOAD_FINISHED, TOAST_TYPE, DEEPLINK_STATUS
}
