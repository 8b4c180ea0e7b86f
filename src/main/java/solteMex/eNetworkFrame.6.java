package solteMex;
import com.seltemex.estDiscovery.eRadioDetails;
import com.seltemex.estModelInfo.estModelInfo;
import com.seltemex.estSerialInfo.estSerialInfo;
import com.seltemex.estUtils.estUtils;
import solteMex.eEvent.eEventManager;
import solteMex.eEvent.eEventRadioRemove;
import solteMex.eHistory.eHistory;
import solteMex.eHistory.eHistoryCollection;
import solteMex.eHistory.eHistoryEntry;
import solteMex.ePeer.ePeerLink;
import solteMex.eRadio.eRadioIcon;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class eNetworkFrame extends JFrame implements MouseMotionListener,MouseListener,MouseWheelListener, KeyListener
{
	public enum states
	{
		NETWORK_NORMAL,
		NETWORK_GETCONFIG,
		NETWORK_PUTCONFIG,
		NETWORK_SWUPDATE,
		NETWORK_LOADNETWORK,
		NETWORK_SAVENETWORK,
		NETWORK_DISCOVER,
		NETWORK_REBOOTING;
	}
	public static final Long BASE_DUMMY_MAC = Long.valueOf("030000000000",16);
	private Timer reboot_discover_timer = null;
	private long reboot_discover_start = 0;
	private long reboot_discover_count = 0;
	private final List<String> radio_models = Collections.synchronizedList(new LinkedList<>());
	private final List<eRadioIcon> rebooting_radios = Collections.synchronizedList(new LinkedList<>());
	private final Map<String,eHistoryEntry> histories = Collections.synchronizedMap(new LinkedHashMap<>());
	// Re-runs discovery every 20 seconds, giving up after 10 attempts
	private void setup_discover_timer()
	{
		reboot_discover_start = System.currentTimeMillis();
		reboot_discover_timer = new Timer();
		reboot_discover_timer.schedule(new TimerTask() {
			@Override
			public void run() 
			{
				reboot_discover_count++;
				if (reboot_discover_count < 10)
				{
					network_discover();
					setup_discover_timer();
				}
				else
				{
					menuBarEnabled(true);
					Iterator<eRadioIcon> i = rebooting_radios.iterator();
					while (i.hasNext())
					{
						eRadioIcon ri = i.next();
						ri.icon_state(4096L,0L);
						ri.icon_commit();
					}
					rebooting_radios.clear();
					reboot_discover_start = 0;
					if(reboot_discover_timer != null)
					{
						try {
							reboot_discover_timer.cancel();
						}
						catch(Exception e) {}
						reboot_discover_timer = null;
					}
					reboot_discover_start = 0;
					networkpanel.repaint();
				}
			}
		}, 20000);
	}
	private double scalefactor = 1.0;
	private void paint_rebooting_overlay(Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g;
		Rectangle r = networkpanel.getVisibleRect();
		g2d.setStroke(ePeerLink.icon_default_stroke());
		final Composite comp = g2d.getComposite();
		g2d.setComposite(this.makeComposite(.45f));
		g2d.setPaint(Color.black);
		g2d.fill(r);
		g2d.setComposite(comp);
		int progress = 0;
		menuBarEnabled(false);
		synchronized (mutex)
		{
			Iterator<eRadioIcon> i = rebooting_radios.iterator();
			while (i.hasNext())
			{
				eRadioIcon ri = i.next();
				if (!ri.icon_state_test(4096L))
				{
					progress++;
					if (reboot_discover_start == 0)
					{
						reboot_discover_count = 0;
						setup_discover_timer();
					}
				}
			}
		}
		int count = rebooting_count();
		this.rebooting_progress.setLocation(
				r.x+(r.width/2-putconfig_progress.getWidth()/2),
				r.y+(r.height/2-putconfig_progress.getHeight()/2));
		this.rebooting_progress.setStatus(String.format("Rebooting Radio(s) (%d/%d)",progress,count));
		this.rebooting_progress.setPercent((double)progress/(double)count);
		this.rebooting_progress.paint(g);
		if (progress == count)
		{
			reboot_discover_start = 0;
			reboot_discover_count = 0;
			if(reboot_discover_timer != null)
			{
				reboot_discover_timer.cancel();
				reboot_discover_timer = null;
			}
			this.rebooting_progress.setPercent(0);
			rebooting_radios.clear();
			menuBarEnabled(true);
			state = states.NETWORK_NORMAL;
			networkpanel.repaint();
		}
	}
	private void paint_monitoring_overlay(Graphics g)
	{
		if (!this.monitoring)
			return;
		Graphics2D g2d = (Graphics2D)g;
		Rectangle r = this.networkpanel.getVisibleRect();
		g2d.setStroke(ePeerLink.icon_default_stroke());
		g2d.setColor(Color.red);
		g2d.drawString("MONITORING",r.x+20,r.y+20);
	}
	public void radio_configs_cancel()
	{
		synchronized (mutex)
		{
			Iterator<eRadioIcon> i = this.network.radios.values().iterator();
			while (i.hasNext())
			{
				eRadioIcon ri = i.next();
				ri.config_cancel();
			}
		}
	}
	public boolean monitoring = false;
	public states state = states.NETWORK_NORMAL;
	public final Object mutex = new Object();
	private final eHistory history = new eHistory();
	public final eNetwork network = new eNetwork();
	private final eEventManager eventmanager = new eEventManager();
	private final eProgress2 putconfig_progress = new eProgress2();
	private final eProgress rebooting_progress = new eProgress();
	public JPanel networkpanel;
	public void history_update(eHistoryEntry hei)
	{
		String uuid = UUID.randomUUID().toString();
		this.histories.put(uuid,hei);
	}
	public void history_commit()
	{
		eHistoryEntry he = null;
		Iterator<eHistoryEntry> i = this.histories.values().iterator();
		if (this.histories.size() == 1)
		{
			if (i.hasNext())
				he = i.next();
		}
		else
		if (!this.histories.isEmpty())
		{
			eHistoryCollection hc = new eHistoryCollection();
			he = hc;
			while (i.hasNext())
				hc.add(i.next());
		}
		if (he != null)
		{
			histories.clear();
			this.history.set(he);
		}
	}
	public void history_forget()
	{
		this.histories.clear();
		this.history.forget();
	}
	private void _networkpanel_boundery(Collection<eRadioIcon> c)
	{
		Iterator<eRadioIcon> i = c.iterator();
		int cnt = 0;
		int w = (int)((1.0/scalefactor)*(double)networkpanel.getWidth());
		int h = (int)((1.0/scalefactor)*(double)networkpanel.getHeight());
		boolean got_stuck = false;
		while (i.hasNext())
		{
			eRadioIcon ri = i.next();
			int x_edge = ri.icon_get_x()+ri.icon_get_width()-1;
			int y_edge = ri.icon_get_y()+ri.icon_get_height()-1;
			int x = ri.icon_get_x();
			int y = ri.icon_get_y();
			int x_offset = 0,y_offset = 0;
			if (x < 0 || y < 0 || x_edge > w || y_edge > h)
			{
				if (x < 0)
					x_offset = Math.abs(x);
				else
				if (x_edge > w)
					x_offset = Math.abs(x_edge-w)*-1;
				if (y < 0)
					y_offset = Math.abs(y);
				else
				if (y_edge > h)
					y_offset = Math.abs(y_edge-h)*-1;
				Iterator<eRadioIcon> j = c.iterator();
				while (j.hasNext())
				{
					eRadioIcon tri = j.next();
					tri.icon_set_x(tri.icon_get_x()+x_offset);
					tri.icon_set_y(tri.icon_get_y()+y_offset);
				}
				i = c.iterator();
			}
			if (cnt == 10000)
			{
				got_stuck = true;
				break;
			}
			cnt++;
		}
		if (got_stuck)
		{
			System.out.println("Fix: Got Stuck");
			i = c.iterator();
			while (i.hasNext())
			{
				eRadioIcon ri = i.next();
				int x_edge = ri.icon_get_x()+ri.icon_get_width()-1;
				int y_edge = ri.icon_get_y()+ri.icon_get_height()-1;
				int x = ri.icon_get_x();
				int y = ri.icon_get_y();
				int x_offset = 0,y_offset = 0;
				if (!(x < 0 || y < 0 || x_edge > w || y_edge > h))
					continue;
				if (x < 0)
					x_offset = Math.abs(ri.icon_get_x());
				else
				if (x_edge > w)
					x_offset = Math.abs(x_edge-w)*-1;
				if (y < 0)
					y_offset = Math.abs(ri.icon_get_y());
				else
				if (y_edge > h)
					y_offset = Math.abs(y_edge-h)*-1;
				ri.icon_set_x(ri.icon_get_x()+x_offset);
				ri.icon_set_y(ri.icon_get_y()+y_offset);
			}
		}
	}
	private eRadioIcon _check_snap_to(eRadioIcon rii,Point2D p)
	{
		if (rii == null)
			return null;
		Iterator<eRadioIcon> i = network.radios.values().iterator();
		while (i.hasNext())
		{
			eRadioIcon ri = i.next();
			Rectangle r = ri.icon_get_bounds();
			if (ri.equals(rii))
				continue;
			if (ri.icon_is_handle(p.getX()-r.x,p.getY()-r.y))
				return ri;
		}
		return null;
	}
	private void _radio_unselect_all_except(eRadioIcon rii)
	{
		Iterator<eRadioIcon> i = network.radios.values().iterator();
		while (i.hasNext())
		{
			eRadioIcon ri = i.next();
			if (rii != null)
			if (ri.equals(rii))
				continue;
			ri.icon_state(16384L,0L);
		}
	}
	private void _radio_unselect_all()
	{
		_radio_unselect_all_except(null);
	}
	private boolean is_mixed_radios = false;
	public eRadioIcon radio_dummy_create(long dummy,String model,String mode,String ssid,String freq,String channel_width)
	{
		eRadioDetails details = new eRadioDetails();
		boolean is_dummy = true;
		details.detail_set("serial",String.format("D-%05d",dummy));
		details.detail_set_models(model);
		details.detail_set("version","DUMMY");
		details.detail_set("version_bootloader","DUMMY");
		details.detail_set_pcap_mac(BASE_DUMMY_MAC+(dummy*4));
		details.detail_set("eth0_mac",estUtils.mac2string(details.detail_get_pcap_mac()+0));
		details.detail_set("eth1_mac",estUtils.mac2string(details.detail_get_pcap_mac()+1));
		details.detail_set("wlan0_mac",estUtils.mac2string(details.detail_get_pcap_mac()+2));
		details.detail_set("wlan1_mac",estUtils.mac2string(details.detail_get_pcap_mac()+3));
		details.detail_set("rf_ssid",ssid);
		details.detail_set("mode",mode);
		details.detail_set("peer_count","0");
		details.detail_set("rf_frequency",freq);
		details.detail_set("rf_channel_width",channel_width);
		final String ip = String.format("172.16.1.%d",100+(dummy%100));
		details.detail_set("br0_ip",ip);
		details.detail_set("br1_ip",ip);
		details.detail_set("eth0_ip",ip);
		details.detail_set("eth1_ip",ip);
		details.detail_set("wlan0_ip",ip);
		eRadioIcon ri = new eRadioIcon();
		ri.detail_update_all(details);
		ri.icon_set_icon("res/images/icon_radio_small.png");
		ri.set_network_frame(this);
		ri.config_create_all(ri.detail_get_string("mode"));
		ri.config_commit();
		ri.icon_state(0L,65536L);
		if (is_dummy)
			ri.icon_state(0L,32768L);
		ri.icon_commit();
		return ri;
	}
	public eRadioIcon radio_create(String serial,String model,String mode,String ssid,String freq,String channel_width)
	{
		estSerialInfo si = estSerialInfo.get_serial_info(serial,null);
		estModelInfo mi = estModelInfo.get_model_info(model);
		eRadioDetails details = new eRadioDetails();
		details.detail_set("serial",mi.serial_prefix+si.serial_text);
		details.detail_set_models(model);
		details.detail_set("version","UNKNOWN");
		details.detail_set("version_bootloader","UNKNOWN");
		details.detail_set_pcap_mac(si.mac_eth0_long);
		details.detail_set("eth0_mac",estUtils.mac2string(si.mac_eth0_long));
		details.detail_set("eth1_mac",estUtils.mac2string(si.mac_eth1_long));
		details.detail_set("wlan0_mac",estUtils.mac2string(si.mac_wlan0_long));
		details.detail_set("wlan1_mac",estUtils.mac2string(si.mac_wlan1_long));
		details.detail_set("rf_ssid",ssid);
		details.detail_set("mode",mode);
		details.detail_set("peer_count","0");
		details.detail_set("rf_frequency",freq);
		details.detail_set("rf_channel_width",channel_width);
		final String ip = String.format("172.16.1.%d",100+(si.serial_long%100));
		details.detail_set("br0_ip",ip);
		details.detail_set("br1_ip",ip);
		details.detail_set("eth0_ip",ip);
		details.detail_set("eth1_ip",ip);
		details.detail_set("wlan0_ip",ip);
		eRadioIcon ri = new eRadioIcon();
		ri.detail_update_all(details);
		ri.icon_set_icon("res/images/icon_radio_small.png");
		ri.set_network_frame(this);
		ri.config_create_all(ri.detail_get_string("mode"));
		ri.config_default("AP_BRIDGE");
		ri.config_set("model",ri.detail_model());
		ri.config_set("wlan0_SSID",ri.util_prep_ssid(ri.get_network_frame().network.global_radio.detail_get_string("rf_ssid")));
		ri.config_set("wlan0_AP_CHANNEL",ri.get_network_frame().network.global_radio.detail_get_string("rf_frequency"));
		ri.config_set("wlan0_RFWIDTH",ri.get_network_frame().network.global_radio.detail_get_string("rf_channel_width"));
		ri.config_commit();
		ri.icon_state(0L,65536L);
		ri.icon_commit();
		return ri;
	}
	int origin_x = 0;
	int origin_y = 0;
	public void radio_auto_place(eRadioIcon rii,int radio_index)
	{
		int pos_x = 0,pos_y = 0;
		if (origin_x == 0)
		{
			pos_x = this.networkpanel.getPreferredSize().width/2;
			pos_y = this.networkpanel.getPreferredSize().height/2;
			origin_x = pos_x;
			origin_y = pos_y;
		}
		else
		{
			pos_x = origin_x;
			pos_y = origin_y;
		}
		int unit_x = rii.icon_get_width()+20;
		int unit_y = rii.icon_get_height()+20;
		int loop = 0;
		int loop_dec = 8;
		int loop_pos = 0;
		int loop_side = 0;
		int q1 = 0,q2 = 0,q3 = 0,q4 = 0;
		while (radio_index > 0)
		{
			radio_index -= loop_dec;
			loop_pos = loop_dec+radio_index-1;
			loop_dec += 8;
			loop++;
		}
		loop_side = loop*2;
		q1 = loop_side*1;
		q2 = loop_side*2;
		q3 = loop_side*3;
		q4 = loop_side*4;
		if (loop_pos <= q1) //	left side, top to bottom
		{
			pos_x -= unit_x*loop;
			pos_y -= unit_y*loop;
			pos_y += unit_y*loop_pos;
		}
		else
		if (loop_pos <= q2) //	bottom side, left to right
		{
			pos_x -= unit_x*loop;
			pos_y += unit_y*loop;
			pos_x += unit_x*(loop_pos-q1);
		}
		else
		if (loop_pos <= q3) //	right side, bottom to top
		{
			pos_x += unit_x*loop;
			pos_y += unit_y*loop;
			pos_y -= unit_y*(loop_pos-q2);
		}
		else //	top side, right to left
		if (loop_pos <= q4)
		{
			pos_x += unit_x*loop;
			pos_y -= unit_y*loop;
			pos_x -= unit_x*(loop_pos-q3);
		}
		pos_x = (pos_x/10)*10;
		pos_y = (pos_y/10)*10;
		rii.icon_set_x(pos_x);
		rii.icon_set_y(pos_y);
	}
	public void network_radio_add(eRadioIcon rii)
	{
		if (rii == null)
			return;
		synchronized (mutex)
		{
			final String compat_model = rii.detail_compatible_model();
			if (compat_model == null)
				return;
			if (!this.radio_models.contains(compat_model))
			{
				this.radio_models.add(compat_model);
				if (!this.is_mixed_radios && this.radio_models.size() > 1)
					this.is_mixed_radios = true;
			}
			this.network.radios.put(rii.detail_get_pcap_mac(),rii);
			this.network.radios_zorder.add(0,rii);
			this.radio_auto_place(rii,this.network.radios.size()-1);
		}
	}
	public eRadioIcon network_contains_radio(String mac)
	{
		Iterator<eRadioIcon> i = network.radios.values().iterator();
		while (i.hasNext())
		{
			eRadioIcon ri = i.next();
			final String br0_HWADDR = ri.config_get("br0_HWADDR");
			final String br1_HWADDR = ri.config_get("br1_HWADDR");
			final String br2_HWADDR = ri.config_get("br2_HWADDR");
			final String eth0_HWADDR = ri.config_get("eth0_HWADDR");
			final String eth1_HWADDR = ri.config_get("eth1_HWADDR");
			final String wlan0_HWADDR = ri.config_get("wlan0_HWADDR");
			final String wlan1_HWADDR = ri.config_get("wlan1_HWADDR");
			if (
				mac.equals(ri.detail_get_string("mac"))				||
				mac.equals(ri.detail_get_string("eth0_mac"))		||
				mac.equals(ri.detail_get_string("eth1_mac"))		||
				mac.equals(ri.detail_get_string("wlan0_mac"))		||
				mac.equals(ri.detail_get_string("wlan1_mac"))		||
				(br0_HWADDR != null ? mac.equals(br0_HWADDR.toLowerCase()) : false) ||
				(br1_HWADDR != null ? mac.equals(br1_HWADDR.toLowerCase()) : false) ||
				(br2_HWADDR != null ? mac.equals(br2_HWADDR.toLowerCase()) : false) ||
				(eth0_HWADDR != null ? mac.equals(eth0_HWADDR.toLowerCase()) : false) ||
				(eth1_HWADDR != null ? mac.equals(eth1_HWADDR.toLowerCase()) : false) ||
				(wlan0_HWADDR != null ? mac.equals(wlan0_HWADDR.toLowerCase()) : false) ||
				(wlan1_HWADDR != null ? mac.equals(wlan1_HWADDR.toLowerCase()) : false)
			)
				return ri;
		}
		return null;
	}
	public eRadioIcon radio_get(Long mac)
	{
		if (mac == null)
			return null;
		eRadioIcon icon;
		synchronized (mutex)
		{
			icon = this.network.radios.get(mac);
		}
		return icon;
	}
	private eRadioIcon radio_get_first()
	{
		eRadioIcon ret = null;
		eRadioIcon tret = null;
		int cnt = 0;
		synchronized (mutex)
		{
			Iterator<eRadioIcon> i = this.network.radios.values().iterator();
			if (i.hasNext())
			{
				cnt++;
				tret = i.next();
				ret = tret;
			}
		}
		return ret;
	}
	private int radio_count()
	{
		int size = 0;
		synchronized (mutex)
		{
			size = this.network.radios.values().size();
		}
		return size;
	}
	private void _peerlink_unselect_all_except(ePeerLink pli)
	{
		Iterator<ePeerLink> i = network.plinks.iterator();
		while (i.hasNext())
		{
			ePeerLink pl = i.next();
			if (pli != null)
			if (pli.equals(pl))
				continue;
			pl.icon_state(1L,0L);
		}
	}
	private void peerlink_unselect_all_except(ePeerLink pli)
	{
		synchronized (mutex)
		{
			_peerlink_unselect_all_except(pli);
		}
	}
	private void _peerlink_unselect_all()
	{
		_peerlink_unselect_all_except(null);
	}
	private void action_radio_delete()
	{
		synchronized (mutex)
		{
			if (network.radios_selected.isEmpty())
				return;
			int ris_cnt = network.radios_selected.size();
			if (ris_cnt == 0)
				return;
			eRadioIcon ris[] = new eRadioIcon[ris_cnt];
			for (int i = 0;i < ris_cnt;i++)
				ris[i] = network.radios_selected.get(i);
			eventmanager.addEventWait(new eEventRadioRemove(ris));
		}
	}
}
