/*
 * Runs the basic setup wizard as a linear walk through panels chosen by the radio's operating
 * mode. The select panel picks its successor through its own next() result; after the mode panel,
 * a fixed per-mode chain of IP, antenna, crypto, ACL and peers panels follows. next() appends
 * every panel it leaves to a history that prev() pops, and has_next() repeats the same per-mode
 * table to say whether a further step exists. configs_acquire() and configs_commit() sweep all
 * panels in registration order, and the mode panel receives a reference to this flow at
 * construction.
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

public class eFlowWiz implements eFlow {
    eRadioIcon ri;
    /**
     * Insertion order fixes the order in which the panels are acquired and committed.
     */
    Map<String,eConfig> configs = Collections.synchronizedMap(new LinkedHashMap<String,eConfig>());
    /**
     * Unlike the advanced flow, every panel left through next() is appended, so the same panel can
     * appear more than once.
     */
    List<eConfig> prev = Collections.synchronizedList(new LinkedList<eConfig>());
    eConfig current;

    public eFlowWiz(eRadioIcon radio) {
        ri = radio;
        // initialise
        configs.put("select", new eConfigSelect(radio, "select"));
        configs.put("mode", new eConfigMode(radio, "mode"));
        // One IP panel per interface; which of them are visited depends on the mode, and eth0,
        // eth1 and wlan1 are never a routing target in next().
        configs.put("br0", new eConfigIP(radio, "br0"));
        configs.put("br1", new eConfigIP(radio, "br1"));
        configs.put("br2", new eConfigIP(radio, "br2"));
        configs.put("eth0", new eConfigIP(radio, "eth0"));
        configs.put("eth1", new eConfigIP(radio, "eth1"));
        configs.put("wlan0", new eConfigIP(radio, "wlan0"));
        configs.put("wlan1", new eConfigIP(radio, "wlan1"));
        // The wireless panels are all bound to device wlan0.
        configs.put("antennas", new eAntennas(radio, "antennas", "wlan0"));
        configs.put("crypto", new eConfigCrypto(radio, "crypto", "wlan0"));
        configs.put("acl", new eConfigACL(radio, "acl", "wlan0"));
        configs.put("peers", new eConfigPeers(radio, "peers", "wlan0"));
        // give the mode panel a reference to this flow
        current = configs.get("mode");
        // The mode panel gets this flow through set_flow() before current is moved to the select
        // panel that every walk begins at.
        current.set_flow(this);
        current = configs.get("select");
    }

    /**
     * Stops at the first panel whose config_commit() returns false; panels before it were already
     * committed with the same StringBuilder.
     */
    public boolean configs_commit(StringBuilder sb) {
        for (Iterator<eConfig> i = configs.values().iterator(); i.hasNext();) {
            eConfig ec = i.next();
            if (ec.config_commit(sb) == false) return false;
        }
        return true;
    }

    /**
     * Every panel loads its values in registration order, with no early exit.
     */
    public void configs_acquire() {
        for (Iterator<eConfig> i = configs.values().iterator(); i.hasNext();) {
            eConfig ec = i.next();
            ec.config_acquire();
        }
    }

    /**
     * init() runs on the select panel, and the cleared history keeps has_prev() false until the
     * first next().
     */
    public eConfig start() {
        current = configs.get("select");
        current.init();
        prev.clear();
        return current;
    }

    public eConfig curr() {
        return current;
    }

    /**
     * Looks up the successor in a table keyed by base model, mode and current panel name. The
     * panel being left is recorded first even when no successor exists, and prev() relies on that.
     */
    public void next(boolean validate) {
        String mode;
        String pnl_name = current.getName();
        // Appended before routing, so at a terminal panel such as peers the history gains an entry
        // equal to current, which prev() later skips.
        prev.add(current);

        // Read on each call; a null mode would make the string switch throw NullPointerException.
        mode = ri.config_get(eRadioConfig.AVS_MODE);
        switch (ri.detail_base_model()) {
            case "216a":
            case "216m":
                switch (mode) {
                    case "AP_BRIDGE":
                        switch (pnl_name) {
                            case "select":
                               // The select panel's next() must name a registered key, otherwise
                               // current becomes null.
                               current = configs.get(current.next());
                               break;
                            case "mode":
                               // AP_BRIDGE chain: mode, br0, antennas, crypto, acl, peers.
                               current = configs.get("br0");
                               break;
                            case "br0":
                               current = configs.get("antennas");
                               break;
                            case "antennas":
                               current = configs.get("crypto");
                               break;
                            case "crypto":
                               current = configs.get("acl");
                               break;
                            case "acl":
                               current = configs.get("peers");
                               break;
                            case "peers": // end
                            default:
                               break;
                        }
                        break;
                    case "AP_MASQ":
                    case "AP_ROUTE":
                        switch (pnl_name) {
                            case "select":
                               current = configs.get(current.next());
                               break;
                            case "mode":
                               // Masquerade and route AP modes visit br1 before br0, then continue
                               // as in AP_BRIDGE.
                               current = configs.get("br1");
                               break;
                            case "br1":
                               current = configs.get("br0");
                                break;
                            case "br0":
                               current = configs.get("antennas");
                               break;
                            case "antennas":
                               current = configs.get("crypto");
                               break;
                            case "crypto":
                               current = configs.get("acl");
                               break;
                            case "acl":
                               current = configs.get("peers");
                               break;
                            case "peers": // end
                            default:
                               break;
                        }
                       break;
                    case "STA_BRIDGE":
                        switch (pnl_name) {
                            case "select":
                               current = configs.get(current.next());
                               break;
                            case "mode":
                               // STA_BRIDGE chain: mode, br0, antennas, crypto, with no ACL or
                               // peers panels.
                               current = configs.get("br0");
                               break;
                            case "br0":
                               current = configs.get("antennas");
                               break;
                            case "antennas":
                               current = configs.get("crypto");
                               break;
                            case "crypto": // end
                            default:
                               break;
                        }
                        break;
                    case "STA_ETHERSTA":
                        switch (pnl_name) {
                            case "select":
                               current = configs.get(current.next());
                               break;
                            case "mode":
                               // STA_ETHERSTA skips IP panels entirely: mode, antennas, crypto.
                               current = configs.get("antennas");
                               break;
                            case "antennas":
                               current = configs.get("crypto");
                               break;
                            case "crypto": // end
                            default:
                               break;
                        }
                        break;
                    case "STA_MASQ":
                    case "STA_ROUTE":
                        switch (pnl_name) {
                            case "select":
                               current = configs.get(current.next());
                               break;
                            case "mode":
                               current = configs.get("br0");
                               break;
                            case "br0":
                               // Station routing modes add the wlan0 IP panel between br0 and
                               // antennas.
                               current = configs.get("wlan0");
                               break;
                            case "wlan0":
                               current = configs.get("antennas");
                               break;
                            case "antennas":
                               current = configs.get("crypto");
                               break;
                            case "crypto": // end
                            default:
                               break;
                        }
                        break;
                    case "ETHONLY":
                        switch (pnl_name) {
                            case "select":
                               current = configs.get(current.next());
                               break;
                            case "mode":
                               // ETHONLY ends after the br0 IP panel; no wireless panels are
                               // visited.
                               current = configs.get("br0");
                               break;
                            case "br0": // end
                            default:
                               break;
                        }
                        break;
                    // AIRSCOPE, unlisted modes and other base models leave current unchanged,
                    // though the history still received it.
                    case "AIRSCOPE":
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Example: after next() at peers the history ends [..., acl, peers] with current peers; the
     * first pop yields peers, equal to the panel being left, so the loop pops again and lands on
     * acl.
     */
    public void prev() {
        if (!prev.isEmpty()) {
            eConfig tcurrent = current;
            do {
               current = prev.get(prev.size() - 1);
               prev.remove(current);
            } while (tcurrent.equals(current) && !prev.isEmpty());
        }
    }

    /**
     * Mirrors the routing table in next(): true where a successor is defined for this model and
     * mode, false at each chain's last panel, for unlisted panels, and for AIRSCOPE, other modes
     * or other models.
     */
    public boolean has_next(boolean validate) {
        String pnl_name = current.getName();
        String mode = ri.config_get(eRadioConfig.AVS_MODE);
        switch (ri.detail_base_model()) {
            case "216a":
            case "216m":
                switch (mode) {
                    case "AP_BRIDGE":
                        switch(pnl_name) {
                            case "select":
                            case "mode":
                            case "br0":
                            case "antennas":
                            case "crypto":
                            case "acl":
                                return true;
                            case "peers":
                                return false;
                            default:
                                return false;
                        }
                    case "AP_MASQ":
                    case "AP_ROUTE":
                        switch(pnl_name) {
                            case "select":
                            case "mode":
                            case "br1":
                            case "br0":
                            case "crypto":
                            case "antennas":
                            case "acl":
                                return true;
                            case "peers":
                                return false;
                            default:
                                return false;
                        }
                   case "STA_BRIDGE":
                        switch(pnl_name) {
                            case "select":
                            case "mode":
                            case "br0":
                            case "antennas":
                                return true;
                            case "crypto":
                                return false;
                            default:
                                return false;
                        }
                   case "STA_ETHERSTA":
                        switch(pnl_name) {
                            case "select":
                            case "mode":
                            case "antennas":
                                return true;
                            case "crypto":
                                return false;
                            default:
                                return false;
                        }
                   case "STA_MASQ":
                   case "STA_ROUTE":
                        switch(pnl_name) {
                            case "select":
                            case "mode":
                            case "br0":
                            case "wlan0":
                            case "antennas":
                                return true;
                            case "crypto":
                                return false;
                            default:
                                return false;
                        }
                   case "ETHONLY":
                        switch(pnl_name) {
                            case "select":
                            case "mode":
                                return true;
                            // In ETHONLY br0 falls to default and returns false, matching the end
                            // of that chain in next().
                            case "eth0":
                            default:
                                return false;
                        }
                   case "AIRSCOPE":
                   default:
                        return false;
                }
            default:
                return false;
        }
    }

    /**
     * True once next() has run since start(), because next() appends on every call.
     */
    public boolean has_prev() {
        return !prev.isEmpty();
    }
}
