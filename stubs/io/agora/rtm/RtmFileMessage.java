// Stand-in for the Agora RTM SDK (not served here): a file message. Only its type is used
// (RtmChannelListener.onFileMessageReceived); the stand-in never sends one.
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {
    RtmFileMessage() {
    }
}
