/*
 * Plays one practice match, held in the static field match, through the a_, b_ and c_ tests, which
 * sort in that order and each go on from the score and state the one before left. The other tests
 * each build a canvas of their own through rules() and call the scoring methods directly, so the
 * order they run in does not matter. playPoint is the shared driver: it serves when the player
 * must and returns once a point or a game has been scored.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A practice match played through the running program, then the scoring rules it rests on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchTest {

	static TennisCanvas match;

	@BeforeClass
	public static void practiceMatch() throws Exception {
		match = Phone.menu();
		Phone.versus(match);
	}

	/** The colour at (x, y) of an image. */
	static int pixel(Image image, int x, int y) {
		// Reads one ARGB pixel through a one-element buffer.
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	@Test
	public void a_0theVersusScreenSlidesBothAvatarsIn() throws Exception {
		// The key on the versus screen starts the slide, and slideDone is polled for up to 5
		// seconds.
		Phone.press(match, -5);
		long end = System.currentTimeMillis() + 5000;
		while (!Phone.flag(match, "slideDone") && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		Image screen = Image.createImage(176, 208);
		match.paint(screen.getGraphics());
		// The right avatar is images[41 + rightAvatarIndex]. Its centre pixel at row
		// rightImageLift must be painted at (rightX + rightSlideX + half its width, rightY -
		// rightRiseY).
		Image avatar = ((Image[]) Phone.get(match, "images"))[41 + Phone.num(match, "rightAvatarIndex")];
		int top = Phone.num(match, "rightY") - Phone.num(match, "rightRiseY");
		int left = Phone.num(match, "rightX") + Phone.num(match, "rightSlideX");
		assertEquals(pixel(avatar, avatar.getWidth() / 2, Phone.num(match, "rightImageLift")),
				pixel(screen, left + avatar.getWidth() / 2, top));
		Phone.press(match, -5);
		Phone.await(match, 4, 10000);
	}

	/** Plays points until one is scored: the player serves, or the computer does. */
	static void playPoint() throws Exception {
		int[] score = Phone.ints(match, "points");
		int before = score[0] + score[1];
		int[] games = Phone.ints(match, "sets");
		int gamesBefore = games[0] + games[1];
		// Up to four serves, because a serve can be a fault that scores nothing; server 0 means
		// the player serves, otherwise the computer does it alone.
		for (int serve = 0; serve < 4; serve++) {
			Phone.await(match, 4, 20000);
			if (Phone.num(match, "server") == 0) {
				Phone.serve(match);
			}
			Phone.await(match, 5, 20000);
			Phone.pointOver(match);
			// Games are checked as well, because a won game sets points back to 0 and their sum
			// can then equal the old one.
			if (score[0] + score[1] != before || games[0] + games[1] != gamesBefore) {
				return;
			}
		}
		throw new AssertionError("no point was scored");
	}

	@Test
	public void a_aPointIsPlayedFromServeToScore() throws Exception {
		playPoint();
		int[] score = Phone.ints(match, "points");
		assertEquals(1, score[0] + score[1]);
		assertEquals(4, Phone.state(match));
	}

	@Test
	public void b_aGameEndsAtFourPointsWithoutALeadUnderRuleZeroOnly() throws Exception {
		int[] score = Phone.ints(match, "points");
		int[] games = Phone.ints(match, "sets");
		Phone.await(match, 4, 20000);
		// Under rule 1 a point at 3-3 only makes 4-3, with a total of 7 and no game; under rule 0
		// it wins the game and resets the points to 0-0.
		Phone.set(match, "advantageRule", 1);
		score[0] = score[1] = 3;
		playPoint();
		assertEquals(7, score[0] + score[1]);
		assertEquals(0, games[0] + games[1]);

		Phone.await(match, 4, 20000);
		Phone.set(match, "advantageRule", 0);
		score[0] = score[1] = 3;
		playPoint();
		assertEquals(1, games[0] + games[1]);
		assertArrayEquals(new int[] { 0, 0 }, score);
	}

	@Test
	public void c_theMatchEndsWhenASideReachesTheSets() throws Exception {
		int[] score = Phone.ints(match, "points");
		int[] games = Phone.ints(match, "sets");
		Phone.await(match, 4, 20000);
		assertEquals(2, Phone.num(match, "setsToWin"));
		// At one set all, 3-3 and setsToWin 2, the next point decides the match. The player's win
		// ends in state 7 and the computer's in state 6, and the 500 ms sleep lets that state be
		// set.
		games[0] = games[1] = 1;
		score[0] = score[1] = 3;
		playPoint();
		Thread.sleep(500);
		if (games[0] == 2) {
			assertEquals(7, Phone.state(match));
		} else {
			assertEquals(2, games[1]);
			assertEquals(6, Phone.state(match));
		}
	}

	static TennisCanvas rules() throws Exception {
		TennisCanvas c = Phone.rules();
		// The player serves and two sets win the match, a fixed start for each rules test.
		Phone.set(c, "server", 0);
		Phone.set(c, "setsToWin", 2);
		return c;
	}

	/** The player (side 0) hit last, toward the computer (side 1). */
	static void outcome(TennisCanvas c, int mode, int faults) throws Exception {
		// Turning the turn to side 1 after side 0 hit means the ball was on its way to the
		// computer.
		Phone.set(c, "lastHitter", 0);
		Phone.set(c, "turnSide", 1);
		Phone.set(c, "outcome", mode);
		Phone.set(c, "faultCount", faults);
		Phone.call(c, "recordOutcome", 0);
	}

	@Test
	public void recordOutcomeGivesAWinnerToTheHitterAnErrorToTheOtherSideAndAFirstFaultToNobody() throws Exception {
		TennisCanvas c = rules();
		int[] score = Phone.ints(c, "points");
		// Outcome 0 goes to the hitter (1-0), outcome 2 goes to the other side (1-1), and outcome
		// 3 with one fault changes nothing.
		outcome(c, 0, 0);
		assertArrayEquals(new int[] { 1, 0 }, score);
		outcome(c, 2, 0);
		assertArrayEquals(new int[] { 1, 1 }, score);
		outcome(c, 3, 1);
		assertArrayEquals(new int[] { 1, 1 }, score);
	}

	@Test
	public void atThreeAllRuleZeroCallsMatchPointAndRuleOneWaitsForALead() throws Exception {
		TennisCanvas c = rules();
		int[] score = Phone.ints(c, "points");
		// With one set won and two needed, rule 0 calls match point as soon as 2-3 becomes 3-3.
		// Rule 1 waits: 3-3 is no match point, while 4-3 is.
		Phone.ints(c, "sets")[0] = 1;
		Phone.set(c, "advantageRule", 0);
		score[0] = 2;
		score[1] = 3;
		outcome(c, 0, 0);
		assertTrue(Phone.flag(c, "matchPoint"));

		Phone.call(c, "resetPoint");
		Phone.set(c, "advantageRule", 1);
		score[0] = 2;
		outcome(c, 0, 0);
		assertFalse(Phone.flag(c, "matchPoint"));
		outcome(c, 0, 0);
		assertTrue(Phone.flag(c, "matchPoint"));
	}

	@Test
	public void aFaultIsCalledAtItsFirstBounceUntilTheNextPoint() throws Exception {
		TennisCanvas c = rules();
		// A fault outcome reaching segment 3 (after lastSegment 2) turns on the call, and only
		// resetPoint turns it off.
		Phone.set(c, "outcome", 3);
		Phone.set(c, "lastSegment", 2);
		Phone.call(c, "nextSegment");
		assertTrue(Phone.flag(c, "showCall"));
		Phone.call(c, "resetPoint");
		assertFalse(Phone.flag(c, "showCall"));
	}

	@Test
	public void inTheSlowMotionServeEachTrailingFrameShiftsOnlyOnce() throws Exception {
		TennisCanvas c = rules();
		Phone.set(c, "powerServe", true);
		// Both draws use the same state 7 and timer 2, so a second shift of the trail on the
		// second draw would change trailX1.
		Phone.ints(c, "playerState")[0] = 7;
		Phone.ints(c, "stateTimer")[0] = 2;
		Image screen = Image.createImage(176, 208);
		Phone.call(c, "drawPlayer", screen.getGraphics());
		int shifted = Phone.ints(c, "trailX1")[0];
		Phone.call(c, "drawPlayer", screen.getGraphics());
		assertEquals(shifted, Phone.ints(c, "trailX1")[0]);
	}

	@Test
	public void aFirstFaultIsServedAgainFromTheSameSideAndADoubleFaultScores() throws Exception {
		TennisCanvas c = rules();
		int[] score = Phone.ints(c, "points");
		// A first fault keeps serveSide 1 and faultCount 1 with no score. The second fault gives
		// the computer the point, sets faultCount back to 0 and sets serveSide to 0.
		Phone.set(c, "serveSide", 1);
		outcome(c, 3, 1);
		Phone.call(c, "updateServeSide", 0);
		Phone.call(c, "resetPoint");
		assertEquals(1, Phone.num(c, "faultCount"));
		assertEquals(1, Phone.num(c, "serveSide"));
		assertArrayEquals(new int[] { 0, 0 }, score);

		outcome(c, 3, 2);
		Phone.call(c, "updateServeSide", 0);
		Phone.call(c, "resetPoint");
		assertArrayEquals(new int[] { 0, 1 }, score);
		assertEquals(0, Phone.num(c, "faultCount"));
		assertEquals(0, Phone.num(c, "serveSide"));
	}
}
