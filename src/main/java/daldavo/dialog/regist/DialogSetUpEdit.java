/*
 * Modal settings dialog that reads a string map from a file through RegistWriter, using the
 * product number, and hands it to a SetUpOUT panel. A save button writes the panel's map back to
 * that file. Because the dialog is modal, the constructor returns only after it closes. Callers
 * then read actionResult: 1 after a successful save, -1 if the last save attempt failed (even if
 * the dialog was then closed), and 0 if no save was tried.
 */
package daldavo.dialog.regist;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import daldavo.unit.RegistWriter;

public class DialogSetUpEdit extends JDialog implements ActionListener {
	private File _setFile;
	private JButton bt_submit;
	private JButton bt_cancel;
	private int outNumber = 0;
	private String _productNum;
	private SetUpOUT _setOut;

	public DialogSetUpEdit(JFrame main, String productNum, File setFile) {
		super(main, "基本設定", true);

		_setFile = setFile;
		_productNum = productNum;
		_setOut = new SetUpOUT(this);
		_setOut.setSelectedIndex(0);
		_setOut.setBounds(10, 5, 402, 426);

		// Any exception from reading the file or from the cast is ignored, and setValueCompo is
		// then not called either.
		if (_setFile.exists()) {
			try {
				HashMap<String, String> map = (HashMap<String, String>) RegistWriter.deCodeObjectReader(_productNum, _setFile);
				_setOut.fileLoad(map);
			} catch (Exception e) {
			}
		} else {
			_setOut.setValueCompo(); // 初期化
		}

		bt_submit = new JButton("保存");
		bt_submit.addActionListener(this);
		bt_submit.setFont(new Font("Monospaced", Font.PLAIN, 12));
		bt_submit.setBounds(170, 440, 90, 24);

		bt_cancel = new JButton("閉じる");
		bt_cancel.addActionListener(this);
		bt_cancel.setFont(new Font("Monospaced", Font.PLAIN, 12));
		bt_cancel.setBounds(300, 440, 90, 24);

		// With a null layout, the setBounds values are absolute pixels inside the fixed 440 by 510
		// dialog.
		JPanel pn = new JPanel(null);
		pn.add(_setOut);
		pn.add(bt_submit);
		pn.add(bt_cancel);
		getContentPane().add(pn);

		Dimension Dim = main.getSize();
		double w = Dim.getWidth();
		double h = Dim.getHeight();
		setSize(440, 510);
		// Dividing the height gap by 7 places the dialog above the centre; only the parent's size
		// is used, not its position.
		setLocation((int) (w - getWidth()) / 2, (int) (h - getHeight()) / 7);
		setResizable(false);
		setVisible(true);
	}

	/**
	 * 終了理由番号を返す
	 * 
	 * @return 終了理由番号
	 */
	public int actionResult() {
		return outNumber;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == bt_submit) {
			boolean flag = false; // 処理結果
			try {
				HashMap<String, String> map = _setOut.getValueMap();
				// A null map ends the handler with no message, and outNumber stays unchanged.
				if (map == null)
					return;
				// If this throws, flag stays false and the error path below runs.
				flag = RegistWriter.enCodeObjectWriter(map, _productNum, _setFile);
			} catch (Exception e) {
			}

			if (flag) {
				JOptionPane.showMessageDialog(this, "内容は正常に保存されました。", "設定完了", JOptionPane.PLAIN_MESSAGE);
				outNumber = 1;
				setVisible(false);
				dispose();
			} else {
				JOptionPane.showMessageDialog(this, "設定に失敗しました!", "ERROR", JOptionPane.ERROR_MESSAGE);
				// The dialog stays open on failure, so the user can retry or close it.
				outNumber = -1;
			}
		} else if (ae.getSource() == bt_cancel) {
			setVisible(false);
			dispose();
		}
	}
}
