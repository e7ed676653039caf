/*
 * Checks the main menu's rows, the help, records and credits screens, and the pause menu, on the
 * shared canvas. @Before brings it to state 2 each time, so every test must leave it where
 * Phone.menu can get back there. The exit test is named z_ so that, in name order, it runs last,
 * because it ends the midlet the others use.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The screens reached from the main menu, and the pause menu; exit comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	TennisCanvas c;

	@Before
	public void mainMenu() throws Exception {
		c = Phone.menu();
		assertEquals(2, Phone.state(c));
	}

	/** A key held long enough for the game loop to see it. */
	static void hold(TennisCanvas c, int keyCode) throws Exception {
		// The 250 ms between press and release gives the game loop time to see the key down, which
		// press does not.
		Phone.call(c, "keyPressed", keyCode);
		Thread.sleep(250);
		Phone.call(c, "keyReleased", keyCode);
	}

	static void open(TennisCanvas c, int row) throws Exception {
		// Starts from row 0 so that row presses of -2 pick the row.
		Phone.set(c, "menuRow", 0);
		for (int i = 0; i < row; i++) {
			Phone.press(c, -2);
		}
		Phone.press(c, -5);
	}

	@Test
	public void theMainMenuRowsWrapBothWays() throws Exception {
		Phone.set(c, "menuRow", 0);
		// Up from row 0 goes to row 4 and down from 4 goes back to 0, so there are five rows.
		Phone.press(c, -1);
		assertEquals(4, Phone.num(c, "menuRow"));
		Phone.press(c, -2);
		assertEquals(0, Phone.num(c, "menuRow"));
	}

	@Test
	public void recordsShowThePlayersCardAndBackReturns() throws Exception {
		open(c, 1);
		assertEquals(11, Phone.state(c));
		c.repaint();
		Phone.press(c, -7);
		assertEquals(2, Phone.state(c));
	}

	@Test
	public void helpTurnsItsThreePagesScrollsAndReturns() throws Exception {
		open(c, 2);
		assertEquals(10, Phone.state(c));
		hold(c, -2);
		assertTrue(c.scrollLine > 0);
		hold(c, -1);
		hold(c, -1);
		assertEquals(0, c.scrollLine);
		Phone.press(c, -4);
		assertEquals(1, c.helpPage);
		// Two more steps right stay on page 2, the last one, and left goes back to page 1.
		Phone.press(c, -4);
		Phone.press(c, -4);
		assertEquals(2, c.helpPage);
		Phone.press(c, -3);
		assertEquals(1, c.helpPage);
		Phone.press(c, -7);
		assertEquals(2, Phone.state(c));
	}

	@Test
	public void creditsScrollAndReturn() throws Exception {
		open(c, 3);
		assertEquals(13, Phone.state(c));
		hold(c, -2);
		assertTrue(c.creditScroll > 0);
		Phone.press(c, -7);
		assertEquals(2, Phone.state(c));
	}

	@Test
	public void pauseMenuOpensInAMatchAndEachRowWorks() throws Exception {
		Phone.practice(c);
		Phone.press(c, -6);
		assertEquals(15, Phone.state(c));
		Phone.press(c, -5);
		assertEquals(4, Phone.state(c));

		// Pausing the midlet opens the pause menu just as -6 does.
		Phone.midlet.pauseApp();
		assertEquals(15, Phone.state(c));
		Phone.press(c, -7);
		assertEquals(4, Phone.state(c));

		Phone.press(c, -6);
		Phone.press(c, -2);
		Phone.press(c, -5);
		assertEquals(10, Phone.state(c));
		Phone.press(c, -7);
		assertEquals(15, Phone.state(c));
		// The pause menu keeps row 1 after the help screen, so one step down reaches credits.
		// After credits, one more step reaches the row that leaves for the main menu.
		Phone.press(c, -2);
		Phone.press(c, -5);
		assertEquals(13, Phone.state(c));
		Phone.press(c, -7);
		Phone.press(c, -2);
		Phone.press(c, -5);
		Phone.await(c, 2, 5000);
	}

	@Test
	public void z_exitSavesTheRecordsAndEndsTheMidlet() throws Exception {
		Object emulator = MIDletBridge.getMicroEmulator();
		// With exitOnMIDletDestroy off, ending the midlet does not take the test JVM down with it.
		Field exit = emulator.getClass().getDeclaredField("exitOnMIDletDestroy");
		exit.setAccessible(true);
		exit.setBoolean(emulator, false);
		RecordStore.openRecordStore("tennis", true).setRecord(2, new byte[] { 9, 9, 9, 9 }, 0, 4);
		Phone.set(c, "savedRankPoints", 1234);
		open(c, 4);
		byte[] saved = RecordStore.openRecordStore("tennis", true).getRecord(2);
		// The last two bytes hold the value big-endian: 1234 is 0x04D2, bytes 4 and -46, and (4 <<
		// 8) | (0xD2) gives 1234 back.
		assertEquals(1234, ((saved[2] & 0xff) << 8) | (saved[3] & 0xff));
		assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
