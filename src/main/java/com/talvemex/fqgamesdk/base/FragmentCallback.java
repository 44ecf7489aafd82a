package com.talvemex.fqgamesdk.base;

/**
 * 由宿主页面回调的碎片的标记接口
 */
public interface FragmentCallback {
}
