/*
 * Makes a decision, edits it, switches to another decision and back, saves it into a new group
 * with Save-As, and removes a decision, checking the files on disk each time. Saved files hold a
 * first line of the name and six flags, then a comment line, then one "x TAB y TAB name TAB
 * comment" line for each factor.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DecisionsTest {
	@TempDir
	Path tmp;

	static String read(Path dir, String file) throws Exception {
		return Files.readString(dir.resolve(file));
	}

	@Test
	void decisionsAreMadeEditedChosenSavedSavedAsAndDeleted() throws Exception {
		Driver u = Driver.start(tmp);
		Path g0 = tmp.resolve("MyDecisions/Decider/G0");
		u.menu("Top-New-Decision");
		// The dialog's fields are comment and then ID; leaving the ID empty brings the "must be
		// filled in" message and a second chance.
		u.next().fill("Our car is old", "").ok();
		Driver.Dialog required = u.next();
		assertEquals("Decision ID field must be filled in\n", required.text());
		required.ok();
		u.next().fill("Our car is old", "Buy a car").ok();
		// This answers the "ready to go" message that follows a new decision.
		u.next().ok();
		u.idle();
		String car = u.d.DecisionFile;
		u.newFactor("Price");
		u.menu("Top-Save-File").idle();
		assertTrue(read(g0, car).startsWith("Buy a car\tfalse\tfalse\tfalse\tfalse\tfalse\tfalse\t"));
		assertTrue(read(g0, car).endsWith("\nOur car is old\n5000\t5000\tPrice\tNo Comment\n"));

		Driver.Dialog edit = u.menu("Top-Edit-Decision").next();
		// Only the toggle button's rollover is set, not its selection; FactorsTest shows that
		// clicking such a button turns OK into a delete.
		Driver.on(() -> edit.find(javax.swing.JToggleButton.class).getModel().setRollover(true));
		edit.fill("Old and rusty", "Buy a new car").ok();
		u.next().ok();
		u.idle();
		assertTrue(read(g0, car).startsWith("Buy a new car\tfalse\tfalse\t"));
		assertTrue(read(g0, car).contains("\nOld and rusty\n"));

		u.newDecision("Move house", "Too small");
		u.choose("Buy a new car");
		assertEquals("Price", u.d.FactorNames.get(u.key("Price")));
		java.awt.Component price = (java.awt.Component) u.d.FrameMap.get(u.key("Price"));

		u.newGroup("Work", "At work");
		// Making a group leaves the previous decision's factor panel with no parent.
		assertEquals(null, price.getParent());
		// Index 0 of the group menu is the default group, G0.
		u.gesture(() -> u.d.GroupMenu.setSelectedIndex(0)).idle();
		u.choose("Buy a new car");
		u.menu("Top-Save-As");
		// The entry "001 - Work" puts the copy into the Work group, under the new name "Company
		// car".
		u.next().select("001 - Work").fill("Old and rusty", "Company car").ok();
		assertEquals("Company car is ready to go\n", u.next().text());
		u.next().ok();
		u.idle();
		Path work = tmp.resolve("MyDecisions/Decider/" + u.d.GroupFile);
		assertFalse(work.equals(g0));
		assertTrue(read(work, u.d.DecisionFile).startsWith("Company car\t"));
		assertTrue(read(work, u.d.DecisionFile).endsWith("5000\t5000\tPrice\tNo Comment\n"));

		u.gesture(() -> u.d.GroupMenu.setSelectedIndex(0)).idle();
		u.choose("Move house");
		String move = u.d.DecisionFile;
		// Removing a decision deletes only its own file; the car decision's file stays in G0.
		u.menu("Top-Remove-Decision").next().ok();
		u.idle();
		assertFalse(new File(g0.toFile(), move).exists());
		assertTrue(new File(g0.toFile(), car).exists());
	}
}
