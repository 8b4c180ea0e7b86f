package solteMex.ePeer;

import solteMex.eRadio.eRadioIcon;

import java.util.Map;

/* peer entries of a radio's config (<device>_repeater_peer_<row>_<name>), as maps of name to value */
public class ePeerConfig {

    /* true when setting cfg1 on ri1 would change nothing in cfg2 held by ri2;
       a null value in cfg1 is not written, so it is not compared */
    public static boolean configs_same(eRadioIcon ri1, Map<String, String> cfg1,
                                       eRadioIcon ri2, Map<String, String> cfg2,
                                       boolean ignore_case) {
        if (cfg1 == null || cfg2 == null) return cfg1 == cfg2;
        for (Map.Entry<String, String> e : cfg1.entrySet()) {
            String v1 = e.getValue();
            String v2 = cfg2.get(e.getKey());
            if (v1 == null) continue;
            if (v2 == null) return false;
            if (ignore_case ? !v1.equalsIgnoreCase(v2) : !v1.equals(v2)) return false;
        }
        return true;
    }
}
