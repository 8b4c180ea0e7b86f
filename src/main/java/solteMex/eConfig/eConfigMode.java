package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioConfig;
import solteMex.eRadio.eRadioIcon;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class eConfigMode extends eConfig {

    eRadioIcon ri;

    /** the network wide settings kept when the mode's defaults are loaded */
    private static final String[] KEEP = { "ADMIN_NICKNAME", "wlan0_SSID", "wlan0_AP_CHANNEL", "wlan0_RFWIDTH" };

    /** true while the page is being filled, so the selection does not load defaults */
    private boolean acquiring = false;

    /** Creates new form eConfigMode */
    public eConfigMode(eRadioIcon rii, String name) {
        ri = rii;
        initComponents();
        setName(name);
        this.name = name;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        comb_mode = new JComboBox<>();

        setLayout(null);

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setText("Radio Mode:");
        add(jLabel1);
        jLabel1.setBounds(20, 20, 110, 25);

        comb_mode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comb_modeActionPerformed(evt);
            }
        });
        add(comb_mode);
        comb_mode.setBounds(140, 20, 200, 26);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A new mode loads that mode's defaults into the working config, keeping the
     * network wide settings, and refreshes every page of the flow.
     */
    private void comb_modeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_comb_modeActionPerformed
        if (acquiring || comb_mode.getSelectedItem() == null) return;
        String mode = ri.util_convert_mode_display_to_db((String) comb_mode.getSelectedItem());
        if (mode.equals(ri.config_get(eRadioConfig.AVS_MODE))) return;

        String[] kept = new String[KEEP.length];
        for (int i = 0; i < KEEP.length; i++) kept[i] = ri.config_get(KEEP[i]);
        if (ri.config_default(mode)) {
            for (int i = 0; i < KEEP.length; i++) {
                if (kept[i] != null) ri.config_set(KEEP[i], kept[i]);
            }
        }
        if (flow != null) flow.configs_acquire();
    }//GEN-LAST:event_comb_modeActionPerformed

    @Override
    public boolean config_commit(StringBuilder err) {
        if (comb_mode.getSelectedItem() == null) return true;
        boolean status = ri.config_set(eRadioConfig.AVS_MODE, ri.util_convert_mode_display_to_db((String) comb_mode.getSelectedItem()));
        if ((err != null) && (!status)) {
            err.append(cfgdb.get_error());
        }
        return status;
    }

    @Override
    public void config_acquire() {
        acquiring = true;
        String mode = ri.config_get(eRadioConfig.AVS_MODE);
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
        for (String m : ri.config_get_modes()) model.addElement(ri.util_convert_mode_db_to_display(m));
        if (mode != null && model.getIndexOf(ri.util_convert_mode_db_to_display(mode)) < 0) {
            model.addElement(ri.util_convert_mode_db_to_display(mode));
        }
        comb_mode.setModel(model);
        if (mode != null) comb_mode.setSelectedItem(ri.util_convert_mode_db_to_display(mode));
        acquiring = false;
        repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox<String> comb_mode;
    private JLabel jLabel1;
    // End of variables declaration//GEN-END:variables
}
