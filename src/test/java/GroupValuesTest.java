/*
 * Imports three decision exports into one group and checks the group votes and the Import and
 * Favor items against the values they spread. The expected places are worked from the exported
 * coordinates.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GroupValuesTest {
	@TempDir
	Path tmp;

	@Test
	void groupSetsAndVotesSpreadTheValuesOverTheGroup() throws Exception {
		// Home has Cost 2000,2000 and Time 8000,8000. Away has Cost 6000,6000 and Time 4000,4000.
		// Trip has Cost 3000,7000.
		Driver u = Driver.startWith(tmp, Driver.jdm(tmp, "Home", "2000\t2000\tCost\tc", "8000\t8000\tTime\tt"),
			Driver.jdm(tmp, "Away", "6000\t6000\tCost\tc", "4000\t4000\tTime\tt"),
			Driver.jdm(tmp, "Trip", "3000\t7000\tCost\tc"));
		u.choose("Trip");
		u.menu("Top-Group-Vote-Average").next().ok();
		u.idle();
		assertEquals("Group Vote Average", u.d.DecisionName);
		// These are the means of Home and Away alone: Cost x (2000+6000)/2 = 4000 and y 4000, and
		// Time (8000+4000)/2 = 6000. Trip's 3000,7000 does not shift them.
		assertEquals("{Cost=4000,4000, Time=6000,6000}", u.places());
		// a vote's description lists what each decision says of the factor, from the first one on
		String says = "(Home|Away) := <br> t<br>(Home|Away) := <br> t";
		// The two decisions may come in either order.
		assertTrue(((String) u.d.FactorComment.get(u.key("Time"))).matches(says));
		u.menu("Top-Group-Vote-Combine").next().ok();
		u.idle();
		assertEquals("Group Vote Combine", u.d.DecisionName);
		// Four factors: Home's two and Away's two are kept apart, with none from Trip.
		assertEquals(4, u.d.FactorNames.size());
		assertTrue(((String) u.d.FactorComment.get(u.key("Time"))).matches(says));
		u.menu("Top-Group-Vote-COGs").next().ok();
		u.idle();
		assertEquals("Group Vote COGs", u.d.DecisionName);
		// The COGs vote gives one factor for each decision, named after it.
		assertEquals(java.util.Set.of("Home", "Away"), new java.util.HashSet<>(u.d.FactorNames.values()));

		u.choose("Home");
		u.menu("Top-Group-Import").idle();
		u.choose("Away");
		// Away keeps its x values and takes Home's y values: Cost 6000,6000 becomes 6000,2000, and
		// Time 4000,4000 becomes 4000,8000.
		assertEquals("{Cost=6000,2000, Time=4000,8000}", u.places());
		u.menu("Top-Group-Favor").idle();
		u.choose("Home");
		// Favoring Away gives Home Away's x values: Home's Cost x of 2000 becomes 6000, while its
		// y stays 2000.
		assertEquals("{Cost=6000,2000, Time=4000,8000}", u.places());
	}
}
