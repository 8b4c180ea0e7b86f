package solteMex;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/* Handle the console command history.
 * Basically just something to save the console
 * commands for later use.
 */
public class eConsoleHistory
{
    /**
     * Keys run 1..size in insertion order. The map is wrapped in synchronizedMap, so single calls
     * are atomic, but iteration must hold its lock.
     */
    private final Map<Integer, String> history;
    /**
     * Ranges from 0 to size+1. The value size+1 means past the newest entry, i.e. on a fresh input
     * line.
     */
    private int history_pos;
    
    
    public eConsoleHistory()
    {
        history = Collections.synchronizedMap(
                          new LinkedHashMap<Integer, String>());
        history_pos = 0;
    }
    
    public void clear()
    {
        history.clear();
    }
    
    public String get(Integer index)
    {
        return history.get(index);
    }
    
    // Called when user hits <enter>. We add it to the command
    // history and set the current position to one above the
    // history (which is actually the end of the existing history.)
    public void update(String value)
    {
        String h;
        
        // Blank or whitespace-only lines are not recorded.
        if(value.trim().equals("")) return;
        
        // With keys 1..size, get(size) is the newest entry. A repeat of it is skipped, so entering
        // "ls" twice stores it once and leaves the position unchanged.
        h = history.get(history.size());
        if(h != null)
        {
            // The new value differs from the last entry.
            if(!h.equals(value))
            {
                history.put(history.size() + 1, value);
                history_pos = history.size() + 1;
            }
        }
        else
        {
            history.put(history.size() + 1, value);
            history_pos = history.size() + 1;
        }
    }
    
    /* When the end of the history has been reached, if
     * the current input line is not empty, return empty
     * string. After returning an empty string again, this 
     * time return null.
     */
    public String next(String cur)
    {
        String ret;
        
        if(history.isEmpty()) return null;
        
        history_pos++;
        if(history_pos > history.size())
        {
            history_pos = history.size() + 1;
            if(cur.equals(""))
            {
                return null;
            }
            else
            {
                return "";
            }
        }
        ret = history.get(history_pos);
        if(ret != null &&
           ret.equals(cur))
        {
            return null;
        }
        else
        {
            return ret;
        }
    }
    
    /* Step back through the history, wrapping around to the
     * newest entry when the start has been passed. Returns
     * null if the entry equals the current input line.
     */
    public String prev(String cur)
    {
        String ret;
        
        if(history.isEmpty()) return null;
        
        history_pos--;
        // Passing the oldest entry wraps to the newest, e.g. with 3 entries position 1 steps to 0
        // and then becomes 3.
        if(history_pos <= 0)
        {
            history_pos = history.size();
        }
        ret = history.get(history_pos);
        if(ret != null &&
           ret.equals(cur))
        {
            return null;
        }
        else
        {
            return ret;
        }
    }
    
    public String get_list()
    {
        String ret = "";
        Set<Map.Entry<Integer, String>> s;
        Iterator<Map.Entry<Integer, String>> i;
        
        // Returns null rather than an empty string when there is no history.
        if(history.isEmpty()) return null;
        
        // Iterating a synchronizedMap view requires holding the map's own lock.
        synchronized(history)
        {
            s = history.entrySet();
            i = s.iterator();
            while(i.hasNext())
            {
                Map.Entry<Integer, String> e = i.next();
                ret += String.format("%d : %s\n", e.getKey(), e.getValue());
            }
        }
        
        
        return ret;
    }
}
