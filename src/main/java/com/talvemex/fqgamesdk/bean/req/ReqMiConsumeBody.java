package com.talvemex.fqgamesdk.bean.req;

/**
 * 小米消耗返回的 body；callers read only the head
 */
public class ReqMiConsumeBody {
}
