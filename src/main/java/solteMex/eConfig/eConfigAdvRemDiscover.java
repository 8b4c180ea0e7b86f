/*
 * Edits the discovery settings of an eRadioIcon: passive and enabled flags, a device list, a bind
 * address and a port. config_acquire loads them into the widgets, and config_commit writes them
 * back in a fixed order, stopping at the first failed write. The device list is the only value
 * handled as a list. It is read and written with "device" as the item name and a single space as
 * the separator. An empty field removes the list instead of storing an empty one.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

public class eConfigAdvRemDiscover extends eConfig {

    /**
     * Every config read and write in this panel goes through this object, which is assigned once
     * in the constructor.
     */
    eRadioIcon ri;

    /**
     * Creates new form eConfigAdvRemDiscover
     */
    public eConfigAdvRemDiscover(eRadioIcon rii, String name) {
        ri = rii;
        initComponents();
        setName(name);
        this.name = name;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        txt_discover_devices = new javax.swing.JTextField();
        cb_discover_passive = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        cb_discover_enabled = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        txt_discover_ip = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txt_discover_port = new javax.swing.JTextField();

        // Positions are fixed. Labels span x 0 to 310 to fit the long captions, and every input
        // starts at x 320, in rows 30 pixels apart.
        setLayout(null);

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel1.setText("Discovery Devices:");
        add(jLabel1);
        jLabel1.setBounds(0, 80, 310, 25);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("Discovery Suite Configuration Tools Passive:");
        add(jLabel2);
        jLabel2.setBounds(0, 20, 310, 25);
        add(txt_discover_devices);
        txt_discover_devices.setBounds(320, 80, 125, 25);

        cb_discover_passive.setFont(new java.awt.Font("Dialog", 0, 14));
        cb_discover_passive.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        cb_discover_passive.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        add(cb_discover_passive);
        cb_discover_passive.setBounds(320, 20, 20, 25);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel3.setText("Discovery Suite Configuration Tools:");
        add(jLabel3);
        jLabel3.setBounds(0, 50, 310, 25);

        cb_discover_enabled.setFont(new java.awt.Font("Dialog", 0, 14));
        cb_discover_enabled.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        cb_discover_enabled.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        add(cb_discover_enabled);
        cb_discover_enabled.setBounds(320, 50, 20, 25);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel4.setText("Discovery IP Bind Address:");
        add(jLabel4);
        jLabel4.setBounds(0, 110, 310, 25);
        add(txt_discover_ip);
        txt_discover_ip.setBounds(320, 110, 125, 25);

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel5.setText("Discovery Port:");
        add(jLabel5);
        jLabel5.setBounds(0, 140, 310, 25);
        add(txt_discover_port);
        txt_discover_port.setBounds(320, 140, 125, 25);
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public boolean config_commit(StringBuilder sbi) {
        // Once a write fails, all later steps are skipped, but writes already made stay in place.
        boolean status = true;
        if (status) {
            status = ri.config_set("security_discover_passive", (cb_discover_passive.isSelected()) ? "true" : "false");
        }
        if (status) {
            status = ri.config_set("security_discover_enabled", (cb_discover_enabled.isSelected()) ? "true" : "false");
        }
        if (status) {
            // Trimming makes a field that holds only spaces count as empty, so "   " takes the
            // delete branch.
            String value = txt_discover_devices.getText().trim();
            if (!value.equals("")) {
                // The whole trimmed text goes into one call with " " as the separator, the same
                // separator config_acquire uses to join the list for display.
                status = ri.config_set_list("security_discover_devices", "device", value, " ");
            } else {
                // The delete's result is not checked, so status stays true and the IP and port
                // writes still run.
                ri.config_del_list("security_discover_devices");
            }
        }
        if (status) {
            status = ri.config_set("security_discover_ip", txt_discover_ip.getText());
        }
        if (status) {
            status = ri.config_set("security_discover_port", txt_discover_port.getText());
        }
        // The cfgdb error text is added only on failure, and only when the caller supplied a
        // builder.
        if ((sbi != null) && (status == false)) {
            sbi.append(cfgdb.get_error());
        }
        return status;
    }

    @Override
    public void config_acquire() {
        // Only an exact "true" checks either box; any other stored text leaves it clear.
        cb_discover_passive.setSelected(ri.config_get("security_discover_passive").equals("true"));
        cb_discover_enabled.setSelected(ri.config_get("security_discover_enabled").equals("true"));
        // List items are joined with single spaces, so "a" and "b" show as "a b".
        txt_discover_devices.setText(ri.config_get_list("security_discover_devices", "device", " "));
        txt_discover_ip.setText(ri.config_get("security_discover_ip"));
        // The port is shown and written back as plain text, not as a number.
        txt_discover_port.setText(ri.config_get("security_discover_port"));

        repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox cb_discover_enabled;
    private javax.swing.JCheckBox cb_discover_passive;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JTextField txt_discover_devices;
    private javax.swing.JTextField txt_discover_ip;
    private javax.swing.JTextField txt_discover_port;
    // End of variables declaration//GEN-END:variables
}
