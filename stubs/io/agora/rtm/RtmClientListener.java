// Stand-in for the Agora RTM SDK (not served here): hears the client's connection state.
// States: 1 disconnected, 3 connected, 5 aborted. Reasons: 2 login success, 3 login failure,
// 6 logout, 8 logged in elsewhere.
package io.agora.rtm;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);
}
