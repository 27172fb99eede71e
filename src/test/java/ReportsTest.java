/*
 * Runs each report menu through the report helper and checks the HTML saved to the file the user
 * picks. Full reports carry a "Spreadsheet View" table, while the written variants give factors as
 * bold name-and-comment lines without it. The group reports must cover every decision in the
 * group, including one created during the test.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JEditorPane;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportsTest {
	@TempDir
	Path tmp;

	/** Runs a report menu: the report is shown, then saved where the user picks. */
	static String report(Driver u, String menu, String title, String file) throws Exception {
		Driver.Dialog shown = u.menu(menu).next();
		String html = shown.find(JEditorPane.class).getText();
		assertTrue(shown.text().contains(title) || html.contains(title), title);
		shown.ok();
		File saved = new File(file);
		u.next().choose(saved);
		u.idle();
		String text = Files.readString(saved.toPath());
		assertTrue(html.contains(title));
		// the "Stored in" line names the file that was written
		int stored = text.indexOf("Stored in file://");
		if (stored >= 0) {
			assertTrue(Files.exists(Path.of(text.substring(stored + 17, text.indexOf(".html", stored) + 5))), text.substring(stored, stored + 200));
		}
		return text;
	}

	@Test
	void reportsAreShownAndSavedWhereTheUserPicks() throws Exception {
		Driver u = Driver.startWith(tmp, Driver.jdm(tmp, "Buy a car", "9000\t1000\tFreedom\tGo anywhere", "8000\t1500\tComfort\tWarm and dry", "4000\t8000\tColour\tRed or blue"),
			Driver.jdm(tmp, "Stay", "4600\t2000\tRent\tr", "4600\t8000\tWork\tw"));
		// reported right after the import's save: two factors make the neutral band 4500 to 5500
		assertTrue(report(u, "Top-Reportall", "Report for Stay", tmp + "/stay.html").contains("The Center of Gravity:  Neutral"));
		// Sell the bike is created, and given a factor, only so the group reports below have a
		// second decision to include.
		u.newDecision("Sell the bike", "Rarely used");
		u.newFactor("Exercise");
		u.choose("Buy a car");

		String report = report(u, "Top-Reportall", "Report for Buy a car", tmp + "/car.html");
		assertTrue(report.contains("<h2>Report for Buy a car</h2>"));
		assertTrue(report.contains("Favorable and important factors greatly favor the decision"));
		// The full report lists factors as table cells: name, then comment.
		assertTrue(report.contains("<td> Freedom <td> Go anywhere"));
		assertTrue(report.contains("Spreadsheet View"));
		String written = report(u, "Top-Reportall-Written", "Report for Buy a car", tmp + "/written.html");
		assertTrue(written.contains("<br> <b>Freedom </b> Go anywhere"));
		assertTrue(!written.contains("Spreadsheet View"));
		String group = report(u, "Top-Report-Group", "Sorted Matrix Summary Report", tmp + "/group.html");
		assertTrue(group.contains("Report for Buy a car") && group.contains("Report for Sell the bike"));
		String writtenGroup = report(u, "Top-Report-Group-Written", "Sorted Matrix Summary Report", tmp + "/wgroup.html");
		assertTrue(writtenGroup.contains("To reiterate the key issue(s)") && !writtenGroup.contains("Spreadsheet View"));
		String checklist = report(u, "Top-Checklist", "Checklist for Buy a car", tmp + "/check.html");
		assertTrue(checklist.contains("<b>Comfort: </b> Warm and dry"));
	}
}
