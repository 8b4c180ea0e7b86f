/*
 * Per-interface state shared by estPcap, the interface's capture thread and its handler; lock
 * guards changes to the capture fields.
 */
package com.seltemex.estPcap;

import org.pcap4j.core.PcapHandle;
import org.pcap4j.core.PcapNetworkInterface;

public class estPcapData<T> {
    public final Object lock                = new Object();
    public String dev;
    public String readable_name;
    public PcapHandle pcap;
    public PcapNetworkInterface pcapif;
    public Thread task;
    public T data;
    public estPcapHandler<T> handler;
    public boolean enabled;

    /**
     * Returns the first link-layer address, or six zero bytes when no interface is attached.
     */
    public byte[] getHardwareAddress() {
        if(pcapif != null)
            return pcapif.getLinkLayerAddresses().get(0).getAddress();

        return new byte[6];
    }
}
