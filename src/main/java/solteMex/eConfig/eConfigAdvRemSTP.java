/*
 * A configuration panel that picks the spanning-tree daemon from a combo box. Indexes 0, 1 and 2
 * correspond to the STP_DAEMON values "bridge", "rstpd" and "mstpd". On commit, if the daemon
 * differs from the stored one, the STP_MODE of br0, br1 and br2 is set to "stp" for bridge, and to
 * "rstp" for both rstpd and mstpd. config_acquire reverses the mapping to select the stored
 * daemon.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class eConfigAdvRemSTP extends eConfig {

    eRadioIcon ri;
    
    /** Creates new form eConfigAdvRemSTP */
    public eConfigAdvRemSTP(eRadioIcon radio, String name) {
        
        ri = radio;
        initComponents();
        setName(name);
        this.name = name;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        comb_stp_daemon = new JComboBox<>();
        jLabel8 = new JLabel();

        setLayout(null);

        // The item order must match the index-to-value mapping in config_commit and
        // config_acquire.
        comb_stp_daemon.setModel(new DefaultComboBoxModel<>(new String[] { "STP Daemon", "RSTP Daemon", "MSTP Daemon" }));
        add(comb_stp_daemon);
        comb_stp_daemon.setBounds(180, 20, 130, 26);

        jLabel8.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel8.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel8.setText("Spanning-Tree Daemon:");
        add(jLabel8);
        jLabel8.setBounds(0, 20, 170, 25);

    }

    private JComboBox<String> comb_stp_daemon;
    private JLabel jLabel8;

    
    @Override
    public boolean config_commit(StringBuilder sb) {
        boolean status = true;
        
        // Put proper spanning-tree daemon in place
        String current_stp_daemon = ri.config_get("STP_DAEMON");
        // The stored daemon is read before the switch, so the comparison is against the value
        // saved before this commit. With no selection (-1) no case matches, nothing is written and
        // status stays true.
        switch (comb_stp_daemon.getSelectedIndex()) {
        case 0:
            // STP
            status = ri.config_set("STP_DAEMON", "bridge");
            // The bridges are touched only when the daemon changes. For example, if "rstpd" was
            // stored and index 0 is chosen, any bridge whose mode is not "stp" is set to "stp".
            // The results of these bridge writes do not affect status.
            if (!(current_stp_daemon.equals("bridge"))) {
                // daemon changed, switch the bridges to the matching mode
                if (!(ri.config_get("br0_STP_MODE").equals("stp")))
                    ri.config_set("br0_STP_MODE", "stp");
                if (!(ri.config_get("br1_STP_MODE").equals("stp")))
                    ri.config_set("br1_STP_MODE", "stp");
                if (!(ri.config_get("br2_STP_MODE").equals("stp")))
                    ri.config_set("br2_STP_MODE", "stp");                    
            }
            break;
        case 1:
            // RSTP
            status = ri.config_set("STP_DAEMON", "rstpd");
            if (!(current_stp_daemon.equals("rstpd"))) {
                if (!(ri.config_get("br0_STP_MODE").equals("rstp")))
                    ri.config_set("br0_STP_MODE", "rstp");
                if (!(ri.config_get("br1_STP_MODE").equals("rstp")))
                    ri.config_set("br1_STP_MODE", "rstp");
                if (!(ri.config_get("br2_STP_MODE").equals("rstp")))
                    ri.config_set("br2_STP_MODE", "rstp");
            }
            break;
        case 2:
            // MSTP
            status = ri.config_set("STP_DAEMON", "mstpd");
            // MSTP sets the bridges to "rstp", the same mode as RSTP; only the daemon value
            // differs.
            if (!(current_stp_daemon.equals("mstpd"))) {
                if (!(ri.config_get("br0_STP_MODE").equals("rstp")))
                    ri.config_set("br0_STP_MODE", "rstp");
                if (!(ri.config_get("br1_STP_MODE").equals("rstp")))
                    ri.config_set("br1_STP_MODE", "rstp");
                if (!(ri.config_get("br2_STP_MODE").equals("rstp")))
                    ri.config_set("br2_STP_MODE", "rstp");
            }
            break;
        }
        
        // The cfgdb error text is appended only when the STP_DAEMON write failed and a buffer was
        // given.
        if (sb != null) {
            if (status == false) {
                sb.append(cfgdb.get_error());
            }
        }
        
        return status;
    }
    
    @Override
    public void config_acquire() {
        
        // Select the configured spanning-tree daemon
        String current_stp_daemon = ri.config_get("STP_DAEMON");
        // A stored value other than the three known daemons leaves the combo box selection
        // unchanged.
        switch (current_stp_daemon) {
        case "bridge":
            comb_stp_daemon.setSelectedIndex(0);
            break;
        case "rstpd":
            comb_stp_daemon.setSelectedIndex(1);
            break;
        case "mstpd":
            comb_stp_daemon.setSelectedIndex(2);
            break;
        }

        repaint();
    }
    
}
