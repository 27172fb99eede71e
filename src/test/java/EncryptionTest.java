/*
 * Sets up file encryption, saves a decision, and restarts the program in the same folder with the
 * right key and then with a wrong one. A failed setup writes no PassFile. With encryption on, a
 * saved decision and the History log no longer show factor names as plain text.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncryptionTest {
	@TempDir
	Path tmp;

	/**
	 * Each key given fills one prompt. An empty key fails at the first prompt, and two keys are
	 * the key and its repetition; the result message is then read, answered, and returned.
	 */
	static String key(Driver u, String... keys) {
		u.menu("EncryptionOn");
		for (String k : keys) {
			u.next().fill(k).ok();
		}
		Driver.Dialog result = u.next();
		String text = result.text();
		result.ok();
		u.idle();
		return text;
	}

	/** Starts the program again in the same folder and gives the key it asks for. */
	static Driver restart(Path dir, String key) {
		Driver u = Driver.launch(dir);
		// The first dialog of a start is the licence notice; the key prompt comes after it.
		u.next().ok();
		Driver.Dialog asked = u.next();
		assertTrue(asked.text().contains("Checking Encryption Key"));
		asked.fill(key).ok();
		return u;
	}

	@Test
	void filesAreWrittenEncryptedAndTheNextStartAsksForTheKey() throws Exception {
		Driver u = Driver.start(tmp);
		Path root = tmp.resolve("MyDecisions/Decider");
		assertEquals("Empty encryption key - encryption setup failed\n", key(u, ""));
		assertEquals("Keys don't match - encryption setup failed\n", key(u, "secret", "other"));
		assertFalse(Files.exists(root.resolve("PassFile")));
		assertEquals("Encryption Now Enabled\n", key(u, "secret", "secret"));
		assertTrue(u.d.Encrypting);
		u.newDecision("Buy a car", "Old car");
		u.newFactor("Price");
		u.menu("Top-Save-File").idle();
		String file = u.d.DecisionFile;
		String saved = Files.readString(root.resolve("G0/" + file));
		// An encrypted decision file begins with an "Encrypted" line, and the factor name never
		// appears in it.
		assertTrue(saved.startsWith("Encrypted\n") && !saved.contains("Price"));
		String history = Files.readString(root.resolve("History"));
		assertTrue(history.contains("\nEncrypted ") && !history.contains("Price"));
		u.menu("Quit-Save").idle();

		// Restarting with the right key restores the factor at the place where it was saved.
		u = restart(tmp, "secret").started();
		assertTrue(u.d.Encrypting);
		u.choose("Buy a car");
		assertEquals("{Price=5000,5000}", u.places());
		u.menu("Quit-Save").idle();

		Driver wrong = restart(tmp, "guess");
		assertEquals("Password does not match stored password - exiting\n", wrong.next().text());
		// After the refusal the program shuts down; any dialog it still shows is answered until
		// its main thread ends, so started() then finds no window and d stays null.
		while (wrong.main.isAlive()) {
			if (Driver.showing() != null) {
				wrong.next().ok();
			}
			Driver.sleep(50);
		}
		// no window of the program is left
		assertEquals(null, wrong.started().d);
	}
}
