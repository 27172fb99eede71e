/*
 * Runs the Decider applet through a host's lifecycle. start() runs on its own thread so that
 * Driver can answer its startup dialogs, and the applet is then put in a JFrame. The test checks
 * which menu items the applet has. It checks that factor edits and the menu items that rebuild
 * factors keep the in-memory decision and its places. Last, the applet's button must close the
 * editor window and open it again without adding menus or moving labels.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.nio.file.Path;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppletTest {
	@TempDir
	Path tmp;

	@Test
	void theAppletStartsTheEditorAndItsButtonStartsAndStopsIt() throws Exception {
		// Driver.launch sets java.class.path the same way, to put the program's working folder in
		// this temp folder.
		System.setProperty("java.class.path", tmp.resolve("decider.jar").toString());
		Driver u = new Driver();
		u.d = new Decider();
		Decider applet = u.d;
		applet.init();
		// start() shows modal dialogs, so it must not run on this thread; u.next() answers them
		// here and join() then waits for start() to return.
		u.main = new Thread(applet::start, "applet start");
		u.main.start();
		assertTrue(u.next().text().contains("This is an unlicensed copy of Decider"));
		u.next().ok();
		u.main.join();
		JFrame host = new JFrame("host");
		Driver.on(() -> {
			host.add(applet);
			host.setSize(300, 100);
			host.setVisible(true);
		});
		assertTrue(applet.RealTop.isShowing());
		assertEquals("Stop Decider", applet.btn.getLabel());
		// The applet's menu has Quit-Now but none of the items for making a new decision.
		assertNotNull(Driver.item(applet.m, "Quit-Now"));
		assertNull(Driver.item(applet.m, "Top-New-Decision"));
		assertEquals("Very Favorable", applet.LabRight.getText());

		u.newFactor("Price");
		assertEquals("Default Decision", applet.DecisionName);
		// A new factor starts in the center, which is 5000 on both axes in the 0 to 10000 scale
		// that FactorsTest converts with MaxX/10000.
		assertEquals("{Price=5000,5000}", u.places());
		Driver.Dialog report = u.menu("Top-Reportall").next();
		assertTrue(report.find(JEditorPane.class).getText().contains("Report for Default Decision"));
		report.ok();
		// The report is followed by a second dialog, and this one is answered with Cancel.
		u.next().click("Cancel");
		u.idle();

		// Set items that rebuild the factors keep the editor's decision, which is on no disk
		u.newFactor("Size");
		u.menu("Set-CurvedBorder").idle();
		assertEquals("Default Decision", applet.DecisionName);
		assertEquals("{Price=5000,5000, Size=5000,5000}", u.places());
		// This is an identity check: the rebuilt panel must hold the very border object the applet
		// keeps.
		assertTrue(((javax.swing.JPanel) applet.FrameMap.get(u.key("Price"))).getBorder() == applet.roundedBorder);
		u.menu("Top-Anon").idle();
		assertEquals("{Price=5000,5000, Size=5000,5000}", u.places());
		u.menu("Top-Group-Import").idle();
		u.menu("Top-Group-Favor").idle();
		assertEquals("Default Decision", applet.DecisionName);
		assertEquals("{Price=5000,5000, Size=5000,5000}", u.places());

		// a click on the applet's button: its action() takes the button's label
		Runnable click = () -> applet.btn.dispatchEvent(new ActionEvent(applet.btn, ActionEvent.ACTION_PERFORMED, ""));
		// These are recorded before the toggling, so that a restart can be shown to add no menus
		// and leave the label where it was.
		int menus = applet.m.getMenuCount();
		java.awt.Rectangle right = applet.LabRight.getBounds();
		u.gesture(click).idle();
		assertFalse(applet.RealTop.isDisplayable());
		assertEquals("Start Decider", applet.btn.getLabel());
		// Starting again shows one dialog, which must be answered before the button's label
		// changes back.
		u.gesture(click).next().ok();
		u.idle();
		assertEquals("Stop Decider", applet.btn.getLabel());
		assertTrue(applet.RealTop.isShowing());
		assertEquals(menus, applet.m.getMenuCount());
		assertEquals(right, applet.LabRight.getBounds());
		u.gesture(click).idle();
		assertFalse(applet.RealTop.isDisplayable());
		// The host frame is disposed on the event thread, and then stop and destroy run as
		// AppletHost runs them when its frame closes.
		Driver.on(host::dispose);
		applet.stop();
		applet.destroy();
	}
}
