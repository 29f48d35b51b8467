/*
 * Exercises Unit's mail-header parsing, domain checks, text helpers and clipboard read on a fixed
 * sample mail. MAIL begins with an mbox-style "From " line and has two Received headers and an
 * encoded From name. Its Subject is folded over two encoded words, and a blank line separates the
 * headers from the body.
 */
package daldavo.unit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import org.junit.Test;

public class UnitTest {
	static final String MAIL = "From taro@example.co.jp Mon Dec  7 10:00:00 2026\n"
			+ "Received: from mail.example.co.jp by mx.example.co.jp; Mon, 7 Dec 2026 10:00:01 +0900\n"
			+ "Received: from relay.example.com by mx.example.org\n"
			+ "Date: Mon, 7 Dec 2026 10:00:00 +0900\n"
			+ "From: =?UTF-8?B?5bGx55Sw5aSq6YOO?= <taro@example.co.jp>\n"
			+ "Subject: =?UTF-8?B?5Lya6K2w44Gu44GK55+l44KJ44Gb?=\n =?UTF-8?B?44Go6LOH5paZ?=\n"
			+ "\n本文\n";

	@Test
	public void headerExtraction() {
		// The encoded display name is expected decoded, with the address kept in angle brackets.
		assertEquals("山田太郎 <taro@example.co.jp>", Unit.getFromStr(MAIL));
		// The two folded encoded parts are expected joined into one subject with the fold removed.
		assertEquals("会議のお知らせと資料", Unit.getSubject(MAIL));
		assertEquals("Mon, 7 Dec 2026 10:00:00 +0900", Unit.getDateLine(MAIL));
		// Only the first Received header's value comes back, without the "Received: " prefix.
		assertEquals("from mail.example.co.jp by mx.example.co.jp; Mon, 7 Dec 2026 10:00:01 +0900",
				Unit.getReceivedLine(MAIL));
		// Dateヘッダが無い場合はReceivedの「>; 」の後の日付
		assertEquals("Tue, 8 Dec 2026 09:00:00 +0900",
				Unit.getDateLine("x\nReceived: by mx <id@mx>; Tue, 8 Dec 2026 09:00:00 +0900\n"));
	}

	@Test
	public void domainCheck() {
		// The sample sender yields true with the suffix ".jp"; a ".net" sender yields {false, ""}.
		assertArrayEquals(new Object[] { true, ".jp" }, Unit.getReceivedDmn(MAIL, Unit.getFromStr(MAIL)));
		assertArrayEquals(new Object[] { false, "" }, Unit.getReceivedDmn(MAIL, "Ken <ken@example.net>"));
		// The same "co.jp" comes back with or without angle brackets, and "a.b", which has no '@',
		// comes back whole.
		assertEquals("co.jp", Unit.getFromDmn("<taro@example.co.jp>", 5));
		assertEquals("co.jp", Unit.getFromDmn("taro@example.co.jp", 5));
		assertEquals("a.b", Unit.getFromDmn("a.b", 2));
		// searchWord finds a host named in the second Received line and does not find a domain
		// absent from the mail.
		assertTrue(Unit.searchWord(MAIL, "relay.example.com"));
		assertFalse(Unit.searchWord(MAIL, "example.net"));
	}

	@Test
	public void textHelpers() {
		// The charset is expected without quotes and cut at the next ';', and "UTF-8" is expected
		// when no charset parameter is given.
		assertEquals("ISO-2022-JP", Unit.getCharset("text/plain; charset=\"ISO-2022-JP\""));
		assertEquals("utf-8", Unit.getCharset("text/plain; charset=utf-8; format=flowed"));
		assertEquals("UTF-8", Unit.getCharset("text/plain"));
		assertTrue(Unit.containsUnicodeJPN("abcあ"));
		assertFalse(Unit.containsUnicodeJPN("abc"));
		// Characters not allowed in file names are expected as their full-width forms.
		assertEquals("a：b？c＜d＞", Unit.fileNameCharCovert("a:b?c<d>"));
		String[][] base = { { "a" } };
		// Extending by 2 gives length 3, and assertSame shows the existing rows are shared rather
		// than copied.
		String[][] ext = Unit.arrayExtend(2, base);
		assertEquals(3, ext.length);
		assertSame(base[0], ext[0]);
	}

	@Test
	public void clipboard() {
		// getSystemClipboard throws in a headless environment, so this test needs a display; the
		// text placed there is expected back unchanged.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("メール本文"), null);
		assertEquals("メール本文", Unit.getClipboardString());
	}
}
