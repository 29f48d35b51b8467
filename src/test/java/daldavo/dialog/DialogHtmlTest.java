/*
 * Checks that hovering a link in DialogHtml shows the link's top-level domain and URL in a text
 * field, coloured by domain, and that leaving the link clears the field. The find helper is shared
 * with the settings dialog test to reach components by type.
 */
package daldavo.dialog;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

public class DialogHtmlTest {
	/**
	 * 画面の部品を型で探す（画面の並び順）
	 */
	public static <T> List<T> find(Container parent, Class<T> type) {
		// Depth-first: each match is added before its children are searched, so the list follows
		// the component tree order.
		List<T> list = new ArrayList<T>();
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) {
				list.add(type.cast(c));
			}
			if (c instanceof Container) {
				list.addAll(find((Container) c, type));
			}
		}
		return list;
	}

	@Test
	public void linkHoverShowsSuffix() throws Exception {
		// Swing components are built and driven on the event thread; invokeAndWait blocks the test
		// until the assertions there have run.
		SwingUtilities.invokeAndWait(() -> {
			try {
				DialogHtml dlg = new DialogHtml(new JFrame(), "<a href=\"http://www.example.co.jp/a.html\">jp</a>"
						+ " <a href=\"http://example.com\">com</a>", "メール");
				JEditorPane pane = find(dlg, JEditorPane.class).get(0);
				JTextField field = find(dlg, JTextField.class).get(0);

				// Firing the event directly reaches the dialog's hyperlink listeners without
				// moving the mouse.
				pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ENTERED,
						new URL("http://www.example.co.jp/a.html")));
				assertEquals("[.jp] http://www.example.co.jp/a.html", field.getText());
				assertEquals(Color.BLUE, field.getForeground());

				pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ENTERED,
						new URL("http://example.com")));
				assertEquals("[.com] http://example.com", field.getText());
				// The ".jp" link was shown in blue, while this ".com" link is expected in red.
				assertEquals(Color.RED, field.getForeground());

				pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.EXITED, null));
				assertEquals("", field.getText());
				dlg.dispose();
			} catch (Exception e) {
				// Checked exceptions from URL and the dialog are wrapped so they can leave the
				// Runnable and fail the test through invokeAndWait.
				throw new RuntimeException(e);
			}
		});
	}
}
