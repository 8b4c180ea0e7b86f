/*
 * A small dialog that asks for a serial and reports the result through public fields. Pressing OK
 * or Enter in the text field runs commit, which passes the text to estSerialInfo.StripSerial and
 * parses it as decimal. The dialog hides with canceled set to false only if validation is off or
 * the number is between 14000 and 64976. Cancel or closing the window leaves canceled true.
 * Invalid input keeps the dialog open without any message. For a modal dialog, the caller reads
 * canceled, serial_text and serial_int after setVisible(true) returns.
 */
package solteMex;

import com.seltemex.estSerialInfo.estSerialInfo;
import com.seltemex.estUtils.estUtils;

import java.awt.Dimension;

import javax.swing.SwingUtilities;

public class eRadioAddDialog extends javax.swing.JDialog
{
    
    /**
     * Starts true, so every way of closing except a successful commit reports cancellation.
     */
    public boolean canceled = true;
    /**
     * Updated on each commit attempt, even when parsing then fails.
     */
    public String serial_text = null;
    /**
     * Stays -1 until a parse succeeds; a rejected out-of-range value still overwrites it.
     */
    public int serial_int = -1;
    
    /**
     * When false, commit accepts any integer that parses, including negative ones.
     */
    public boolean validate_serial = true;

    /**
     * Creates new form eRadioAddDialog
     */
    public eRadioAddDialog(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        
        estUtils.showOnScreenOfMouse(this, true);
    }
    
    @Override
    public
    void setVisible(boolean b)
    {
        // On non-Windows platforms, a one-pixel resize is queued. For a modal dialog, the event
        // loop that super.setVisible(true) runs while blocking processes this task while the
        // dialog is shown. The task is queued on hide calls too.
        if(!estUtils.isWindows())
        {
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run()
                {
                    /* Shrink the dialog by one pixel and restore it so it gets laid out and painted again */
                    setResizable(true);
                    Dimension d1 = getSize();
                    // getSize returns a fresh Dimension, so shrinking d2 leaves d1 holding the
                    // original size to restore.
                    Dimension d2 = getSize();
                    d2.height -= 1;
                    setSize(d2);
                    setSize(d1);
                    setResizable(false);
                }
            });
        }
        
        super.setVisible(b);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        txt_serial = new javax.swing.JTextField();
        lbl_serial = new javax.swing.JLabel();
        btn_ok = new javax.swing.JButton();
        btn_cancel = new javax.swing.JButton();

        // Closing through the window frame disposes the dialog; the Cancel and OK paths only hide
        // it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Create Radio");
        setPreferredSize(new java.awt.Dimension(239, 136));
        setResizable(false);
        setSize(new java.awt.Dimension(239, 136));
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                formWindowClosing(evt);
            }
        });
        // With no layout manager, each setBounds below is an absolute pixel position inside the
        // content pane.
        getContentPane().setLayout(null);

        txt_serial.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txt_serialActionPerformed(evt);
            }
        });
        getContentPane().add(txt_serial);
        txt_serial.setBounds(90, 20, 130, 25);

        lbl_serial.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_serial.setText("Serial:");
        getContentPane().add(lbl_serial);
        lbl_serial.setBounds(20, 20, 70, 25);

        btn_ok.setText("OK");
        btn_ok.setToolTipText("");
        btn_ok.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btn_okActionPerformed(evt);
            }
        });
        getContentPane().add(btn_ok);
        btn_ok.setBounds(130, 70, 90, 27);

        btn_cancel.setText("Cancel");
        btn_cancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btn_cancelActionPerformed(evt);
            }
        });
        getContentPane().add(btn_cancel);
        btn_cancel.setBounds(10, 70, 90, 27);

        // pack sizes the window from the preferred size set above, since the null layout supplies
        // none of its own.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    
    void commit()
    {
        try
        {
            // serial_text is assigned before parsing, so after a failed parse it holds the new
            // stripped text while serial_int keeps its earlier value.
            serial_text = estSerialInfo.StripSerial(txt_serial.getText());
            // Example: "15000" parses and is in range, so the dialog closes. "13999" parses but is
            // out of range, so the dialog stays open and serial_int is now 13999.
            this.serial_int = Integer.parseInt(serial_text, 10);
            
            if(!validate_serial || (this.serial_int >= 14000 && this.serial_int <= 64976))
            {
                canceled = false;
                setVisible(false);
            }
        } catch(NumberFormatException e) {}
    }

    private void btn_okActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_okActionPerformed
    {//GEN-HEADEREND:event_btn_okActionPerformed
        commit();
    }//GEN-LAST:event_btn_okActionPerformed

    private void btn_cancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_cancelActionPerformed
    {//GEN-HEADEREND:event_btn_cancelActionPerformed
        canceled = true;
        // canceled is set before hiding, so a modal caller sees it as soon as setVisible returns.
        setVisible(false);
    }//GEN-LAST:event_btn_cancelActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
    {//GEN-HEADEREND:event_formWindowClosing
        // Only records the cancellation; DISPOSE_ON_CLOSE then disposes the window.
        canceled = true;
    }//GEN-LAST:event_formWindowClosing

    private void txt_serialActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txt_serialActionPerformed
    {//GEN-HEADEREND:event_txt_serialActionPerformed
        commit();
    }//GEN-LAST:event_txt_serialActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        
        // Standalone launcher: it uses the Nimbus look and feel if it is installed, and each
        // lookup failure is logged before falling back to the default.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels())
            {
                if ("Nimbus".equals(info.getName()))
                {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(eRadioAddDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(eRadioAddDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(eRadioAddDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(eRadioAddDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                // A throwaway frame acts as the parent, and closing the dialog exits the JVM.
                eRadioAddDialog dialog = new eRadioAddDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter()
                {
                    public void windowClosing(java.awt.event.WindowEvent e)
                    {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton btn_cancel;
    private javax.swing.JButton btn_ok;
    private javax.swing.JLabel lbl_serial;
    private javax.swing.JTextField txt_serial;
    // End of variables declaration//GEN-END:variables
}
