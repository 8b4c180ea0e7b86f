package solteMex;
import com.seltemex.cfgdb.dbStringBuilder;
import solteMex.ePeer.ePeerLink;
import solteMex.eRadio.eRadioIcon;
import solteMex.eTrans.eGetConfig;
import solteMex.eTrans.ePutConfig;
import solteMex.eTrans.eSwUpdate;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Manages queued radio transfers (get config, put config, software update), their sorting,
 * cancellation, discovery and the progress overlays painted over the network panel.
 */
public class eNetworkFrame extends JFrame implements MouseMotionListener, MouseListener, MouseWheelListener, KeyListener{
    private int network_load_count=0;
    private boolean putconfig_canceled = false;
    private boolean swupdates_canceled = false;
    
    public static enum states {NETWORK_NORMAL, 
                               NETWORK_GETCONFIG, 
                               NETWORK_PUTCONFIG, 
                               NETWORK_SWUPDATE,
                               NETWORK_LOADNETWORK,
                               NETWORK_SAVENETWORK,
                               NETWORK_DISCOVER, 
                               NETWORK_REBOOTING};
    public states state=states.NETWORK_NORMAL;
    private final eNetworkApiHandler network_api;
    
    public final Object trans_lock = new Object();
    public final Object mutex=new Object();
    public final eNetwork network = new eNetwork();
    private ePutConfig putconfig=null;
    private eSwUpdate swupdate=null;
    
    private final eProgress2 getconfig_progress = new eProgress2();
    private final eProgress loadnetwork_progress = new eProgress();
    private final eProgress discover_progress = new eProgress();
    private final eProgress2 putconfig_progress = new eProgress2();
    private final eProgress2 swupdate_progress = new eProgress2();
    
    private final List<eGetConfig> getconfigs = Collections.synchronizedList(new LinkedList<eGetConfig>());
    private final List<eRadioIcon> rebooting_radios = Collections.synchronizedList(new LinkedList<eRadioIcon>());
    private final List<ePutConfig> putconfigs = Collections.synchronizedList(new LinkedList<ePutConfig>());
    private final List<eRadioIcon> discover_radios = Collections.synchronizedList(new LinkedList<eRadioIcon>());
    private final List<eSwUpdate> swupdates = Collections.synchronizedList(new LinkedList<eSwUpdate>());
    
    public JPanel networkpanel;
    
    private void network_putconfigs_sort()
    {
        Collections.sort(putconfigs, new Comparator<ePutConfig>() {
            @Override
            public int compare(ePutConfig o1, ePutConfig o2) {
                return Integer.valueOf(o2.ri.detail_get_hops()).compareTo(o1.ri.detail_get_hops());
            }
        });
    }
    
    private void network_putconfigs_clear()
    {
        putconfigs.clear();
    }
    
    private void network_putconfigs_cancel()
    {
        putconfig_canceled=true;
        Iterator<ePutConfig> i = putconfigs.iterator();
        rebooting_radios.clear();
        synchronized (trans_lock) {putconfig=null;}
        while (i.hasNext()){
            ePutConfig pc = i.next();
            if(pc.ri.icon_state_test(128L)) {pc.ri.icon_state(128L, 65536L);}
            if((pc.is_canceled()==false)&&(pc.has_started()==true)){
                pc.cancel();
            }
            rebooting_radios.add(pc.ri);
        }
        network_putconfigs_clear();
        networkpanel.repaint();
    }
    
    private void network_putconfigs_queue()
    {
        Thread t = new Thread(new Runnable() {
            public void run() {
                putconfig_canceled=false;
                network_putconfigs_sort();
                Iterator<ePutConfig> i = putconfigs.iterator();
                while (i.hasNext()){
                    synchronized (trans_lock){
                        ePutConfig pc = i.next();
                        pc.queue();
                    }
                    if(putconfig_canceled) break;
                }
            }
        });
        t.start();
    }
    
    private void network_swupdates_sort()
    {
        Collections.sort(swupdates, new Comparator<eSwUpdate>() {
            @Override
            public int compare(eSwUpdate o1, eSwUpdate o2) {
                return Integer.valueOf(o2.ri.detail_get_hops()).compareTo(o1.ri.detail_get_hops());
            }
        });
    }
    
    private void network_swupdates_clear()
    {
        swupdates.clear();
    }
    
    private void network_swupdates_cancel()
    {
        swupdates_canceled=true;
        Iterator<eSwUpdate> i = swupdates.iterator();
        rebooting_radios.clear();
        synchronized (trans_lock) {swupdate=null;}
        while (i.hasNext()){
            eSwUpdate sw = i.next();
            if(sw.ri.icon_state_test(8L)) {sw.ri.icon_state(8L, 0L);}
            if((sw.is_canceled()==false)&&(sw.has_started()==true)){
                sw.cancel();
            }
            rebooting_radios.add(sw.ri);
        }
        network_swupdates_clear();
        networkpanel.repaint();
    }
    
    private void network_swupdates_start()
    {
        Thread t = new Thread(new Runnable() {
            public void run() {
                swupdates_canceled=false;
                network_swupdates_sort();
                Iterator<eSwUpdate> i = swupdates.iterator();
                while(i.hasNext()){
                    synchronized (trans_lock){
                        swupdate = i.next();
                    }
                    if(swupdates_canceled) break;
                    swupdate.start();
                }
                synchronized (trans_lock){swupdate = null;}
            }
        });
        t.start();
    }
    
    private void network_discover()
    {
        Timer t = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                network_api.discover();
                if(discover_count()==0){ //done
                    this.cancel();
                } else {
                    state = eNetworkFrame.states.NETWORK_DISCOVER;
                }
            }
        };
        t.schedule(tt, 0, 2000);
    }
    
    /*add get config*/
    private void network_getconfigs_add(Iterator<eRadioIcon> i, boolean force_get)
    {
        if(i.hasNext()==false){
            return;
        }
        eRadioIcon ri;
        while(i.hasNext()){
            ri=i.next();
            if(!force_get){
                if(ri.icon_state_test(98304L)) continue;
            } else {
                if(ri.icon_state_test(98304L) && ri.icon_state_test(32768L)) continue;
            }
            //put-to-get-queue icon state transfer
            ri.icon_state(68992L, 0L);
            //add to get config object list
            eGetConfig gc = new eGetConfig(ri, getconfig_progress);
            if(!getconfigs.contains(gc)) getconfigs.add(gc);
            //add to discover list if not there
            if(discover_radios.contains(ri)==false){
                if(ri.icon_state_test(1L)==false) discover_radios.add(ri);
            }
        }
        if(discover_count()==0){
            state=states.NETWORK_GETCONFIG;
            network_getconfigs_start();
        } else {
            network_discover();
        }
        networkpanel.repaint();
    }
    
    /*add get configs*/
    private void configs_get_selected(boolean force_get)
    {
        network_getconfigs_add(get_radios_selected_sorted_by_hops(), force_get);
    }
    /*add all get configs*/
    private void network_configs_get_all(boolean force_get)
    {
        network_getconfigs_add(get_radios_sorted_by_hops(), force_get);
    }
    
    private void cancel_all_tranfers()
    {
        synchronized (mutex) {
            if(getconfigs.isEmpty()==false){
                network_getconfigs_cancel();
            }
            if(putconfigs.isEmpty()==false){
                network_putconfigs_cancel();
            }
            if(swupdates.isEmpty()==false){
                network_swupdates_cancel();
            }
            if(rebooting_radios.isEmpty()==false){
                rebooting_radios.clear();
            }
        }
        menuBarEnabled(true);
    }
    
    private Iterator<eRadioIcon> get_radios_selected_sorted_by_hops()
    {
        Iterator<eRadioIcon> i = network.radios_selected.iterator();
        List<eRadioIcon> radios_to_update = Collections.synchronizedList(new LinkedList<eRadioIcon>());
        if(i.hasNext()==false){
            return radios_to_update.iterator();
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        while(i.hasNext()){
            eRadioIcon ri=i.next();
            int hops=ri.detail_get_hops();
            if(hops < min) min=hops;
            if(hops > max) max=hops;
        }
        for(int hop=max;hop>=min;hop--){
            i = network.radios_selected.iterator();
            while(i.hasNext()){
                eRadioIcon ri=i.next();
                if(hop==ri.detail_get_hops()){
                    radios_to_update.add(ri);
                }
            }
        }
        return radios_to_update.iterator();
    }
    
    private Iterator<eRadioIcon> get_radios_sorted_by_hops()
    {
        Iterator<eRadioIcon> i = network.radios.values().iterator();
        List<eRadioIcon> radios_to_update = Collections.synchronizedList(new LinkedList<eRadioIcon>());
        if(i.hasNext()==false){
            return radios_to_update.iterator();
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        while(i.hasNext()){
            eRadioIcon ri=i.next();
            int hops=ri.detail_get_hops();
            if(hops < min) min=hops;
            if(hops > max) max=hops;
        }
        
        for(int hop=max;hop>=min;hop--){
            i = network.radios.values().iterator();
            while(i.hasNext()){
                eRadioIcon ri=i.next();
                if(hop==ri.detail_get_hops()){
                    radios_to_update.add(ri);
                }
            }
        }
        return radios_to_update.iterator();
    }
    
    private void network_putconfigs_add()
    {
        //mutex must be locked in caller
        Iterator<eRadioIcon> i = get_radios_selected_sorted_by_hops();
        while(i.hasNext()){
            //put-to-put-queue icon state transfer
            eRadioIcon ri=i.next();
            if(ri.icon_state_test(32768L)) continue;
            if(ri.icon_state_test(65536L)==false) continue;
            ri.icon_state(416L, 0L);
            dbStringBuilder dbsb = new dbStringBuilder();
            ri.config_dump_commit(dbsb, false);
            ePutConfig pc;
            try {
                pc = new ePutConfig(ri, false, dbsb.sb.toString(), putconfig_progress);
                putconfigs.add(pc);
                if(ri.icon_state_test(1L)==false) discover_radios.add(ri);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this,ri.detail_get_string("rf_ssid")+": failed to init put config. So cancel all.");
                putconfigs.clear();
                discover_radios.clear();
                return;
            } catch (NoSuchAlgorithmException ex) {
                JOptionPane.showMessageDialog(this,ri.detail_get_string("rf_ssid")+": failed to init put config. So cancel all.");
                putconfigs.clear();
                discover_radios.clear();
                return;
            }
        }
        if(discover_count()==0){
            state=states.NETWORK_PUTCONFIG;
            network_putconfigs_queue();
        } else {
            network_discover();
        }
        networkpanel.repaint();
    }
    
    private void configs_put_selected()
    {
        synchronized(mutex){
            network_putconfigs_add();
        }
    }
    
    private void network_swupdate_add(Iterator<eRadioIcon> i, String filename)
    {
        //put-to-swupdate-queue icon state transfer
        if(i.hasNext()==false){
            return;
        }
        eRadioIcon ri;
        while(i.hasNext()){
            ri=i.next();
            if(ri.icon_state_test(32768L)) continue;
            eSwUpdate sw;
            try {
                sw = new eSwUpdate(ri, false, filename, swupdate_progress);
                swupdates.add(sw);
                if(ri.icon_state_test(1L)==false) discover_radios.add(ri);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this,ri.detail_get_string("rf_ssid")+": failed to init firmware update. So cancel all.");
                swupdates.clear();
                discover_radios.clear();
                return;
            } catch (NoSuchAlgorithmException ex) {
                JOptionPane.showMessageDialog(this,ri.detail_get_string("rf_ssid")+": failed to init firmware update. So cancel all.");
                swupdates.clear();
                discover_radios.clear();
                return;
            }
        }
        if(discover_count()==0){
            state=states.NETWORK_SWUPDATE;
            network_swupdates_start();
        }else{
            network_discover();
        }
        networkpanel.repaint();
    }
    
    private void swupdate_selected(String filename)
    {
        synchronized(mutex){
            network_swupdate_add(get_radios_selected_sorted_by_hops(), filename);
        }
    }
    
    private AlphaComposite makeComposite(float alpha) {
        int type = AlphaComposite.SRC_OVER;
        return(AlphaComposite.getInstance(type, alpha));
    }
    
    private void paint_getconfig_overlay(Graphics g)
    {
        Graphics2D g2d=(Graphics2D)g;
        Rectangle r = networkpanel.getVisibleRect();
        
        g2d.setStroke(ePeerLink.icon_default_stroke());
        Composite comp = g2d.getComposite();
        g2d.setComposite(makeComposite(0.45f));
        g2d.setPaint(Color.black);
        g2d.fill(r);
        g2d.setComposite(comp);
        int progress=0;
        this.menuBarEnabled(false);
        synchronized(mutex){
            Iterator<eGetConfig> i = getconfigs.iterator();
            while(i.hasNext()){
                eGetConfig gc = i.next();
                if(gc.ri.icon_state_test(3072L)){progress++;history_forget();}
            }
        }
        int count=getconfig_count();
        getconfig_progress.setLocation((r.x+(r.width/2-getconfig_progress.getWidth()/2)),(r.y+(r.height/2-getconfig_progress.getHeight()/2)));
        getconfig_progress.setStatus(String.format("Getting Radio Config(s) (%d/%d)", progress, count));
        getconfig_progress.setPercent((double)progress/(double)count);
        getconfig_progress.paint(g);
        if(progress==count){
            //reset progress
            getconfig_progress.setPercent(0);
            Iterator<eGetConfig> i = getconfigs.iterator();
            while(i.hasNext()){
                eGetConfig gc = i.next();
                if(gc.ri.icon_state_test(1024L)){
                    gc.ri.icon_state(1026L, 0L);
                    gc.ri.icon_commit();
                }
            }
            network_getconfigs_clear();
            state=states.NETWORK_NORMAL;
            this.menuBarEnabled(true);
            networkpanel.repaint();
        }
    }
    
    private void paint_loadnetwork_overlay(Graphics g)
    {
        Graphics2D g2d=(Graphics2D)g;
        Rectangle r = networkpanel.getVisibleRect();
        
        g2d.setStroke(ePeerLink.icon_default_stroke());
        Composite comp = g2d.getComposite();
        g2d.setComposite(makeComposite(0.45f));
        g2d.setPaint(Color.black);
        g2d.fill(r);
        g2d.setComposite(comp);
        int progress=0;
        this.menuBarEnabled(false);
        synchronized(mutex){
            progress+=network.radios.size();
        }
        loadnetwork_progress.setLocation((r.x+(r.width/2-loadnetwork_progress.getWidth()/2)),(r.y+(r.height/2-loadnetwork_progress.getHeight()/2)));
        loadnetwork_progress.setStatus(String.format("Loading Network (%d/%d)", progress, network_load_count));
        loadnetwork_progress.setPercent((double)progress/(double)network_load_count);
        loadnetwork_progress.paint(g);
        if(progress==network_load_count){
            network_load_count=0;
            //reset progress
            loadnetwork_progress.setPercent(0);
            state=states.NETWORK_NORMAL;
            this.menuBarEnabled(true);
            networkpanel.repaint();
        }
    }
    
    private void paint_discover_overlay(Graphics g)
    {
        Graphics2D g2d=(Graphics2D)g;
        Rectangle r = networkpanel.getVisibleRect();
        
        g2d.setStroke(ePeerLink.icon_default_stroke());
        Composite comp = g2d.getComposite();
        g2d.setComposite(makeComposite(0.45f));
        g2d.setPaint(Color.black);
        g2d.fill(r);
        g2d.setComposite(comp);
        int progress=0;
        this.menuBarEnabled(false);
        synchronized(mutex){
            Iterator<eRadioIcon> i = discover_radios.iterator();
            for(int idx=0; idx<discover_radios.size(); idx++){
                if(discover_radios.get(idx).icon_state_test(1L)){progress++;}
            }
        }
        discover_progress.setLocation((r.x+(r.width/2-discover_progress.getWidth()/2)),(r.y+(r.height/2-discover_progress.getHeight()/2)));
        discover_progress.setStatus(String.format("Discovering Radio(s) (%d/%d)", progress, discover_count()));
        discover_progress.setPercent((double)progress/(double)discover_count());
        discover_progress.paint(g);
        if(progress==discover_count()){
            discover_radios.clear();
            //reset progress
            discover_progress.setPercent(0);
            if(putconfig_count()>0){
                state=states.NETWORK_PUTCONFIG;
                network_putconfigs_queue();
            } else if(getconfig_count()>0){
                state=states.NETWORK_GETCONFIG;
                network_getconfigs_start();
            } else if(swupdate_count()>0){
                state=states.NETWORK_SWUPDATE;
                network_swupdates_start();
            } else {
                state=states.NETWORK_NORMAL;
            }
            this.menuBarEnabled(true);
            networkpanel.repaint();
        }
    }
    
    private void paint_putconfig_overlay(Graphics g)
    {
        Graphics2D g2d=(Graphics2D)g;
        Rectangle r = networkpanel.getVisibleRect();
        
        g2d.setStroke(ePeerLink.icon_default_stroke());
        Composite comp = g2d.getComposite();
        g2d.setComposite(makeComposite(0.45f));
        g2d.setPaint(Color.black);
        g2d.fill(r);
        g2d.setComposite(comp);
        int progress=0;
        this.menuBarEnabled(false);
        synchronized(mutex){
            Iterator<ePutConfig> i = putconfigs.iterator();
            ePutConfig pc=null, prev_pc=null;
            while(i.hasNext()){
                prev_pc = pc;
                pc = i.next();
                if(pc.ri.icon_state_test(384L)){
                    history_forget();
                    progress++;
                    if(rebooting_radios.contains(pc.ri)==false && pc.ri.icon_state_test(128L)){
                        System.out.println("pc: CONFIG_SENDING_SUCCESS: "+pc.ri.config_get_radio_summary().radio_id);
                        pc.ri.icon_state(0L, 65536L);
                        rebooting_radios.add(pc.ri);
                        networkpanel.repaint();
                        continue;
                    }
                    if(pc.ri.icon_state_test(256L)){
                        System.out.println("pc: CONFIG_SENDING_FAILED: "+pc.ri.config_get_radio_summary().radio_id);
                        network_putconfigs_cancel();
                        //reset progress
                        putconfig_progress.setPercent(0);
                        if(rebooting_radios.isEmpty()==false){
                            state=states.NETWORK_REBOOTING;
                        } else {
                            state=states.NETWORK_NORMAL;
                            this.menuBarEnabled(true);
                        }
                        networkpanel.repaint();
                        return;
                    }
                } else if(pc.ri.icon_state_test(32L) && (prev_pc==null || prev_pc.ri.icon_state_test(128L))) {
                    // start the next queued radio only once the previous one was sent
                    synchronized(trans_lock){
                        putconfig = pc;
                    }
                    pc.start();
                }
            }
        }
        int count=putconfig_count();
        putconfig_progress.setLocation((r.x+(r.width/2-putconfig_progress.getWidth()/2)),(r.y+(r.height/2-putconfig_progress.getHeight()/2)));
        putconfig_progress.setStatus(String.format("Sending Radio Config(s) (%d/%d)", progress, count));
        putconfig_progress.setPercent((double)progress/(double)count);
        putconfig_progress.paint(g);
        if(progress==count){
            //reset progress
            network_putconfigs_clear();
            putconfig_progress.setPercent(0);
            synchronized(mutex){
                putconfigs.clear();
            }
            state=states.NETWORK_REBOOTING;
            networkpanel.repaint();
        }
    }
    
    private void paint_swupdate_overlay(Graphics g)
    {
        Graphics2D g2d=(Graphics2D)g;
        Rectangle r = networkpanel.getVisibleRect();
        
        g2d.setStroke(ePeerLink.icon_default_stroke());
        Composite comp = g2d.getComposite();
        g2d.setComposite(makeComposite(0.45f));
        g2d.setPaint(Color.black);
        g2d.fill(r);
        g2d.setComposite(comp);
        int progress=0;
        this.menuBarEnabled(false);
        synchronized(mutex){
            Iterator<eSwUpdate> i = swupdates.iterator();
            while(i.hasNext()){
                eSwUpdate sw = i.next();
                if(sw.ri.icon_state_test(24L)){
                    progress++;
                    if(rebooting_radios.contains(sw.ri)==false)
                    if(sw.ri.icon_state_test(4096L)){
                        rebooting_radios.add(sw.ri);
                        networkpanel.repaint();
                    }
                }
            }
        }
        int count=swupdate_count();
        swupdate_progress.setLocation((r.x+(r.width/2-swupdate_progress.getWidth()/2)),(r.y+(r.height/2-swupdate_progress.getHeight()/2)));
        swupdate_progress.setStatus(String.format("Software Updating Radio(s) (%d/%d)", progress, count));
        swupdate_progress.setPercent((double)progress/(double)count);
        swupdate_progress.paint(g);
        if(progress==count){
            //reset progress
            network_swupdates_clear();
            swupdate_progress.setPercent(0);
            state=states.NETWORK_REBOOTING;
            networkpanel.repaint();
        }
    }
    
}
