// Stand-in for the Agora RTC SDK (not served here): no audio or video is sent; engines in this
// JVM share channels (a static list of engines) and tell each other who joined, left and muted.
// Callbacks run at once on the calling thread. The calls that change nothing another user
// sees do nothing and return 0. Several engines may be created (a test can be a second user);
// destroy() makes every engine leave its channel and forgets them all.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.internal.LastmileProbeConfig;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    private static final int ERR_NOT_INITIALIZED = -7;
    private static final int USER_OFFLINE_QUIT = 0;
    private static final int REMOTE_STATE_STOPPED = 0;
    private static final int REMOTE_STATE_DECODING = 2;
    private static final int REASON_REMOTE_MUTED = 5;
    private static final int REASON_REMOTE_UNMUTED = 6;

    // every engine not yet destroyed; also the lock for the fields below that others read
    private static final List<RtcEngine> ENGINES = new ArrayList<>();

    private final IRtcEngineEventHandler handler;
    private boolean destroyed;
    private String channel; // null while not in a channel
    private int uid;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean speakerphone = true;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler != null ? handler : new IRtcEngineEventHandler() {
        };
    }

    /**
     * appId and context are ignored and nothing here can fail, unlike Agora's create, which
     * declares throws Exception.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        synchronized (ENGINES) {
            ENGINES.add(engine);
        }
        return engine;
    }

    public static void destroy() {
        List<RtcEngine> all;
        synchronized (ENGINES) {
            all = new ArrayList<>(ENGINES);
        }
        for (RtcEngine engine : all) {
            engine.leaveChannel();
        }
        synchronized (ENGINES) {
            for (RtcEngine engine : all) {
                engine.destroyed = true;
            }
            ENGINES.removeAll(all);
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * The token and optionalInfo are ignored, so any token joins, whereas Agora rejects a bad
     * token when the project requires tokens.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (ENGINES) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
        }
        // Joining while already in a channel leaves the old one first here, whereas Agora rejects
        // such a call with -17.
        leaveChannel();
        List<RtcEngine> others;
        boolean myAudioMuted;
        boolean myVideoMuted;
        synchronized (ENGINES) {
            channel = channelName;
            // A uid of 0 stays 0 in every callback in this stub, while Agora assigns a uid itself
            // and reports it in onJoinChannelSuccess.
            uid = optionalUid;
            myAudioMuted = audioMuted;
            myVideoMuted = videoMuted;
            others = othersInChannel();
        }
        handler.onJoinChannelSuccess(channelName, optionalUid, 0);
        for (RtcEngine other : others) {
            other.handler.onUserJoined(optionalUid, 0);
            tellMuteState(other.handler, optionalUid, myAudioMuted, myVideoMuted);
        }
        for (RtcEngine other : others) {
            int otherUid;
            boolean otherAudioMuted;
            boolean otherVideoMuted;
            synchronized (ENGINES) {
                otherUid = other.uid;
                otherAudioMuted = other.audioMuted;
                otherVideoMuted = other.videoMuted;
            }
            handler.onUserJoined(otherUid, 0);
            tellMuteState(handler, otherUid, otherAudioMuted, otherVideoMuted);
        }
        return 0;
    }

    public int leaveChannel() {
        List<RtcEngine> others;
        int myUid;
        synchronized (ENGINES) {
            if (channel == null) {
                return 0;
            }
            others = othersInChannel();
            myUid = uid;
            channel = null;
        }
        for (RtcEngine other : others) {
            other.handler.onUserOffline(myUid, USER_OFFLINE_QUIT);
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        List<RtcEngine> others;
        int myUid;
        synchronized (ENGINES) {
            boolean changed = audioMuted != muted;
            audioMuted = muted;
            others = changed && channel != null ? othersInChannel() : new ArrayList<RtcEngine>();
            myUid = uid;
        }
        for (RtcEngine other : others) {
            other.handler.onRemoteAudioStateChanged(myUid, remoteState(muted), muteReason(muted), 0);
        }
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        List<RtcEngine> others;
        int myUid;
        synchronized (ENGINES) {
            boolean changed = videoMuted != muted;
            videoMuted = muted;
            others = changed && channel != null ? othersInChannel() : new ArrayList<RtcEngine>();
            myUid = uid;
        }
        for (RtcEngine other : others) {
            other.handler.onRemoteVideoStateChanged(myUid, remoteState(muted), muteReason(muted), 0);
        }
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int enableDeepLearningDenoise(boolean enabled) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int startLastmileProbeTest(LastmileProbeConfig config) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    /** the other engines in this engine's channel; call while holding ENGINES */
    private List<RtcEngine> othersInChannel() {
        List<RtcEngine> others = new ArrayList<>();
        for (RtcEngine engine : ENGINES) {
            if (engine != this && channel != null && channel.equals(engine.channel)) {
                others.add(engine);
            }
        }
        return others;
    }

    /** a newcomer learns that a user in the channel has muted its audio or video, and the other way */
    private static void tellMuteState(IRtcEngineEventHandler to, int uid, boolean audioMuted, boolean videoMuted) {
        if (audioMuted) {
            to.onRemoteAudioStateChanged(uid, REMOTE_STATE_STOPPED, REASON_REMOTE_MUTED, 0);
        }
        if (videoMuted) {
            to.onRemoteVideoStateChanged(uid, REMOTE_STATE_STOPPED, REASON_REMOTE_MUTED, 0);
        }
    }

    private static int remoteState(boolean muted) {
        return muted ? REMOTE_STATE_STOPPED : REMOTE_STATE_DECODING;
    }

    private static int muteReason(boolean muted) {
        return muted ? REASON_REMOTE_MUTED : REASON_REMOTE_UNMUTED;
    }
}
