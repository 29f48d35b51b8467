/*
 * Static helpers, mostly for scanning raw mail text for header lines and decoding MIME encoded
 * words through MimeUtility. The Received and Date lookups search for the header name preceded by
 * "\n", so a header on the very first line is not found. The Subject and From lookups instead walk
 * the text line by line from the start. The remaining helpers read the clipboard, pull a charset
 * out of a content type, detect Japanese characters and replace reserved file name characters.
 */
package daldavo.unit;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeUtility;

public class Unit {
	/**
	 * メール内の特定の文字のサーチ
	 * 
	 * @param sData　全文字列
	 * @param sWord　サーチ文字
	 * @return　成否
	 */
	static public boolean searchWord(String sData, String sWord) {
		if (sData.indexOf(sWord) > -1) {
			return true;
		}
		return false;
	}

	/**
	 * ドメイン抽出
	 * 
	 * @param sFrom
	 *            fromライン文字
	 * @param cnt
	 *            dmnLv
	 * @return ドメイン文字列
	 */
	static public String getFromDmn(String sFrom, int cnt) {
		String topDmn = sFrom;
		int nL = sFrom.length();
		if (nL > 3) {
			topDmn = sFrom.substring(nL - 1);
			if (topDmn.equals(">")) {
				// アドレス末の＞を読み飛ばし
				topDmn = sFrom.substring(nL - (cnt + 1), nL - 1);
			} else {
				topDmn = sFrom.substring(nL - cnt);
			}
		}
		return topDmn;
	}

	/**
	 * メールヘッダから「Received:」ラインを抜き出す
	 * 
	 * @param sMail
	 *            メール全文字列
	 * @return
	 */
	static public String getReceivedLine(String sMail) {
		String sWord = "\nReceived: ";
		int nLen = sWord.length();
		int nT = 0;
		String sReceivLine = "";
		// Only the first matching line is taken, without its folded continuation lines; the result
		// is "" if there is none or if no newline follows it.
		int nfs = sMail.indexOf(sWord, nT); // 1行目の「Received:」ライン
		if (nfs > -1) {
			nT = nfs + nLen;
			int end = sMail.indexOf('\n', nT);
			if (end > -1) {
				sReceivLine = sMail.substring(nT, end);
			}
		}
		return sReceivLine;
	}

	/**
	 * メールヘッダの「Received:」ラインにドメインを数える
	 * 
	 * @param sMail
	 *            メール全文字列
	 * @param sFrom
	 *            Fromラインにある文字列
	 * @return　（成否、ドメイン名）
	 */
	static public Object[] getReceivedDmn(String sMail, String sFrom) {
		Object[] obj = new Object[2];
		obj[0] = false;
		obj[1] = "";

		int nL = sFrom.length();
		String sMark = sFrom.substring(nL - 1);
		if (sMark.equals(">")) {
			sMark = sFrom.substring(nL - 8, nL - 1); // From末の＞を読み飛ばし
		} else {
			sMark = sFrom.substring(nL - 7);
		}
		if (sMark.substring(sMark.length() - 3).equals(".jp")) {
			sMark = ".jp";
		}
		String sName = "\nReceived: ";
		int nLen = sName.length();
		int nMrk = sMark.length();
		int nT = 0;
		int nfs;
		while ((nfs = sMail.indexOf(sName, nT)) >= 0) {
			nT = nfs + nLen;
			int end = sMail.indexOf('\n', nT);
			if (end < 0)
				break;

			String str = sMail.substring(nT, end);
			int nCnt = 0;
			// Counts occurrences of the mark on this Received line, restarting the search past
			// each match.
			for (int i = 0; i < str.length(); i++) {
				int nn = str.indexOf(sMark, i);
				if (nn > -1) {
					nCnt++;
					i = nn + nMrk;
				} else {
					break;
				}
			}

			// One line with two or more occurrences is enough; later lines never reset the result
			// to false.
			if (nCnt > 1) {
				obj[0] = true;
				obj[1] = sMark;
			}
		}
		return obj;
	}

	/**
	 * メールヘッダ「Date:」ラインも取得
	 * 
	 * @param sMail
	 *            メール全文字列
	 * @return
	 */
	static public String getDateLine(String sMail) {
		String sHead1 = "\nDate: ";
		String sOther = ">; ";
		String outDate = "";

		int nfs = sMail.indexOf(sHead1);
		int headLen = sHead1.length();
		// The first pass tests the "Date: " header, and the second tests the first ">; " in the
		// mail, as at the end of a Received line. A match is accepted only when a comma follows 1
		// to 4 characters later, as after a weekday abbreviation.
		for (int i = 0; i < 2; i++) {
			if (nfs > -1) {
				int nT = nfs + headLen;
				int pp = sMail.indexOf(',', nT);
				if (pp > nT && pp < nT + 5) {
					int end = sMail.indexOf('\n', nT);
					outDate = sMail.substring(nT, end);
					break;
				}
			}
			nfs = sMail.indexOf(sOther);
			headLen = sOther.length();
		}
		return outDate;
	}

	/**
	 * メールの中のSubjectの文字列を獲得
	 * 
	 * @param sMail
	 *            メール全文字列
	 * @return
	 */
	static public String getSubject(String sMail) {
		String sSubject = "";
		String sSepa = "\n";
		String sHead = "Subject:";
		int nLen = sHead.length();
		int st1 = 0;
		int end1 = 0;

		// Walks the mail line by line until a line starts with "Subject:" in any letter case. If
		// none does, end1 ends at -1 and "" is returned.
		while ((end1 = sMail.indexOf(sSepa, st1)) > -1) {
			String str = sMail.substring(st1, end1);
			if (str.length() >= nLen) {
				String sHd = str.substring(0, nLen);
				if (sHd.equalsIgnoreCase(sHead)) {
					break;
				}
			}
			st1 = end1 + 1;
		}
		st1 = st1 + nLen;
		if (end1 > -1) {
			// Folded continuation lines, which start with a tab or a space, are joined by moving
			// end1 to the newline that ends each one.
			while (true) {
				char cst = sMail.charAt(end1 + 1);
				if (cst == '\t' || cst == ' ') {
					end1 = sMail.indexOf('\n', end1 + 1);
				} else {
					break;
				}
			}
			if (end1 > st1) {
				if (sMail.charAt(st1) == ' ') {
					st1++;
				}
				sSubject = sMail.substring(st1, end1);
				try {
					sSubject = MimeUtility.decodeText(sSubject);
					sSubject = sSubject.replace("\n", "");
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
		return sSubject;
	}

	/**
	 * メールヘッダから送信者の文字列を獲得
	 * 
	 * @param sMail
	 *            メール全文字列
	 * @return　Fromの文字列
	 */
	static public String getFromStr(String sMail) {
		String sFrom = "";
		String sSepa = "\n";
		String sHead = "From:";
		int nLen = sHead.length();
		int st1 = 0;
		int end1 = 0;

		while ((end1 = sMail.indexOf(sSepa, st1)) > -1) {
			String str = sMail.substring(st1, end1);
			if (str.length() > nLen) {
				String sHd = str.substring(0, nLen);
				if (sHd.equalsIgnoreCase(sHead)) {
					break;
				}
			}
			st1 = end1 + 1;
		}
		st1 = st1 + nLen;

		if (end1 > -1) {
			boolean bNone = false;
			// A From value of two characters or fewer on its own line means the encoded name
			// starts on a later line, so st1 moves to the next "=?".
			if (end1 <= st1 + 2) {
				// 改行分からにもドメインデータがある対策
				int ss = sMail.indexOf("=?", end1);
				if (ss > end1) {
					st1 = ss;
					bNone = true;
				}
			} else {
				int ss = sMail.indexOf("\"=?", st1);
				if (ss == st1) {
					st1 = ss + 1;
				}
			}
			int tmp = sMail.indexOf("=?", st1);
			// When the name is MIME encoded, the end moves to just past the next '>', so that an
			// address after a folded name is included.
			if (bNone || tmp > -1 && tmp < end1) {
				int ss = sMail.indexOf('>', st1 + 2);
				if (ss > st1 + 2)
					end1 = ss + 1;
			}

			if (end1 > st1) {
				if (sMail.charAt(st1) == ' ') {
					st1++;
				}
				sFrom = sMail.substring(st1, end1);
				try {
					sFrom = MimeUtility.decodeText(sFrom);
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
		return sFrom;
	}

	/**
	 * 配列の拡張
	 * 
	 * @param plus
	 *            拡張幅
	 * @param base
	 *            配列オブジェクト
	 * @return
	 */
	static public String[][] arrayExtend(int plus, String[][] base) {
		// The extra slots at the end are null, and the inner arrays are shared with base rather
		// than copied.
		String[][] ext = new String[base.length + plus][];
		for (int i = 0; i < base.length; i++) {
			ext[i] = base[i];
		}
		return ext;
	}

	/**
	 * クリップボードの文字列をそのまま出力
	 * 
	 * @return　文字列
	 */
	static public String getClipboardString() {
		Toolkit kit = Toolkit.getDefaultToolkit();
		Clipboard clip = kit.getSystemClipboard();
		try {
			return (String) clip.getData(DataFlavor.stringFlavor);
		} catch (UnsupportedFlavorException exc) {
		} catch (IOException exc) {
		}
		// null means the clipboard held no text or could not be read.
		return null;
	}

	/**
	 * Charsetの文字列を抜き出し
	 * 
	 * @param sCntType
	 *            Mimeのcontent-typeラインの文字列
	 * @return Charsetの文字列
	 */
	static public String getCharset(String sCntType) {
		// The group stops at the next ';' or blank, so parameters after charset are left out; double
		// quotes are stripped.
		Pattern p = Pattern.compile("charset=([^;\\s]+)");
		Matcher m = p.matcher(sCntType);
		// Mail without a charset parameter is treated as UTF-8.
		String res = "UTF-8"; // 通り抜け用
		if (m.find()) {
			// For text/plain; charset="ISO-2022-JP" this gives ISO-2022-JP; the match on
			// "charset=" is case-sensitive.
			res = m.group(1).replace("\"", "");
		}
		return res;
	}

	/**
	 * 日本語の文字を検出
	 * 
	 * @param str
	 * @return 日本語が混じっている場合、true、混じってない場合、false
	 */
	static public boolean containsUnicodeJPN(String str) {
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
			if (Character.UnicodeBlock.HIRAGANA.equals(unicodeBlock))
				return true;
			if (Character.UnicodeBlock.KATAKANA.equals(unicodeBlock))
				return true;
			// This block also holds fullwidth Latin letters and halfwidth katakana, so a string
			// like "Ａ" counts as Japanese.
			if (Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS.equals(unicodeBlock))
				return true;
			if (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(unicodeBlock))
				return true;
			if (Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION.equals(unicodeBlock))
				return true;
		}
		return false;
	}

	/**
	 * ファイル名文字列の変換
	 * 
	 * @param sName
	 *            ファイル名文字列
	 * @return
	 */
	static public String fileNameCharCovert(String sName) {
		// \:*?"<>|
		sName = sName.replace("\\", "￥"); // 全角「￥」
		// Each character reserved in Windows file names is swapped for its fullwidth form, so the
		// name keeps its look; '/' is not among those replaced.
		sName = sName.replace(":", "："); // 全角「：」
		sName = sName.replace("*", "＊"); // 全角「＊」
		sName = sName.replace("?", "？"); // 全角「？」
		sName = sName.replace("\"", "”"); // 全角「”」
		sName = sName.replace("<", "＜"); // 全角「＜」
		sName = sName.replace(">", "＞"); // 全角「＞」
		sName = sName.replace("|", "｜"); // 全角「｜」
		return sName;
	}

}
