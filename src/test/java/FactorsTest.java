/*
 * Adds a factor, drags it, renames it, and deletes it, after checking the refusals for having no
 * decision, for the AddLock, and for an empty name. Dragging moves the stored place, the panel's
 * pixel place, its colour, and the center-of-gravity figures together.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FactorsTest {
	@TempDir
	Path tmp;

	/**
	 * Clicks a menu item that answers with a single message, answers it, and returns the message's
	 * text.
	 */
	static String answer(Driver u, String menu) {
		Driver.Dialog message = u.menu(menu).next();
		String text = message.text();
		message.ok();
		u.idle();
		return text;
	}

	@Test
	void factorsAreAddedDraggedEditedAndDeleted() throws Exception {
		Driver u = Driver.start(tmp);
		assertEquals("Please Add or Work on a Decision first\n", answer(u, "Top-New-Factor"));
		u.newDecision("Buy a car", "Old car");
		u.menu("Top-AddLock").idle();
		assertEquals("Add factor is locked\n", answer(u, "Top-New-Factor"));
		u.menu("Top-AddLock").idle();
		// OK with the name left empty gives a "Cancelled" message and adds no factor.
		u.menu("Top-New-Factor").next().ok();
		assertEquals("Cancelled\n", u.next().text());
		u.next().ok();
		u.idle();
		assertTrue(u.d.FactorNames.isEmpty());

		u.newFactor("Price");
		String key = u.key("Price");
		JPanel panel = (JPanel) u.d.FrameMap.get(key);
		JLabel name = (JLabel) u.d.FrameNameMap.get(key);
		Color center = panel.getBackground();
		int cogX = u.d.COG.getX();
		// Dragging the name label 200 pixels right and 100 up moves the stored place right of 5000
		// and below 5000 in y, so y grows downward on screen and shrinks upward.
		Driver.mouse(name, MouseEvent.MOUSE_DRAGGED, 200, -100);
		Driver.mouse(name, MouseEvent.MOUSE_RELEASED, 200, -100);
		u.idle();
		int x = (Integer) u.d.Xloc.get(key);
		int y = (Integer) u.d.Yloc.get(key);
		assertTrue(x > 5000 && y < 5000, x + "," + y);
		// The pixel place is x*MaxX/10000, give or take 1 for rounding.
		assertTrue(Math.abs(panel.getLocation().x - x * u.d.MaxX / 10000) <= 1);
		assertNotEquals(center, panel.getBackground());
		// With a single factor, the center of gravity and the mean are its own coordinates.
		assertEquals(x, (int) u.d.COGx);
		assertEquals(y, (int) u.d.MEANy);
		assertTrue(u.d.COG.getX() > cogX);

		Driver.mouse(panel, MouseEvent.MOUSE_ENTERED, 1, 1);
		assertTrue(u.d.ExplanationText.getText().contains("Factor: Price ... No Comment"));

		JLabel marker = (JLabel) u.d.FrameLabelMap.get(key);
		// The marker press opens a modal dialog; gesture runs it with invokeLater, so this thread
		// is not held until the dialog closes.
		u.gesture(() -> Driver.mouse(marker, MouseEvent.MOUSE_PRESSED, 1, 1));
		Driver.Dialog rename = u.next();
		Driver.on(() -> rename.find(JToggleButton.class).getModel().setRollover(true));
		// The fields are comment and then name; the rename shows on the name label too.
		rename.fill("Insurance and fuel too", "Running cost").ok();
		u.idle();
		assertEquals("Running cost", u.d.FactorNames.get(key));
		assertEquals("Insurance and fuel too", u.d.FactorComment.get(key));
		assertEquals("Running cost", name.getText());

		u.gesture(() -> Driver.mouse(marker, MouseEvent.MOUSE_PRESSED, 1, 1));
		Driver.Dialog edit = u.next();
		// Clicking the toggle button turns OK into a delete, which drops the factor's coordinates
		// and hides its panel.
		Driver.on(() -> edit.find(JToggleButton.class).doClick(0));
		edit.ok();
		u.idle();
		assertFalse(u.d.Xloc.containsKey(key));
		assertFalse(panel.isVisible());
	}
}
