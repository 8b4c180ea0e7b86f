package com.seltemex.estDiscovery;

import com.seltemex.estPcap.estPcapData;

import org.pcap4j.packet.EthernetPacket;
import org.pcap4j.packet.IpV4Packet;
import org.pcap4j.packet.Packet;
import org.pcap4j.packet.UdpPacket;

/**
 * Holds the addresses and ports of one packet. When built from a received packet, src and dst are
 * taken from its headers; otherwise the setters swap src and dst.
 */
public class ePktInfo {

    private boolean is_received;
    
    private byte[] mac_src;
    private byte[] mac_dst;
    
    private byte[] ip_src;
    private byte[] ip_dst;
    
    private int port_src;
    private int port_dst;
    
    private boolean isUDP;
    
    private estPcapData pd;
    private byte[] mac;
    private byte[] ip;

    /**
     * Wrapper for ePktInfo with pcap data and received pcap packet.
     * @param pcappacket received packet to parse
     * @param pd pcap data
     */
    public ePktInfo(Packet pcappacket, estPcapData pd) {
        ePktInfo(pd, pcappacket, null, null);
    }
    
    /**
     * Wrapper for ePktInfo with pcap data and mac from transmit packet or receive packet.
     * @param mac mac address
     * @param pd pcap data
     */
    public ePktInfo(byte[] mac, estPcapData pd) {
        ePktInfo(pd, null, mac, null);
    }
    
    /**
     * Wrapper for ePktInfo with mac from transmit packet or receive packet.
     * @param mac mac address
     */
    public ePktInfo(byte[] mac) {
        ePktInfo(null, null, mac, null);
    }
    
    /**
     * Wrapper for ePktInfo with pcap data and mac & ip from transmit packet or receive packet.
     * @param mac mac address
     * @param ip ip address
     * @param pd pcap data
     */
    public ePktInfo(byte[] mac, byte[] ip, estPcapData pd) {
        ePktInfo(pd, null, mac, ip);
    }
    
    /**
     * Wrapper for ePktInfo with mac & ip from transmit packet or receive packet.
     */
    public ePktInfo(byte[] mac, byte[] ip) {
        ePktInfo(null, null, mac, ip);
    }
    
    public ePktInfo() {
        ePktInfo(null, null, null, null);
    }
    
    /**
     * Ordinary method that all constructors call to initialise fields. is_received is true only
     * when a packet is passed, and it decides how the src/dst setters behave.
     */
    private void ePktInfo(estPcapData pcapdata, Packet pcappacket, byte[] mac, byte[] ip) {
        this.pd = pcapdata;
        this.mac = mac;
        this.ip = ip;
        is_received =false;
        if(pcappacket != null) {
            EthernetPacket.EthernetHeader hdrEth = null;
            IpV4Packet.IpV4Header hdrIp = null;
            UdpPacket.UdpHeader hdrUdp = null;
            is_received = true;
            isUDP=false;

            // Headers are read only in nesting order: IPv4 needs Ethernet, and ports need IPv4
            // plus UDP. Anything missing stays null or 0.
            if (pcappacket.contains(EthernetPacket.class)) {
                hdrEth = pcappacket.get(EthernetPacket.class).getHeader();
                mac_src = hdrEth.getSrcAddr().getAddress();
                mac_dst = hdrEth.getDstAddr().getAddress();
                // For a received packet, mac is always the frame's source address.
                this.mac = mac_src;

                if (pcappacket.contains(IpV4Packet.class)) {
                    hdrIp = pcappacket.get(IpV4Packet.class).getHeader();
                    ip_src = hdrIp.getSrcAddr().getAddress();
                    ip_dst = hdrIp.getDstAddr().getAddress();

                    if (pcappacket.contains(UdpPacket.class)) {
                        hdrUdp = pcappacket.get(UdpPacket.class).getHeader();
                        // ports are unsigned 16-bit values
                        port_src = hdrUdp.getSrcPort().value().shortValue() & 0xFFFF;
                        // For example, port 50000 reads as short -15536, and masking gives back
                        // 50000.
                        port_dst = hdrUdp.getDstPort().value().shortValue() & 0xFFFF;
                        isUDP = true;
                    }
                }

            }
        }
    }
    

    public estPcapData pd() {
        return this.pd;
    }
    
    public void pd(estPcapData pd) {
        this.pd = pd;
    }
    
    public byte[] mac() {
        return this.mac;
    }
    
    public void mac(byte[] mac) {
        this.mac = mac;
    }
    
    public byte[] ip() {
        return this.ip;
    }
    
    public void ip(byte[] ip) {
        this.ip = ip;
    }
    
    public boolean isUDP() {
        return this.isUDP;
    }
    
    public void isUDP(boolean isUDP) {
        this.isUDP = isUDP;
    }
    
    public byte[] mac_src() {
        return this.mac_src;
    }
    
    public void mac_src(byte[] mac) {
        // Without is_received, this writes mac_dst, so mac_src() will not return the value just
        // set. The other src/dst setters follow the same rule.
        if(is_received)
            this.mac_src = mac;
        else
            this.mac_dst = mac;
    }
    
    public byte[] mac_dst() {
        return this.mac_dst;
    }
    
    public void mac_dst(byte[] mac) {
        if(is_received)
            this.mac_dst = mac;
        else
            this.mac_src = mac;
    }
    
    public byte[] ip_src() {
        return this.ip_src;
    }
    
    public void ip_src(byte[] ip) {
        if(is_received)
            this.ip_src = ip;
        else
            this.ip_dst = ip;
    }
    
    public byte[] ip_dst() {
        return this.ip_dst;
    }
    
    public void ip_dst(byte[] ip) {
        if(is_received)
            this.ip_dst = ip;
        else
            this.ip_src = ip;
    }
    
    public int port_src() {
        return this.port_src;
    }
    
    public void port_src(int port) {
        if(is_received)
            this.port_src = port;
        else
            this.port_dst = port;
    }
    
    public int port_dst() {
        return this.port_dst;
    }
    
    public void port_dst(int port) {
        if(is_received)
            this.port_dst = port;
        else
            this.port_src = port;
    }
}
