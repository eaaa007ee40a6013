package com.peldenix.ruipin.bean;

/**
 * 通用结果：code 为 10000 表示成功，message 为提示文字；确认面试结果时 data.rtm 是要发出的 RTM 消息。
 */
public class ConfirmBean {

    /**
     * code : 10000
     * message : 确认成功
     * data : {"rtm":"..."}
     */

    private int code;
    private String message;
    /**
     * 只有确认面试结果时才有
     */
    private DataBean data;

    /**
     * Only 10000 means success. Other codes come with a message to show.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * This is null except when an interview result is confirmed, so check it before calling
     * getRtm().
     */
    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ConfirmBean{code=" + code + ", message='" + message + "', data=" + data + '}';
    }

    public static class DataBean {
        /**
         * rtm : 已拼好的 RTM 消息文字
         */
        private String rtm;

        public String getRtm() {
            return rtm;
        }

        @Override
        public String toString() {
            return "DataBean{rtm='" + rtm + "'}";
        }
    }
}
