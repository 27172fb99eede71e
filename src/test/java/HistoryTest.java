/*
 * Logs saves and a removal in the History file. It rebuilds the current decision's history, and
 * then the whole history, into the " History Group" (G1), whose decision files it reads back. The
 * full rebuild also brings back the removed decision and its removal.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HistoryTest {
	@TempDir
	Path tmp;

	/** The contents of the History Group's decision files, one after another. */
	static String historyGroup(Path dir) throws Exception {
		// Only files whose names start with "D" are read, each followed by a separator line.
		StringBuilder all = new StringBuilder();
		for (File f : dir.resolve("MyDecisions/Decider/G1").toFile().listFiles((d, n) -> n.startsWith("D"))) {
			all.append(Files.readString(f.toPath())).append("\n=====\n");
		}
		return all.toString();
	}

	@Test
	void historyIsRebuiltIntoTheHistoryGroup() throws Exception {
		Driver u = Driver.start(tmp);
		u.newDecision("Buy a car", "Old car");
		u.newFactor("Price");
		u.menu("Top-Save-File").idle();
		String car = u.d.DecisionFile;
		u.newDecision("Move house", "Too small");
		u.newFactor("Garden");
		u.menu("Top-Save-File").idle();
		String move = u.d.DecisionFile;
		u.menu("Top-Remove-Decision").next().ok();
		u.idle();
		// The History log gets a RemoveDecision line with the removed file's path.
		assertTrue(Files.readString(tmp.resolve("MyDecisions/Decider/History")).contains(" RemoveDecision MyDecisions/Decider/G0/" + move + "\n"));

		u.choose("Buy a car");
		u.menu("Top-History-D");
		// The first dialog asks to restore the current decision's file, and a second one is
		// answered with OK.
		assertTrue(u.next().text().contains("Restore " + car + "?!?"));
		u.next().ok();
		u.idle();
		assertEquals("G1", u.d.GroupFile);
		// The history group's name starts with a space.
		assertEquals(" History Group", u.d.GroupName);
		String restored = historyGroup(tmp);
		// A restored entry begins with the logged action and path, followed by the decision's
		// first line; the removed decision is left out of this restore.
		assertTrue(restored.contains("SaveAll MyDecisions/Decider/G0/" + car + " Buy a car\t"), restored);
		assertTrue(restored.contains("\n5000\t5000\tPrice\tNo Comment\n"), restored);
		assertTrue(!restored.contains("Garden"), restored);

		u.menu("Top-History").next().ok();
		u.idle();
		restored = historyGroup(tmp);
		assertTrue(restored.contains("\n5000\t5000\tGarden\tNo Comment\n"), restored);
		// The full rebuild also restores the removed decision's factor and a "Remove Decision"
		// entry, so there are more than three decisions.
		assertTrue(restored.contains("\nRemove Decision\n"), restored);
		assertTrue(u.d.DecisionMenu.getItemCount() > 3);
	}
}
