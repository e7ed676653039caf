import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas run as a state machine on state. keyPressed and paint both dispatch on it,
 * and all drawing assumes a 176x208 screen.
 */
public class TennisCanvas extends FullCanvas implements Runnable {

	private boolean leftHeld = false;
	private boolean keyOk = false;
	private boolean fireHeld = false;
	private boolean upHeld = false;
	private boolean downHeld2 = false;
	private boolean brakeHeld = false;
	private boolean fireHeld2 = false;
	private boolean boostHeld = false;
	private int state;
	private int prevState;
	private int counter;
	private int helpRow;
	private int menuRow;

	int cursor;
	int choice2;
	int countA;
	int countB;
	int firstSlot;
	int rightAvatarIndex;
	private int currentPlayer;
	boolean animating;

	protected int imageAnchor;
	protected int topCenterAnchor;
	protected int centerAnchor;
	int firstSlotWidth;
	int rightWidth;
	int firstSlotHeight;
	int levelIndex;
	int firstSlotX;
	int firstSlotY;

	int rightX;
	int rightY;
	private int[] fieldColors;
	protected long lastTick;
	Image ballImage;
	Image cardImage;
	private int lastKey;
	private int[][] animationKeys;
	private int[] actionState;
	private int levelValue;
	private int bestRecord;
	private int[] ballStates;

	private static final int[] ACCURACY = { 15, 15, 13, 13, 13, 11, 11, 11,
			9, 9, 9, 7, 7, 7, 5, 5, 5 };
	private static int[] levelOffsets = { 0, 15, 30, 40 };
	private int level;
	private int lives;
	private int barWidth;
	boolean finished2;
	private int counterA;
	private int dealerSeat;
	private int choice;
	private int resultDelay;
	int menuFrame;
	private static final int LIMIT = 5;
	private static final int SLOT_COUNT = 6;
	private static final int LINE_SPACING = 24;
	private int startX;
	private boolean flagC;
	private boolean downHeld;
	private boolean flagEc;
	private boolean flagA6;
	int keyAction;

	private boolean autoPlay;
	private int counter2;
	int charIndex;
	int helpMode;
	private boolean ended;
	private boolean[] flipped;
	private int currentRound;

	private final String[] caseLabels;
	int gameMode;

	int nextScreen;
	private static Image backgroundImage;
	private static Image cachedImageB;
	private static Image[] images = new Image[imageNames.length];
	private static String[] soundNames = { "beep", "choice", "lose", "menu", "victory", "win", "ball", "start",
			"mypoint", "yourpoint" };
	int menuTextY;
	private static final int MAX_GAMES = 10;
	private int loadedCount;
	private static final int ANIM_STEPS = 7;
	private static final int CHANNEL_COUNT = 2;
	String okLabel;
	String cancelLabel;

	private static final int BACKGROUND_COLOR = 0x00C0C0C0;
	private static final int COLOR_PANEL = 0x0034223E;
	private static final int COLOR_STRIPE = 0x004D3A4E;

	// ==================== 按键输入 ====================

	protected void keyRepeated(int keyCode) {

	}

	/**
	 * Actions 1 and 6 move between rows, 2 and 5 change a value, 8 or the -6 soft key confirm, and
	 * the -7 soft key goes back. Digit, star and pound keys are matched by their Canvas key codes.
	 */
	protected void keyPressed(int keyCode) {
		int action = mapKeyCode(keyCode);
		switch (state) {
		case -1:
			setState(0);
			break;
		case 1:
			ballImage = null;
			setState(2);
			break;
		case 2:

			if (action == 1) {
				menuRow--;
				// Main menu rows wrap within 0 to 4.
				if (menuRow < 0)
					menuRow = 4;
				handleText(cancelLabel, 1);
			} else if (action == 6) {
				menuRow++;
				if (menuRow > 4)
					menuRow = 0;
				handleText(cancelLabel, 1);
			} else if (action == 8 || action == -6) {
				handleText(okLabel, 1);
				switch (menuRow) {
				case 0:
					counterA = 0;
					setState(14);
					break;
				case 1:
					setState(11);
					break;
				case 2:
					setState(10);
					break;
				case 3:
					setState(13);
					break;
				case 4:
					tick();
					releaseResources();
					break;
				}
			}
			break;
		case 3:

			// The first press centres both avatars, at x 40 and 134 and y 103. A 30-pixel-wide
			// image gives firstSlotX = 40 - 15 = 25. Once finished2 is set, a later press sets
			// counter to 20.
			if (!animating) {
				animating = true;
				// Avatar images start at images[41] and are indexed by firstSlot and
				// rightAvatarIndex.
				firstSlotX = 40 - images[firstSlot + 41].getWidth() / 2;
				firstSlotY = 103 - images[firstSlot + 41].getHeight() / 2;
				rightX = 134 - images[rightAvatarIndex + 41].getWidth() / 2;
				rightY = 103 - images[rightAvatarIndex + 41].getHeight() / 2;
				firstSlotWidth = images[firstSlot + 41].getWidth();
				rightWidth = images[rightAvatarIndex + 41].getWidth();
				firstSlotHeight = images[firstSlot + 41].getHeight();
				levelIndex = images[rightAvatarIndex + 41].getHeight();
			} else if (finished2) {
				counter = 20;
			}
			break;
		case 4:
			lastKey = action;
			if (action == -6) {
				setState(15);
			}
			// In player action 2, a confirm key (1, 5, 3 or fire) moves startX far off to -10000
			// and switches to action 3. In action 3, the same keys assign roles and enter state 5.
			// That break skips setting autoPlay.
			if (actionState[0] == 2) {
				if (action == Canvas.KEY_NUM1 || action == Canvas.KEY_NUM5
						|| action == Canvas.KEY_NUM3 || action == 8) {
					startX = -10000;
					setPlayerAction(0, 3);
				}
			} else if (actionState[0] == 3) {
				if (action == Canvas.KEY_NUM1 || action == Canvas.KEY_NUM5
						|| action == Canvas.KEY_NUM3 || action == 8) {
					assignRoles(5);
					setState(5);
					break;
				}
			}
			// autoPlay stays true only while a key is down, because keyReleased always clears it.
			autoPlay = true;
			switch (action) {
			case 2:
				flagEc = true;
				break;
			case 5:
				flagA6 = true;
				break;

			default:
				if (actionState[0] == 2 || actionState[0] == 3) {
				} else {
					// Any other key outside actions 2 and 3 resets the player action by dealerSeat
					// (2 for seat 0, otherwise 5) and clears the held-direction flags.
					if (dealerSeat == 0) {
						setPlayerAction(0, 2);
					} else {
						setPlayerAction(0, 5);
					}
					flagEc = false;
					flagA6 = false;
					autoPlay = false;
				}
			}
			break;
		case 5:
			if (action == -6) {
				setState(15);
			}
			lastKey = action;
			// Every flag set here is cleared by the matching case in keyReleased. Adding a key to
			// one switch without the other leaves its flag stuck on.
			switch (action) {
			case 1:
				flagC = true;
				break;
			case 2:
				flagEc = true;
				break;
			case 5:
				flagA6 = true;
				break;
			case 6:
				downHeld = true;
				break;
			case 8:
			case Canvas.KEY_NUM5:
				keyOk = true;
				break;
			case Canvas.KEY_POUND:
				brakeHeld = true;
				break;
			case Canvas.KEY_STAR:
				upHeld = true;
				break;
			case Canvas.KEY_NUM0:
				downHeld2 = true;
				break;
			case Canvas.KEY_NUM1:
				leftHeld = true;
				break;
			case Canvas.KEY_NUM3:
				fireHeld = true;
				break;
			case Canvas.KEY_NUM7:
				fireHeld2 = true;
				break;
			case Canvas.KEY_NUM9:
				boostHeld = true;
				break;
			default:
				break;
			}
			autoPlay = true;
			break;

		case 6:
			// Keys are ignored until counter passes resultDelay, so a key still pressed from play
			// does not skip this screen.
			if (counter > resultDelay) {
				if (action != 8 && action != -6) {
					if (action == 1) {
						cursor--;
						if (cursor < 0) {
							cursor = 0;
						}
					} else if (action == 6) {
						cursor++;
						if (cursor > 1) {
							cursor = 1;
						}
					}
				} else if (cursor == 0) {
					if (choice2 == 0) {
						startRound();
						counter = 0;
						// nextScreen is set before every switch to state 21, which paints the
						// loading bar.
						nextScreen = 3;
						setState(21);
					} else if (choice2 == 1) {
						startRound();
						setState(3);
					}
				} else if (cursor == 1) {
					if (choice2 == 0) {
						nextScreen = 0;
						setState(21);
					} else if (choice2 == 1) {
						nextScreen = 0;
						setState(21);
					}
				}
			}
			break;
		case 7:

			if (action == -6) {
				setState(15);
				break;
			}
			if (action == 8 || action == -7) {
				choice++;
				startRound();
				counter = 0;
				if (choice2 == 0) {
					nextScreen = 3;
					setState(21);
				} else if (choice2 == 1) {
					nextScreen = 4;
					setState(21);
				}
			}
			break;
		case 8:

			if (action == -6) {
				setState(15);
				break;
			}
			if (action == 8 || action == -7) {
				// Continue through the loading screen until countStateTwo() reaches 6, then go to
				// state 9.
				if (countStateTwo() < 6) {
					nextScreen = 5;
					setState(21);
					counter = 0;
				} else if (countStateTwo() == 6) {
					counter = 0;
					setState(9);
				}
			}
			break;
		case 9:

			if (action == 8 || action == -7) {
				// Confirm is ignored until counter passes 50.
				if (counter > 50) {
					counter = 0;
					nextScreen = 0;
					setState(21);
				}
			}
			break;
		case 10:

			if (action == 2) {
				helpMode--;
				if (helpMode < 0) {
					helpMode = 0;
				}
				menuFrame = 0;
				if (helpMode == 0) {
					// Longer text starts higher. An introText of 90 characters gives 84 - (90 / 9
					// - 5) = 79.
					menuTextY = 84
							- (introText.length() / 9 - LIMIT);
				} else if (helpMode == 1) {
					menuTextY = 84
							- (helpText.length() / 10 - LIMIT);
				} else if (helpMode == 2) {
					menuTextY = 84;
				}
			} else if (action == 5) {
				helpMode++;
				if (helpMode > 2) {
					helpMode = 2;
				}
				menuFrame = 0;
				if (helpMode == 0) {
					menuTextY = 84
							- (introText.length() / 9 - LIMIT);
				} else if (helpMode == 1) {
					menuTextY = 84
							- (helpText.length() / 10 - LIMIT);
				} else if (helpMode == 2) {
					menuTextY = 84;
				}
			} else if (action == 1 && helpMode != 2) {
				keyAction = 1;
			} else if (action == 6 && helpMode != 2) {
				keyAction = 6;
			} else if (action == 8 || action == -7) {
				setState(16);
			}

			break;
		case 11:

			if (action == 8 || action == -7) {
				setState(16);
			}
			break;
		case 12:

			if (action == 2) {
				// helpRow wraps between 0 and 1.
				helpRow--;
				if (helpRow < 0) {
					helpRow = 1;
				}
			} else if (action == 5) {
				helpRow++;
				if (helpRow > 1) {
					helpRow = 0;
				}
			} else if (action == 8 || action == -7) {
				saveRecords();
				setState(16);
			}
			break;
		case 13:

			if (action == 8 || action == -7) {
				setState(16);
			} else if (action == 1) {
				keyAction = 1;
			} else if (action == 6) {
				keyAction = 6;
			}
			break;
		case 14:
			// counterA selects the sub-screen of the match setup
			switch (counterA) {
			case 0:
				if (action == 8 || action == -6) {
					choice2 = cursor;
					if (choice2 == 1) {
						counterA = 3;
					} else if (choice2 == 0) {
						if (!ended) {
							counterA = 4;
						} else {
							counterA++;

							// At least one ballStates entry must be 1, or this loop only ends once
							// countStateTwo() reaches 6. The loops in the later cases have no such
							// guard and never end without a slot set to 1.
							do {
								currentPlayer += 1;
								if (currentPlayer > 5) {
									currentPlayer = 0;
								}
							} while (ballStates[currentPlayer] != 1 && countStateTwo() < 6);
							choice = 0;
						}
					}
					setState(14);
				} else if (action == 1) {
					cursor -= 1;
					if (cursor < 0) {
						cursor = 0;
					}
				} else if (action == 6) {
					cursor += 1;
					if (cursor > 1) {
						cursor = 1;
					}
				} else if (action == -7) {
					tick();
					setState(2);
					if (state != 1) {}
				}

				break;
			case 1:
				if (action == -7) {
					if (choice2 == 0) {
						// Going back to sub-screen 0 is blocked when the previous state was 8.
						if (prevState != 8) {
							counterA--;
							setState(14);
						}
					} else if (choice2 == 1) {
						counterA = 3;
						setState(14);
					}
				} else if ((action == 8 || action == -6) && choice2 == 0) {
					counterA++;
					startRound();
					setState(14);
				} else if ((action == 8 || action == -6) && choice2 == 1) {
					startRound();
					nextScreen = 1;
					setState(21);
				} else if (action == 1 && choice2 == 0) {
					cursor -= 1;
					if (cursor < 0) {
						cursor = 0;
					}
				} else if (action == 6 && choice2 == 0) {
					cursor += 1;
					if (cursor > 2) {
						cursor = 2;
					}
				} else if (action == 2) {
					if (cursor == 0) {

						do {
							currentPlayer -= 1;
							if (currentPlayer < 0) {
								currentPlayer = 5;
							}
						} while (ballStates[currentPlayer] != 1);
					} else if (cursor == 1) {
						// barWidth stays between 1 and lives.
						barWidth -= 1;
						if (barWidth < 1) {
							barWidth = 1;
						}
					} else if (cursor == 2) {
						// level only takes 0 or 1, and both directions toggle it.
						level -= 1;
						if (level < 0) {
							level = 1;
						}
					}
				} else if (action == 5) {
					if (cursor == 0) {

						do {
							currentPlayer += 1;
							if (currentPlayer > 5) {
								currentPlayer = 0;
							}
						} while (ballStates[currentPlayer] != 1);
					} else if (cursor == 1) {
						barWidth += 1;
						if (barWidth > lives) {
							barWidth = lives;
						}
					} else if (cursor == 2) {
						level += 1;
						if (level > 1) {
							level = 0;
						}
					}
				}
				break;
			case 2:
				if (action == 8 || action == -6) {
					nextScreen = 1;
					setState(21);
				} else if (action == -7 && prevState != 6 && prevState != 7) {
					counterA--;
				}
				break;
			// countB counts avatar picks: 0 is choosing the left avatar, 1 the right one, 2 is
			// done. The left choice cycles 0 to 17. The right choice cycles 0 to 16 and skips
			// firstSlot.
			case 3:
				// The -6 soft key picks both at once: the left avatar gets countA, and the right
				// gets the next index, wrapping 17 to 0.
				if (action == -6) {
					firstSlot = countA;
					countA++;
					if (countA >= 18)
						countA = 0;
					rightAvatarIndex = countA;
					countB = 2;
					counterA = 1;
					setState(14);
					break;
				}

				if (action == 8) {
					countB++;
					if (countB == 1) {
						firstSlot = countA;
						countA++;
						if (countA >= 18)
							countA = 0;
						if (countB == 1) {
							// The first right-hand pick skips firstSlot and index 17. For example,
							// firstSlot 16 gives 17, then 18, which wraps to 0.
							if (countA == firstSlot) {
								countA++;
							}
							if (countA == 17) {
								countA++;
							}
							if (countA >= 18)
								countA = 0;
							rightAvatarIndex = countA;
						}
						break;
					} else if (countB == 2) {
						rightAvatarIndex = countA;
						counterA = 1;
						setState(14);
						break;
					} else if (countB > 2) {
						countB = 2;
					}
				}
				if (action == -7) {
					counterA = 0;
					setState(14);
				} else if (action == 2 && countB != 2) {
					countA--;
					if (countB == 1) {
						if (countA < 0)
							countA = 16;
						if (countA == firstSlot) {
							countA--;
							if (countA < 0)
								countA = 16;
						}
					}
					if (countB == 0) {
						if (countA < 0)
							countA = 17;
					}
					if (countB == 0) {
						firstSlot = countA;
					} else if (countB == 1) {
						rightAvatarIndex = countA;
					}
				} else if (action == 5 && countB != 2) {
					countA++;
					if (countB == 1) {
						if (countA >= 17)
							countA = 0;
						if (countA == firstSlot) {
							countA++;
							if (countA >= 17)
								countA = 0;
						}
					}
					if (countB == 0) {
						if (countA >= 18)
							countA = 0;
					}
					if (countB == 0) {
						firstSlot = countA;
					} else if (countB == 1) {
						rightAvatarIndex = countA;
					}
				}
				break;
			case 4:
				if (action == 8 || action == -6) {
					if (cursor == 0) {
						do {
							currentPlayer += 1;
							if (currentPlayer > 5) {
								currentPlayer = 0;
							}
						} while (ballStates[currentPlayer] != 1);
						counterA = 1;
						setState(14);
					} else if (cursor == 1) {
						// Resetting clears levelValue and bestRecord, leaves only slots 0 and 1
						// set to 1, and saves before moving to the setup sub-screen.
						levelValue = 0;
						bestRecord = levelValue;
						updateTier();

						// reset the unlocked slots to the first two
						for (int i = 0; i < 2; i++) {
							ballStates[i] = 1;
						}
						for (int i = 2; i < 6; i++) {
							ballStates[i] = 0;
						}
						saveRecords();
						counterA = 1;

						do {
							currentPlayer += 1;
							if (currentPlayer > 5) {
								currentPlayer = 0;
							}
						} while (ballStates[currentPlayer] != 1
								&& countStateTwo() < 6);
						choice = 0;
						setState(14);
					}
				} else if (action == 1) {
					cursor -= 1;
					if (cursor < 0) {
						cursor = 0;
					}
				} else if (action == 6) {
					cursor += 1;
					if (cursor > 1) {
						cursor = 1;
					}
				}
				break;
			}
			break;
		case 15:

			// Pause menu entries wrap within 1 to 4.
			if (action == 1) {
				currentRound--;
				if (currentRound < 1)
					currentRound = 4;
				handleText(cancelLabel, 1);
			} else if (action == 6) {
				currentRound++;
				if (currentRound > 4)
					currentRound = 1;
				handleText(cancelLabel, 1);
			} else if (action == 8 || action == -6) {
				switch (currentRound) {
				case 1:
					setState(16);
					break;
				case 2:
					setState(10);
					break;
				case 3:
					setState(13);
					break;
				case 4:
					nextScreen = 0;
					setState(21);
					break;
				}
			} else if (action == -7) {
				setState(16);
			}
			break;

		case 20:
			if (action == 8 || action == -7) {
				// With countStateTwo() below 2, the player toggles between 0 and 1. Otherwise it
				// steps to the next slot whose ballStates is 1.
				if (countStateTwo() < 2) {
					if (currentPlayer == 0) {
						currentPlayer = 1;
					} else if (currentPlayer == 1) {
						currentPlayer = 0;
					}
				} else {
					do {
						currentPlayer++;
						if (currentPlayer > 5)
							currentPlayer = 0;
					} while (ballStates[currentPlayer] != 1);
				}
				// At exactly two, charIndex must reach 2 before state 8, so two confirms are
				// needed.
				if (countStateTwo() == 2) {
					charIndex++;
					if (charIndex >= 2) {
						setState(8);
					}
					counter = 0;
				} else {
					setState(8);
				}
			}
			break;
		default:
			break;
		}

	}

	protected void keyReleased(int keyCode) {
		// keyAction only drives scrolling in states 10 and 13, so it is cleared on release only
		// there.
		if (state == 13 || state == 10) {
			keyAction = 0;
		}
		autoPlay = false;
		int action = mapKeyCode(keyCode);
		switch (action) {
		case 1:
			flagC = false;
			break;
		case 2:
			flagEc = false;
			break;
		case 5:
			flagA6 = false;
			break;
		case 6:
			downHeld = false;
			break;
		case 8:
		case Canvas.KEY_NUM5:
			keyOk = false;
			break;
		case Canvas.KEY_POUND:
			brakeHeld = false;
			break;
		case Canvas.KEY_STAR:
			upHeld = false;
			break;
		case Canvas.KEY_NUM0:
			downHeld2 = false;
			break;
		case Canvas.KEY_NUM1:
			leftHeld = false;
			break;
		case Canvas.KEY_NUM3:
			fireHeld = false;
			break;
		case Canvas.KEY_NUM7:
			fireHeld2 = false;
			break;
		case Canvas.KEY_NUM9:
			boostHeld = false;
			break;
		default:
			break;
		}
		// While the player action is 6 to 9, releasing the last held direction (flagEc, flagA6,
		// flagC, downHeld) drops it back to action 5.
		switch (actionState[0]) {
		case 6:
		case 7:
		case 8:
		case 9:
			if (!flagEc && !flagA6 && !flagC && !downHeld) {
				setPlayerAction(0, 5);
				repaint();
			}
			break;
		default:
		}

	}

	// ==================== 主循环与绘制调度 ====================

	public void drawLoadingBar(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 176, 208);
		g.setColor(2, 0, 88);
		g.fillRect(0, 208 - 94, 176, 20);

		g.setColor(255, 255, 255);
		g.fillRect(0 + 7, 208 - 89, 162, 10);
		g.setColor(2, 0, 88);
		g.fillRect(0 + 8, 208 - 88, 160, 8);
		g.setColor(84, 157, 185);
		g.fillRect(0 + 9, 208 - 86, gameMode, 4);
		g.drawImage(images[4], 176 / 2, 75, topCenterAnchor);

	}

	public void paint(Graphics g) {
		switch (state) {
		case -1:
			drawSplash(g);
			break;
		case 0:
			drawIntro(g);
			break;
		case 1:
			drawMenuBackground(g);
			break;
		case 2:
			paintScrollBackground(g);
			// The 25x13 clip shows one tile of images[7], and the draw y picks the tile. Here the
			// clip starts at 189 and the image at 176, so rows 13 to 25 show. Drawing at the clip
			// top, as on the right-hand icon, shows rows 0 to 12.
			g.setClip(0 + 4, 208 - 19, 25, 13);
			g.drawImage(images[7], 0 + 4, 208 - 32, imageAnchor);
			break;
		case 3:
			paintGameScreen(g);
			break;
		case 4:
		case 5:
			paintFrame(g);
			break;
		case 6:
			paintPlay(g);
			break;
		case 7:
			paintBoard(g);
			break;
		case 8:
			paintResult(g);
			break;
		case 9:
			paintGameOver(g);
			break;
		case 10:
			paintHelp(g);
			g.setClip(148, 208 - 21, 25, 13);
			g.drawImage(images[7], 0 + 148, 208 - 21, imageAnchor);
			break;
		case 11:
			paintScoreScreen(g, 17);
			g.setClip(0 + 148, 208 - 21, 25, 13);
			g.drawImage(images[7], 0 + 148, 208 - 21, imageAnchor);
			break;
		case 13:
			paintCredits(g);
			g.setClip(0 + 148, 208 - 21, 25, 13);
			g.drawImage(images[7], 0 + 148, 208 - 21, imageAnchor);
			break;

		case 14:
			switch (counterA) {
			case 0:
				drawSelectionRows(g);
				break;
			case 1:
				paintMenu(g);
				break;
			case 2:
				paintScoreScreen(g, rightAvatarIndex);
				break;
			case 3:
				drawScoreboard(g);
				break;
			case 4:
				paintSelectScreen(g);
				break;
			}

			g.setClip(0 + 4, 208 - 21, 25, 13);
			g.drawImage(images[7], 0 + 4, 208 - 34, imageAnchor);
			g.setClip(0 + 148, 208 - 21, 25, 13);
			g.drawImage(images[7], 0 + 148, 208 - 21, imageAnchor);
			// The clip is reset to the full 176x208 screen after the soft-key icons. States 2, 10,
			// 11 and 13 leave the icon clip in place.
			g.setClip(0, 0, 176, 208);

			break;

		case 15:
			paintListBackground(g);
			g.setClip(0 + 4, 208 - 21, 25, 13);
			g.drawImage(images[7], 0 + 4, 208 - 34, imageAnchor);
			g.setClip(0 + 148, 208 - 21, 25, 13);
			g.drawImage(images[7], 0 + 148, 208 - 21, imageAnchor);
			g.setClip(0, 0, 176, 208);

			break;
		case 17:
			drawBlank(g);
			break;
		case 19:
			drawScoreboard(g);
			break;
		case 20:
			drawMenuList(g);
			break;

		case 21:
			drawLoadingBar(g);
			break;
		default:
			break;
		}

	}

	private void drawSplash(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, 176, 208);
		g.drawImage(backgroundImage, 176 / 2, 208 / 2, centerAnchor);
	}

	private void drawIntro(Graphics g) {
		int totalAssets = imageNames.length + p1ImageNames.length
				+ p2ImageNames.length + soundNames.length;
		int barWidth = 150;
		int barProg = loadedCount * barWidth / totalAssets;
		if (barProg > barWidth)
			barProg = barWidth;

		g.setColor(0xffffff);
		g.fillRect(0, 0, 176, 208);

		int introTime = 2000;

		// cardImage replaces cachedImageB once 2000 ms have passed since lastTick.
		long elapsedTime = System.currentTimeMillis() - lastTick;
		if (elapsedTime >= introTime)
			g.drawImage(cardImage, 176 / 2, 208 / 2, centerAnchor);
		else
			g.drawImage(cachedImageB, 176 / 2, 208 / 2, centerAnchor);
	}

	private void drawStripes(Graphics g) {
		g.setColor(COLOR_STRIPE);
		g.drawLine(0, -1, 176, -1);
		// Rows with y % 4 == 0 get the panel colour and rows with y % 4 == 2 the stripe colour,
		// while odd rows keep what was drawn before. For negative y, Java gives -2 rather than 2,
		// so only multiples of 4 are drawn above the screen.
		for (int y = -10; y < 208; y++) {
			if (y % 4 == 0) {
				g.setColor(COLOR_PANEL);
				g.drawRect(0, y, 176, 1);
			} else if (y % 4 == 2) {
				g.setColor(COLOR_STRIPE);
				g.drawRect(0, y, 176, 1);
			}
		}
	}

	private void drawMenuBackground(Graphics g) {
		g.drawImage(images[10], 0, 0, imageAnchor);
		g.drawImage(images[9], 0, 18, imageAnchor);
		g.drawImage(images[10], 0, 188, imageAnchor);
		g.drawImage(images[4], 32, 77, imageAnchor);
		if (ballImage != null) {
			g.drawImage(ballImage, 176 / 2, 208 - 29, topCenterAnchor);
		}
	}
}
