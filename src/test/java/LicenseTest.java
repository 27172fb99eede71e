/*
 * Registers a licence through the Top-License dialog and checks that it is written to
 * MyDecisions/DeciderLicense, is accepted on a fresh launch and shows in the window title. The
 * first Driver is quit with Quit-Save before Driver.launch starts the second run on the same
 * folder. That second run must first answer the encryption-key prompt, because the decision files
 * were saved under the key "secret".
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseTest {
	@TempDir
	Path tmp;

	@Test
	void registeringWritesTheLicenceThatTheNextStartAccepts() throws Exception {
		Driver u = Driver.start(tmp);
		Driver.Dialog version = u.menu("Top-Version").next();
		assertEquals("2026 12 17 \n", version.text());
		version.ok();
		u.idle();
		// the licence is read at the start before the key is asked: files are encrypted, it is not
		EncryptionTest.key(u, "secret", "secret");
		u.menu("Top-License").next().fill("Ann Smith", "Acme", "ann@acme.example").ok();
		Driver.Dialog granted = u.next();
		assertTrue(granted.text().contains("New license:"));
		granted.ok();
		u.idle();
		String licence = Files.readString(tmp.resolve("MyDecisions/DeciderLicense"));
		// The second line of the licence file carries the licence text: name, company and mail,
		// then the login name from user.name in brackets.
		assertTrue(licence.split("\n")[1].endsWith(" - Licensed to Ann Smith at Acme (ann@acme.example) [" + System.getProperty("user.name")
			+ "] for personal and experimental use only"), licence);
		assertTrue(u.d.Licensed);
		u.menu("Quit-Save").idle();

		u = Driver.launch(tmp);
		Driver.Dialog asked = u.next();
		assertTrue(asked.text().contains("Checking Encryption Key"));
		asked.fill("secret").ok();
		// started is called only after the key dialog is answered, since that prompt comes before
		// the main window appears.
		u.started();
		assertTrue(u.d.Licensed);
		assertTrue(u.d.RealTop.getTitle().startsWith(u.d.Copyright) && u.d.RealTop.getTitle().endsWith(licence.split("\n")[1]), u.d.RealTop.getTitle());
		Driver.Dialog expires = u.menu("Top-License").next();
		// Once licensed, Top-License reports the expiry instead of asking for details again.
		assertTrue(expires.text().contains("License expires:"));
		expires.ok();
		u.idle();
	}
}
