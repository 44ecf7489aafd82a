package com.talvemex.fqgamesdk.bean.result;

import java.util.List;

/**
 * 名单返回
 */
public class ResultGetNameList {
    private List<String> userNames;

    public List<String> getUserNames() {
        return userNames;
    }
}
