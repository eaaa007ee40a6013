// Stand-in for the Agora RTM SDK (not served here): a channel attribute. Only its type is used
// (RtmChannelListener.onAttributesUpdated); the stand-in keeps no attributes.
package io.agora.rtm;

public class RtmChannelAttribute {
    RtmChannelAttribute() {
    }
}
