/*
 * Callback passed to estIsKeyPressed.setEventHandler, called with each key event's id and key
 * code.
 */
package com.seltemex.estIsKeyPressed;

public interface estIsKeyPressedEvent
{
	public void keyPressedEvent(int eventId, int keyCode);
}
