// Stand-in for the Agora RTC SDK (not served here): the callbacks an app gets from RtcEngine.
// The stand-in itself calls onJoinChannelSuccess, onUserJoined, onUserOffline,
// onRemoteAudioStateChanged and onRemoteVideoStateChanged; the rest (errors, network quality,
// volume, stats, audio route, first frame, local video state) come from the network and the
// device, so tests hand them to the handler directly.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** one speaker's volume; uid 0 is the local user */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    /**
     * Holds four of the many fields of the Agora SDK's RtcStats; the others are missing here.
     */
    public static class RtcStats {
        public int txPacketLossRate;
        public int rxPacketLossRate;
        public int txKBitRate;
        public int rxKBitRate;
    }

    public static class RemoteAudioStats {
        public int networkTransportDelay;
        public int jitterBufferDelay;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onError(int err) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /** reason 0: the user left */
    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    /** uid 0 is the local user */
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    /** reason 5: the remote user muted its audio, 6: unmuted */
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    /** reason 5: the remote user muted its video, 6: unmuted */
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onLocalVideoStateChanged(int localVideoState, int error) {
    }
}
