/*
 * Drives the modal settings dialog from the test thread. The dialog is opened on the event thread
 * with invokeLater and then located by polling open windows. Buttons are clicked and message boxes
 * answered through the event thread. The constructed dialog object reaches result only after it
 * closes, which waitFor(result::get) waits for. The tests cover defaults, trimming, reloading
 * saved values, an empty-field warning and a write failure, with action results 1, 0 and -1.
 */
package daldavo.dialog.regist;

import static daldavo.dialog.DialogHtmlTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DialogSetUpEditTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set on the event thread when the modal constructor returns, and reset to null before each
	 * open so a previous dialog's result is not read.
	 */
	private AtomicReference<DialogSetUpEdit> result = new AtomicReference<DialogSetUpEdit>();

	/** 条件を満たすまで待つ */
	private static <T> T waitFor(Callable<T> found) throws Exception {
		// Polls up to 200 times at 50 ms, about ten seconds, before failing.
		for (int i = 0; i < 200; i++) {
			T t = found.call();
			if (t != null) {
				return t;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("画面が出ない");
	}

	/** 表示中のダイアログ（titleのもの、nullならメッセージ） */
	private static JDialog showing(String title) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// With a null title, any showing dialog that contains a JOptionPane counts as a
				// message box; otherwise the title must match exactly.
				if (w instanceof JDialog && w.isShowing() && (title == null ? !find((JDialog) w, JOptionPane.class).isEmpty()
						: title.equals(((JDialog) w).getTitle()))) {
					return (JDialog) w;
				}
			}
			return null;
		});
	}

	/** 基本設定を開く（モーダルなのでEDTに任せる） */
	private JDialog open(File file) throws Exception {
		result.set(null);
		// The constructor blocks while the modal dialog shows, so calling it on the test thread
		// would hang; invokeLater returns at once, and the window is then found by its title.
		SwingUtilities.invokeLater(() -> result.set(new DialogSetUpEdit(new JFrame(), "P-100", file)));
		return showing("基本設定");
	}

	/** 表示中のメッセージを確かめて閉じる */
	private static void closeMessage(String message) throws Exception {
		JOptionPane pane = find(showing(null), JOptionPane.class).get(0);
		assertEquals(message, pane.getMessage());
		// Setting the value closes the message box as if OK had been pressed, letting the dialog
		// code waiting on it continue.
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
	}

	private static void click(JDialog dlg, String text) {
		for (JButton bt : find(dlg, JButton.class)) {
			if (text.equals(bt.getText())) {
				// The click is queued without waiting because it can open a modal message box that
				// would block invokeAndWait.
				SwingUtilities.invokeLater(bt::doClick);
			}
		}
	}

	private static JTextField field(JDialog dlg, String name) {
		for (JTextField tx : find(dlg, JTextField.class)) {
			if (name.equals(tx.getName())) {
				return tx;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void saveAndReload() throws Exception {
		File file = new File(tmp.getRoot(), "setup.dat");
		JDialog dlg = open(file);
		// A fresh file has no saved settings, and the fields show the values set by
		// SetUpOUT.setValueCompo.
		assertEquals(System.getProperty("user.home"), field(dlg, "出力先フォルダ").getText());
		assertEquals("7", field(dlg, "ドメイン桁数").getText());
		SwingUtilities.invokeAndWait(() -> {
			// The surrounding spaces check that the saved value is trimmed.
			field(dlg, "出力先フォルダ").setText(" /tmp/mailout ");
			field(dlg, "ドメイン桁数").setText("5");
		});
		click(dlg, "保存");
		closeMessage("内容は正常に保存されました。");
		// After saving, the dialog closes, the constructor returns and actionResult gives 1.
		assertEquals(1, waitFor(result::get).actionResult());
		assertFalse(dlg.isShowing());

		// Reopening the same file shows the decrypted saved values.
		JDialog again = open(file);
		assertEquals("/tmp/mailout", field(again, "出力先フォルダ").getText());
		assertEquals("5", field(again, "ドメイン桁数").getText());
		click(again, "閉じる");
		// Waits for the dialog to close so it does not linger into the next test.
		waitFor(result::get);
	}

	@Test
	public void emptyFieldAndWriteFailure() throws Exception {
		File file = new File(tmp.getRoot(), "setup.dat");
		JDialog dlg = open(file);
		// A value of only spaces counts as empty.
		SwingUtilities.invokeAndWait(() -> field(dlg, "ドメイン桁数").setText(" "));
		click(dlg, "保存");
		closeMessage("ドメイン桁数を入力してください。");
		// The warning stops the save before anything is written.
		assertFalse(file.exists());
		assertTrue(dlg.isShowing());
		click(dlg, "閉じる");
		// Closing without a successful save gives 0.
		assertEquals(0, waitFor(result::get).actionResult());

		// The folder "none" does not exist, so writing fails; the dialog shows an error, stays
		// open and reports -1 after closing.
		JDialog bad = open(new File(tmp.getRoot(), "none/setup.dat"));
		click(bad, "保存");
		closeMessage("設定に失敗しました!");
		assertTrue(bad.isShowing());
		click(bad, "閉じる");
		assertEquals(-1, waitFor(result::get).actionResult());
	}
}
