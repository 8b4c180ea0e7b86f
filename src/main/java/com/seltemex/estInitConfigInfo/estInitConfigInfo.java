/*
 * Holds a flat set of per-model settings as public strings and flags, and picks a preset through a
 * two-level switch on model names. get_init_config_info lowercases both names, prints them, then
 * matches the base model and within it the sub model, returning a new instance of the matching
 * type. Each call builds a new object, so a caller can change its public fields without affecting
 * other callers. Any base or sub model that does not match yields null, so callers must check for
 * it.
 */
package com.seltemex.estInitConfigInfo;

public class  estInitConfigInfo
{
  /**
   * Nothing shown here sets these fields, so in a plain instance the strings are null and the
   * flags are false.
   */
  public String  downgradeable;
  public String  atten_power;
  public String  atten_mode;
  public String  wlan_card;
  public String  ath_max_power;
  public String  active_chain;
  public String  ant0_offset;
  public String  ant1_offset;
  public boolean ant0_locked;
  public boolean ant1_locked;
  public String  ant0_val;
  public String  ant1_val;
  public String  tr_switch_gpio;
  public boolean has_chan_width_5;
  public boolean has_chan_width_10;
  public boolean has_chan_width_20;
  public boolean has_chan_width_40;
  public boolean has_mcs_0;
  public boolean has_mcs_1;
  public boolean has_mcs_2;
  public boolean has_mcs_3;
  public boolean has_mcs_4;
  public boolean has_mcs_5;
  public boolean has_mcs_6;
  public boolean has_mcs_7;
  public boolean has_mcs_8;
  public boolean has_mcs_9;
  public boolean has_mcs_10;
  public boolean has_mcs_11;
  public boolean has_mcs_12;
  public boolean has_mcs_13;
  public boolean has_mcs_14;
  public boolean has_mcs_15;
  public boolean has_mcs_def_0;
  public boolean has_mcs_def_1;
  public boolean has_mcs_def_2;
  public boolean has_mcs_def_3;
  public boolean has_mcs_def_4;
  public boolean has_mcs_def_5;
  public boolean has_mcs_def_6;
  public boolean has_mcs_def_7;
  public boolean has_mcs_def_8;
  public boolean has_mcs_def_9;
  public boolean has_mcs_def_10;
  public boolean has_mcs_def_11;
  public boolean has_mcs_def_12;
  public boolean has_mcs_def_13;
  public boolean has_mcs_def_14;
  public boolean has_mcs_def_15;
  public boolean has_legacy_10;
  public boolean has_legacy_20;
  public boolean has_legacy_55;
  public boolean has_legacy_110;
  public boolean has_legacy_60;
  public boolean has_legacy_90;
  public boolean has_legacy_120;
  public boolean has_legacy_180;
  public boolean has_legacy_240;
  public boolean has_legacy_360;
  public boolean has_legacy_480;
  public boolean has_legacy_540;
  public boolean has_legacy_def_10;
  public boolean has_legacy_def_20;
  public boolean has_legacy_def_55;
  public boolean has_legacy_def_110;
  public boolean has_legacy_def_60;
  public boolean has_legacy_def_90;
  public boolean has_legacy_def_120;
  public boolean has_legacy_def_180;
  public boolean has_legacy_def_240;
  public boolean has_legacy_def_360;
  public boolean has_legacy_def_480;
  public boolean has_legacy_def_540;



  /**
   * Both arguments must be non-null, because toLowerCase is called on them at once and would throw
   * a NullPointerException.
   */
  public static estInitConfigInfo get_init_config_info(String base_model, String sub_model)
  {
    // Lowercasing makes the match case-insensitive, so "216A" with "N-LP" picks the same preset as
    // "216a" with "n-lp". The conversion uses the default locale.
    base_model = base_model.toLowerCase();
    sub_model = sub_model.toLowerCase();

    // This line goes to standard output on every call, including calls that end up returning null.
    System.out.println("base_model = " + base_model + " sub_model = " + sub_model);

    switch (base_model) {
      case "216a":
        switch (sub_model) {
          case "n": {
              return new estInitConfigInfo_216An();
            }
          case "a": {
              return new estInitConfigInfo_216Aa();
            }
          case "p": {
              return new estInitConfigInfo_216Ap();
            }
          case "d": {
              return new estInitConfigInfo_216Ad();
            }
          // Only 216a has an "n-mm" sub model; under 216m the same name falls to the default and
          // returns null.
          case "n-lp": {
              return new estInitConfigInfo_216An_lp();
            }
          case "n-mm": {
              return new estInitConfigInfo_216An_mm();
            }
          case "a-lp": {
              return new estInitConfigInfo_216Aa_lp();
            }
          case "p-lp": {
              return new estInitConfigInfo_216Ap_lp();
            }
          // An unknown sub model returns null here instead of reaching the outer switch.
          default:
            return null;
        }
      case "216m":
        switch (sub_model) {
          case "n": {
              return new estInitConfigInfo_216Mn();
            }
          case "a": {
              return new estInitConfigInfo_216Ma();
            }
          case "p": {
              return new estInitConfigInfo_216Mp();
            }
          case "d": {
              return new estInitConfigInfo_216Md();
            }
          case "n-lp": {
              return new estInitConfigInfo_216Mn_lp();
            }
          case "a-lp": {
              return new estInitConfigInfo_216Ma_lp();
            }
          case "p-lp": {
              return new estInitConfigInfo_216Mp_lp();
            }
          default: {
              return null;
            }
        }
      // An unknown base model leaves the switch and reaches the final return null.
      default:
        break;
    }
    return null;
  }
}
