package com.talvemex.fqgamesdk.bean.result;

/**
 * 服务器统一返回格式：{"head":{"responseCode","responseMsg"},"body":{...}}，responseCode "00000" 为成功
 */
public class ResultContent<T> {
    private Head head;
    private T body;

    public Head getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "ResultContent{head=" + head + ", body=" + body + "}";
    }

    public static class Head {
        private String responseCode;
        private String responseMsg;

        public String getResponseCode() {
            return responseCode;
        }

        public String getResponseMsg() {
            return responseMsg;
        }

        @Override
        public String toString() {
            return "{responseCode=" + responseCode + ", responseMsg=" + responseMsg + "}";
        }
    }
}
