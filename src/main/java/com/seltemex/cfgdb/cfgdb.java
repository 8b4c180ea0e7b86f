/*
 * Keeps named in-memory configuration databases, each a map from string keys to records, and
 * builds their layout from a schema of semicolon-separated lines. db_init turns each schema line
 * into `<name>:type`, `:min`, `:max`, `:default` and `:value` records, or into list tables held as
 * `<list>:num_rows`, `<list>:col_names` and cells `<list>_<row>_<col>:value`. Values set through
 * db_set and the list setters are checked by a validator chosen from the stored `:type` record;
 * enumerated types are checked by looking up `<Type>.<value>:type` records. Dump and restore write
 * and read `key='value'` lines with backslash escapes, and dump_schema writes the loaded layout
 * back in schema syntax. A database must be made with db_create before db_init, and db_restore
 * needs a prior db_init because it re-reads the schema path kept under `schema:value`.
 */
package com.seltemex.cfgdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Public methods mostly come in pairs: one without a database name that forwards to the database
 * named "0", and one that looks the name up in dbs under its lock and then calls a static worker
 * on that database's shms_t.
 */
public class cfgdb {

	/**
	 * Maps value type names to int codes and back: codes 0 to 5 are the built-in types in array
	 * order, and names met in a schema that are not built in get codes from 6 upward through
	 * add_type.
	 */
	public static class val_type {
		public static final int ENUM_UNKNOWN = 0;
		public static final int ENUM_DISPLAYSTR = 1;
		public static final int ENUM_INT = 2;
		public static final int ENUM_OCTETSTR = 3;
		public static final int ENUM_IP4ADDR = 4;
		public static final int ENUM_SSIDSTR = 5;
		public static final String STR_UNKNOWN = "UNKNOWN";
		public static final String STR_DISPLAYSTR = "DISPLAYSTR";
		public static final String STR_INT = "INT";
		public static final String STR_OCTETSTR = "OCTETSTR";
		public static final String STR_IP4ADDR = "IP4ADDR";
		public static final String STR_SSIDSTR = "SSIDSTR";
		/**
		 * This map and the next mirror each other for the added types only; the built-in names
		 * never enter them.
		 */
		private static final Map<Integer, String> other_int = Collections.synchronizedMap(new LinkedHashMap<Integer, String>());
		private static final Map<String, Integer> other_string = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
		private static final String sa[] = { STR_UNKNOWN, STR_DISPLAYSTR, STR_INT, STR_OCTETSTR, STR_IP4ADDR, STR_SSIDSTR, };
		/**
		 * Highest built-in code, 5; codes above it are looked up among the added types.
		 */
		private static final int sa_len = sa.length - 1;

		/**
		 * For a code above 5 the added-type map is consulted, and an unregistered high code yields
		 * "UNKNOWN" rather than failing; codes 0 to 5 index the name array directly.
		 */
		public static String get_type(final int type) {
			String stype;
			if (type > sa_len) {
				if ((stype = other_int.get(type)) != null) {
					return stype;
				}
				return sa[0];
			}
			return sa[type];
		}

		/**
		 * The new code is the number of names already added plus 6, so the first added name gets 6
		 * and the second gets 7. db_copy_field only calls this after get_type returned
		 * ENUM_UNKNOWN for the name.
		 */
		public static int add_type(final String type) {
			final int itype = other_string.size() + sa.length;
			other_int.put(itype, type);
			other_string.put(type, itype);
			return itype;
		}

		/**
		 * The switch on a String throws NullPointerException for a null type. "UNKNOWN" itself and
		 * any unregistered name fall to the default branch and give ENUM_UNKNOWN unless they were
		 * added earlier.
		 */
		public static int get_type(final String type) {
			switch (type) {
			case STR_DISPLAYSTR:
				return ENUM_DISPLAYSTR;
			case STR_INT:
				return ENUM_INT;
			case STR_OCTETSTR:
				return ENUM_OCTETSTR;
			case STR_IP4ADDR:
				return ENUM_IP4ADDR;
			case STR_SSIDSTR:
				return ENUM_SSIDSTR;
			default:
				final Integer itype;
				if ((itype = other_string.get(type)) != null) {
					return itype;
				} 
				return ENUM_UNKNOWN;
			}
		}
	}

	/**
	 * Static, so it is shared by every cfgdb instance and every database; each CFGDB_ERR call
	 * overwrites it.
	 */
	private static String error = null;// Last error
	/**
	 * Keys longer than 55 characters are refused in schema names and restore lines, because the
	 * checks use ">= DB_MAX_USER_KEY_LEN" (56).
	 */
	private static final int DB_MAX_KEY_LEN = 64;
	/**
	 * Values of 2048 characters or more are refused by db_set_key, restore parsing and schema
	 * field reading.
	 */
	private static final int DB_MAX_VAL_LEN = 2048;
	private static final int DB_MAX_USER_KEY_LEN = (DB_MAX_KEY_LEN - 8);
	/**
	 * Cap on one restore line in db_read_line; a line reaching this length is reported as too
	 * long.
	 */
	private static final int DB_MAX_LINE = 2108;
	/**
	 * Each dumped schema line written by the enum and list/var dumpers must be shorter than this.
	 */
	private static final int DB_MAX_SCHEMA_LINE = 2160;
	/**
	 * Row indexes from 0 to 511 are accepted by db_set_cell and db_add_row.
	 */
	private static final int DB_MAX_ROW_COUNT = 512;
	private static final String SCHEMA_KEY = "schema";
	/**
	 * Key under which db_init stores the schema path as the value of the built-in "schema"
	 * variable; db_restore reads it back to re-initialise.
	 */
	private static final String SCHEMA_VALUE = SCHEMA_KEY + ":value";
	/**
	 * Positions of the six semicolon-terminated fields of a schema line, in the order
	 * db_read_schema_line fills them; SCHEMA_FIELD_END marks that all six were read.
	 */
	private static final int SCHEMA_FIELD_DEFINITION = 0;
	private static final int SCHEMA_FIELD_NAME = 1;
	private static final int SCHEMA_FIELD_TYPE = 2;
	private static final int SCHEMA_FIELD_MIN = 3;
	private static final int SCHEMA_FIELD_MAX = 4;
	private static final int SCHEMA_FIELD_DEFAULT = 5;
	private static final int SCHEMA_FIELD_END = 6;
	private static boolean disperr = true;

	/**
	 * Prefixes of a file name argument that choose the I/O object in getIO and how db_open_file
	 * binds it.
	 */
	private static final String DB_IO_PROP = "prop:";
	private static final String DB_IO_STD = "std:";
	private static final String DB_IO_SB = "sb:";
	private static final String DB_IO_DASH = "-";
	private static final String DB_IO_READ = "r";
	private static final String DB_IO_WRITE = "w";

	private static final String EMPTY = "";
	private static final String UTF8 = "UTF-8";
	private static final String DB_ZERO = "0";
	private static final String DB_EQUAL = "=";
	private static final String DB_UNDERSCORE = "_";
	private static final String DB_PERIOD = ".";
	private static final String DB_COMMA = ",";
	private static final String DB_QUOTE = "\'";
	private static final String DB_COLON = ":";
	private static final String DB_SEMICOLON = ";";
	private static final String DB_EOL = "\n";
	private static final String DB_BSLASH = "\\";
	private static final String DB_BSLASHSLASH = "\\\\";
	private static final String DB_BSLASH_QUOTE = "\\'";
	private static final char DB_CHAR_SEMICOLON = ';';
	private static final char DB_CHAR_EOL = '\n';
	private static final char DB_CHAR_COLON = ':';
	private static final char DB_CHAR_T = 'T';
	private static final char DB_CHAR_H = 'H';
	private static final char DB_CHAR_PERIOD = '.';
	private static final char DB_CHAR_UNDERSCORE = '_';
	private static final char DB_CHAR_QUOTE = '\'';
	private static final char DB_CHAR_EQUAL = '=';
	private static final char DB_CHAR_COMMA = ',';
	/**
	 * Record suffixes that make up the key scheme described in the overview; DB_NUMROWS is the
	 * user-facing spelling used by db_get and db_dump.
	 */
	private static final String DB_COL_NAMES = ":col_names";
	private static final String DB_NUMROWS = "_numrows";
	private static final String DB_NUM_ROWS = ":num_rows";
	private static final String DB_S_MIN = ":min";
	private static final String DB_S_MAX = ":max";
	private static final String DB_DEFAULT = ":default";
	private static final String DB_VALUE = ":value";
	private static final String DB_TYPE = ":type";
	/**
	 * Four "DC" fields after an enum name; db_copy_field leaves min and max untouched for "DC", so
	 * ENUMDEF lines written with this read back as complete six-field lines.
	 */
	private static final String DB_DCDCDCDC = ";DC;DC;DC;DC;";

	private static final String DB_FN_DEFINITION = "definition";
	private static final String DB_FN_NAME = "name";
	private static final String DB_FN_TYPE = "type";
	private static final String DB_FN_MIN = "minimum value";
	private static final String DB_FN_MAX = "maximum value";
	private static final String DB_FN_DEFAULT = "default value";
	private static final String DB_FN_UNKNOWN = "unknown";

	private static final String ENUMDEF = "ENUMDEF";
	private static final String LISTDEF = "LISTDEF";
	private static final String ENUM = "ENUM";
	private static final String VARDEF = "VARDEF";
	private static final String INT = "INT";
	private static final String DISPLAYSTR = "DISPLAYSTR";
	private static final String OCTETSTR = "OCTETSTR";
	private static final String IP4ADDR = "IP4ADDR";
	private static final String SSIDSTR = "SSIDSTR";

	private static final String ERR_FAIL_TO_WRITE = "failed to write %s\n";
	private static final String ERR_INVALID_LISTDEF = "invalid LISTDEF: %s\n";
	private static final String ERR_FAIL_TO_ADD_COL_NAMES = "failed to add '%s' to column names\n";
	private static final String ERR_INCOMPLETE_LINE_SCHEMA = "incomplete line in schema: %s\n";
	private static final String ERR_TOO_LONG_SCHEMA = "%s too long in schema\n";
	private static final String ERR_SHMS_IS_NULL = "shms is null\n";
	private static final String ERR_RECORD_NOT_EXIST = "record for %s does not exist\n";
	private static final String ERR_FAILED_TO_FIND = "failed to find %s\n";
	private static final String ERR_FAILED_TO_GET_RECORD = "failed to get record for %s\n";
	private static final String ERR_FAILED_TO_WRITE_TO = "failed to write to %s\n";
	private static final String ERR_FAILED_TO_DELETE_TABLE = "failed to delete table %s\n";
	private static final String ERR_LISTDEF_RETRIEVE = "could not retrieve required records for a LISTDEF dump\n";
	private static final String ERR_LISTDEF_INVALID_KEY = "invalid key for VARDEF dump: %s\n";
	private static final String ERR_SCHEMA_RETRIEVE = "could not retrieve required records for a schema dump\n";
	private static final String ERR_SCHEMA_INVALID_KEY = "invalid key for schema dump: %s\n";
	private static final String ERR_FAILED_TO_FIND_DEFAULT = "failed to find record with default value for %s\n";
	private static final String ERR_LINE_MAX_LENGTH = "line exceeds maximum length\n";
	private static final String ERR_KEY_NO_CONTAIN = "key '%s' does not contain '='\n";
	private static final String ERR_MAX_KEY_LENGTH = "key exceeds maximum length\n";
	private static final String ERR_VALUE_NO_QUOTE = "value is not quoted with single quotes\n";
	private static final String ERR_MAX_VALUE_LENGTH = "value exceeds maximum length\n";
	private static final String ERR_NO_VALUE = "could not get %s value\n";
	private static final String ERR_INIT_DB_FIRST = "database must be initialized first\n";
	private static final String WRN_SKIP1 = "warning1: skipping restore of %s='%s'\n";
	private static final String WRN_SKIP2 = "warning2: skipping restore of %s='%s'\n";
	private static final String ERR_MAX_ROW_COUNT = "exceeded maximum row count\n";
	private static final String ERR_SS_FAIL_VAL = "%s --> %s: failed validation\n";
	private static final String ERR_KEY_READ_ONLY = "%s key is read only\n";
	private static final String ERR_ERR1 = "ERR1: %s has an invalid type: %s\n";
	private static final String ERR_ERR2 = "ERR2: %s has an invalid min value: %s\n";
	private static final String ERR_ERR3 = "ERR3: %s has an invalid max value: %s\n";
	private static final String ERR_ERR4 = "ERR4: max: %d is less than min: %d\n";
	/**
	 * Per-instance registry of databases by name; operations take its lock only to look a database
	 * up, then lock the database's own kv map for record access.
	 */
	private final Map<String, shms_t> dbs = Collections.synchronizedMap(new LinkedHashMap<String, shms_t>());// List of open databases

	/**
	 * Formats the message once into the shared last-error field and, only while display is on,
	 * also prints it with the same format and arguments.
	 */
	public static void CFGDB_ERR(String fmt, Object... args) {
		error = String.format(fmt, args);
		if (disperr) {
			System.out.printf(fmt, args);
		}
	}

	/**
	 * Returns the last message and clears it, so a second call returns null until another error is
	 * recorded.
	 */
	public static String get_error() {
		final String e = error;
		error = null;
		return e;
	}

	/**
	 * "prop:", "std:" and "-" all get a stdio object, and db_open_file later casts the object by
	 * the same prefixes, so the name passed here and to db_open_file must be the same.
	 */
	private static dbIO getIO(String fname) {
		if (fname.startsWith(DB_IO_PROP) || (fname.startsWith(DB_IO_STD)) || (fname.equals(DB_IO_DASH))) {
			return new dbStdio();
		} else if (fname.startsWith(DB_IO_SB)) {		
			return new dbStringBuilder();			
		} else {
			return new dbFile();
		}
	}

	/**
	 * String.split treats the separator as a regular expression; limit 0 drops trailing empty
	 * pieces while -1 keeps them, so "a,b,," gives [a, b] with 0 and [a, b, "", ""] with -1.
	 */
	private static String[] split(final String value, final String regex, final int limit) {
		return value.split(regex, limit);
	}

	private static String[] split(final String value, final String regex) {
		return split(value, regex, 0);
	}

	/**
	 * Returns the previous setting so a caller can restore it afterwards.
	 */
	public static boolean db_set_display_error(final boolean show) {
		final boolean rval = disperr;
		disperr = show;
		return rval;
	}

	public static boolean db_get_display_error() {
		return disperr;

	}

	/**
	 * Only the first character of c is compared, so a multi-character separator is counted by its
	 * first character alone.
	 */
	private static int char_count(final String s, final String c) {
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == c.charAt(0)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Unlocked lookup; callers must already hold the shms.kv monitor, as the dump loops do while
	 * iterating.
	 */
	private static shm_rec_t _db_get_rec(final shms_t shms, final String key) {
		return shms.kv.get(key);
	}

	/**
	 * Locks the record map so a lookup cannot interleave with a write or delete on another thread.
	 */
	private static shm_rec_t db_get_rec(final shms_t shms, final String key) {
		synchronized (shms.kv) {
			return _db_get_rec(shms, key);
		}
	}

	/**
	 * Returns false when the key is absent, which db_del_row_internal treats as a failure.
	 */
	private static boolean db_del_rec(final shms_t shms, final String key) {
		synchronized (shms.kv) {
			if (shms.kv.containsKey(key)) {
				shms.kv.remove(key);
				return true;
			}
			return false;
		}
	}

	/**
	 * Returns the current database names as an array; null is returned only if the copy throws.
	 */
	public String[] db_get_names() {
		try {
			return dbs.keySet().toArray(new String[] {});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean db_create(final boolean sorted) {
		return db_create(DB_ZERO, sorted);
	}

	/**
	 * Always succeeds and replaces any database of the same name with an empty one.
	 */
	public boolean db_create(final String db_name, final boolean sorted) {
		synchronized (dbs) {
			dbs.put(db_name, new shms_t(sorted));
		}
		return true;
	}

	/**
	 * Fails only when the source is missing. Each record is rebuilt from its key and value, so the
	 * two databases do not share record objects; the sorted flag matters only when the target has
	 * to be created, as an existing target is cleared and keeps its own map.
	 */
	public boolean db_clone(final String db_name1, final String db_name2, final boolean sorted) {
		synchronized (dbs) {
			final shms_t db1 = dbs.get(db_name1);
			shms_t db2 = dbs.get(db_name2);
			if (db1 == null) {
				return false;
			}
			if (db2 == null) {
				db2 = new shms_t(sorted);
				dbs.put(db_name2, db2);
			} else {
				db2.kv.clear();
			}
			for (final Map.Entry<String, shm_rec_t> e : db1.kv.entrySet()) {
				db2.kv.put(e.getKey(), new shm_rec_t(e.getValue().key, e.getValue().val));
			}
			return true;
		}
	}

	/**
	 * A name must be shorter than 56 characters, start with a letter and use only letters, digits,
	 * '_' and '.'. ENUMDEF names need exactly one period, for example "Mode.on", and all other
	 * definitions need none, for example "wlan0_ssid".
	 */
	private static boolean db_validate_schema_field_name(final String name, final String defn) {
		if ((name.length()) >= DB_MAX_USER_KEY_LEN) {
			return false;
		}
		if (!Character.isLetter(name.charAt(0))) {
			return false;
		}
		switch (char_count(name, DB_PERIOD)) {
		case 0:
			if (defn.equals(ENUMDEF)) {
				return false;
			}
			break;
		case 1:
			if (!defn.equals(ENUMDEF)) {
				return false;
			}
			break;
		default:
			return false;
		}

		for (int i = 0; i < name.length(); i++) {
			if ((!Character.isLetterOrDigit(name.charAt(i))) && (name.charAt(i) != DB_CHAR_UNDERSCORE) && (name.charAt(i) != DB_CHAR_PERIOD)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Stores one schema field into rec by position. A type name that is not built in is registered
	 * on first sight, so later lines with that name get the same code. Min and max are parsed with
	 * Long.valueOf, whose NumberFormatException is not caught by db_read_schema_line and so
	 * reaches the caller of db_init.
	 */
	private static boolean db_copy_field(final String field, final schema_rec rec, final int field_index) {
		switch (field_index) {
		case SCHEMA_FIELD_DEFINITION:
			rec.defn = field;
			break;
		case SCHEMA_FIELD_NAME:
			rec.name = field;
			break;
		case SCHEMA_FIELD_TYPE:
			int itype;
			if ((itype = val_type.get_type(field)) == val_type.ENUM_UNKNOWN) {
				itype = val_type.add_type(field);
			}
			rec.type = itype;
			break;
		case SCHEMA_FIELD_MIN:
			if (!field.equals("DC")) {
				rec.min = Long.valueOf(field);
			}
			break;
		case SCHEMA_FIELD_MAX:
			if (!field.equals("DC")) {
				rec.max = Long.valueOf(field);
			}
			break;
		case SCHEMA_FIELD_DEFAULT:
			rec.def = field;
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Replacing an existing key deletes the old record and recurses once; after the delete the key
	 * is absent, so the second call takes the insert branch. The nested locking on shms.kv works
	 * because Java monitors are re-entrant.
	 */
	private static boolean db_write(final shms_t shms, final String key, final String val) {
		synchronized (shms.kv) {
			if (shms.kv.containsKey(key)) {
				if (db_del_rec(shms, key)) {
					return db_write(shms, key, val);
				}
				return false;
			} else {
				shms.kv.put(key, new shm_rec_t(key, val));
				return true;
			}
		}
	}

	/**
	 * Appends a column to the comma list of a table: adding "ssid" and then "chan" to list "vap"
	 * gives vap:col_names = "ssid,chan". Duplicates are not filtered.
	 */
	private static boolean db_add_col_name(final shms_t shms, final String list_name, final String col_name) {
		String val;
		shm_rec_t rec;
		final String key = (list_name + DB_COL_NAMES);
		if ((rec = db_get_rec(shms, key)) == null) {
			return db_write(shms, key, col_name);
		}
		val = (rec.val + DB_COMMA + col_name);
		return db_write(shms, key, val);
	}

	/**
	 * Turns one validated schema line into records. Any definition word other than ENUMDEF,
	 * LISTDEF and VARDEF writes nothing and still reports success.
	 */
	private static boolean db_write_schema_rec(final shms_t shms, final schema_rec rec) {
		String key, list_name, col_name;
		int idx;

		switch (rec.defn) {
		// An enum value only records that `<Type>.<value>` exists; db_validate_internal_enum and
		// db_validate_schema_rec look for exactly this key.
		case ENUMDEF: {
			key = (rec.name + DB_TYPE);
			if (!db_write(shms, key, ENUM)) {
				CFGDB_ERR(ERR_FAIL_TO_WRITE, key);
				return false;
			}
			return true;
		}

		case LISTDEF: {
			// The column is the text after the last underscore: "vap_ssid" gives list "vap" and
			// column "ssid", so a column name cannot itself contain '_'.
			if ((idx = rec.name.lastIndexOf(DB_CHAR_UNDERSCORE)) == -1) {
				CFGDB_ERR(ERR_INVALID_LISTDEF, rec.name);
				return false;
			}
			list_name = rec.name.substring(0, idx);
			col_name = rec.name.substring(idx + 1, rec.name.length());
			key = (list_name + DB_NUM_ROWS);
			// Every LISTDEF line rewrites num_rows as "0", so loading a schema always leaves
			// tables empty; no :value record is written for columns, because cells are created per
			// row.
			if (!db_write(shms, key, DB_ZERO)) {
				CFGDB_ERR(ERR_FAIL_TO_WRITE, key);
				return false;
			}
			if (!db_add_col_name(shms, list_name, col_name)) {
				CFGDB_ERR(ERR_FAIL_TO_ADD_COL_NAMES, col_name);
				return false;
			}
			key = (rec.name + DB_TYPE);
			if (!db_write(shms, key, val_type.get_type(rec.type))) {
				CFGDB_ERR(ERR_FAIL_TO_WRITE, key);
				return false;
			}
			key = (rec.name + DB_S_MIN);

			if (!db_write(shms, key, String.valueOf(rec.min))) {
				CFGDB_ERR(ERR_FAIL_TO_WRITE, key);
				return false;
			}
			key = (rec.name + DB_S_MAX);
			if (!db_write(shms, key, String.valueOf(rec.max))) {
				CFGDB_ERR(ERR_FAIL_TO_WRITE, key);
				return false;
			}
			key = (rec.name + DB_DEFAULT);
			if (!db_write(shms, key, rec.def)) {
				CFGDB_ERR(ERR_FAIL_TO_WRITE, key);
				return false;
			}
			return true;
		}

		case VARDEF:
			// Now we need to set the following records as well
			// <name>:type
			// <name>:min
			// <name>:max
			// <name>:default
			// <name>:value

			key = rec.name + DB_TYPE;
			// Unlike LISTDEF, a plain variable also gets a :value record, seeded with the default.
			if (!db_write(shms, key, val_type.get_type(rec.type))) {
				CFGDB_ERR(ERR_FAIL_TO_WRITE, key);
				return false;
			}
			key = (rec.name + DB_S_MIN);

			if (!db_write(shms, key, String.valueOf(rec.min))) {
				CFGDB_ERR(ERR_FAIL_TO_WRITE, key);
				return false;
			}
			key = (rec.name + DB_S_MAX);
			if (!db_write(shms, key, String.valueOf(rec.max))) {
				CFGDB_ERR(ERR_FAIL_TO_WRITE, key);
				return false;
			}
			key = (rec.name + DB_DEFAULT);
			if (!db_write(shms, key, rec.def)) {
				CFGDB_ERR(ERR_FAIL_TO_WRITE, key);
				return false;
			}
			key = (rec.name + DB_VALUE);
			if (!db_write(shms, key, rec.def)) {
				CFGDB_ERR(ERR_FAIL_TO_WRITE, key);
				return false;
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * Reads one schema line character by character, cutting fields at ';'. It returns true after
	 * the sixth field, skipping the rest of the line up to a newline or NUL, and also returns true
	 * for a blank line with nothing copied. It returns false at end of input with err[0] still
	 * true, which db_init reads as normal termination. It also returns false with err[0] set to
	 * false for a line that ends early or a field reaching 2048 characters.
	 */
	private static boolean db_read_schema_line(final dbIO f, final schema_rec rec, final boolean[] err) {
		int c;
		int line_char_count = 0;
		int field_char_count = 0;
		final StringBuilder field = new StringBuilder();
		err[0] = true;
		int field_index = SCHEMA_FIELD_DEFINITION;
		// rec is reused across lines by db_init, so leftovers from the previous line must be
		// cleared before filling.
		rec.clear();
		try {
			while ((c = f.read()) != -1) {
				switch ((char) c) {
				case DB_CHAR_SEMICOLON:
					if (!db_copy_field(field.toString(), rec, field_index)) {
						return false;
					}
					// Once the default field is copied the record is complete; any comment text
					// after the sixth ';' is discarded.
					if (++field_index >= SCHEMA_FIELD_END) {
						while ((c = f.read()) != -1) {
							if ((c == 0) || ((char) c == DB_CHAR_EOL)) {
								break;
							}
						}
						return true;
					}
					field_char_count = 0;
					field.delete(0, field.length());
					break;

				case DB_CHAR_EOL:
					// line_char_count counts non-separator characters only, so an empty line ends
					// quietly while "VARDEF;x" followed by a newline is reported as incomplete.
					if (line_char_count > 0) {
						CFGDB_ERR(ERR_INCOMPLETE_LINE_SCHEMA, field.toString());
						err[0] = false;
						return false;
					}
					return true;

				default:
					field.append((char) c);
					++line_char_count;
					// The check runs per field, so each field may hold at most 2047 characters.
					if (++field_char_count >= DB_MAX_VAL_LEN) {
						String field_name;
						switch (field_index) {
						case SCHEMA_FIELD_DEFINITION:
							field_name = DB_FN_DEFINITION;
							break;
						case SCHEMA_FIELD_NAME:
							field_name = DB_FN_NAME;
							break;
						case SCHEMA_FIELD_TYPE:
							field_name = DB_FN_TYPE;
							break;
						case SCHEMA_FIELD_MIN:
							field_name = DB_FN_MIN;
							break;
						case SCHEMA_FIELD_MAX:
							field_name = DB_FN_MAX;
							break;
						case SCHEMA_FIELD_DEFAULT:
							field_name = DB_FN_DEFAULT;
							break;
						default:
							field_name = DB_FN_UNKNOWN;
							break;
						}
						CFGDB_ERR(ERR_TOO_LONG_SCHEMA, field_name);
						err[0] = false;
						return false;
					}
				}
			}
		} catch (final IOException e) {
			return false;
		}
		return false;
	}

	/**
	 * Name rules are checked first. ENUMDEF needs nothing more. Built-in types need max >= min and
	 * a default that passes that type's validator with min and max cast to int, although the
	 * IP4ADDR and SSIDSTR checks ignore the bounds. Any other type name counts as an enum type,
	 * and its default must already exist as `<Type>.<default>:type` = ENUM, so ENUMDEF lines must
	 * come earlier in the schema than variables using them.
	 */
	private static boolean db_validate_schema_rec(final shms_t shms, final schema_rec rec) {
		long min = 0, max = 0;
		if (db_validate_schema_field_name(rec.name, rec.defn)) {
			if (rec.defn.equals(ENUMDEF)) {
				return true;
			} else if ((rec.type == val_type.ENUM_INT) || (rec.type == val_type.ENUM_DISPLAYSTR) || (rec.type == val_type.ENUM_OCTETSTR) || (rec.type == val_type.ENUM_IP4ADDR) || (rec.type == val_type.ENUM_SSIDSTR)) {
				min = rec.min;
				max = rec.max;
				if (max < min) {
					CFGDB_ERR(ERR_ERR4, max, min);
					return false;
				}
				switch (rec.type) {
				case val_type.ENUM_INT:
					return db_validate_int(rec.def, (int) min, (int) max);
				case val_type.ENUM_DISPLAYSTR:
					return db_validate_displaystr(rec.def, (int) min, (int) max);
				case val_type.ENUM_OCTETSTR:
					return db_is_valid_octetstr(rec.def, (int) min, (int) max);
				case val_type.ENUM_IP4ADDR:
					return db_validate_internal_ipaddr(rec.def);
				case val_type.ENUM_SSIDSTR:
					return db_validate_internal_ssid(rec.def);
				default:
					return true;
				}
			} else {
				final shm_rec_t db_rec;
				db_rec = db_get_rec(shms, val_type.get_type(rec.type) + DB_PERIOD + rec.def + DB_TYPE);
				if ((db_rec != null) && db_rec.val.equals(ENUM)) {
					return true;
				}
				CFGDB_ERR(ERR_ERR1, rec.name, val_type.get_type(rec.type));
				return false;
			}
		}
		return false;
	}

	/**
	 * "prop:" opens the named classpath resource through the system class loader and fails if it
	 * is missing. "std:" and "-" bind stdin and stdout whatever the mode. Other names open a file
	 * stream for "r" or "w" (writing truncates); any other mode opens nothing yet returns true.
	 */
	private static boolean db_open_file(final String fname, final String mode, final dbIO f) {
		boolean ret = true;
		if (fname.startsWith(DB_IO_PROP)) {
			((dbStdio) f).is = ClassLoader.getSystemResourceAsStream(fname.replace(DB_IO_PROP, ""));
			return ((dbStdio) f).is != null;
		} else if ((fname.startsWith(DB_IO_STD)) || (fname.equals(DB_IO_DASH))) {
			((dbStdio) f).is = System.in;
			((dbStdio) f).os = System.out;
			return ret;
		} else {
			try {
				final File file = new File(fname);
				if (mode.equals(DB_IO_READ)) {
					((dbFile) f).fis = new FileInputStream(file);
				} else if (mode.equals(DB_IO_WRITE)) {
					if (file.exists()) {
						file.createNewFile();
					}
					((dbFile) f).fos = new FileOutputStream(file);
				}
			} catch (final IOException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Data is encoded as UTF-8; an IOException becomes false.
	 */
	private static boolean db_write_to_file(final String data, final dbIO f) {
		try {
			f.write(data.getBytes(UTF8));
			return true;
		} catch (final IOException e) {
			return false;
		}
	}

	public boolean db_init(final String schema_fname) {
		return db_init(DB_ZERO, schema_fname);
	}

	/**
	 * Opens the schema by name and hands the stream to the parsing overload; the name also becomes
	 * the stored schema path.
	 */
	public boolean db_init(final String db_name, final String schema_fname) {
		final dbIO f = getIO(schema_fname);
		if (db_open_file(schema_fname, "r", f)) {
			return db_init(db_name, f, schema_fname);
		}
		return false;
	}

	public boolean db_init(final dbIO f, final String schema_fname) {
		return db_init(DB_ZERO, f, schema_fname);
	}

	/**
	 * The database must already exist (db_create), otherwise false is returned without an error
	 * message. Its records are cleared, then a built-in VARDEF "schema" of type DISPLAYSTR, 1 to
	 * 1024 characters, is written with the schema name as default and value, so db_restore can
	 * reload it. Lines are then validated and written one by one. A bad line stops loading with
	 * false and keeps the records written before it; otherwise the result is err[0], which is
	 * false after a malformed line.
	 */
	public boolean db_init(final String db_name, final dbIO f, final String schema_fname) {
		boolean ret = false;
		shms_t shms;
		boolean gotdb = false;
		final boolean[] err = new boolean[1];
		boolean failed = false;
		final schema_rec rec = new schema_rec();
		synchronized (dbs) {
			if ((shms = dbs.get(db_name)) != null) {
				gotdb = true;
			}
		}
		if (gotdb) {
			synchronized (shms.kv) {
				if (!shms.kv.isEmpty()) {
					shms.kv.clear();
				}
			}

			rec.defn = (VARDEF);
			rec.name = (SCHEMA_KEY);
			rec.type = val_type.ENUM_DISPLAYSTR;
			rec.min = 1;
			rec.max = 1024;
			rec.def = (schema_fname);

			if ((db_validate_schema_rec(shms, rec)) && (db_write_schema_rec(shms, rec))) {
				while ((db_read_schema_line(f, rec, err))) {
					// Blank lines come back as successful reads with no definition copied and are
					// skipped.
					if (rec.defn != null) {
						if ((!(ret = db_validate_schema_rec(shms, rec)))
								|| (!(ret = db_write_schema_rec(shms, rec)))) {
							failed = true;
							break;
						}
					}
				}
				if (!failed) {
					ret = err[0];
				}
			}
		}
		return ret;
	}

	public String db_get(final String key) {
		return db_get(DB_ZERO, key);
	}

	/**
	 * Looks up `<key>:value` first. Failing that, a key containing "_numrows" is mapped to the
	 * table counter: "vap_numrows" reads "vap:num_rows", using everything before the last
	 * "_numrows". Null is returned with an error when nothing matches, including when the database
	 * does not exist.
	 */
	public String db_get(final String db_name, final String key) {
		String ret = null;
		shms_t shms;
		int idx;
		shm_rec_t curr;
		boolean gotdb = false;
		synchronized (dbs) {
			if ((shms = dbs.get(db_name)) != null) {
				gotdb = true;
			}
		}

		if (gotdb) {
			if ((curr = db_get_rec(shms, key + DB_VALUE)) != null) {
				ret = curr.val;
			} else {
				// this is where we get dynamically allocated number of row information
				// The key should look like this (we need the table_name):
				// table_name_numrows
				if ((idx = key.lastIndexOf(DB_NUMROWS)) != -1) {
					if ((curr = db_get_rec(shms, key.substring(0, idx) + DB_NUM_ROWS)) != null) {
						ret = curr.val;
					}
				}
			}
		}
		if (ret == null) {
			CFGDB_ERR(ERR_RECORD_NOT_EXIST, key);
		}
		return ret;
	}

	/**
	 * Bounds are stored as long text by db_write_schema_rec but parsed here as int, so a bound
	 * outside int range makes the lookup, and the validation that needs it, fail.
	 */
	private static boolean db_get_min(final shms_t shms, final String key, final int[] min) {
		final shm_rec_t rec;
		if ((rec = db_get_rec(shms, key + DB_S_MIN)) != null) {
			try {
				min[0] = Integer.valueOf(rec.val);
				return true;
			} catch (final NumberFormatException e) {
				return false;
			}
		}
		return false;
	}

	private static boolean db_get_max(final shms_t shms, final String key, final int[] max) {
		final shm_rec_t rec;
		if ((rec = db_get_rec(shms, key + DB_S_MAX)) != null) {
			try {
				max[0] = Integer.parseInt(rec.val);
				return true;
			} catch (final NumberFormatException e) {
				return false;
			}
		}
		return false;
	}

	private static boolean db_validate_internal_ipaddr(final String val) {
		int stop, ival;
		int start = 0;
		int cnt = 0;
		String octet;

		if ((val == null) || (val.equals(EMPTY))) {
			return true;
		}

		boolean loop = true;

		stop = val.indexOf(DB_CHAR_PERIOD, start);
		while (loop) {
			if (stop == -1) {
				stop = val.length();
				loop = false;
			}
			octet = val.substring(start, stop);

			if ((octet.length() <= 0) || (octet.length() > 3)) {
				return false;
			}
			try {
				ival = Integer.valueOf(octet);
			} catch (final NumberFormatException e) {
				return false;
			}
			if ((ival < 0) || (ival > 255)) {
				return false;
			}
			start = stop + 1;
			stop = val.indexOf(DB_CHAR_PERIOD, start);
			// The count is checked after each part, so an over-long address is rejected as soon as
			// the fifth part parses.
			if (++cnt > 4) {
				return false;
			}
		}
		return (cnt == 4);
	}

	public static boolean isxdigit(final char c) {
		return ((c >= '0') && (c <= '9')) || ((c >= 'a') && (c <= 'f')) || ((c >= 'A') && (c <= 'F'));
	}

	/**
	 * Each colon-separated piece must be exactly two hex digits; the -1 limit keeps empty pieces,
	 * so "aa:" fails on its empty last piece. "00:1a:2b" gives 3 bytes and 2 colons. With both
	 * bounds zero there is no byte limit, but an empty value then gives 0 == -1 and is rejected;
	 * with bounds such as 0..6 an empty value passes through the byte_cnt == 0 branch.
	 */
	private static boolean db_is_valid_octetstr(final String val, final int min, final int max) {
		int colon_cnt = 0;
		int byte_cnt = 0;

		if ((val != null) && (!val.equals(EMPTY))) {
			final String[] octet_array = split(val, DB_COLON, -1);
			byte_cnt = octet_array.length;
			colon_cnt = char_count(val, DB_COLON);
			for (final String octet : octet_array) {
				if ((octet.length() != 2) || (!isxdigit(octet.charAt(0))) || (!isxdigit(octet.charAt(1)))) {
					return false;
				}
			}
		}

		if ((min == 0) && (max == 0)) {
			return (colon_cnt == (byte_cnt - 1));
		}
		if ((byte_cnt >= min) && (byte_cnt <= max)) {
			if (byte_cnt == 0) {
				return true;
			}
			return (colon_cnt == (byte_cnt - 1));
		}
		return false;
	}

	/**
	 * Reads the bounds from `<key>:min` and `<key>:max`; a missing or non-int bound fails
	 * validation.
	 */
	private static boolean db_validate_internal_octetstr(final shms_t shms, final String key, final String val) {
		final int[] min = new int[1];
		final int[] max = new int[1];
		if ((db_get_min(shms, key, min)) && (db_get_max(shms, key, max))) {
			return (db_is_valid_octetstr(val, min[0], max[0]));
		}
		return false;
	}

	/**
	 * Printable means ASCII space through '~'; tabs and any non-ASCII character are refused.
	 */
	public static boolean isprint(int c) {
		return (c >= ' ') && (c <= '~');
	}

	/**
	 * Null passes. Every character must be printable, and the length bound applies only when min
	 * or max is non-zero, so 0..0 means no length limit.
	 */
	private static boolean db_validate_displaystr(final String val, final int min, final int max) {
		if (val != null) {
			for (int i = 0; i < val.length(); i++) {
				if (!isprint(val.charAt(i))) {
					return false;
				}
			}
			if ((min != 0) || (max != 0)) {
				final int len = val.length();
				if ((len < min) || (len > max)) {
					return false;
				}
			}
		}
		return true;

	}

	private static boolean db_validate_internal_displaystr(final shms_t shms, final String key, final String val) {
		final int[] min = new int[1];
		final int[] max = new int[1];
		if ((db_get_min(shms, key, min)) && (db_get_max(shms, key, max))) {
			return (db_validate_displaystr(val, min[0], max[0]));
		}
		return false;
	}

	/**
	 * Null or empty passes. With both bounds zero any non-negative number is accepted, so "-3"
	 * fails; otherwise the range is inclusive, so with 1..14 "14" passes and "15" fails.
	 */
	private static boolean db_validate_int(final String val, final int min, final int max) {
		long integer = 0;
		if ((val != null) && (!val.equals(EMPTY))) {
			try {
				integer = Long.parseLong(val);
			} catch (final NumberFormatException e) {
				return false;
			}
			if ((min == 0) && (max == 0)) {
				return (integer >= min);
			}
			if ((integer >= min) && (integer <= max)) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Bounds come from the key's stored :min and :max records, so the variable must be defined in
	 * the schema.
	 */
	private static boolean db_validate_internal_int(final shms_t shms, final String key, final String val) {
		final int[] min = new int[1];
		final int[] max = new int[1];
		if ((db_get_min(shms, key, min)) && (db_get_max(shms, key, max))) {
			return (db_validate_int(val, min[0], max[0]));
		}
		return false;
	}

	/**
	 * Accepts "T::" followed by 1 to 32 characters of text, such as "T::home", or "H::" followed
	 * by 1 to 32 colon-separated hex bytes, such as "H::68:6f". A 'T' without the two colons falls
	 * through to the 'H' case, which checks the same colons again and returns false.
	 */
	private static boolean db_validate_internal_ssid(final String val) {
		boolean ret = true;
		if (val.length() < 3) {
			return false;
		}
		switch (val.charAt(0)) {
		case DB_CHAR_T:
			if ((val.charAt(1) == DB_CHAR_COLON) && (val.charAt(2) == DB_CHAR_COLON)) {
				final int len = val.length() - 3;
				if ((len >= 1) && (len <= 32)) {
					return true;
				}
				return false;
			}

			// GO ON to next case

		case DB_CHAR_H:
			if ((val.charAt(1) == DB_CHAR_COLON) && (val.charAt(2) == DB_CHAR_COLON)) {
				return (db_is_valid_octetstr(val.substring(3), 1, 32));
			}
			return false;

		default:
			return false;
		}
	}

	/**
	 * Enum membership is the existence of `<Type>.<value>:type` with value ENUM, as written by
	 * ENUMDEF lines.
	 */
	private static boolean db_validate_internal_enum(final shms_t shms, final String type, final String val) {
		final shm_rec_t rec = db_get_rec(shms, type + DB_PERIOD + val + DB_TYPE);
		return ((rec != null) && (rec.val.equals(ENUM)));
	}

	/**
	 * Dispatches on the stored type name; names that are not built in are treated as enum types. A
	 * key with no :type record fails, so only schema-defined keys can be set.
	 */
	private static boolean db_validate_internal(final shms_t shms, final String key, final String val) {
		final shm_rec_t rec = db_get_rec(shms, key + DB_TYPE);
		if (rec != null) {
			switch (rec.val) {
			case IP4ADDR:
				return (db_validate_internal_ipaddr(val));
			case DISPLAYSTR:
				return (db_validate_internal_displaystr(shms, key, val));
			case OCTETSTR:
				return (db_validate_internal_octetstr(shms, key, val));
			case INT:
				return (db_validate_internal_int(shms, key, val));
			case SSIDSTR:
				return (db_validate_internal_ssid(val));
			default:
				return (db_validate_internal_enum(shms, rec.val, val));
			}
		}
		return false;
	}

	/**
	 * Appends one row at index num_rows: each column of `<list>:col_names` gets
	 * `<list>_<n>_<col>:value` from `<list>_<col>:default`, then the count is increased. For list
	 * "vap" with num_rows "2" and columns "ssid,chan" it writes vap_2_ssid:value and
	 * vap_2_chan:value, then num_rows "3".
	 */
	private static boolean db_add_row_internal(final shms_t shms, final String list_name) {
		String val;
		String key = (list_name + DB_NUM_ROWS);
		shm_rec_t rec, trec;

		if ((rec = db_get_rec(shms, key)) == null) {
			CFGDB_ERR(ERR_FAILED_TO_FIND, key);
			return false;
		}

		int row_num = 0;
		String srow_num;
		try {
			srow_num = rec.val;
			row_num = Integer.parseInt(rec.val);
		} catch (final NumberFormatException e) {
			return false;
		}

		key = (list_name + DB_COL_NAMES);
		if ((rec = db_get_rec(shms, key)) == null) {
			CFGDB_ERR(ERR_FAILED_TO_FIND, key);
			return false;
		}

		int stop, start = 0;
		stop = rec.val.indexOf(DB_CHAR_COMMA, start);
		boolean loop = true;
		// The last column has no comma after it; when indexOf returns -1 the loop processes the
		// remaining text once and then stops.
		while (loop) {
			if (stop == -1) {
				stop = rec.val.length();
				loop = false;
			}
			final String col_name = rec.val.substring(start, stop);
			start = stop + 1;

			key = (list_name + DB_UNDERSCORE + col_name + DB_DEFAULT);
			if ((trec = db_get_rec(shms, key)) == null) {
				CFGDB_ERR(ERR_FAILED_TO_FIND, key);
				return false;
			}

			val = trec.val;
			key = (list_name + DB_UNDERSCORE + srow_num + DB_UNDERSCORE + col_name + DB_VALUE);
			if (!db_write(shms, key, val)) {
				CFGDB_ERR(ERR_FAILED_TO_WRITE_TO, key);
				return false;
			}
			stop = rec.val.indexOf(DB_CHAR_COMMA, start);
		}

		key = (list_name + DB_NUM_ROWS);
		val = String.valueOf(row_num + 1);
		if (!db_write(shms, key, val)) {
			CFGDB_ERR(ERR_FAILED_TO_WRITE_TO, key);
			return false;
		}
		return true;
	}

	/**
	 * Splits a cell key at its last two underscores: "vap_3_ssid" gives list "vap", row 3 and
	 * column "ssid", while "vap__ssid" gives row 0. The key counts as a list cell only if
	 * `<list>:num_rows` exists and the row and stored count parse as integers.
	 */
	private static boolean db_extract_list_info(final shms_t shms, final String key, final list_info_t list_info) {
		String col, list, row;
		int start1, start2;
		if ((start1 = key.lastIndexOf(DB_CHAR_UNDERSCORE)) == -1) {
			return false;
		}
		if ((start2 = key.lastIndexOf(DB_CHAR_UNDERSCORE, start1 - 1)) == -1) {
			return false;
		}

		col = key.substring(start1 + 1, key.length());
		row = key.substring(start2 + 1, start1);
		list = key.substring(0, start2);

		shm_rec_t rec = db_get_rec(shms, list + DB_NUM_ROWS);
		if (rec != null) {
			list_info.name = list;
			list_info.col = col;
			try {
				if (row.equals(EMPTY)) {
					list_info.row_num = 0;
				} else {
					list_info.row_num = Integer.parseInt(row, 10);
				}
			} catch (final NumberFormatException e) {
				return false;
			}
			try {
				if (rec.val.equals(EMPTY)) {
					list_info.num_rows = 0;
				} else {
					list_info.num_rows = Integer.parseInt(rec.val);
				}
			} catch (final NumberFormatException e) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Row-only form of the split: "vap_3" gives list "vap" and row 3, again requiring
	 * `<list>:num_rows`.
	 */
	private static boolean db_extract_list_row(final shms_t shms, final String key, final list_info_t list_info) {
		String k2, row;
		int start1;
		if ((start1 = key.lastIndexOf(DB_CHAR_UNDERSCORE)) == -1) {
			return false;
		}
		row = key.substring(start1 + 1, key.length());
		k2 = key.substring(0, start1);
		final shm_rec_t rec = db_get_rec(shms, k2 + DB_NUM_ROWS);
		if (rec != null) {
			list_info.name = k2;
			try {
				if (row.equals(EMPTY)) {
					list_info.row_num = 0;
				} else {
					list_info.row_num = Integer.parseInt(row, 10);
				}
			} catch (final NumberFormatException e) {
				return false;
			}
			try {
				if (rec.val.equals(EMPTY)) {
					list_info.num_rows = 0;
				} else {
					list_info.num_rows = Integer.parseInt(rec.val);
				}
			} catch (final NumberFormatException e) {
				return false;
			}
			return true;
		}
		return false;

	}

	/**
	 * The value is validated against the column definition `<list>_<col>` before any row is added,
	 * so a rejected value leaves the table unchanged. Rows are then appended with defaults until
	 * the target row exists: setting vap_3_ssid on a one-row table adds rows 1, 2 and 3 and then
	 * writes row 3.
	 */
	private static boolean db_set_cell(final shms_t shms, final String key, final String val) {
		final list_info_t list_info = new list_info_t();
		final String k;
		if (!db_extract_list_info(shms, key, list_info)) {
			return false;
		}
		if (list_info.row_num >= DB_MAX_ROW_COUNT) {
			CFGDB_ERR(ERR_MAX_ROW_COUNT);
			return false;
		}
		k = (list_info.name + DB_UNDERSCORE + list_info.col);

		if (!db_validate_internal(shms, k, val)) {
			CFGDB_ERR(ERR_SS_FAIL_VAL, k, val);
			return false;
		}
		while (list_info.num_rows <= list_info.row_num) {
			if (!db_add_row_internal(shms, list_info.name)) {
				return false;
			}
			++list_info.num_rows;
		}
		return db_write(shms, key + DB_VALUE, val);
	}

	/**
	 * "schema" cannot be set, and values must be shorter than 2048 characters. A key is first
	 * tried as a list cell; if that fails for any reason it is validated and written as a plain
	 * variable, which needs `<key>:type`. A rejected list value therefore also fails on this
	 * second path, and the stored error is the one from this path.
	 */
	private static boolean db_set_key(final shms_t shms, final String key, final String val) {
		if (key.equals(SCHEMA_KEY)) {
			CFGDB_ERR(ERR_KEY_READ_ONLY, key);
			return false;
		}
		if (val.length() >= DB_MAX_VAL_LEN) {
			CFGDB_ERR(ERR_MAX_VALUE_LENGTH);
			return false;
		}
		if (db_set_cell(shms, key, val)) {
			return true;
		}

		if (!db_validate_internal(shms, key, val)) {
			CFGDB_ERR(ERR_SS_FAIL_VAL, key, val);
			return false;
		}

		return db_write(shms, key + DB_VALUE, val);
	}

	/**
	 * A list cell is reset to its column default, and any other key to `<key>:default`; both write
	 * `<key>:value` directly, without validation.
	 */
	private static boolean db_reset_internal(final shms_t shms, final String key) {
		final list_info_t list_info = new list_info_t();
		final shm_rec_t def_rec;
		final String k;

		if (db_extract_list_info(shms, key, list_info)) {
			k = (list_info.name + DB_UNDERSCORE + list_info.col + DB_DEFAULT);
		} else {
			k = (key + DB_DEFAULT);
		}

		if ((def_rec = db_get_rec(shms, k)) == null) {
			CFGDB_ERR(ERR_FAILED_TO_FIND_DEFAULT, key);
			return false;
		}
		return db_write(shms, key + DB_VALUE, def_rec.val);
	}

	/**
	 * Takes a row key such as "vap_1", shifts every later row up one index and then drops the last
	 * row. With 3 rows, deleting row 0 copies row 1 to 0 and row 2 to 1, deletes row 2's cells and
	 * sets num_rows to 2. Any missing cell on the way aborts with false, after the rows already
	 * shifted have been changed.
	 */
	private static boolean db_del_row_internal(final shms_t shms, final String key) {
		String k, val, col_name;
		String[] col_names;
		shm_rec_t rec;
		final list_info_t list_info = new list_info_t();
		if (db_extract_list_row(shms, key, list_info)) {
			if ((rec = db_get_rec(shms, list_info.name + DB_COL_NAMES)) != null) {
				col_names = split(rec.val, DB_COMMA);

				for (int i = list_info.row_num + 1; i < (list_info.num_rows); i++) {
					for (final String element : col_names) {
						col_name = element;
						rec = db_get_rec(shms, list_info.name + DB_UNDERSCORE + String.valueOf(i) + DB_UNDERSCORE + col_name + DB_VALUE);
						if (rec == null) {
							return false;
						}
						k = (list_info.name + DB_UNDERSCORE + String.valueOf(i - 1) + DB_UNDERSCORE + col_name + DB_VALUE);
						val = rec.val;
						if (!db_write(shms, k, val)) {
							return false;
						}
					}
				}
				final int num_rows = list_info.num_rows - 1;
				for (final String element : col_names) {
					col_name = element;
					k = (list_info.name + DB_UNDERSCORE + String.valueOf(num_rows) + DB_UNDERSCORE + col_name + DB_VALUE);
					if (!db_del_rec(shms, k)) {
						return false;
					}
				}
				k = (list_info.name + DB_NUM_ROWS);
				val = String.valueOf(num_rows);
				return (db_write(shms, k, val));
			}
		}
		return false;
	}

	/**
	 * Deletes rows from the highest index down, so each deletion is of the last row and needs no
	 * shifting. The table ends with num_rows "0" and keeps its column names and definitions.
	 */
	private static boolean db_del_table_internal(final shms_t shms, final String key) {
		final shm_rec_t rec;
		if ((rec = db_get_rec(shms, key + DB_NUM_ROWS)) != null) {
			try {
				for (int row = (Integer.parseInt(rec.val)) - 1; row >= 0; row--) {
					final String k = (key + DB_UNDERSCORE + (String.valueOf(row)));
					if (!db_del_row_internal(shms, k)) {
						return false;
					}
				}
				return true;
			} catch (final NumberFormatException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Empties the table, then puts the i-th comma piece into row i of one column; the other
	 * columns of each new row get their defaults through row growth in db_set_cell. "a,b" into
	 * column ssid of "vap" sets vap_0_ssid and vap_1_ssid. Trailing empty pieces are dropped by
	 * split, and a failing piece leaves the rows already set.
	 */
	private static boolean db_set_table_internal(final shms_t shms, final String key, final String col, final String val) {
		String k;
		if (!db_del_table_internal(shms, key)) {
			CFGDB_ERR(ERR_FAILED_TO_DELETE_TABLE, key);
			return false;
		}
		final String[] val_array = split(val, DB_COMMA);
		for (int i = 0; i < val_array.length; i++) {
			k = (key + DB_UNDERSCORE + String.valueOf(i) + DB_UNDERSCORE + col);
			if (!db_set_cell(shms, k, val_array[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Appends to csv without clearing it first, unlike db_get_list_internal; values are joined
	 * with commas, and an empty table appends nothing.
	 */
	private static boolean db_get_csv_internal(final shms_t shms, final String key, final String col, final StringBuilder csv) {
		String k;
		shm_rec_t rec;

		k = (key + DB_NUM_ROWS);
		if ((rec = db_get_rec(shms, k)) == null) {
			CFGDB_ERR(ERR_FAILED_TO_GET_RECORD, k);
			return false;
		}

		int row, num_rows = 0;
		try {
			num_rows = Integer.parseInt(rec.val);
		} catch (final NumberFormatException e) {
			return false;
		}
		for (row = 0; row < num_rows; row++) {
			k = (key + DB_UNDERSCORE + String.valueOf(row) + DB_UNDERSCORE + col + DB_VALUE);
			if ((rec = db_get_rec(shms, k)) == null) {
				CFGDB_ERR(ERR_FAILED_TO_GET_RECORD, k);
				return false;
			}
			csv.append(rec.val);
			if (row + 1 < num_rows) {
				csv.append(DB_COMMA);
			}
		}
		return true;
	}

	/**
	 * Clears the output, then joins one column over all rows with sep, or a comma when sep is
	 * null; a missing cell record aborts with an error.
	 */
	private static boolean db_get_list_internal(final shms_t shms, final String key, final String col, final String sep, final StringBuilder list) {
		String k;
		shm_rec_t rec;

		k = (key + DB_NUM_ROWS);
		if ((rec = db_get_rec(shms, k)) == null) {
			CFGDB_ERR(ERR_FAILED_TO_GET_RECORD, k);
			return false;
		}

		int num_rows;
		try {
			num_rows = Integer.parseInt(rec.val);
		} catch (final NumberFormatException e) {
			return false;
		}

		final String separator;
		if (sep != null) {
			separator = sep;
		} else {
			separator = DB_COMMA;
		}

		list.delete(0, list.length());

		for (int row = 0; row < num_rows; row++) {
			k = (key + DB_UNDERSCORE + String.valueOf(row) + DB_UNDERSCORE + col + DB_VALUE);
			if ((rec = db_get_rec(shms, k)) == null) {
				CFGDB_ERR(ERR_FAILED_TO_GET_RECORD, k);
				return false;
			}
			list.append(rec.val);
			if (row + 1 < num_rows) {
				list.append(separator);
			}
		}

		return true;
	}

	/**
	 * Unlike db_val_list_internal, the separator is matched literally with indexOf and empty
	 * pieces are kept: "a;;b" with ";" sets three cells "a", "" and "b", and an empty val sets a
	 * single empty cell in row 0. The table is emptied first, so a failure part-way leaves only
	 * the rows set so far.
	 */
	private static boolean db_set_list_internal(final shms_t shms, final String key, final String col, final String val, final String sep) {
		if (!db_del_table_internal(shms, key)) {
			CFGDB_ERR(ERR_FAILED_TO_DELETE_TABLE, key);
			return false;
		}
		int stop, start = 0;
		boolean loop = true;
		int cnt = 0;

		final String separator;
		if (sep != null) {
			separator = sep;
		} else {
			separator = DB_COMMA;
		}

		stop = val.indexOf(separator, start);
		while (loop) {
			if (stop == -1) {
				stop = val.length();
				loop = false;
			}
			if (!db_set_cell(shms, key + DB_UNDERSCORE + String.valueOf(cnt) + DB_UNDERSCORE + col, val.substring(start, stop))) {
				return false;
			}
			start = stop + separator.length();
			stop = val.indexOf(separator, start);
			cnt++;
		}

		return true;
	}

	/**
	 * Only checks each piece against the column definition and stores nothing. The separator goes
	 * to String.split as a regular expression with trailing empty pieces dropped, so characters
	 * such as '|' or '.' in sep take their regex meaning.
	 */
	private static boolean db_val_list_internal(final shms_t shms, final String key, final String col, final String val, final String sep) {
		String k;
		String separator;
		if (sep != null) {
			separator = sep;
		} else {
			separator = DB_COMMA;
		}

		for (final String v : split(val, separator)) {
			k = (key + DB_UNDERSCORE + col);
			if (!db_validate_internal(shms, k, v)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Reads up to a newline, which is consumed and dropped, or up to DB_MAX_LINE characters, where
	 * the character that triggered the stop is consumed as well. End of input also returns true,
	 * so a blank line and the end of the stream both yield an empty line.
	 */
	private static boolean db_read_line(final dbIO f, final StringBuilder sb) {
		try {
			int c;
			int count = 0;
			while ((c = f.read()) != -1) {
				if ((count < DB_MAX_LINE) && c != DB_CHAR_EOL) {
					sb.append((char) c);
					++count;
				} else {
					break;
				}
			}
		} catch (final IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Reverses db_escape_chars: a backslash makes the next character literal, so the text a\'b\\c
	 * becomes a'b\c; a lone trailing backslash is kept.
	 */
	private static String db_unescape_chars(final String src) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c == '\\') && (i + 1 < src.length())) {
				c = src.charAt(++i);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Returns {""} for a blank line or end of input, null for a malformed line, and otherwise
	 * {key, value}. The key ends at the first '=', so keys cannot contain '=' while values can.
	 * Values of two or more characters must be wrapped in single quotes and are unescaped. Shorter
	 * values just lose any quote, so "x" and "'" are accepted as "x" and "".
	 */
	private static String[] db_read_restore_line(final shms_t shms, final dbIO f) {
		String k;
		String v;

		final StringBuilder sb = new StringBuilder();
		if (db_read_line(f, sb)) {

			final String line = sb.toString();

			if (line.length() == 0) {
				final String[] ret = new String[1];
				ret[0] = EMPTY;
				return ret;

			} else if (line.length() >= DB_MAX_LINE) {
				CFGDB_ERR(ERR_LINE_MAX_LENGTH);
				return null;
			}

			int idx;
			if ((idx = line.indexOf(DB_CHAR_EQUAL)) == -1) {
				CFGDB_ERR(ERR_KEY_NO_CONTAIN, line);
				return null;
			}
			k = line.substring(0, idx);
			v = line.substring(idx + 1, line.length());

			if (k.length() >= DB_MAX_USER_KEY_LEN) {
				CFGDB_ERR(ERR_MAX_KEY_LENGTH);
				return null;
			}

			if ((v.length() >= 2) && ((v.charAt(0) != DB_CHAR_QUOTE) || (v.charAt(v.length() - 1) != DB_CHAR_QUOTE))) {
				CFGDB_ERR(ERR_VALUE_NO_QUOTE);
				return null;
			}

			if (v.length() >= 2) {
				v = db_unescape_chars(v.substring(1, v.length() - 1));
			} else {
				v = v.replaceAll("\'", EMPTY);
			}

			if (v.length() >= DB_MAX_VAL_LEN) {
				CFGDB_ERR(ERR_MAX_VALUE_LENGTH);
				return null;
			}
			final String[] ret = new String[2];
			ret[0] = k;
			ret[1] = v;
			return ret;
		}
		return null;
	}

	public boolean db_restore(final String savefile) {
		return db_restore(DB_ZERO, savefile);
	}

	/**
	 * Opens the save file by name and hands the stream to the restoring overload.
	 */
	public boolean db_restore(final String db_name, final String savefile) {
		final dbIO f = getIO(savefile);
		if (db_open_file(savefile, "r", f)) {
			return db_restore(db_name, f);
		}
		return false;
	}

	public boolean db_restore(final dbIO f) {
		return db_restore(DB_ZERO, f);
	}

	/**
	 * The database must already carry a schema path; it is re-initialised from that path while the
	 * registry lock is held, so every value returns to its schema default before the file is
	 * applied. Lines whose key is neither an existing variable nor a cell of an existing list are
	 * ignored, and values that fail validation are reported as warnings and skipped. The result is
	 * true only when a blank line or the end of input is reached; a malformed line stops the
	 * restore with false and keeps what was already applied. The stream is closed in every case.
	 */
	public boolean db_restore(final String db_name, final dbIO f) {
		boolean ret = false;
		shms_t shms;
		shm_rec_t rec;
		final list_info_t list_info = new list_info_t();

		synchronized (dbs) {
			shms = dbs.get(db_name);
			if (shms != null) {
				rec = db_get_rec(shms, SCHEMA_VALUE);
				if (rec != null) {
					db_init(db_name, rec.val);
				} else {
					shms = null;
					CFGDB_ERR(ERR_NO_VALUE, SCHEMA_VALUE);
				}
			}
		}

		if (shms != null) {
			String k;
			String v;
			String[] kv;
			while (true) {
				if ((kv = db_read_restore_line(shms, f)) == null) {
					break;
				}
				// An empty key marks the blank line or end of input, so a blank line in the middle
				// of a save file also ends the restore.
				if (kv[0].length() == 0) {
					ret = true;
					break;
				}
				k = kv[0];
				v = kv[1];
				if ((rec = db_get_rec(shms, k + DB_VALUE)) != null) {
					if (!db_set_key(shms, k, v)) {
						CFGDB_ERR(WRN_SKIP1, k, v);
					}
				} else if (db_extract_list_info(shms, k, list_info)) {
					if (!db_set_key(shms, k, v)) {
						CFGDB_ERR(WRN_SKIP2, k, v);
					}
				}
			}
		} else {
			CFGDB_ERR(ERR_INIT_DB_FIRST);
		}
		f.close_noex();
		return ret;
	}

	public boolean db_set(final String key, final String val) {
		return db_set(DB_ZERO, key, val);
	}

	/**
	 * Sets through the same validation path as restore; fails with an error if the database does
	 * not exist.
	 */
	public boolean db_set(final String db_name, final String key, final String val) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			return db_set_key(shms, key, val);
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	public boolean db_add_row(final String key) {
		return db_add_row(DB_ZERO, key);
	}

	/**
	 * Takes a row key such as "vap_3" and grows the table with default rows until that index
	 * exists; it never removes rows and succeeds at once if the row already exists.
	 */
	public boolean db_add_row(final String db_name, final String key) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			final list_info_t list_info = new list_info_t();
			if (!db_extract_list_row(shms, key, list_info)) {
				return false;
			}
			if (list_info.row_num >= DB_MAX_ROW_COUNT) {
				CFGDB_ERR(ERR_MAX_ROW_COUNT);
				return false;
			}
			while (list_info.num_rows <= list_info.row_num) {
				if (!db_add_row_internal(shms, list_info.name)) {
					return false;
				}
				++list_info.num_rows;
			}
			return true;
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	public boolean db_destroy() {
		return db_destroy(DB_ZERO);
	}

	/**
	 * Drops the database from the registry; false if the name was not present.
	 */
	public boolean db_destroy(final String db_name) {
		synchronized (dbs) {
			if (dbs.containsKey(db_name)) {
				dbs.remove(db_name);
				return true;
			}
			return false;
		}
	}

	/**
	 * Backslashes are doubled before quotes are escaped. In the other order the backslash added
	 * before each quote would be doubled too, so a'b\ becomes a\'b\\ as db_unescape_chars expects.
	 */
	private static void db_escape_chars(final String src, final String[] dst) {
		dst[0] = src.replace(DB_BSLASH, DB_BSLASHSLASH).replace("\'", DB_BSLASH_QUOTE);
	}

	private static boolean db_dump_rec(final shm_rec_t rec, final dbIO f) {
		final String val[] = new String[1];
		db_escape_chars(rec.val, val);
		final String line = (rec.key + DB_EQUAL + DB_QUOTE + val[0] + DB_QUOTE + DB_EOL);
		return (db_write_to_file(line, f));
	}

	/**
	 * Writes the table counter under the name db_get and db_dump users see: record key "vap" with
	 * value "2" becomes vap_numrows='2'.
	 */
	private static boolean db_dump_numrows(final shm_rec_t rec, final dbIO f) {
		final String val[] = new String[1];
		db_escape_chars(rec.val, val);
		final String line = (rec.key + DB_NUMROWS + DB_EQUAL + DB_QUOTE + val[0] + DB_QUOTE + DB_EOL);
		return (db_write_to_file(line, f));
	}

	public boolean db_dump(final String fname, final boolean dump_all) {
		return db_dump(DB_ZERO, fname, dump_all);
	}

	/**
	 * Opens the target by name for writing and hands the stream to the dumping overload.
	 */
	public boolean db_dump(final String db_name, final String fname, final boolean dump_all) {
		final dbIO f = getIO(fname);
		if (db_open_file(fname, "w", f)) {
			return db_dump(db_name, f, dump_all);
		}
		return false;
	}

	public boolean db_dump(final dbIO f, final boolean dump_all) {
		return db_dump(DB_ZERO, f, dump_all);
	}

	/**
	 * Holds the record-map lock for the whole walk so no record changes mid-dump. With dump_all
	 * every record is written under its raw key. Otherwise only variable and cell values, with
	 * ":value" cut off ("wlan0_ssid:value" becomes wlan0_ssid), and table counters as
	 * `<list>_numrows` are written, and the built-in schema path is skipped. The first failed
	 * write stops the dump with false, and the stream is closed in every case.
	 */
	public boolean db_dump(final String db_name, final dbIO f, final boolean dump_all) {
		boolean ret = false;
		shms_t shms;
		shm_rec_t rec;
		int idx;
		boolean failed = false;

		synchronized (dbs) {
			shms = dbs.get(db_name);
		}

		if (shms != null) {
			synchronized (shms.kv) {
				final Set<String> ks = shms.kv.keySet();
				final Iterator<String> i = ks.iterator();
				while (i.hasNext()) {
					if ((rec = _db_get_rec(shms, i.next())) == null) {
						continue;
					}
					if (dump_all) {
						if (db_dump_rec(rec, f)) {
							continue;
						}
						failed = true;
					} else if ((idx = rec.key.lastIndexOf(DB_VALUE)) != -1) {
						rec = new shm_rec_t(rec.key.substring(0, idx), rec.val);
						if (rec.key.equals(SCHEMA_KEY)) {
							continue;
						}
						if (db_dump_rec(rec, f)) {
							continue;
						}
						failed = true;

					} else if ((idx = rec.key.lastIndexOf(DB_NUM_ROWS)) != -1) {
						rec = new shm_rec_t(rec.key.substring(0, idx), rec.val);
						if (db_dump_numrows(rec, f)) {
							continue;
						}
						failed = true;
					} else {
						continue;
					}
					// Reached only after a failed write, since every success path continues the
					// loop.
					break;
				}
				if (!failed) {
					ret = true;
				}
			}
		} else {
			CFGDB_ERR(ERR_SHMS_IS_NULL);
		}
		f.close_noex();
		return ret;
	}

	/**
	 * Writes an enum value back as a six-field ENUMDEF line: "Mode.on:type" becomes
	 * ENUMDEF;Mode.on;DC;DC;DC;DC; which db_read_schema_line reads as a complete line.
	 */
	private static boolean db_dump_schema_enumdef(final shm_rec_t rec, final dbIO f) {
		String[] skey;
		if (!rec.key.endsWith(DB_TYPE)) {
			CFGDB_ERR(ERR_SCHEMA_INVALID_KEY, rec);
			return false;
		}

		skey = split(rec.key, DB_COLON);
		final String line = (ENUMDEF + DB_SEMICOLON + skey[0] + DB_DCDCDCDC + DB_EOL);
		if (line.length() < DB_MAX_SCHEMA_LINE) {
			return (db_write_to_file(line, f));
		}
		return false;
	}

	/**
	 * A `:type` record is written as LISTDEF when the text before the last underscore of its name
	 * has a num_rows record ("vap_ssid" with vap:num_rows), and as VARDEF otherwise. The stored
	 * type, min, max and default records fill the remaining fields, and a missing one fails the
	 * dump.
	 */
	private static boolean db_dump_schema_listvardef(final shms_t shms, final shm_rec_t rec, final dbIO f) {
		shm_rec_t min_rec, max_rec, def_rec;
		int idx;
		String list, skey;
		if (!rec.key.endsWith(DB_TYPE)) {
			CFGDB_ERR(ERR_SCHEMA_INVALID_KEY, rec);
			return false;
		}
		if ((idx = rec.key.indexOf(DB_CHAR_COLON)) != -1) {
			String def = VARDEF;
			skey = rec.key.substring(0, idx);

			if ((idx = skey.lastIndexOf(DB_CHAR_UNDERSCORE)) != -1) {
				list = skey.substring(0, idx);
				if (db_get_rec(shms, list + DB_NUM_ROWS) != null) {
					def = LISTDEF;
				}
			}

			min_rec = db_get_rec(shms, skey + DB_S_MIN);
			max_rec = db_get_rec(shms, skey + DB_S_MAX);
			def_rec = db_get_rec(shms, skey + DB_DEFAULT);
			if ((min_rec == null) || (max_rec == null) || (def_rec == null)) {
				CFGDB_ERR(ERR_SCHEMA_RETRIEVE);
				return false;
			}
			final String tline;
			tline = (def + DB_SEMICOLON + skey
					+ DB_SEMICOLON + rec.val + DB_SEMICOLON
					+ min_rec.val + DB_SEMICOLON + max_rec.val + DB_SEMICOLON + def_rec.val + DB_SEMICOLON + DB_EOL);
			if (tline.length() < DB_MAX_SCHEMA_LINE) {
				return (db_write_to_file(tline, f));
			}
			return false;
		}
		return false;
	}

	/**
	 * Writes a VARDEF line for a `:type` record from its stored min, max and default, without the
	 * list check that db_dump_schema_listvardef makes.
	 */
	private static boolean db_dump_schema_vardef(final shms_t shms, final shm_rec_t rec, final dbIO f) {
		shm_rec_t min_rec, max_rec, def_rec;
		String[] skey;
		if (!rec.key.endsWith(DB_TYPE)) {
			CFGDB_ERR(ERR_LISTDEF_INVALID_KEY, rec.key);
			return false;
		}

		skey = split(rec.key, DB_COLON);

		min_rec = db_get_rec(shms, skey[0] + DB_S_MIN);
		max_rec = db_get_rec(shms, skey[0] + DB_S_MAX);
		def_rec = db_get_rec(shms, skey[0] + DB_DEFAULT);
		if ((min_rec == null) || (max_rec == null) || (def_rec == null)) {
			CFGDB_ERR(ERR_LISTDEF_RETRIEVE);
			return false;
		}
		final String line = (VARDEF + DB_SEMICOLON + skey[0]
				+ DB_SEMICOLON + rec.val + DB_SEMICOLON
				+ min_rec.val + DB_SEMICOLON + max_rec.val + DB_SEMICOLON + def_rec.val + DB_SEMICOLON + DB_EOL);
		return (db_write_to_file(line, f));
	}

	/**
	 * Enum values are recognised by their type record holding ENUM; every other type record goes
	 * to the list/variable writer.
	 */
	private static boolean db_dump_schema_def(final shms_t shms, final shm_rec_t rec, final dbIO f) {
		if (rec.val.equals(ENUM)) {
			return db_dump_schema_enumdef(rec, f);
		}
		return db_dump_schema_listvardef(shms, rec, f);
	}

	public boolean db_dump_schema(final String fname) {
		return db_dump_schema(DB_ZERO, fname);
	}

	public boolean db_dump_schema(final String db_name, final String fname) {
		final dbIO f = getIO(fname);
		if (db_open_file(fname, "w", f)) {
			return db_dump_schema(db_name, f);
		}
		return false;
	}

	public boolean db_dump_schema(final dbIO f) {
		return db_dump_schema(DB_ZERO, f);
	}

	/**
	 * Writes a schema line for each `:type` record in map order while holding the record lock; the
	 * first failed line stops with false, and the stream is closed either way.
	 */
	public boolean db_dump_schema(final String db_name, final dbIO f) {
		boolean ret = false;
		shms_t shms;
		shm_rec_t rec;
		boolean failed = false;

		synchronized (dbs) {
			shms = dbs.get(db_name);
		}

		if (shms != null) {
			synchronized (shms.kv) {
				final Set<String> ks = shms.kv.keySet();
				final Iterator<String> i = ks.iterator();
				while (i.hasNext()) {
					rec = _db_get_rec(shms, i.next());
					if (rec.key.endsWith(DB_TYPE)) {
						if (!db_dump_schema_def(shms, rec, f)) {
							failed = true;
							break;
						}
					}
				}
				if (!failed) {
					ret = true;
				}
			}
		} else {
			CFGDB_ERR(ERR_SHMS_IS_NULL);
		}
		f.close_noex();
		return ret;
	}

	public boolean db_validate(final String key, final String val) {
		return db_validate(DB_ZERO, key, val);
	}

	/**
	 * Checks a value against a key's definition without storing it.
	 */
	public boolean db_validate(final String db_name, final String key, final String val) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			return (db_validate_internal(shms, key, val));
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	public boolean db_reset(final String key) {
		return db_reset(DB_ZERO, key);
	}

	/**
	 * Restores a variable or list cell to its schema default; see db_reset_internal.
	 */
	public boolean db_reset(final String db_name, final String key) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			return db_reset_internal(shms, key);
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	public boolean db_del_row(final String key) {
		return db_del_row(DB_ZERO, key);
	}

	/**
	 * Takes a row key such as "vap_1"; see db_del_row_internal for how later rows move up.
	 */
	public boolean db_del_row(final String db_name, final String key) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			return db_del_row_internal(shms, key);
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	public boolean db_del_table(final String key) {
		return db_del_table(DB_ZERO, key);
	}

	/**
	 * Empties a table but keeps its definition; see db_del_table_internal.
	 */
	public boolean db_del_table(final String db_name, final String key) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			if (!db_del_table_internal(shms, key)) {
				CFGDB_ERR(ERR_FAILED_TO_DELETE_TABLE, key);
				return false;
			}
			return true;
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	public boolean db_set_table(final String key, final String col, final String val) {
		return db_set_table(DB_ZERO, key, col, val);
	}

	/**
	 * Replaces a table with one column's comma-separated values; see db_set_table_internal.
	 */
	public boolean db_set_table(final String db_name, final String key, final String col, final String val) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			return db_set_table_internal(shms, key, col, val);
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	public boolean db_get_csv(final String key, final String col, final StringBuilder csv) {
		return db_get_csv(DB_ZERO, key, col, csv);
	}

	/**
	 * Appends one column as comma-separated text to csv; see db_get_csv_internal.
	 */
	public boolean db_get_csv(final String db_name, final String key, final String col, final StringBuilder csv) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			return db_get_csv_internal(shms, key, col, csv);
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	public boolean db_get_list(final String key, final String col, final String sep, final StringBuilder list) {
		return db_get_list(DB_ZERO, key, col, sep, list);
	}

	/**
	 * Replaces the contents of list with one column joined by sep; see db_get_list_internal.
	 */
	public boolean db_get_list(final String db_name, final String key, final String col, final String sep, final StringBuilder list) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			return db_get_list_internal(shms, key, col, sep, list);
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	public boolean db_set_list(final String key, final String col, final String val, final String sep) {
		return db_set_list(DB_ZERO, key, col, val, sep);
	}

	/**
	 * Replaces a table with one column split literally on sep; see db_set_list_internal.
	 */
	public boolean db_set_list(final String db_name, final String key, final String col, final String val, final String sep) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			return db_set_list_internal(shms, key, col, val, sep);
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	public boolean db_val_list(final String key, final String col, final String val, final String sep) {
		return db_val_list(DB_ZERO, key, col, val, sep);
	}

	/**
	 * Checks each sep-separated piece against the column definition without storing anything.
	 */
	public boolean db_val_list(final String db_name, final String key, final String col, final String val, final String sep) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			return db_val_list_internal(shms, key, col, val, sep);
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	public boolean db_row_count(final String key, final StringBuilder val) {
		return db_row_count(DB_ZERO, key, val);
	}

	public long db_row_count(final String key) {
		return db_row_count(DB_ZERO, key);
	}

	/**
	 * Returns -1 when the table or database is missing; otherwise parses the stored counter text.
	 */
	public long db_row_count(final String db_name, final String key) {
		final StringBuilder val = new StringBuilder();
		if (!db_row_count(db_name, key, val)) {
			return -1;
		}
		return Long.valueOf(val.toString());
	}

	/**
	 * Replaces the contents of val with the raw `<key>:num_rows` text.
	 */
	public boolean db_row_count(final String db_name, final String key, final StringBuilder val) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			shm_rec_t rec;
			final String k = (key + DB_NUM_ROWS);
			if ((rec = db_get_rec(shms, k)) == null) {
				CFGDB_ERR(ERR_RECORD_NOT_EXIST, k);
				return false;
			}
			val.delete(0, val.length());
			val.append(rec.val);
			return true;
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	/**
	 * Scans one column from row 0 and stops at the first exact, case-sensitive match; row[0] is
	 * set only when a match is found. A missing cell record or no match returns false.
	 */
	private static boolean db_get_row_num_internal(final shms_t shms, final String key, final String col, final String val, final long[] row) {
		String k;
		shm_rec_t rec;
		k = (key + DB_NUM_ROWS);

		if ((rec = db_get_rec(shms, k)) != null) {
			int num_rows = 0, i;

			try {
				num_rows = Integer.parseInt(rec.val);
			} catch (final NumberFormatException e) {
				return false;
			}

			for (i = 0; i < num_rows; i++) {
				k = (key + DB_UNDERSCORE + String.valueOf(i) + DB_UNDERSCORE + col + DB_VALUE);
				if ((rec = db_get_rec(shms, k)) == null) {
					return false;
				}
				if (rec.val.equals(val)) {
					row[0] = i;
					break;
				}
			}

			if (i == num_rows) {
				return false;
			}
			return true;
		}
		return false;
	}

	public boolean db_get_row_num(final String key, final String col, final String val, final long[] rownum) {
		return db_get_row_num(DB_ZERO, key, col, val, rownum);
	}

	/**
	 * Finds the first row whose column equals val; see db_get_row_num_internal.
	 */
	public boolean db_get_row_num(final String db_name, final String key, final String col, final String val, final long[] rownum) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			return db_get_row_num_internal(shms, key, col, val, rownum);
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	/**
	 * Deletes only the first matching row, and only if one is found; later rows then shift up by
	 * one.
	 */
	private static boolean db_del_first_match_internal(final shms_t shms, final String key, final String col, final String val) {
		final long[] row = new long[1];
		return ((db_get_row_num_internal(shms, key, col, val, row))
				&& (db_del_row_internal(shms, key + DB_UNDERSCORE + String.valueOf(row[0]))));
	}

	public boolean db_del_first_match(final String key, final String col, final String val) {
		return db_del_first_match(DB_ZERO, key, col, val);
	}

	/**
	 * Deletes the first row whose column equals val; see db_del_first_match_internal.
	 */
	public boolean db_del_first_match(final String db_name, final String key, final String col, final String val) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			return db_del_first_match_internal(shms, key, col, val);
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	/**
	 * Clears out, then appends each listed column's value followed by sep, including after the
	 * last: columns "ssid,chan" with sep ";" give "home;6;". The row is taken as text and inserted
	 * into the key unchanged.
	 */
	private static boolean db_get_row_internal(final shms_t shms, final String key, final String row, final String cols, final String sep, final StringBuilder out) {
		String k;
		shm_rec_t rec;

		out.delete(0, out.length());

		final String[] p = split(cols, DB_COMMA);

		for (final String p1 : p) {
			k = (key + DB_UNDERSCORE + row + DB_UNDERSCORE + p1 + DB_VALUE);
			if ((rec = db_get_rec(shms, k)) == null) {
				CFGDB_ERR(ERR_FAILED_TO_GET_RECORD, k);
				return false;
			}
			out.append(rec.val);
			out.append(sep);
		}
		return true;
	}

	public boolean db_get_row(final String key, final String row, final String cols, final String sep, final StringBuilder out) {
		return db_get_row(DB_ZERO, key, row, cols, sep, out);
	}

	/**
	 * Reads the listed columns of one row into out; see db_get_row_internal.
	 */
	public boolean db_get_row(final String db_name, final String key, final String row, final String cols, final String sep, final StringBuilder out) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			return db_get_row_internal(shms, key, row, cols, sep, out);
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	/**
	 * The number of commas in cols must equal the count of sep's first character in vals, so there
	 * are as many values as columns; the values are then split on sep as a regular expression,
	 * keeping empty pieces. Columns "ssid,chan" with values "home;6" and sep ";" set both cells of
	 * the row, adding rows as needed.
	 */
	private static boolean db_set_row_internal(final shms_t shms, final String key, final String row, final String cols, final String vals, final String sep) {
		String k;

		final int count = char_count(cols, DB_COMMA);

		if (count == char_count(vals, sep)) {
			final String[] col_array = split(cols, DB_COMMA, -1);
			final String[] val_array = split(vals, sep, -1);
			for (int i = 0; i <= count; i++) {
				k = (key + DB_UNDERSCORE + row + DB_UNDERSCORE + col_array[i]);
				if (!db_set_cell(shms, k, val_array[i])) {
					db_del_row_internal(shms, key);
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public boolean db_set_row(final String key, final String row, final String cols, final String vals, final String sep) {
		return db_set_row(DB_ZERO, key, row, cols, vals, sep);
	}

	/**
	 * Sets several columns of one row at once; see db_set_row_internal.
	 */
	public boolean db_set_row(final String db_name, final String key, final String row, final String cols, final String vals, final String sep) {
		shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			return db_set_row_internal(shms, key, row, cols, vals, sep);
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	public boolean db_exists() {
		return db_exists(DB_ZERO);
	}

	/**
	 * True when a database of this name is registered.
	 */
	public boolean db_exists(final String db_name) {
		synchronized (dbs) {
			return dbs.containsKey(db_name);
		}
	}

	public boolean db_offset(final long[] offset) {
		return db_offset(DB_ZERO, offset);
	}

	/**
	 * Always reports offset 0 and success; the database name is not consulted.
	 */
	public boolean db_offset(final String db_name, final long[] offset) {
		offset[0] = 0;
		return true;
	}

	public boolean db_stall() {
		return db_stall(DB_ZERO);
	}

	/**
	 * Blocks the calling thread for ten seconds when the database exists; an interrupt ends the
	 * sleep early and still returns true.
	 */
	public boolean db_stall(final String db_name) {
		final shms_t shms;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			try {
				Thread.sleep(10000);
			} catch (final InterruptedException e) {
			}
			return true;
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	public boolean db_test() {
		return db_test(DB_ZERO);
	}

	/**
	 * Rewrites one fixed raw key 4001 times through db_write, bypassing validation, so each pass
	 * after the first takes the delete-and-reinsert path; the key ends holding "6000".
	 */
	public boolean db_test(final String db_name) {
		final shms_t shms;
		String key, val;
		synchronized (dbs) {
			shms = dbs.get(db_name);
		}
		if (shms != null) {
			key = "wlan0_ChannelList.10.chan:value";
			for (int i = 2000; i <= 6000; ++i) {
				val = String.valueOf(i);
				if (!db_write(shms, key, val)) {
					return false;
				}
			}
			return true;
		}
		CFGDB_ERR(ERR_SHMS_IS_NULL);
		return false;
	}

	/**
	 * Compares the two databases record by record in each map's iteration order, so the same
	 * records in a different order do not count as the same.
	 */
	public boolean db_compare_same(final String db_name1, final String db_name2) {
		final shms_t shms1 = dbs.get(db_name1);
		final shms_t shms2 = dbs.get(db_name2);
		if (shms1.kv.size() != shms2.kv.size()) {
			return false;
		}
		final List<shm_rec_t> list1 = new ArrayList<>(shms1.kv.values());
		final List<shm_rec_t> list2 = new ArrayList<>(shms2.kv.values());
		return (list1.equals(list2));
	}

	/**
	 * The exact negation of db_compare_same: a size mismatch or any difference in record order or
	 * content gives true.
	 */
	public boolean db_compare_diff(final String db_name1, final String db_name2) {
		final shms_t shms1 = dbs.get(db_name1);
		final shms_t shms2 = dbs.get(db_name2);
		if (shms1.kv.size() != shms2.kv.size()) {
			return true;
		}
		final List<shm_rec_t> list1 = new ArrayList<>(shms1.kv.values());
		final List<shm_rec_t> list2 = new ArrayList<>(shms2.kv.values());
		return !list1.equals(list2);
	}
}
