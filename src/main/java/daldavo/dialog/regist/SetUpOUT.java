/*
 * Builds the "出力" tab of the settings dialog with two labelled text fields, output folder and
 * domain digit count, on an absolute-layout panel. The owner either sets defaults with
 * setValueCompo or fills the fields from a loaded map with fileLoad. It then reads them back with
 * getValueMap, whose keys "outDir" and "dmnLv" are the same ones fileLoad reads. Each field's
 * component name is its label, which the warning text uses and by which the dialog tests locate
 * the fields.
 */
package daldavo.dialog.regist;

import java.awt.Font;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * 基本設定の「出力」タブ
 */
public class SetUpOUT extends JTabbedPane {
	private JDialog _owner;
	private JTextField tx_outDir;
	private JTextField tx_dmnLv;

	/**
	 * 基本設定の「出力」タブ
	 * 
	 * @param owner
	 *            メッセージの親ダイアログ
	 */
	public SetUpOUT(JDialog owner) {
		_owner = owner;

		// With a null layout nothing is positioned automatically; each component is placed only by
		// the setBounds calls in addField, and y values 20 and 60 stack the two rows.
		JPanel pn = new JPanel(null);
		tx_outDir = addField(pn, "出力先フォルダ", 20);
		tx_dmnLv = addField(pn, "ドメイン桁数", 60);
		addTab("出力", pn);
	}

	/**
	 * ラベル付きの入力欄をパネルに置く、欄の名前はラベル
	 */
	private JTextField addField(JPanel pn, String label, int y) {
		Font font = new Font("Monospaced", Font.PLAIN, 12);
		JLabel lb = new JLabel(label);
		lb.setFont(font);
		lb.setBounds(10, y, 110, 24);

		JTextField tx = new JTextField();
		// The name doubles as the label text shown in the empty-field warning.
		tx.setName(label);
		tx.setFont(font);
		tx.setBounds(120, y, 260, 24);

		pn.add(lb);
		pn.add(tx);
		return tx;
	}

	/**
	 * 初期値を設定
	 */
	public void setValueCompo() {
		tx_outDir.setText(System.getProperty("user.home"));
		tx_dmnLv.setText("7"); // Unit.getReceivedDmnの末尾桁数
	}

	/**
	 * 設定ファイルの内容を表示
	 * 
	 * @param map
	 *            設定ファイルの内容
	 */
	public void fileLoad(HashMap<String, String> map) {
		// A key missing from the map yields null, and JTextField.setText with null simply clears
		// the field.
		tx_outDir.setText(map.get("outDir"));
		tx_dmnLv.setText(map.get("dmnLv"));
	}

	/**
	 * 入力内容を取得
	 * 
	 * @return 設定内容、未入力の欄がある場合はnull
	 */
	public HashMap<String, String> getValueMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Short-circuiting stops at the first empty field, so only one warning appears; with the
		// folder filled and the digit count blank, one "ドメイン桁数を入力してください。" is shown and null is
		// returned.
		if (!putValue(map, "outDir", tx_outDir) || !putValue(map, "dmnLv", tx_dmnLv)) {
			return null;
		}
		return map;
	}

	/**
	 * 入力欄の値をマップに入れる、空の場合は警告
	 */
	private boolean putValue(HashMap<String, String> map, String key, JTextField tx) {
		// Values are trimmed before storing, so " /tmp/mailout " is saved as "/tmp/mailout" and a
		// field holding only spaces counts as empty.
		String value = tx.getText().trim();
		if (value.isEmpty()) {
			JOptionPane.showMessageDialog(_owner, tx.getName() + "を入力してください。", "WARNING", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		map.put(key, value);
		return true;
	}
}
