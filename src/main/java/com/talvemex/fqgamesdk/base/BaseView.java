package com.talvemex.fqgamesdk.base;

/**
 * MVP 的公共标记接口
 */
public interface BaseView {
}
