/*
 * Shows a Swing dialog for editing an SSID, a channel bandwidth and a channel frequency for one
 * model, and hands the edited values back to the caller. After the constructor builds the widgets,
 * set_global_settings looks up model and init-config data and fills up to four bandwidth rows, one
 * per supported channel width. It then hides unused rows, shrinks the dialog, and preselects the
 * row and combo entry that match the incoming values. add_channels fills the frequency combo from
 * the model base and subtype; for subtype d it is rerun whenever a filled bandwidth radio is
 * clicked. OK copies the current inputs into the *_commit fields and clears canceled, while Cancel
 * and closing the window leave canceled true for the caller to read.
 */
package solteMex.eConfig;

import com.seltemex.estInitConfigInfo.estInitConfigInfo;
import com.seltemex.estModelInfo.estModelInfo;
import com.seltemex.estUtils.estUtils;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Call order matters: construct, call set_global_settings, then show. mi, ii, each row's bw and
 * the combo items are only filled by set_global_settings. The canceled flag, isChanged and the
 * getters are meaningful once the dialog has been hidden again.
 */
public class eGlobalEditorDialog extends javax.swing.JDialog {
    
    /**
     * Working copies of the values passed to set_global_settings; nothing in this class changes
     * them afterwards, so isChanged measures the committed values against them.
     */
    private String ssid;
    private String frequency;
    private String bandwidth;
    /**
     * Assigned from estModelInfo.get_model_info in set_global_settings; its model_base and
     * model_sub fields drive every per-model switch in this class.
     */
    private estModelInfo mi;
    /**
     * Assigned from estInitConfigInfo.get_init_config_info; its has_mcs_* flags pick the top data
     * rates and its has_chan_width_* flags decide which bandwidth rows get filled.
     */
    private estInitConfigInfo ii;
    /**
     * Starts true and is cleared only by the OK handler, so every other way out of the dialog
     * reads as canceled.
     */
    public boolean canceled=true;
    /**
     * Result values returned by the getters; they start equal to the inputs and are overwritten
     * only when OK is pressed.
     */
    private String ssid_commit;
    private String frequency_commit;
    private String bandwidth_commit;
    
    /**
     * One bandwidth row: its radio button, the bandwidth string written back on OK, and the four
     * labels it displays. bw stays null for rows that set_global_settings never fills.
     */
    class ui_info {
        javax.swing.JRadioButton rb;
        String bw;
        javax.swing.JLabel bandwidth;
        javax.swing.JLabel rates;
        javax.swing.JLabel compatible;
        javax.swing.JLabel description;
    }
    /**
     * Index 0 to 3 maps to rb_1 to rb_4 from top to bottom; every element is created in the
     * constructor.
     */
    ui_info ui[] = new ui_info[4];
    
    /**
     * Combo entry: frequency is the value that is matched and returned, while toString gives the
     * text the combo shows.
     */
    class StringFreq {
        public String frequency;
        String frequency_display;
        /**
         * Example: new StringFreq("5745",149) keeps "5745" as its frequency and shows "149 (5745
         * MHz)".
         */
        public StringFreq(String frequency,int index) { this.frequency = frequency; this.frequency_display = index+" ("+frequency+" MHz)"; }
        /**
         * The second string changes only the shown text: freq_2427_907 shows "4 (907 MHz)" but
         * still returns "2427" as its frequency.
         */
        public StringFreq(String frequency,String frequency_display,int index) { this.frequency = frequency; this.frequency_display = index+" ("+frequency_display+" MHz)"; }
        @Override
        public String toString() { return frequency_display; }
    };
    /**
     * Entries used for subtype d. They share frequency strings with freq_2427 to freq_2442 below,
     * but StringFreq keeps identity equality, so the combo treats them as different items.
     */
    StringFreq freq_2427_907 = new StringFreq("2427","907",4);
    StringFreq freq_2432_912 = new StringFreq("2432","912",5);
    StringFreq freq_2437_917 = new StringFreq("2437","917",6);
    StringFreq freq_2442_922 = new StringFreq("2442","922",7);
    StringFreq freq_4960 = new StringFreq("4960",192);
    StringFreq freq_4980 = new StringFreq("4980",196);
    /**
     * The a and a-lp list: seventeen entries in 5 MHz steps from 5745 to 5825.
     */
    StringFreq freq_5745 = new StringFreq("5745",149);
    StringFreq freq_5750 = new StringFreq("5750",150);
    StringFreq freq_5755 = new StringFreq("5755",151);
    StringFreq freq_5760 = new StringFreq("5760",152);
    StringFreq freq_5765 = new StringFreq("5765",153);
    StringFreq freq_5770 = new StringFreq("5770",154);
    StringFreq freq_5775 = new StringFreq("5775",155);
    StringFreq freq_5780 = new StringFreq("5780",156);
    StringFreq freq_5785 = new StringFreq("5785",157);
    StringFreq freq_5790 = new StringFreq("5790",158);
    StringFreq freq_5795 = new StringFreq("5795",159);
    StringFreq freq_5800 = new StringFreq("5800",160);
    StringFreq freq_5805 = new StringFreq("5805",161);
    StringFreq freq_5810 = new StringFreq("5810",162);
    StringFreq freq_5815 = new StringFreq("5815",163);
    StringFreq freq_5820 = new StringFreq("5820",164);
    StringFreq freq_5825 = new StringFreq("5825",165);
    /**
     * The n, n-lp and n-mm list: eleven entries in 5 MHz steps from 2412 to 2462.
     */
    StringFreq freq_2412 = new StringFreq("2412",1);
    StringFreq freq_2417 = new StringFreq("2417",2);
    StringFreq freq_2422 = new StringFreq("2422",3);
    StringFreq freq_2427 = new StringFreq("2427",4);
    StringFreq freq_2432 = new StringFreq("2432",5);
    StringFreq freq_2437 = new StringFreq("2437",6);
    StringFreq freq_2442 = new StringFreq("2442",7);
    StringFreq freq_2447 = new StringFreq("2447",8);
    StringFreq freq_2452 = new StringFreq("2452",9);
    StringFreq freq_2457 = new StringFreq("2457",10);
    StringFreq freq_2462 = new StringFreq("2462",11);
    
    /**
     * Rebuilds the combo from scratch, so the current selection is lost and callers that want to
     * keep it must save and restore it. Only model_base 216a or 216m adds entries; any other base,
     * or a subtype not listed, leaves the combo empty.
     */
    private void add_channels() {
        // Clearing first keeps the repeated calls from the radio listeners from stacking duplicate
        // entries.
        cb_channels.removeAllItems();    
        switch(mi.model_base) {
            case "216a":
            case "216m":
                switch (mi.model_sub) {
                    case "d":
                        // With rb_3 selected, subtype d lists only the middle two entries, 2432
                        // and 2437. With any other row selected it lists all four.
                        if(!rb_3.isSelected()) cb_channels.addItem(freq_2427_907);
                        cb_channels.addItem(freq_2432_912);
                        cb_channels.addItem(freq_2437_917);
                        if(!rb_3.isSelected()) cb_channels.addItem(freq_2442_922);
                        break;
                    case "p-lp":
                    case "p":
                        cb_channels.addItem(freq_4960);
                        cb_channels.addItem(freq_4980);
                        break;
                    case "a-lp":
                    case "a":
                        cb_channels.addItem(freq_5745);
                        cb_channels.addItem(freq_5750);
                        cb_channels.addItem(freq_5755);
                        cb_channels.addItem(freq_5760);
                        cb_channels.addItem(freq_5765);
                        cb_channels.addItem(freq_5770);
                        cb_channels.addItem(freq_5775);
                        cb_channels.addItem(freq_5780);
                        cb_channels.addItem(freq_5785);
                        cb_channels.addItem(freq_5790);
                        cb_channels.addItem(freq_5795);
                        cb_channels.addItem(freq_5800);
                        cb_channels.addItem(freq_5805);
                        cb_channels.addItem(freq_5810);
                        cb_channels.addItem(freq_5815);
                        cb_channels.addItem(freq_5820);
                        cb_channels.addItem(freq_5825);
                        break;
                    case "n-lp":
                    case "n-mm":
                    case "n":
                        cb_channels.addItem(freq_2412);
                        cb_channels.addItem(freq_2417);
                        cb_channels.addItem(freq_2422);
                        cb_channels.addItem(freq_2427);
                        cb_channels.addItem(freq_2432);
                        cb_channels.addItem(freq_2437);
                        cb_channels.addItem(freq_2442);
                        cb_channels.addItem(freq_2447);
                        cb_channels.addItem(freq_2452);
                        cb_channels.addItem(freq_2457);
                        cb_channels.addItem(freq_2462);
                        break;
                }
        }
    }
    
    /**
     * Builds the components, then swaps in a length-limited document for txt_ssid and binds the
     * four rows into ui. Row labels keep their TBD text until set_global_settings runs.
     */
    public eGlobalEditorDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        estUtils.showOnScreenOfMouse(this,true);
        
        // limit the SSID to 32 characters
        txt_ssid.setDocument(new PlainDocument() {
            // Every insertion passes through here, whether typed, pasted or set with setText, so
            // the SSID handed to set_global_settings is cut to 32 characters as well. Length
            // counts Java chars, not bytes.
            @Override
            public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {
                if (str == null)
                    return;
                // Once the field already holds 32 characters, any further insertion is dropped
                // entirely.
                if ((getLength() >= 32)) return;
                // An insertion that is too long is cut to what still fits. With 30 characters
                // present and "abcde" pasted, insert is 2, so only "ab" goes in at offset offs.
                if ((getLength() + str.length()) > 32) {
                    int insert=32 - getLength();
                    if(str.length() < insert) insert= str.length();
                    str = str.substring(0, insert);
                }
                super.insertString(offs, str, attributes);
            }
        });
        
        // pos walks the four rows. The order must match bandwidth_1 to bandwidth_4, because
        // set_global_settings hides trailing rows by position.
        int pos=0;
        ui[pos] = new ui_info(); ui[pos].rb=rb_1; ui[pos].bandwidth=lbl_bandwidth_1; ui[pos].rates=lbl_rates_1; ui[pos].compatible=lbl_compat_1; ui[pos].description=lbl_description_1; pos++;
        ui[pos] = new ui_info(); ui[pos].rb=rb_2; ui[pos].bandwidth=lbl_bandwidth_2; ui[pos].rates=lbl_rates_2; ui[pos].compatible=lbl_compat_2; ui[pos].description=lbl_description_2; pos++;
        ui[pos] = new ui_info(); ui[pos].rb=rb_3; ui[pos].bandwidth=lbl_bandwidth_3; ui[pos].rates=lbl_rates_3; ui[pos].compatible=lbl_compat_3; ui[pos].description=lbl_description_3; pos++;
        ui[pos] = new ui_info(); ui[pos].rb=rb_4; ui[pos].bandwidth=lbl_bandwidth_4; ui[pos].rates=lbl_rates_4; ui[pos].compatible=lbl_compat_4; ui[pos].description=lbl_description_4;
    }
    
    /**
     * True when OK stored any value that differs from what set_global_settings received. Before
     * any OK the commit values equal the inputs, so it returns false. set_global_settings must
     * have run first, because these fields start null.
     */
    public boolean isChanged() {
        return !ssid.equals(ssid_commit) || !frequency.equals(frequency_commit) || !bandwidth.equals(bandwidth_commit);
    }

    /**
     * Resets the commit values, fills the rows, and selects the starting radio and channel. Step
     * order matters: rows are filled first, and row visibility and the layout shift depend on the
     * resulting pos. The radio is selected before add_channels, because subtype d tests rb_3. The
     * frequency is matched only after the combo has been filled.
     */
    public void set_global_settings(String model,String ssid,String frequency,String bandwidth) {
        // model_base and model_sub from this lookup also key the init-config lookup on the next
        // line.
        mi = estModelInfo.get_model_info(model);
        ii = estInitConfigInfo.get_init_config_info(mi.model_base,mi.model_sub);
        
        this.ssid = ssid;
        this.frequency = frequency;
        this.bandwidth = bandwidth;
        
        // Because the commit values start as the inputs, the getters return the incoming values
        // unchanged if the user cancels.
        ssid_commit = ssid;
        frequency_commit = frequency;
        bandwidth_commit = bandwidth;
        
        String desc_5mhz_1 = "<html>Lowest bandwidth for enhanced transmission reliability in high interference environments.<br><b>No WiFi Access</b></html>";
        String desc_5mhz_2 = "<html>Narrow bandwidth for enhanced transmission reliability in high interference environments.</html>";
        // Each rate template has a fixed lower bound and takes the computed top rate through %.1f.
        String rates_5mhz_1 = "0.25 to %.1f Mbps";
        String rates_5mhz_2 = "1.5 to %.1f Mbps";
        String desc_10mhz_1 = "<html>Midrange bandwidth for higher speed but lower interference environments.<br><b>No WiFi Access</b></html>";
        String desc_10mhz_2 = "<html>Midrange bandwidth for higher speed but lower interference environments.</html>";
        String rates_10mhz_1 = "0.5 to %.1f Mbps";
        String rates_10mhz_2 = "3 to %.1f Mbps";
        String desc_20mhz_1 = "<html><b>Recommended for most applications.</b><br>Balanced bandwidth and high date rate requirements. Supports all WiFi client and security configurations.</html>";
        String desc_20mhz_2 = "<html>This is the only option for this network type</html>";
        String desc_20mhz_3 = "<html>Wide bandwidth for maximum data rates in low interference environments.</html>";
        String rates_20mhz_1 = "1 to %.1f Mbps";
        String rates_20mhz_2 = "6 to %.1f Mbps";
        String desc_40mhz_1 = "<html>Wide bandwidth for maximum data rates. Limited outdoor use.<br><b>Only supports WPA2 (802.11i) PSK/Enterprise security.</b></html>";
        String rates_40mhz_1 = "1 to %.1f Mbps";
        String rates_40mhz_2 = "6 to %.1f Mbps";
        String compat_proprietary = "Proprietary";
        String compat_1 = "802.11bgn";
        String compat_2 = "802.11an";
        String na = "N/A";
        
        // All four top rates stay 0 if no has_mcs_* flag is set. A template then reads, for
        // example, "1 to 0 Mbps" once the .0 is stripped.
        double last_rate_5mhz = 0;
        double last_rate_10mhz = 0;
        double last_rate_20mhz = 0;
        double last_rate_40mhz = 0;
        
        // Only the first true flag in this chain, checked from has_mcs_15 down to has_mcs_0, sets
        // the 20 and 40 MHz top rates; the flags after it are ignored.
        if(ii.has_mcs_15) { last_rate_20mhz = 144.4; last_rate_40mhz = 300; }
        else
        if(ii.has_mcs_14) { last_rate_20mhz = 130.3; last_rate_40mhz = 270; }
        else
        if(ii.has_mcs_13) { last_rate_20mhz = 115.6; last_rate_40mhz = 240; }
        else
        if(ii.has_mcs_12) { last_rate_20mhz = 86.7; last_rate_40mhz = 180; }
        else
        if(ii.has_mcs_11) { last_rate_20mhz = 57.8; last_rate_40mhz = 120; }
        else
        if(ii.has_mcs_10) { last_rate_20mhz = 43.3; last_rate_40mhz = 90; }
        else
        if(ii.has_mcs_9) { last_rate_20mhz = 28.9; last_rate_40mhz = 60; }
        else
        if(ii.has_mcs_8) { last_rate_20mhz = 14.4; last_rate_40mhz = 30; }
        else
        if(ii.has_mcs_7) { last_rate_20mhz = 72.2; last_rate_40mhz = 150; }
        else
        if(ii.has_mcs_6) { last_rate_20mhz = 65.0; last_rate_40mhz = 135; }
        else
        if(ii.has_mcs_5) { last_rate_20mhz = 57.8; last_rate_40mhz = 120; }
        else
        if(ii.has_mcs_4) { last_rate_20mhz = 43.3; last_rate_40mhz = 90; }
        else
        if(ii.has_mcs_3) { last_rate_20mhz = 28.9; last_rate_40mhz = 60; }
        else
        if(ii.has_mcs_2) { last_rate_20mhz = 21.7; last_rate_40mhz = 45; }
        else
        if(ii.has_mcs_1) { last_rate_20mhz = 14.1; last_rate_40mhz = 30; }
        else
        if(ii.has_mcs_0) { last_rate_20mhz = 7.2; last_rate_40mhz = 15; }

        // The narrow widths scale the 20 MHz figure. With has_mcs_15 set, 144.4 gives 36.1 for 5
        // MHz and 72.2 for 10 MHz.
        last_rate_5mhz = last_rate_20mhz / 4;
        last_rate_10mhz = last_rate_20mhz / 2;
        
        // pos counts filled rows. Each supported width takes the next free row, so rows are packed
        // from the top in the order 5, 10, 20, 40. Example: with only widths 10 and 20 supported,
        // they land in rows 0 and 1 and pos ends at 2.
        int pos=0;
        // bw is set before the subtype switch, so even a row that shows N/A keeps a real bandwidth
        // value and stays selectable.
        if(ii.has_chan_width_5) {
            ui[pos].bw = "5";
            ui[pos].bandwidth.setText("5 MHz");
            switch(mi.model_sub) {
                case "d":
                    ui[pos].compatible.setText(compat_proprietary);
                    // replace(".0 ", " ") strips only a whole-number tail that is followed by a
                    // space, so the fixed lower bound is left as written. For example, 300 formats
                    // as "300.0 Mbps" and becomes "300 Mbps", while 36.1 is left untouched.
                    ui[pos].rates.setText(String.format(rates_5mhz_1,last_rate_5mhz).replace(".0 ", " "));
                    ui[pos].description.setText(desc_5mhz_2);
                    pos++;
                    // pos has already been advanced, so pos-1 is the row just filled.
                    ui[pos-1].rb.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            // The selection is read before add_channels clears the combo and is
                            // put back afterwards. If the saved entry is no longer listed, such as
                            // freq_2427_907 once rb_3 is chosen, the uneditable combo keeps the
                            // first entry that add_channels added.
                            StringFreq sf = (StringFreq)cb_channels.getSelectedItem();
                            add_channels();
                            cb_channels.setSelectedItem(sf);
                        }
                    });
                    break;
                case "p":
                case "p-lp":
                    // p and p-lp show N/A in every cell of this row, but the row is still counted
                    // and shown.
                    ui[pos].bandwidth.setText(na);
                    ui[pos].compatible.setText(na);
                    ui[pos].rates.setText(na);
                    ui[pos].description.setText(na);
                    pos++;
                    break;
                case "a":
                case "a-lp":
                    ui[pos].compatible.setText(compat_proprietary);
                    ui[pos].rates.setText(String.format(rates_5mhz_2,last_rate_5mhz).replace(".0 ", " "));
                    ui[pos].description.setText(desc_5mhz_1);
                    pos++;
                    break;
                case "n":
                case "n-lp":
                case "n-mm":
                    ui[pos].compatible.setText(compat_proprietary);
                    ui[pos].rates.setText(String.format(rates_5mhz_1,last_rate_5mhz).replace(".0 ", " "));
                    ui[pos].description.setText(desc_5mhz_1);
                    pos++;
                    break;
                // An unknown subtype still takes a row; its rate, compatibility and description
                // labels keep the TBD text from initComponents.
                default:
                    pos++;
                    break;
            }
        }
        if(ii.has_chan_width_10) {
            ui[pos].bw = "10";
            ui[pos].bandwidth.setText("10 MHz");
            // Every listed subtype's branch overwrites this value, so only an unknown subtype
            // keeps it.
            ui[pos].compatible.setText(compat_proprietary);
            switch(mi.model_sub) {
                case "d":
                    ui[pos].compatible.setText(compat_proprietary);
                    ui[pos].rates.setText(String.format(rates_10mhz_1,last_rate_10mhz).replace(".0 ", " "));
                    ui[pos].description.setText(desc_10mhz_2);
                    pos++;
                    // Same selection-preserving rebuild as on the 5 MHz row; only the row it is
                    // attached to differs.
                    ui[pos-1].rb.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            StringFreq sf = (StringFreq)cb_channels.getSelectedItem();
                            add_channels();
                            cb_channels.setSelectedItem(sf);
                        }
                    });
                    break;
                case "p":
                case "p-lp":
                    ui[pos].bandwidth.setText(na);
                    ui[pos].compatible.setText(na);
                    ui[pos].rates.setText(na);
                    ui[pos].description.setText(na);
                    pos++;
                    break;
                case "a":
                case "a-lp":
                    ui[pos].compatible.setText(compat_proprietary);
                    ui[pos].rates.setText(String.format(rates_10mhz_2,last_rate_10mhz).replace(".0 ", " "));
                    ui[pos].description.setText(desc_10mhz_1);
                    pos++;
                    break;
                case "n":
                case "n-lp":
                case "n-mm":
                    ui[pos].compatible.setText(compat_proprietary);
                    ui[pos].rates.setText(String.format(rates_10mhz_1,last_rate_10mhz).replace(".0 ", " "));
                    ui[pos].description.setText(desc_10mhz_1);
                    pos++;
                    break;
                default:
                    pos++;
                    break;
            }
        }
        // This is the only width whose p and p-lp branch shows real values, using desc_20mhz_2.
        if(ii.has_chan_width_20)
        {
            ui[pos].bw = "20";
            ui[pos].bandwidth.setText("20 MHz");
            switch(mi.model_sub) {
                case "d":
                    ui[pos].compatible.setText(compat_proprietary);
                    ui[pos].rates.setText(String.format(rates_20mhz_1,last_rate_20mhz).replace(".0 ", " "));
                    ui[pos].description.setText(desc_20mhz_3);
                    pos++;
                    ui[pos-1].rb.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            StringFreq sf = (StringFreq)cb_channels.getSelectedItem();
                            add_channels();
                            cb_channels.setSelectedItem(sf);
                        }
                    });
                    break;
                case "p":
                case "p-lp":
                    ui[pos].compatible.setText(compat_proprietary);
                    ui[pos].rates.setText(String.format(rates_20mhz_1,last_rate_20mhz).replace(".0 ", " "));
                    ui[pos].description.setText(desc_20mhz_2);
                    pos++;
                    break;
                case "a":
                case "a-lp":
                    ui[pos].compatible.setText(compat_2);
                    ui[pos].rates.setText(String.format(rates_20mhz_2,last_rate_20mhz).replace(".0 ", " "));
                    ui[pos].description.setText(desc_20mhz_1);
                    pos++;
                    break;
                case "n":
                case "n-lp":
                case "n-mm":
                    ui[pos].compatible.setText(compat_1);
                    ui[pos].rates.setText(String.format(rates_20mhz_1,last_rate_20mhz).replace(".0 ", " "));
                    ui[pos].description.setText(desc_20mhz_1);
                    pos++;
                    break;
                default:
                    pos++;
                    break;
            }
        }
        // For subtype d this row shows N/A in every cell, yet it keeps bw "40" and still gets the
        // rebuild listener.
        if(ii.has_chan_width_40) {
            ui[pos].bw = "40";
            ui[pos].bandwidth.setText("40 MHz");
            switch(mi.model_sub) {
                case "d":
                    ui[pos].bandwidth.setText(na);
                    ui[pos].compatible.setText(na);
                    ui[pos].rates.setText(na);
                    ui[pos].description.setText(na);
                    pos++;
                    ui[pos-1].rb.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            StringFreq sf = (StringFreq)cb_channels.getSelectedItem();
                            add_channels();
                            cb_channels.setSelectedItem(sf);
                        }
                    });
                    break;
                case "p":
                case "p-lp":
                    ui[pos].bandwidth.setText(na);
                    ui[pos].compatible.setText(na);
                    ui[pos].rates.setText(na);
                    ui[pos].description.setText(na);
                    pos++;
                    break;
                case "a":
                case "a-lp":
                    ui[pos].compatible.setText(compat_2);
                    ui[pos].rates.setText(String.format(rates_40mhz_2,last_rate_40mhz).replace(".0 ", " "));
                    ui[pos].description.setText(desc_40mhz_1);
                    pos++;
                    break;
                case "n":
                case "n-lp":
                case "n-mm":
                    ui[pos].compatible.setText(compat_1);
                    ui[pos].rates.setText(String.format(rates_40mhz_1,last_rate_40mhz).replace(".0 ", " "));
                    ui[pos].description.setText(desc_40mhz_1);
                    pos++;
                    break;
                default:
                    pos++;
                    break;
            }
        }

        // A row is visible only if pos reached its position, which is why rows must be filled from
        // the top.
        bandwidth_1.setVisible(pos>=1);
        bandwidth_2.setVisible(pos>=2);
        bandwidth_3.setVisible(pos>=3);
        bandwidth_4.setVisible(pos>=4);
        
        // move the channel and button panels up over the hidden bandwidth rows
        int shift = (ui.length-pos) * bandwidth_1.getHeight();
        // shift is the total height of the hidden rows. Each row is 60 px tall, so with pos 3 the
        // channel and button panels move up 60 px and the dialog loses 60 px. getHeight already
        // has a value here because setBounds set it, even though the dialog has not been shown
        // yet.
        Rectangle r = pnl_channels.getBounds(); 
        r.y -= shift;
        pnl_channels.setBounds(r);
        r = pnl_buttons.getBounds(); 
        r.y -= shift;
        pnl_buttons.setBounds(r);
        
        // Resizing is enabled only around this setSize and switched off again, which restores the
        // state initComponents left.
        setResizable(true);
        Dimension d = getSize(); 
        d.height -= shift;
        this.setSize(d);
        setResizable(false);
        
        
        // This text goes through the 32-character document, so a longer SSID is truncated here.
        txt_ssid.setText(ssid);
        // Rows never filled have bw null and are skipped. If no row matches, the radio preselected
        // in initComponents stays selected.
        for(ui_info ui1 : ui) {
            if(ui1.bw != null && ui1.bw.equals(bandwidth)) {
                ui1.rb.setSelected(true);
                break;
            }
        }
        // Runs after the radio selection, so the subtype d check in add_channels sees the final
        // rb_3 state.
        add_channels();
        // Matches on the frequency string. With no match, the first entry added stays selected; an
        // empty combo leaves nothing selected.
        for(int i=0;i<cb_channels.getItemCount();i++) {
            StringFreq sf = cb_channels.getItemAt(i);
            if(sf.frequency.equals(frequency)) {
                cb_channels.setSelectedItem(sf);
                break;
            }
        }
    }
    
    @Override
    public void setVisible(boolean b) {
        // On platforms other than Windows, this queues a one-pixel height change on the event
        // thread and undoes it at once, allowing resizing only for that moment. The dialog ends at
        // its original size. The task is queued on every call, whether showing or hiding.
        if(!estUtils.isWindows()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setResizable(true);
                    Dimension d1 = getSize();
                    Dimension d2 = getSize(); d2.height--; setSize(d2);
                    setSize(d1);
                    setResizable(false);
                }
            });
        }
        // For a modal dialog this call returns only after the dialog is hidden; the event loop
        // processes the queued resize while the dialog is up.
        super.setVisible(b);
    }
    /**
     * Each getter returns the committed value: the input until OK is pressed, then what OK stored.
     */
    public String get_ssid() { return ssid_commit; }
    public String get_bandwidth() { return bandwidth_commit; }
    public String get_frequency() { return frequency_commit; }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        pnl_ssid = new javax.swing.JPanel();
        lbl_ssid = new javax.swing.JLabel();
        txt_ssid = new javax.swing.JTextField();
        pnl_titles = new javax.swing.JPanel();
        jLabel19 = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        bandwidth_1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        rb_1 = new javax.swing.JRadioButton();
        lbl_bandwidth_1 = new javax.swing.JLabel();
        lbl_rates_1 = new javax.swing.JLabel();
        lbl_compat_1 = new javax.swing.JLabel();
        lbl_description_1 = new javax.swing.JLabel();
        bandwidth_2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        rb_2 = new javax.swing.JRadioButton();
        lbl_bandwidth_2 = new javax.swing.JLabel();
        lbl_rates_2 = new javax.swing.JLabel();
        lbl_compat_2 = new javax.swing.JLabel();
        lbl_description_2 = new javax.swing.JLabel();
        bandwidth_3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        rb_3 = new javax.swing.JRadioButton();
        lbl_bandwidth_3 = new javax.swing.JLabel();
        lbl_rates_3 = new javax.swing.JLabel();
        lbl_compat_3 = new javax.swing.JLabel();
        lbl_description_3 = new javax.swing.JLabel();
        bandwidth_4 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        rb_4 = new javax.swing.JRadioButton();
        lbl_bandwidth_4 = new javax.swing.JLabel();
        lbl_rates_4 = new javax.swing.JLabel();
        lbl_compat_4 = new javax.swing.JLabel();
        lbl_description_4 = new javax.swing.JLabel();
        pnl_channels = new javax.swing.JPanel();
        jLabel22 = new javax.swing.JLabel();
        cb_channels = new javax.swing.JComboBox<>();
        pnl_buttons = new javax.swing.JPanel();
        elf_btn_close = new javax.swing.JButton();
        elf_btn_ok = new javax.swing.JButton();

        // Closing the window disposes the dialog, while Cancel and OK only hide it. In both cases
        // the fields stay readable through the getters.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Global Network Settings");
        setResizable(false);
        setSize(new java.awt.Dimension(788, 510));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // Null layout: every component sits at the fixed bounds set below. That is what lets
        // set_global_settings move panels just by changing their y.
        getContentPane().setLayout(null);

        pnl_ssid.setLayout(null);

        lbl_ssid.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_ssid.setText("SSID:");
        pnl_ssid.add(lbl_ssid);
        lbl_ssid.setBounds(0, 0, 50, 25);
        pnl_ssid.add(txt_ssid);
        txt_ssid.setBounds(50, 0, 315, 25);

        getContentPane().add(pnl_ssid);
        pnl_ssid.setBounds(10, 10, 370, 30);

        pnl_titles.setLayout(null);

        jLabel19.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel19.setText("<html>Channel<br>Bandwidth</html>");
        jLabel19.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnl_titles.add(jLabel19);
        jLabel19.setBounds(0, 0, 90, 40);

        jLabel21.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel21.setText("<html>Data Rate<html>");
        jLabel21.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnl_titles.add(jLabel21);
        jLabel21.setBounds(90, 0, 130, 40);

        jLabel20.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel20.setText("<html>WiFi / 802.11<br>Compatibility</html>");
        jLabel20.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnl_titles.add(jLabel20);
        jLabel20.setBounds(220, 0, 100, 40);

        jLabel18.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel18.setText("<html>Recommended Use</html>");
        jLabel18.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnl_titles.add(jLabel18);
        jLabel18.setBounds(320, 0, 450, 40);

        getContentPane().add(pnl_titles);
        pnl_titles.setBounds(10, 45, 775, 40);

        bandwidth_1.setLayout(null);

        jPanel4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel4.setLayout(null);

        buttonGroup1.add(rb_1);
        jPanel4.add(rb_1);
        rb_1.setBounds(5, 5, 20, 50);

        lbl_bandwidth_1.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_bandwidth_1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lbl_bandwidth_1.setText("TBD");
        jPanel4.add(lbl_bandwidth_1);
        lbl_bandwidth_1.setBounds(25, 0, 55, 60);

        bandwidth_1.add(jPanel4);
        jPanel4.setBounds(0, 0, 90, 60);

        lbl_rates_1.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_rates_1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_rates_1.setText("TBD");
        lbl_rates_1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        bandwidth_1.add(lbl_rates_1);
        lbl_rates_1.setBounds(90, 0, 130, 60);

        lbl_compat_1.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_compat_1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_compat_1.setText("TBD");
        lbl_compat_1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        bandwidth_1.add(lbl_compat_1);
        lbl_compat_1.setBounds(220, 0, 100, 60);

        lbl_description_1.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_description_1.setText("TBD");
        lbl_description_1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        bandwidth_1.add(lbl_description_1);
        lbl_description_1.setBounds(320, 0, 450, 60);

        getContentPane().add(bandwidth_1);
        bandwidth_1.setBounds(10, 85, 775, 60);

        bandwidth_2.setLayout(null);

        jPanel3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel3.setLayout(null);

        buttonGroup1.add(rb_2);
        jPanel3.add(rb_2);
        rb_2.setBounds(5, 5, 20, 50);

        lbl_bandwidth_2.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_bandwidth_2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lbl_bandwidth_2.setText("TBD");
        jPanel3.add(lbl_bandwidth_2);
        lbl_bandwidth_2.setBounds(25, 0, 55, 60);

        bandwidth_2.add(jPanel3);
        jPanel3.setBounds(0, 0, 90, 60);

        lbl_rates_2.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_rates_2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_rates_2.setText("TBD");
        lbl_rates_2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        bandwidth_2.add(lbl_rates_2);
        lbl_rates_2.setBounds(90, 0, 130, 60);

        lbl_compat_2.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_compat_2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_compat_2.setText("TBD");
        lbl_compat_2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        bandwidth_2.add(lbl_compat_2);
        lbl_compat_2.setBounds(220, 0, 100, 60);

        lbl_description_2.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_description_2.setText("TBD");
        lbl_description_2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        bandwidth_2.add(lbl_description_2);
        lbl_description_2.setBounds(320, 0, 450, 60);

        getContentPane().add(bandwidth_2);
        bandwidth_2.setBounds(10, 145, 775, 60);

        bandwidth_3.setLayout(null);

        jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel2.setLayout(null);

        buttonGroup1.add(rb_3);
        // This preselection is also what add_channels sees for subtype d until set_global_settings
        // chooses a row.
        rb_3.setSelected(true);
        jPanel2.add(rb_3);
        rb_3.setBounds(5, 5, 20, 50);

        lbl_bandwidth_3.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_bandwidth_3.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lbl_bandwidth_3.setText("TBD");
        jPanel2.add(lbl_bandwidth_3);
        lbl_bandwidth_3.setBounds(25, 0, 55, 60);

        bandwidth_3.add(jPanel2);
        jPanel2.setBounds(0, 0, 90, 60);

        lbl_rates_3.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_rates_3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_rates_3.setText("TBD");
        lbl_rates_3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        bandwidth_3.add(lbl_rates_3);
        lbl_rates_3.setBounds(90, 0, 130, 60);

        lbl_compat_3.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_compat_3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_compat_3.setText("TBD");
        lbl_compat_3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        bandwidth_3.add(lbl_compat_3);
        lbl_compat_3.setBounds(220, 0, 100, 60);

        lbl_description_3.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_description_3.setText("TBD");
        lbl_description_3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        bandwidth_3.add(lbl_description_3);
        lbl_description_3.setBounds(320, 0, 450, 60);

        getContentPane().add(bandwidth_3);
        bandwidth_3.setBounds(10, 205, 775, 60);

        bandwidth_4.setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel1.setLayout(null);

        buttonGroup1.add(rb_4);
        jPanel1.add(rb_4);
        rb_4.setBounds(5, 5, 20, 50);

        lbl_bandwidth_4.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_bandwidth_4.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lbl_bandwidth_4.setText("TBD");
        jPanel1.add(lbl_bandwidth_4);
        lbl_bandwidth_4.setBounds(25, 0, 55, 60);

        bandwidth_4.add(jPanel1);
        jPanel1.setBounds(0, 0, 90, 60);

        lbl_rates_4.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_rates_4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_rates_4.setText("TBD");
        lbl_rates_4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        bandwidth_4.add(lbl_rates_4);
        lbl_rates_4.setBounds(90, 0, 130, 60);

        lbl_compat_4.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_compat_4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_compat_4.setText("TBD");
        lbl_compat_4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        bandwidth_4.add(lbl_compat_4);
        lbl_compat_4.setBounds(220, 0, 100, 60);

        lbl_description_4.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lbl_description_4.setText("TBD");
        lbl_description_4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        bandwidth_4.add(lbl_description_4);
        lbl_description_4.setBounds(320, 0, 450, 60);

        getContentPane().add(bandwidth_4);
        bandwidth_4.setBounds(10, 265, 775, 60);

        pnl_channels.setLayout(null);

        jLabel22.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jLabel22.setText("Channel:");
        pnl_channels.add(jLabel22);
        jLabel22.setBounds(0, 0, 100, 25);

        // The next line casts the renderer to JLabel to centre each entry, relying on the default
        // combo renderer being a JLabel.
        cb_channels.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        ((javax.swing.JLabel)cb_channels.getRenderer()).setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        pnl_channels.add(cb_channels);
        cb_channels.setBounds(0, 20, 160, 26);

        getContentPane().add(pnl_channels);
        // y 340 sits below the last row, which ends at 265 + 60. set_global_settings moves this
        // panel up when rows are hidden.
        pnl_channels.setBounds(10, 340, 160, 50);

        pnl_buttons.setLayout(null);

        elf_btn_close.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        elf_btn_close.setText("Cancel");
        elf_btn_close.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                elf_btn_closeActionPerformed(evt);
            }
        });
        pnl_buttons.add(elf_btn_close);
        elf_btn_close.setBounds(0, 0, 90, 30);

        elf_btn_ok.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        elf_btn_ok.setText("OK");
        elf_btn_ok.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                elf_btn_okActionPerformed(evt);
            }
        });
        pnl_buttons.add(elf_btn_ok);
        elf_btn_ok.setBounds(110, 0, 90, 30);

        getContentPane().add(pnl_buttons);
        // Like the channel panel, this panel is moved up by shift when rows are hidden.
        pnl_buttons.setBounds(560, 400, 200, 30);

        // This final size replaces the 788 x 510 set earlier and is the height that
        // set_global_settings shrinks from.
        setSize(new java.awt.Dimension(798, 464));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Cancel only hides the dialog; the commit fields keep whatever values they had before.
	 */
	private void elf_btn_closeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_elf_btn_closeActionPerformed
            canceled=true;
            setVisible(false);
	}//GEN-LAST:event_elf_btn_closeActionPerformed

	private void elf_btn_okActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_elf_btn_okActionPerformed
            // The frequency comes from the combo's selected entry. StringFreq.frequency is stored
            // rather than the shown text, so a d entry shown as 907 is stored as 2427.
            StringFreq sf = (StringFreq)cb_channels.getSelectedItem();
            ssid_commit = txt_ssid.getText();
            frequency_commit = sf.frequency;
            // bandwidth_commit takes the bw of the selected row; the button group allows at most
            // one selected radio.
            for(ui_info ui1 : ui) {
                if(ui1.rb.isSelected()) { bandwidth_commit = ui1.bw; break; }
            }
            // canceled is cleared before hiding, so the caller sees the result as soon as
            // setVisible returns.
            canceled=false;
            setVisible(false);
	}//GEN-LAST:event_elf_btn_okActionPerformed

    /**
     * Runs on the window close control, before DISPOSE_ON_CLOSE disposes the dialog, and marks the
     * edit as canceled.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        canceled=true;
    }//GEN-LAST:event_formWindowClosing
    
    //GEN-BEGIN:variables
    private javax.swing.JPanel bandwidth_1;
    private javax.swing.JPanel bandwidth_2;
    private javax.swing.JPanel bandwidth_3;
    private javax.swing.JPanel bandwidth_4;
    /**
     * Makes the four row radios mutually exclusive.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Typed to StringFreq, so getItemAt in set_global_settings needs no cast.
     */
    private javax.swing.JComboBox<StringFreq> cb_channels;
    private javax.swing.JButton elf_btn_close;
    private javax.swing.JButton elf_btn_ok;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JLabel lbl_bandwidth_1;
    private javax.swing.JLabel lbl_bandwidth_2;
    private javax.swing.JLabel lbl_bandwidth_3;
    private javax.swing.JLabel lbl_bandwidth_4;
    private javax.swing.JLabel lbl_compat_1;
    private javax.swing.JLabel lbl_compat_2;
    private javax.swing.JLabel lbl_compat_3;
    private javax.swing.JLabel lbl_compat_4;
    private javax.swing.JLabel lbl_description_1;
    private javax.swing.JLabel lbl_description_2;
    private javax.swing.JLabel lbl_description_3;
    private javax.swing.JLabel lbl_description_4;
    private javax.swing.JLabel lbl_rates_1;
    private javax.swing.JLabel lbl_rates_2;
    private javax.swing.JLabel lbl_rates_3;
    private javax.swing.JLabel lbl_rates_4;
    private javax.swing.JLabel lbl_ssid;
    private javax.swing.JPanel pnl_buttons;
    private javax.swing.JPanel pnl_channels;
    private javax.swing.JPanel pnl_ssid;
    private javax.swing.JPanel pnl_titles;
    /**
     * These are reached by row position through ui, and add_channels also reads rb_3 directly.
     */
    private javax.swing.JRadioButton rb_1;
    private javax.swing.JRadioButton rb_2;
    private javax.swing.JRadioButton rb_3;
    private javax.swing.JRadioButton rb_4;
    private javax.swing.JTextField txt_ssid;
    //GEN-END:variables
}
