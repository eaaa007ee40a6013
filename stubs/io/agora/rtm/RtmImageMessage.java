// Stand-in for the Agora RTM SDK (not served here): an image message. Only its type is used
// (RtmChannelListener.onImageMessageReceived); the stand-in never sends one.
package io.agora.rtm;

public class RtmImageMessage extends RtmMessage {
    RtmImageMessage() {
    }
}
