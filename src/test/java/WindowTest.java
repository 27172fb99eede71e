/*
 * Opens a second window from the first with Top-New-Window and checks that each window has its own
 * Decider and closes on its own. The new window shows the unlicensed notice before a second Driver
 * is attached to it with started. Quitting the second window must leave the first one showing.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WindowTest {
	@TempDir
	Path tmp;

	@Test
	void newWindowOpensASecondWindowAndQuitClosesEach() throws Exception {
		Driver first = Driver.start(tmp);
		first.menu("Top-New-Window");
		assertTrue(first.next().text().contains("This is an unlicensed copy of Decider"));
		first.next().ok();
		first.idle();
		// A fresh Driver picks up the newly opened window; the assert below checks that it holds a
		// different Decider from the first.
		Driver second = new Driver().started();
		assertNotSame(first.d, second.d);
		assertTrue(second.d.RealTop.isShowing() && first.d.RealTop.isShowing());
		second.menu("Quit-Save").idle();
		assertFalse(second.d.RealTop.isDisplayable());
		// Quitting one window disposes only that window; the first stays on screen until its own
		// Quit-Save.
		assertTrue(first.d.RealTop.isShowing());
		first.menu("Quit-Save").idle();
		assertFalse(first.d.RealTop.isDisplayable());
	}
}
