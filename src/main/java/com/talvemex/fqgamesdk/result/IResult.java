package com.talvemex.fqgamesdk.result;

/**
 * 游戏传给 FqGame 的结果回调
 */
public interface IResult<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
