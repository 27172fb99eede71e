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
		System.setProperty("java.class.path", tmp.resolve("decider.jar").toString());
		Driver u = new Driver();
		u.d = new Decider();
		Decider applet = u.d;
		applet.init();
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
		assertNotNull(Driver.item(applet.m, "Quit-Now"));
		assertNull(Driver.item(applet.m, "Top-New-Decision"));
		assertEquals("Very Favorable", applet.LabRight.getText());

		u.newFactor("Price");
		assertEquals("Default Decision", applet.DecisionName);
		assertEquals("{Price=5000,5000}", u.places());
		Driver.Dialog report = u.menu("Top-Reportall").next();
		assertTrue(report.find(JEditorPane.class).getText().contains("Report for Default Decision"));
		report.ok();
		u.next().click("Cancel");
		u.idle();

		u.gesture(() -> applet.btn.dispatchEvent(new ActionEvent(applet.btn, ActionEvent.ACTION_PERFORMED, "Start Decider")));
		u.next().ok();
		u.idle();
		assertEquals("Stop Decider", applet.btn.getLabel());
		assertTrue(applet.RealTop.isShowing());
		u.gesture(() -> applet.btn.dispatchEvent(new ActionEvent(applet.btn, ActionEvent.ACTION_PERFORMED, "Stop Decider"))).idle();
		assertFalse(applet.RealTop.isDisplayable());
		Driver.on(host::dispose);
		applet.stop();
		applet.destroy();
	}
}
