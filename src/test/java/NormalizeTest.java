/*
 * Drives the placement menus on one decision with three factors and checks the resulting positions
 * after each step. u.places() gives the name=X,Y map used in the assertions. Each menu works from
 * where the previous one left the factors, so the order of the steps matters.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NormalizeTest {
	@TempDir
	Path tmp;

	@Test
	void normalizeSpreadsAndPresetsMoveTheFactors() throws Exception {
		Driver u = Driver.startWith(tmp, Driver.jdm(tmp, "Spread", "2000\t1000\tA\ta", "8000\t3000\tB\tb", "5000\t8000\tC\tc"));
		// Top-Normalize toggles realtime normalizing; the first call starts it, and the label then
		// offers to stop it.
		u.menu("Top-Normalize").idle();
		assertEquals("Stop realtime", u.d.Normalabel.getText());
		int sum = 0;
		for (Object y : u.d.Yloc.values()) {
			sum += (Integer) y;
		}
		// Integer division of the Y sum by three must land within 100 of 5000, the centre of
		// importance.
		assertTrue(Math.abs(sum / 3 - 5000) < 100, u.places());
		u.menu("Top-Normalize").idle();
		assertEquals("Start realtime", u.d.Normalabel.getText());

		u.menu("Set-Imp-SortedSpread").idle();
		assertEquals("Stop Full Spread", u.d.SortNormalabel.getText());
		// A, B and C keep their importance order but get Y values 2500 apart (10000/4). X is
		// untouched.
		assertEquals("{A=2000,2500, B=8000,5000, C=5000,7500}", u.places());
		u.menu("Set-Imp-SortedSpread").idle();
		assertEquals("Start Full Spread", u.d.SortNormalabel.getText());

		u.menu("Top-LowImport").idle();
		assertEquals("{A=2000,9000, B=8000,9000, C=5000,9000}", u.places());
		u.menu("Top-NoImport").idle();
		assertEquals("{A=2000,10000, B=8000,10000, C=5000,10000}", u.places());
		u.menu("Top-NoFavor").idle();
		// Top-NoFavor moves every factor to X 5000 and keeps the Y of 10000 set just before.
		assertEquals("{A=5000,10000, B=5000,10000, C=5000,10000}", u.places());
		u.menu("Top-Fav-SortedSpread-Halves").idle();
		// Starting from all X at 5000, the halves spread puts the three factors 1250 apart
		// (5000/4) across the left half.
		assertEquals("[1250, 2500, 3750]", new java.util.TreeSet<>(u.d.Xloc.values()).toString());
		u.menu("Top-LibReset").idle();
		assertEquals("{A=5000,9000, B=5000,9000, C=5000,9000}", u.places());
	}
}
