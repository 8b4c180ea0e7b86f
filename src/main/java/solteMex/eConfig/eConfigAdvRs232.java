package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

/**
 * Settings panel for one serial data port. Every value is read from and written to ri under a key
 * prefixed with device, so two panels built with different device strings never share settings.
 */
public class eConfigAdvRs232 extends eConfig
{
    eRadioIcon ri;
    /**
     * Builds the stored key from the device prefix, e.g. device "ser0" and "BAUD" give
     * "ser0_BAUD". device is set only at the end of the constructor, so keys are valid only after
     * construction finishes.
     */
    private String get_key (String psudo_key) { return String.format ("%s_%s", device, psudo_key); }
    
    public eConfigAdvRs232 (eRadioIcon rii, String name, String device)
    {
        ri = rii;
        initComponents();
        // One wheel or arrow step scrolls 25 pixels, about one 30-pixel form row.
        jScrollPane1.getVerticalScrollBar().setUnitIncrement(25);
        this.setName (name);
        this.name   = name;
        this.device = device;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txt_mcast_ttl = new javax.swing.JTextField();
        txt_bindip = new javax.swing.JTextField();
        txt_delim1 = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        txt_timewm = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txt_bytewm = new javax.swing.JTextField();
        txt_ipport = new javax.swing.JTextField();
        txt_delim2 = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jLabel30 = new javax.swing.JLabel();
        jLabel31 = new javax.swing.JLabel();
        cb_enable = new javax.swing.JCheckBox();
        jLabel35 = new javax.swing.JLabel();
        comb_baud = new javax.swing.JComboBox<>();
        jLabel36 = new javax.swing.JLabel();
        comb_databits = new javax.swing.JComboBox<>();
        jLabel37 = new javax.swing.JLabel();
        comb_stopbits = new javax.swing.JComboBox<>();
        jLabel38 = new javax.swing.JLabel();
        comb_parity = new javax.swing.JComboBox<>();
        jLabel39 = new javax.swing.JLabel();
        comb_flowcontrol = new javax.swing.JComboBox<>();
        jLabel40 = new javax.swing.JLabel();
        cb_delim1_enable = new javax.swing.JCheckBox();
        jLabel41 = new javax.swing.JLabel();
        cb_delim2_enable = new javax.swing.JCheckBox();
        jScrollPane2 = new javax.swing.JScrollPane();
        txta_destips = new javax.swing.JTextArea();
        jLabel4 = new javax.swing.JLabel();

        // Absolute positioning throughout: every component needs explicit bounds, and nothing
        // resizes with the window.
        setLayout(null);

        jPanel1.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanel1.setName(""); // NOI18N
        // The scroll pane sizes its view from this preferred size. The lowest row ends at
        // y=600+25=625, inside the 631 height. A new row further down needs this height raised, or
        // it is cut off and cannot be scrolled to.
        jPanel1.setPreferredSize(new java.awt.Dimension(543, 631));
        jPanel1.setLayout(null);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("Destination IP(s):");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 220, 170, 25);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel3.setText("Bind IP:");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 390, 170, 25);
        jPanel1.add(txt_mcast_ttl);
        txt_mcast_ttl.setBounds(190, 190, 125, 25);
        jPanel1.add(txt_bindip);
        txt_bindip.setBounds(190, 390, 125, 25);
        jPanel1.add(txt_delim1);
        txt_delim1.setBounds(190, 540, 125, 25);

        jLabel10.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel10.setText("Delimiter 1 (hex):");
        jPanel1.add(jLabel10);
        jLabel10.setBounds(10, 540, 170, 25);

        jLabel8.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel8.setText("Dwell Time:");
        jPanel1.add(jLabel8);
        jLabel8.setBounds(10, 480, 170, 25);
        jPanel1.add(txt_timewm);
        txt_timewm.setBounds(190, 480, 125, 25);

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel6.setText("Maximum Packet Size:");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(10, 450, 170, 25);
        jPanel1.add(txt_bytewm);
        txt_bytewm.setBounds(190, 450, 125, 25);
        jPanel1.add(txt_ipport);
        txt_ipport.setBounds(190, 420, 125, 25);
        jPanel1.add(txt_delim2);
        txt_delim2.setBounds(190, 600, 125, 25);

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel9.setText("Destination Port:");
        jPanel1.add(jLabel9);
        jLabel9.setBounds(10, 420, 170, 25);

        jLabel30.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel30.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel30.setText("Data Serial Port On:");
        jPanel1.add(jLabel30);
        jLabel30.setBounds(10, 10, 170, 25);

        jLabel31.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel31.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel31.setText("Delimiter 2 (hex):");
        jPanel1.add(jLabel31);
        jLabel31.setBounds(10, 600, 170, 25);
        jPanel1.add(cb_enable);
        cb_enable.setBounds(190, 10, 20, 21);

        jLabel35.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel35.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel35.setText("Serial Baud Rate:");
        jPanel1.add(jLabel35);
        jLabel35.setBounds(10, 40, 170, 25);

        // Stored BAUD values not in this list are not shown by config_acquire, which leaves the
        // previous selection in place.
        comb_baud.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "2400", "4800", "9600", "19200", "38400", "57600", "115200" }));
        comb_baud.setMinimumSize(new java.awt.Dimension(72, 25));
        comb_baud.setPreferredSize(new java.awt.Dimension(72, 25));
        jPanel1.add(comb_baud);
        comb_baud.setBounds(190, 40, 120, 25);

        jLabel36.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel36.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel36.setText("Serial Data Bits:");
        jPanel1.add(jLabel36);
        jLabel36.setBounds(10, 70, 170, 25);

        comb_databits.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "7", "8" }));
        comb_databits.setMinimumSize(new java.awt.Dimension(72, 25));
        comb_databits.setPreferredSize(new java.awt.Dimension(72, 25));
        jPanel1.add(comb_databits);
        comb_databits.setBounds(190, 70, 120, 25);

        jLabel37.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel37.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel37.setText("Serial Stop Bits:");
        jPanel1.add(jLabel37);
        jLabel37.setBounds(10, 100, 170, 25);

        comb_stopbits.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "1", "2" }));
        comb_stopbits.setMinimumSize(new java.awt.Dimension(72, 25));
        comb_stopbits.setPreferredSize(new java.awt.Dimension(72, 25));
        jPanel1.add(comb_stopbits);
        comb_stopbits.setBounds(190, 100, 120, 25);

        jLabel38.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel38.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel38.setText("Serial Parity:");
        jPanel1.add(jLabel38);
        jLabel38.setBounds(10, 130, 170, 25);

        // The order Even, Odd, None must match index 0, 1, 2 in config_acquire. The stored value
        // is this text lowercased.
        comb_parity.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Even", "Odd", "None" }));
        comb_parity.setMinimumSize(new java.awt.Dimension(72, 25));
        comb_parity.setPreferredSize(new java.awt.Dimension(72, 25));
        jPanel1.add(comb_parity);
        comb_parity.setBounds(190, 130, 120, 25);

        jLabel39.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel39.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel39.setText("Serial Flow Control:");
        jPanel1.add(jLabel39);
        jLabel39.setBounds(10, 160, 170, 25);

        // The order Hardware, Software, None must match the "hw", "sw" and "none" index mapping in
        // both config_commit and config_acquire.
        comb_flowcontrol.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Hardware", "Software", "None" }));
        comb_flowcontrol.setMinimumSize(new java.awt.Dimension(72, 25));
        comb_flowcontrol.setPreferredSize(new java.awt.Dimension(72, 25));
        jPanel1.add(comb_flowcontrol);
        comb_flowcontrol.setBounds(190, 160, 120, 25);

        jLabel40.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel40.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel40.setText("Delimiter 1 On:");
        jPanel1.add(jLabel40);
        jLabel40.setBounds(10, 510, 170, 25);
        jPanel1.add(cb_delim1_enable);
        cb_delim1_enable.setBounds(190, 510, 20, 21);

        jLabel41.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel41.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel41.setText("Delimiter 2 On:");
        jPanel1.add(jLabel41);
        jLabel41.setBounds(10, 570, 170, 25);
        jPanel1.add(cb_delim2_enable);
        cb_delim2_enable.setBounds(190, 570, 20, 21);

        jScrollPane2.setPreferredSize(new java.awt.Dimension(223, 160));

        txta_destips.setColumns(20);
        txta_destips.setRows(5);
        txta_destips.setPreferredSize(new java.awt.Dimension(200, 85));
        jScrollPane2.setViewportView(txta_destips);

        jPanel1.add(jScrollPane2);
        jScrollPane2.setBounds(190, 220, 223, 160);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel4.setText("Max Bridge Hops:");
        jPanel1.add(jLabel4);
        jLabel4.setBounds(10, 190, 170, 25);

        jScrollPane1.setViewportView(jPanel1);

        add(jScrollPane1);
        // The viewport (550 high) is shorter than the 631-pixel form, which is why a vertical
        // scroll bar appears.
        jScrollPane1.setBounds(0, 0, 580, 550);
    }// </editor-fold>//GEN-END:initComponents

    
    @Override
    public boolean config_commit(StringBuilder sbi)
    {
        boolean status = true;
        if (status) status = ri.config_set (get_key("ENABLE"),          (cb_enable.isSelected() ? "true" : "false"));
        if (status) status = ri.config_set (get_key("BAUD"),            (String)comb_baud.getSelectedItem());
        if (status) status = ri.config_set (get_key("DATABITS"),        (String)comb_databits.getSelectedItem());
        if (status) status = ri.config_set (get_key("STOPBITS"),        (String)comb_stopbits.getSelectedItem());
        // Stored lowercase ("Even" becomes "even") because config_acquire matches only the
        // lowercase forms.
        if (status) status = ri.config_set (get_key("PARITY"),          ((String)comb_parity.getSelectedItem()).toLowerCase());
        if (status)
        {
            // Stays "none" if no entry is selected (index -1).
            String value = "none";
            switch (comb_flowcontrol.getSelectedIndex())
            {
                case 0: value = "hw"; break;
                case 1: value = "sw"; break;
                case 2: value = "none"; break;
            }
            status = ri.config_set (get_key("FLOWCONTROL"),     value);
        }
        
        if (status) status = ri.config_set (get_key("MCAST_TTL"),       txt_mcast_ttl.getText());
        if (status) 
        {
            String value = txta_destips.getText().replaceAll("\\r|\\n", " ").replaceAll("\\s+"," ").trim();
            
            // Unchanged single DESTIP with no stored DESTIPS list: drop the list instead of writing it
            if (ri.config_get(get_key("DESTIP")) .equals (value)
            && (ri.config_get_list (get_key("DESTIPS"), "entry", " ").replace (" ", "\\n").equals("")))
                    ri.config_del_list (get_key("DESTIPS"));
            else
                status = ri.config_set_list (get_key("DESTIPS"), "entry", value, " ");
        }
        // Text fields are stored exactly as typed, including empty text; no range or format check
        // happens here.
        if (status) status = ri.config_set (get_key("BINDIP"),          txt_bindip.getText());
        if (status) status = ri.config_set (get_key("IPPORT"),          txt_ipport.getText());
        if (status) status = ri.config_set (get_key("BYTEWM"),          txt_bytewm.getText());
        if (status) status = ri.config_set (get_key("TIMEWM"),          txt_timewm.getText());
        if (status) status = ri.config_set (get_key("DELIM1_ENABLE"),   (cb_delim1_enable.isSelected() ? "true" : "false"));
        if (status) status = ri.config_set (get_key("DELIM1"),          txt_delim1.getText());
        if (status) status = ri.config_set (get_key("DELIM2_ENABLE"),   (cb_delim2_enable.isSelected() ? "true" : "false"));
        if (status) status = ri.config_set (get_key("DELIM2"),          txt_delim2.getText());
        
        // Error text is added only when a write failed and the caller passed a buffer.
        if ((sbi != null) && (!status)) sbi.append (cfgdb.get_error());

        return (status);
    }

    
    @Override
    public void config_acquire()
    {
        // Only the exact string "true" checks the box; any other stored value clears it.
        cb_enable   .setSelected (ri.config_get (get_key("ENABLE")).equals("true"));
        // A stored value missing from the combo list leaves the current selection unchanged.
        comb_baud       .setSelectedItem (ri.config_get(get_key("BAUD")));
        comb_databits   .setSelectedItem (ri.config_get(get_key("DATABITS")));
        comb_stopbits   .setSelectedItem (ri.config_get(get_key("STOPBITS")));
        // Unrecognised parity values leave the combo as it was.
        switch (ri.config_get(get_key("PARITY")))
        {
            case "even": comb_parity.setSelectedIndex (0); break;
            case "odd":  comb_parity.setSelectedIndex (1); break;
            case "none": comb_parity.setSelectedIndex (2); break;
        }
        switch (ri.config_get(get_key("FLOWCONTROL")))
        {
            case "hw":   comb_flowcontrol.setSelectedIndex (0); break;
            case "sw":   comb_flowcontrol.setSelectedIndex (1); break;
            case "none": comb_flowcontrol.setSelectedIndex (2); break;
        }
        txt_mcast_ttl   .setText (ri.config_get (get_key("MCAST_TTL")));
        // Stored space-separated entries are shown one per line, matching how config_commit folds
        // lines back into spaces.
        txta_destips        .setText (ri.config_get_list (get_key("DESTIPS"),"entry"," ").replace(" ", "\n"));
        
        // Fall back to the single DESTIP key when no DESTIPS list is stored
        if (txta_destips.getText().equals("")) txta_destips.setText (ri.config_get (get_key("DESTIP")));
        
        txt_bindip    .setText (ri.config_get (get_key("BINDIP")));
        txt_ipport    .setText (ri.config_get (get_key("IPPORT")));
        txt_bytewm    .setText (ri.config_get (get_key("BYTEWM")));
        txt_timewm    .setText (ri.config_get (get_key("TIMEWM")));
        // Same rule as ENABLE: only "true" turns the delimiter on.
        cb_delim1_enable.setSelected (ri.config_get (get_key("DELIM1_ENABLE")).equals("true"));   
        txt_delim1       .setText (ri.config_get(get_key("DELIM1")));
        cb_delim2_enable.setSelected (ri.config_get (get_key("DELIM2_ENABLE")).equals("true"));   
        txt_delim2       .setText (ri.config_get(get_key("DELIM2")));
        
        // Repaints once after all controls are updated.
        repaint();
    }    
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox cb_delim1_enable;
    private javax.swing.JCheckBox cb_delim2_enable;
    private javax.swing.JCheckBox cb_enable;
    private javax.swing.JComboBox<String> comb_baud;
    private javax.swing.JComboBox<String> comb_databits;
    private javax.swing.JComboBox<String> comb_flowcontrol;
    private javax.swing.JComboBox<String> comb_parity;
    private javax.swing.JComboBox<String> comb_stopbits;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel40;
    private javax.swing.JLabel jLabel41;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextField txt_bindip;
    private javax.swing.JTextField txt_bytewm;
    private javax.swing.JTextField txt_delim1;
    private javax.swing.JTextField txt_delim2;
    private javax.swing.JTextField txt_ipport;
    private javax.swing.JTextField txt_mcast_ttl;
    private javax.swing.JTextField txt_timewm;
    private javax.swing.JTextArea txta_destips;
    // End of variables declaration//GEN-END:variables
}
