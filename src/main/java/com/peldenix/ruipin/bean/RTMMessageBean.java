/*
 * Models one real-time message as a mutable object. It holds routing fields (message_type, sender
 * id from, role, recipient id to, room_id) and a nested DataBean payload that bundles text, pic,
 * audio and video strings, a command, a status, room ids, messages and a duration. The sample
 * blocks show the key names, including the playload spelling that the field, getter and setter
 * repeat. The two toString methods chain, so printing a message also prints its payload, or null
 * when none was set.
 */
package com.peldenix.ruipin.bean;

public class RTMMessageBean {

    /**
     * message_type : chat
     * from : 23
     * role : 3
     * to : 0
     * room_id : 20
     * playload : {"text":"","pic":"","audio":"","video":"","cmd":"","status":"","where_room":"","dest_room_id":0,"message":"","show_message":"","duration": ""}
     */

    private String message_type;
    /**
     * from, role and to are ints that read as 0 when never set, so a 0 cannot be told apart from a
     * missing value.
     */
    private int from;
    private int role;
    private int to;
    /**
     * room_id is a String here, although the sample shows a number and the payload's room fields
     * are ints, so compare it as text.
     */
    private String room_id;
    /**
     * May be null; getPlayload returns it as stored, so callers must check it before reading
     * payload fields.
     */
    private DataBean playload;

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public DataBean getPlayload() {
        return playload;
    }

    public void setPlayload(DataBean playload) {
        this.playload = playload;
    }

    /**
     * Nests the payload's toString; with the sample values it prints
     * RTMMessageBean{message_type='chat', from=23, role=3, to=0, room_id='20',
     * playload=DataBean{...}}.
     */
    @Override
    public String toString() {
        return "RTMMessageBean{" +
                "message_type='" + message_type + '\'' +
                ", from=" + from +
                ", role=" + role +
                ", to=" + to +
                ", room_id='" + room_id + '\'' +
                ", playload=" + playload +
                '}';
    }

    /**
     * The payload body. Its string fields default to null and its int fields (where_room,
     * dest_room_id, duration) to 0 when unset.
     */
    public static class DataBean {
        /**
         * text :
         * pic :
         * audio :
         * video :
         * cmd :
         * status :
         * where_room :
         * dest_room_id : 0
         * message :
         * show_message :
         * duration :
         */

        private String text;
        private String pic;
        private String audio;
        private String video;
        /**
         * cmd and status are plain strings and nothing here restricts their values, so any check
         * has to happen where they are read.
         */
        private String cmd;
        private String status;
        private int where_room;
        private int dest_room_id;
        private String message;
        private String show_message;
        private int duration;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getWhere_room() {
            return where_room;
        }

        public void setWhere_room(int where_room) {
            this.where_room = where_room;
        }

        public int getDest_room_id() {
            return dest_room_id;
        }

        public void setDest_room_id(int dest_room_id) {
            this.dest_room_id = dest_room_id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getShow_message() {
            return show_message;
        }

        public void setShow_message(String show_message) {
            this.show_message = show_message;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        /**
         * Prints each payload field as name=value and wraps string values in single quotes, so a
         * null one shows as 'null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "text='" + text + '\'' +
                    ", pic='" + pic + '\'' +
                    ", audio='" + audio + '\'' +
                    ", video='" + video + '\'' +
                    ", cmd='" + cmd + '\'' +
                    ", status='" + status + '\'' +
                    ", where_room=" + where_room +
                    ", dest_room_id=" + dest_room_id +
                    ", message='" + message + '\'' +
                    ", show_message='" + show_message + '\'' +
                    ", duration='" + duration + '\'' +
                    '}';
        }
    }
}
