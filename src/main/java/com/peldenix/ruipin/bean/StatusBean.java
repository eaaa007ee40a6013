/*
 * Models a status response in three layers: the outer code and message, then a DataBean with room
 * and status numbers, then inside it a RoomStatusBean and a list of ShareDeskBean entries. Every
 * class is mutable with getters and setters, and each toString embeds the next level's, so
 * printing the outer bean prints the whole tree. data stays null until set, and nothing here ties
 * it to code, so read code before trusting data.
 */
package com.peldenix.ruipin.bean;

import java.util.List;

public class StatusBean {

    /**
     * code : 0
     * data : {"where_room":1,"status":1,"room_status":{"session_status":0,"ppt_url":"","ppt_page":0},"share_desk":[]}
     * message : 系统错误
     */

    private int code;
    /**
     * Null until set; getData hands it back unchanged, so callers must check it before reading
     * nested fields.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Embeds data's toString, or prints null when data was never set.
     */
    @Override
    public String toString() {
        return "StatusBean{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    public static class DataBean {
        /**
         * where_room : 1
         * status : 1
         * room_status : {"session_status":0,"ppt_url":"","ppt_page":0}
         * share_desk : []
         */

        private int where_room;
        /**
         * This status is an int, unlike the String status fields in RoomStatusBean and
         * ShareDeskBean, so the two kinds must be compared differently.
         */
        private int status;
        private RoomStatusBean room_status;
        /**
         * A null share_desk prints as null in toString and throws on iteration, while an empty
         * list prints as [].
         */
        private List<ShareDeskBean> share_desk;

        public int getWhere_room() {
            return where_room;
        }

        public void setWhere_room(int where_room) {
            this.where_room = where_room;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public RoomStatusBean getRoom_status() {
            return room_status;
        }

        public void setRoom_status(RoomStatusBean room_status) {
            this.room_status = room_status;
        }

        public List<ShareDeskBean> getShare_desk() {
            return share_desk;
        }

        public void setShare_desk(List<ShareDeskBean> share_desk) {
            this.share_desk = share_desk;
        }

        /**
         * Uses the List's own toString for share_desk, which lists each ShareDeskBean's toString
         * inside brackets.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "where_room=" + where_room +
                    ", status=" + status +
                    ", room_status=" + room_status +
                    ", share_desk=" + share_desk +
                    '}';
        }

        /**
         * Every field here is a String, even ones the sample shows as numbers, such as
         * session_status 0. A check must therefore compare text, for example
         * "0".equals(getSession_status()), and not an int.
         */
        public static class RoomStatusBean {
            /**
             * id : 1
             * session_status : 0,
             * 讲课状态
             * propaganda_audio : 1.
             * 是否全场静音
             * public_audio : 1..
             * 讲话者是不是公用麦克风
             * has_rest : 0
             * 会议当前由于有任务还不会结束
             * session_name :
             * 会议的标题
             */

            private String id;
            /**
             * Because it is a String, session_status is null when unset rather than 0, so call
             * equals on the literal to avoid a NullPointerException.
             */
            private String session_status;
            private String propaganda_audio;
            private String public_audio;
            private String has_rest;
            private String session_name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSession_status() {
                return session_status;
            }

            public void setSession_status(String session_status) {
                this.session_status = session_status;
            }

            public String getPropaganda_audio() {
                return propaganda_audio;
            }

            public void setPropaganda_audio(String propaganda_audio) {
                this.propaganda_audio = propaganda_audio;
            }

            public String getPublic_audio() {
                return public_audio;
            }

            public void setPublic_audio(String public_audio) {
                this.public_audio = public_audio;
            }

            public String getHas_rest() {
                return has_rest;
            }

            public void setHas_rest(String has_rest) {
                this.has_rest = has_rest;
            }

            public String getSession_name() {
                return session_name;
            }

            public void setSession_name(String session_name) {
                this.session_name = session_name;
            }

            @Override
            public String toString() {
                // All six fields print quoted, matching their String type, and a null field shows
                // as 'null'.
                return "RoomStatusBean{" +
                        "id='" + id + '\'' +
                        ", session_status='" + session_status + '\'' +
                        ", propaganda_audio='" + propaganda_audio + '\'' +
                        ", public_audio='" + public_audio + '\'' +
                        ", has_rest='" + has_rest + '\'' +
                        ", session_name='" + session_name + '\'' +
                        '}';
            }
        }

        /**
         * One shared-desk entry. share_user_id and where_room are ints that default to 0, while
         * status is a String like the RoomStatusBean fields.
         */
        public static class ShareDeskBean {


            /**
             * share_user_id : 1
             * where_room : 1
             * status : 0
             */

            private int share_user_id;

            private int where_room;
            /**
             * 是不是分享中
             */

            private String status;

            public int getShare_user_id() {
                return share_user_id;
            }

            public void setShare_user_id(int share_user_id) {
                this.share_user_id = share_user_id;
            }

            public int getWhere_room() {
                return where_room;
            }

            public void setWhere_room(int where_room) {
                this.where_room = where_room;
            }


            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Prints share_user_id and where_room bare and status in single quotes; the sample
             * values give ShareDeskBean{share_user_id=1, where_room=1, status='0'}.
             */
            @Override
            public String toString() {
                return "ShareDeskBean{" +
                        "share_user_id=" + share_user_id +
                        ", where_room=" + where_room +
                        ", status='" + status + '\'' +
                        '}';
            }
        }
    }
}
