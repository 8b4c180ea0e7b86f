package solteMex;

/**
 * Static-only holder for debug hooks. Calls to DBG_MUTEX have no effect.
 */
public class eDebug
{
    // Debug hook for critical sections; currently does nothing.
    public static void DBG_MUTEX(String msg)
    {
    }
    
}
