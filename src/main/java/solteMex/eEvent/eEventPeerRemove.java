/*
 * An event listing the peer links to remove; the single-link constructor wraps its link in a
 * one-element array.
 */
package solteMex.eEvent;

import solteMex.ePeer.ePeerLink;

public class eEventPeerRemove extends eEvent
{
	ePeerLink[] pls;

	public eEventPeerRemove(ePeerLink[] pls)
	{
		this.pls = pls;
	}

	public eEventPeerRemove(ePeerLink  pii)
	{
		this.pls = new ePeerLink[1];
		this.pls[0] = pii;
	}

	@Override
	public ePeerLink[] data()
	{
		return pls;
	}
}
