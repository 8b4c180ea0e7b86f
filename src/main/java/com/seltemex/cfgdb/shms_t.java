/*
 * Holds shm_rec_t records by string key in a synchronized map, kept in insertion order, or in key
 * order when bSort is true.
 */
package com.seltemex.cfgdb;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class shms_t 
{
    public final Map<String, shm_rec_t> kv;
    
	public shms_t( final boolean bSort )
	{
        if ( ! bSort )
            kv = Collections.synchronizedMap( new LinkedHashMap<>() );
        else
            kv = Collections.synchronizedMap( new TreeMap<>() );
	}
}
