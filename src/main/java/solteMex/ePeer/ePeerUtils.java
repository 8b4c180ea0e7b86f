package solteMex.ePeer;

public class ePeerUtils {

    /* bytes of a peer key for its key type, 0 when the type takes no key */
    private static int util_key_length(String keytype) {
        if (keytype == null) return 0;
        switch (keytype.toUpperCase()) {
            case "":
            case "NONE":
                return 0;
            case "WEP64":
            case "WEP40":
                return 5;
            case "WEP128":
            case "WEP104":
                return 13;
            default: // CCMP, TKIP
                return 16;
        }
    }

    /* a key is hex bytes (colon separated, as "11:22:..:ff") of its type's length */
    public static boolean util_is_key_valid(String keytype, String key) {
        int len = util_key_length(keytype);
        if (len == 0) return true;
        if (key == null) return false;
        return key.matches(String.format("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){%d}", len - 1));
    }
}
