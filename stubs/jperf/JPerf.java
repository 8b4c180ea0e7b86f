// Stand-in for the JPerf throughput tool (not served by any registry): a window that runs
// Debian's iperf (iperf2 client) against the radio's address and shows what it reports.
package jperf;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class JPerf extends JFrame {

	private final JTextArea ta_output = new JTextArea(20, 72);

	// args: radio IP address, model, serial, radio id
	public JPerf(String[] args) {
		setTitle(String.format("Throughput: %s  %s  S/N %s  ID %s", args[0], args[1], args[2], args[3]));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		ta_output.setEditable(false);
		ta_output.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(ta_output));
		pack();
		setLocationRelativeTo(null);
		setVisible(true);

		final String ip = args[0];
		new Thread(new Runnable() {
			@Override
			public void run() {
				append("iperf -c " + ip + " -t 5\n");
				try {
					Process p = new ProcessBuilder("iperf", "-c", ip, "-t", "5").redirectErrorStream(true).start();
					BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
					String line;
					while ((line = r.readLine()) != null) {
						append(line + "\n");
					}
					append("exit code " + p.waitFor() + "\n");
				} catch (Exception e) {
					append(e.toString() + "\n");
				}
			}
		}, "jperf").start();
	}

	private void append(final String s) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ta_output.append(s);
			}
		});
	}
}
