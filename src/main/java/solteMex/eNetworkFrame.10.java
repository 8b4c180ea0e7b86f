package solteMex;

import com.seltemex.cfgdb.dbStringBuilder;
import com.seltemex.estDiscovery.eRadioSummary;
import com.seltemex.estTarFile.estTarFile;
import solteMex.ePeer.ePeerLink;
import solteMex.eRadio.eRadioIcon;
import solteMex.eRadio.eRadioSummaryIcon;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.util.Iterator;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class eNetworkFrame extends javax.swing.JFrame implements MouseMotionListener, MouseListener, MouseWheelListener, KeyListener
{   
    private int monitoring_delay = 30000;
    
    public enum states
    {
        NETWORK_NORMAL,
        NETWORK_GETCONFIG,
        NETWORK_PUTCONFIG,
        NETWORK_SWUPDATE,
        NETWORK_LOADNETWORK,
        NETWORK_SAVENETWORK,
        NETWORK_DISCOVER,
        NETWORK_REBOOTING
    }
    public states state = states.NETWORK_NORMAL;
    public final Object mutex = new Object();
    public final eNetwork network = new eNetwork();
	
    private void enf_mnu_setup_monitorActionPerformed(java.awt.event.ActionEvent evt)
    {
        eMonitorSetup ems = new eMonitorSetup(this, true, monitoring_delay / 1000);
        
        ems.setVisible(true);
        if(ems.canceled == false)
        {
            monitoring_delay = (ems.delay * 1000);
        }
    }

    private void enf_pmnu_plink_bulk_throttleActionPerformed(java.awt.event.ActionEvent evt)
    {
        action_plink_throttle();
    }

    private void enf_mnu_select_all_plinksActionPerformed(java.awt.event.ActionEvent evt)
    {
        Iterator<ePeerLink> pit = network.plinks.iterator();
        network.plinks_selected.clear();
        
        while(pit.hasNext())
        {
            ePeerLink pl = pit.next();
            pl.icon_state(0L, 1L);
            network.plinks_selected.add(pl);
            
        }
        boolean enabled = network.plinks_selected.size() <= 1;
        enf_pmnu_plink_endis.setEnabled(enabled);
        enf_pmnu_plink_edit.setEnabled(enabled);
        if(network.plinks_selected.size() > 0)
        {
            networkpanel.repaint();
        }
    }
    
    private void enf_pmnu_plink_bulk_editActionPerformed(java.awt.event.ActionEvent evt)
    {
        action_plink_bulk_edit();
    }

    private void enf_pmnu_radio_bulk_beaconActionPerformed(java.awt.event.ActionEvent evt)
    {
        action_radio_bulk_beacon();
    }

    private void enf_pmnu_radio_throughputActionPerformed(java.awt.event.ActionEvent evt)
    {
        action_radio_throughput();
    }

    private void enf_pmnu_radio_bulk_passwordActionPerformed(java.awt.event.ActionEvent evt)
    {
        action_radio_password();
    }

    private void save_radio_configs_selected(String filename)
    {
        synchronized(mutex)
        {
            Iterator<eRadioIcon> i = get_radios_selected_sorted_by_hops();
            if(!i.hasNext())
            {
                //Nothing to save
                return;
            }
            while(i.hasNext())
            {
                eRadioIcon ri = i.next();
                if(!ri.icon_state_test(32768L))
                {
                    dbStringBuilder db = new dbStringBuilder();

                    ri.config_dump_commit(db, false);
                    try 
                    {
                        estTarFile tar = new estTarFile();
                        byte[] fdata = db.sb.toString().getBytes();
                        String build = ri.detail_get_string("version");

                        tar.create(filename + File.separator + ri.detail_get_string("serial") + ".tar");
                        tar.new_entry(tar.genEntry(build.getBytes("UTF-8"), "build"), build.getBytes("UTF-8"));
                        tar.new_entry(tar.genEntry(fdata, "config"), fdata);
                        tar.close();
                    }
                    catch(Exception e)
                    {

                    }
                 }
            }
        }
    }
    private void action_save_radio_configs_selected()
    {
        int returnVal = fc_save_config_directory.showSaveDialog(this);
        File loadfile = null;
         
        if(returnVal == fc_save_config_directory.APPROVE_OPTION) 
        {
            loadfile = fc_save_config_directory.getSelectedFile();
            save_radio_configs_selected(loadfile.getPath());
        }
    }
    
    private void enf_pmnu_radio_exportActionPerformed(java.awt.event.ActionEvent evt)
    {
        action_save_radio_configs_selected();
    }
    
    private void enf_mnu_radio_exportActionPerformed(java.awt.event.ActionEvent evt)
    {
        action_save_radio_configs_selected();
    }

    private void network_putconfigs_print()
    {
        Iterator<eRadioIcon> i = get_radios_selected_sorted_by_hops();
        int cnt = 0;

        while(i.hasNext())
        {
            eRadioIcon ri = i.next();
            if(!ri.icon_state_test(32768L) && ri.icon_state_test(65536L))
            {
                eRadioSummary ers = ri.config_get_radio_summary();

                System.out.printf("%s : %d : %d\n", ers.radio_id, cnt++, ri.detail_get_hops());
            }
        }
        if(discover_count() == 0)
        {
            state = states.NETWORK_PUTCONFIG;
            network_putconfigs_queue();
        }
        else
        {
            network_discover();
        }
        networkpanel.repaint();

    }

    eRadioSummaryIcon ersi = null;
	
    // Variables declaration - do not modify                     
    private JMenu enf_mnu_edit;
    private JMenu enf_mnu_file;
    private JMenu enf_mnu_networks;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator10;
    private JPopupMenu.Separator jSeparator11;
    private JPopupMenu.Separator jSeparator12;
    private JPopupMenu.Separator jSeparator13;
    private JPopupMenu.Separator jSeparator14;
    private JPopupMenu.Separator jSeparator15;
    private JPopupMenu.Separator jSeparator16;
    private JPopupMenu.Separator jSeparator17;
    private JPopupMenu.Separator jSeparator18;
    private JPopupMenu.Separator jSeparator19;
    private JPopupMenu.Separator jSeparator2;
    private JPopupMenu.Separator jSeparator20;
    private JPopupMenu.Separator jSeparator21;
    private JPopupMenu.Separator jSeparator3;
    private JPopupMenu.Separator jSeparator4;
    private JPopupMenu.Separator jSeparator5;
    private JPopupMenu.Separator jSeparator6;
    private JPopupMenu.Separator jSeparator7;
    private JPopupMenu.Separator jSeparator8;
    private JPopupMenu.Separator jSeparator9;
    private JMenuItem enf_mnu_legend;
    public JPanel networkpanel;
    public JPopupMenu pmnu_plink;
    public JPopupMenu pmnu_radio;
    private JMenuItem enf_mnu_auto_place_radios;
    private JMenuItem enf_mnu_change_serial;
    private JMenuItem enf_mnu_delete_selected_item;
    private JMenuItem enf_mnu_discover;
    private JMenuItem enf_mnu_edit_radio_config;
    private JMenuItem enf_mnu_edit_selected_item;
    private JMenuItem enf_mnu_exit_application;
    private JMenuItem enf_mnu_exit_network;
    private JMenuItem enf_mnu_factory_default_selected;
    private JMenuItem enf_mnu_find;
    private JMenuItem enf_mnu_find_next;
    private JMenuItem enf_mnu_get_radio_config;
    private JMenuItem enf_mnu_global;
    private JMenuItem enf_mnu_new_dummy_radio;
    private JMenuItem enf_mnu_new_network;
    private JMenuItem enf_mnu_new_networkconsole;
    private JMenuItem enf_mnu_new_radio;
    private JMenuItem enf_mnu_open_network;
    private JMenuItem enf_mnu_origin;
    private JMenuItem enf_mnu_redo;
    private JMenuItem enf_mnu_save_network;
    private JMenuItem enf_mnu_select_all;
    private JMenuItem enf_mnu_select_all_plinks;
    private JMenuItem enf_mnu_send_config_to_selected_radio;
    private JMenuItem enf_mnu_snapshot;
    private JMenuItem enf_mnu_software_update_selected_radio;
    private JMenuItem enf_mnu_undo;
    private JMenuItem enf_pmnu_plink_bulk_edit;
    private JMenuItem enf_pmnu_plink_bulk_throttle;
    private JMenuItem enf_pmnu_plink_delete;
    private JMenuItem enf_pmnu_plink_edit;
    private JMenuItem enf_pmnu_plink_endis;
    private JMenuItem enf_pmnu_radio_bulk_beacon;
    private JMenuItem enf_pmnu_radio_bulk_password;
    private JMenu enf_pmnu_radio_bulk;
    private JMenuItem enf_pmnu_radio_delete;
    private JMenuItem enf_pmnu_radio_edit_config;
    private JMenuItem enf_pmnu_radio_export;
    private JMenuItem enf_pmnu_radio_get_config;
    private JMenuItem enf_pmnu_radio_openbrowser;
    private JMenuItem enf_pmnu_radio_send_config_to_selected_radio;
    private JMenu enf_pmnu_radio_sendto;
    private JMenuItem enf_pmnu_radio_software_update_radio;
    private JMenuItem enf_pmnu_radio_throughput;
    private JFileChooser fc_load_network;
    private JFileChooser fc_save_config_directory;
    private JFileChooser fc_save_network;
    private JFileChooser fc_snapshot;
    private JMenu mnu_bulk;
    private JMenuItem enf_mnu_radio_export;
    private JMenuItem enf_mnu_setup_monitor;
    private JMenuItem enf_menu_setup_mouse;
    private JMenuItem enf_mnu_tutorial;
    private JMenuItem enf_mnu_version;
    private JMenuBar mbar_main;
    private JMenu enf_mnu_monitor;
    private JMenu enf_mnu_help;
    private JMenu enf_mnu_radio;
    private JMenuItem enf_mnu_toggle_monitor;
    private JScrollPane scr_network;
    // End of variables declaration                   

    public interface MonitorTimerIface
    {
        void setTimer(long p0);
    }
}
