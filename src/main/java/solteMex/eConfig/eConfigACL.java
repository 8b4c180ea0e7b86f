package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

import javax.swing.DefaultListModel;

/**
 * Supports Access control list configuration.
 */
public class eConfigACL extends eConfig {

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
        return String.format("%s_%s", device, psudo_key);
    }
    
    /**
     * Creates new form eConfigACL
     *
     * @param radioIcon the RadioIcon used to access the config database
     * @param name name of this config page
     * @param device name of the device
     */
    public eConfigACL(eRadioIcon radioIcon, String name, String device) {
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
        jLabel2 = new javax.swing.JLabel();
        btn_add_mac = new javax.swing.JButton();
        btn_remove_mac = new javax.swing.JButton();
        btn_remove_all = new javax.swing.JButton();
        rb_allow_all = new javax.swing.JRadioButton();
        rb_allow_only = new javax.swing.JRadioButton();
        rb_deny_only = new javax.swing.JRadioButton();
        ftxt_mac = new javax.swing.JFormattedTextField();
        src_acl_macs = new javax.swing.JScrollPane();
        lst_acl_macs = new javax.swing.JList<String>();

        setLayout(null);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel2.setText("MAC:");
        add(jLabel2);
        jLabel2.setBounds(10, 80, 37, 25);

        btn_add_mac.setText("Add");
        btn_add_mac.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_add_macActionPerformed(evt);
            }
        });
        add(btn_add_mac);
        btn_add_mac.setBounds(210, 80, 140, 25);

        btn_remove_mac.setText("Remove Select");
        btn_remove_mac.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_remove_macActionPerformed(evt);
            }
        });
        add(btn_remove_mac);
        btn_remove_mac.setBounds(210, 120, 140, 25);

        btn_remove_all.setText("Remove All");
        btn_remove_all.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_remove_allActionPerformed(evt);
            }
        });
        add(btn_remove_all);
        btn_remove_all.setBounds(10, 520, 190, 25);

        buttonGroup1.add(rb_allow_all);
        rb_allow_all.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_allow_all.setSelected(true);
        rb_allow_all.setText("Allow all");
        add(rb_allow_all);
        rb_allow_all.setBounds(7, 10, 84, 25);

        buttonGroup1.add(rb_allow_only);
        rb_allow_only.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_allow_only.setText("Allow only the MAC's in the list");
        add(rb_allow_only);
        rb_allow_only.setBounds(7, 30, 239, 25);

        buttonGroup1.add(rb_deny_only);
        rb_deny_only.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_deny_only.setText("Deny only the MAC's in the list");
        add(rb_deny_only);
        rb_deny_only.setBounds(7, 50, 238, 25);

        // The mask limits input to six hex pairs; if it were rejected the field would stay
        // editable without it, and the add check still requires 12 digits.
        try {
            ftxt_mac.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("HH:HH:HH:HH:HH:HH")));
        } catch (java.text.ParseException ex) {
            ex.printStackTrace();
        }
        ftxt_mac.setFont(new java.awt.Font("Monospaced", 0, 14));
        add(ftxt_mac);
        ftxt_mac.setBounds(50, 80, 150, 25);

        lst_acl_macs.setFont(new java.awt.Font("Monospaced", 0, 14));
        lst_acl_macs.setModel(new DefaultListModel<String>());
        // Single selection matches the remove handler, which removes only the one selected index.
        lst_acl_macs.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        src_acl_macs.setViewportView(lst_acl_macs);

        add(src_acl_macs);
        src_acl_macs.setBounds(10, 120, 190, 390);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Removes the currently selected MAC from the MAC list.
     * @param evt not used
     */
    private void btn_remove_macActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_remove_macActionPerformed
        DefaultListModel dlm = (DefaultListModel) lst_acl_macs.getModel();
        int idx = lst_acl_macs.getSelectedIndex();
        // With nothing selected the index is -1 and nothing is removed.
        if (idx >= 0) {
            dlm.remove(idx);
        }
    }//GEN-LAST:event_btn_remove_macActionPerformed

    /**
     * Removes all MAC's from the MAC list.
     * @param evt not used
     */
    private void btn_remove_allActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_remove_allActionPerformed
        DefaultListModel dlm = (DefaultListModel) lst_acl_macs.getModel();
        dlm.clear();
    }//GEN-LAST:event_btn_remove_allActionPerformed

    /**
     * Adds a MAC address to the MAC list.
     * @param evt not used
     */
    private void btn_add_macActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_add_macActionPerformed
        DefaultListModel dlm = (DefaultListModel) lst_acl_macs.getModel();

        String mac = ftxt_mac.getText();
        // MaskFormatter fills unentered positions with spaces, so stripping colons and spaces
        // leaves 12 hex digits only for a complete address, e.g. "00:1A:2B:3C:4D:5E" gives
        // "001A2B3C4D5E". Duplicates are checked on the formatted text, colons included.
        String tmac = ftxt_mac.getText().replaceAll(":| ", "");
        if (!tmac.equals("") && (tmac.length() == 12) && !dlm.contains(mac)) {
            dlm.addElement(ftxt_mac.getText());
        }
    }//GEN-LAST:event_btn_add_macActionPerformed

    /**
     * Used to get the next available id of a ACL database entry.<br>
     * The id is used to create the key for database entries like:<br>
     * "&lt;device&gt;_acl_0", "&lt;device&gt;_acl_1", etc.
     * 
     * @return the next id, or null if the row count could not be read.
     */
    private String get_acl_id() {
        // Any negative count is treated as unreadable; otherwise the count is the next free index,
        // e.g. 3 rows give "<device>_acl_3".
        long row = ri.config_get_row_count(get_key("acl"));
        if (row < 0) {
            return null;
        }
        return String.format("%s_%d", get_key("acl"), row);
    }

    /**
     * Commits the access mode and the MAC list to the database.
     * @param errorBuffer Used to hold any error messages as a result of doing config_commit
     * @return true of success, false on failure.
     */
    @Override
    public boolean config_commit(StringBuilder errorBuffer) {
        boolean status = true;

        // These strings must stay in step with config_acquire, which maps "deny" back to the
        // allow-only button and "allow" back to the deny-only button. allow_all is also what is
        // written if no button is selected.
        String access_mode = "allow_all";
        if (rb_allow_all.isSelected()) {
            access_mode = "allow_all";
        } else if (rb_allow_only.isSelected()) {
            access_mode = "deny";
        } else if (rb_deny_only.isSelected()) {
            access_mode = "allow";
        }

        if (status) {
            status = ri.config_set(get_key("AP_ACCESSMODE"), access_mode);
        }

        //get row count
        long row = ri.config_get_row_count(get_key("acl"));

        //remove all MAC entries from ACL database
        if (row > 0) {
            // Stored rows are deleted from the highest index down to 0, so the saved list replaces
            // what was there instead of adding to it; a negative count skips this. Once any step
            // fails, status stays false and every later database write in this method is skipped.
            for (int i = ((int) row) - 1; i >= 0; i--) {
                if (status) {
                    status = ri.config_del_row(String.format("%s_%d", get_key("acl"), i));
                }
            }
        }

        DefaultListModel dlm = (DefaultListModel) lst_acl_macs.getModel();
        for (int i = 0; i < dlm.size(); i++) {
            // The id is taken from the row count on each pass, e.g. with 2 rows present it is
            // "<device>_acl_2" and the MAC key is "<device>_acl_2_mac".
            String acl_id = get_acl_id();
            if (status) {
                status = ri.config_add_row(acl_id);
            }
            if (status) {
                // Entries are stored in list order, the same order config_acquire reads them back
                // by index.
                status = ri.config_set(acl_id + "_mac", (String) dlm.elementAt(i));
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
        // The stored mode is matched case-insensitively; an unknown value leaves the current
        // selection unchanged.
        switch (ri.config_get(get_key("AP_ACCESSMODE")).toLowerCase()) {
            case "allow_all":
                rb_allow_all.setSelected(true);
                break;
            case "deny":
                rb_allow_only.setSelected(true);
                break;
            case "allow":
                rb_deny_only.setSelected(true);
                break;
            default:
                break;
        }

        DefaultListModel dlm = (DefaultListModel) lst_acl_macs.getModel();
        // Cleared first so that acquiring again does not append the same MACs twice.
        dlm.clear();

        long rows = ri.config_get_row_count(get_key("acl"));
        // Rows are read by index 0 to rows-1; a negative count leaves the list empty.
        if (rows > 0) {
            for (int i = 0; i < rows; i++) {
                String mac = ri.config_get(String.format("%s_%d_mac", get_key("acl"), i));
                dlm.addElement(mac);
            }
        }

        repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btn_add_mac;
    private javax.swing.JButton btn_remove_all;
    private javax.swing.JButton btn_remove_mac;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JFormattedTextField ftxt_mac;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JList<String> lst_acl_macs;
    private javax.swing.JRadioButton rb_allow_all;
    private javax.swing.JRadioButton rb_allow_only;
    private javax.swing.JRadioButton rb_deny_only;
    private javax.swing.JScrollPane src_acl_macs;
    // End of variables declaration//GEN-END:variables

}
