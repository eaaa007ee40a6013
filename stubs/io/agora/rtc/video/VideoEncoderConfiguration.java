// Stand-in for the Agora RTC SDK (not served here): the local video's size, frame rate, bitrate
// and orientation. The stand-in only keeps it (RtcEngine.setVideoEncoderConfiguration).
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
    private final VideoDimensions dimensions;
    private final FRAME_RATE frameRate;
    private final int bitrate; // 0 = 由 SDK 决定
    private final ORIENTATION_MODE orientationMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }

    public static class VideoDimensions {
        private final int width;
        private final int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * These enums have one value each here; the SDK's FRAME_RATE and ORIENTATION_MODE have more.
     */
    public enum FRAME_RATE {
        FRAME_RATE_FPS_15
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_FIXED_LANDSCAPE
    }
}
