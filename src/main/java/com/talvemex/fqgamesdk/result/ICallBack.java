/*
 * Two-way outcome: a typed value on success, or a message on failure.
 */
package com.talvemex.fqgamesdk.result;

/**
 * SDK 内部的结果回调
 */
public interface ICallBack<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
