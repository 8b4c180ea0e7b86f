/*
 * A Swing dialog that collects beacon settings to apply in bulk to a set of selected radios: a
 * random-adjuster flag, a beacon interval, and an optional per-radio interval step with a radio
 * count. The constructor shows the selected-radio count and preloads the flag and interval
 * strings. The two checkboxes clear each other when one is checked, so at most one can be turned
 * on by the user. The OK handler commits the spinners, parses and range-checks the interval and
 * the stepped total, and fills the public result fields. It sets canceled to false only when every
 * check passes.
 */
package solteMex.eConfig;

import com.seltemex.estUtils.estUtils;

import java.awt.Dimension;
import java.text.ParseException;

import javax.swing.SwingUtilities;

/**
 * Results come back through public fields, which are read after the dialog is hidden, with
 * canceled checked first.
 */
public class eRadioBeaconDialog extends javax.swing.JDialog {

    /** Creates new form eRadioBeaconDialog */
    public eRadioBeaconDialog(java.awt.Frame parent, boolean modal, int num_of_selected_radios,String _ap_bcnrand,String _ap_bcnint) {
    super(parent, modal);
    initComponents();
    estUtils.showOnScreenOfMouse(this, true);

    // The count appears both as read-only text and as the starting value of the editable
    // radio-count spinner. That spinner value is used on OK.
    lbl_num_radios.setText(String.format("%d", num_of_selected_radios));
    ap_bcnrand = _ap_bcnrand;
    ap_bcnint  = _ap_bcnint;

    spn_num_radios.setValue(num_of_selected_radios);
    // The flag string must be non-null, and only the exact lowercase "true" checks the box. For
    // example, "True" leaves it unchecked.
    cb_ap_bcnrand.setSelected(_ap_bcnrand.equals("true"));
    txt_ap_bcnint.setText(_ap_bcnint);
    }

    /**
     * This stays true unless OK passes every check.
     */
    public boolean canceled = true;
    /**
     * The flag is kept as the string "true" or "false", the same form the constructor accepts.
     */
    public String ap_bcnrand = "true";
    public String ap_bcnint = "100";
    /**
     * This value, step, num_radios and interval_adj are written only by a successful run of the OK
     * checks, and each keeps its initial value until then.
     */
    public int    bcnint = 0;
    public int    step = 0;
    public int    num_radios = 0;
    public boolean interval_adj = false;

    @Override
    public void setVisible(boolean b){
        if (!estUtils.isWindows()){
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               eRadioBeaconDialog.this.setResizable(true);
               Dimension d1 = eRadioBeaconDialog.this.getSize();
               Dimension d2 = eRadioBeaconDialog.this.getSize();
               d2.height--;
               eRadioBeaconDialog.this.setSize(d2);
               eRadioBeaconDialog.this.setSize(d1);
               eRadioBeaconDialog.this.setResizable(false);
            }
        });
        }

        super.setVisible(b);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Fixed pixel bounds on a null layout place every widget. Labels are right-aligned in a
        // column 230 pixels wide, with inputs starting at x 240.
        btn_ok = new javax.swing.JButton();
        btn_cancel = new javax.swing.JButton();
        eped_lbl_encryption_type6 = new javax.swing.JLabel();
        lbl_num_radios = new javax.swing.JLabel();
        cb_ap_bcnrand = new javax.swing.JCheckBox();
        jLabel16 = new javax.swing.JLabel();
        txt_ap_bcnint = new javax.swing.JTextField();
        spn_num_radios = new javax.swing.JSpinner();
        spn_step = new javax.swing.JSpinner();
        jLable7 = new javax.swing.JLabel();
        cb_interval_adj = new javax.swing.JCheckBox();
        jLable8 = new javax.swing.JLabel();
        jLable9 = new javax.swing.JLabel();
        jLable10 = new javax.swing.JLabel();
        jLable11 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Bulk Beacon Settings");
        setResizable(false);
        setSize(new java.awt.Dimension(239, 141));
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(null);

        btn_ok.setText("OK");
        btn_ok.setToolTipText("");
        btn_ok.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_okActionPerformed(evt);
            }
        });

        getContentPane().add(btn_ok);
        btn_ok.setBounds(200, 240, 90, 27);

        btn_cancel.setText("Cancel");
        btn_cancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cancelActionPerformed(evt);
            }
        });

        getContentPane().add(btn_cancel);
        btn_cancel.setBounds(70, 240, 90, 27);

        eped_lbl_encryption_type6.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        eped_lbl_encryption_type6.setText("Bulk Beacon Settings:");
        getContentPane().add(eped_lbl_encryption_type6);
        eped_lbl_encryption_type6.setBounds(10, 10, 190, 25);

        lbl_num_radios.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_num_radios.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        getContentPane().add(lbl_num_radios);
        lbl_num_radios.setBounds(230, 40, 140, 25);

        // The random adjuster starts checked and interval adjustment starts unchecked, so the
        // initial state obeys the mutual exclusion.
        cb_ap_bcnrand.setSelected(true);
        cb_ap_bcnrand.setMaximumSize(new java.awt.Dimension(21, 25));
        cb_ap_bcnrand.setMinimumSize(new java.awt.Dimension(21, 25));
        cb_ap_bcnrand.setPreferredSize(new java.awt.Dimension(21, 25));
        cb_ap_bcnrand.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cb_ap_bcnrandActionPerformed(evt);
            }
        });

        getContentPane().add(cb_ap_bcnrand);
        cb_ap_bcnrand.setBounds(240, 80, 20, 25);

        jLabel16.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel16.setText("Beacon Interval:");
        getContentPane().add(jLabel16);
        jLabel16.setBounds(0, 110, 230, 25);
        getContentPane().add(txt_ap_bcnint);
        txt_ap_bcnint.setBounds(240, 110, 125, 25);

        // Both spinners accept whole numbers from 0 to 65535 in steps of 1.
        spn_num_radios.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        getContentPane().add(spn_num_radios);
        spn_num_radios.setBounds(240, 170, 120, 22);

        spn_step.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        getContentPane().add(spn_step);
        spn_step.setBounds(240, 200, 120, 22);

        jLable7.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLable7.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLable7.setText("Step:");
        getContentPane().add(jLable7);
        jLable7.setBounds(0, 200, 230, 25);

        cb_interval_adj.setMaximumSize(new java.awt.Dimension(21, 25));
        cb_interval_adj.setMinimumSize(new java.awt.Dimension(21, 25));
        cb_interval_adj.setPreferredSize(new java.awt.Dimension(21, 25));
        cb_interval_adj.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cb_interval_adjActionPerformed(evt);
            }
        });

        getContentPane().add(cb_interval_adj);
        cb_interval_adj.setBounds(240, 140, 20, 25);

        jLable8.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLable8.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLable8.setText("Do Per Radio Interval Adjustment:");
        getContentPane().add(jLable8);
        jLable8.setBounds(0, 140, 228, 25);

        jLable9.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLable9.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLable9.setText("Number of Radios:");
        getContentPane().add(jLable9);
        jLable9.setBounds(0, 170, 230, 25);

        jLable10.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLable10.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLable10.setText("Beacon Random Adjuster:");
        getContentPane().add(jLable10);
        jLable10.setBounds(0, 80, 230, 25);

        jLable11.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLable11.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLable11.setText("Number of Selected Radios:");
        getContentPane().add(jLable11);
        jLable11.setBounds(0, 40, 230, 25);

        setSize(new java.awt.Dimension(395, 305));
    }//GEN-END:initComponents

    private void btn_okActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_okActionPerformed
        try{
          // commitEdit pushes any text typed into a spinner into its model. Text that cannot be
          // parsed returns and leaves the dialog open.
          spn_num_radios.commitEdit();
          spn_step.commitEdit();
        }catch(ParseException e){
            return;
        }
        // The casts hold because SpinnerNumberModel was built with Integer values.
        step = (Integer) spn_step.getValue();
        num_radios = (Integer) spn_num_radios.getValue();

        // The flag and interval text are stored before the interval is parsed, so a rejected OK
        // click still leaves them updated.
        ap_bcnrand = cb_ap_bcnrand.isSelected()?"true":"false";
        ap_bcnint  = txt_ap_bcnint.getText();
        try{
            // A non-numeric interval returns early, keeping canceled true and the dialog open.
            bcnint = Integer.valueOf(ap_bcnint);
        }
        catch(NumberFormatException e){
            return;
        }
        // The interval must lie between 1 and 65535.
        if(bcnint < 1 || bcnint > 65535) return;
        interval_adj = cb_interval_adj.isSelected();

        // With interval adjustment on, the last radio's interval must stay at or below 65535. For
        // example, an interval of 100 with a step of 10 and 6000 radios gives 60100 and passes,
        // while a step of 20 gives 120100 and is rejected.
        if(interval_adj && bcnint + (step * num_radios) > 65535) return;

        // This is the only path that marks the dialog as accepted.
        canceled = false;
        setVisible(false);
    }//GEN-LAST:event_btn_okActionPerformed

    private void btn_cancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_cancelActionPerformed
        // Cancel hides the dialog without disposing it, so the fields stay readable.
        canceled = true;
        setVisible(false);
    }//GEN-LAST:event_btn_cancelActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Only the flag is set here. DISPOSE_ON_CLOSE then disposes the window.
        canceled = true;
    }//GEN-LAST:event_formWindowClosing

    private void cb_ap_bcnrandActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cb_ap_bcnrandActionPerformed
        // Checking the random adjuster clears interval adjustment. Unchecking it changes nothing,
        // so both boxes may end up off.
        if(cb_ap_bcnrand.isSelected()){
            cb_interval_adj.setSelected(false);
        }
    }//GEN-LAST:event_cb_ap_bcnrandActionPerformed

    private void cb_interval_adjActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cb_interval_adjActionPerformed
        // This is the mirror of the random-adjuster handler. setSelected does not fire an
        // ActionEvent, so the two handlers do not trigger each other in a loop.
        if(cb_interval_adj.isSelected()){
            cb_ap_bcnrand.setSelected(false);
        }
    }//GEN-LAST:event_cb_interval_adjActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btn_cancel;
    private javax.swing.JButton btn_ok;
    private javax.swing.JCheckBox cb_ap_bcnrand;
    private javax.swing.JCheckBox cb_interval_adj;
    private javax.swing.JLabel eped_lbl_encryption_type6;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLable10;
    private javax.swing.JLabel jLable11;
    private javax.swing.JLabel jLable7;
    private javax.swing.JLabel jLable8;
    private javax.swing.JLabel jLable9;
    private javax.swing.JLabel lbl_num_radios;
    private javax.swing.JSpinner spn_num_radios;
    private javax.swing.JSpinner spn_step;
    private javax.swing.JTextField txt_ap_bcnint;
    // End of variables declaration//GEN-END:variables

}
