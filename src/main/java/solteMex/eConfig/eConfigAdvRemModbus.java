/*
 * Edits the Modbus settings of an eRadioIcon: an on/off flag, a byte order and a bind address.
 * config_acquire loads modbus_enabled, modbus_little_endian and modbus_ip into the widgets.
 * config_commit writes them back in that order and stops at the first failed write. The byte order
 * appears as a two-entry combo box but is stored as a flag, so the order of the combo entries is
 * part of the mapping.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

public class eConfigAdvRemModbus extends eConfig {

    /**
     * Every config read and write here goes through this object, which the constructor assigns.
     */
    eRadioIcon ri;

    /**
     * Creates new form eConfigAdvRemModbus
     */
    public eConfigAdvRemModbus(eRadioIcon rii, String name) {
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
        cb_enabled = new javax.swing.JCheckBox();
        jLabel20 = new javax.swing.JLabel();
        comb_little_endian = new javax.swing.JComboBox<>();

        // Placement is absolute. Labels span x 0 to 150 and inputs start at x 160, with rows for
        // enable at y 20, endianness at 50 and bind IP at 80.
        setLayout(null);

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel1.setText("Bind IP:");
        add(jLabel1);
        jLabel1.setBounds(0, 80, 150, 25);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("Modbus Sevice On:");
        add(jLabel2);
        jLabel2.setBounds(0, 20, 150, 25);
        add(txt_bind_ip);
        txt_bind_ip.setBounds(160, 80, 125, 25);

        cb_enabled.setFont(new java.awt.Font("Dialog", 0, 14));
        cb_enabled.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        cb_enabled.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        add(cb_enabled);
        cb_enabled.setBounds(160, 20, 20, 25);

        jLabel20.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel20.setText("Endianness:");
        add(jLabel20);
        jLabel20.setBounds(0, 50, 150, 25);

        // Index 0 must stay "Little" and index 1 "Big", because both config methods translate by
        // index rather than by label text.
        comb_little_endian.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Little", "Big"}));
        add(comb_little_endian);
        comb_little_endian.setBounds(160, 50, 120, 26);
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public boolean config_commit(StringBuilder sbi) {
        boolean status = true;
        if (status) {
            status = ri.config_set("modbus_enabled", (cb_enabled.isSelected()) ? "true" : "false");
        }
        if (status) {
            // Index 0 ("Little") stores "true", and any other index stores "false", so choosing
            // Big writes "false".
            status = ri.config_set("modbus_little_endian", (comb_little_endian.getSelectedIndex() == 0) ? "true" : "false");
        }
        if (status) {
            status = ri.config_set("modbus_ip", txt_bind_ip.getText());
        }
        // The cfgdb error is appended only after a failed write, and only if the caller passed a
        // builder.
        if ((sbi != null) && (status == false)) {
            sbi.append(cfgdb.get_error());
        }
        return status;
    }

    @Override
    public void config_acquire() {
        cb_enabled.setSelected(ri.config_get("modbus_enabled").equals("true"));
        // Only an exact "true" selects Little. "false", an empty value or any other text selects
        // Big.
        comb_little_endian.setSelectedIndex(ri.config_get("modbus_little_endian").equals("true") ? 0 : 1);
        // The address is shown as stored and written back untrimmed.
        txt_bind_ip.setText(ri.config_get("modbus_ip"));
        repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox cb_enabled;
    private javax.swing.JComboBox<String> comb_little_endian;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JTextField txt_bind_ip;
    // End of variables declaration//GEN-END:variables
}
