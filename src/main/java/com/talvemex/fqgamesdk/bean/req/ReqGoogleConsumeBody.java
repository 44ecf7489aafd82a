package com.talvemex.fqgamesdk.bean.req;

/**
 * Google 消耗（含订阅）返回的 body；callers read only the head
 */
public class ReqGoogleConsumeBody {
}
