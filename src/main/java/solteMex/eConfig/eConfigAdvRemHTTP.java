/*
 * Edits three HTTP server settings of an eRadioIcon: an on/off flag, a bind address and a port.
 * config_acquire fills the widgets from HTTP_ENABLE, HTTP_BIND_IP and HTTP_PORT. config_commit
 * writes them back in the same order and ends at the first failed write. The flag is stored as the
 * string "true" or "false", and the address and port are stored as typed text.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

public class eConfigAdvRemHTTP extends eConfig {

    /**
     * All config reads and writes in this panel go through this object, which the constructor
     * sets.
     */
    eRadioIcon ri;

    /**
     * Creates new form eConfigAdvRemHTTP
     */
    public eConfigAdvRemHTTP(eRadioIcon rii, String name) {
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
        txt_bind_ip = new javax.swing.JTextField();
        cb_enable = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        txt_port = new javax.swing.JTextField();

        // Widgets are placed only by their setBounds calls. Labels occupy x 0 to 150 and inputs
        // start at x 160, in rows at y 20, 50 and 80.
        setLayout(null);

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel1.setText("HTTP Bind Address:");
        add(jLabel1);
        jLabel1.setBounds(0, 50, 150, 25);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("HTTP Server On:");
        add(jLabel2);
        jLabel2.setBounds(0, 20, 150, 25);
        add(txt_bind_ip);
        txt_bind_ip.setBounds(160, 50, 125, 25);

        cb_enable.setFont(new java.awt.Font("Dialog", 0, 14));
        cb_enable.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        cb_enable.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        add(cb_enable);
        cb_enable.setBounds(160, 20, 20, 25);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel4.setText("HTTP Port:");
        add(jLabel4);
        jLabel4.setBounds(0, 80, 150, 25);
        add(txt_port);
        txt_port.setBounds(160, 80, 125, 25);
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public boolean config_commit(StringBuilder sbi) {
        // Each later write runs only if the earlier ones succeeded. A failed HTTP_BIND_IP leaves
        // HTTP_ENABLE already written and HTTP_PORT untouched.
        boolean status = true;
        if (status) {
            status = ri.config_set("HTTP_ENABLE", (cb_enable.isSelected()) ? "true" : "false");
        }
        if (status) {
            status = ri.config_set("HTTP_BIND_IP", txt_bind_ip.getText());
        }
        if (status) {
            status = ri.config_set("HTTP_PORT", txt_port.getText());
        }
        // A null builder is allowed; otherwise the cfgdb error is appended only when a write
        // failed.
        if ((sbi != null) && (status == false)) {
            sbi.append(cfgdb.get_error());
        }
        return status;
    }

    @Override
    public void config_acquire() {
        // The box is checked only for an exact stored "true".
        cb_enable.setSelected(ri.config_get("HTTP_ENABLE").equals("true"));
        txt_bind_ip.setText(ri.config_get("HTTP_BIND_IP"));
        txt_port.setText(ri.config_get("HTTP_PORT"));

        repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox cb_enable;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField txt_bind_ip;
    private javax.swing.JTextField txt_port;
    // End of variables declaration//GEN-END:variables
}
