/*
 * Launches the program with a JDM file as its argument and walks through the start-up dialogs: the
 * unlicensed notice, the import report and the ready message. It then checks the main window and
 * its menus, and that the import saved the decision into the G0 folder of MyDecisions. The JDM
 * file has a "#!Decider" line, a header line with the name, six false flags, a date and a user, a
 * description line and one factor line of X, Y, name and comment.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
	@TempDir
	Path tmp;

	@Test
	void mainShowsTheNoticeThenTheWindowAndImportsTheFilesNamed() throws Exception {
		Path jdm = tmp.resolve("car.JDM");
		Files.writeString(jdm, "#!Decider\nBuy a car\tfalse\tfalse\tfalse\tfalse\tfalse\tfalse\t2026 1 1\tme\nNeed one\n7000\t2000\tPrice\tCheap\n");
		Driver u = Driver.launch(tmp, jdm.toString());
		Driver.Dialog notice = u.next();
		assertTrue(notice.text().contains("This is an unlicensed copy of Decider"));
		notice.ok();
		Driver.Dialog imported = u.next();
		assertTrue(imported.text().contains("Buy a car"));
		imported.ok();
		Driver.Dialog ready = u.next();
		assertEquals("Buy a car is ready to go\n", ready.text());
		ready.ok();
		// started is called only after the three dialogs, since the window appears after they are
		// answered.
		u.started();
		assertNotNull(u.d);
		assertTrue(u.d.RealTop.isShowing());
		assertTrue(u.d.RealTop.getTitle().contains("Unlicensed - PERSONAL AND TEST USE ONLY"));
		for (String menu : new String[] {"Top-New-Decision", "Top-Save-File", "Top-Normalize", "Top-Reportall", "Top-Help", "Quit-Save"}) {
			// Driver.item looks each menu item up by its name in the menu bar d.m.
			assertNotNull(Driver.item(u.d.m, menu), menu);
		}
		// Only files whose names begin with "D" are counted, and the one imported decision must
		// give exactly one of them.
		File[] saved = tmp.resolve("MyDecisions/Decider/G0").toFile().listFiles((dir, name) -> name.startsWith("D"));
		assertEquals(1, saved.length);
		assertTrue(Files.readString(saved[0].toPath()).contains("7000\t2000\tPrice\tCheap"));
	}
}
