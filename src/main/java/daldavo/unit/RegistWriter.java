/*
 * Serialises an object through an AES cipher stream into a file and reads it back the same way.
 * The key is derived from a product number string. Both directions build their cipher with
 * getCipher, so reading needs the product number that wrote the file.
 */
package daldavo.unit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

public class RegistWriter {
	/**
	 * オブジェクトを暗号化してファイルに書き込む
	 * 
	 * @param obj
	 *            書き込むオブジェクト
	 * @param productNum
	 *            製品番号（暗号キーの元）
	 * @param file
	 *            設定ファイル
	 * @return 成否
	 * @throws Exception
	 *             書き込みに失敗した場合
	 */
	static public boolean enCodeObjectWriter(Object obj, String productNum, File file) throws Exception {
		Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, productNum);
		// Closing the ObjectOutputStream closes the cipher stream, which writes the final padded
		// block; without the close the file would end short.
		try (ObjectOutputStream out = new ObjectOutputStream(new CipherOutputStream(new FileOutputStream(file), cipher))) {
			out.writeObject(obj);
		}
		// Every failure is thrown, so the method returns true whenever it returns at all.
		return true;
	}

	/**
	 * 暗号化されたファイルからオブジェクトを読み込む
	 * 
	 * @param productNum
	 *            製品番号（暗号キーの元）
	 * @param file
	 *            設定ファイル
	 * @return 読み込んだオブジェクト
	 * @throws Exception
	 *             読み込み、復号に失敗した場合
	 */
	static public Object deCodeObjectReader(String productNum, File file) throws Exception {
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE, productNum);
		// 鍵が違う場合は復号したヘッダが壊れて例外になる
		try (FileInputStream fin = new FileInputStream(file)) {
			// Only the file stream is held by try-with-resources; closing it releases the file
			// once readObject has finished. Callers cast the returned object to the type that was
			// written.
			return new ObjectInputStream(new CipherInputStream(fin, cipher)).readObject();
		}
	}

	/**
	 * 製品番号のMD5から作るAES(128bit)の暗号
	 */
	static private Cipher getCipher(int mode, String productNum) throws Exception {
		// MD5 always gives 16 bytes, the 128-bit AES key length, whatever the length of the
		// product number.
		byte[] key = MessageDigest.getInstance("MD5").digest(productNum.getBytes("UTF-8"));
		// Plain "AES" leaves mode and padding to the provider's default; using the same call for
		// both modes keeps encryption and decryption matched.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
