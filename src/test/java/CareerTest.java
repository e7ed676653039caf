/*
 * Plays career mode on the shared running canvas and checks its rules on fresh canvases from
 * Phone.rules, reading and writing the canvas's private fields by name through Phone. winMatch
 * puts the player at match point and lets one served point decide it. play adds the two keys that
 * lead into the match. stored reads the saved tournament marks straight from the "tennis" record
 * store, which every test in the run shares.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Career mode through the running program, the records it keeps, and the rules they rest on. */
public class CareerTest {

	/** The match on screen is won: the score is put at the player's match point and the player's serve is not returned. */
	static void winMatch(TennisCanvas c) throws Exception {
		// With the player's sets one short of setsToWin and points at 3, the next point the player
		// wins ends the match.
		Phone.await(c, 4, 20000);
		Phone.ints(c, "sets")[0] = Phone.num(c, "setsToWin") - 1;
		Phone.ints(c, "points")[0] = 3;
		// Each turn serves once, and the loop ends only when a serve is still in play after it has
		// been hit.
		while (true) {
			Phone.serve(c);
			// The serve is on its way once it has been hit, at the ninth tick of the swing.
			while (Phone.state(c) == 5 && !Phone.flag(c, "scorePause") && (Phone.num(c, "turnSide") != 1
					|| Phone.ints(c, "playerState")[0] == 4 && Phone.ints(c, "stateTimer")[0] < 10)) {
				Thread.sleep(2);
			}
			// Still state 5 with no scorePause means the rally goes on and can be forced;
			// otherwise the point has already ended.
			if (Phone.state(c) == 5 && !Phone.flag(c, "scorePause")) {
				break;
			}
			// A fault at the net: serve again.
			Phone.pointOver(c);
		}
		// Outcome 0 with rallyOver ends the point for the last hitter, who after the player's
		// serve is the player, as recordOutcome in MatchTest shows.
		Phone.set(c, "outcome", 0);
		Phone.set(c, "rallyOver", true);
		Phone.pointOver(c);
	}

	/** From the player's card before a round to the match. */
	static void play(TennisCanvas c) throws Exception {
		// Needs setupPage 2: the first key leads to state 3 and the second goes past it into the
		// match.
		assertEquals(2, Phone.num(c, "setupPage"));
		Phone.press(c, -5);
		Phone.await(c, 3, 5000);
		Phone.press(c, -5);
		winMatch(c);
	}

	/**
	 * Byte 3 of records 3 to 8 is the low byte of each big-endian mark, which is enough for marks
	 * of 0 to 2.
	 */
	static int[] stored() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("tennis", false);
		int[] marks = new int[6];
		for (int i = 0; i < 6; i++) {
			marks[i] = rs.getRecord(3 + i)[3];
		}
		rs.closeRecordStore();
		return marks;
	}

	@Test
	public void aTournamentWonUnlocksTheOtherFourIsSavedAndIsReadBackByANewStart() throws Exception {
		TennisCanvas c = Phone.menu();
		// This is the canvas's own array, so the game's later writes show in marks.
		int[] marks = Phone.ints(c, "tournamentStates");
		// The first tournament was won earlier.
		marks[0] = 2;
		// Two keys reach setupPage 4, back (-7) goes to page 0, and the keys forward reach page 1
		// with tournament 1, the first one not yet won.
		Phone.press(c, -5);
		Phone.press(c, -5);
		assertEquals(4, Phone.num(c, "setupPage"));
		Phone.press(c, -7);
		assertEquals(0, Phone.num(c, "setupPage"));
		Phone.press(c, -5);
		assertEquals(4, Phone.num(c, "setupPage"));
		Phone.press(c, -5);
		assertEquals(1, Phone.num(c, "setupPage"));
		assertEquals(1, Phone.num(c, "tournament"));
		Phone.press(c, -5);
		// Starting at round 3 leaves two matches: the round 3 win gives state 7, and round 4 ends
		// the tournament.
		Phone.set(c, "round", 3);
		play(c);
		assertEquals(7, Phone.state(c));
		Phone.press(c, -5);
		Phone.await(c, 14, 5000);
		assertEquals(4, Phone.num(c, "round"));
		play(c);

		// Winning tournament 1 marks it 2, raises the other four from 0 to 1, and writes the marks
		// and savedRankPoints to the store.
		assertArrayEquals(new int[] { 2, 2, 1, 1, 1, 1 }, marks);
		assertArrayEquals(marks, stored());
		int points = Phone.num(c, "savedRankPoints");
		assertTrue(points > 0);
		Phone.await(c, 8, 5000);
		Phone.press(c, -5);
		Phone.await(c, 14, 5000);
		assertEquals(1, Phone.num(c, "setupPage"));
		// Back in the menus, the match's ball images are freed.
		assertNull(((Image[]) Phone.get(c, "images"))[23]);

		// A new canvas on the same midlet reads the marks and points back from the store.
		TennisCanvas again = new TennisCanvas(Phone.midlet);
		assertArrayEquals(marks, Phone.ints(again, "tournamentStates"));
		assertEquals(points, Phone.num(again, "savedRankPoints"));
	}

	@Test
	public void theSixthTournamentWonEndsOnTheClosingScreen() throws Exception {
		TennisCanvas c = Phone.rules();
		int[] marks = Phone.ints(c, "tournamentStates");
		for (int i = 0; i < 6; i++) {
			marks[i] = i == 3 ? 1 : 2;
		}
		Phone.set(c, "tournament", 3);
		Phone.set(c, "round", 4);
		Phone.ints(c, "sets")[0] = 1;
		// The final is awarded with no match played; with the other five marked 2, the screen
		// after state 8 is state 9.
		Phone.call(c, "awardMatch");
		Phone.await(c, 8, 5000);
		Phone.press(c, -5);
		assertEquals(9, Phone.state(c));
	}

	@Test
	public void theRankTierFollowsThePointsWithinItsBounds() throws Exception {
		TennisCanvas c = Phone.rules();
		// Tier 0 needs 2600 points and tier 15 reaches down to 100; anything lower, negative
		// included, is tier 16.
		int[][] cases = { { 2600, 0 }, { 2599, 1 }, { 100, 15 }, { 99, 16 }, { 0, 16 }, { -1, 16 } };
		for (int[] k : cases) {
			Phone.set(c, "rankPoints", k[0]);
			Phone.call(c, "updateTier");
			assertEquals("points " + k[0], k[1], Phone.ints(c, "tiers")[0]);
		}
	}

	@Test
	public void aRoundWonAddsItsPointsAndAFinalAlsoItsPrizeAndTheMark() throws Exception {
		TennisCanvas c = Phone.rules();
		int[] marks = Phone.ints(c, "tournamentStates");
		// Only the first two tournaments are open, and neither is won.
		System.arraycopy(new int[] { 1, 1, 0, 0, 0, 0 }, 0, marks, 0, 6);
		Phone.set(c, "rankPoints", 100);
		Phone.set(c, "savedRankPoints", 100);
		Phone.set(c, "tournament", 1);
		Phone.ints(c, "sets")[0] = 2;
		Phone.set(c, "round", 1);
		// A round 1 win adds 5 points (100 to 105) without saving them and leads to state 7.
		Phone.call(c, "awardMatch");
		assertEquals(105, Phone.num(c, "rankPoints"));
		assertEquals(100, Phone.num(c, "savedRankPoints"));
		assertEquals(7, Phone.state(c));

		// On the way to the match the banner images were freed; the state 20 screen paints them.
		Phone.call(c, "releaseImages");
		// The final adds 50 more (105 to 155), saves the total, sets round back to 0 and marks
		// tournament 1 won.
		Phone.set(c, "round", 4);
		Phone.call(c, "awardMatch");
		Phone.call(c, "paintTournamentWon", Image.createImage(176, 208).getGraphics());
		assertEquals(155, Phone.num(c, "rankPoints"));
		assertEquals(155, Phone.num(c, "savedRankPoints"));
		assertEquals(0, Phone.num(c, "round"));
		// One tournament of the first two won unlocks nothing.
		assertArrayEquals(new int[] { 1, 2, 0, 0, 0, 0 }, marks);
	}

	@Test
	public void recordIntsKeepNegativeValues() throws Exception {
		TennisCanvas c = Phone.rules();
		byte[] bytes = new byte[4];
		// -456 keeps its sign in the top bytes, so the round trip fails if readInt drops them.
		Phone.call(c, "writeInt", bytes, -456);
		assertEquals(-456, Phone.call(c, "readInt", bytes));
	}

	@Test
	public void aStoreWithFewerRecordsThanExpectedGivesTheDefaults() throws Exception {
		Phone.start();
		RecordStore.deleteRecordStore("tennis");
		// Three records of 0, 0, 0, 7 where eight are read: the load falls back to its defaults
		// instead of using them.
		RecordStore rs = RecordStore.openRecordStore("tennis", true);
		for (int i = 0; i < 3; i++) {
			rs.addRecord(new byte[] { 0, 0, 0, 7 }, 0, 4);
		}
		rs.closeRecordStore();
		TennisCanvas c = new TennisCanvas(Phone.midlet);
		assertEquals(0, Phone.num(c, "savedRankPoints"));
		assertArrayEquals(new int[] { 1, 1, 0, 0, 0, 0 }, Phone.ints(c, "tournamentStates"));
		// The missing records, for the other tests.
		rs = RecordStore.openRecordStore("tennis", true);
		while (rs.getNumRecords() < 8) {
			rs.addRecord(new byte[4], 0, 4);
		}
		rs.closeRecordStore();
	}
}
