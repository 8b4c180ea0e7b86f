/*
 * Assigns a fixed starting configuration for a 5.8GHz-labelled variant, overwriting inherited
 * radio strings and capability flags after the base estInitConfigInfo constructor runs. It enables
 * all four channel widths but only MCS indexes 0 through 7. It also drops the four lowest legacy
 * rates.
 */
package com.seltemex.estInitConfigInfo;

public class estInitConfigInfo_216Ma extends estInitConfigInfo {

    public estInitConfigInfo_216Ma()
    {
		super();
		// -- initial values for fields
		downgradeable="201809071427";
		//-- radio settings
		atten_power ="0"		;
		atten_mode="58";
		wlan_card="AIRETOS 5.8GHz";
		ath_max_power="22";
		active_chain="0";
		ant0_offset="0";
		ant1_offset="0";
		// Both antennas are locked with ant0_val "1" and ant1_val "0", the same pairing used by
		// estInitConfigInfo_216Ap and estInitConfigInfo_216Mn.
		ant0_locked=true;
		ant1_locked=true;
		ant0_val="1";
		ant1_val="0";
		// As in the other locked-antenna variants alongside this one, the gpio is "10", while the
		// unlocked ones use "7".
		tr_switch_gpio="10";
		//-- wlan settings
		has_chan_width_5=true;
		has_chan_width_10=true;
		has_chan_width_20=true;
		has_chan_width_40=true;
		has_mcs_0=true;
		has_mcs_1=true;
		has_mcs_2=true;
		has_mcs_3=true;
		has_mcs_4=true;
		has_mcs_5=true;
		has_mcs_6=true;
		has_mcs_7=true;
		has_mcs_8=false;
		has_mcs_9=false;
		has_mcs_10=false;
		has_mcs_11=false;
		has_mcs_12=false;
		has_mcs_13=false;
		has_mcs_14=false;
		has_mcs_15=false;
		has_mcs_def_0=true;
		has_mcs_def_1=true;
		has_mcs_def_2=true;
		has_mcs_def_3=true;
		has_mcs_def_4=true;
		has_mcs_def_5=true;
		has_mcs_def_6=true;
		has_mcs_def_7=true;
		has_mcs_def_8=false;
		has_mcs_def_9=false;
		has_mcs_def_10=false;
		has_mcs_def_11=false;
		has_mcs_def_12=false;
		has_mcs_def_13=false;
		has_mcs_def_14=false;
		has_mcs_def_15=false;
		has_legacy_10=false;
		has_legacy_20=false;
		has_legacy_55=false;
		has_legacy_110=false;
		has_legacy_60=true;
		has_legacy_90=true;
		has_legacy_120=true;
		has_legacy_180=true;
		has_legacy_240=true;
		has_legacy_360=true;
		has_legacy_480=true;
		has_legacy_540=true;
		has_legacy_def_10=false;
		has_legacy_def_20=false;
		has_legacy_def_55=false;
		has_legacy_def_110=false;
		has_legacy_def_60=true;
		has_legacy_def_90=true;
		has_legacy_def_120=true;
		has_legacy_def_180=true;
		has_legacy_def_240=true;
		has_legacy_def_360=true;
		has_legacy_def_480=true;
		has_legacy_def_540=true;

    }
}
