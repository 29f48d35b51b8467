/*
 * Round-trips a settings map through RegistWriter, then checks that the stored bytes do not
 * contain a plain value and that another product number cannot read the file.
 */
package daldavo.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RegistWriterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writeAndReadBack() throws Exception {
		File file = tmp.newFile("setup.dat");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("outDir", "/home/taro/mailout");
		map.put("dmnLv", "7");

		assertEquals(true, RegistWriter.enCodeObjectWriter(map, "P-100", file));
		assertEquals(map, RegistWriter.deCodeObjectReader("P-100", file));
		// ISO-8859-1 maps each byte to one char, so a plaintext "mailout" in the file would show
		// up as that substring.
		assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("mailout"));
		// A different product number gives a different key, so reading must throw; any exception
		// type is accepted.
		try {
			RegistWriter.deCodeObjectReader("P-200", file);
			fail("他の製品番号で読めた");
		} catch (Exception e) {
		}
	}
}
