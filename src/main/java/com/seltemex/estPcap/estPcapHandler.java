/*
 * Callback run on the capture thread for each received packet.
 */
package com.seltemex.estPcap;

import org.pcap4j.packet.Packet;

public interface estPcapHandler<T> {
    public void handle(estPcapData<T> pdata, Packet p, T data);
}
