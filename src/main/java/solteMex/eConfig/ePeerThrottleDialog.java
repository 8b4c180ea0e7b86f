/*
 * A modal-capable Swing dialog that edits a peer's throttling settings: a mode chosen from four
 * combo entries plus inbound and outbound target and ceiling values. The constructor fills the
 * widgets from the caller's strings. The OK handler copies the widgets back into the public
 * fields, checks them, and hides the dialog only when every check passes. The canceled flag tells
 * the opener whether those fields hold accepted values. It stays true after Cancel, after closing
 * the window, and after any OK click that fails a check.
 */
package solteMex.eConfig;

import com.seltemex.estUtils.estUtils;

import solteMex.eTheme;

import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

/**
 * Results travel back through public fields rather than a return value. They are meant to be read
 * after the dialog is hidden, with canceled checked first.
 */
public class ePeerThrottleDialog extends javax.swing.JDialog {

    /** Creates new form ePeerThrottleDialog */
    public ePeerThrottleDialog(java.awt.Frame parent, boolean modal, String _throttlemode,String _inthrottletarget,String _inthrottleceiling,String _outthrottletarget,String _outthrottleceiling) {
    super(parent, modal);

    // This call creates every widget, so it must come before the label and field setters below or
    // those setters would hit null references.
    initComponents();
    estUtils.showOnScreenOfMouse(this, true);

    // set the language
    eped_lbl_throttle_mode.setText(eTheme.getThemeVal("eped_lbl_throttle_mode"));
    // Each label key matches the placeholder text set in initComponents, so a label still shows
    // its key until the theme lookup replaces it.
    eped_lbl_throttle_in_target.setText(eTheme.getThemeVal("eped_lbl_throttle_in_target"));
    eped_lbl_throttle_in_ceiling.setText(eTheme.getThemeVal("eped_lbl_throttle_in_ceiling"));
    eped_lbl_throttle_out_target.setText(eTheme.getThemeVal("eped_lbl_throttle_out_target"));
    eped_lbl_throttle_out_ceiling.setText(eTheme.getThemeVal("eped_lbl_throttle_out_ceiling"));

    // A mode string that is not a number, or is null, falls back to 0, the "Off" entry. For
    // example, "2" selects "Output" and "abc" selects "Off".
    try{
        throttlemode = Integer.valueOf(_throttlemode);
    }
    catch(NumberFormatException e){
       throttlemode = 0;
    }
    // The four rate strings are stored and shown exactly as given. Nothing checks them as numbers
    // until OK is pressed.
    inthrottletarget   = _inthrottletarget;
    inthrottleceiling  = _inthrottleceiling;
    outthrottletarget  = _outthrottletarget;
    outthrottleceiling = _outthrottleceiling;

    // The mode number is used directly as the combo index. 0 is Off, 1 is Input, 2 is Output and 3
    // is In/Out, following the order of the model built in initComponents.
    comb_throttlemode.setSelectedIndex(throttlemode);
    txt_inthrottletarget.setText(inthrottletarget);
    txt_inthrottleceiling.setText(inthrottleceiling);
    txt_outthrottletarget.setText(outthrottletarget);
    txt_outthrottleceiling.setText(outthrottleceiling);

    }

    /**
     * This stays true unless the OK handler passes all of its checks.
     */
    public boolean canceled = true;
    /**
     * This holds the selected combo index. After a successful OK it lies between 0 and 3.
     */
    public int     throttlemode = 0;
    /**
     * The constructor overwrites these four defaults with its arguments, so after construction
     * they hold the caller's values or the values read on OK.
     */
    public String  inthrottletarget = "70000";
    public String  inthrottleceiling = "72000";
    public String  outthrottletarget = "70000";
    public String  outthrottleceiling = "72000";
    
    @Override
    public void setVisible(boolean b){
        if (!estUtils.isWindows()){
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               ePeerThrottleDialog.this.setResizable(true);
               // Component.getSize returns a fresh Dimension on each call, so decrementing d2
               // leaves d1 at the original size. The dialog briefly shrinks by one pixel in height
               // and then returns to its exact earlier size, with resizing locked again
               // afterwards.
               Dimension d1 = ePeerThrottleDialog.this.getSize();
               Dimension d2 = ePeerThrottleDialog.this.getSize();
               d2.height--;
               ePeerThrottleDialog.this.setSize(d2);
               ePeerThrottleDialog.this.setSize(d1);
               ePeerThrottleDialog.this.setResizable(false);
            }
        });
        }

        // For a modal dialog, showing it blocks here until the dialog is hidden by OK, Cancel or
        // closing.
        super.setVisible(b);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Components are placed with fixed pixel bounds on a null layout, so moving or adding one
        // means editing its setBounds call by hand.
        btn_ok = new javax.swing.JButton();
        btn_cancel = new javax.swing.JButton();
        eped_lbl_encryption_type6 = new javax.swing.JLabel();
        eped_lbl_throttle_in_target = new javax.swing.JLabel();
        txt_inthrottletarget = new javax.swing.JFormattedTextField();
        eped_lbl_throttle_in_ceiling = new javax.swing.JLabel();
        txt_inthrottleceiling = new javax.swing.JFormattedTextField();
        comb_throttlemode = new javax.swing.JComboBox<String>();
        eped_lbl_throttle_mode = new javax.swing.JLabel();
        eped_lbl_throttle_out_target = new javax.swing.JLabel();
        txt_outthrottletarget = new javax.swing.JFormattedTextField();
        eped_lbl_throttle_out_ceiling = new javax.swing.JLabel();
        txt_outthrottleceiling = new javax.swing.JFormattedTextField();

        // Closing the window runs formWindowClosing first, and then the dialog is disposed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Create Peer");
        setResizable(false);
        // This early size is later replaced by the final setSize at the end of this method.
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
        btn_ok.setBounds(150, 200, 90, 27);

        btn_cancel.setText("Cancel");
        btn_cancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cancelActionPerformed(evt);
            }
        });

        getContentPane().add(btn_cancel);
        btn_cancel.setBounds(30, 200, 90, 27);

        eped_lbl_encryption_type6.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        eped_lbl_encryption_type6.setText("Throttling (Kbps):");
        getContentPane().add(eped_lbl_encryption_type6);
        eped_lbl_encryption_type6.setBounds(10, 10, 190, 25);

        eped_lbl_throttle_in_target.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        eped_lbl_throttle_in_target.setText("eped_lbl_throttle_in_target");
        getContentPane().add(eped_lbl_throttle_in_target);
        eped_lbl_throttle_in_target.setBounds(10, 70, 140, 25);
        getContentPane().add(txt_inthrottletarget);
        txt_inthrottletarget.setBounds(150, 70, 90, 25);

        eped_lbl_throttle_in_ceiling.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        eped_lbl_throttle_in_ceiling.setText("eped_lbl_throttle_in_ceiling");
        getContentPane().add(eped_lbl_throttle_in_ceiling);
        eped_lbl_throttle_in_ceiling.setBounds(10, 100, 140, 25);
        getContentPane().add(txt_inthrottleceiling);
        txt_inthrottleceiling.setBounds(150, 100, 90, 25);

        // The order of these entries defines the mode numbers used by the constructor and the OK
        // handler.
        comb_throttlemode.setModel(new DefaultComboBoxModel<String>(new String[] { "Off", "Input", "Output", "In/Out" }));
        getContentPane().add(comb_throttlemode);
        comb_throttlemode.setBounds(150, 40, 90, 26);

        eped_lbl_throttle_mode.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        eped_lbl_throttle_mode.setText("eped_lbl_throttle_mode");
        getContentPane().add(eped_lbl_throttle_mode);
        eped_lbl_throttle_mode.setBounds(10, 40, 140, 25);

        eped_lbl_throttle_out_target.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        eped_lbl_throttle_out_target.setText("eped_lbl_throttle_out_target");
        getContentPane().add(eped_lbl_throttle_out_target);
        eped_lbl_throttle_out_target.setBounds(10, 130, 140, 25);
        getContentPane().add(txt_outthrottletarget);
        txt_outthrottletarget.setBounds(150, 130, 90, 25);

        eped_lbl_throttle_out_ceiling.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        eped_lbl_throttle_out_ceiling.setText("eped_lbl_throttle_out_ceiling");
        getContentPane().add(eped_lbl_throttle_out_ceiling);
        eped_lbl_throttle_out_ceiling.setBounds(10, 160, 140, 25);
        getContentPane().add(txt_outthrottleceiling);
        txt_outthrottleceiling.setBounds(150, 160, 90, 25);

        // The final window size is set here, after all bounds are fixed, so that the OK and Cancel
        // row at y 200 fits inside the window.
        setSize(new java.awt.Dimension(269, 265));
    }//GEN-END:initComponents

    private void btn_okActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_okActionPerformed
        // The widget values are copied into the public fields before any check. After a rejected
        // OK click, the fields therefore hold the rejected input while canceled stays true.
        throttlemode       = comb_throttlemode.getSelectedIndex();
        inthrottletarget   = txt_inthrottletarget.getText();
        inthrottleceiling  = txt_inthrottleceiling.getText();
        outthrottletarget  = txt_outthrottletarget.getText();
        outthrottleceiling = txt_outthrottleceiling.getText();

        // getSelectedIndex gives -1 when nothing is selected. That case, and anything outside the
        // four entries, returns and leaves the dialog open without a message.
        if(throttlemode < 0 || throttlemode > 3) return;
        // Each rate must parse to at least 16. For example, "15" returns early and the dialog
        // stays open, while "16" passes. The upper comparison can never be true for an int.
        if(Integer.valueOf(inthrottletarget) < 16 || Integer.valueOf(inthrottletarget) > Integer.MAX_VALUE) return;
        if(Integer.valueOf(inthrottleceiling) < 16 || Integer.valueOf(inthrottleceiling) > Integer.MAX_VALUE) return;
        if(Integer.valueOf(outthrottletarget) < 16 || Integer.valueOf(outthrottletarget) > Integer.MAX_VALUE) return;
        if(Integer.valueOf(outthrottleceiling) < 16 || Integer.valueOf(outthrottleceiling) > Integer.MAX_VALUE) return;

        
        // Only the path that passes every check clears canceled before hiding the dialog.
        canceled = false;
        setVisible(false);
    }//GEN-LAST:event_btn_okActionPerformed

    private void btn_cancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_cancelActionPerformed
        // Cancel hides the dialog without disposing it, so the opener can still read the unchanged
        // fields.
        canceled = true;
        setVisible(false);
    }//GEN-LAST:event_btn_cancelActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Only the flag is set here. Disposal then follows from DISPOSE_ON_CLOSE.
        canceled = true;
    }//GEN-LAST:event_formWindowClosing

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btn_cancel;
    private javax.swing.JButton btn_ok;
    private javax.swing.JComboBox<String> comb_throttlemode;
    private javax.swing.JLabel eped_lbl_encryption_type6;
    private javax.swing.JLabel eped_lbl_throttle_in_ceiling;
    private javax.swing.JLabel eped_lbl_throttle_in_target;
    private javax.swing.JLabel eped_lbl_throttle_mode;
    private javax.swing.JLabel eped_lbl_throttle_out_ceiling;
    private javax.swing.JLabel eped_lbl_throttle_out_target;
    private javax.swing.JFormattedTextField txt_inthrottleceiling;
    private javax.swing.JFormattedTextField txt_inthrottletarget;
    private javax.swing.JFormattedTextField txt_outthrottleceiling;
    private javax.swing.JFormattedTextField txt_outthrottletarget;
    // End of variables declaration//GEN-END:variables

}
