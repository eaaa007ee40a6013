/*
 * Holds one snapshot of transfer statistics as plain int fields: byte counts, bit rates, delays
 * and packet loss rates, split into send (tx) and receive (rx), and for bytes and rates also into
 * audio and video. Every field stays 0 until its setter runs, and toString prints all seventeen
 * fields. PopupAdapter reads five of them for display: rxKBitRate, txKBitRate,
 * networkTransportDelay, rxPacketLossRate and txPacketLossRate.
 */
package com.peldenix.ruipin.bean;

public class NetWorkBean {

    /**
     * txBytes : 211239
     * rxBytes : 242231
     * txAudioBytes : 1978
     * rxAudioByte : 108
     * txVideoBytes : 209261
     * rxVideoBytes : 242122
     * txKBitRate : 68
     * rxKBitRate : 80
     * txAudioKBitRate : 28
     * rxAudioKBitRate : 1
     * txVideoKBitRate : 40
     * rxVideoKBitRate : 79
     * lastmileDelay : 1
     * txPacketLossRate : 20
     * rxPacketLossRate : 0
     */

    private int txBytes;
    private int rxBytes;
    private int txAudioBytes;
    /**
     * Named rxAudioByte, singular, unlike its siblings. Its getter, its setter and the toString
     * label use the same spelling, so a rename must change all of them together.
     */
    private int rxAudioByte;
    private int txVideoBytes;
    private int rxVideoBytes;
    /**
     * PopupAdapter shows this in the Shang bandwidth view with a Kbps suffix, so the sample 68
     * becomes 68Kbps.
     */
    private int txKBitRate;
    /**
     * Shown in the Xia bandwidth view, so the sample 80 becomes 80Kbps.
     */
    private int rxKBitRate;
    private int txAudioKBitRate;
    private int rxAudioKBitRate;
    private int txVideoKBitRate;
    private int rxVideoKBitRate;
    /**
     * Sample value 1. PopupAdapter does not display it and shows networkTransportDelay as its
     * delay instead.
     */
    private int lastmileDelay;
    /**
     * Stored as a whole number that PopupAdapter prints with a percent sign, so the sample 20
     * reads as 20%. No scaling happens here.
     */
    private int txPacketLossRate;
    private int rxPacketLossRate;
    /**
     * Not in the sample block above. PopupAdapter shows it with an ms suffix in its doudongXia
     * view.
     */
    private int networkTransportDelay;
    /**
     * toString prints it alongside networkTransportDelay, but PopupAdapter does not display it.
     */
    private int jitterBufferDelay;

    /**
     * Lists every field in declaration order as name=value pairs; with the sample values the
     * output begins NetWorkBean{txBytes=211239, rxBytes=242231.
     */
    @Override
    public String toString() {
        return "NetWorkBean{" +
                "txBytes=" + txBytes +
                ", rxBytes=" + rxBytes +
                ", txAudioBytes=" + txAudioBytes +
                ", rxAudioByte=" + rxAudioByte +
                ", txVideoBytes=" + txVideoBytes +
                ", rxVideoBytes=" + rxVideoBytes +
                ", txKBitRate=" + txKBitRate +
                ", rxKBitRate=" + rxKBitRate +
                ", txAudioKBitRate=" + txAudioKBitRate +
                ", rxAudioKBitRate=" + rxAudioKBitRate +
                ", txVideoKBitRate=" + txVideoKBitRate +
                ", rxVideoKBitRate=" + rxVideoKBitRate +
                ", lastmileDelay=" + lastmileDelay +
                ", txPacketLossRate=" + txPacketLossRate +
                ", rxPacketLossRate=" + rxPacketLossRate +
                ", networkTransportDelay=" + networkTransportDelay +
                ", jitterBufferDelay=" + jitterBufferDelay +
                '}';
    }

    public int getNetworkTransportDelay() {
        return networkTransportDelay;
    }

    public void setNetworkTransportDelay(int networkTransportDelay) {
        this.networkTransportDelay = networkTransportDelay;
    }

    public int getJitterBufferDelay() {
        return jitterBufferDelay;
    }

    public void setJitterBufferDelay(int jitterBufferDelay) {
        this.jitterBufferDelay = jitterBufferDelay;
    }

    public int getTxBytes() {
        return txBytes;
    }

    public void setTxBytes(int txBytes) {
        this.txBytes = txBytes;
    }

    public int getRxBytes() {
        return rxBytes;
    }

    public void setRxBytes(int rxBytes) {
        this.rxBytes = rxBytes;
    }

    public int getTxAudioBytes() {
        return txAudioBytes;
    }

    public void setTxAudioBytes(int txAudioBytes) {
        this.txAudioBytes = txAudioBytes;
    }

    public int getRxAudioByte() {
        return rxAudioByte;
    }

    public void setRxAudioByte(int rxAudioByte) {
        this.rxAudioByte = rxAudioByte;
    }

    public int getTxVideoBytes() {
        return txVideoBytes;
    }

    public void setTxVideoBytes(int txVideoBytes) {
        this.txVideoBytes = txVideoBytes;
    }

    public int getRxVideoBytes() {
        return rxVideoBytes;
    }

    public void setRxVideoBytes(int rxVideoBytes) {
        this.rxVideoBytes = rxVideoBytes;
    }

    public int getTxKBitRate() {
        return txKBitRate;
    }

    public void setTxKBitRate(int txKBitRate) {
        this.txKBitRate = txKBitRate;
    }

    public int getRxKBitRate() {
        return rxKBitRate;
    }

    public void setRxKBitRate(int rxKBitRate) {
        this.rxKBitRate = rxKBitRate;
    }

    public int getTxAudioKBitRate() {
        return txAudioKBitRate;
    }

    public void setTxAudioKBitRate(int txAudioKBitRate) {
        this.txAudioKBitRate = txAudioKBitRate;
    }

    public int getRxAudioKBitRate() {
        return rxAudioKBitRate;
    }

    public void setRxAudioKBitRate(int rxAudioKBitRate) {
        this.rxAudioKBitRate = rxAudioKBitRate;
    }

    public int getTxVideoKBitRate() {
        return txVideoKBitRate;
    }

    public void setTxVideoKBitRate(int txVideoKBitRate) {
        this.txVideoKBitRate = txVideoKBitRate;
    }

    public int getRxVideoKBitRate() {
        return rxVideoKBitRate;
    }

    public void setRxVideoKBitRate(int rxVideoKBitRate) {
        this.rxVideoKBitRate = rxVideoKBitRate;
    }

    public int getLastmileDelay() {
        return lastmileDelay;
    }

    public void setLastmileDelay(int lastmileDelay) {
        this.lastmileDelay = lastmileDelay;
    }

    public int getTxPacketLossRate() {
        return txPacketLossRate;
    }

    public void setTxPacketLossRate(int txPacketLossRate) {
        this.txPacketLossRate = txPacketLossRate;
    }

    public int getRxPacketLossRate() {
        return rxPacketLossRate;
    }

    public void setRxPacketLossRate(int rxPacketLossRate) {
        this.rxPacketLossRate = rxPacketLossRate;
    }
}
