/*
 * Shows and edits five DNS settings of an eRadioIcon: on/off flags for the DNS client and the DNS
 * server, a domain, and two server entries. The constructor keeps the eRadioIcon and builds the
 * widgets. config_acquire copies the stored values into the widgets, and config_commit writes the
 * widgets back under the same keys. Flags are stored as the exact strings "true" and "false", and
 * text is stored as typed.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

public class eConfigAdvRemDNS extends eConfig {

    /**
     * Every config_get and config_set in this panel goes through this object, so it must be set
     * before either config method runs.
     */
    eRadioIcon ri;

    /**
     * Creates new form eConfigAdvRemDNS
     */
    public eConfigAdvRemDNS(eRadioIcon rii, String name) {
        ri = rii;
        initComponents();
        // The name is given both to the Swing component and to the name field inherited from
        // eConfig.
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
        txt_domain = new javax.swing.JTextField();
        cb_client_enable = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        cb_server_enable = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        txt_sever1 = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txt_sever2 = new javax.swing.JTextField();

        // With no layout manager, each widget sits where its setBounds call puts it. Labels start
        // at x 10 and are 110 wide, and inputs start at x 130. Rows step down by 30 from y 20 in
        // this order: client, server, domain, server 1, server 2.
        setLayout(null);

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel1.setText("Domain:");
        add(jLabel1);
        jLabel1.setBounds(10, 80, 110, 25);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("DNS Client:");
        add(jLabel2);
        jLabel2.setBounds(10, 20, 110, 25);
        add(txt_domain);
        txt_domain.setBounds(130, 80, 125, 25);

        cb_client_enable.setFont(new java.awt.Font("Dialog", 0, 14));
        cb_client_enable.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        cb_client_enable.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        add(cb_client_enable);
        // At 20 pixels wide and with no text, only the box itself shows, so the label on the same
        // row serves as its caption.
        cb_client_enable.setBounds(130, 20, 20, 25);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel3.setText("DNS Server:");
        add(jLabel3);
        jLabel3.setBounds(10, 50, 110, 25);

        cb_server_enable.setFont(new java.awt.Font("Dialog", 0, 14));
        cb_server_enable.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        cb_server_enable.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        add(cb_server_enable);
        cb_server_enable.setBounds(130, 50, 20, 25);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel4.setText("DNS Server 1:");
        add(jLabel4);
        jLabel4.setBounds(10, 110, 110, 25);
        add(txt_sever1);
        txt_sever1.setBounds(130, 110, 125, 25);

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel5.setText("DNS Server 2:");
        add(jLabel5);
        jLabel5.setBounds(10, 140, 110, 25);
        add(txt_sever2);
        txt_sever2.setBounds(130, 140, 125, 25);
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public boolean config_commit(StringBuilder sbi) {
        // Each write runs only while every earlier one succeeded. If DNS_DOMAIN fails, both flags
        // already hold their new values, but the two server keys keep their old ones.
        boolean status = true;
        if (status) {
            status = ri.config_set("DNS_CLIENT_ENABLE", (cb_client_enable.isSelected()) ? "true" : "false");
        }
        if (status) {
            status = ri.config_set("DNS_SERVER_ENABLE", (cb_server_enable.isSelected()) ? "true" : "false");
        }
        if (status) {
            status = ri.config_set("DNS_DOMAIN", txt_domain.getText());
        }
        if (status) {
            status = ri.config_set("DNS_SERVER1", txt_sever1.getText());
        }
        if (status) {
            status = ri.config_set("DNS_SERVER2", txt_sever2.getText());
        }
        // Callers may pass null to skip the error text. Otherwise the cfgdb error is appended only
        // on failure.
        if ((sbi != null) && (status == false)) {
            sbi.append(cfgdb.get_error());
        }
        return status;
    }

    @Override
    public void config_acquire() {
        // The box is checked only when the stored value is exactly "true"; "TRUE" or "1" leave it
        // unchecked.
        cb_client_enable.setSelected(ri.config_get("DNS_CLIENT_ENABLE").equals("true"));
        cb_server_enable.setSelected(ri.config_get("DNS_SERVER_ENABLE").equals("true"));
        // Text is shown as stored, and config_commit writes it back untrimmed.
        txt_domain.setText(ri.config_get("DNS_DOMAIN"));
        txt_sever1.setText(ri.config_get("DNS_SERVER1"));
        txt_sever2.setText(ri.config_get("DNS_SERVER2"));
        repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox cb_client_enable;
    private javax.swing.JCheckBox cb_server_enable;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JTextField txt_domain;
    private javax.swing.JTextField txt_sever1;
    private javax.swing.JTextField txt_sever2;
    // End of variables declaration//GEN-END:variables
}
