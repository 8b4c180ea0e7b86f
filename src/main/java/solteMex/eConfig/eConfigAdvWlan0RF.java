package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;
import com.seltemex.estInitConfigInfo.estInitConfigInfo;

import solteMex.eRadio.eRadioIcon;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class eConfigAdvWlan0RF extends eConfig {

    eRadioIcon ri;

    /** the values behind the combo boxes' entries */
    private final List<String> channels = new ArrayList<>();
    private final List<String> widths = new ArrayList<>();

    private String get_key(String psudo_key) {
        return String.format("%s_%s", device, psudo_key);
    }

    /** Creates new form eConfigAdvWlan0RF */
    public eConfigAdvWlan0RF(eRadioIcon rii, String name) {
        ri = rii;
        initComponents();
        setName(name);
        this.name = name;
        this.device = "wlan0";
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        comb_channel = new JComboBox<>();
        jLabel3 = new JLabel();
        comb_width = new JComboBox<>();
        jLabel4 = new JLabel();
        comb_power = new JComboBox<>();
        cb_ht_enabled = new JCheckBox();

        setLayout(null);

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel1.setText("wlan0 RF Settings:");
        add(jLabel1);
        jLabel1.setBounds(20, 10, 200, 25);

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("Frequency:");
        add(jLabel2);
        jLabel2.setBounds(20, 40, 110, 25);
        add(comb_channel);
        comb_channel.setBounds(140, 40, 160, 26);

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText("Bandwidth:");
        add(jLabel3);
        jLabel3.setBounds(20, 70, 110, 25);
        add(comb_width);
        comb_width.setBounds(140, 70, 160, 26);

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel4.setText("TX Power:");
        add(jLabel4);
        jLabel4.setBounds(20, 100, 110, 25);
        add(comb_power);
        comb_power.setBounds(140, 100, 160, 26);

        cb_ht_enabled.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        cb_ht_enabled.setText("802.11n (HT)");
        add(cb_ht_enabled);
        cb_ht_enabled.setBounds(136, 130, 200, 25);
    }// </editor-fold>//GEN-END:initComponents

    /** the frequencies (MHz) the model's radio card can use */
    private int[] model_frequencies() {
        switch (ri.detail_sub_model()) {
            case "d": return new int[] { 2427, 2432, 2437, 2442 };
            case "p":
            case "p-lp": return new int[] { 4960, 4980 };
            case "a":
            case "a-lp": return range(5745, 5825);
            case "n":
            case "n-lp":
            case "n-mm": return range(2412, 2462);
            default: return new int[0];
        }
    }

    private static int[] range(int from, int to) {
        int[] r = new int[(to - from) / 5 + 1];
        for (int i = 0; i < r.length; i++) r[i] = from + 5 * i;
        return r;
    }

    @Override
    public boolean config_commit(StringBuilder err) {
        boolean status = true;
        if (comb_channel.getSelectedIndex() >= 0)
            status = ri.config_set(get_key("AP_CHANNEL"), channels.get(comb_channel.getSelectedIndex()));
        if (status && comb_width.getSelectedIndex() >= 0)
            status = ri.config_set(get_key("RFWIDTH"), widths.get(comb_width.getSelectedIndex()));
        if (status)
            status = ri.config_set(get_key("TXPOWER"), String.valueOf(Math.max(comb_power.getSelectedIndex(), 0)));
        if (status)
            status = ri.config_set(get_key("ht_enabled"), cb_ht_enabled.isSelected() ? "true" : "false");
        if ((err != null) && (!status)) {
            err.append(cfgdb.get_error());
        }
        return status;
    }

    @Override
    public void config_acquire() {
        estInitConfigInfo ii = estInitConfigInfo.get_init_config_info(ri.detail_base_model(), ri.detail_sub_model());
        String channel = ri.config_get(get_key("AP_CHANNEL"));
        String width = ri.config_get(get_key("RFWIDTH"));

        channels.clear();
        comb_channel.removeAllItems();
        for (int f : model_frequencies()) channels.add(String.valueOf(f));
        if (channel != null && !channels.contains(channel)) channels.add(channel);
        for (String f : channels)
            comb_channel.addItem(eRadioIcon.util_static_convert_if_900mhz(ri.detail_model(), f) + " MHz");
        comb_channel.setSelectedIndex(channels.indexOf(channel));

        widths.clear();
        comb_width.removeAllItems();
        if (ii != null) {
            if (ii.has_chan_width_5) widths.add("5");
            if (ii.has_chan_width_10) widths.add("10");
            if (ii.has_chan_width_20) widths.add("20");
            if (ii.has_chan_width_40) widths.add("40");
        }
        if (width != null && !widths.contains(width)) widths.add(width);
        for (String w : widths) comb_width.addItem(w + " MHz");
        comb_width.setSelectedIndex(widths.indexOf(width));

        // 0 is the model's maximum; a model without power control (0) keeps it
        int max_power = (ii == null) ? 0 : Integer.parseInt(ii.ath_max_power);
        comb_power.removeAllItems();
        comb_power.addItem("Maximum");
        for (int p = 1; p <= max_power; p++) comb_power.addItem(p + " dBm");
        int power = Integer.parseInt(ri.config_get(get_key("TXPOWER")));
        comb_power.setSelectedIndex(power <= max_power ? power : 0);

        cb_ht_enabled.setSelected(ri.util_tf(ri.config_get(get_key("ht_enabled"))));
        repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox cb_ht_enabled;
    private JComboBox<String> comb_channel;
    private JComboBox<String> comb_power;
    private JComboBox<String> comb_width;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    // End of variables declaration//GEN-END:variables
}
