/*
 * Checks the six per-decision locks in order: horizontal and vertical drag locks, then the delete,
 * rename and edit locks on a factor's marker. Afterwards it checks how they are saved in the first
 * line of a decision file and copied across the group. Two decisions, "Home" and "Away", each get
 * a factor "Cost". The work happens on "Away", which is the one shown after import, and the Group
 * menus then spread one decision's locks to both files. The flags helper reads the saved lock
 * flags back out of each file's header line.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocksTest {
	@TempDir
	Path tmp;

	/**
	 * Takes the first line of a decision file and returns the text between the first tab and the
	 * second-to-last tab. For a line "Name\ta\tb\tc\td\te\tf\tdate\tuser" that is
	 * "a\tb\tc\td\te\tf", the six lock flags. The line needs the name, the flags and two trailing
	 * fields, or substring throws.
	 */
	static String flags(Path file) throws Exception {
		String first = Files.readString(file).split("\n")[0];
		return first.substring(first.indexOf('\t') + 1, first.lastIndexOf('\t', first.lastIndexOf('\t') - 1));
	}

	@Test
	void locksHoldPlacesAndFactorsAndGoToTheGroup() throws Exception {
		Driver u = Driver.startWith(tmp, Driver.jdm(tmp, "Home", "2000\t2000\tCost\tc"), Driver.jdm(tmp, "Away", "6000\t6000\tCost\tc"));
		String key = u.key("Cost");
		JLabel name = (JLabel) u.d.FrameNameMap.get(key);
		JLabel marker = (JLabel) u.d.FrameLabelMap.get(key);
		u.menu("Top-HLock").idle();
		assertEquals("Unlock Horizontal (favorability)", u.d.HLlabel.getText());
		// With only the horizontal lock on, a drag leaves X at 6000 but still moves Y.
		Driver.mouse(name, MouseEvent.MOUSE_DRAGGED, 200, -100);
		assertEquals(6000, u.d.Xloc.get(key));
		assertNotEquals(6000, u.d.Yloc.get(key));
		u.menu("Top-VLock").idle();
		assertEquals("Unlock Vertical (importance)", u.d.VLlabel.getText());
		Object y = u.d.Yloc.get(key);
		// With both locks on, even a drag in both directions leaves X and Y where they were.
		Driver.mouse(name, MouseEvent.MOUSE_DRAGGED, -300, 300);
		assertEquals("6000," + y, u.d.Xloc.get(key) + "," + u.d.Yloc.get(key));

		u.menu("Top-DelLock").idle();
		u.gesture(() -> Driver.mouse(marker, MouseEvent.MOUSE_PRESSED, 1, 1));
		Driver.Dialog edit = u.next();
		// In the edit dialog the toggle button asks for deletion. With the delete lock on, the
		// program refuses with a message but still keeps the comment typed in the same dialog.
		Driver.on(() -> edit.find(JToggleButton.class).doClick(0));
		edit.fill("Kept comment").ok();
		assertEquals("Delete factor is locked\n", u.next().text());
		u.next().ok();
		u.idle();
		assertTrue(u.d.Xloc.containsKey(key));
		assertEquals("Kept comment", u.d.FactorComment.get(key));

		u.menu("Top-RenLock").idle();
		u.gesture(() -> Driver.mouse(marker, MouseEvent.MOUSE_PRESSED, 1, 1));
		Driver.Dialog renameLocked = u.next();
		// Under the rename lock the dialog has no name field at all, so only the comment can
		// change and the factor stays "Cost".
		assertEquals(null, renameLocked.find(JTextField.class));
		renameLocked.fill("New comment").ok();
		u.idle();
		assertEquals("Cost", u.d.FactorNames.get(key));
		assertEquals("New comment", u.d.FactorComment.get(key));

		u.menu("Top-EdLock").idle();
		u.gesture(() -> Driver.mouse(marker, MouseEvent.MOUSE_PRESSED, 1, 1));
		assertEquals("Edit factor is locked\n", u.next().text());
		u.next().ok();
		u.idle();

		Path away = tmp.resolve("MyDecisions/Decider/G0/" + u.d.DecisionFile);
		u.menu("Top-Save-File").idle();
		// Saved flags after H, V, Del, Ren and Ed were turned on: the fourth flag stays false,
		// since the add lock was not set.
		assertEquals("true\ttrue\ttrue\tfalse\ttrue\ttrue", flags(away));
		u.choose("Home");
		Path home = tmp.resolve("MyDecisions/Decider/G0/" + u.d.DecisionFile);
		assertFalse(u.d.HLock);
		u.menu("Top-HLock").idle();
		u.menu("Top-Group-HLock").idle();
		assertEquals("true\ttrue\ttrue\tfalse\ttrue\ttrue", flags(away));
		// Group-HLock sets the horizontal lock, the first flag, in every group file. Home had only
		// that lock, and Away already had it.
		assertEquals("true\tfalse\tfalse\tfalse\tfalse\tfalse", flags(home));
		u.menu("Top-AddLock").idle();
		u.menu("Top-Group-AllLock").idle();
		// Group-AllLock copies the whole lock set of the current decision (Home: horizontal plus
		// add) into every file, so Away loses its other four locks.
		assertEquals("true\tfalse\tfalse\ttrue\tfalse\tfalse", flags(away));
		assertEquals("true\tfalse\tfalse\ttrue\tfalse\tfalse", flags(home));
	}
}
