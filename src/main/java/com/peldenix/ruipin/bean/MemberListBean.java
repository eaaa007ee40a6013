/*
 * Holds the parsed member list of a session: a result code, a message and a list of DataBean rows,
 * one for each person. The code and message have no getters and show only through toString.
 */
package com.peldenix.ruipin.bean;

import java.util.List;

/**
 * 场次成员列表
 */
public class MemberListBean {

    /**
     * code : 10000
     * data : [{"id":1,"role":"0","stu_num":"A001","first_name":"张","name":"张三"}]
     */

    private int code;
    /**
     * Has no getter, so the message is only visible in toString output.
     */
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MemberListBean{code=" + code + ", message='" + message + "', data=" + data + '}';
    }

    public static class DataBean {
        /**
         * id : 1
         * role : 0 学员，1 主考，2 助理，3 考官，4 巡考
         * stu_num : 编号
         * first_name : 姓
         * name : 姓名
         */

        private int id;
        /**
         * Role codes are kept as text such as "0" or "3", so callers compare strings.
         */
        private String role;
        private String stu_num;
        private String first_name;
        private String name;

        public int getId() {
            return id;
        }

        public String getRole() {
            return role;
        }

        public String getStu_num() {
            return stu_num;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            // Only id, role and stu_num are printed, so logs of a member list leave out the names.
            return "DataBean{id=" + id + ", role='" + role + "', stu_num='" + stu_num + "'}";
        }
    }
}
