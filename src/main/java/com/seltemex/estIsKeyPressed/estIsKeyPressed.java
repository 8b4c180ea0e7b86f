/*
 * Keeps a global set of currently held key codes by hooking the focus manager's key dispatch in a
 * static initializer, so tracking starts once this class is first used. isKeyPressed reads that
 * set under the same class lock the dispatcher writes under. An optional handler receives every
 * key event.
 */
package com.seltemex.estIsKeyPressed;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class estIsKeyPressed
{
	/**
	 * Holds each key code of a held key at most once; it is only read and written under the class
	 * lock.
	 */
	private static final List<Integer> keys_pressed = Collections.synchronizedList(new LinkedList<Integer>());

	public static estIsKeyPressedEvent ke = null;

	static {
        // Tracks key state globally; events are never consumed
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {
                // Shares the class lock with isKeyPressed, so a query never sees a half-applied
                // update.
                synchronized (estIsKeyPressed.class)
                {
                    switch (e.getID()) {
                    case KeyEvent.KEY_PRESSED:
                        // Repeated KEY_PRESSED events for a key already held are ignored, so one
                        // release clears it.
                        if (!keys_pressed.contains(e.getKeyCode()))
                            keys_pressed.add(e.getKeyCode());
                        break;

                    case KeyEvent.KEY_RELEASED:
                        if (keys_pressed.contains(e.getKeyCode()))
                            keys_pressed.remove(Integer.valueOf(e.getKeyCode()));
                        break;
                    }

                    // Gets every event id, including KEY_TYPED, and runs while the class lock is
                    // held.
                    if (ke != null)
                    	ke.keyPressedEvent(e.getID(), e.getKeyCode());
				}

                // Returning false lets normal dispatch go on, so components still get the event.
                return false;
            }
        });
    }

    public static boolean isKeyPressed(int key)
    {
    	synchronized (estIsKeyPressed.class)
    	{
        	return keys_pressed.contains(key);
		}
    }

    public static void setEventHandler(estIsKeyPressedEvent e)
    {
    	ke = e;
	}
}
