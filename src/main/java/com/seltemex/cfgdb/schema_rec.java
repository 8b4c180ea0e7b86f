/*
 * Holds one schema entry: definition, name, numeric type, long min and max, and a default; the
 * constructor starts the strings empty and the numbers at zero.
 */
package com.seltemex.cfgdb;

public class schema_rec 
{
    public String defn;
    public String name;
    public int type;
    public long min;
    public long max;
    public String def;
    
    public schema_rec()
    {
    	defn = "";
    	name = "";
            type = 0;
            min = 0;
            max = 0;
            def = "";
    } 
    
    public String toString() 
    {
        return String.format( "defn = %s, type = %s, name = %s, def = %s, min = %s, max = %s", defn, type, name, def, min, max );
    }
    
    /**
     * Strings become null here, not empty, so toString then prints null for them.
     */
    public void clear()
    {
    	this.defn = null;
        this.name = null;
        this.type = 0;
        this.min = 0;
        this.max = 0;
        this.def = null;
    }
} // end schema_rec class
