/*
 * A default handler that ignores every event and returns false, which marks it as failed.
 */
package solteMex.eEvent;

public class eEventHandler
{
	public boolean handle(eEvent e)
	{
		return false;
	}
}
