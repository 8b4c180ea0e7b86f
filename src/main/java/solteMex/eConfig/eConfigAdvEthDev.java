/*
 * Builds a fixed-layout Swing panel of Ethernet settings for one device and moves those settings
 * between its controls and a string key/value store reached through an eRadioIcon. Every store key
 * is the device name, an underscore and a setting name, built by get_key, so the device field must
 * be set before config_acquire or config_commit runs. config_acquire reads each key and fills text
 * fields or selects combo entries by turning stored strings into item indexes. config_commit turns
 * indexes back into strings and writes the keys in a fixed order, stopping at the first failed
 * write, so each combo box's item order is part of the stored format.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingConstants;

/**
 * Overrides config_commit and config_acquire from eConfig, and uses the name and device fields it
 * inherits from that type, because this class does not declare them.
 */
public class eConfigAdvEthDev extends eConfig {

    /**
     * Store handle used by every config_get and config_set call on this panel; it must be assigned
     * before either config method runs.
     */
    eRadioIcon ri;

    /**
     * Prefixes a setting name with the device so several devices can share one store without key
     * clashes; for example, device "eth1" and "NETMASK" give "eth1_NETMASK". If device is null,
     * String.format writes "null", giving "null_NETMASK".
     */
    private String get_key(String psudo_key) {
        return String.format("%s_%s",device,psudo_key);
    }
    
    /** Creates new form eConfigAdvEthDev */
    public eConfigAdvEthDev(eRadioIcon rii,String name,String device) {
        // ri is assigned before the widgets are built, although initComponents itself never
        // touches the store.
        ri = rii;
        // Builds all controls with their default values; the stored values only appear after a
        // later config_acquire call.
        initComponents();
        setName(name);
        // setName labels the Swing component, while the name field keeps a separate copy of the
        // same string.
        this.name=name;
        // device is set last, which is harmless because nothing before it calls get_key; code
        // added earlier in the constructor that reads the store would build keys from an unset
        // device.
        this.device=device;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel2 = new javax.swing.JLabel();
        txt_ip = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        txt_netmask = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txt_dhcp_domain_name = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txt_dhcp_primary_dns = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        txt_dhcp_secondary_dns = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        txt_dhcp_netmask = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        txt_dhcp_broadcast = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        txt_dhcp_start_ip_range = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txt_dhcp_end_ip_range = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        txt_dhcp_gateway = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        txt_dhcp_lease_time = new javax.swing.JTextField();
        comb_dhcp_mode = new javax.swing.JComboBox<>();
        jLabel16 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        txt_hwaddr = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        comb_throttlemode = new javax.swing.JComboBox<>();
        txt_in_throttletarget = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        txt_in_throttleceiling = new javax.swing.JTextField();
        txt_out_throttletarget = new javax.swing.JTextField();
        jLabel24 = new javax.swing.JLabel();
        txt_out_throttleceiling = new javax.swing.JTextField();
        jLabel31 = new javax.swing.JLabel();
        jLabel25 = new javax.swing.JLabel();
        jLabel26 = new javax.swing.JLabel();
        comb_speed = new javax.swing.JComboBox<>();
        jLabel28 = new javax.swing.JLabel();
        comb_duplex = new javax.swing.JComboBox<>();
        jLabel29 = new javax.swing.JLabel();

        // With no layout manager, each control's position and size come only from the setBounds
        // call after its add, so moving a field means editing those coordinates by hand.
        setLayout(null);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("IP Address:");
        add(jLabel2);
        // The left column keeps one geometry: trailing-aligned labels at x 20 with width 110,
        // fields at x 140 with width 125, and rows 30 pixels apart, so the IP row at y 70 sits one
        // row below MAC Override at y 40.
        jLabel2.setBounds(20, 70, 110, 25);
        add(txt_ip);
        txt_ip.setBounds(140, 70, 125, 25);

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setText("Netmask:");
        add(jLabel1);
        jLabel1.setBounds(20, 100, 110, 25);
        add(txt_netmask);
        txt_netmask.setBounds(140, 100, 125, 25);

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setText("Other Settings:");
        add(jLabel9);
        jLabel9.setBounds(20, 10, 140, 25);

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel7.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel7.setText("DHCP:");
        add(jLabel7);
        // The DHCP mode combo shares this row at y 230, and the DHCP server fields continue
        // downward from y 260 to y 500.
        jLabel7.setBounds(20, 230, 110, 25);
        add(txt_dhcp_domain_name);
        txt_dhcp_domain_name.setBounds(140, 260, 125, 25);

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel6.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel6.setText("Primary DNS:");
        add(jLabel6);
        jLabel6.setBounds(20, 290, 110, 25);
        add(txt_dhcp_primary_dns);
        txt_dhcp_primary_dns.setBounds(140, 290, 125, 25);

        jLabel8.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel8.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel8.setText("Seconday DNS:");
        add(jLabel8);
        jLabel8.setBounds(20, 320, 110, 25);
        add(txt_dhcp_secondary_dns);
        txt_dhcp_secondary_dns.setBounds(140, 320, 125, 25);

        jLabel10.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel10.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel10.setText("Netmask:");
        add(jLabel10);
        jLabel10.setBounds(20, 350, 110, 25);
        add(txt_dhcp_netmask);
        txt_dhcp_netmask.setBounds(140, 350, 125, 25);

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel11.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel11.setText("Broadcast:");
        add(jLabel11);
        jLabel11.setBounds(20, 380, 110, 25);
        add(txt_dhcp_broadcast);
        txt_dhcp_broadcast.setBounds(140, 380, 125, 25);

        jLabel12.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel12.setText("Start IP Range:");
        add(jLabel12);
        jLabel12.setBounds(20, 410, 110, 25);
        add(txt_dhcp_start_ip_range);
        txt_dhcp_start_ip_range.setBounds(140, 410, 125, 25);

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel13.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel13.setText("End IP Range:");
        add(jLabel13);
        jLabel13.setBounds(20, 440, 110, 25);
        add(txt_dhcp_end_ip_range);
        txt_dhcp_end_ip_range.setBounds(140, 440, 125, 25);

        jLabel14.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel14.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel14.setText("Gateway:");
        add(jLabel14);
        jLabel14.setBounds(20, 470, 110, 25);
        add(txt_dhcp_gateway);
        txt_dhcp_gateway.setBounds(140, 470, 125, 25);

        jLabel15.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel15.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel15.setText("Lease Time:");
        add(jLabel15);
        jLabel15.setBounds(20, 500, 110, 25);
        add(txt_dhcp_lease_time);
        txt_dhcp_lease_time.setBounds(140, 500, 125, 25);

        // The entry order is the stored mapping: index 0 is written as "false", 1 as "client" and
        // 2 as "server", so reordering or inserting entries changes what commit writes and what
        // acquire selects.
        comb_dhcp_mode.setModel(new DefaultComboBoxModel<String>(new String[] { "No DHCP Service", "DHCP Client", "DHCP Server" }));
        add(comb_dhcp_mode);
        comb_dhcp_mode.setBounds(140, 230, 130, 26);

        jLabel16.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel16.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel16.setText("Domain Name:");
        add(jLabel16);
        jLabel16.setBounds(20, 260, 110, 25);

        jLabel17.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel17.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel17.setText("MAC Override:");
        add(jLabel17);
        jLabel17.setBounds(20, 40, 110, 25);
        add(txt_hwaddr);
        txt_hwaddr.setBounds(140, 40, 125, 25);

        jLabel21.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel21.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel21.setText("Throttle Settings:");
        add(jLabel21);
        jLabel21.setBounds(330, 200, 140, 25);

        // The selected index itself is stored as THROTTLEMODE, so these four entries must keep
        // their positions 0 to 3.
        comb_throttlemode.setModel(new DefaultComboBoxModel<String>(new String[] { "Off", "Input", "Output", "In/Out" }));
        comb_throttlemode.setMinimumSize(new Dimension(72, 25));
        comb_throttlemode.setPreferredSize(new Dimension(72, 25));
        add(comb_throttlemode);
        // The throttle block uses a second column, with labels at x 300 and width 140 and controls
        // at x 450, starting at y 230.
        comb_throttlemode.setBounds(450, 230, 72, 25);
        add(txt_in_throttletarget);
        txt_in_throttletarget.setBounds(450, 260, 125, 25);

        jLabel22.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel22.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel22.setText("Input Target Rate:");
        add(jLabel22);
        jLabel22.setBounds(300, 260, 140, 25);

        jLabel23.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel23.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel23.setText("Input Burst Rate:");
        add(jLabel23);
        jLabel23.setBounds(300, 290, 140, 25);
        add(txt_in_throttleceiling);
        txt_in_throttleceiling.setBounds(450, 290, 125, 25);
        add(txt_out_throttletarget);
        txt_out_throttletarget.setBounds(450, 320, 125, 25);

        jLabel24.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel24.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel24.setText("Output Target Rate:");
        add(jLabel24);
        jLabel24.setBounds(300, 320, 140, 25);
        add(txt_out_throttleceiling);
        txt_out_throttleceiling.setBounds(450, 350, 125, 25);

        jLabel31.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel31.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel31.setText("Output Burst Rate:");
        add(jLabel31);
        jLabel31.setBounds(300, 350, 140, 25);

        jLabel25.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel25.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel25.setText("Mode:");
        add(jLabel25);
        jLabel25.setBounds(300, 230, 140, 25);

        jLabel26.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel26.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel26.setText("DHCP Server Settings:");
        add(jLabel26);
        jLabel26.setBounds(20, 200, 147, 25);

        // Index 0 maps to "auto", 1 to "10" and 2 to "100" in both config methods.
        comb_speed.setModel(new DefaultComboBoxModel<String>(new String[] { "Auto", "10 Mbps", "100 Mbps" }));
        add(comb_speed);
        comb_speed.setBounds(410, 40, 130, 26);

        jLabel28.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel28.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel28.setText("Speed:");
        add(jLabel28);
        jLabel28.setBounds(290, 40, 110, 25);

        // Index 0 maps to "full" and 1 to "half" in both config methods.
        comb_duplex.setModel(new DefaultComboBoxModel<String>(new String[] { "Full", "Half" }));
        add(comb_duplex);
        comb_duplex.setBounds(410, 70, 130, 26);

        jLabel29.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel29.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel29.setText("Duplex:");
        add(jLabel29);
        jLabel29.setBounds(290, 70, 110, 25);
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public boolean config_commit(StringBuilder err) {
        // Starts true so that a combo with nothing selected (index -1) matches no case, writes
        // nothing and still lets the following writes run.
        boolean status = true;

        // Only the DHCP, speed and duplex choices are translated to words; the throttle mode
        // further down is written as its numeric index.
        switch (comb_dhcp_mode.getSelectedIndex()) {
            case 0:
                //No DHCP service
                status = ri.config_set(get_key("USEDHCP"), "false");
                break;
            case 1:
                //DHCP Client
                status = ri.config_set(get_key("USEDHCP"), "client");
                break;
            case 2:
                //DHCP Server
                status = ri.config_set(get_key("USEDHCP"), "server");
                break;
        }
        // Each later write is guarded by status, so the first failing config_set skips every
        // remaining key, while keys already written stay written as far as this method is
        // concerned.
        if (status) {
            switch (comb_speed.getSelectedIndex()) {
                case 0:
                    //Auto
                    status = ri.config_set(get_key("SPEED"), "auto");
                    break;
                case 1:
                    //10mbps
                    status = ri.config_set(get_key("SPEED"), "10");
                    break;
                case 2:
                    //100mbps
                    status = ri.config_set(get_key("SPEED"), "100");
                    break;
            }
        }

        if (status) {
            switch (comb_duplex.getSelectedIndex()) {
                case 0:
                    //Full
                    status = ri.config_set(get_key("DUPLEX"), "full");
                    break;
                case 1:
                    //Half
                    status = ri.config_set(get_key("DUPLEX"), "half");
                    break;
            }
        }
        if (status) {
            // Text fields are passed on exactly as typed, with no format check here, so an empty
            // field writes an empty string for its key.
            status = ri.config_set(get_key("HWADDR"), txt_hwaddr.getText());
        }

        if (status) {
            status = ri.config_set(get_key("IPADDR"), txt_ip.getText());
        }

        if (status) {
            status = ri.config_set(get_key("NETMASK"), txt_netmask.getText());
        }

        if (status) {
            status = ri.config_set(get_key("DHCPSRV_DOMAIN"), txt_dhcp_domain_name.getText());
        }

        if (status) {
            status = ri.config_set(get_key("DHCPSRV_DNS1"), txt_dhcp_primary_dns.getText());
        }

        if (status) {
            status = ri.config_set(get_key("DHCPSRV_DNS2"), txt_dhcp_secondary_dns.getText());
        }

        if (status) {
            status = ri.config_set(get_key("DHCPSRV_NETMASK"), txt_dhcp_netmask.getText());
        }

        if (status) {
            status = ri.config_set(get_key("DHCPSRV_BROADCAST"), txt_dhcp_broadcast.getText());
        }

        if (status) {
            status = ri.config_set(get_key("DHCPSRV_ADDRBOT"), txt_dhcp_start_ip_range.getText());
        }

        if (status) {
            status = ri.config_set(get_key("DHCPSRV_ADDRTOP"), txt_dhcp_end_ip_range.getText());
        }

        if (status) {
            status = ri.config_set(get_key("DHCPSRV_GW"), txt_dhcp_gateway.getText());
        }

        if (status) {
            status = ri.config_set(get_key("DHCPSRV_DEFAULT_LEASE_TIME"), txt_dhcp_lease_time.getText());
        }

        if (status) {
            // Example: with "In/Out" selected, getSelectedIndex returns 3 and the key receives
            // "3", which config_acquire later converts back with Integer.valueOf.
            status = ri.config_set(get_key("THROTTLEMODE"), String.valueOf(comb_throttlemode.getSelectedIndex()));
        }

        if (status) {
            status = ri.config_set(get_key("IN_THROTTLETARGET"), txt_in_throttletarget.getText());
        }

        if (status) {
            status = ri.config_set(get_key("IN_THROTTLECEILING"), txt_in_throttleceiling.getText());
        }

        if (status) {
            status = ri.config_set(get_key("OUT_THROTTLETARGET"), txt_out_throttletarget.getText());
        }

        if (status) {
            status = ri.config_set(get_key("OUT_THROTTLECEILING"), txt_out_throttleceiling.getText());
        }

        // The error text comes from the static cfgdb.get_error rather than from ri, and is
        // appended only when a write failed and the caller supplied a buffer; passing null just
        // drops the message.
        if ((err != null) && (!status)) {
            err.append(cfgdb.get_error());
        }
        // True only if every attempted write succeeded.
        return (status);
    }

    @Override
    public void config_acquire() {

        // Reads every key in the same device_key form that config_commit writes, so the two
        // methods must keep their key names matched one for one.
        txt_hwaddr.setText(ri.config_get(get_key("HWADDR")));
        txt_ip.setText(ri.config_get(get_key("IPADDR")));
        txt_netmask.setText(ri.config_get(get_key("NETMASK")));
        txt_dhcp_domain_name.setText(ri.config_get(get_key("DHCPSRV_DOMAIN")));
        txt_dhcp_primary_dns.setText(ri.config_get(get_key("DHCPSRV_DNS1")));
        txt_dhcp_secondary_dns.setText(ri.config_get(get_key("DHCPSRV_DNS2")));
        txt_dhcp_netmask.setText(ri.config_get(get_key("DHCPSRV_NETMASK")));
        txt_dhcp_broadcast.setText(ri.config_get(get_key("DHCPSRV_BROADCAST")));
        txt_dhcp_start_ip_range.setText(ri.config_get(get_key("DHCPSRV_ADDRBOT")));
        txt_dhcp_end_ip_range.setText(ri.config_get(get_key("DHCPSRV_ADDRTOP")));
        txt_dhcp_gateway.setText(ri.config_get(get_key("DHCPSRV_GW")));
        txt_dhcp_lease_time.setText(ri.config_get(get_key("DHCPSRV_DEFAULT_LEASE_TIME")));

        // A string switch needs a non-null value, so a null from config_get throws
        // NullPointerException here, while an unrecognised string matches no case and leaves the
        // previous selection in place.
        switch (ri.config_get(get_key("USEDHCP"))) {
            case "false":
                comb_dhcp_mode.setSelectedIndex(0);
                break;
            case "client":
                comb_dhcp_mode.setSelectedIndex(1);
                break;
            case "server":
                comb_dhcp_mode.setSelectedIndex(2);
                break;
        }

        // Same translation as in commit, in reverse: "auto", "10" and "100" select indexes 0, 1
        // and 2.
        switch (ri.config_get(get_key("SPEED"))) {
            case "auto":
                comb_speed.setSelectedIndex(0);
                break;
            case "10":
                comb_speed.setSelectedIndex(1);
                break;
            case "100":
                comb_speed.setSelectedIndex(2);
                break;
        }

        // Any stored value other than "full" or "half" keeps whatever duplex entry was already
        // selected.
        switch (ri.config_get(get_key("DUPLEX"))) {
            case "full":
                comb_duplex.setSelectedIndex(0);
                break;
            case "half":
                comb_duplex.setSelectedIndex(1);
                break;
        }

        // Parses the stored number straight into an index; "2" selects "Output". Text that is not
        // a number makes Integer.valueOf throw NumberFormatException, and a number outside 0 to 3
        // makes setSelectedIndex throw IllegalArgumentException, which also leaves the four
        // throttle fields below unfilled.
        comb_throttlemode.setSelectedIndex(Integer.valueOf(ri.config_get(get_key("THROTTLEMODE"))));
        txt_in_throttletarget.setText(ri.config_get(get_key("IN_THROTTLETARGET")));
        txt_in_throttleceiling.setText(ri.config_get(get_key("IN_THROTTLECEILING")));
        txt_out_throttletarget.setText(ri.config_get(get_key("OUT_THROTTLETARGET")));
        txt_out_throttleceiling.setText(ri.config_get(get_key("OUT_THROTTLECEILING")));
        // Requests a redraw so the newly loaded values are shown at once.
        repaint();
    }
// Variables declaration//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Selection index is the USEDHCP encoding: 0 for "false", 1 for "client" and 2 for "server".
     */
    private javax.swing.JComboBox<String> comb_dhcp_mode;
    private javax.swing.JComboBox<String> comb_duplex;
    private javax.swing.JComboBox<String> comb_speed;
    /**
     * Selection index 0 to 3 is written unchanged as the THROTTLEMODE value.
     */
    private javax.swing.JComboBox<String> comb_throttlemode;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JTextField txt_dhcp_broadcast;
    private javax.swing.JTextField txt_dhcp_domain_name;
    private javax.swing.JTextField txt_dhcp_end_ip_range;
    private javax.swing.JTextField txt_dhcp_gateway;
    private javax.swing.JTextField txt_dhcp_lease_time;
    private javax.swing.JTextField txt_dhcp_netmask;
    private javax.swing.JTextField txt_dhcp_primary_dns;
    private javax.swing.JTextField txt_dhcp_secondary_dns;
    private javax.swing.JTextField txt_dhcp_start_ip_range;
    /**
     * Holds the HWADDR value, loaded and saved as plain text.
     */
    private javax.swing.JTextField txt_hwaddr;
    private javax.swing.JTextField txt_in_throttleceiling;
    private javax.swing.JTextField txt_in_throttletarget;
    /**
     * Holds the IPADDR value; the separate netmask field below holds NETMASK, and neither is
     * validated in this class.
     */
    private javax.swing.JTextField txt_ip;
    private javax.swing.JTextField txt_netmask;
    private javax.swing.JTextField txt_out_throttleceiling;
    private javax.swing.JTextField txt_out_throttletarget;
    // End of variables declaration//GEN-END:variables
}
