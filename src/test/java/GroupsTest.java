/*
 * Makes and edits a group, and then adds a factor to all the decisions in it at once. It switches
 * groups through the group menu and finally deletes the group, whose folder must vanish. A group's
 * Group file holds its name line and then its comment line.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GroupsTest {
	@TempDir
	Path tmp;

	@Test
	void groupsAreMadeEditedChosenGivenAFactorAndDeleted() throws Exception {
		Driver u = Driver.start(tmp);
		u.newGroup("Family", "Us at home");
		String family = u.d.GroupFile;
		Path dir = tmp.resolve("MyDecisions/Decider/" + family);
		assertEquals("Family\nUs at home\n", Files.readString(dir.resolve("Group")));
		// The fields are comment and then name, so the Group file becomes "Home" followed by "All
		// of us".
		u.menu("Top-Edit-Group").next().fill("All of us", "Home").ok();
		u.next().ok();
		u.idle();
		assertEquals("Home\nAll of us\n", Files.readString(dir.resolve("Group")));

		u.newDecision("Holiday", "Where to");
		String holiday = u.d.DecisionFile;
		u.newFactor("Sun");
		u.newFactor("Cost");
		u.newDecision("Garden", "A new garden");
		String garden = u.d.DecisionFile;
		u.newFactor("Work");
		// Group-Factor asks for the name first and then the comment. Each decision in the group
		// gets the factor at 5000,10000, written to its file, and the current decision Garden
		// grows from one factor to two.
		u.menu("Top-Group-Factor").next().fill("Time").ok();
		u.next().fill("Hours it takes").ok();
		u.idle();
		String saved = Files.readString(dir.resolve(holiday));
		assertTrue(saved.contains("\tSun\t") && saved.contains("\tCost\t") && saved.contains("5000\t10000\tTime\tHours it takes\n"), saved);
		saved = Files.readString(dir.resolve(garden));
		assertTrue(saved.contains("\tWork\t") && saved.contains("5000\t10000\tTime\tHours it takes\n"), saved);
		assertEquals("Garden", u.d.DecisionName);
		assertEquals(2, u.d.FactorNames.size());

		// Index 0 is the default group G0 and index 1 is Family.
		u.gesture(() -> u.d.GroupMenu.setSelectedIndex(0)).idle();
		assertEquals("G0", u.d.GroupFile);
		u.gesture(() -> u.d.GroupMenu.setSelectedIndex(1)).idle();
		assertEquals(family, u.d.GroupFile);
		assertEquals("Home", u.d.GroupName);
		// Deleting asks for confirmation, then reports "Deleted" with the group's folder name, and
		// the current group falls back to G0.
		u.menu("Top-Delete-Group").next().ok();
		assertEquals("Deleted " + family + "\n", u.next().text());
		u.next().ok();
		u.idle();
		assertFalse(Files.exists(dir));
		assertEquals("G0", u.d.GroupFile);
	}
}
