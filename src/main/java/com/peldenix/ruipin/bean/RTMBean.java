/*
 * Holds the rtm token response; no field has a getter, so the content can only be read through
 * toString, which also prints the nested DataBean.
 */
package com.peldenix.ruipin.bean;

/**
 * rtm token 接口的结果（页面不使用，只打日志）
 */
public class RTMBean {

    /**
     * code : 10000
     * data : {"token":""}
     */

    private int code;
    private String message;
    private DataBean data;

    @Override
    public String toString() {
        return "RTMBean{code=" + code + ", message='" + message + "', data=" + data + '}';
    }

    public static class DataBean {
        private String token;

        @Override
        public String toString() {
            return "DataBean{token='" + token + "'}";
        }
    }
}
