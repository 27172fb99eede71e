/*
 * Turns on a set of display settings through their menus, quits with saving, and checks that a
 * second start in the same folder restores each one. The static Decider fields are reset between
 * the starts so that the second start can only get them back from the saved state.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest {
	@TempDir
	Path tmp;

	@Test
	void displaySettingsAreKeptInTheStateFileAcrossStarts() throws Exception {
		Driver u = Driver.start(tmp);
		for (String menu : new String[] {"Top-Relabel", "Top-Anon", "Top-Small", "Top-NoGray", "Set-MarkersOff", "Set-COGOff", "GBR",
			"Set-EtchedBorder", "Set-TargetMode-On", "Set-Metrics-Weight", "Notes", "Top-Font-16", "Set-GroupLabelOff"}) {
			u.menu(menu).idle();
		}
		// Top-Relabel renames the right-hand axis label; it is checked before and after the
		// restart.
		assertEquals("Very Beneficial", u.d.LabRight.getText());
		u.menu("Quit-Save").idle();
		// Quit-Save disposes the main window, so the second start builds a new Decider.
		assertFalse(u.d.RealTop.isDisplayable());
		// a new JVM starts with the static settings at their defaults
		Decider.TargetMode = false;
		Decider.MetricValues = false;
		Decider.ShowMetrics = false;
		Decider.Notes = false;

		u = Driver.start(tmp);
		assertEquals("Very Beneficial", u.d.LabRight.getText());
		assertTrue(u.d.Anonymizing);
		assertEquals(60, u.d.BoxWid);
		// Small boxes give BoxWid 60, and Top-NoGray leaves ColorScheme true.
		assertTrue(u.d.ColorScheme);
		assertFalse(u.d.ShowLocations);
		assertFalse(u.d.ShowCOG);
		assertTrue(u.d.ShowMean);
		assertEquals("GBR", u.d.ColorPoint);
		assertEquals("Etched", u.d.BorderName);
		assertTrue(Decider.TargetMode);
		assertTrue(Decider.ShowMetrics && Decider.MetricValues);
		assertTrue(Decider.Notes);
		assertEquals(16, u.d.FontSize);
		// Set-GroupLabelOff leaves the group label empty.
		assertEquals("", u.d.GroupL.getText());
	}
}
