/*
 * Drives the advanced-settings wizard as a hub-and-spoke walk over a fixed set of panel objects
 * held in a map keyed by panel name. The adv_select hub and the adv_remote sub-hub pick their
 * successor through their own next() result, and every other panel leads back to its hub. next()
 * moves current, prev() steps back through a small history list, and has_next()/has_prev() report
 * whether those moves are open. Routing applies only on base models 216a and 216m and only in the
 * listed operating modes read from the radio configuration, while configs_acquire() and
 * configs_commit() sweep all registered panels.
 */
package solteMex.eConfig;

import solteMex.eRadio.eRadioConfig;
import solteMex.eRadio.eRadioIcon;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class eFlowAdv implements eFlow {
    /**
     * Radio whose configuration and model detail decide routing in next(); the same object is
     * handed to each panel at construction.
     */
    eRadioIcon ri;
    /**
     * LinkedHashMap keeps insertion order, so configs_acquire() and configs_commit() visit panels
     * in the order the constructor registers them; the keys are the names the routing switch looks
     * up.
     */
    Map<String,eConfig> configs = Collections.synchronizedMap(new LinkedHashMap<String,eConfig>());
    /**
     * Back-navigation history consumed by prev(); next() only ever appends the two hub panels and
     * names lacking the adv_ prefix, and prunes entries again as the walk returns to a hub.
     */
    List<eConfig> prev = Collections.synchronizedList(new LinkedList<eConfig>());
    /**
     * Panel shown now; set to adv_select in the constructor so curr() returns a panel even before
     * start() is called.
     */
    eConfig current;

    public eFlowAdv(eRadioIcon radio) {
        ri = radio;

        // initialise
        configs.put("adv_select", new eConfigAdvSelect(radio, "adv_select"));
        configs.put("adv_global", new eConfigAdvGlobal(radio, "adv_global"));
        configs.put("adv_remote", new eConfigAdvRemSelect(radio, "adv_remote"));
        configs.put("adv_iptables", new eConfigAdvIptables(radio, "adv_iptables"));
        configs.put("adv_ebtables", new eConfigAdvEbtables(radio, "adv_ebtables"));
        configs.put("adv_wlan0_rf", new eConfigAdvWlan0RF(radio, "adv_wlan0_rf"));
        // Interface panels share one class per kind and differ only by map key and the device name
        // passed as the third argument, e.g. adv_br0, adv_br1 and adv_br2 all wrap the bridge
        // class for br0, br1 and br2.
        configs.put("adv_eth0", new eConfigAdvEthDev(radio, "adv_eth0", "eth0"));
        configs.put("adv_eth1", new eConfigAdvEthDev(radio, "adv_eth1", "eth1"));
        configs.put("adv_wlan0", new eConfigAdvWlanDev(radio, "adv_wlan0", "wlan0"));
        configs.put("adv_br0", new eConfigAdvBridgeDev(radio, "adv_br0", "br0"));
        configs.put("adv_br1", new eConfigAdvBridgeDev(radio, "adv_br1", "br1"));
        configs.put("adv_br2", new eConfigAdvBridgeDev(radio, "adv_br2", "br2"));
        configs.put("adv_tcp", new eConfigAdvTCP(radio, "adv_tcp"));
        configs.put("adv_dhcp_static", new eConfigAdvDHCPStatic(radio, "adv_dhcp_static"));
        configs.put("adv_static_ip", new eConfigAdvStaticIPRoute(radio, "adv_static_ip"));
        configs.put("adv_rs232", new eConfigAdvRs232(radio, "adv_rs232", "sp0"));
        configs.put("adv_rem_discover", new eConfigAdvRemDiscover(radio, "adv_rem_discover"));
        configs.put("adv_rem_dns", new eConfigAdvRemDNS(radio, "adv_rem_dns"));
        configs.put("adv_rem_http", new eConfigAdvRemHTTP(radio, "adv_rem_http"));
        configs.put("adv_rem_https", new eConfigAdvRemHTTPS(radio, "adv_rem_https"));
        configs.put("adv_rem_igmp_snoop", new eConfigAdvRemIgmpSnoop(radio, "adv_rem_igmp_snoop"));
        configs.put("adv_rem_iperf", new eConfigAdvRemIPerf(radio, "adv_rem_iperf"));
        configs.put("adv_rem_modbus", new eConfigAdvRemModbus(radio, "adv_rem_modbus"));
        configs.put("adv_rem_ntp", new eConfigAdvRemNTP(radio, "adv_rem_ntp"));
        configs.put("adv_rem_syslog", new eConfigAdvRemSyslog(radio, "adv_rem_syslog"));
        configs.put("adv_rem_reset_date", new eConfigAdvRemResetDate(radio, "adv_rem_reset_date"));
        configs.put("adv_rem_ssh", new eConfigAdvRemSSH(radio, "adv_rem_ssh"));
        configs.put("adv_rem_stp", new eConfigAdvRemSTP(radio, "adv_rem_stp"));
        configs.put("adv_rem_telnet", new eConfigAdvRemTelnet(radio, "adv_rem_telnet"));

        // Unlike start(), this does not call init() on the panel or touch the history.
        current = configs.get("adv_select");
    }

    /**
     * Commits panels in registration order with the same StringBuilder passed to each, and returns
     * false at the first panel whose config_commit() returns false, so panels after it are not
     * committed in that call while earlier ones already were.
     */
    public boolean configs_commit(StringBuilder sb) {
        for (Iterator<eConfig> i = configs.values().iterator(); i.hasNext();) {
            eConfig ec = i.next();
            if (ec.config_commit(sb) == false) return false;
        }
        return true;
    }

    /**
     * Asks every registered panel, in registration order, to load its values via config_acquire();
     * there is no early exit.
     */
    public void configs_acquire() {
        for (Iterator<eConfig> i = configs.values().iterator(); i.hasNext();) {
            eConfig ec = i.next();
            ec.config_acquire();
        }
    }

    /**
     * Restarts the walk at the adv_select hub: init() runs on it, and clearing the history makes
     * has_prev() false until next() is called.
     */
    public eConfig start() {
        current = configs.get("adv_select");
        current.init();
        prev.clear();
        return current;
    }

    public eConfig curr() {
        return current;
    }

    /**
     * Moves current to the successor of the panel being left and keeps the history in step. Hubs
     * are recorded at most once, then routing runs, and afterwards the destination is dropped from
     * the history so that back navigation never lands on the panel already shown.
     */
    public void next(boolean validate) {
        // Holds the panel being left so the adv_remote rule after the switch can remove it from
        // the history.
        eConfig tcurrent = current;
        String mode;
        String pnl_name = current.getName();
        // Hubs are added only if absent, so repeated trips through adv_select never stack
        // duplicates; names without the adv_ prefix are appended each time, while other adv_
        // panels are left out because their successor is always their hub.
        if (pnl_name.equals("adv_select") || pnl_name.equals("adv_remote")) {
            // selection panels are recorded only once
            if (!prev.contains(current)) prev.add(current);
        } else if (!pnl_name.startsWith("adv_")) {
            // other adv_ panels are not recorded
            prev.add(current);
        }

        // Mode is read fresh on every call, so the route follows whatever the radio configuration
        // holds at that moment; a null mode would make the string switch throw
        // NullPointerException.
        mode = ri.config_get(eRadioConfig.AVS_MODE);
        // Any other base model leaves current unchanged; the hub was then recorded and is removed
        // again at the end, so the call has no net effect.
        switch (ri.detail_base_model()) {
            case "216a":
            case "216m":
                switch (mode) {
                    case "AP_BRIDGE":
                        switch (pnl_name) {
                            case "adv_select":
                               // The hub's next() must return one of the registered keys; any
                               // other value makes Map.get return null, current becomes null, and
                               // the getName() call after the switch throws.
                               current = configs.get(current.next());
                               break;
                            case "adv_global":
                            case "adv_iptables":
                            case "adv_ebtables":
                            case "adv_wlan0_rf":
                            case "adv_eth0":
                            case "adv_eth1":
                            case "adv_wlan0":
                            case "adv_br0":
                            case "adv_br1":
                            case "adv_br2":
                            case "adv_tcp":
                            case "adv_dhcp_static":
                            case "adv_static_ip":
                            case "adv_rs232":
                               // Leaf panels hand control back to the main hub; their own next()
                               // is not consulted.
                               current = configs.get("adv_select");
                               break;
                            case "adv_remote":
                               current = configs.get(current.next());
                               break;
                            case "adv_rem_discover":
                            case "adv_rem_dns":
                            case "adv_rem_http":
                            case "adv_rem_https":
                            case "adv_rem_igmp_snoop":
                            case "adv_rem_iperf":
                            case "adv_rem_modbus":
                            case "adv_rem_ntp":
                            case "adv_rem_syslog":
                            case "adv_rem_reset_date":
                            case "adv_rem_ssh":
                            case "adv_rem_stp":
                            case "adv_rem_telnet":
                               // Each remote-service panel returns to the adv_remote sub-hub
                               // rather than to adv_select.
                               current = configs.get("adv_remote");
                               break;
                            default:
                               break;
                        }
                        break;
                    // Same table as AP_BRIDGE; every listed mode below routes panels identically.
                    case "AP_MASQ":
                    case "AP_ROUTE":
                        switch (pnl_name) {
                            case "adv_select":
                                current = configs.get(current.next());
                                break;
                            case "adv_global":
                            case "adv_iptables":
                            case "adv_ebtables":
                            case "adv_wlan0_rf":
                            case "adv_eth0":
                            case "adv_eth1":
                            case "adv_wlan0":
                            case "adv_br0":
                            case "adv_br1":
                            case "adv_br2":
                            case "adv_tcp":
                            case "adv_dhcp_static":
                            case "adv_static_ip":
                            case "adv_rs232":
                               current = configs.get("adv_select");
                               break;
                            case "adv_remote":
                               current = configs.get(current.next());
                               break;
                            case "adv_rem_discover":
                            case "adv_rem_dns":
                            case "adv_rem_http":
                            case "adv_rem_https":
                            case "adv_rem_igmp_snoop":
                            case "adv_rem_iperf":
                            case "adv_rem_modbus":
                            case "adv_rem_ntp":
                            case "adv_rem_syslog":
                            case "adv_rem_reset_date":
                            case "adv_rem_ssh":
                            case "adv_rem_stp":
                            case "adv_rem_telnet":
                               current = configs.get("adv_remote");
                               break;
                            default:
                               break;
                        }
                       break;
                    case "STA_BRIDGE":
                        switch (pnl_name) {
                            case "adv_select":
                               current = configs.get(current.next());
                               break;
                            case "adv_global":
                            case "adv_iptables":
                            case "adv_ebtables":
                            case "adv_wlan0_rf":
                            case "adv_eth0":
                            case "adv_eth1":
                            case "adv_wlan0":
                            case "adv_br0":
                            case "adv_br1":
                            case "adv_br2":
                            case "adv_tcp":
                            case "adv_dhcp_static":
                            case "adv_static_ip":
                            case "adv_rs232":
                               current = configs.get("adv_select");
                               break;
                            case "adv_remote":
                               current = configs.get(current.next());
                               break;
                            case "adv_rem_discover":
                            case "adv_rem_dns":
                            case "adv_rem_http":
                            case "adv_rem_https":
                            case "adv_rem_igmp_snoop":
                            case "adv_rem_iperf":
                            case "adv_rem_modbus":
                            case "adv_rem_ntp":
                            case "adv_rem_syslog":
                            case "adv_rem_reset_date":
                            case "adv_rem_ssh":
                            case "adv_rem_stp":
                            case "adv_rem_telnet":
                               current = configs.get("adv_remote");
                               break;
                            default:
                               break;
                        }
                        break;
                    case "STA_ETHERSTA":
                        switch (pnl_name) {
                            case "adv_select":
                               current = configs.get(current.next());
                               break;
                            case "adv_global":
                            case "adv_iptables":
                            case "adv_ebtables":
                            case "adv_wlan0_rf":
                            case "adv_eth0":
                            case "adv_eth1":
                            case "adv_wlan0":
                            case "adv_br0":
                            case "adv_br1":
                            case "adv_br2":
                            case "adv_tcp":
                            case "adv_dhcp_static":
                            case "adv_static_ip":
                            case "adv_rs232":
                               current = configs.get("adv_select");
                               break;
                            case "adv_remote":
                               current = configs.get(current.next());
                               break;
                            case "adv_rem_discover":
                            case "adv_rem_dns":
                            case "adv_rem_http":
                            case "adv_rem_https":
                            case "adv_rem_igmp_snoop":
                            case "adv_rem_iperf":
                            case "adv_rem_modbus":
                            case "adv_rem_ntp":
                            case "adv_rem_syslog":
                            case "adv_rem_reset_date":
                            case "adv_rem_ssh":
                            case "adv_rem_stp":
                            case "adv_rem_telnet":
                               current = configs.get("adv_remote");
                               break;
                            default:
                               break;
                        }
                        break;
                    case "STA_MASQ":
                    case "STA_ROUTE":
                        switch (pnl_name) {
                            case "adv_select":
                               current = configs.get(current.next());
                               break;
                            case "adv_global":
                            case "adv_iptables":
                            case "adv_ebtables":
                            case "adv_wlan0_rf":
                            case "adv_eth0":
                            case "adv_eth1":
                            case "adv_wlan0":
                            case "adv_br0":
                            case "adv_br1":
                            case "adv_br2":
                            case "adv_tcp":
                            case "adv_dhcp_static":
                            case "adv_static_ip":
                            case "adv_rs232":
                               current = configs.get("adv_select");
                               break;
                            case "adv_remote":
                               current = configs.get(current.next());
                               break;
                            case "adv_rem_discover":
                            case "adv_rem_dns":
                            case "adv_rem_http":
                            case "adv_rem_https":
                            case "adv_rem_igmp_snoop":
                            case "adv_rem_iperf":
                            case "adv_rem_modbus":
                            case "adv_rem_ntp":
                            case "adv_rem_syslog":
                            case "adv_rem_reset_date":
                            case "adv_rem_ssh":
                            case "adv_rem_stp":
                            case "adv_rem_telnet":
                               current = configs.get("adv_remote");
                               break;
                            default:
                               break;
                        }
                        break;
                    case "ETHONLY":
                        switch (pnl_name) {
                            case "adv_select":
                               current = configs.get(current.next());
                               break;
                            case "adv_global":
                            case "adv_iptables":
                            case "adv_ebtables":
                            case "adv_wlan0_rf":
                            case "adv_eth0":
                            case "adv_eth1":
                            case "adv_wlan0":
                            case "adv_br0":
                            case "adv_br1":
                            case "adv_br2":
                            case "adv_tcp":
                            case "adv_dhcp_static":
                            case "adv_static_ip":
                            case "adv_rs232":
                               current = configs.get("adv_select");
                               break;
                            case "adv_remote":
                               current = configs.get(current.next());
                               break;
                            case "adv_rem_discover":
                            case "adv_rem_dns":
                            case "adv_rem_http":
                            case "adv_rem_https":
                            case "adv_rem_igmp_snoop":
                            case "adv_rem_iperf":
                            case "adv_rem_modbus":
                            case "adv_rem_ntp":
                            case "adv_rem_syslog":
                            case "adv_rem_reset_date":
                            case "adv_rem_ssh":
                            case "adv_rem_stp":
                            case "adv_rem_telnet":
                               current = configs.get("adv_remote");
                               break;
                            default:
                               break;
                        }
                        break;
                    // In AIRSCOPE or any unlisted mode current stays put, and the hub-recording
                    // step is undone by the removal below.
                    case "AIRSCOPE":
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // Worked case: history [adv_select], leaving adv_global returns current to adv_select,
        // which is then removed, leaving the history empty, so has_prev() is false back at the
        // hub.
        if (prev.contains(current)) prev.remove(current);

        // going from adv_remote back to adv_select drops adv_remote from the history
        if (pnl_name.equals("adv_remote") && current.getName().equals("adv_select")) {
            // Example: leaving adv_remote with the history [adv_select] first leaves [adv_select,
            // adv_remote]; arriving at adv_select removes it, giving [adv_remote], and this step
            // removes adv_remote as well, so the history ends empty.
            prev.remove(tcurrent);
        }
    }

    /**
     * Pops entries from the end of the history until one differs from the panel being left or the
     * history runs out; if every popped entry equals it, current ends as that same panel and the
     * history is empty.
     */
    public void prev() {
        if (!prev.isEmpty()) {
            eConfig tcurrent = current;
            do {
               current = prev.get(prev.size() - 1);
               // List.remove(Object) removes the first equal element, which is the last one popped
               // only while entries are unique, as the hub-once rule keeps them for the hubs.
               prev.remove(current);
            } while (tcurrent.equals(current) && !prev.isEmpty());
        }
    }

    /**
     * Answers from the panel name alone: true for each of the 29 registered names regardless of
     * model or mode, even where next() would not move, and false for any other name.
     */
    public boolean has_next(boolean validate) {
        String pnl_name = current.getName();
        switch(pnl_name) {
            case "adv_select":
            case "adv_global":
            case "adv_remote":
            case "adv_iptables":
            case "adv_ebtables":
            case "adv_wlan0_rf":
            case "adv_eth0":
            case "adv_eth1":
            case "adv_wlan0":
            case "adv_br0":
            case "adv_br1":
            case "adv_br2":
            case "adv_tcp":
            case "adv_dhcp_static":
            case "adv_static_ip":
            case "adv_rs232":
            case "adv_rem_discover":
            case "adv_rem_dns":
            case "adv_rem_http":
            case "adv_rem_https":
            case "adv_rem_igmp_snoop":
            case "adv_rem_iperf":
            case "adv_rem_modbus":
            case "adv_rem_ntp":
            case "adv_rem_syslog":
            case "adv_rem_reset_date":
            case "adv_rem_ssh":
            case "adv_rem_stp":
            case "adv_rem_telnet":
               return true;
            default:
               return false;
        }
    }

    /**
     * True whenever next() has left a hub or unprefixed panel in the history that later steps did
     * not prune.
     */
    public boolean has_prev() {
        return !prev.isEmpty();
    }
}
