package solteMex;

import solteMex.ePeer.ePeerLink;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JComponent;

/** The legend: what the colours of the radios and the look of the peer links mean */
public class eLegendFrame extends javax.swing.JFrame
{
	private static final Stroke dashed = new BasicStroke(3f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f, new float[] { 4, 4 }, 0f);

	/* a radio sample: the radio's fill colour (as eRadioIcon.icon_get_color), dashed or red border */
	private static class RadioSample extends JComponent
	{
		Color c;
		boolean dash;
		boolean red;

		RadioSample(Color c, boolean dash, boolean red)
		{
			this.c = c;
			this.dash = dash;
			this.red = red;
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			int w = getWidth() - 6, h = getHeight() - 6;
			g2d.setColor(c);
			g2d.fillRoundRect(3, 3, w, h, 8, 8);
			g2d.setColor(red ? Color.red : Color.black);
			g2d.setStroke(dash ? dashed : new BasicStroke(red ? 3f : 1f));
			g2d.drawRoundRect(3, 3, w, h, 8, 8);
		}
	}

	/* a peer link sample: a line in the link's colour and stroke (as ePeerLink.paint) */
	private static class LinkSample extends JComponent
	{
		Color c;
		Stroke s;

		LinkSample(Color c, Stroke s)
		{
			this.c = c;
			this.s = s;
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setColor(c);
			g2d.setStroke(s);
			g2d.drawLine(6, getHeight() / 2, getWidth() - 6, getHeight() / 2);
		}
	}

	/** Creates new form eLegendFrame */
	public eLegendFrame()
	{
		initComponents();

		setTitle(eTheme.getThemeVal("elf_title"));
		elf_lbl_legend_color_desc.setText(eTheme.getThemeVal("elf_lbl_legend_color_desc"));
		elf_lbl_link_desc.setText(eTheme.getThemeVal("elf_lbl_link_desc"));
		elf_btn_close.setText(eTheme.getThemeVal("elf_btn_close"));

		Color link = ePeerLink.icon_default_color();
		Stroke link_stroke = ePeerLink.icon_default_stroke();
		Stroke backup = new BasicStroke(2f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f, new float[] { 6, 6 }, 0f);
		int y = 45;
		/* radio states: theme key, fill colour, dashed border, red border */
		Object[][] radios = {
			{ "elf_lbl_unmodified_desc", Color.blue, false, false },
			{ "elf_lbl_modified_desc", Color.yellow, false, false },
			{ "elf_lbl_update_firmware_desc", Color.magenta, false, false },
			{ "elf_lbl_firmware_uploading_desc", Color.orange, false, false },
			{ "elf_lbl_tranfering", Color.cyan, false, false },
			{ "elf_lbl_wait_radio_reboot_desc", Color.black, true, false },
			{ "elf_lbl_succeeded_desc", Color.green, false, false },
			{ "elf_lbl_failed_desc", Color.orange, false, true },
			{ "elf_lbl_missing_link_desc", Color.red, false, false } };
		for (Object[] r : radios)
		{
			add_row(new RadioSample((Color) r[1], (Boolean) r[2], (Boolean) r[3]), (String) r[0], y);
			y += 30;
		}
		y += 10;
		getContentPane().add(elf_lbl_link_desc);
		elf_lbl_link_desc.setBounds(10, y, 380, 25);
		y += 35;
		/* peer link states (ePeerLink: disabled light gray, selected blue, backup dashed): theme key, colour, stroke */
		Object[][] links = {
			{ "elf_lbl_status_normal_desc", link, link_stroke },
			{ "elf_lbl_status_disabled_desc", Color.lightGray, link_stroke },
			{ "elf_lbl_status_selected_desc", Color.blue, link_stroke },
			{ "elf_lbl_status_backup_desc", link, backup },
			{ "elf_lbl_status_disabled_backup_desc", Color.lightGray, backup } };
		for (Object[] l : links)
		{
			add_row(new LinkSample((Color) l[1], (Stroke) l[2]), (String) l[0], y);
			y += 30;
		}
		elf_btn_close.setBounds(150, y + 10, 100, 27);
		setSize(410, y + 90);
	}

	private void add_row(JComponent sample, String key, int y)
	{
		javax.swing.JLabel lbl = new javax.swing.JLabel(eTheme.getThemeVal(key));
		lbl.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		getContentPane().add(sample);
		sample.setBounds(20, y, 60, 24);
		getContentPane().add(lbl);
		lbl.setBounds(95, y, 300, 24);
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		elf_lbl_legend_color_desc = new javax.swing.JLabel();
		elf_lbl_link_desc = new javax.swing.JLabel();
		elf_btn_close = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
		setTitle("Legend");
		setResizable(false);
		getContentPane().setLayout(null);

		elf_lbl_legend_color_desc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
		elf_lbl_legend_color_desc.setText("Radio Colors");
		getContentPane().add(elf_lbl_legend_color_desc);
		elf_lbl_legend_color_desc.setBounds(10, 10, 380, 25);

		elf_lbl_link_desc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
		elf_lbl_link_desc.setText("Link Indicators");

		elf_btn_close.setText("Close");
		elf_btn_close.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				elf_btn_closeActionPerformed(evt);
			}
		});
		getContentPane().add(elf_btn_close);
	}// </editor-fold>//GEN-END:initComponents

	private void elf_btn_closeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_elf_btn_closeActionPerformed
	{
		setVisible(false);
	}//GEN-LAST:event_elf_btn_closeActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton elf_btn_close;
	private javax.swing.JLabel elf_lbl_legend_color_desc;
	private javax.swing.JLabel elf_lbl_link_desc;
	// End of variables declaration//GEN-END:variables
}
