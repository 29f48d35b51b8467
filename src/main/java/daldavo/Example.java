/*
 * Reads a mail from the file named by the first argument, or from the clipboard, and normalises
 * its line ends to "\n". It then opens the settings dialog on a frame and prints its result before
 * any header is parsed. From, Subject, Date and Received are pulled out with Unit and printed.
 * Those values are HTML-escaped into a table, the mail body is appended, and the result is shown
 * in DialogHtml.
 */
package daldavo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFrame;

import daldavo.dialog.DialogHtml;
import daldavo.dialog.regist.DialogSetUpEdit;
import daldavo.unit.Unit;

/**
 * ライブラリの使用例：親プログラムの役
 */
public class Example {
	/** 設定ファイルを暗号化する製品番号 */
	static final String PRODUCT_NUM = "DALDAVO-0001";

	/**
	 * 使用例の起動
	 * 
	 * @param args
	 *            メールファイル（省略時はクリップボードの文字列）、設定ファイル
	 */
	public static void main(String[] args) throws Exception {
		String mail = args.length > 0 ? new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8")
				: Unit.getClipboardString();
		// The clipboard path can yield null; an empty string keeps the later String calls from
		// failing.
		if (mail == null) {
			mail = "";
		}
		// "\r\n" is replaced before lone '\r', so both CRLF and CR-only mail become "\n" lines and
		// the "\n\n" search below finds the gap between header and body.
		mail = mail.replace("\r\n", "\n").replace('\r', '\n');
		// The second argument names the settings file; without it "setup.dat" in the working
		// directory is used.
		File setFile = new File(args.length > 1 ? args[1] : "setup.dat");

		JFrame frame = new JFrame("daldavo");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(1000, 700);
		frame.setVisible(true);

		DialogSetUpEdit setUp = new DialogSetUpEdit(frame, PRODUCT_NUM, setFile);
		System.out.println("基本設定: " + setUp.actionResult());

		String from = Unit.getFromStr(mail);
		String subject = Unit.getSubject(mail);
		String date = Unit.getDateLine(mail);
		String received = Unit.getReceivedLine(mail);
		// getReceivedDmnはFromが8文字以上の場合のみ
		Object[] dmn = from.length() > 7 ? Unit.getReceivedDmn(mail, from) : new Object[] { false, "" };
		System.out.println("From: " + from);
		System.out.println("Subject: " + subject);
		System.out.println("Date: " + date);
		System.out.println("Received: " + received);
		System.out.println("ドメイン: " + dmn[0] + " " + dmn[1]);

		// Index of the first blank line; the body starts two characters later, and with no blank
		// line no body is appended.
		int body = mail.indexOf("\n\n");
		// Only the header values go through escape; the body is appended as it is, so DialogHtml
		// renders any markup in it.
		String html = "<table border=\"1\"><tr><td>From</td><td>" + escape(from) + "</td></tr><tr><td>Subject</td><td>"
				+ escape(subject) + "</td></tr><tr><td>Date</td><td>" + escape(date)
				+ "</td></tr><tr><td>Received</td><td>" + escape(received) + "</td></tr></table>"
				+ (body > -1 ? mail.substring(body + 2) : "");
		new DialogHtml(frame, html, subject);
	}

	/**
	 * HTMLの特殊文字を変換
	 */
	static String escape(String str) {
		// '&' is replaced first so the '&' inside the later "&lt;" and "&gt;" is not escaped a
		// second time; quotes are left unchanged.
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
