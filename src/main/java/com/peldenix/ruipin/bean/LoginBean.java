/*
 * Holds the parsed login response: a result code, a message and a nested DataBean with the user
 * id, the token and the check flag.
 */
package com.peldenix.ruipin.bean;

/**
 * 登录接口返回：code（10000 成功）、message、data（user_id、token、check：人脸失败后 "0" 直接进入、"1" 需短信验证）
 */
public class LoginBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int user_id;
        private String token;
        /**
         * check is a String, so callers compare it with "0" or "1" as text.
         */
        private String check;

        public int getUser_id() {
            return user_id;
        }

        public String getToken() {
            return token;
        }

        public String getCheck() {
            return check;
        }
    }
}
