/*
 * A menu step (-2) starts a MIDI player held in soundPlayer, and stopSound closes it and clears
 * the field. A sound file that is not found leaves soundPlayer null and the menu still steps,
 * wrapping at five rows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {

	@Test
	public void aMenuMovePlaysTheMoveSoundTickStopsItAndAMissingFileLeavesTheGameRunning() throws Exception {
		TennisCanvas c = Phone.menu();
		Phone.press(c, -2);
		Player move = (Player) Phone.get(c, "soundPlayer");
		assertEquals(Player.STARTED, move.getState());
		assertEquals("audio/midi", move.getContentType());

		c.stopSound();
		assertNull(Phone.get(c, "soundPlayer"));
		assertEquals(Player.CLOSED, move.getState());

		c.playSound("/sound/missing.mid", 1);
		assertNull(Phone.get(c, "soundPlayer"));
		int row = Phone.num(c, "menuRow");
		Phone.press(c, -2);
		assertEquals((row + 1) % 5, Phone.num(c, "menuRow"));
	}
}
