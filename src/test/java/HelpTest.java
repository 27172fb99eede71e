/*
 * Opens each help page from its menu item and checks that the page shown in the JEditorPane has
 * its own title text and the stamp that all the pages share.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import javax.swing.JEditorPane;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpTest {
	@TempDir
	Path tmp;

	@Test
	void theHelpMenuShowsItsPages() throws Exception {
		Driver u = Driver.start(tmp);
		// Each pair is a menu item's accessible description and a text its page must contain.
		String[][] pages = {{"Top-Help-Tutorial", "Decider tutorial"}, {"Top-Help", "Decider quick help"}, {"Top-Help-Manual", "Decider manual"},
			{"Top-Help-License", "needs a license"}, {"Top-ReleaseNotes", "Release notes"}};
		for (String[] page : pages) {
			Driver.Dialog shown = u.menu(page[0]).next();
			String html = shown.find(JEditorPane.class).getText();
			assertTrue(html.contains(page[1]) && html.contains("2026 12 17"), page[0] + ": " + html);
			shown.ok();
			u.idle();
		}
	}
}
