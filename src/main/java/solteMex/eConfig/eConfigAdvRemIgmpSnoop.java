/*
 * Ties one checkbox to the IGMP_SNOOP key of an eRadioIcon. config_acquire checks it only when the
 * stored value is exactly "true", and config_commit writes "true" or "false" back.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

public class eConfigAdvRemIgmpSnoop extends eConfig {

    /**
     * All reads and writes go through this object, which the constructor sets.
     */
    eRadioIcon ri;

    /**
     * Creates new form eConfigAdvRemIgmpSnoop
     */
    public eConfigAdvRemIgmpSnoop(eRadioIcon rii, String name) {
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

        jLabel2 = new javax.swing.JLabel();
        cb_enable = new javax.swing.JCheckBox();

        // Widgets are placed by setBounds only. The label spans x 0 to 140, and the box sits at x
        // 150 on the same row.
        setLayout(null);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("IGMP Snoop On:");
        add(jLabel2);
        jLabel2.setBounds(0, 20, 140, 25);

        cb_enable.setFont(new java.awt.Font("Dialog", 0, 14));
        cb_enable.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        cb_enable.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        add(cb_enable);
        cb_enable.setBounds(150, 20, 20, 25);
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public boolean config_commit(StringBuilder sbi) {
        // With a single write, the return value is just that write's result.
        boolean status = true;
        if (status) {
            status = ri.config_set("IGMP_SNOOP", (cb_enable.isSelected()) ? "true" : "false");
        }
        // The cfgdb error text is appended only when the write failed and a builder was passed.
        if ((sbi != null) && (status == false)) {
            sbi.append(cfgdb.get_error());
        }
        return status;
    }

    @Override
    public void config_acquire() {
        // "TRUE", "1" or an empty value all leave the box unchecked.
        cb_enable.setSelected(ri.config_get("IGMP_SNOOP").equals("true"));
        repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox cb_enable;
    private javax.swing.JLabel jLabel2;
    // End of variables declaration//GEN-END:variables
}
