/*
 * Predicate deciding which interfaces init_devs turns into capture entries.
 */
package com.seltemex.estPcap;

import org.pcap4j.core.PcapNetworkInterface;

public interface estPcapDevFilter {
    public boolean validate(PcapNetworkInterface device);
}
