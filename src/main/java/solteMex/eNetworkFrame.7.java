package solteMex;
import com.seltemex.estDiscovery.ePeerLinkHandle;
import com.seltemex.estDiscovery.eRadioUtils;
import com.seltemex.estSerialInfo.estSerialInfo;
import com.seltemex.estUtils.estUtils;
import solteMex.eConfig.ePeerEditorDialog;
import solteMex.eConfig.ePeerThrottleDialog;
import solteMex.eConfig.eRadioBeaconDialog;
import solteMex.eConfig.eRadioEditorDialog;
import solteMex.eConfig.eRadioPasswordDialog;
import solteMex.eEvent.eEventManager;
import solteMex.eEvent.eEventPeerRemove;
import solteMex.eHistory.eChangeSerial;
import solteMex.eHistory.eHistoryBulk;
import solteMex.eHistory.eNetworkChanged;
import solteMex.eHistory.ePeerUpdate;
import solteMex.ePeer.ePeerLink;
import solteMex.eRadio.eRadioIcon;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jperf.JPerf;

public class eNetworkFrame extends JFrame implements MouseMotionListener, MouseListener, MouseWheelListener, KeyListener
{    
    
    private int peerlink_hit_size = 12;

    public final Object mutex = new Object();

    public final eNetwork network = new eNetwork();

    private final eEventManager eventmanager = new eEventManager();

    private final Point2D group_start = new Point2D.Double();
    private final Point2D group_end = new Point2D.Double();
    
    private double scalefactor = 1.0;

    private final ePaint epaint = new ePaint()
    {
        @Override
        public void epaint()
        {
            networkpanel.repaint();
        }
    };
    
    private void action_radio_editor()
    {
        synchronized (mutex)
        {   
            if (!network.radios_selected.isEmpty())
            {
                Iterator i = network.radios_selected.iterator();

                while (i.hasNext())
                {
                    eRadioIcon ri = (eRadioIcon)i.next();
                    
                    if (isInteractable(ri))
                    {
                        eNetworkChanged enc = new eNetworkChanged(ri.get_network_frame());
                        eRadioEditorDialog ered = new eRadioEditorDialog(ri.get_network_frame(), true, ri);
                        ered.pre_visible();
                        ered.setVisible(true);
                        
                        if (enc.network_changed())
                        {
                            history_update(enc);
                            enc.commit();
                                        
                            if (!ered.canceled)
                            {
                                history_commit();
                            }
                            else
                            {
                                enc.undo();
                            }
                        }
                        else
                        {
                            enc = null;
                        }
                    }
                }
            }
        }
    }
    
    private void action_radio_default()
    {
        synchronized(mutex)
        {
            if (!network.radios_selected.isEmpty())
            {
                eNetworkChanged enc = new eNetworkChanged(this);
                Iterator i = network.radios_selected.iterator();
                
                while (i.hasNext())
                {
                    eRadioIcon ri = (eRadioIcon)i.next();

                    if (isInteractable(ri))
                    {
                        // reset device.
                        ri.config_default("AP_BRIDGE");
                        ri.config_set("model", ri.detail_model());
                        
                        // set the ssid, channel, width and default wpa passwords
                        ri.config_set("wlan0_SSID", ri.util_prep_ssid(ri.get_network_frame().network.global_radio.detail_get_string("rf_ssid")));
                        ri.config_set("wlan0_AP_CHANNEL", ri.get_network_frame().network.global_radio.detail_get_string("rf_frequency"));
                        ri.config_set("wlan0_RFWIDTH", ri.get_network_frame().network.global_radio.detail_get_string("rf_channel_width"));
                        ri.config_set("wlan0_ENS_DEFAULT_WPAPASS", "true");
                        ri.config_set("wlan1_ENS_DEFAULT_WPAPASS", "true");
                    }
                }

                if (enc.network_changed())
                {
                    history_update(enc);
                    enc.commit();
                    history_commit();
                }
                else
                {
                    enc = null;
                }
            }
        }
    }
    
    private void action_plink_delete()
    {
        synchronized (mutex)
        {
            if (!network.plinks_selected.isEmpty())
            {
                int pls_cnt = network.plinks_selected.size();
                
                if (pls_cnt != 0)
                {
                    // back up our peers first.
                    ePeerLink peers[] = new ePeerLink[pls_cnt];

                    for (int i = 0; i < pls_cnt; i++)
                    {
                        peers[i] = (ePeerLink)network.plinks_selected.get(i);
                    }

                    eventmanager.addEventWait(new eEventPeerRemove(peers));
                }
            }
        }
    }
    
    private void action_plink_edit()
    {
        synchronized (mutex)
        {
            if (!network.plinks_selected.isEmpty())
            {
                Iterator i = network.plinks_selected.iterator();
                
                while (i.hasNext())
                {
                    ePeerLink pl = (ePeerLink)i.next();
                    ePeerEditorDialog eped = new ePeerEditorDialog(this, true, pl, pl.peer1, estUtils.mac2string(pl.peer2_mac), epaint);
                    eNetworkChanged enc = new eNetworkChanged(this);
                    eped.setVisible(true);
                    
                    if (enc.network_changed())
                    {
                        enc.commit();
                        history_update(enc);
                        history_commit();
                    }
                    else
                    {
                        enc = null;
                    }
                }
            }
        }
    }
    
    private void action_plink_endis()
    {
        synchronized (mutex)
        {
            eNetworkChanged enc = new eNetworkChanged(this);

            if (!network.plinks_selected.isEmpty())
            {
                Iterator i = network.plinks_selected.iterator();
                
                while (i.hasNext())
                {
                    ePeerLink pl = (ePeerLink)i.next();
                    Map<String, String> cfg1 = pl.peer1.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac));
                    Map<String, String> cfg2 = pl.peer2.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac));
                    
                    boolean is_enabled = eRadioUtils.util_static_tf(cfg1.get("enable"));
                    
                    is_enabled = !is_enabled;
                    
                    if (is_enabled)
                    {
                        pl.icon_state(2L, 0L);
                    }
                    else
                    {
                        pl.icon_state(0L, 2L);
                    }
                    
                    cfg1.replace("enable", eRadioUtils.util_static_tf(is_enabled));
                    cfg2.replace("enable", eRadioUtils.util_static_tf(is_enabled));
                    
                    pl.peer1.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac), cfg1);
                    pl.peer2.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac), cfg2);
                    
                }
                
                if (enc.network_changed())
                {
                    enc.commit();
                    history_update(enc);
                    history_commit();
                }
                else
                {
                    enc = null;
                }
            }
        }
    }
    
    private void action_radio_bulk_beacon()
    {
        synchronized (mutex)
        {
            eRadioBeaconDialog erbd = null;
            eNetworkChanged enc = new eNetworkChanged(this);
            int cnt = 0, count = 1;
            
            if (!network.radios_selected.isEmpty())
            {
                Iterator i = network.radios_selected.iterator();
                
                while (i.hasNext())
                {
                    cnt++;
                    eRadioIcon ri = (eRadioIcon)i.next();

                    if (erbd == null)
                    {
                        erbd = new eRadioBeaconDialog(this,
                                true,
                                network.radios_selected.size(),
                                ri.config_get("wlan0_AP_BCNRAND"),
                                ri.config_get("wlan0_AP_BCNINT"));

                        erbd.setVisible(true);

                        if (erbd.canceled)
                        {
                            return;
                        }
                    }

                    ri.config_set("wlan0_AP_BCNRAND", erbd.ap_bcnrand);
                    if (erbd.interval_adj)
                    {
                        ri.config_set("wlan0_AP_BCNINT", String.valueOf(erbd.bcnint + (erbd.step * count)));
                        count++;
                    }
                    else
                    {
                        ri.config_set("wlan0_AP_BCNINT", erbd.ap_bcnint);
                    }
                    
                }
                
                if (enc.network_changed())
                {
                    enc.commit();
                    history_update(enc);
                    history_commit();
                }
                else
                {
                    enc = null;
                }
            }   
        }
    }
    
    private void action_radio_password()
    {
        synchronized (mutex)
        {
            eRadioPasswordDialog erpd = null;
            eNetworkChanged enc = new eNetworkChanged(this);
            
            if (!network.radios_selected.isEmpty())
            {
                Iterator i = network.radios_selected.iterator();
                
                while (i.hasNext())
                {
                    eRadioIcon ri = (eRadioIcon)i.next();
                    
                    if (erpd == null)
                    {
                        erpd = new eRadioPasswordDialog(this,
                                true,
                                ri.config_get("ADMIN_LOCK_PASSWORD"));
                        
                        erpd.setVisible(true);
                        
                        if (erpd.canceled)
                        {
                            return;
                        }
                    }
                    
                    ri.config_set("ADMIN_LOCK_PASSWORD", erpd.admin_lock_password);
                    ri.config_set_octset("ADMIN_ENS_PASSWORD", erpd.password);
                }
                
                if (enc.network_changed())
                {
                    enc.commit();
                    history_update(enc);
                    history_commit();
                }
                else
                {
                    enc = null;
                }
            }
        }
    }
    
    private void action_radio_throughput()
    {
        synchronized (mutex)
        {
            if (!network.radios_selected.isEmpty())
            {
                Iterator i = network.radios_selected.iterator();
                
                while (i.hasNext())
                {
                    eRadioIcon ri = (eRadioIcon)i.next();
                    final String args[] = new String[4];

                    // sensible defaults
                    args[0] = "";
                    args[1] = "";
                    args[2] = "";
                    args[3] = "";

                    try
                    {
                        args[0] = ri.detail_get_string("ip");
                        args[1] = ri.detail_get_string("model");
                        args[2] = ri.config_get_radio_summary().serial;
                        args[3] = ri.config_get_radio_summary().radio_id;
                    }
                    catch(Exception e1 )
                    {
                        // do nothing
                    }

                    EventQueue.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            new JPerf(args);
                        }
                    });
                }
            }
        }
    }
    
    private void action_plink_throttle()
    {
        synchronized (mutex)
        {
            ePeerThrottleDialog eptd = null;
            eNetworkChanged enc = new eNetworkChanged(this);
            
            if (!network.plinks_selected.isEmpty())
            {
                Iterator i = network.plinks_selected.iterator();

                while (i.hasNext())
                {
                    ePeerLink pl = (ePeerLink)i.next();
                    Map<String, String> cfg1 = pl.peer1.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac));
                    Map<String, String> cfg2 = pl.peer2.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac));
                    
                    if (eptd == null)
                    {
                        eptd = new ePeerThrottleDialog(this,
                                true,
                                cfg1.get("throttlemode"),
                                cfg1.get("inthrottletarget"),
                                cfg1.get("inthrottleceiling"),
                                cfg1.get("outthrottletarget"),
                                cfg1.get("outthrottleceiling"));
                        
                        eptd.setVisible(true);
                        
                        if (eptd.canceled)
                        {
                            return;
                        }
                    }
                    
                    cfg1.replace("throttlemode", String.valueOf(eptd.throttlemode));
                    cfg1.replace("inthrottletarget", eptd.inthrottletarget);
                    cfg1.replace("inthrottleceiling", eptd.inthrottleceiling);
                    cfg1.replace("outthrottletarget", eptd.outthrottletarget);
                    cfg1.replace("outthrottleceiling", eptd.outthrottleceiling);
                    
                    cfg2.replace("throttlemode", String.valueOf(eptd.throttlemode));
                    cfg2.replace("inthrottletarget", eptd.inthrottletarget);
                    cfg2.replace("inthrottleceiling", eptd.inthrottleceiling);
                    cfg2.replace("outthrottletarget", eptd.outthrottletarget);
                    cfg2.replace("outthrottleceiling", eptd.outthrottleceiling);
                    
                    pl.peer1.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac), cfg1);
                    pl.peer2.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac), cfg2);
                }

                if (enc.network_changed())
                {
                    enc.commit();
                    history_update(enc);
                    history_commit();
                }
                else
                {
                    enc = null;
                }
            }
        }
    }
    
    private void action_plink_bulk_edit()
    {
        synchronized (mutex)
        {
            ePeerEditorDialog eped = null;
            boolean set_path_length = true;
            Map<String,String> cfg_changes = null;
            eNetworkChanged enc = new eNetworkChanged(this);
            
            if (!network.plinks_selected.isEmpty())
            {
                Iterator i = network.plinks_selected.iterator();
                
                while (i.hasNext())
                {
                    ePeerLink pl = (ePeerLink)i.next();
                    Map<String, String> cfg1 = pl.peer1.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac));
                    Map<String, String> cfg2 = pl.peer2.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac));
                    
                    if (eped == null)
                    {
                        eped = new ePeerEditorDialog(this, true, pl, pl.peer1, estUtils.mac2string(pl.peer2_mac), epaint);
                        eped.set_show_mac(false);
                        
                        if (0 == JOptionPane.showConfirmDialog(null, "Would you like to bulk edit the path cost/length as well?", "Question", JOptionPane.YES_NO_OPTION))
                        {
                            set_path_length = true;
                            eped.set_show_path_length(true);
                        }
                        else
                        {
                            set_path_length = false;
                            eped.set_show_path_length(false);
                        }

                        eped.setVisible(true);

                        if (eped.canceled)
                        {
                            return;
                        }

                        cfg_changes = eped.get_peer_config();
                    }

                    if (cfg_changes != null)
                    {
                        Iterator<String> it = cfg_changes.keySet().iterator();
                        
                        while (it.hasNext())
                        {
                            String value;
                            String name = it.next();
                            
                            if (!name.equals("mac"))
                            {
                                if (set_path_length || !name.equals("hop"))
                                {
                                    value = cfg_changes.get(name);
                                    cfg1.replace(name, value);
                                    cfg2.replace(name, value);
                                }
                            }
                        }
                                            
                        pl.peer1.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac), cfg1);
                        pl.peer2.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac), cfg2);
                    }
                }

                if (enc.network_changed())
                {
                    enc.commit();
                    history_update(enc);
                    history_commit();
                }
                else
                {
                    enc = null;
                }
            }
        }
    }
    
    private void action_radio_change_serial()
    {
        synchronized (mutex)
        {
            if (!network.radios_selected.isEmpty())
            {
                eNetworkChanged enc = new eNetworkChanged(this);
                eHistoryBulk ehb = new eHistoryBulk();
                Iterator i = network.radios_selected.iterator();
                
                while (i.hasNext())
                {
                    eRadioIcon ri = (eRadioIcon)i.next();
                    
                    if (isInteractable(ri))
                    {
                        eRadioAddDialog erad = new eRadioAddDialog(this, true);
                        
                        erad.setVisible(true);
                        
                        if (erad.canceled)
                        {
                            continue;
                        }
                        
                        estSerialInfo si = estSerialInfo.get_serial_info(erad.serial_text, null);
                        
                        // the idea here is to update peer mac addresses
                        String device = "wlan0";
                        Map<String,String> cfgs[] = ri.config_get_peer_configs(device);
                        
                        if (cfgs != null)
                        {
                            for (Map<String,String> cfg : cfgs)
                            {
                                // we need to get both links to this one.
                                String mac = cfg.get("mac");
                                ePeerLink pl = new ePeerLink(ri, estUtils.string2mac(mac), device);
                                
                                // now that we have a peer link, we need to
                                // get the real peer link, or any change we make
                                // won't be reflected on the network map.
                                eNetworkFrame network_frame = ri.get_network_frame();
                                
                                for (int ridx = 0; ridx < network_frame.network.plinks.size(); ridx++)
                                {
                                    ePeerLink tpl = (ePeerLink)network_frame.network.plinks.get(ridx);

                                    if (pl.equals(tpl))
                                    {
                                        pl = tpl;
                                    }
                                }
                                
                                if (pl.peer2 != null)
                                {
                                    // ok. now that we have the linked peer,
                                    // we need to see if the primary is this radio.
                                    ePeerUpdate epu = new ePeerUpdate(pl);
                                    
                                    if (pl.peer1.equals(ri))
                                    {
                                        // if this radio is peer 1, then we need to
                                        // update peer 2.
                                        String lookfor = estUtils.mac2string(pl.peer1_mac);
                                        Map<String,String> tcfg = pl.peer2.config_get_peer_config(device, lookfor);
                                        
                                        tcfg.replace("mac", si.mac_wlan0_text);
                                        
                                        pl.peer2.config_set_peer_config(device, lookfor, tcfg);
                                        pl.peer1_mac = si.mac_wlan0_long;
                                    }
                                    else
                                    {
                                        // if this radio is peer 2, then we need to
                                        // update peer 1;
                                        String lookfor = estUtils.mac2string(pl.peer2_mac);
                                        Map<String,String> tcfg = pl.peer1.config_get_peer_config(device, lookfor);
                                        
                                        tcfg.replace("mac", si.mac_wlan0_text);

                                        pl.peer1.config_set_peer_config(device, lookfor, tcfg);
                                        
                                        pl.peer2_mac = si.mac_wlan0_long;
                                    }
                                    
                                    // we've changed the mac address for the
                                    // peer link, so record the peer update
                                    ehb.add(epu);
                                }
                            }
                        }
                        
                        // track the serial change in the history
                        eChangeSerial ecs = new eChangeSerial(ri);
                        
                        ri.detail_set_pcap_mac(si.mac_eth0_long);
                        
                        // apply the new serial and the mac addresses derived from it.
                        ri.detail_set("serial", network.global_radio.detail_get_string("serial_prefix") + si.serial_text);
                        ri.detail_set("version", "UNKNOWN");
                        ri.detail_set("version_bootloader", "UNKNOWN");
                        ri.detail_set("eth0_mac", estUtils.mac2string(si.mac_eth0_long));
                        ri.detail_set("eth1_mac", estUtils.mac2string(si.mac_eth1_long));
                        ri.detail_set("wlan0_mac", estUtils.mac2string(si.mac_wlan0_long));
                        ri.detail_set("wlan1_mac", estUtils.mac2string(si.mac_wlan1_long));
                        
                        ri.config_set("eth0_HWADDR", ri.detail_get_string("eth0_mac"));
                        ri.config_set("eth1_HWADDR", ri.detail_get_string("eth1_mac"));
                        ri.config_set("wlan0_HWADDR", ri.detail_get_string("wlan0_mac"));
                        ri.config_set("wlan1_HWADDR", ri.detail_get_string("wlan1_mac"));
                        
                        ri.icon_state(32769L, 0L);
                        ehb.add(ecs);
                    }
                }

                if (enc.network_changed())
                {
                    ehb.add(enc);
                }
                else
                {
                    enc = null;
                }

                if (ehb.hasHistory())
                {
                    history_update(ehb);
                    history_commit();
                }
            }
        }
    }
    
    private Rectangle getSelectRect()
    {
        int x1,x2,y1,y2;
        Rectangle ret = new Rectangle();
        
        if (group_start.getX() < group_end.getX())
        {
            x1 = (int)group_start.getX();
            x2 = (int)group_end.getX();
        }
        else
        {
            x1 = (int)group_end.getX();
            x2 = (int)group_start.getX();
        }
        
        if (group_start.getY() < group_end.getY())
        {
            y1 = (int)group_start.getY();
            y2 = (int)group_end.getY();
        }
        else
        {
            y1 = (int)group_end.getY();
            y2 = (int)group_start.getY();
        }
        
        ret.setBounds(x1, y1, Math.abs(x1 - x2), Math.abs(y1 - y2));
        return ret;
    }
    
    // icon helper stuff
    private eRadioIcon radio_get_clicked(Point p)
    {
        eRadioIcon ret = null;
        
        synchronized (mutex)
        {
            for (int i = 0; i < network.radios_zorder.size(); i++)
            {
                eRadioIcon ri = (eRadioIcon)network.radios_zorder.get(i);
                double hs = peerlink_hit_size * scalefactor;
                Rectangle2D rmouse = new Rectangle2D.Double(p.x - (hs / 2), p.y - (hs / 2), hs, hs);
                Rectangle2D rradio = scaleRectangle(scalefactor, ri.icon_get_bounds());

                if (rradio.intersects(rmouse))
                {
                    ret = ri;
                    break;
                }
            }
            
            return ret;
        }
    }
    
    private ePeerLink plink_get_clicked(Point p)
    {
        ePeerLink ret = null;
        
        synchronized (mutex)
        {   
            for (int i = 0; i < network.plinks.size(); i++)
            {
                ePeerLink pl = (ePeerLink)network.plinks.get(i);
                eRadioIcon peer1 = pl.peer1;
                eRadioIcon peer2 = pl.peer2;

                if ((peer1 == null) || (peer2 == null))
                {
                    // nothing to do with it.
                    continue;
                }

                ePeerLinkHandle plh = peer1.icon_get_shortest_handle(peer2);
                double hs = peerlink_hit_size * scalefactor;
                Rectangle2D r1 = new Rectangle2D.Double(p.x - (hs / 2), p.y - (hs / 2), hs, hs);
                Point2D sp1 = scalePoint(scalefactor, plh.point1.getX(), plh.point1.getY());
                Point2D sp2 = scalePoint(scalefactor, plh.point2.getX(), plh.point2.getY());
                Line2D l1 = new Line2D.Double(sp1.getX(), sp1.getY(), sp2.getX(), sp2.getY());

                if (l1.intersects(r1))
                {
                    ret = pl;
                    break;
                }
            }
            
            return ret;
        }
    }
    
    public Iterator _radio_set_zorder(eRadioIcon rii, int index)
    {
        int idx = network.radios_zorder.indexOf(rii);
        
        if (((eRadioIcon)network.radios_zorder.get(index)).equals(rii))
        {
            return null;
        }

        network.radios_zorder.remove(rii);

        network.radios_zorder.add(index, rii);
        return network.radios_zorder.listIterator(idx);
    }
    
    private Iterator _plink_set_zorder(ePeerLink pli, int index)
    {
        int idx = network.plinks.indexOf(pli);
        
        if (((ePeerLink)network.plinks.get(index)).equals(pli))
        {
            return null;
        }

        network.plinks.remove(pli);

        network.plinks.add(index, pli);
        return network.plinks.listIterator(idx);
    }
}
