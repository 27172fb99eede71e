/*
 * Calls RestoreFile directly on files it writes itself: a decision file in G0, a decision export,
 * and a group export, which is refused. RestoreFile(false, name) reads from the current group
 * folder, and RestoreFile(true, path) reads an export file.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesTest {
	@TempDir
	Path tmp;

	@Test
	void restoreFileReadsDecisionFilesAndDecisionExportsOnly() throws Exception {
		Driver u = Driver.start(tmp);
		// The first line holds the name, six lock flags, a "year month day" date and a user. Then
		// come the comment line and two factor lines.
		Files.writeString(tmp.resolve("MyDecisions/Decider/G0/D1"),
			"Buy a car\ttrue\tfalse\ttrue\tfalse\tfalse\ttrue\t2027 3 1\tann\nOld<br>and rusty\n7000\t2000\tPrice\tCheap\n100\t9900\tColour\tRed\n");
		Driver.on(() -> u.d.RestoreFile(false, "D1"));
		assertEquals("Buy a car", u.d.DecisionName);
		assertEquals("D1", u.d.DecisionFile);
		assertEquals("Old<br>and rusty", u.d.DecisionComment);
		// The six flags are read in the order HLock, VLock, DelLock, AddLock, EdLock, RenLock.
		assertEquals("true false true false false true", u.d.HLock + " " + u.d.VLock + " " + u.d.DelLock + " " + u.d.AddLock + " " + u.d.EdLock + " " + u.d.RenLock);
		assertEquals(2027, u.d.FExpYear);
		assertEquals("{Colour=100,9900, Price=7000,2000}", u.places());
		assertEquals("Cheap", u.d.FactorComment.get(u.key("Price")));

		Path export = tmp.resolve("x.JDM");
		// The decision export's name line carries no flags, so every lock stays false.
		Files.writeString(export, "#!Decider\nSell it\nGone\n5000\t5000\tRust\tA lot\n");
		Driver.on(() -> {
			// The decision is cleared first so that the export's factors do not join those of D1.
			u.d.ClearDecision();
			u.d.RestoreFile(true, export.toString());
		});
		assertEquals("Sell it", u.d.DecisionName);
		assertFalse(u.d.HLock);
		assertEquals("{Rust=5000,5000}", u.places());

		Files.writeString(export, "#!DecideGroup\nFamily\nUs\n");
		AtomicBoolean read = new AtomicBoolean(true);
		// The refusal is a modal dialog, so the call runs as a gesture, and its result comes back
		// through the AtomicBoolean.
		u.gesture(() -> read.set(u.d.RestoreFile(true, export.toString())));
		Driver.Dialog refused = u.next();
		assertEquals("Not a Decision export file - ignored\n", refused.text());
		refused.ok();
		u.idle();
		// A group export is refused: RestoreFile returns false and leaves the current decision as
		// it was.
		assertFalse(read.get());
		assertTrue(u.d.DecisionName.equals("Sell it"));
	}
}
