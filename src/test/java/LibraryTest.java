/*
 * Runs the program against a local library server and checks that choosing a library from
 * Top-LibList adds its decisions to the menu. The server is a separate JVM started from
 * stubs/LibraryServer.java and is destroyed in the finally block whether the test passes or fails.
 * The test waits for port 80 to accept connections before it opens the program.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LibraryTest {
	@TempDir
	Path tmp;

	@Test
	void newLibraryAddsTheChosenLibrarysDecisionsWithTheirFactors() throws Exception {
		// The java binary of the JVM running the tests launches the server in source-file mode, so
		// no separate build of the server is needed.
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		Process server = new ProcessBuilder(java, "stubs/LibraryServer.java").inheritIO().start();
		try {
			// Polls port 80 up to 300 times, 100 ms apart, so about 30 seconds. A successful
			// connect breaks out at once. If the server never answers, the loop simply ends and
			// the steps below fail instead.
			for (int i = 0; i < 300; i++) {
				try (Socket s = new Socket("127.0.0.1", 80)) {
					break;
				} catch (Exception notYet) {
					Thread.sleep(100);
				}
			}
			Driver u = Driver.start(tmp);
			u.menu("Top-LibList");
			Driver.Dialog restricted = u.next();
			assertTrue(restricted.text().contains("This function is restricted for unlicensed users"));
			restricted.ok();
			// After the unlicensed notice is dismissed, the next dialog offers the libraries;
			// picking "001 Getting started" must be followed by the "ready" message.
			u.next().select("001 Getting started").ok();
			Driver.Dialog ready = u.next();
			assertTrue(ready.text().contains("Your decisions are ready to go."));
			ready.ok();
			u.idle();
			List<String> menu = new ArrayList<>();
			for (int i = 0; i < u.d.DecisionMenu.getItemCount(); i++) {
				menu.add((String) u.d.DecisionMenu.getItemAt(i));
			}
			// Entry 0 is the prompt row, so the two library decisions take indexes 1 and 2.
			assertEquals(List.of("000 - Decision: Select or \"New\" -> \"Decision\"", "001 - Buy a car", "002 - Move house"), menu);
			// Selecting index 1 runs inside gesture and is followed by idle, so DecisionName and
			// FactorNames are read only after the selection has loaded "Buy a car".
			u.gesture(() -> u.d.DecisionMenu.setSelectedIndex(1)).idle();
			assertEquals("Buy a car", u.d.DecisionName);
			assertEquals(Set.of("Freedom", "Cost"), new HashSet<>(u.d.FactorNames.values()));
		} finally {
			server.destroy();
		}
	}
}
