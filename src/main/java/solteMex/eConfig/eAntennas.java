package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

/**
 * Supports Antenna configuration.
 */
public class eAntennas extends eConfig {

    /**
     * Holds the RadioIcon reference.
     */
    eRadioIcon ri;

    
    /**
     * Generates a complete key value from a psudo-key, automatically addating the device
     * name.
     * 
     * @param psudo_key a psudo-key
     * @return a valid database key
     */
    private String get_key(String psudo_key) {
        // Joins device and pseudo-key with an underscore, e.g. device "wlan0" and
        // "dot11CurrentRxAntenna" give "wlan0_dot11CurrentRxAntenna"; device must be set before
        // any commit or acquire.
        return String.format("%s_%s", device, psudo_key);
    }
    
    /**
     * Creates new form eAntennas
     * 
     * @param radioIcon the RadioIcon used to access the config database
     * @param name name of this config page
     * @param device name of the device
     */
    public eAntennas(eRadioIcon radioIcon, String name, String device) {
        ri = radioIcon;

        initComponents();
        setName(name);
        this.name = name;
        this.device = device;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // //GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel5 = new javax.swing.JLabel();
        rb_single_antenna = new javax.swing.JRadioButton();
        rb_dual_antenna = new javax.swing.JRadioButton();

        setLayout(null);

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel5.setText("Antenna Mode Selection:");
        add(jLabel5);
        jLabel5.setBounds(10, 10, 560, 25);

        buttonGroup1.add(rb_single_antenna);
        rb_single_antenna.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_single_antenna.setText("Single Antenna");
        add(rb_single_antenna);
        rb_single_antenna.setBounds(20, 30, 560, 25);

        buttonGroup1.add(rb_dual_antenna);
        rb_dual_antenna.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_dual_antenna.setText("Dual Antenna (Dual Polarity / MIMO)");
        add(rb_dual_antenna);
        rb_dual_antenna.setBounds(20, 50, 560, 25);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Commits the configured settings the the database.
     * @param errorBuffer Used to hold any error messages as a result of doing config_commit
     * @return true of success, false on failure.
     */
    @Override
    public boolean config_commit(StringBuilder errorBuffer) {
        boolean status = true;
        
        // Single writes "1" and dual writes "0" to both the Rx and Tx keys, and Tx is written only
        // if Rx succeeded. With neither button selected nothing is written and true is returned.
        if(rb_single_antenna.isSelected()) {
            status = ri.config_set(get_key("dot11CurrentRxAntenna"), "1");
            if(status) {
                status = ri.config_set(get_key("dot11CurrentTxAntenna"), "1");
            }
        }
        else if(rb_dual_antenna.isSelected()) {
            status = ri.config_set(get_key("dot11CurrentRxAntenna"), "0");
            if(status) {
                status = ri.config_set(get_key("dot11CurrentTxAntenna"), "0");
            }
        }
        
        //add error message (if provided) as a result of doing config_commit()
        if(errorBuffer != null && !status) {
            // The database error text is appended only on failure, and only when a buffer was
            // given.
            errorBuffer.append(cfgdb.get_error());
        }
        
        return status;
    }

    /**
     * Acquires the settings for this config from the database and updates the settings
     * on the page.
     */
    @Override
    public void config_acquire() {
        String rx_antenna = ri.config_get(get_key("dot11CurrentRxAntenna"));
        String tx_antenna = ri.config_get(get_key("dot11CurrentTxAntenna"));
        
        // Dual is shown only when both keys read "0"; any other pair, mixed values included, shows
        // single.
        if(rx_antenna.equals("0") && tx_antenna.equals("0")) {
            rb_dual_antenna.setSelected(true);
        }
        else {
            rb_single_antenna.setSelected(true);
        }
        
        repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JRadioButton rb_dual_antenna;
    private javax.swing.JRadioButton rb_single_antenna;
    // End of variables declaration//GEN-END:variables

}
