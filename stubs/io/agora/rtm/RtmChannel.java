// Stand-in for the Agora RTM SDK (not served here): a channel shared by all RtmClients in this
// JVM (a static registry keyed by channel id). join needs a logged-in client; sendMessage gives
// the text to every other member's listener (onMessageReceived), then answers the sender; release
// leaves the channel (onMemberLeft to the others).
// Callbacks run at once on the calling thread.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtmChannel {
    // channel id -> joined channel objects (one per client), guarded by RtmClient.LOCK
    private static final Map<String, List<RtmChannel>> JOINED = new HashMap<>();

    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    private String memberId; // user id while joined, else null

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public void join(ResultCallback<Void> callback) {
        String user = client.loggedInUserId();
        if (user == null) {
            RtmClient.fail(callback, RtmClient.ERR_NOT_LOGGED_IN, "join failed: not logged in");
            return;
        }
        List<RtmChannel> others = new ArrayList<>();
        boolean alreadyJoined;
        synchronized (RtmClient.LOCK) {
            alreadyJoined = memberId != null;
            if (!alreadyJoined) {
                List<RtmChannel> members = JOINED.get(channelId);
                if (members == null) {
                    members = new ArrayList<>();
                    JOINED.put(channelId, members);
                }
                // 同一客户端重新创建的同名频道取代旧的
                for (RtmChannel old : new ArrayList<>(members)) {
                    if (old.client == client) {
                        members.remove(old);
                        old.memberId = null;
                    }
                }
                others.addAll(members);
                members.add(this);
                memberId = user;
            }
        }
        for (RtmChannel other : others) {
            if (other.listener != null) {
                other.listener.onMemberJoined(new RtmChannelMember(user, channelId));
            }
        }
        RtmClient.ok(callback);
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        String from;
        List<RtmChannel> others = new ArrayList<>();
        synchronized (RtmClient.LOCK) {
            from = memberId;
            List<RtmChannel> members = JOINED.get(channelId);
            if (from != null && members != null) {
                for (RtmChannel member : members) {
                    if (member != this) {
                        others.add(member);
                    }
                }
            }
        }
        if (from == null) {
            RtmClient.fail(callback, RtmClient.ERR_NOT_JOINED, "send failed: not in channel " + channelId);
            return;
        }
        String text = message.getText();
        for (RtmChannel other : others) {
            // a member that left while an earlier one was handling the message gets nothing
            if (other.listener != null && other.isJoined()) {
                RtmMessage copy = new RtmMessage();
                copy.setText(text);
                other.listener.onMessageReceived(copy, new RtmChannelMember(from, channelId));
            }
        }
        RtmClient.ok(callback);
    }

    private boolean isJoined() {
        synchronized (RtmClient.LOCK) {
            return memberId != null;
        }
    }

    /** leaves the channel, telling the remaining members; the object is not used again */
    public void release() {
        String user;
        List<RtmChannel> remaining;
        synchronized (RtmClient.LOCK) {
            user = memberId;
            List<RtmChannel> members = JOINED.get(channelId);
            if (user == null || members == null || !members.remove(this)) {
                return;
            }
            memberId = null;
            remaining = new ArrayList<>(members);
        }
        RtmChannelMember member = new RtmChannelMember(user, channelId);
        for (RtmChannel other : remaining) {
            if (other.listener != null && other.isJoined()) {
                other.listener.onMemberLeft(member);
            }
        }
    }

    /** takes every channel of this client out of the registry and tells the remaining members */
    static void leaveAll(RtmClient client) {
        List<RtmChannel> mine = new ArrayList<>();
        synchronized (RtmClient.LOCK) {
            for (List<RtmChannel> members : JOINED.values()) {
                for (RtmChannel channel : members) {
                    if (channel.client == client) {
                        mine.add(channel);
                    }
                }
            }
        }
        for (RtmChannel channel : mine) {
            channel.release();
        }
    }
}
