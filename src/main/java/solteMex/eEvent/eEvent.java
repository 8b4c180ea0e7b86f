/*
 * A base event whose data() payload a handler reads; the dispatcher records the outcome in success
 * and done.
 */
package solteMex.eEvent;

public abstract class eEvent
{
	public abstract Object data();
	public StringBuilder error = new StringBuilder();
	public boolean success = true;
	public boolean done = false;
}
