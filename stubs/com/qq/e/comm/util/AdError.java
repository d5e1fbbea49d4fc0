/*
 * Stand-in for the Tencent ad SDK (stubs/): why an ad could not be filled.
 */
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * The stand-in's one fill rule: an error when the app id or slot key is empty, else null.
     */
    public static AdError unfilled(String appId, String posId) {
        boolean empty = appId == null || appId.isEmpty() || posId == null || posId.isEmpty();
        return empty ? new AdError(5004, "no ad for app " + appId + " slot " + posId) : null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
