/*
 * Exports a decision to a .JDM file and imports it under a new name, fuses one decision into
 * another, and exports a group to a .JGM file and imports it back. Each of these goes through the
 * program's file chooser, which Driver.Dialog.choose approves. factors() compares results as
 * unordered "name@x,y" sets, so the order of keys does not matter.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExchangeTest {
	@TempDir
	Path tmp;

	/**
	 * Each factor becomes "name@x,y", for example "Price@5000,5000".
	 */
	static Set<String> factors(Driver u) {
		Set<String> out = new HashSet<>();
		for (Object k : u.d.FactorNames.keySet()) {
			out.add(u.d.FactorNames.get(k) + "@" + u.d.Xloc.get(k) + "," + u.d.Yloc.get(k));
		}
		return out;
	}

	@Test
	void aDecisionIsExportedImportedAndFused() throws Exception {
		Driver u = Driver.start(tmp);
		u.newDecision("Buy a car", "Old car");
		u.newFactor("Price");
		File jdm = tmp.resolve("car.JDM").toFile();
		u.menu("Top-Export").next().choose(jdm);
		u.idle();
		// An export file is the "#!Decider" header line followed by the decision's own first line.
		assertTrue(Files.readString(jdm.toPath()).startsWith("#!Decider\nBuy a car\t"));
		u.menu("Top-Import").next().choose(jdm);
		// Import asks for a comment and a name for the copy; the copy then becomes the current
		// decision.
		Driver.Dialog named = u.next();
		named.fill("Imported", "Second car").ok();
		u.next().ok();
		u.idle();
		assertEquals("Second car", u.d.DecisionName);
		assertEquals(Set.of("Price@5000,5000"), factors(u));

		u.newDecision("Sell the old one", "Too old");
		u.newFactor("Rust");
		u.menu("Top-Fuse-Decision");
		// The first dialog picks the decision to fuse in, and a "Done" message follows.
		u.next().select("001 - Buy a car").ok();
		assertEquals("Done\n", u.next().text());
		u.next().ok();
		u.idle();
		assertEquals("Sell the old one", u.d.DecisionName);
		assertEquals(Set.of("Price@5000,5000", "Rust@5000,5000"), factors(u));
		// The current decision keeps its name and gains the other decision's factors; its comment
		// gets "Fused in <name>" and "With comment: <comment>" added after <br> breaks.
		assertEquals("Too old<br>Fused in Buy a car<br>With comment: Old car", u.d.DecisionComment);
	}

	@Test
	void anExportedGroupComesBackWithEveryDecisionAndFactor() throws Exception {
		Driver u = Driver.start(tmp);
		u.newGroup("Family", "Us");
		u.newDecision("Buy a car", "Old car");
		u.newFactor("Price");
		u.newFactor("Comfort");
		u.newDecision("Move house", "Too small");
		u.newFactor("Garden");
		u.menu("Top-Save-File").idle();
		String family = u.d.GroupFile;
		File jgm = tmp.resolve("family.JGM").toFile();
		u.menu("Top-Export-Group").next().choose(jgm);
		u.idle();
		u.menu("Top-Import-Group").next().choose(jgm);
		u.idle();
		// There are three groups: G0, the original Family group, and the imported copy.
		assertEquals(3, u.d.GroupMenu.getItemCount());
		// Both copies are named Family, so the imported one is the entry at 1 only if its file is
		// not the original group's file; otherwise it is at 2.
		int imported = ((String) u.d.GroupMenu.getItemAt(1)).endsWith(" - Family") && !u.d.GroupFiles[1].endsWith(family) ? 1 : 2;
		u.gesture(() -> u.d.GroupMenu.setSelectedIndex(imported)).idle();
		assertTrue(!u.d.GroupFile.equals(family));
		// History records the import with a path that ends in the new group's folder and its Group
		// file.
		assertTrue(Files.readString(tmp.resolve("MyDecisions/Decider/History")).matches("(?s).* ImportGroup \\S*/" + u.d.GroupFile + "/Group\n.*"));
		assertEquals("Family", u.d.GroupName);
		assertEquals("Us", u.d.GroupComment);
		u.choose("Buy a car");
		assertEquals(Set.of("Price@5000,5000", "Comfort@5000,5000"), factors(u));
		assertEquals("Old car", u.d.DecisionComment);
		u.choose("Move house");
		assertEquals(Set.of("Garden@5000,5000"), factors(u));
	}
}
