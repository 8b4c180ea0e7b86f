/*
 * Single-method callback contract for drawing onto a supplied Graphics.
 */
package solteMex;

import java.awt.Graphics;

public interface eNetworkPainter {
	public void paint(Graphics g);
}
