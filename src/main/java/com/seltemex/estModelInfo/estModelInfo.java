/*
 * Turns a free-form device model string into a record of naming fields: internal name, base,
 * sub-model, compatible name, schema name, long and short display names, serial prefix and a
 * variant. _get_model_id lowercases the input and uses ordered prefix and substring tests to pick
 * one of the numbered model ids, or 0 when nothing matches. _get_model_info then fills a fresh
 * instance from that model's group of constants in a switch, or derives the fields from the raw
 * string for id 0. The variant is set last, from the final dash-separated part. No static state is
 * shared; each call builds and returns a new instance, and get_model_info and the String
 * constructor also record the original input in model_raw.
 */
package com.seltemex.estModelInfo;

/**
 * Both a holder of the model lookup tables and the result type of a lookup; all instance fields
 * are public and mutable, so a returned record can be changed by whoever holds it.
 */
public class estModelInfo {
    
    /**
     * Numeric model ids run from 1 to 27 with no two alike, and _get_model_info has one switch
     * case for each of them; 0 is not used by any model and is what _get_model_id returns when
     * nothing matches.
     */
    final static public int MODEL_195C              = 1;
    final static public int MODEL_195M              = 2;
    final static public int MODEL_195H              = 3;
    final static public int MODEL_RADIUS_VHF        = 4;
    final static public int MODEL_RADIUS_UHF        = 5;
    final static public int MODEL_195EG             = 6;
    final static public int MODEL_195EGLP           = 7;
    final static public int MODEL_195ED             = 8;
    final static public int MODEL_195EP             = 9;
    final static public int MODEL_195ES             = 10;
    final static public int MODEL_195EA             = 11;
    final static public int MODEL_216AN             = 12;
    final static public int MODEL_216AD             = 13;
    final static public int MODEL_216AP             = 14;
    final static public int MODEL_216AALP           = 15;
    final static public int MODEL_216MN             = 16;
    final static public int MODEL_216MD             = 17;
    final static public int MODEL_216MP             = 18;
    final static public int MODEL_216MALP           = 19;
    final static public int MODEL_EDGE900           = 20;
    final static public int MODEL_210C              = 21;
    final static public int MODEL_210M              = 22;
    final static public int MODEL_AIRSCOPE          = 23;
    final static public int MODEL_216ANLP           = 24;
    final static public int MODEL_216MNLP           = 25;
    final static public int MODEL_195MT             = 26;
    final static public int MODEL_216ANMM           = 27;
    
    /**
     * Frequency substrings matched with contains anywhere in the lowercased model, so "horizon
     * 900mhz" and "216ad" both land on the 900 MHz Horizon id, one by frequency and one by prefix.
     */
    final static public String FREQ_900             = "900";
    final static public String FREQ_2P4             = "2.4";
    final static public String FREQ_4P9             = "4.9";
    final static public String FREQ_5P8             = "5.8";
    
    /**
     * Comparison strings are lowercase because every test runs against the lowercased input; "+"
     * is used only to keep a "5.8" string that holds a plus sign out of the 5.8 GHz ids.
     */
    final static public String MODEL_COMPARE_RAD        = "rad+";
    final static public String MODEL_COMPARE_VHF        = "vhf";
    final static public String MODEL_COMPARE_UHF        = "uhf";
    final static public String MODEL_COMPARE_HORIZON    = "horizon";
    final static public String MODEL_COMPARE_HZN        = "hzn";
    /**
     * "lp", "mm" and "mimo" are tested with endsWith in the 216 branches, except in the 195E
     * branch where "lp" is tested with contains.
     */
    final static public String MODEL_COMPARE_LP         = "lp";
    final static public String MODEL_COMPARE_MM         = "mm";
    final static public String MODEL_COMPARE_MIMO       = "mimo";
    final static public String MODEL_COMPARE_PLUS       = "+";
    /**
     * Full prefix, dash included, that selects the 5.8 GHz low-profile Horizon id without needing
     * "5.8" in the string.
     */
    final static public String MODEL_COMPARE_216AALP    = "216aa-lp";
    
    /**
     * Alternative leading words that send a string into the 216M branch, next to the "216m" base
     * prefix.
     */
    final static public String MODEL_COMPARE_MOLEX      = "molex";
    final static public String MODEL_COMPARE_MLX        = "mlx";
    final static public String MODEL_COMPARE_216MN      = "216mn";
    final static public String MODEL_COMPARE_216MD      = "216md";
    final static public String MODEL_COMPARE_216MP      = "216mp";
    final static public String MODEL_COMPARE_216MALP    = "216ma-lp";
    
    /**
     * "edge" is also a prefix of "edge900", so the "edge" plus "2.4" test has to run before the
     * edge900 test to take 2.4 GHz strings first.
     */
    final static public String MODEL_COMPARE_EDGE       = "edge";
    final static public String MODEL_COMPARE_EDGE900    = "edge900";
    /**
     * DASH marks strings that carry a variant and ends the default serial prefix; REGEX_DASH is
     * the escaped form passed to String.split, which takes a regular expression.
     */
    final static public String DASH                     = "-";
    final static public String REGEX_DASH               = "\\-";
    /**
     * Base prefixes that pick the branch in _get_model_id; "195" is also a prefix of "195e", so
     * the 195E test must come before the plain 195 test.
     */
    final static public String MODEL_BASE_195           = "195";
    final static public String MODEL_BASE_RAD           = "radius+";
    final static public String MODEL_BASE_195E          = "195e";
    final static public String MODEL_BASE_216A          = "216a";
    final static public String MODEL_BASE_216M          = "216m";
    final static public String MODEL_BASE_210           = "210";
    final static public String MODEL_SUB_C              = "C";
    final static public String MODEL_SUB_M              = "M";
    final static public String MODEL_SUB_BLANK          = "";
    final static public String MODEL_SUB_D              = "d";
    final static public String MODEL_SUB_P              = "p";
    final static public String MODEL_SUB_N              = "n";
    final static public String MODEL_SUB_ALP            = "a-lp";
    final static public String MODEL_SUB_NLP            = "n-lp";
    final static public String MODEL_SUB_NMM            = "n-mm";
    final static public String SERIAL_PREFIX_C          = "C-";
    final static public String SERIAL_PREFIX_M          = "M-";
    final static public String SERIAL_PREFIX_R          = "R-";
    final static public String SERIAL_PREFIX_E          = "E-";
    final static public String SERIAL_PREFIX_Z          = "Z-";
    final static public String SERIAL_PREFIX_X          = "X-";
    
    /**
     * Each model has a group of eight constants (internal, base, sub, compatible, schema, long
     * display, short display, serial prefix) that one switch case copies into the record; the
     * lowercase compatible names also serve as prefixes in _get_model_id.
     */
    public static final String MODEL_INTERNAL_195C          = "195C";
    public static final String MODEL_BASE_195C              = "195";
    public static final String MODEL_SUB_195C               = "C";
    public static final String MODEL_COMPAT_195C            = "195c";
    public static final String MODEL_SCHEMA_195C            = "195c";
    public static final String DISP_LONG_195C               = "195C UHF";
    public static final String DISP_SHORT_195C              = "195C UHF";
    public static final String SERIAL_PREFIX_195C           = "C-";
    
    public static final String MODEL_INTERNAL_195M          = "195M";
    public static final String MODEL_BASE_195M              = "195";
    public static final String MODEL_SUB_195M               = "M";
    public static final String MODEL_COMPAT_195M            = "195m";
    public static final String MODEL_SCHEMA_195M            = "195m";
    public static final String DISP_LONG_195M               = "195M VHF";
    public static final String DISP_SHORT_195M              = "195M VHF";
    public static final String SERIAL_PREFIX_195M           = "M-";
    
    /**
     * 195MT shares the "M-" serial prefix with 195M; the two are told apart only by the "195mt"
     * prefix, which is tested before "195m".
     */
    public static final String MODEL_INTERNAL_195MT          = "195MT";
    public static final String MODEL_BASE_195MT              = "195";
    public static final String MODEL_SUB_195MT               = "MT";
    public static final String MODEL_COMPAT_195MT            = "195mt";
    public static final String MODEL_SCHEMA_195MT            = "195mt";
    public static final String DISP_LONG_195MT               = "195MT VHF";
    public static final String DISP_SHORT_195MT              = "195MT VHF";
    public static final String SERIAL_PREFIX_195MT           = "M-";
    
    public static final String MODEL_INTERNAL_195H          = "195H";
    public static final String MODEL_BASE_195H              = "195";
    public static final String MODEL_SUB_195H               = "H";
    public static final String MODEL_COMPAT_195H            = "195h";
    public static final String MODEL_SCHEMA_195H            = "195h";
    public static final String DISP_LONG_195H               = "195H VHF";
    public static final String DISP_SHORT_195H              = "195H VHF";
    public static final String SERIAL_PREFIX_195H           = "H-";

    /**
     * The Radius+ models have an empty sub value; VHF and UHF differ only in internal, compatible,
     * schema and display names.
     */
    public static final String MODEL_INTERNAL_RADVHF        = "Radius+VHF";
    public static final String MODEL_BASE_RADVHF            = "radius+";
    public static final String MODEL_SUB_RADVHF             = "";
    public static final String MODEL_COMPAT_RADVHF          = "radius+vhf";
    public static final String MODEL_SCHEMA_RADVHF          = "radius+vhf";
    public static final String DISP_LONG_RADVHF             = "Radius+ VHF";
    public static final String DISP_SHORT_RADVHF            = "Rad+ VHF";
    public static final String SERIAL_PREFIX_RADVHF         = "R-";

    public static final String MODEL_INTERNAL_RADUHF        = "Radius+UHF";
    public static final String MODEL_BASE_RADUHF            = "radius+";
    public static final String MODEL_SUB_RADUHF             = "";
    public static final String MODEL_COMPAT_RADUHF          = "radius+uhf";
    public static final String MODEL_SCHEMA_RADUHF          = "radius+uhf";
    public static final String DISP_LONG_RADUHF             = "Radius+ UHF";
    public static final String DISP_SHORT_RADUHF            = "Rad+ UHF";
    public static final String SERIAL_PREFIX_RADUHF         = "R-";

    public static final String MODEL_INTERNAL_195EG         = "195Eg";
    public static final String MODEL_BASE_195EG             = "195e";
    public static final String MODEL_SUB_195EG              = "g";
    public static final String MODEL_COMPAT_195EG           = "195eg";
    public static final String MODEL_SCHEMA_195EG           = "195eg";
    public static final String DISP_LONG_195EG              = "195Eg 2.4GHz";
    public static final String DISP_SHORT_195EG             = "195Eg 2.4";
    public static final String SERIAL_PREFIX_195EG          = "E-";

    /**
     * The low-profile 195Eg shares the compatible name "195eg" with the plain 195Eg but has its
     * own schema "195eg-lp", so the two match on model_compatible and differ on model_schema.
     */
    public static final String MODEL_INTERNAL_195EGLP       = "195Eg-lp";
    public static final String MODEL_BASE_195EGLP           = "195e";
    public static final String MODEL_SUB_195EGLP            = "g-lp";
    public static final String MODEL_COMPAT_195EGLP         = "195eg";
    public static final String MODEL_SCHEMA_195EGLP         = "195eg-lp";
    public static final String DISP_LONG_195EGLP            = "195Eg 2.4GHz LP";
    public static final String DISP_SHORT_195EGLP           = "195Eg 2.4 LP";
    public static final String SERIAL_PREFIX_195EGLP        = "E-";
    
    public static final String MODEL_INTERNAL_195ED         = "195Ed";
    public static final String MODEL_BASE_195ED             = "195e";
    public static final String MODEL_SUB_195ED              = "d";
    public static final String MODEL_COMPAT_195ED           = "195ed";
    public static final String MODEL_SCHEMA_195ED           = "195ed";
    public static final String DISP_LONG_195ED              = "195Ed 900MHz";
    public static final String DISP_SHORT_195ED             = "195Ed 900";
    public static final String SERIAL_PREFIX_195ED          = "E-";

    public static final String MODEL_INTERNAL_195EP         = "195Ep";
    public static final String MODEL_BASE_195EP             = "195e";
    public static final String MODEL_SUB_195EP              = "p";
    public static final String MODEL_COMPAT_195EP           = "195ep";
    public static final String MODEL_SCHEMA_195EP           = "195ep";
    public static final String DISP_LONG_195EP              = "195Ep 4.9GHz";
    public static final String DISP_SHORT_195EP             = "195Ep 4.9";
    public static final String SERIAL_PREFIX_195EP          = "E-";

    public static final String MODEL_INTERNAL_195ES         = "195Es";
    public static final String MODEL_BASE_195ES             = "195e";
    public static final String MODEL_SUB_195ES              = "s";
    public static final String MODEL_COMPAT_195ES           = "195es";
    public static final String MODEL_SCHEMA_195ES           = "195es";
    public static final String DISP_LONG_195ES              = "195Es 900MHz";
    public static final String DISP_SHORT_195ES             = "195Es 900";
    public static final String SERIAL_PREFIX_195ES          = "E-";

    public static final String MODEL_INTERNAL_195EA         = "195Ea";
    public static final String MODEL_BASE_195EA             = "195e";
    public static final String MODEL_SUB_195EA              = "a";
    public static final String MODEL_COMPAT_195EA           = "195ea";
    public static final String MODEL_SCHEMA_195EA           = "195ea";
    public static final String DISP_LONG_195EA              = "195Ea 5.8GHz";
    public static final String DISP_SHORT_195EA             = "195Ea 5.8";
    public static final String SERIAL_PREFIX_195EA          = "E-";

    /**
     * Every Horizon and Molex group uses "216a" as its schema, so all 216 variants share one
     * schema value.
     */
    public static final String MODEL_INTERNAL_216AN         = "216An";
    public static final String MODEL_BASE_216AN             = "216a";
    public static final String MODEL_SUB_216AN              = "n";
    public static final String MODEL_COMPAT_216AN           = "216an";
    public static final String MODEL_SCHEMA_216AN           = "216a";
    public static final String DISP_LONG_216AN              = "Horizon 2.4GHz";
    public static final String DISP_SHORT_216AN             = "Hzn 2.4";
    public static final String SERIAL_PREFIX_216AN          = "Z-";

    public static final String MODEL_INTERNAL_216AD         = "216Ad";
    public static final String MODEL_BASE_216AD             = "216a";
    public static final String MODEL_SUB_216AD              = "d";
    public static final String MODEL_COMPAT_216AD           = "216ad";
    public static final String MODEL_SCHEMA_216AD           = "216a";
    public static final String DISP_LONG_216AD              = "Horizon 900MHz";
    public static final String DISP_SHORT_216AD             = "Hzn 900";
    public static final String SERIAL_PREFIX_216AD          = "Z-";
    
    public static final String MODEL_INTERNAL_216AP         = "216Ap";
    public static final String MODEL_BASE_216AP             = "216a";
    public static final String MODEL_SUB_216AP              = "p";
    public static final String MODEL_COMPAT_216AP           = "216ap";
    public static final String MODEL_SCHEMA_216AP           = "216a";
    public static final String DISP_LONG_216AP              = "Horizon 4.9GHz";
    public static final String DISP_SHORT_216AP             = "Hzn 4.9";
    public static final String SERIAL_PREFIX_216AP          = "Z-";
    
    /**
     * Holds the same text as MODEL_COMPAT_216AALP below.
     */
    public static final String MODEL_COMPAT_216AA           = "216aa";
    public static final String MODEL_INTERNAL_216AALP       = "216Aa-lp";
    public static final String MODEL_BASE_216AALP           = "216a";
    public static final String MODEL_SUB_216AALP            = "a-lp";
    public static final String MODEL_COMPAT_216AALP         = "216aa";
    public static final String MODEL_SCHEMA_216AALP         = "216a";
    public static final String DISP_LONG_216AALP            = "Horizon 5.8GHz";
    public static final String DISP_SHORT_216AALP           = "Hzn 5.8";
    public static final String SERIAL_PREFIX_216AALP        = "Z-";


    /**
     * The Molex groups reuse the Horizon compatible names ("216an", "216ad", "216ap", "216aa") and
     * schema, so a Molex model and its Horizon counterpart agree on both and differ in base,
     * display names and the "X-" serial prefix.
     */
    public static final String MODEL_INTERNAL_216MN         = "216Mn";
    public static final String MODEL_BASE_216MN             = "216m";
    public static final String MODEL_SUB_216MN              = "n";
    public static final String MODEL_COMPAT_216MN           = "216an";
    public static final String MODEL_SCHEMA_216MN           = "216a";
    public static final String DISP_LONG_216MN              = "Molex 2.4GHz";
    public static final String DISP_SHORT_216MN             = "Mlx 2.4";
    public static final String SERIAL_PREFIX_216MN          = "X-";
    
    
    public static final String MODEL_INTERNAL_216MD         = "216Md";
    public static final String MODEL_BASE_216MD             = "216m";
    public static final String MODEL_SUB_216MD              = "d";
    public static final String MODEL_COMPAT_216MD           = "216ad";
    public static final String MODEL_SCHEMA_216MD           = "216a";
    public static final String DISP_LONG_216MD              = "Molex 900MHz";
    public static final String DISP_SHORT_216MD             = "Mlx 900";
    public static final String SERIAL_PREFIX_216MD          = "X-";

    public static final String MODEL_INTERNAL_216MP         = "216Mp";
    public static final String MODEL_BASE_216MP             = "216m";
    public static final String MODEL_SUB_216MP              = "p";
    public static final String MODEL_COMPAT_216MP           = "216ap";
    public static final String MODEL_SCHEMA_216MP           = "216a";
    public static final String DISP_LONG_216MP              = "Molex 4.9GHz";
    public static final String DISP_SHORT_216MP             = "Mlx 4.9";
    public static final String SERIAL_PREFIX_216MP          = "X-";
    
    
    public static final String MODEL_INTERNAL_216MALP       = "216Ma-lp";
    public static final String MODEL_BASE_216MALP           = "216m";
    public static final String MODEL_SUB_216MALP            = "a-lp";
    public static final String MODEL_COMPAT_216MALP         = "216aa";
    public static final String MODEL_SCHEMA_216MALP         = "216a";
    public static final String DISP_LONG_216MALP            = "Molex 5.8GHz";
    public static final String DISP_SHORT_216MALP           = "Mlx 5.8";
    public static final String SERIAL_PREFIX_216MALP        = "X-";
    
    
    /**
     * Edge 900 uses "edge900" for internal, base, compatible and schema alike, with "9" as its sub
     * value and "D-" as its serial prefix.
     */
    public static final String MODEL_INTERNAL_EDGE900       = "edge900";
    public static final String MODEL_BASE_EDGE900           = "edge900";
    public static final String MODEL_SUB_EDGE900            = "9";
    public static final String MODEL_COMPAT_EDGE900         = "edge900";
    public static final String MODEL_SCHEMA_EDGE900         = "edge900";
    public static final String DISP_LONG_EDGE900            = "Edge 900MHz";
    public static final String DISP_SHORT_EDGE900           = "Edge 900";
    public static final String SERIAL_PREFIX_EDGE900        = "D-";
    
    public static final String MODEL_INTERNAL_210C          = "210C";
    public static final String MODEL_BASE_210C              = "210";
    public static final String MODEL_SUB_210C               = "C";
    public static final String MODEL_COMPAT_210C            = "210c";
    public static final String MODEL_SCHEMA_210C            = "210";
    public static final String DISP_LONG_210C               = "210C UHF";
    public static final String DISP_SHORT_210C              = "210C UHF";
    public static final String SERIAL_PREFIX_210C           = "C-";
    
    public static final String MODEL_INTERNAL_210M          = "210M";
    public static final String MODEL_BASE_210M              = "210";
    public static final String MODEL_SUB_210M               = "M";
    public static final String MODEL_COMPAT_210M            = "210m";
    public static final String MODEL_SCHEMA_210M            = "210";
    public static final String DISP_LONG_210M               = "210M VHF";
    public static final String DISP_SHORT_210M              = "210M VHF";
    public static final String SERIAL_PREFIX_210M           = "M-";
    
    /**
     * AirScope is chosen by the "airs" prefix alone; its sub value is empty.
     */
    public static final String MODEL_INTERNAL_AIRS          = "AIRS";
    public static final String MODEL_BASE_AIRS              = "airs";
    public static final String MODEL_SUB_AIRS               = "";
    public static final String MODEL_COMPAT_AIRS            = "airs";
    public static final String MODEL_SCHEMA_AIRS            = "airs";
    public static final String DISP_LONG_AIRS               = "AirScope";
    public static final String DISP_SHORT_AIRS              = "AirScope";
    public static final String SERIAL_PREFIX_AIRS           = "A-";

    /**
     * Besides "216an…lp" and "horizon/hzn … 2.4 … lp" strings, this group is also what an "edge"
     * string containing "2.4" resolves to, so such a model shows as "Horizon 2.4GHz LP".
     */
    public static final String MODEL_INTERNAL_216ANLP       = "216An-lp";
    public static final String MODEL_BASE_216ANLP           = "216a";
    public static final String MODEL_SUB_216ANLP            = "n-lp";
    public static final String MODEL_COMPAT_216ANLP         = "216an";
    public static final String MODEL_SCHEMA_216ANLP         = "216a";
    public static final String DISP_LONG_216ANLP            = "Horizon 2.4GHz LP";
    public static final String DISP_SHORT_216ANLP           = "Hzn 2.4LP";
    public static final String SERIAL_PREFIX_216ANLP        = "Z-";

    public static final String MODEL_INTERNAL_216MNLP       = "216Mn-lp";
    public static final String MODEL_BASE_216MNLP           = "216m";
    public static final String MODEL_SUB_216MNLP            = "n-lp";
    public static final String MODEL_COMPAT_216MNLP         = "216an";
    public static final String MODEL_SCHEMA_216MNLP         = "216a";
    public static final String DISP_LONG_216MNLP            = "Molex 2.4GHz LP";
    public static final String DISP_SHORT_216MNLP           = "Mlx 2.4LP";
    public static final String SERIAL_PREFIX_216MNLP        = "X-";

    /**
     * The MIMO Horizon group is picked when a 2.4 GHz Horizon string ends with "mm" or "mimo".
     */
    public static final String MODEL_INTERNAL_216ANMM       = "216An-mm";
    public static final String MODEL_BASE_216ANMM           = "216a";
    public static final String MODEL_SUB_216ANMM            = "n-mm";
    public static final String MODEL_COMPAT_216ANMM         = "216an";
    public static final String MODEL_SCHEMA_216ANMM         = "216a";
    public static final String DISP_LONG_216ANMM            = "Horizon 2.4GHz MIMO";
    public static final String DISP_SHORT_216ANMM           = "Hzn 2.4MM";
    public static final String SERIAL_PREFIX_216ANMM        = "Z-";
    
    /**
     * Instance fields are null until _get_model_info or a caller sets them; after a lookup every
     * field except model_raw is non-null.
     */
    public String model_base;
    public String model_internal;
    public String model_sub;
    public String model_compatible;
    public String model_display_long;
    public String model_display_short;
    public String model_schema;
    public String serial_prefix;
    /**
     * Last dash-separated part of the lowercased input, or "" when the input has no dash or its
     * last part is "lp".
     */
    public String model_variant;
    /**
     * Original input string with its case kept; set by the String constructor and get_model_info,
     * but left null by _get_model_info.
     */
    public String model_raw;
    
    /**
     * Leaves every field null; _get_model_info uses it to get a blank record to fill.
     */
    public estModelInfo() {}
    
    /**
     * Runs the full lookup into a temporary instance and copies each field into this one, so `new
     * estModelInfo(s)` and `get_model_info(s)` give equal field values.
     */
    public estModelInfo(String model) {
        estModelInfo mi = _get_model_info(model);
        this.model_base = mi.model_base;
        this.model_internal = mi.model_internal;
        this.model_sub = mi.model_sub;
        this.model_compatible = mi.model_compatible;
        this.model_schema = mi.model_schema;
        this.model_display_long = mi.model_display_long;
        this.model_display_short = mi.model_display_short;
        this.serial_prefix = mi.serial_prefix;
        this.model_variant = mi.model_variant;
        // Keeps the caller's string as passed, not the lowercased form used for matching.
        this.model_raw = model;
    }
    
    /**
     * Static form of the String constructor: returns the instance built by the lookup after
     * recording the input as model_raw.
     */
    public static estModelInfo get_model_info(String model) {
        estModelInfo mi = _get_model_info(model);
        mi.model_raw = model;
        return mi;
    }

    /**
     * Public access to the id classifier; returns 0 when no model matches.
     */
    public static int get_model_id(String model) {
        return _get_model_id(model);
    }
    
    /**
     * Tests the lowercased string against each model family in a fixed order and, inside a family,
     * against its variants; the first test that succeeds decides the id, so earlier tests take
     * priority over later ones that would also match.
     */
    private static int _get_model_id(String model) {
        
        int modelid = 0;
        
        // A null model throws NullPointerException here; lowercasing makes every later prefix and
        // substring test case-insensitive.
        model = model.toLowerCase();
        
        if (model.startsWith(MODEL_BASE_195E)) {
            // "lp" is searched anywhere in the string, so "195eg-lp" gives the low-profile id,
            // while "195eg" alone skips to the plain 195Eg test.
            if (model.startsWith(MODEL_COMPAT_195EG) && (model.contains(MODEL_COMPARE_LP))) {
                modelid = MODEL_195EGLP;
            } else if (model.startsWith(MODEL_COMPAT_195EG)) {
                modelid = MODEL_195EG;
            } else if (model.startsWith(MODEL_COMPAT_195ED)) {
                modelid = MODEL_195ED;
            } else if (model.startsWith(MODEL_COMPAT_195EP)) {
                modelid = MODEL_195EP;
            } else if (model.startsWith(MODEL_COMPAT_195ES)) {
                modelid = MODEL_195ES;
            } else if (model.startsWith(MODEL_COMPAT_195EA)) {
                modelid = MODEL_195EA;
            }
            
        } else if (model.startsWith(MODEL_BASE_195)) {
            
            // A "195" string that matches none of these subtypes, such as "195" by itself, keeps
            // id 0.
            if (model.startsWith(MODEL_COMPAT_195C)) {
                modelid = MODEL_195C;
            } else if (model.startsWith(MODEL_COMPAT_195MT)) {
                modelid = MODEL_195MT;
            } else if (model.startsWith(MODEL_COMPAT_195M)) {
                modelid = MODEL_195M;
            } else if (model.startsWith(MODEL_COMPAT_195H)) {
                modelid = MODEL_195H;
            } 
            
        } else if (model.startsWith(MODEL_BASE_RAD)
                || model.startsWith(MODEL_COMPARE_RAD)) {
            
            // VHF is tested before UHF; a Radius+ string containing neither keeps id 0, and one
            // containing both gets the VHF id.
            if (model.contains(MODEL_COMPARE_VHF)) {
                modelid = MODEL_RADIUS_VHF;
            } else if (model.contains(MODEL_COMPARE_UHF)) {
                modelid = MODEL_RADIUS_UHF;
            }

        } else if ((model.startsWith(MODEL_BASE_216A)
                || model.startsWith(MODEL_COMPARE_HORIZON)
                    || model.startsWith(MODEL_COMPARE_HZN))) {
            
            // The plain 2.4 GHz Horizon needs "216an" or "2.4" and no "lp", "mm" or "mimo" ending;
            // for example "horizon 2.4ghz" gives 12, while "hzn 2.4mm" fails here and falls to the
            // MIMO test.
            if ((model.startsWith(MODEL_COMPAT_216AN)
                || (model.contains(FREQ_2P4)))
                        && !model.endsWith(MODEL_COMPARE_LP)
                        && !model.endsWith(MODEL_COMPARE_MM)
                        && !model.endsWith(MODEL_COMPARE_MIMO)) {
                modelid = MODEL_216AN;
            } else if ((model.startsWith(MODEL_COMPAT_216AN)
                    || model.contains(FREQ_2P4)) 
                    && (model.endsWith(MODEL_COMPARE_MM) || model.endsWith(MODEL_COMPARE_MIMO))) {
                // "216an-mm" starts with "216an" and ends with "mm", so it gets 27.
                modelid = MODEL_216ANMM;
            } else if ((model.startsWith(MODEL_COMPAT_216AN)
                        || model.contains(FREQ_2P4)) && (model.endsWith(MODEL_COMPARE_LP))) {
                // "216an-lp" fails the two tests above because of its "lp" ending and lands here
                // with 24.
                modelid = MODEL_216ANLP;
            } else if (model.startsWith(MODEL_COMPAT_216AD)
                || model.contains(FREQ_900)) {
                // Tested after every 2.4 case, so a string holding both "2.4" and "900" is classed
                // as 2.4 GHz.
                modelid = MODEL_216AD;
            } else if (model.startsWith(MODEL_COMPAT_216AP)
                || model.contains(FREQ_4P9)) {
                // Reached only when neither "2.4" nor "900" matched; "horizon 4.9ghz" and "216ap"
                // both give 14.
                modelid = MODEL_216AP;
            } else if ((model.startsWith(MODEL_COMPARE_216AALP)
                || model.contains(FREQ_5P8)) && (!model.contains(MODEL_COMPARE_PLUS))) {
                // Needs "216aa-lp" as prefix or "5.8" anywhere, and no "+" in the string; "horizon
                // 5.8ghz" gives 15, while a "216a…" string that passes none of these tests keeps
                // id 0.
                modelid = MODEL_216AALP;
            }
            
        } else if (model.startsWith(MODEL_BASE_216M)
                || model.startsWith(MODEL_COMPARE_MOLEX)
                || model.startsWith(MODEL_COMPARE_MLX)) {
            // The Molex branch has no MIMO case, so only an "lp" ending splits the 2.4 GHz Molex
            // into plain (16) and low-profile (25); "mlx 2.4" gives 16.
            if ((model.startsWith(MODEL_COMPARE_216MN)
                || (model.contains(FREQ_2P4)))
                    && (!model.endsWith(MODEL_COMPARE_LP))) {
                modelid = MODEL_216MN;
            } else if ((model.startsWith(MODEL_COMPARE_216MN)
                    || (model.contains(FREQ_2P4)))
                        && (model.endsWith(MODEL_COMPARE_LP))) {
                // "molex 2.4ghz lp" ends with "lp" and gets 25.
                modelid = MODEL_216MNLP;
            } else if ((model.startsWith(MODEL_COMPARE_216MD)
                || model.contains(FREQ_900))) {
                // As in the Horizon branch, "900" is tested only after the 2.4 GHz cases.
                modelid = MODEL_216MD;
            } else if ((model.startsWith(MODEL_COMPARE_216MP)
                || model.contains(FREQ_4P9))) {
                // "mlx 4.9" gives 18.
                modelid = MODEL_216MP;
            } else if ((model.startsWith(MODEL_COMPARE_216MALP)
                || model.contains(FREQ_5P8))
                    && (!model.contains(MODEL_COMPARE_PLUS))) {
                // "216ma-lp" or any "5.8" string without a "+" gets 19.
                modelid = MODEL_216MALP;
            }

        } else if (model.startsWith(MODEL_COMPARE_EDGE) && model.contains(FREQ_2P4)) {

            // 2.4
            modelid = MODEL_216ANLP;

        } else if (model.startsWith(MODEL_COMPARE_EDGE900)
                || model.startsWith("edge 900mhz")) {
            // 900MHz  
            if ((model.startsWith(MODEL_COMPARE_EDGE900))
                || (model.contains(FREQ_900)
                    || model.startsWith("edge 900mhz"))) {
                // Only strings starting with "edge900" or "edge 900mhz" reach this branch, and the
                // inner test accepts both, so the id here is always 20; "edge900 2.4" never gets
                // here because the "edge" plus "2.4" test above claims it first.
                modelid = MODEL_EDGE900;
            } 
            
        } else if (model.startsWith("210")) {
            
            // "210c" gives 21 and "210m" gives 22; any other "210…" string keeps id 0.
            if (model.startsWith(MODEL_COMPAT_210C)) {
                modelid = MODEL_210C;
            } else if (model.startsWith(MODEL_COMPAT_210M)) {
                modelid = MODEL_210M;
            }
            
        } else if (model.startsWith(MODEL_BASE_AIRS)) {
         
            // Any string starting with "airs" counts as AirScope, whatever follows.
            modelid = MODEL_AIRSCOPE;

        }
        
        // 0 here means no branch matched; an empty string, for example, passes none of the prefix
        // tests and returns 0.
        return modelid;
        
    }
    
    /**
     * Classifies the model, then copies that model's constant group into a new instance, or for id
     * 0 builds the fields from the raw string, and finally derives model_variant; model_raw is
     * left for the public entry points to set.
     */
    private static estModelInfo _get_model_info(String model) {
        
        estModelInfo mi = new estModelInfo();
        
        // The lowercased copy is used only for the variant step at the end.
        String lmodel = model.toLowerCase();
        
        // Passes the original string, since _get_model_id does its own lowercasing.
        int modelid = _get_model_id(model);
        
        
        // Each case sets the same eight fields from one constant group, so a new model id needs
        // both a test in _get_model_id and a case here, or it falls into the default.
        switch (modelid) {
        
            case MODEL_195C: // 195C
                mi.model_internal = MODEL_INTERNAL_195C;
                mi.model_base = MODEL_BASE_195C;
                mi.model_sub = MODEL_SUB_195C;
                mi.model_compatible = MODEL_COMPAT_195C;
                mi.model_schema = MODEL_SCHEMA_195C;
                mi.model_display_long = DISP_LONG_195C;
                mi.model_display_short = DISP_SHORT_195C;
                mi.serial_prefix = SERIAL_PREFIX_195C;
                break;
            case MODEL_195M: // 195M
                mi.model_internal = MODEL_INTERNAL_195M;
                mi.model_base = MODEL_BASE_195M;
                mi.model_sub = MODEL_SUB_195M;
                mi.model_compatible = MODEL_COMPAT_195M;
                mi.model_schema = MODEL_SCHEMA_195M;
                mi.model_display_long = DISP_LONG_195M;
                mi.model_display_short = DISP_SHORT_195M;
                mi.serial_prefix = SERIAL_PREFIX_195M;
                break;
            // Worked case: "195MT" lowercases to "195mt", passes the "195mt" test and gets
            // internal "195MT", sub "MT" and serial prefix "M-".
            case MODEL_195MT: // 195MT
                mi.model_internal = MODEL_INTERNAL_195MT;
                mi.model_base = MODEL_BASE_195MT;
                mi.model_sub = MODEL_SUB_195MT;
                mi.model_compatible = MODEL_COMPAT_195MT;
                mi.model_schema = MODEL_SCHEMA_195MT;
                mi.model_display_long = DISP_LONG_195MT;
                mi.model_display_short = DISP_SHORT_195MT;
                mi.serial_prefix = SERIAL_PREFIX_195MT;
                break;
            case MODEL_195H: // 195H
                mi.model_internal = MODEL_INTERNAL_195H;
                mi.model_base = MODEL_BASE_195H;
                mi.model_sub = MODEL_SUB_195H;
                mi.model_compatible = MODEL_COMPAT_195H;
                mi.model_schema = MODEL_SCHEMA_195H;
                mi.model_display_long = DISP_LONG_195H;
                mi.model_display_short = DISP_SHORT_195H;
                mi.serial_prefix = SERIAL_PREFIX_195H;
                break;
            case MODEL_RADIUS_VHF: // Radius+VHF
                mi.model_internal = MODEL_INTERNAL_RADVHF;
                mi.model_base = MODEL_BASE_RADVHF;
                mi.model_sub = MODEL_SUB_RADVHF;
                mi.model_compatible = MODEL_COMPAT_RADVHF;
                mi.model_schema = MODEL_SCHEMA_RADVHF;
                mi.model_display_long = DISP_LONG_RADVHF;
                mi.model_display_short = DISP_SHORT_RADVHF;
                mi.serial_prefix = SERIAL_PREFIX_RADVHF;
                break;
            case MODEL_RADIUS_UHF: // Radius+UHF
                mi.model_internal = MODEL_INTERNAL_RADUHF;
                mi.model_base = MODEL_BASE_RADUHF;
                mi.model_sub = MODEL_SUB_RADUHF;
                mi.model_compatible = MODEL_COMPAT_RADUHF;
                mi.model_schema = MODEL_SCHEMA_RADUHF;
                mi.model_display_long = DISP_LONG_RADUHF;
                mi.model_display_short = DISP_SHORT_RADUHF;
                mi.serial_prefix = SERIAL_PREFIX_RADUHF;
                break;
            case MODEL_195EG: // 195Eg
                mi.model_internal = MODEL_INTERNAL_195EG;
                mi.model_base = MODEL_BASE_195EG;
                mi.model_sub = MODEL_SUB_195EG;
                mi.model_compatible = MODEL_COMPAT_195EG;
                mi.model_schema = MODEL_SCHEMA_195EG;
                mi.model_display_long = DISP_LONG_195EG;
                mi.model_display_short = DISP_SHORT_195EG;
                mi.serial_prefix = SERIAL_PREFIX_195EG;
                break;
            // Reached for any "195eg…" string containing "lp"; compatible stays "195eg" while
            // schema becomes "195eg-lp".
            case MODEL_195EGLP: // 195Eg-lp
                mi.model_internal = MODEL_INTERNAL_195EGLP;
                mi.model_base = MODEL_BASE_195EGLP;
                mi.model_sub = MODEL_SUB_195EGLP;
                mi.model_compatible = MODEL_COMPAT_195EGLP;
                mi.model_schema = MODEL_SCHEMA_195EGLP;
                mi.model_display_long = DISP_LONG_195EGLP;
                mi.model_display_short = DISP_SHORT_195EGLP;
                mi.serial_prefix = SERIAL_PREFIX_195EGLP;
                break;
            case MODEL_195ED: // 195Ed
                mi.model_internal = MODEL_INTERNAL_195ED;
                mi.model_base = MODEL_BASE_195ED;
                mi.model_sub = MODEL_SUB_195ED;
                mi.model_compatible = MODEL_COMPAT_195ED;
                mi.model_schema = MODEL_SCHEMA_195ED;
                mi.model_display_long = DISP_LONG_195ED;
                mi.model_display_short = DISP_SHORT_195ED;
                mi.serial_prefix = SERIAL_PREFIX_195ED;
                break;
            case MODEL_195EP: // 195Ep
                mi.model_internal = MODEL_INTERNAL_195EP;
                mi.model_base = MODEL_BASE_195EP;
                mi.model_sub = MODEL_SUB_195EP;
                mi.model_compatible = MODEL_COMPAT_195EP;
                mi.model_schema = MODEL_SCHEMA_195EP;
                mi.model_display_long = DISP_LONG_195EP;
                mi.model_display_short = DISP_SHORT_195EP;
                mi.serial_prefix = SERIAL_PREFIX_195EP;
                break;
            case MODEL_195ES: // 195Es
                mi.model_internal = MODEL_INTERNAL_195ES;
                mi.model_base = MODEL_BASE_195ES;
                mi.model_sub = MODEL_SUB_195ES;
                mi.model_compatible = MODEL_COMPAT_195ES;
                mi.model_schema = MODEL_SCHEMA_195ES;
                mi.model_display_long = DISP_LONG_195ES;
                mi.model_display_short = DISP_SHORT_195ES;
                mi.serial_prefix = SERIAL_PREFIX_195ES;
                break;
            case MODEL_195EA: // 195Ea
                mi.model_internal = MODEL_INTERNAL_195EA;
                mi.model_base = MODEL_BASE_195EA;
                mi.model_sub = MODEL_SUB_195EA;
                mi.model_compatible = MODEL_COMPAT_195EA;
                mi.model_schema = MODEL_SCHEMA_195EA;
                mi.model_display_long = DISP_LONG_195EA;
                mi.model_display_short = DISP_SHORT_195EA;
                mi.serial_prefix = SERIAL_PREFIX_195EA;
                break;
            case MODEL_216AN: // 216An
                mi.model_internal = MODEL_INTERNAL_216AN;
                mi.model_base = MODEL_BASE_216AN;
                mi.model_sub = MODEL_SUB_216AN;
                mi.model_compatible = MODEL_COMPAT_216AN;
                mi.model_schema = MODEL_SCHEMA_216AN;
                mi.model_display_long = DISP_LONG_216AN;
                mi.model_display_short = DISP_SHORT_216AN;
                mi.serial_prefix = SERIAL_PREFIX_216AN;
                break;
            case MODEL_216AD: // 216Ad
                mi.model_internal = MODEL_INTERNAL_216AD;
                mi.model_base = MODEL_BASE_216AD;
                mi.model_sub = MODEL_SUB_216AD;
                mi.model_compatible = MODEL_COMPAT_216AD;
                mi.model_schema = MODEL_SCHEMA_216AD;
                mi.model_display_long = DISP_LONG_216AD;
                mi.model_display_short = DISP_SHORT_216AD;
                mi.serial_prefix = SERIAL_PREFIX_216AD;
                break;
            case MODEL_216AP: // 216Ap
                mi.model_internal = MODEL_INTERNAL_216AP;
                mi.model_base = MODEL_BASE_216AP;
                mi.model_sub = MODEL_SUB_216AP;
                mi.model_compatible = MODEL_COMPAT_216AP;
                mi.model_schema = MODEL_SCHEMA_216AP;
                mi.model_display_long = DISP_LONG_216AP;
                mi.model_display_short = DISP_SHORT_216AP;
                mi.serial_prefix = SERIAL_PREFIX_216AP;
                break;
            // A Molex 2.4 GHz model reports "216an" as compatible, the same value the Horizon 2.4
            // GHz case gives.
            case MODEL_216MN: // 216Mn
                mi.model_internal = MODEL_INTERNAL_216MN;
                mi.model_base = MODEL_BASE_216MN;
                mi.model_sub = MODEL_SUB_216MN;
                mi.model_compatible = MODEL_COMPAT_216MN;
                mi.model_schema = MODEL_SCHEMA_216MN;
                mi.model_display_long = DISP_LONG_216MN;
                mi.model_display_short = DISP_SHORT_216MN;
                mi.serial_prefix = SERIAL_PREFIX_216MN;
                break;
            case MODEL_216MD: // 216Md
                mi.model_internal = MODEL_INTERNAL_216MD;
                mi.model_base = MODEL_BASE_216MD;
                mi.model_sub = MODEL_SUB_216MD;
                mi.model_compatible = MODEL_COMPAT_216MD;
                mi.model_schema = MODEL_SCHEMA_216MD;
                mi.model_display_long = DISP_LONG_216MD;
                mi.model_display_short = DISP_SHORT_216MD;
                mi.serial_prefix = SERIAL_PREFIX_216MD;
                break;
            case MODEL_216MP: // 216Mp
                mi.model_internal = MODEL_INTERNAL_216MP;
                mi.model_base = MODEL_BASE_216MP;
                mi.model_sub = MODEL_SUB_216MP;
                mi.model_compatible = MODEL_COMPAT_216MP;
                mi.model_schema = MODEL_SCHEMA_216MP;
                mi.model_display_long = DISP_LONG_216MP;
                mi.model_display_short = DISP_SHORT_216MP;
                mi.serial_prefix = SERIAL_PREFIX_216MP;
                break;
            case MODEL_216AALP: // 216Aa-lp
                mi.model_internal = MODEL_INTERNAL_216AALP;
                mi.model_base = MODEL_BASE_216AALP;
                mi.model_sub = MODEL_SUB_216AALP;
                mi.model_compatible = MODEL_COMPAT_216AALP;
                mi.model_schema = MODEL_SCHEMA_216AALP;
                mi.model_display_long = DISP_LONG_216AALP;
                mi.model_display_short = DISP_SHORT_216AALP;
                mi.serial_prefix = SERIAL_PREFIX_216AALP;
                break;
            case MODEL_216MALP: // 216Ma-lp
                mi.model_internal = MODEL_INTERNAL_216MALP;
                mi.model_base = MODEL_BASE_216MALP;
                mi.model_sub = MODEL_SUB_216MALP;
                mi.model_compatible = MODEL_COMPAT_216MALP;
                mi.model_schema = MODEL_SCHEMA_216MALP;
                mi.model_display_long = DISP_LONG_216MALP;
                mi.model_display_short = DISP_SHORT_216MALP;
                mi.serial_prefix = SERIAL_PREFIX_216MALP;
                break;
            // Display names come from the constants, so "EDGE900" and "edge 900mhz" both show as
            // "Edge 900MHz".
            case MODEL_EDGE900: // EDGE900
                mi.model_internal = MODEL_INTERNAL_EDGE900;
                mi.model_base = MODEL_BASE_EDGE900;
                mi.model_sub = MODEL_SUB_EDGE900;
                mi.model_compatible = MODEL_COMPAT_EDGE900;
                mi.model_schema = MODEL_SCHEMA_EDGE900;
                mi.model_display_long = DISP_LONG_EDGE900;
                mi.model_display_short = DISP_SHORT_EDGE900;
                mi.serial_prefix = SERIAL_PREFIX_EDGE900;
                break;
            case MODEL_210C:
                mi.model_internal = MODEL_INTERNAL_210C;
                mi.model_base = MODEL_BASE_210C;
                mi.model_sub = MODEL_SUB_210C;
                mi.model_compatible = MODEL_COMPAT_210C;
                mi.model_schema = MODEL_SCHEMA_210C;
                mi.model_display_long = DISP_LONG_210C;
                mi.model_display_short = DISP_SHORT_210C;
                mi.serial_prefix = SERIAL_PREFIX_210C;
                break;
            case MODEL_210M:
                mi.model_internal = MODEL_INTERNAL_210M;
                mi.model_base = MODEL_BASE_210M;
                mi.model_sub = MODEL_SUB_210M;
                mi.model_compatible = MODEL_COMPAT_210M;
                mi.model_schema = MODEL_SCHEMA_210M;
                mi.model_display_long = DISP_LONG_210M;
                mi.model_display_short = DISP_SHORT_210M;
                mi.serial_prefix = SERIAL_PREFIX_210M;
                break;
                
            case MODEL_AIRSCOPE:
                mi.model_internal = MODEL_INTERNAL_AIRS;
                mi.model_base = MODEL_BASE_AIRS;
                mi.model_sub = MODEL_SUB_AIRS;
                mi.model_compatible = MODEL_COMPAT_AIRS;
                mi.model_schema = MODEL_SCHEMA_AIRS;
                mi.model_display_long = DISP_LONG_AIRS;
                mi.model_display_short = DISP_SHORT_AIRS;
                mi.serial_prefix = SERIAL_PREFIX_AIRS;
                break;
                
            // Also reached for "edge" strings containing "2.4", which therefore carry the Horizon
            // low-profile names and the "Z-" serial prefix.
            case MODEL_216ANLP:
                mi.model_internal = MODEL_INTERNAL_216ANLP;
                mi.model_base = MODEL_BASE_216ANLP;
                mi.model_sub = MODEL_SUB_216ANLP;
                mi.model_compatible = MODEL_COMPAT_216ANLP;
                mi.model_schema = MODEL_SCHEMA_216ANLP;
                mi.model_display_long = DISP_LONG_216ANLP;
                mi.model_display_short = DISP_SHORT_216ANLP;
                mi.serial_prefix = SERIAL_PREFIX_216ANLP;
                break;
                
            case MODEL_216MNLP:
                mi.model_internal = MODEL_INTERNAL_216MNLP;
                mi.model_base = MODEL_BASE_216MNLP;
                mi.model_sub = MODEL_SUB_216MNLP;
                mi.model_compatible = MODEL_COMPAT_216MNLP;
                mi.model_schema = MODEL_SCHEMA_216MNLP;
                mi.model_display_long = DISP_LONG_216MNLP;
                mi.model_display_short = DISP_SHORT_216MNLP;
                mi.serial_prefix = SERIAL_PREFIX_216MNLP;
                break;
                
            case MODEL_216ANMM:
                mi.model_internal = MODEL_INTERNAL_216ANMM;
                mi.model_base = MODEL_BASE_216ANMM;
                mi.model_sub = MODEL_SUB_216ANMM;
                mi.model_compatible = MODEL_COMPAT_216ANMM;
                mi.model_schema = MODEL_SCHEMA_216ANMM;
                mi.model_display_long = DISP_LONG_216ANMM;
                mi.model_display_short = DISP_SHORT_216ANMM;
                mi.serial_prefix = SERIAL_PREFIX_216ANMM;
                break;
                
            // Id 0: fields are built from the input itself, with internal and display names
            // keeping its case and base, compatible and schema lowercased.
            default: 
                mi.model_internal = model;
                mi.model_base = model.toLowerCase();
                mi.model_sub = "";
                mi.model_compatible = mi.model_base;
                mi.model_schema = mi.model_base;
                mi.model_display_long = mi.model_internal;
                mi.model_display_short = mi.model_internal;
                // Serial prefix is the fourth character plus "-" (a char added to a String
                // concatenates), e.g. "999Q" gives "Q-"; an input of three characters or fewer,
                // such as "195" or "", gives just "-".
                mi.serial_prefix = mi.model_internal.length() > 3 ? mi.model_internal.charAt(3) + DASH : DASH;
                break;
                
        }      

        // Variant starts empty so a string without a dash still gets a non-null value.
        mi.model_variant = "";
        
        // Only dashed strings carry a variant; "216an" keeps "".
        if (lmodel.contains(DASH)) {

            // Splits on the escaped dash regex; "216an-mm" gives ["216an", "mm"].
            String[] amodel = lmodel.split(REGEX_DASH);
                
            // "lp" is searched anywhere in the whole string, so this branch also covers strings
            // where "lp" sits in a part other than the last.
            if (lmodel.contains(MODEL_COMPARE_LP)) {
                
                // a trailing "lp" part is not taken as the variant
                if (!amodel[amodel.length-1].equals(MODEL_COMPARE_LP)) {
                    // "216an-lp" has last part "lp" and keeps variant "", while "195eg-lp-x"
                    // contains "lp" but ends in "x" and gets variant "x".
                    mi.model_variant = amodel[amodel.length-1];
                }
                
            } else {
                // Without "lp" the last part is always the variant, so "216an-mm" yields "mm".
                mi.model_variant = amodel[amodel.length-1];
            }
        }
        
        // model_raw is still null here; get_model_info and the String constructor set it.
        return mi;
        
    }
    
    /**
     * Joins nine fields with commas in the order internal, base, sub, variant, compatible, schema,
     * long display, short display, serial prefix; model_raw is not included, and a null field
     * prints as "null".
     */
    @Override
    public String toString() {
        // For "216An-mm" this yields "216An-mm,216a,n-mm,mm,216an,216a,Horizon 2.4GHz MIMO,Hzn
        // 2.4MM,Z-".
        return this.model_internal
                + ','
                + this.model_base
                + ','
                + this.model_sub
                + ','
                + this.model_variant
                + ','
                + this.model_compatible
                + ','
                + this.model_schema
                + ','
                + this.model_display_long
                + ','
                + this.model_display_short
                + ','
                + this.serial_prefix;
    }
    
}
