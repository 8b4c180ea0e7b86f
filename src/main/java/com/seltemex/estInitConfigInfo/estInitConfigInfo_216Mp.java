/*
 * Preset that overwrites inherited configuration fields with fixed string and boolean values when
 * constructed; it has no behaviour beyond its constructor. Compared with
 * estInitConfigInfo_216Mp_lp it sets atten_power 180 instead of 0, ath_max_power 0 instead of 40,
 * antenna offsets 8 and 7 instead of 0, both antennas locked, tr_switch_gpio 10 instead of 7, and
 * MCS 8–15 off.
 */
package com.seltemex.estInitConfigInfo;

public class estInitConfigInfo_216Mp extends estInitConfigInfo
{
    public estInitConfigInfo_216Mp() {
        // The base constructor runs first, so every assignment below replaces whatever value it
        // gave the same field.
        super();

        this.downgradeable = "201809071427";
        this.atten_power = "180";
        this.atten_mode = "49";
        this.wlan_card = "AIRETOS 4.9GHz";
        this.ath_max_power = "0";
        this.active_chain = "0";
        // Offsets differ per antenna (8 versus 7), and both locks are set with ant0_val "1" and
        // ant1_val "0".
        this.ant0_offset = "8";
        this.ant1_offset = "7";
        this.ant0_locked = true;
        this.ant1_locked = true;
        this.ant0_val = "1";
        this.ant1_val = "0";
        this.tr_switch_gpio = "10";

        // Only the 20 channel width flag is enabled; 5, 10 and 40 are off.
        this.has_chan_width_5 = false;
        this.has_chan_width_10 = false;
        this.has_chan_width_20 = true;
        this.has_chan_width_40 = false;

        // MCS 0–7 are enabled and 8–15 disabled; the has_mcs_def flags below repeat this exact
        // pattern.
        this.has_mcs_0 = true;
        this.has_mcs_1 = true;
        this.has_mcs_2 = true;
        this.has_mcs_3 = true;
        this.has_mcs_4 = true;
        this.has_mcs_5 = true;
        this.has_mcs_6 = true;
        this.has_mcs_7 = true;
        this.has_mcs_8 = false;
        this.has_mcs_9 = false;
        this.has_mcs_10 = false;
        this.has_mcs_11 = false;
        this.has_mcs_12 = false;
        this.has_mcs_13 = false;
        this.has_mcs_14 = false;
        this.has_mcs_15 = false;

        this.has_mcs_def_0 = true;
        this.has_mcs_def_1 = true;
        this.has_mcs_def_2 = true;
        this.has_mcs_def_3 = true;
        this.has_mcs_def_4 = true;
        this.has_mcs_def_5 = true;
        this.has_mcs_def_6 = true;
        this.has_mcs_def_7 = true;
        this.has_mcs_def_8 = false;
        this.has_mcs_def_9 = false;
        this.has_mcs_def_10 = false;
        this.has_mcs_def_11 = false;
        this.has_mcs_def_12 = false;
        this.has_mcs_def_13 = false;
        this.has_mcs_def_14 = false;
        this.has_mcs_def_15 = false;

        // Legacy 10, 20, 55 and 110 are off and 60 through 540 on, the same split in both the
        // has_legacy and has_legacy_def groups.
        this.has_legacy_10 = false;
        this.has_legacy_20 = false;
        this.has_legacy_55 = false;
        this.has_legacy_110 = false;
        this.has_legacy_60 = true;
        this.has_legacy_90 = true;
        this.has_legacy_120 = true;
        this.has_legacy_180 = true;
        this.has_legacy_240 = true;
        this.has_legacy_360 = true;
        this.has_legacy_480 = true;
        this.has_legacy_540 = true;

        this.has_legacy_def_10 = false;
        this.has_legacy_def_20 = false;
        this.has_legacy_def_55 = false;
        this.has_legacy_def_110 = false;
        this.has_legacy_def_60 = true;
        this.has_legacy_def_90 = true;
        this.has_legacy_def_120 = true;
        this.has_legacy_def_180 = true;
        this.has_legacy_def_240 = true;
        this.has_legacy_def_360 = true;
        this.has_legacy_def_480 = true;
        this.has_legacy_def_540 = true;
    }
}
