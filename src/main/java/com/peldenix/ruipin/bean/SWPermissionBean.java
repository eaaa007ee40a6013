/*
 * Holds the parsed permission response for the Agora calls: the app id, the user id, one RTM token
 * with its room, and a list of audio/video tokens, one for each room. Callers reach the tokens
 * through getData and then the nested getters. The toString methods of the nested beans print room
 * ids but leave out token values, so logging a whole response keeps the tokens out of the log.
 */
package com.peldenix.ruipin.bean;

import java.util.List;

/**
 * 声网 token 信息：app_id、用户 id、rtm token 和各房间的音视频 token
 */
public class SWPermissionBean {

    /**
     * code : 10000
     * data : {"app_id":"","user_id":1,"rtm_token":{"token":"","room_id":20},"av_tokens":[{"type":"0","room_id":21,"token":""}]}
     */

    private int code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SWPermissionBean{code=" + code + ", message='" + message + "', data=" + data + '}';
    }

    public static class DataBean {
        private String app_id;
        private int user_id;
        private RtmTokenBean rtm_token;
        /**
         * Each entry pairs a room number in type with a channel id and its token. The list stays
         * null if the field is missing from the JSON, because Gson leaves absent fields unset.
         */
        private List<AvTokensBean> av_tokens;

        public String getApp_id() {
            return app_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public RtmTokenBean getRtm_token() {
            return rtm_token;
        }

        public List<AvTokensBean> getAv_tokens() {
            return av_tokens;
        }

        @Override
        public String toString() {
            // Builds its text from the toString of the nested beans, so tokens stay out of this
            // output as well.
            return "DataBean{app_id='" + app_id + "', user_id=" + user_id
                    + ", rtm_token=" + rtm_token + ", av_tokens=" + av_tokens + '}';
        }

        public static class RtmTokenBean {
            private String token;
            /**
             * 服务端可能给数字也可能给字符串；用 String 接收，Gson 把数字 20 原样读成 "20"
             * （若用 Object 接收，数字会变成 Double，频道名成了 "20.0"）
             */
            private String room_id;

            public String getToken() {
                return token;
            }

            public String getRoom_id() {
                return room_id;
            }

            @Override
            public String toString() {
                // Only the room id is printed and the token is left out.
                return "RtmTokenBean{room_id=" + room_id + '}';
            }
        }

        public static class AvTokensBean {
            /**
             * type : 房间号（where_room）的文字
             * room_id : 频道 id
             * token : 频道 token
             */
            private String type;
            /**
             * Unlike RtmTokenBean.room_id, this room id is read as an int.
             */
            private int room_id;
            private String token;

            public String getType() {
                return type;
            }

            public int getRoom_id() {
                return room_id;
            }

            public String getToken() {
                return token;
            }

            @Override
            public String toString() {
                // type and room_id are printed, and the token is left out.
                return "AvTokensBean{type='" + type + "', room_id=" + room_id + '}';
            }
        }
    }
}
