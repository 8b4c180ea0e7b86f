package solteMex;
import com.seltemex.estDiscovery.ePackets;
import com.seltemex.estUtils.estUtils;
import solteMex.eEvent.eEventManager;
import solteMex.eHistory.eHistory;
import solteMex.ePeer.ePeerLink;
import solteMex.eRadio.eRadioConfig;
import solteMex.eRadio.eRadioIcon;
import solteMex.eTrans.eGetConfig;
import solteMex.eTrans.ePutConfig;
import solteMex.eTrans.eSwUpdate;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimerTask;
import java.util.TreeMap;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class eNetworkFrame extends JFrame implements MouseMotionListener, MouseListener, MouseWheelListener, KeyListener {
	private int network_load_count = 0;
	
	private String keytitle = "";
	private eGetConfig getconfig = null;
	private boolean getconfig_canceled = false;
	public boolean monitoring = false;
	
	private eTimer updateRebooting;
	
	private String networkListTitle;
	private final String networkListIconPath;
	private ImageIcon networkListIcon;
	private final eMainFrame networkconfig;
	
	public final Object trans_lock = new Object();
	public final Object mutex = new Object();
	
	private final eHistory history = new eHistory();
	public final eNetwork network = new eNetwork();
	private final eEventManager eventmanager = new eEventManager();
	
	private final List<eGetConfig> getconfigs = Collections.synchronizedList(new LinkedList<eGetConfig>());
	private final List<eRadioIcon> rebooting_radios = Collections.synchronizedList(new LinkedList<eRadioIcon>());
	private final List<ePutConfig> putconfigs = Collections.synchronizedList(new LinkedList<ePutConfig>());
	private final List<eRadioIcon> discover_radios = Collections.synchronizedList(new LinkedList<eRadioIcon>());
	private final List<eSwUpdate> swupdates = Collections.synchronizedList(new LinkedList<eSwUpdate>());
	
    private JMenuItem enf_mnu_auto_place_radios;
    private JMenuItem enf_mnu_delete_selected_item;
    private JMenuItem enf_mnu_discover;
    private JMenu enf_mnu_edit;
    private JMenuItem enf_mnu_edit_radio_config;
    private JMenuItem enf_mnu_edit_selected_item;
    private JMenuItem enf_mnu_exit_application;
    private JMenuItem enf_mnu_exit_network;
    private JMenuItem enf_mnu_factory_default_selected;
    private JMenu enf_mnu_file;
    private JMenuItem enf_mnu_find;
    private JMenuItem enf_mnu_find_next;
    private JMenuItem enf_mnu_get_radio_config;
    private JMenuItem enf_mnu_global;
    private JMenu enf_mnu_help;
    private JMenuItem enf_mnu_legend;
    private JMenu enf_mnu_monitor;
    private JMenu enf_mnu_networks;
    private JMenuItem enf_mnu_new_dummy_radio;
    private JMenuItem enf_mnu_new_network;
    private JMenuItem enf_mnu_new_radio;
    private JMenuItem enf_mnu_open_network;
    private JMenuItem enf_mnu_origin;
    private JMenu enf_mnu_radio;
    private JMenuItem enf_mnu_radio_export;
    private JMenuItem enf_mnu_redo;
    private JMenuItem enf_mnu_save_network;
    private JMenuItem enf_mnu_select_all;
    private JMenuItem enf_mnu_select_all_plinks;
    private JMenuItem enf_mnu_send_config_to_selected_radio;
    private JMenuItem enf_mnu_setup_monitor;
    private JMenuItem enf_mnu_snapshot;
    private JMenuItem enf_mnu_software_update_selected_radio;
    private JMenuItem enf_mnu_toggle_monitor;
    private JMenuItem enf_mnu_tutorial;
    private JMenuItem enf_mnu_undo;
    private JMenuItem enf_mnu_version;
    private JMenuItem enf_pmnu_plink_delete;
    private JMenuItem enf_pmnu_plink_edit;
    private JMenuItem enf_pmnu_plink_endis;
    private JMenuItem enf_pmnu_radio_delete;
    private JMenuItem enf_pmnu_radio_edit_config;
    private JMenuItem enf_pmnu_radio_export;
    private JMenuItem enf_pmnu_radio_get_config;
    private JMenuItem enf_pmnu_radio_openbrowser;
    private JMenuItem enf_pmnu_radio_send_config_to_selected_radio;
    private JMenu enf_pmnu_radio_sendto;
    private JMenuItem enf_pmnu_radio_software_update_radio;
    private JMenuBar mbar_main;
    public JPanel networkpanel;

    //--- end vars ---------------------------------------------------------//
	
	private void load_theme()
	{
		networkListIcon = new ImageIcon(ClassLoader.getSystemResource(networkListIconPath));
		estUtils.setSysIcon(this, eTheme.getThemeVal("icon_sys_menu"));
		
		enf_mnu_file.setText(eTheme.getThemeVal("enf_mnu_file"));
		enf_mnu_new_network.setText(eTheme.getThemeVal("enf_mnu_new_network"));
		enf_mnu_open_network.setText(eTheme.getThemeVal("enf_mnu_open_network"));
		enf_mnu_save_network.setText(eTheme.getThemeVal("enf_mnu_save_network"));
		
		enf_mnu_exit_network.setText(eTheme.getThemeVal("enf_mnu_exit_network"));
		enf_mnu_exit_application.setText(eTheme.getThemeVal("enf_mnu_exit_application"));
		enf_mnu_edit.setText(eTheme.getThemeVal("enf_mnu_edit"));
		enf_mnu_edit_selected_item.setText(eTheme.getThemeVal("enf_mnu_edit_selected_item"));
		
		enf_mnu_delete_selected_item.setText(eTheme.getThemeVal("enf_mnu_delete_selected_item"));
		enf_mnu_auto_place_radios.setText(eTheme.getThemeVal("enf_mnu_auto_place_radios"));
		enf_mnu_undo.setText(eTheme.getThemeVal("enf_mnu_undo"));
		enf_mnu_redo.setText(eTheme.getThemeVal("enf_mnu_redo"));
		enf_mnu_find.setText(eTheme.getThemeVal("enf_mnu_find"));
		
		enf_mnu_find_next.setText(eTheme.getThemeVal("enf_mnu_find_next"));
		enf_mnu_origin.setText(eTheme.getThemeVal("enf_mnu_origin"));
		enf_mnu_snapshot.setText(eTheme.getThemeVal("enf_mnu_snapshot"));
		enf_mnu_radio.setText(eTheme.getThemeVal("enf_mnu_radio"));
		enf_mnu_new_radio.setText(eTheme.getThemeVal("enf_mnu_new_radio"));

		enf_mnu_new_dummy_radio.setText(eTheme.getThemeVal("enf_mnu_new_dummy_radio"));
		enf_mnu_edit_radio_config.setText(eTheme.getThemeVal("enf_mnu_edit_radio_config"));
		enf_mnu_factory_default_selected.setText(eTheme.getThemeVal("enf_mnu_factory_default_selected"));
		enf_mnu_get_radio_config.setText(eTheme.getThemeVal("enf_mnu_get_radio_config"));
		enf_mnu_send_config_to_selected_radio.setText(eTheme.getThemeVal("enf_mnu_send_config_to_selected_radio"));
		
		enf_mnu_discover.setText(eTheme.getThemeVal("enf_mnu_discover"));
		enf_mnu_global.setText(eTheme.getThemeVal("enf_mnu_global"));
		enf_mnu_software_update_selected_radio.setText(eTheme.getThemeVal("enf_mnu_software_update_selected_radio"));
		enf_mnu_networks.setText(eTheme.getThemeVal("enf_mnu_networks"));
		enf_mnu_monitor.setText(eTheme.getThemeVal("enf_mnu_monitor"));
		
		enf_mnu_toggle_monitor.setText(eTheme.getThemeVal("enf_mnu_toggle_monitor"));
		enf_mnu_setup_monitor.setText(eTheme.getThemeVal("enf_mnu_setup_monitor"));
		enf_mnu_help.setText(eTheme.getThemeVal("enf_mnu_help"));
		enf_mnu_legend.setText(eTheme.getThemeVal("enf_mnu_legend"));
		
		enf_mnu_tutorial.setText(eTheme.getThemeVal("enf_mnu_tutorial"));
		
		String buildversion = "Unknown";
		
		try {
			Properties prop = new Properties();
			prop.load(ClassLoader.getSystemResourceAsStream("data.properties"));
			buildversion = prop.getProperty("version");
		} catch (IOException e) {
			buildversion = "Unknown";
		}
		enf_mnu_version.setText("Version: " + buildversion);
		
		enf_pmnu_plink_delete.setText(eTheme.getThemeVal("enf_pmnu_plink_delete"));
		enf_pmnu_plink_edit.setText(eTheme.getThemeVal("enf_pmnu_plink_edit"));
		enf_pmnu_plink_endis.setText(eTheme.getThemeVal("enf_pmnu_plink_endis_disable"));
		
		enf_mnu_radio_export.setText(eTheme.getThemeVal("enf_mnu_radio_export"));
		enf_pmnu_radio_edit_config.setText(eTheme.getThemeVal("enf_pmnu_radio_edit_config"));
		enf_pmnu_radio_get_config.setText(eTheme.getThemeVal("enf_pmnu_radio_get_config"));
		enf_pmnu_radio_send_config_to_selected_radio.setText(eTheme.getThemeVal("enf_pmnu_radio_send_config_to_selected_radio"));
		
		enf_pmnu_radio_delete.setText(eTheme.getThemeVal("enf_pmnu_radio_delete"));
		enf_pmnu_radio_openbrowser.setText(eTheme.getThemeVal("enf_pmnu_radio_openbrowser"));
		enf_pmnu_radio_software_update_radio.setText(eTheme.getThemeVal("enf_pmnu_radio_software_update_radio"));
		enf_pmnu_radio_sendto.setText(eTheme.getThemeVal("enf_pmnu_radio_sendto"));
		enf_pmnu_radio_export.setText(eTheme.getThemeVal("enf_pmnu_radio_export"));
	}
	
	public eEventManager event_manager()
	{
		return eventmanager;
	}
	
	public void set_network_load_count(int loadnetwork_count)
	{
		network_load_count = loadnetwork_count;
	}

	public int get_network_load_count()
	{
		return network_load_count;
	}

	private void center_scroll() {
		Rectangle visible = networkpanel.getVisibleRect();
		Rectangle bounds = networkpanel.getBounds();
		visible.y = (int)(bounds.getHeight()/2.0 - visible.getHeight()/2.0);
		visible.x = (int)(bounds.getWidth()/2.0 - visible.getWidth()/2.0);
		networkpanel.scrollRectToVisible(visible);
	}
	
	private boolean isInteractable(eRadioIcon rii)
	{
		return true;
	}
	
	private void menuBarEnabled(boolean b)
	{
		for(int i = 0; i < mbar_main.getComponentCount(); i++) {
			mbar_main.getComponent(i).setEnabled(b);
		}
	}

	public String getNetworkListTitle() {
		return networkListTitle;
	}

	public void setNetworkListTitle(String networkListTitle) {
		this.networkListTitle = networkListTitle;
	}

	public ImageIcon getNetworkListImage() {
		return networkListIcon;
	}
	
	private Point2D scalePoint(double scale, Point2D p)
	{
		Point2D ret = new Point2D.Double();
		ret.setLocation(p.getX()*scale, p.getY()*scale);
		return ret;
	}
	
	private Point2D scalePoint(double scale, Point p)
	{
		Point2D ret = new Point2D.Double();
		ret.setLocation(p.x*scale, p.y*scale);
		return ret;
	}
	
	private Point2D scalePoint(double scale, double x, double y)
	{
		Point2D ret = new Point2D.Double();
		ret.setLocation(x*scale, y*scale);
		return ret;
	}
	
	private Rectangle2D scaleRectangle(double scale, Rectangle r)
	{
		Rectangle2D ret = new Rectangle2D.Double();
		ret.setRect(r.x*scale, r.y*scale, r.width*scale, r.height*scale);
		return ret;
	}
	
	private Rectangle2D scaleRectangle(double scale, double x, double y, double width, double height)
	{
		Rectangle2D ret = new Rectangle2D.Double();
		ret.setRect(x*scale, y*scale, width*scale, height*scale);
		return ret;
	}
	
	private void undo()
	{
		if(history.undo()) {
			networkpanel.repaint();
		}
	}
	
	private void redo()
	{
		if(history.redo()) {
			networkpanel.repaint();
		}
	}
	
	public void network_set_root(boolean commit)
	{
		Map<Long, eRadioIcon> radios_root =
				Collections.synchronizedMap(new TreeMap<Long, eRadioIcon>());
		Map<Long, eRadioIcon> radios_nonroot =
				Collections.synchronizedMap(new TreeMap<Long, eRadioIcon>());
	
		eRadioIcon current_root = null;
		eRadioIcon new_root = null;
		
		Iterator<eRadioIcon> i = network.radios.values().iterator();
		while(i.hasNext())
		{
			eRadioIcon ri = i.next();
			if(!ri.config_get(eRadioConfig.AVS_MODE).startsWith("AP_")) {
				continue;
			}
			
			if(ri.icon_state_test(131072L)) {
				current_root = ri;
			}
			
			if(ri.util_tf(ri.config_get("br0_ROOT_BRIDGE"))) {
				radios_root.put(ri.config_get_wlan0_mac(), ri);
			} else {
				radios_nonroot.put(ri.config_get_wlan0_mac(), ri);
			}
		}
		
		// the lowest wlan0 MAC among root bridges wins, otherwise among all APs
		if(!radios_root.isEmpty()) {
			Iterator<eRadioIcon> tri = radios_root.values().iterator();
			if(tri.hasNext()) {
				new_root = tri.next();
			}
		}
		else if(radios_root.isEmpty() && !radios_nonroot.isEmpty()) {
			Iterator<eRadioIcon> tri = radios_nonroot.values().iterator();
			if(tri.hasNext()) {
				new_root = tri.next();
			}
		}
		
		if((new_root != null) && (current_root != null))
		{
			if(!new_root.equals(current_root))
			{
				current_root.icon_state(131072L, 0L);
				new_root.icon_state(0L, 131072L);
				
				if(commit) {
					current_root.icon_commit();
					new_root.icon_commit();
				}
			}
		} else if(new_root != null) {
			new_root.icon_state(0L, 131072L);
			if(commit) new_root.icon_commit();
		}
		
		radios_root.clear();
		radios_nonroot.clear();
	}
	
	public void network_gen_peer_links(String device)
	{
		synchronized(mutex) {
			network.plinks_selected.clear();
			network.plinks.clear();
			
			Iterator<eRadioIcon> i = network.radios.values().iterator();
			while(i.hasNext())
			{
				eRadioIcon ri = i.next();
				ri.gen_peer_links(device);
			}
		}
	}
	
	public void network_check_links(boolean commit)
	{
		Iterator<eRadioIcon> rit = network.radios.values().iterator();
		while(rit.hasNext())
		{
			eRadioIcon ri = rit.next();
			if(ri.icon_state_test(65536L)) {
				ri.icon_state(262144L, 0L);
				
				Iterator<ePeerLink> pit = network.plinks.iterator();
				while(pit.hasNext())
				{
					ePeerLink pl = pit.next();
					if(ri.equals(pl.peer1) && (pl.peer2 == null))
					{
						ri.icon_state(0L, 262144L);
						if(commit) ri.icon_commit();
					}
				}
			}
		}
	}	
	
	private void _update_network_title()
	{
		int cnt = radio_count();
		String t;
		
		if(network.global_radio == null)
			t = "Network is Empty";
		else {
			t = network.global_radio.detail_get_modem_title();
			t+= String.format("(%d)", cnt);
		}
			
		setTitle(t);
		setNetworkListTitle(t);
		networkpanel.repaint();
		networkconfig.repaint();
	}
	
	public void update_network_title() {
		_update_network_title();
	}
	
	public void setKeyTitle(String keytitle) {
		this.keytitle = keytitle;
	}
	
	public String getKeyTitle() {
		return keytitle;
	}
	
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		
		if(b) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					network_configs_get_all(false);
					updateRebooting = new eTimer();
					updateRebooting.schedule(new TimerTask(){
						@Override
						public void run() {
							radio_rebooting_lookfor();
						}}, 1000L, 1000L);
				}
			}); t.start();
		} else {
			updateRebooting.cancel();
			cancel_all_tranfers();
		}
	}
	
	private int getconfig_count()
	{
		int ret = 0;
		synchronized (mutex) {
			ret = getconfigs.size();
		}
		return ret;
	}
	
	private int discover_count()
	{
		int ret = 0;
		synchronized (mutex) {
			ret = discover_radios.size();
		}
		return ret;
	}
	
	private int putconfig_count()
	{
		int ret = 0;
		synchronized (mutex) {
			ret = putconfigs.size();
		}
		return ret;
	}
	
	private int swupdate_count()
	{
		int ret = 0;
		synchronized (mutex) {
			ret = swupdates.size();
		}
		return ret;
	}
	
	private int rebooting_count()
	{
		int ret = 0;
		synchronized (mutex) {
			ret = rebooting_radios.size();
		}
		return ret;
	}
	
	private boolean editing_is_locked()
	{
		boolean ret = false; 
		
		synchronized (mutex) {
			ret = !getconfigs.isEmpty(); 
			ret|= !putconfigs.isEmpty();
			ret|= !swupdates.isEmpty();
			ret|= !rebooting_radios.isEmpty();
			ret|= (network_load_count != 0);
			ret|= monitoring;
			
			if(ret) {
				if(enf_mnu_file.isEnabled()) {
					enf_mnu_file.setEnabled(false);
					enf_mnu_radio.setEnabled(false);
				}
				enf_mnu_edit_selected_item.setEnabled(false);
				enf_mnu_delete_selected_item.setEnabled(false);
				enf_mnu_auto_place_radios.setEnabled(false);
				enf_mnu_undo.setEnabled(false);
				enf_mnu_redo.setEnabled(false);
				enf_mnu_find.setEnabled(false);
				enf_mnu_find_next.setEnabled(false);
				enf_mnu_select_all.setEnabled(false);
				enf_mnu_select_all_plinks.setEnabled(false);
				
			}
			else {
				if(!enf_mnu_file.isEnabled()) {
					enf_mnu_file.setEnabled(true);
					enf_mnu_radio.setEnabled(true);
				}
				enf_mnu_edit_selected_item.setEnabled(true);
				enf_mnu_delete_selected_item.setEnabled(true);
				enf_mnu_auto_place_radios.setEnabled(true);
				enf_mnu_undo.setEnabled(true);
				enf_mnu_redo.setEnabled(true);
				enf_mnu_find.setEnabled(true);
				enf_mnu_find_next.setEnabled(true);
				enf_mnu_select_all.setEnabled(true);
				enf_mnu_select_all_plinks.setEnabled(true);
			}
		}
		return ret;
	}
	
	private void radio_rebooting_lookfor()
	{
		synchronized(mutex)
		{
			Iterator<eRadioIcon> i = rebooting_radios.iterator();
			while(i.hasNext())
			{
				eRadioIcon ri = i.next();
				if(ri.icon_state_test(4096L)) {
					eMainFrame.pcap.sendPacketAll(ri.detail_get_pcap_mac_bytes(), 
							ePackets.genEncDiscovery_v3(null, false));
				}
			}
		}
	}
	
	/* -----------------------------------------------------------------------
	 * -----------------------------------------------------------------------
	 * -----------------------------------------------------------------------
	 * start network get config thread 
	 * -----------------------------------------------------------------------
	 * -----------------------------------------------------------------------
	 ------------------------------------------------------------------------ */

	private void network_getconfigs_sort()
	{
		Collections.sort(getconfigs, new Comparator<eGetConfig>() {
			@Override
			public int compare(eGetConfig o1, eGetConfig o2) {
				return Integer.valueOf(o1.ri.detail_get_hops()).compareTo(o2.ri.detail_get_hops());
			}}
		);
	}
	
	private void network_getconfigs_clear()
	{
		getconfigs.clear();
	}
	
	private void network_getconfigs_cancel()
	{
		getconfig_canceled = true;
		Iterator<eGetConfig> i = getconfigs.iterator();
		
		synchronized (trans_lock) {
			getconfig = null;
		}
		
		while(i.hasNext()) {
			eGetConfig gc = i.next();
			if(gc.ri.icon_state_test(1024L)) {
				gc.ri.icon_state(1024L, 0L);
				gc.ri.icon_commit();
			}
			if(!gc.is_canceled()) {
				gc.cancel();
			}
		}
		network_getconfigs_clear();
	}
	
	private void network_getconfigs_start()
	{
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				getconfig_canceled = false;
				network_getconfigs_sort();
				Iterator<eGetConfig> i = getconfigs.iterator();
				
				while(i.hasNext()) {
					synchronized (trans_lock) {
						getconfig = i.next();
					}
					if(getconfig_canceled) {
						break;
					}
					getconfig.start();
				}
				synchronized (trans_lock) {
					getconfig = null;
				}
			}});
		t.start();
	}

}
