/*
 * An event carrying the editor dialog, the first radio icon, and in slot 2 either a second icon or
 * a Long MAC. The handler must test slot 2's type and can hand back the created link through
 * set_peer_link.
 */
package solteMex.eEvent;

import solteMex.eConfig.ePeerEditorDialog;
import solteMex.ePeer.ePeerLink;
import solteMex.eRadio.eRadioIcon;

public class eEventPeerAdd extends eEvent
{
	Object[] data = new Object[3];
	ePeerLink pl = null;

	public eEventPeerAdd(ePeerEditorDialog eped, eRadioIcon peer1, eRadioIcon peer2)
	{
		data[0] = eped;
		data[1] = peer1;
		data[2] = peer2;
	}

	public eEventPeerAdd(ePeerEditorDialog eped, eRadioIcon peer1, Long mac)
	{
		data[0] = eped;
		data[1] = peer1;
		data[2] = mac;
	}

	@Override
	public Object[] data()
	{
		return data;
	}

	public void set_peer_link(ePeerLink pl)
	{
		this.pl = pl;
	}

	public ePeerLink get_peer_link()
	{
		return this.pl;
	}
}
