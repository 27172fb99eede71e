/*
 * Calls single Decider methods on a bare instance with no window and pins their results. It covers
 * the importance score, region names, colours, the verdict row of MakeReport, sorted spreads,
 * normalizing, line parsing, the text escaping, encryption and the trial check. Each test uses the
 * shared field d, and helpers fill its position maps first.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RulesTest {
	@TempDir
	Path tmp;

	final Decider d = new Decider();

	@Test
	void relPowerWeighsDistanceFromTheCenterLineAndHeightAndFixweightClamps() {
		// RelPower returns a description and also stores the importance score under the name in
		// ImportValue, which the next asserts read.
		assertEquals("X=2500 Y=5000 Importance = 52 Name A", d.RelPower("A", 2500, 5000));
		assertEquals(52, d.ImportValue.get("A"));
		d.RelPower("B", 5000, 0);
		d.RelPower("C", 0, 0);
		d.RelPower("D", 10000, 10000);
		assertEquals(31, d.ImportValue.get("B"));
		assertEquals(100, d.ImportValue.get("C"));
		assertEquals(0, d.ImportValue.get("D"));
		assertEquals(3, d.fixweight(0, 0));
		assertEquals(5, d.fixweight(0, 5));
		assertEquals(1, d.fixweight(5, 0));
		assertEquals(2, d.fixweight(2, 1));
	}

	@Test
	void regionOfNamesTheRowThenTheColumnByThirds() {
		// RegionOf names the row letter then the column letter in thirds of 0 to 10000. 3333
		// already starts the middle third and 6666 the bottom one, so (3332, 6666) is bottom-left.
		assertEquals("BL", d.RegionOf(0, 9000));
		assertEquals("MM", d.RegionOf(5000, 5000));
		assertEquals("TM", d.RegionOf(3333, 0));
		assertEquals("MR", d.RegionOf(9999, 3333));
		assertEquals("BL", d.RegionOf(3332, 6666));
	}

	@Test
	void colorsFollowTheRatingAndTheColorPoint() {
		assertEquals(143.4375, d.doindrating(5000, 5000), 1e-9);
		assertEquals(255.0, d.doindrating(10000, 0), 1e-9);
		assertEquals(127.5, d.doindrating(10000, 10000), 1e-9);
		assertTrue(d.doindrating(0, 0) >= 0 && d.doindrating(0, 0) < 1);
		// #bfff7f is 0.75, 1 and 0.5 of 255 per channel, the same colour colorize builds from the
		// rating.
		assertEquals("#bfff7f", d.colorString(7500, 5000));
		assertEquals(new Color(0.75f, 1f, 0.5f), d.colorize(7500, 5000, d.doindrating(7500, 5000)));
		d.ColorPoint = "GBR";
		assertEquals("#ff7fbf", d.colorString(7500, 5000));
		// ColorScheme true switches to a scheme in which the same ColorPoint gives other colours.
		d.ColorScheme = true;
		d.ColorPoint = "RGB";
		assertEquals("#e0ff00", d.colorString(5000, 5000));
		assertEquals("#ff0000", d.colorString(0, 0));
	}

	/** The verdict row MakeReport gives for factors at these places. */
	String verdict(int... xy) throws Exception {
		// RunStart is static, so setting it here carries into every other test in this JVM.
		Decider.RunStart = true;
		d.DataFileName = tmp + "/";
		d.GroupFile = "G0";
		d.FS = "/";
		// The G0 folder is created under tmp to match the DataFileName and GroupFile just set.
		Files.createDirectories(tmp.resolve("G0"));
		d.Xloc.clear();
		d.Yloc.clear();
		d.ImportValue.clear();
		// Keys use the even array index, "Item 0", "Item 2", …, and X and Y come from consecutive
		// pairs. FactorNames and FactorComment are not cleared, but only keys present in Xloc are
		// set up for the report.
		for (int i = 0; i < xy.length; i += 2) {
			d.Xloc.put("Item " + i, xy[i]);
			d.Yloc.put("Item " + i, xy[i + 1]);
			d.FactorNames.put("Item " + i, "F" + i);
			d.FactorComment.put("Item " + i, "C" + i);
		}
		d.NumItems = xy.length / 2;
		// TTTExternal is emptied first so the return value holds only this call's verdict text.
		d.TTTExternal = "";
		d.MakeReport(false);
		return d.TTTExternal;
	}

	@Test
	void theTicTacToeGivesTheVerdictOfTheImportantFactors() throws Exception {
		assertTrue(verdict(9000, 1000).contains("Favorable and important factors greatly favor the decision <td> Low <td> Yes <td> Favorable <td> Yes"));
		assertTrue(verdict(1000, 1000).contains("The only important items are unfavorable - oppose the decision.. <td> Low <td> Strong <td> Opposed"));
		assertTrue(verdict(1000, 1000, 9000, 1000).contains("Favorable and unfavorable important factors - the decision is high risk. <td> High"));
		assertTrue(verdict(5000, 1000).contains("Only neutral important - clarify these factors before deciding."));
		assertTrue(verdict(9000, 5000).contains("No high importance factors - using medium importance as if it were high. Favorable and important factors greatly"));
		assertTrue(verdict(1000, 1000, 5000, 1000, 9000, 1000).contains("Important neutral factors are dominant"));
		// A lone factor at the bottom of the scale yields no verdict text at all.
		assertEquals("", verdict(5000, 10000));
	}

	/** Makes factors A, B, ... at these places in a bare Decider. */
	void factors(int... xy) {
		for (int i = 0; i < xy.length; i += 2) {
			// Factor i gets the key "Item i" and the name from 'A' onward, with an empty comment.
			d.MakeFactor("Item " + i / 2, String.valueOf((char) ('A' + i / 2)), "", d.p, xy[i], xy[i + 1]);
		}
	}

	@Test
	void sortedSpreadsSpaceTheFactorsEvenlyInTheirRangeOrCell() {
		factors(1000, 9000, 2000, 100, 3000, 5000, 4000, 3000, 5000, 9500);
		// The four factors with Y inside 0 to 9000 keep their order (B, D, C, A) and are spaced
		// 1800 apart (9000/5). E at 9500 lies outside the range and stays.
		d.SortedSpread("I", 0, 9000);
		assertEquals("{A=1000,7200, B=2000,1800, C=3000,5400, D=4000,3600, E=5000,9500}", Driver.places(d));
		// The same works on X inside 1000 to 4000: the four factors there are spaced 600 apart
		// (3000/5) starting at 1000, and E at X 5000 is left alone.
		d.SortedSpread("F", 1000, 4000);
		assertEquals("{A=1600,7200, B=2200,1800, C=2800,5400, D=3400,3600, E=5000,9500}", Driver.places(d));
		d.SectionalSortedSpread("I", 2, 2);
		// E lies on the edge x = 5000, so the cell to its right places it last
		assertEquals("{A=1600,7500, B=2200,1666, C=2800,6250, D=3400,3332, E=5000,7500}", Driver.places(d));
		d.SectionalSortedSpread("F", 3, 3);
		assertEquals("{A=1666,7500, B=1666,1666, C=1666,6250, D=4999,3332, E=4999,7500}", Driver.places(d));
	}

	@Test
	void normalizeMovesTheMeanImportanceToTheCenterButNotTheIgnoredFactor() {
		factors(1000, 1000, 2000, 3000, 3000, 8000);
		// An empty name leaves every factor to be normalized.
		d.Normalize("");
		int sum = 0;
		for (Object y : d.Yloc.values()) {
			sum += (Integer) y;
		}
		assertEquals(5000, sum / 3, 100);
		d.Normalize("Item 2");
		// With "Item 2" passed, that factor's Y ends at 10000, while the others are placed by the
		// normalizing.
		assertEquals(10000, d.Yloc.get("Item 2"));
	}

	@Test
	void getTokenFromLineTakesTheTextBeforeTheSeparator() {
		// GetTokenFromLine skips leading blanks, returns the text before the separator and leaves
		// the rest, trimmed, in d.line.
		d.line = "  a\tb c\t ";
		assertEquals("a", d.GetTokenFromLine("\t"));
		assertEquals("b c", d.line);
		assertEquals("b", d.GetTokenFromLine(" "));
		// When the separator is absent, the whole remaining line is returned and d.line becomes
		// empty.
		assertEquals("c", d.GetTokenFromLine("\t"));
		assertEquals("", d.line);
		assertEquals("", d.GetTokenFromLine("\t"));
		d.line = "x::y";
		// The separator may be longer than one character.
		assertEquals("x", d.GetTokenFromLine("::"));
		assertEquals("y", d.line);
	}

	@Test
	void toWebAndToTextTurnTextIntoStoredFormAndBack() {
		// ToWeb escapes "<", and turns newlines into <br> and tabs into &#09;. ToText reverses
		// this, also reads <t> as a tab, and turns null into an empty string.
		assertEquals("a&lt;b<br>c&#09;d", d.ToWeb("a<b\nc\td"));
		assertEquals("a<b\nc\td", d.ToText("a&lt;b<br>c&#09;d"));
		assertEquals("x\ty", d.ToText("x<t>y"));
		assertEquals("", d.ToText(null));
		assertEquals("", d.ToWeb(""));
	}

	@Test
	void encryptionRoundTripsLongTextOnOneLine() throws Exception {
		// The key is the MD5 digest of "secret" copied into the first 16 bytes of CryptoKey.
		byte[] key = MessageDigest.getInstance("MD5").digest("secret".getBytes());
		System.arraycopy(key, 0, d.CryptoKey, 0, 16);
		String text = "Buy a car\tfalse\tfalse\n" + "A comment long enough to fill more than one line of base 64 output\n5000\t5000\tPrice\tNo Comment\n";
		String sealed = d.EncryptString(text);
		assertFalse(sealed.contains("\n") || sealed.contains("\r") || sealed.contains("Price"));
		assertEquals(text, d.DecryptString(sealed));
		// Decryption must ignore a CRLF put into the middle of the sealed text.
		assertEquals(text, d.DecryptString(sealed.substring(0, 40) + "\r\n" + sealed.substring(40)));
		d.Encrypting = true;
		assertTrue(d.Encrypt(text).startsWith("Encrypted\n"));
		assertEquals(text, d.Decrypt(d.Encrypt(text)));
		// Text without the "Encrypted" header line comes back from Decrypt unchanged.
		assertEquals("plain", d.Decrypt("plain"));
	}

	@Test
	void theTrialRunsThreeMonthsFromTheReleaseDate() {
		LocalDate today = LocalDate.now();
		// OriginDate is written as year, month and day without zero padding, each followed by a
		// space.
		d.OriginDate = today.getYear() + " " + today.getMonthValue() + " " + today.getDayOfMonth() + " ";
		assertTrue(d.ExpirationCheck(3));
		LocalDate before = today.minusMonths(4);
		d.OriginDate = before.getYear() + " " + before.getMonthValue() + " " + before.getDayOfMonth() + " ";
		assertFalse(d.ExpirationCheck(3));
	}
}
