package solteMex;

import java.awt.Graphics;

import javax.swing.JPanel;

/* the canvas of an eNetworkFrame: paints through the frame's painter */
@SuppressWarnings("serial")
public class eNetworkPanel extends JPanel {
	private eNetworkPainter painter = null;

	public eNetworkPanel(eNetworkFrame network_frame) {
	}

	public void setPainter(eNetworkPainter painter, boolean repaint) {
		this.painter = painter;
		if (repaint) repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (painter == null) return;
		Graphics pg = g.create();
		painter.paint(pg);
		pg.dispose();
	}
}
