package solteMex;

import static org.junit.Assert.*;
import static solteMex.eSwingDriver.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.security.Permission;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.seltemex.estPcap.estPcapData;

import solteMex.eConfig.eGlobalEditorDialog;

/* main window jobs; the static methods are the shared setup of eNetworkFileTest too */
public class eMainFrameTest {

	private static eMainFrame mf;

	/* one main window for the whole run, started as main() starts it; preferences kept apart from the user's */
	static synchronized eMainFrame main_frame() throws Exception {
		if (mf == null) {
			System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
			eTheme.load_theme();
			edt(() -> { mf = new eMainFrame(); mf.setVisible(true); });
		}
		return mf;
	}

	/* presses the button or menu item in field `name` of o, on the calling thread */
	static void press(Object o, String name) throws Exception {
		((AbstractButton) get(o, name)).doClick();
	}

	static <T> T find(Component c, Class<T> cls) {
		if (cls.isInstance(c))
			return cls.cast(c);
		Component[] cs = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component k : cs) {
			T t = find(k, cls);
			if (t != null)
				return t;
		}
		return null;
	}

	/* waits (bounded) for a showing window, then acts on it on the event thread */
	static void on(Predicate<Window> which, Consumer<Window> act) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && which.test(w)) {
					edt(() -> act.accept(w));
					return;
				}
			Thread.sleep(50);
		}
		throw new AssertionError("window not shown");
	}

	/* presses `click` on the event thread while `steps` answer the windows it opens; then waits for the program's worker threads */
	static void drive(Step click, Step steps) throws Exception {
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		Exception[] ex = { null };
		Thread d = new Thread(() -> {
			try {
				steps.run();
			} catch (Exception e) {
				ex[0] = e;
				SwingUtilities.invokeLater(() -> { for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) w.dispose(); });
			}
		});
		d.start();
		edt(click);
		d.join(20000);
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t != d && t.getName().startsWith("Thread-"))
				t.join(20000);
		if (ex[0] != null)
			throw ex[0];
	}

	/* a file chooser's answer: this file, approved */
	static Step chooser(java.io.File f) {
		return () -> on(w -> find(w, javax.swing.JFileChooser.class) != null, w -> {
			javax.swing.JFileChooser fc = find(w, javax.swing.JFileChooser.class);
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
	}

	/* New Network through the main window: model dialog, then the global settings dialog with the given SSID */
	static eNetworkFrame new_network(String ssid) throws Exception {
		eMainFrame m = main_frame();
		drive(() -> press(m, "enc_btn_new_network"), () -> {
			on(w -> w instanceof eNetworkAddDialog, w -> { try { press(w, "btn_ok"); } catch (Exception e) { throw new RuntimeException(e); } });
			on(w -> w instanceof eGlobalEditorDialog, w -> {
				try {
					((JTextField) get(w, "txt_ssid")).setText(ssid);
					press(w, "elf_btn_ok");
				} catch (Exception e) { throw new RuntimeException(e); }
			});
		});
		DefaultListModel<?> dlm = (DefaultListModel<?>) list().getModel();
		for (int i = 0; i < dlm.size(); i++)
			if (((eNetworkFrame) dlm.get(i)).getKeyTitle().contains(":" + ssid + ":"))
				return (eNetworkFrame) dlm.get(i);
		throw new AssertionError("new network " + ssid + " not in the list");
	}

	static JList<?> list() throws Exception {
		return (JList<?>) get(main_frame(), "lst_networks");
	}

	/* status given to System.exit while job ran on the event thread (the exit itself refused), null if none */
	static Integer exit_status(Step job) throws Exception {
		Integer[] status = { null };
		try {
			System.setSecurityManager(new SecurityManager() {
				public void checkPermission(Permission p) { }
				public void checkPermission(Permission p, Object c) { }
				public void checkExit(int s) { status[0] = s; throw new SecurityException("exit refused by test"); }
			});
		} catch (UnsupportedOperationException e) {
			Assume.assumeNoException(e);
		}
		try {
			edt(job);
		} catch (Exception e) {
			// the refused exit comes back here
		} finally {
			System.setSecurityManager(null);
		}
		return status[0];
	}

	@Test
	public void startShowsThemeTextsVersionAndInterfaces() throws Exception {
		eMainFrame m = main_frame();
		Properties theme = new Properties();
		theme.load(ClassLoader.getSystemResourceAsStream("res/theme.properties"));
		Properties data = new Properties();
		data.load(ClassLoader.getSystemResourceAsStream("data.properties"));
		assertNotNull(data.getProperty("version"));
		assertEquals(theme.getProperty("enc_title") + ": " + data.getProperty("version"), m.getTitle());
		assertEquals(theme.getProperty("enc_btn_new_network"), ((AbstractButton) get(m, "enc_btn_new_network")).getText());
		assertEquals(theme.getProperty("enc_mnu_file"), ((JMenu) get(m, "enc_mnu_file")).getText());
		assertEquals("Version: " + data.getProperty("version"), ((AbstractButton) get(m, "enc_mnu_version")).getText());

		JMenu ifs = (JMenu) get(m, "enc_mnu_interfaces");
		assertEquals(theme.getProperty("enc_mnu_all_interfaces"), ifs.getItem(0).getText());
		Set<String> names = new HashSet<>();
		for (int i = 1; i < ifs.getItemCount(); i++)
			names.add(ifs.getItem(i).getText());
		assertTrue(names.toString(), names.contains("ethsim0"));
	}

	@Test
	public void newNetworkAppearsInList() throws Exception {
		int before = list().getModel().getSize();
		eNetworkFrame e = new_network("newnet");
		assertEquals(before + 1, list().getModel().getSize());
		assertEquals("newnet", e.network.global_radio.detail_get_string("rf_ssid"));
		assertEquals("216An", e.network.global_radio.detail_model());
		assertTrue(e.getNetworkListTitle(), e.getNetworkListTitle().startsWith(e.getKeyTitle() + "("));

		// canceling the model dialog adds nothing
		eMainFrame m = main_frame();
		drive(() -> press(m, "enc_mnu_new_network"), () -> on(w -> w instanceof eNetworkAddDialog, w -> {
			try { press(w, "btn_cancel"); } catch (Exception x) { throw new RuntimeException(x); }
		}));
		assertEquals(before + 1, list().getModel().getSize());
	}

	@Test
	public void viewSelectedNetworkAndCloseFromPopup() throws Exception {
		eMainFrame m = main_frame();
		eNetworkFrame e = new_network("viewnet");
		JList<?> l = list();
		int idx = ((DefaultListModel<?>) l.getModel()).indexOf(e);
		edt(() -> l.setSelectedIndex(idx));

		edt(() -> press(m, "enc_btn_view_selected_network"));
		assertTrue(e.isVisible());
		eRadioJobsTest.waitFor(() -> get(e, "updateRebooting") != null);	// the shown window starts its timer on a thread of its own
		edt(() -> { e.setVisible(false); press(m, "enc_mnu_view_selected_network"); });
		assertTrue(e.isVisible());
		edt(() -> {
			e.setVisible(false);
			Rectangle r = l.getCellBounds(idx, idx);
			l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
		});
		assertTrue(e.isVisible());
		edt(() -> { e.setVisible(false); press(m, "mnu_view_network"); });
		assertTrue(e.isVisible());

		edt(() -> press(m, "mnu_close_network"));
		assertEquals(-1, ((DefaultListModel<?>) l.getModel()).indexOf(e));
		assertFalse(((java.util.Map<?, ?>) get(m, "networks")).containsKey(e.getKeyTitle()));
	}

	@Test
	public void interfaceChoiceWindowSizeAndMouseKeptOnClose() throws Exception {
		eMainFrame m = main_frame();
		JCheckBoxMenuItem all = (JCheckBoxMenuItem) get(m, "enc_mnu_all_interfaces");
		JMenu ifs = (JMenu) get(m, "enc_mnu_interfaces");
		JCheckBoxMenuItem eth = null;
		for (int i = 1; i < ifs.getItemCount(); i++)
			if (ifs.getItem(i).getText().equals("ethsim0"))
				eth = (JCheckBoxMenuItem) ifs.getItem(i);
		JCheckBoxMenuItem sim = eth;
		estPcapData pd = eMainFrame.pcap.find_PcapData("ethsim0");

		// choosing an interface leaves "all"; unchoosing the last one goes back to "all"
		edt(() -> { if (!all.isSelected()) all.doClick(); sim.doClick(); });
		assertTrue(sim.isSelected());
		assertFalse(all.isSelected());
		assertTrue(pd.enabled);
		edt(() -> sim.doClick());
		assertTrue(all.isSelected());
		edt(() -> sim.doClick());

		int left = eNetworkFrame.mouse_left_scroll, right = eNetworkFrame.mouse_right_scroll;
		eNetworkFrame.mouse_left_scroll = 2;
		eNetworkFrame.mouse_right_scroll = 3;
		edt(() -> m.setSize(812, 534));
		Integer st = exit_status(() -> m.dispatchEvent(new WindowEvent(m, WindowEvent.WINDOW_CLOSING)));
		assertEquals(Integer.valueOf(0), st);

		eNetworkFrame.mouse_left_scroll = left;
		eNetworkFrame.mouse_right_scroll = right;
		m.config_interfaces.clear();
		m.config_form_size = null;
		m.config_load();
		assertEquals(Boolean.TRUE, m.config_interfaces.get("ethsim0"));
		assertEquals(new Rectangle(812, 534), m.config_form_size);
		assertEquals(2, eNetworkFrame.mouse_left_scroll);
		assertEquals(3, eNetworkFrame.mouse_right_scroll);
		eNetworkFrame.mouse_left_scroll = left;
		eNetworkFrame.mouse_right_scroll = right;
		edt(() -> all.doClick());
	}

	@Test
	public void exitMenuExitsWithStatusZero() throws Exception {
		eMainFrame m = main_frame();
		assertEquals(Integer.valueOf(0), exit_status(() -> press(m, "enc_mnu_exit")));
	}
}
