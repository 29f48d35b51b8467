/*
 * Shows an HTML string read-only in a scrolling editor pane inside a dialog owned by a frame, with
 * a text field above it that acts as a status line for links. The constructor builds, sizes,
 * places and shows the dialog in one go. The listener field opens clicked links in the desktop
 * browser. On hover it writes the link's URL into the field, tagged with the host's last dot
 * suffix: blue for ".jp", red for any other suffix.
 */
package daldavo.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * HTMLのブラウザ画面
 */
public class DialogHtml extends JDialog {
	private JTextField txtField;

	/**
	 * HTMLのブラウザ画面
	 * 
	 * @param main
	 *            親Frameオブジェクト
	 * @param sHtml
	 *            HTML文字列
	 * @param title
	 *            画面のタイトル
	 */
	public DialogHtml(JFrame main, String sHtml, String title) {
		super(main);
		getContentPane().setLayout(new FlowLayout());

		txtField = new JTextField("http://");
		txtField.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 18));
		txtField.setForeground(Color.BLUE);
		txtField.setOpaque(false);

		// The listener field is already set when it is added below, because field initializers run
		// before the constructor body.
		JEditorPane editPane = new JEditorPane("text/html", sHtml);
		editPane.setEditable(false);
		// Puts the caret at the start, so the view opens at the top of the document.
		editPane.setCaretPosition(0);
		editPane.addHyperlinkListener(hyperlinkListener);

		JScrollPane scrollPane = new JScrollPane(editPane);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.PAGE_AXIS));
		pnl.add(txtField);
		pnl.add(scrollPane);

		getContentPane().add(pnl, BorderLayout.CENTER);

		this.setTitle(title);
		pack();
		// pack lays out the parts, then the fixed 1000 by 600 size replaces the packed size, and
		// the scroll pane's preferred size comes from it as 960 by 520, leaving room for the text
		// field.
		this.setSize(1000, 600);
		Dimension Dim = this.getSize();
		double w = Dim.getWidth();
		double h = Dim.getHeight();
		scrollPane.setPreferredSize(new Dimension((int) (w - 40), (int) (h - 80)));

		Dim = main.getSize();
		w = Dim.getWidth();
		h = Dim.getHeight();
		// Centering uses only the parent's size, not its position: a 1200 by 800 parent puts the
		// dialog at (100, 100), and a parent smaller than the dialog gives negative values.
		this.setLocation((int) (w - this.getWidth()) / 2, (int) (h - this.getHeight()) / 2);
		this.setVisible(true);
	}

	private HyperlinkListener hyperlinkListener = new HyperlinkListener() {
		@Override
		public void hyperlinkUpdate(HyperlinkEvent e) {
			// Only ACTIVATED opens a browser; ENTERED and EXITED just update the text field above
			// the pane.
			// A relative or in-page link has no URL (getURL() is null) and is skipped.
			if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType()) && e.getURL() != null) {
				// ハイパーリンクがクリックされたとき
				Desktop desktop = Desktop.getDesktop();
				try {
					// Desktop.browse needs a URI, so the URL is converted.
					desktop.browse(e.getURL().toURI());
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
			} else if (HyperlinkEvent.EventType.ENTERED.equals(e.getEventType()) && e.getURL() != null) {
				// マウスがアンカーにのったとき
				String url = e.getURL().toString();
				int p = url.indexOf("://");
				int n1 = url.indexOf('/', p + 3);
				int nn = 0;
				String sSufix;
				if (n1 < 0) {
					nn = url.lastIndexOf(".");
					sSufix = nn < 0 ? "" : url.substring(nn, url.length());
				} else {
					nn = url.lastIndexOf(".", n1);
					sSufix = nn < 0 ? "" : url.substring(nn, n1);
				}
				Color rgb;
				if (sSufix.equals(".jp")) {
					rgb = Color.BLUE;
				} else {
					rgb = Color.RED;
				}
				txtField.setForeground(rgb);
				txtField.setText("[" + sSufix + "] " + url);
				txtField.setCaretPosition(0);
			} else if (HyperlinkEvent.EventType.EXITED.equals(e.getEventType())) {
				// マウスがアンカーからはなれたとき
				txtField.setText("");
			}
		}
	};
}
