/*
 * An event listing the radio icons to remove; the single-icon constructor wraps its icon in a
 * one-element array, which data() returns as is.
 */
package solteMex.eEvent;

import solteMex.eRadio.eRadioIcon;

public class eEventRadioRemove extends eEvent
{
	eRadioIcon[] radios;

	public eEventRadioRemove(eRadioIcon[] radios)
	{
		this.radios = radios;
	}

	public eEventRadioRemove(eRadioIcon radio)
	{
		this.radios = new eRadioIcon[1];
		this.radios[0] = radio;
	}

	@Override
	public eRadioIcon[] data()
	{
		return radios;
	}
}
