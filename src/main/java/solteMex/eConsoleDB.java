/*
 * Turns a console argument array into one cfgdb call and writes its text output, followed by a
 * pass/fail line, into a Swing text area. handle_db_cmd first hands the array to parse_args, which
 * matches the lower-cased first word and the exact argument count to a CMD_ code, falling back to
 * CMD_USAGE. The switch then forwards args[1] onward by position to the matching db method.
 * Because the count has already been checked, the fixed indexes used there stay in range. Values
 * that db returns through out-parameters (a StringBuilder, a dbStringBuilder or a one-element long
 * array) are copied into the text area. No state is kept between calls; each call uses the db and
 * text area its caller passes in.
 */
package solteMex;

import com.seltemex.cfgdb.cfgdb;
import com.seltemex.cfgdb.dbStringBuilder;

import javax.swing.JTextArea;

/* Command line interface to the cfgdb.
 */
public class eConsoleDB
{
    /**
     * Codes returned by parse_args and switched on by handle_db_cmd; each value is distinct, so a
     * keyword and count select exactly one branch. CMD_USAGE has no case of its own and falls into
     * the default branch, which prints usage and reports failure.
     */
    public static final int CMD_CREATE = 1;
    public static final int CMD_INIT = 2;
    public static final int CMD_DESTROY = 3;
    public static final int CMD_RESTORE = 4;
    public static final int CMD_GET_KEY = 5;
    public static final int CMD_SET_KEY = 6;
    public static final int CMD_DUMP = 7;
    public static final int CMD_ADD_ROW = 8;
    public static final int CMD_DUMP_ALL = 9;
    public static final int CMD_DUMP_ALL_WITH_FILE = 10;
    public static final int CMD_VALIDATE = 11;
    public static final int CMD_RESET_KEY = 12;
    public static final int CMD_DEL_ROW = 13;
    public static final int CMD_DUMP_SCHEMA = 14;
    public static final int CMD_ROW_COUNT = 15;
    public static final int CMD_DEL_TABLE = 16;
    public static final int CMD_SET_TABLE = 17;
    public static final int CMD_GET_CSV = 18;
    public static final int CMD_GET_LIST_WO_SEP = 19;
    public static final int CMD_GET_LIST = 20;
    public static final int CMD_SET_LIST_WO_SEP = 21;
    public static final int CMD_SET_LIST = 22;
    public static final int CMD_VAL_LIST_WO_SEP = 23;
    public static final int CMD_VAL_LIST = 24;
    public static final int CMD_GET_ROW_NUM = 25;
    public static final int CMD_DEL_FIRST_MATCH = 26;
    public static final int CMD_GET_ROW = 27;
    public static final int CMD_SET_ROW = 28;
    public static final int CMD_EXISTS = 29;
    public static final int CMD_TEST = 30;
    public static final int CMD_OFFSET = 31;
    public static final int CMD_STALL = 32;
    public static final int CMD_HELP = 33;
    public static final int CMD_DEBUG = 34;
    public static final int CMD_USAGE = 35;
    public static final int CMD_LISTDB = 36;
    
    /**
     * Matches the command word case-insensitively and the total argument count, command word
     * included, to a CMD_ code. Any unknown word or wrong count gives CMD_USAGE, which is what
     * lets handle_db_cmd index args without bounds checks. For example, {"set","running","k"} has
     * length 3 but set needs 4, so the result is CMD_USAGE.
     */
    private static int parse_args(String[] args)
    {
        // The empty case must return before args[0] is read, or indexing would throw.
        if(args.length == 0)
        {
            return CMD_USAGE;
        }
        
        switch(args[0].toLowerCase())
        {
        case "create":
            if(args.length == 2)
            {
                return CMD_CREATE;
            }
            return CMD_USAGE;
        case "init":
            if(args.length == 3)
            {
                return CMD_INIT;
            }
            return CMD_USAGE;
        case "restore":
            if(args.length == 3)
            {
                return CMD_RESTORE;
            }
            return CMD_USAGE;
        case "destroy":
            if(args.length == 2)
            {
                return CMD_DESTROY;
            }
            return CMD_USAGE;
        case "get":
            if(args.length == 3)
            {
                return CMD_GET_KEY;
            }
            return CMD_USAGE;
        case "set":
            if(args.length == 4)
            {
                return CMD_SET_KEY;
            }
            return CMD_USAGE;
        case "addrow":
            if(args.length == 3)
            {
                return CMD_ADD_ROW;
            }
            return CMD_USAGE;
        case "dump":
            if(args.length == 3)
            {
                return CMD_DUMP;
            }
            return CMD_USAGE;
        // One keyword yields two codes depending on count: length 2 dumps into the text area,
        // length 3 adds a save-file argument.
        case "dumpall":
            switch(args.length)
            {
            case 2: return CMD_DUMP_ALL;
            case 3: return CMD_DUMP_ALL_WITH_FILE;
            default: return CMD_USAGE;
            }
        case "validate":
            if(args.length == 4)
            {
                return CMD_VALIDATE;
            }
            return CMD_USAGE;
        case "reset":
            if(args.length == 3)
            {
                return CMD_RESET_KEY;
            }
            return CMD_USAGE;
        case "delrow":
            if(args.length == 3)
            {
                return CMD_DEL_ROW;
            }
            return CMD_USAGE;
        case "dumpschema":
            if(args.length == 3)
            {
                return CMD_DUMP_SCHEMA;
            }
            return CMD_USAGE;
        case "rowcount":
            if(args.length == 3)
            {
                return CMD_ROW_COUNT;
            }
            return CMD_USAGE;
        case "deltable":
            if(args.length == 3)
            {
                return CMD_DEL_TABLE;
            }
            return CMD_USAGE;
        case "settable":
            if(args.length == 5)
            {
                return CMD_SET_TABLE;
            }
            return CMD_USAGE;
        case "getcsv":
            if(args.length == 4)
            {
                return CMD_GET_CSV;
            }
            return CMD_USAGE;
        case "getlist":
            // Length 4 means no [sep] was given and length 5 means one was; the same pattern, one
            // position later, applies to setlist and vallist below.
            switch(args.length)
            {
            case 4: return CMD_GET_LIST_WO_SEP;
            case 5: return CMD_GET_LIST;
            default: return CMD_USAGE;
            }
        case "setlist":
            switch(args.length)
            {
            case 5: return CMD_SET_LIST_WO_SEP;
            case 6: return CMD_SET_LIST;
            default: return CMD_USAGE;
            }
        case "vallist":
            switch(args.length)
            {
            case 5: return CMD_VAL_LIST_WO_SEP;
            case 6: return CMD_VAL_LIST;
            default: return CMD_USAGE;
            }
        case "getrownum":
            if(args.length == 5)
            {
                return CMD_GET_ROW_NUM;
            }
            return CMD_USAGE;
        case "delfirstmatch":
            if(args.length == 5)
            {
                return CMD_DEL_FIRST_MATCH;
            }
            return CMD_USAGE;
        case "getrow":
            if(args.length == 6)
            {
                return CMD_GET_ROW;
            }
            return CMD_USAGE;
        case "setrow":
            if(args.length == 7)
            {
                return CMD_SET_ROW;
            }
            return CMD_USAGE;
        case "test":
            if(args.length == 2)
            {
                return CMD_TEST;
            }
            return CMD_USAGE;
        case "offset":
            if(args.length == 2)
            {
                return CMD_OFFSET;
            }
            return CMD_USAGE;
        case "stall":
            if(args.length == 2)
            {
                return CMD_STALL;
            }
            return CMD_USAGE;
        // help and listdb take no database name, so only the bare keyword, length 1, is accepted.
        case "help":
            if(args.length == 1)
            {
                return CMD_HELP;
            }
            return CMD_USAGE;
        case "debug":
            if(args.length == 3)
            {
                return CMD_DEBUG;
            }
            return CMD_USAGE;
        case "exists":
            if(args.length == 2)
            {
                return CMD_EXISTS;
            }
            return CMD_USAGE;
        case "listdb":
            if(args.length == 1)
            {
                return CMD_LISTDB;
            }
            return CMD_USAGE;
        }
        // Words that match no case leave the switch and end up here.
        return CMD_USAGE;
    }
    
    /**
     * Appends the syntax summary to the text area. It is printed both for an explicit help, which
     * counts as passed, and for any input parse_args rejects, which counts as failed.
     */
    private static void usage(JTextArea ta)
    {
        ta.append("Usage:\n");
        ta.append("  listdb\n");
        ta.append("  create <db_name>\n");
        ta.append("  init <db_name> <schemafile>\n");
        ta.append("  restore <db_name> <savefile>\n");
        ta.append("  get <db_name> <key>\n");
        ta.append("  get <db_name> <table>_<row>_<col>\n");
        ta.append("  get <db_name> <table>_numrows\n");
        ta.append("  set <db_name> <key> <value>\n");
        ta.append("  set <db_name> <table>_<row>_<col> <value>\n");
        ta.append("  addrow <db_name> <table>_<row>\n");
        ta.append("  rowcount <db_name> <table>\n");
        ta.append("  getrownum <db_name> <table> <col> <val>\n");
        ta.append("    Prints the first row number that <val> was found in.\n");
        ta.append("    If <val> was not found, it prints nothing with\n");
        ta.append("    an exit code of 1. If some other failure occurs\n");
        ta.append("    while searching for <val>, it exits with an exit code of 2.\n");
        ta.append("  getrow <db_name> <table> <row> <cols> <sep>\n");
        ta.append("    Get a row of values separated by <sep>. The order of the\n");
        ta.append("    data is given by a comma separated list of columns given in\n");
        ta.append("    <cols>\n");
        ta.append("  setrow <db_name> <table> <row> <cols> <vals> <sep>\n");
        ta.append("  reset <db_name> <key>\n");
        ta.append("  validate <db_name> <key> <value>\n");
        ta.append("  delrow <db_name> <table>_<row>\n");
        ta.append("  delfirstmatch <db_name> <table> <col> <val>\n");
        ta.append("    Delete first row that contains <val> in column <col>\n");
        ta.append("  deltable <db_name> <table>\n");
        ta.append("  getlist <db_name> <table> <col> [sep]\n");
        ta.append("  setlist <db_name> <table> <col> <list> [sep]\n");
        ta.append("  vallist <db_name> <table> <col> <list> [sep]\n");
        ta.append("  destroy <db_name>\n");
        ta.append("  dump <db_name> <savefile>\n");
        ta.append("  dumpschema <db_name> <schemafile>\n");
        ta.append("  dumpall <db_name> [savefile]\n");
        ta.append("  exists <db_name>\n");
        ta.append("    Report if the given <db_name> exists or not.\n");
        ta.append("  stall <db_name>\n");
        ta.append("  test <db_name>\n");
        ta.append("  debug <level_min> <level_max>\n");
        ta.append("Where:\n");
        // The db_name shown here is passed unchanged as args[1] to cfgdb; this class does not
        // check it.
        ta.append("  db_name = running | working | 0 | 1 | ...\n");
        ta.append("  sep = \",\" | \" \" | ...\n");
    }
    
    
    /**
     * Parses args, makes at most one cfgdb call, appends any output, then always appends a "CMD
     * RET = passed/failed" footer and returns the same boolean. A usage error also returns false,
     * so the caller cannot tell a malformed command line from a failed database operation by the
     * return value alone.
     */
    public static boolean handle_db_cmd(JTextArea ta, cfgdb db, String[] args)
    {
        int cmd;
        String value;
        // sb collects dump text for display, val receives string results, and row is a one-element
        // array that db_get_row_num and db_offset fill as a long out-parameter.
        dbStringBuilder sb = new dbStringBuilder();
        StringBuilder val = new StringBuilder();
        long[] row = new long[1];
        boolean ret = false;
        
        cmd = parse_args(args);
        
        switch(cmd)
        {
        case CMD_CREATE:
            ret = db.db_create(args[1], true);
            break;
            
        case CMD_INIT:
            ret = db.db_init(args[1], args[2]);
            break;
            
        case CMD_DESTROY:
            ret = db.db_destroy(args[1]);
            break;
            
        case CMD_RESTORE:
            ret = db.db_restore(args[1], args[2]);
            break;
            
        case CMD_GET_KEY:
            // db_get signals a missing value with null, so only a non-null result counts as
            // success and is printed.
            value = db.db_get(args[1], args[2]);
            ret = false;
            if(value != null)
            {
                ret = true;
                ta.append(value);
            }
            break;
            
        case CMD_SET_KEY:
            ret = db.db_set(args[1], args[2], args[3]);
            break;
            
        case CMD_DUMP:
            // A save-file argument of "-" or "--" sends the dump into the text area through sb
            // instead of to a file. The dumpall-with-file branch below applies the same rule.
            if(args[2].equals("-") ||
               args[2].equals("--"))
            {
                // The third argument is false for dump and true for both dumpall forms; that flag
                // is the only difference between them here.
                ret = db.db_dump(args[1], sb, false);
                // Whatever sb holds is appended even when db_dump returned false.
                ta.append(sb.sb.toString());
            }
            else
            {
                ret = db.db_dump(args[1], args[2], false);
            }
            break;
            
        case CMD_ADD_ROW:
            ret = db.db_add_row(args[1], args[2]);
            break;
            
        case CMD_DUMP_ALL:
            ret = db.db_dump(args[1], sb, true);
            ta.append(sb.sb.toString());
            break;
            
        case CMD_DUMP_ALL_WITH_FILE:
            if(args[2].equals("-") ||
               args[2].equals("--"))
            {
                ret = db.db_dump(args[1], sb, true);
                ta.append(sb.sb.toString());
            }
            else
            {
                ret = db.db_dump(args[1], args[2], true);
            }
            break;
            
        case CMD_VALIDATE:
            ret = db.db_validate(args[1], args[2], args[3]);
            break;
            
        case CMD_RESET_KEY:
            ret = db.db_reset(args[1], args[2]);
            break;
            
        case CMD_DEL_ROW:
            ret = db.db_del_row(args[1], args[2]);
            break;
            
        case CMD_DUMP_SCHEMA:
            ret = db.db_dump_schema(args[1], args[2]);
            break;
            
        case CMD_ROW_COUNT:
            // The row count comes back as text in val and is shown only when the call reports
            // success.
            ret = db.db_row_count(args[1], args[2], val);
            if(ret)
            {
                ta.append(val.toString());
            }
            break;
            
        case CMD_DEL_TABLE:
            ret = db.db_del_table(args[1], args[2]);
            break;
            
        case CMD_SET_TABLE:
            ret = db.db_set_table(args[1], args[2], args[3], args[4]);
            break;
            
        case CMD_GET_CSV:
            ret = db.db_get_csv(args[1], args[2], args[3], val);
            if(ret)
            {
                ta.append(val.toString());
            }
            break;
            
        case CMD_GET_LIST_WO_SEP:
            // With no [sep] argument, null is passed, leaving the separator choice to cfgdb.
            ret = db.db_get_list(args[1], args[2], args[3], null, val);
            if(ret)
            {
                ta.append(val.toString());
            }
            break;
            
        case CMD_GET_LIST:
            ret = db.db_get_list(args[1], args[2], args[3], args[4], val);
            if(ret)
            {
                ta.append(val.toString());
            }
            break;
            
        case CMD_SET_LIST_WO_SEP:
            ret = db.db_set_list(args[1], args[2], args[3], args[4], null);
            break;
            
        case CMD_SET_LIST:
            ret = db.db_set_list(args[1], args[2], args[3], args[4], args[5]);
            break;
            
        case CMD_VAL_LIST_WO_SEP:
            ret = db.db_val_list(args[1], args[2], args[3], args[4], null);
            break;
            
        case CMD_VAL_LIST:
            ret = db.db_val_list(args[1], args[2], args[3], args[4], args[5]);
            break;
            
        case CMD_GET_ROW_NUM:
            // db_get_row_num writes the row into row[0]. It is printed as a plain decimal, so a
            // match in row 7 prints "7".
            ret = db.db_get_row_num(args[1], args[2], args[3], args[4], row);
            if(ret)
            {
                ta.append(String.format("%d", row[0]));
            }
            break;
            
        case CMD_DEL_FIRST_MATCH:
            ret = db.db_del_first_match(args[1], args[2], args[3], args[4]);
            break;
            
        case CMD_GET_ROW:
            ret = db.db_get_row(args[1], args[2], args[3], args[4], args[5], val);
            if(ret)
            {
                ta.append(val.toString());
            }
            break;
            
        case CMD_SET_ROW:
            ret = db.db_set_row(args[1], args[2], args[3], args[4], args[5], args[6]);
            break;
            
        case CMD_EXISTS:
            // Both outcomes print an answer, but the footer still follows ret, so a missing
            // database shows "no" followed by "CMD RET = failed".
            ret = db.db_exists(args[1]);
            if(ret)
            {
                ta.append("yes");
            }
            else
            {
                ta.append("no");
            }
            break;
            
        case CMD_TEST:
            ret = db.db_test(args[1]);
            break;
            
        case CMD_OFFSET:
            ret = db.db_offset(args[1], row);
            if(ret)
            {
                // %09d zero-pads to nine digits, so an offset of 1234 prints as "offset =
                // 000001234".
                ta.append(String.format("offset = %09d\n", row[0]));
            }
            break;
            
        case CMD_STALL:
            ret = db.db_stall(args[1]);
            break;
            
        case CMD_HELP:
            // This is the only path that prints usage and still returns true.
            usage(ta);
            ret = true;
            break;
            
        case CMD_LISTDB:
            String[] names = db.db_get_names();
            // A null array is reported by string concatenation, which prints "names == null", and
            // the command fails. An empty array prints nothing and passes.
            if(names == null)
            {
                ta.append("names == " + names + "\n");
                ret = false;
            }
            else
            {
                for(String name : names)
                {
                    ta.append(name + "\n");
                }
                ret = true;
            }
            break;
            
        case CMD_DEBUG:
        default:
            usage(ta);
            ret = false;
            break;
        }
        // Appended on every path, including usage errors. The leading newline starts the footer on
        // its own line after output such as a get value that has no trailing newline.
        ta.append(String.format("\nCMD RET = %s\n", ret ? "passed" : "failed"));
        
        return ret;
    }
}
