/*
 * Dispatches events on the caller's thread. addEventWait queues an event, then drains the whole
 * queue in FIFO order, handing each event to the handler registered for its runtime class.
 */
package solteMex.eEvent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class eEventManager
{
	private final List<eEvent> events = Collections.synchronizedList(new LinkedList<eEvent>());
	private final Map handlers = Collections.synchronizedMap(new LinkedHashMap());

	private void event_handler()
	{
		while (!events.isEmpty())
		{
			eEvent e = events.get(0);
			// The lookup uses the exact class, so a subclass without its own registration finds no
			// handler. Such an event keeps success true and done false.
			eEventHandler eh = (eEventHandler) (handlers.get(e.getClass()));
			if (eh != null)
			{
				e.success = eh.handle(e);
				e.done = true;
			}
			events.remove(0);
		}
	}

	public boolean addEventWait(eEvent e)
	{
		events.add(e);
		event_handler();
		return e.success;
	}

	public void addEventHandler(Object type, eEventHandler eh)
	{
		// The first handler registered for a type wins; later ones are ignored.
		if (!handlers.containsKey(type)) handlers.put(type, eh);
	}
}
