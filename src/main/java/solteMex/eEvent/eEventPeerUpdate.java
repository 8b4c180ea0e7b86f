/*
 * An event pairing a peer link with its editor dialog; data() builds a new array on each call,
 * with the link first and the dialog second.
 */
package solteMex.eEvent;

import solteMex.eConfig.ePeerEditorDialog;
import solteMex.ePeer.ePeerLink;

public class eEventPeerUpdate extends eEvent
{
	ePeerLink pl;
	ePeerEditorDialog eped;

	public eEventPeerUpdate(ePeerLink pl, ePeerEditorDialog eped)
	{
		this.pl = pl;
		this.eped = eped;
	}

	@Override
	public Object[] data()
	{
		Object[] data = new Object[2];
		data[0] = this.pl;
		data[1] = this.eped;
		return data;
	}
}
