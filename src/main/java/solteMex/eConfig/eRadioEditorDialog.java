package solteMex.eConfig;

import com.seltemex.estUtils.estUtils;

import solteMex.eNetworkFrame;
import solteMex.eTheme;
import solteMex.eRadio.eRadioIcon;

import javax.swing.JOptionPane;

/** A radio's configuration editor: the wizard pages (eFlowWiz) or, chosen on its first page, the advanced pages (eFlowAdv) */
public class eRadioEditorDialog extends javax.swing.JDialog
{
	public boolean canceled = true;
	private final eRadioIcon ri;
	private eFlow wiz;
	private eFlow adv;
	private eFlow flow;

	/** Creates new form eRadioEditorDialog */
	public eRadioEditorDialog(eNetworkFrame parent, boolean modal, eRadioIcon radio)
	{
		super(parent, modal);
		ri = radio;
		initComponents();
		estUtils.showOnScreenOfMouse(this, true);

		btn_back.setText(eTheme.getThemeVal("ecf_btn_back"));
		btn_next.setText(eTheme.getThemeVal("ecf_btn_next"));
		btn_cancel.setText(eTheme.getThemeVal("ecf_btn_cancel"));
	}

	/** Builds the pages, fills them from the radio's config and shows the first one; call before setVisible(true) */
	public void pre_visible()
	{
		wiz = new eFlowWiz(ri);
		adv = new eFlowAdv(ri);
		wiz.configs_acquire();
		adv.configs_acquire();
		flow = wiz;
		show_page(wiz.start());
	}

	private void show_page(eConfig page)
	{
		pnl_page.removeAll();
		pnl_page.add(page, java.awt.BorderLayout.CENTER);
		pnl_page.revalidate();
		pnl_page.repaint();
		btn_back.setEnabled(flow.has_prev() || flow == adv);
		btn_next.setEnabled(flow.has_next(true));
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		pnl_page = new javax.swing.JPanel();
		pnl_buttons = new javax.swing.JPanel();
		btn_cancel = new javax.swing.JButton();
		btn_back = new javax.swing.JButton();
		btn_next = new javax.swing.JButton();
		btn_finish = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Radio Configuration");
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});

		pnl_page.setPreferredSize(new java.awt.Dimension(600, 530));
		pnl_page.setLayout(new java.awt.BorderLayout());
		getContentPane().add(pnl_page, java.awt.BorderLayout.CENTER);

		pnl_buttons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		btn_cancel.setText("Cancel");
		btn_cancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_cancelActionPerformed(evt);
			}
		});
		pnl_buttons.add(btn_cancel);

		btn_back.setText("Back");
		btn_back.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_backActionPerformed(evt);
			}
		});
		pnl_buttons.add(btn_back);

		btn_next.setText("Next");
		btn_next.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_nextActionPerformed(evt);
			}
		});
		pnl_buttons.add(btn_next);

		btn_finish.setText("Finish");
		btn_finish.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_finishActionPerformed(evt);
			}
		});
		pnl_buttons.add(btn_finish);

		getContentPane().add(pnl_buttons, java.awt.BorderLayout.SOUTH);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void btn_backActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_backActionPerformed
	{
		if (flow == adv && !adv.has_prev())
		{
			/* back from the first advanced page to the wizard's select page */
			flow = wiz;
			show_page(wiz.curr());
			return;
		}
		flow.prev();
		show_page(flow.curr());
	}//GEN-LAST:event_btn_backActionPerformed

	private void btn_nextActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_nextActionPerformed
	{
		if (flow == wiz && "adv_select".equals(wiz.curr().next()))
		{
			/* the select page chose the advanced settings */
			adv.configs_acquire();
			flow = adv;
			show_page(adv.start());
			return;
		}
		flow.next(true);
		show_page(flow.curr());
	}//GEN-LAST:event_btn_nextActionPerformed

	private void btn_finishActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_finishActionPerformed
	{
		StringBuilder sb = new StringBuilder();
		if (!flow.configs_commit(sb))
		{
			if (sb.length() > 0)
				JOptionPane.showMessageDialog(this, sb.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		canceled = false;
		setVisible(false);
	}//GEN-LAST:event_btn_finishActionPerformed

	private void btn_cancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_cancelActionPerformed
	{
		canceled = true;
		setVisible(false);
	}//GEN-LAST:event_btn_cancelActionPerformed

	private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
	{
		canceled = true;
	}//GEN-LAST:event_formWindowClosing

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btn_back;
	private javax.swing.JButton btn_cancel;
	private javax.swing.JButton btn_finish;
	private javax.swing.JButton btn_next;
	private javax.swing.JPanel pnl_buttons;
	private javax.swing.JPanel pnl_page;
	// End of variables declaration//GEN-END:variables
}
