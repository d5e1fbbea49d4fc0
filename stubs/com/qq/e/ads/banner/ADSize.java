/*
 * Stand-in for the Tencent ad SDK (stubs/): banner sizes.
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
