/*
 * Checks that MDZCrypt's decrypt reverses encrypt, that decrypt gives null for bytes encrypt did
 * not make, and what its main method reads, prints and writes at fixed file paths. The second test
 * prepares the input file, captures standard output, and removes both files afterwards.
 */
package ir.tortelix.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class MDZCryptTest {

	@Test
	public void decryptGivesBackTheEncryptedTextAndNullForOtherBytes() throws Exception {
		MDZCrypt crypt = new MDZCrypt();
		String text = "<p id='il0'>به نام خداوند جان و خرد</p>";
		assertEquals(text, crypt.decrypt(crypt.encrypt(text)));
		// Plain bytes yield null rather than an exception.
		assertNull(crypt.decrypt("not cipher text".getBytes("UTF-8")));
	}

	@Test
	public void mainWritesTheSampleAndPrintsTheDecryptedFile() throws Exception {
		File written = new File("C:\\test");
		File read = new File("G:\\dev\\projects\\sampleproj\\output\\cdx\\ALM1");
		MDZCrypt crypt = new MDZCrypt();
		// This is the file main reads, so its decryption is what main should print.
		Files.write(read.toPath(), crypt.encrypt("متن نمونه"));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured as UTF-8 so the Persian text compares exactly.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			MDZCrypt.main(new String[0]);
			assertEquals("متن نمونه", printed.toString("UTF-8").trim());
			// main also writes an encrypted line to the other path; decrypting it back checks that
			// output.
			assertEquals("به نام خداوند جان و خرد کزین برتر اندیشه بر نگذرد",
					crypt.decrypt(Files.readAllBytes(written.toPath())).trim());
		} finally {
			// The finally block restores standard output and deletes both files even when an
			// assertion fails.
			System.setOut(out);
			written.delete();
			read.delete();
		}
	}
}
