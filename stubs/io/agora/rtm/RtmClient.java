// Stand-in for the Agora RTM SDK (not served here): an RTM client that talks only to the other
// clients in this JVM. A user id is logged in on one client at a time (a second login with the
// same id aborts the first one, reason 8); channels are shared through RtmChannel's registry.
// Callbacks run at once on the calling thread.
package io.agora.rtm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RtmClient {
    // 连接状态 / 原因, 见 RtmClientListener
    private static final int STATE_DISCONNECTED = 1;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_ABORTED = 5;
    private static final int REASON_LOGIN_SUCCESS = 2;
    private static final int REASON_LOGIN_FAILURE = 3;
    private static final int REASON_LOGOUT = 6;
    private static final int REASON_REMOTE_LOGIN = 8;

    static final int ERR_LOGIN = 1;
    static final int ERR_NOT_LOGGED_IN = 101;
    static final int ERR_NOT_JOINED = 102;

    // guards LOGGED_IN, every client's userId and RtmChannel's registry; no callback runs under it
    static final Object LOCK = new Object();
    private static final Map<String, RtmClient> LOGGED_IN = new HashMap<>();

    private final RtmClientListener listener;
    private String userId; // null while logged out

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    /**
     * context and appId are ignored here; the SDK uses the app id to reach the project.
     */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        // An empty or null token fails here; the SDK takes a null token for a project that does
        // not use tokens.
        if (token == null || token.isEmpty() || userId == null || userId.isEmpty()) {
            boolean loggedIn;
            synchronized (LOCK) {
                loggedIn = this.userId != null;
            }
            fail(callback, ERR_LOGIN, "login failed: empty token or user id");
            if (!loggedIn) {
                stateChanged(STATE_DISCONNECTED, REASON_LOGIN_FAILURE);
            }
            return;
        }
        String oldUserId;
        RtmClient kicked;
        synchronized (LOCK) {
            oldUserId = this.userId;
            if (oldUserId != null && !oldUserId.equals(userId) && LOGGED_IN.get(oldUserId) == this) {
                LOGGED_IN.remove(oldUserId);
            }
            kicked = LOGGED_IN.put(userId, this);
            if (kicked == this) {
                kicked = null;
            } else if (kicked != null) {
                kicked.userId = null;
            }
            this.userId = userId;
        }
        if (oldUserId != null && !oldUserId.equals(userId)) {
            RtmChannel.leaveAll(this); // 换了账号: 旧账号的频道不再保留
        }
        if (kicked != null) {
            RtmChannel.leaveAll(kicked);
            kicked.stateChanged(STATE_ABORTED, REASON_REMOTE_LOGIN);
        }
        ok(callback);
        stateChanged(STATE_CONNECTED, REASON_LOGIN_SUCCESS);
    }

    public void logout(ResultCallback<Void> callback) {
        String oldUserId;
        synchronized (LOCK) {
            oldUserId = userId;
            if (oldUserId != null) {
                userId = null;
                if (LOGGED_IN.get(oldUserId) == this) {
                    LOGGED_IN.remove(oldUserId);
                }
            }
        }
        if (oldUserId == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "logout failed: not logged in");
            return;
        }
        stateChanged(STATE_DISCONNECTED, REASON_LOGOUT);
        RtmChannel.leaveAll(this);
        ok(callback);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        return new RtmChannel(this, channelId, channelListener);
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    /** the logged-in user id, or null */
    String loggedInUserId() {
        synchronized (LOCK) {
            return userId;
        }
    }

    private void stateChanged(int state, int reason) {
        if (listener != null) {
            listener.onConnectionStateChanged(state, reason);
        }
    }

    /**
     * Answers before returning; the SDK answers later on a thread of its own.
     */
    static void ok(ResultCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    static void fail(ResultCallback<?> callback, int code, String description) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(code, description));
        }
    }
}
