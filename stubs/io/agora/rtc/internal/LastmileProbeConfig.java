// Stand-in for the Agora RTC SDK (not served here): settings of the last-mile network probe.
// The stand-in only keeps them (RtcEngine.startLastmileProbeTest); nothing is probed.
package io.agora.rtc.internal;

public class LastmileProbeConfig {
    public boolean probeUplink;
    public boolean probeDownlink;
    public int expectedUplinkBitrate;
    public int expectedDownlinkBitrate;
}
