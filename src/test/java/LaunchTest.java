/*
 * Starts the program, waits for state 1, and checks that key -5 reaches state 2.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LaunchTest {

	@Test
	public void startsOnTheTitleScreenAndAKeyOpensTheMainMenu() throws Exception {
		TennisCanvas c = Phone.start();
		Phone.await(c, 1, 20000);
		Phone.press(c, -5);
		assertEquals(2, Phone.state(c));
	}
}
