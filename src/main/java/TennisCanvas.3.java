import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Image;

public class TennisCanvas extends FullCanvas implements Runnable {

	int firstSlot;
	int rightAvatarIndex;

	int arrowOffset;
	boolean animating;
	boolean finished2;
	int scoreTotal;
	int hitCount;
	int missCount;
	int comboCount;
	int bestCombo;
	int leftPadY;
	int bonusPoints;
	int firstSlotHeight;
	int levelIndex;
	int leftOffsetY;
	int hitStreak;
	/**
	 * Entries are pairs per slot. Only the odd entries are read, as limits, so slot indices run
	 * from 0 to 17.
	 */
	private static final int[] avatarOffsets = {0, 14, 0, 14, 0, 11, 0, 14, 0, 15, 0, 15, 0, 14, 0, 13, 0, 15, 0, 13, 0, 13, 0,
		20, 0, 14, 0, 17, 0, 16, 0, 10, 0, 17, 0, 11};

	int charIndex;
	boolean inCapture;
	int animTimer;
	int pendingA;
	int pendingB;
	int bonusA;
	int bonusB;
	int currentFrameY;
	int lastFrameY;
	int flagA;
	int flagB;
	int[] cardRanks = {-1, -1};
	int[] cardSuits = {-1, -1};
	int roundBonus;

	int roundCount;
	int nextScreen;
	int ballSpeed;
	int helpMode;
	int menuFrame;
	private static final int CHANNEL_COUNT = 2;
	private static Image backgroundImage;

	private static Image cachedImageB;
	Image cardImage;
	private static Image images[] = new Image[imageNames.length];
	private static final int STATE_START = 1;

	private static final int MAX_GAMES = 10;
	private static final int MAX_SETS = 11;
	private static final int FRAME_COUNT = 18;
	private static final int STATE_RESULT = 13;
	
	private int state;
	protected long lastTick;

	private static final int BACKGROUND_COLOR = 0xc0c0c0;

	private boolean autoPlay;
	private boolean done;
	private boolean gameWon;
	private boolean forcedOut;
	private boolean actionPending;

	private int frameDelay;
	private int counter;
	private int lastKey;

	private int currentSide;

	private int focusIndex;
	private int doubleCount;
	private int levelValue;
	private int bestRecord;
	private int targetLimit;

	private int ballRadius;
	private int currentPlayer;
	private int choice;
	private int barWidth;
	private int level;
	private int difficulty;
	private int counterA;
	private int dealerSeat;

	private int[] fieldColors;
	private int[] gameScores;
	private int[] handScores;
	private int[] ballStates;
	private int[][] paletteTable;
	private static final int LAYOUT[][] = {{-3, 147, 18, -20}, {17, 92, 14, 12}};
	private static final int LIMITS[][] = {{1, 8}, {0, 9}};

	private int difficulty2;
	private int startX;
	private int ballTargetY;
	private int ballX;
	private int ballY;
	private int mode;
	private int[] offsets;
	private int[] pathX;
	private int[] pathY;
	private int[][] shotTimings;

	private int dealerFlag;
	private int endX;
	private int endY;
	private int endSteps;
	private int extraFrames;
	private boolean[] arrived;
	private boolean[] flipped;
	private int[] choices;
	private int[] actionState;
	private int[] ballPosX;
	private int[] ballPosY;
	private int[] actionCounter;
	private int[] frameLengths;
	private int[] baseX;
	private int[] baseY;
	private int[] actionWindow;
	private int[][] frameCounts;
	private int[][] physicsTable;
	private static final int[] speedTable = {13, 13, 12, 12, 12, 11, 11, 11, 10, 10, 10, 10, 10, 9, 9, 8, 8};
	private static final int MAX_HITS = 15;
	int keyAction;

	int creditScroll;
	private final String[] caseLabels;
	/**
	 * This never returns. Each pass sleeps frameDelay ms, advances the current state and repaints.
	 */
	public void run() {

		while (true) {
			try {
				// Interrupts are swallowed, so interrupting the thread does not stop this loop.
				Thread.sleep(frameDelay);
			} catch (InterruptedException ignored) {
			}
			
			int index = 0;
			switch (state) {
				case -1:
					if (System.currentTimeMillis() - lastTick >= 2000) {
						setState(0);
					}
					break;

				case 0:
					// A failed load leaves the slot null, and it is retried every tick.
					if (images[4] == null) {
						try {
							images[4] = Image.createImage("/image/title.png");
						} catch (Exception ex) {
						}
					}

					if (System.currentTimeMillis() - lastTick >= 3000) {
						// nextScreen is set before setState(21) so it is already in place when
						// state 21 runs.
						nextScreen = 2;

						setState(21);
					}
					break;

				case 1:

					// After the first pass all three images are null, so gc is requested only
					// once.
					if (cachedImageB != null || backgroundImage != null || cardImage != null) {
						cachedImageB = null;
						backgroundImage = null;

						cardImage = null;

						System.gc();
					}
					break;

				case 3:
					// Each tick moves ten values one step toward fixed limits. finished2 is set
					// only when all ten sit at their limits together. For example, scoreTotal
					// starting at 0 reaches 58 on the 15th tick.
					if (animating) {
						scoreTotal += 4;
						if (scoreTotal > 58) {
							scoreTotal = 58;
						}
						hitCount += 6;
						if (hitCount > 106) {
							hitCount = 106;
						}
						// At the limits this gives 58 - 106 + 77 = 29.
						missCount = scoreTotal - hitCount + 77;
						comboCount++;
						if (comboCount > 15) {
							comboCount = 15;
						}
						bestCombo++;
						if (bestCombo > 17) {
							bestCombo = 17;
						}
						leftPadY += 4;
						// The limit depends on the height h of image 41 + firstSlot, as 103 - h/2
						// - 12, so h = 20 gives 81. That image must already be loaded.
						if (leftPadY > 103 - images[41 + firstSlot].getHeight() / 2 - 12) {
							leftPadY = 103 - images[41 + firstSlot].getHeight() / 2 - 12;
						}
						bonusPoints += 4;
						if (bonusPoints > 103 - images[41 + rightAvatarIndex].getHeight() / 2 - 12) {
							bonusPoints = 103 - images[41 + rightAvatarIndex].getHeight() / 2 - 12;
						}
						firstSlotHeight -= 2;
						if (firstSlotHeight < 22) {
							firstSlotHeight = 22;
						}
						levelIndex -= 2;
						if (levelIndex < 22) {
							levelIndex = 22;
						}
						leftOffsetY++;
						if (leftOffsetY > avatarOffsets[2 * firstSlot + 1]) {
							leftOffsetY = avatarOffsets[2 * firstSlot + 1];
						}
						hitStreak++;
						if (hitStreak > avatarOffsets[2 * rightAvatarIndex + 1]) {
							hitStreak = avatarOffsets[2 * rightAvatarIndex + 1];
						}
						if (scoreTotal == 58 && hitCount == 106 && comboCount == 15 && bestCombo == 17 && leftPadY == 103 - images[41 + firstSlot].getHeight() / 2 - 12 && bonusPoints == 103 - images[41 + rightAvatarIndex].getHeight() / 2 - 12 && firstSlotHeight == 22 && levelIndex == 22 && leftOffsetY == avatarOffsets[2 * firstSlot + 1] && hitStreak == avatarOffsets[2 * rightAvatarIndex + 1]) {
							finished2 = true;
						}
					}
					if (finished2) {
						// After finishing, the screen holds for 21 ticks before the rally setup.
						if (counter >= 20) {
							counter = 0;
							assignRoles(4);
							setState(4);
						} else {
							counter++;
						}
					}
					break;

				case 4:

					for (int player = 0; player < 2; player++) {

						switch (actionState[player]) {
							case 0:
								actionCounter[player]++;
								if (player == 0) {

									// Positions are in hundredths. For player 0 with difficulty2 =
									// 0, base = (-3 + 2*18)*100 = 3300 and range = 3*18*100 =
									// 5400. With difficulty2 = 1, they are 1500 and 7200.
									// difficulty2 must be 0 or 1, because LIMITS has two rows.
									int base = (LAYOUT[player][0] + (LIMITS[difficulty2][0] + 1) * LAYOUT[player][2]) * 100;
									int range = (4 - LIMITS[difficulty2][0]) * LAYOUT[player][2] * 100;
									int slack = 0;
									// offset is 0 when dealerSeat and dealerFlag are both 0 or
									// both 1, and range otherwise.
									int offset = (dealerSeat == 0 && dealerFlag == 0) || (dealerSeat == 1 && dealerFlag == 1) ? 0 : range;
									// The player stays 900 inside the band and moves 1500 /
									// frameCounts per tick, clamped so it never overshoots. For
									// example, a frame count of 5 gives 300 per tick. The frame
									// count must be nonzero.
									if (ballPosX[player] - 900 > base + offset + slack) {
										ballPosX[player] -= 1500 / frameCounts[player][0];
										if (ballPosX[player] - 900 < base + offset + slack) {
											ballPosX[player] = base + offset + slack + 900;
										}
									}
									if (autoPlay) {
										if (actionCounter[player] >= frameCounts[player][0]) {
											setAction(player, 0);
										}
										applyTransition(0, lastKey);
									} else if (actionCounter[player] >= frameCounts[player][0]) {
										if (player == dealerSeat) {
											setAction(player, 2);
										} else {
											setAction(player, 5);
										}

									}
								} else {

									if (ballPosX[player] > targetLimit) {
										ballPosX[player] -= 1500 / frameCounts[player][0];
										if (ballPosX[player] < targetLimit) {
											ballPosX[player] = targetLimit;
											setAction(player, 2);
										}
									}
								}
								break;
							case 1:
								actionCounter[player]++;
								if (player == 0) {

									int base = (LAYOUT[player][0] + (LIMITS[difficulty2][0] + 1) * LAYOUT[player][2]) * 100;
									int range = (4 - LIMITS[difficulty2][0]) * LAYOUT[player][2] * 100;
									int slack = 0;
									int offset = (dealerSeat == 0 && dealerFlag == 0) || (dealerSeat == 1 && dealerFlag == 1) ? 0 : range;
									if (ballPosX[player] + 900 < base + offset + range + slack) {
										ballPosX[player] += 1500 / frameCounts[player][1];
										if (ballPosX[player] + 900 > base + offset + range + slack) {
											ballPosX[player] = base + offset + range + slack - 900;
										}
									}
									if (autoPlay) {
										if (actionCounter[player] >= frameCounts[player][1]) {
											setAction(player, 1);
										}
										applyTransition(1, lastKey);
									} else if (actionCounter[player] >= frameCounts[player][1]) {
										if (player == dealerSeat) {
											setAction(player, 2);
										} else {
											setAction(player, 5);
										}

									}
								} else {

									if (ballPosX[player] < targetLimit) {
										ballPosX[player] += 1500 / frameCounts[player][0];
										if (ballPosX[player] > targetLimit) {
											ballPosX[player] = targetLimit;
											setAction(player, 2);
										}
									}
								}
								break;
							case 2:
								actionCounter[player]++;
								if (player == 0) {
									if (actionCounter[player] >= frameCounts[player][2]) {
										setAction(player, 2);
									} else {
										if (autoPlay) {
											applyTransition(2, lastKey);
										}
									}
								} else {
									// Player 1 turns toward targetLimit and serves only after
									// resting on it for frameCounts[1][2] ticks.
									if (ballPosX[player] > targetLimit) {
										setAction(player, 0);
									} else if (ballPosX[player] < targetLimit) {
										setAction(player, 1);
									} else if (actionCounter[player] >= frameCounts[player][2]) {
										setAction(player, 3);
									}
								}
								break;
							case 3:
								actionCounter[player]++;
								actionPending = true;
								if (player == 0) {
									if (actionCounter[player] >= frameCounts[player][3]) {
										setAction(player, 2);
									}
								} else {
									// The test is equality, so state 5 is entered exactly once.
									// choices[1] must be 0..16, and index 0 gives 13 ticks.
									if (actionCounter[player] == speedTable[choices[1]]) {

										assignRoles(5);
										setState(5);
									}
								}
								break;

							case 5:
								actionCounter[player]++;
								if (player == 0) {
									if (autoPlay) {
										applyTransition(2, lastKey);
									}
								}
								break;
							default:
								break;

						}

					}
					break;
				case 5:

					if (actionState[currentSide] != 4 && actionState[focusIndex] != 4) {

						// the ball has left the court
						if (ballX + 400 < -2000 || ballX > 19600 || ballTargetY > 25800 || forcedOut) {

							// counter is 0 only on the first tick after the ball goes out, so
							// recordOutcome(0) runs once. done then holds back the scoring branch
							// until the pause below clears it.
							if (counter == 0) {
								recordOutcome(0);
								done = true;
							}
							if (!done) {
								if (gameWon) {
									// The match ends only when a hand score equals barWidth
									// exactly. awardRound is called only with a positive lead, so
									// its table index is at least 1.
									if (handScores[0] == barWidth || handScores[1] == barWidth) {
										if (handScores[0] - handScores[1] > 0) {
											awardRound();
										} else {
											setState(6);
										}
									} else {
										swapSides();
										updateHitToggle(1);
										difficulty++;
										gameWon = false;
										gameScores[1] = gameScores[0] = 0;
										resetTurn();
										setupTargets();
										assignRoles(4);
										setState(4);
									}
								} else if (difficulty == 11) {
									if ((gameScores[0] + gameScores[1]) % 2 == 1) {
										swapSides();
									}
									updateHitToggle(2);
									resetTurn();
									setupTargets();
									assignRoles(4);
									setState(4);
								} else {
									updateHitToggle(0);
									resetTurn();
									setupTargets();
									assignRoles(4);
									setState(4);
								}
								break;
							} else {
								// A game ends at 4 points. Level 0 needs no margin, while level 1
								// also needs a 2-point lead, so 4–3 ends a game at level 0 but not
								// at level 1. The gameWon guard keeps recordOutcome(1) to a single
								// call.
								if (!gameWon && (gameScores[0] >= 4 || gameScores[1] >= 4) && (level == 0 || level == 1 && Math.abs(gameScores[0] - gameScores[1]) >= 2)) {
									recordOutcome(1);
									gameWon = true;
								}
								// The pause lasts 30 ticks, or 10 when mode is 3 and doubleCount
								// is 1.
								if (counter >= 30) {
									done = false;
								} else if (mode == 3 && doubleCount == 1 && counter >= 10) {
									done = false;
								} else {
									counter++;
								}
							}
						}
					}
					// This runs every tick of state 5, including during the point pause.
					advanceRace();

					for (int player = 0; player < 2; player++) {

						if (actionState[player] == 4) {

							// While inCapture, only the dealer seat's pass advances animTimer, and
							// the swing counter advances only on some animTimer values.
							if (inCapture) {

								if (player == dealerSeat && inCapture) {
									animTimer++;
								}
								if (animTimer >= 2 && animTimer <= 6 || animTimer >= 19 && animTimer <= 16 || animTimer >= 31) {
									actionCounter[player]++;
								}
							} else {
								actionCounter[player]++;
							}

							if (player == 0) {
								// Ticks 0–1 park the ball far off-screen. Ticks 2–9 read
								// shotTimings[0][0..7], so that row needs at least 8 entries.
								// Player 1 reads shotTimings[1][0..6] on ticks 4–10.
								if (actionCounter[player] <= 1) {
									startX = -10000;
								} else if (actionCounter[player] <= 9) {
									if (actionCounter[player] == 2) {
										startX = ballPosX[player];
									}
									// For example, a timing of 6 places the ball target 5000 above
									// the player.
									ballTargetY = ballPosY[player] - (44 + shotTimings[player][actionCounter[player] - 2]) * 100;
									ballX = startX;
									ballY = ballPosY[player] - 300;
									if (actionCounter[player] == 9) {
										playTurn(player, 4);
									}
								}
							} else {

								if (actionCounter[player] <= 3) {
									startX = -10000;
								} else if (actionCounter[player] <= 10) {
									if (actionCounter[player] == 4) {
										startX = ballPosX[player] - 300;
									}
									ballTargetY = ballPosY[player] - (29 + shotTimings[player][actionCounter[player] - 4]) * 100;
									ballX = startX;
									ballY = ballPosY[player];
									if (actionCounter[player] == 10) {
										playTurn(player, 4);
									}
								}
							}
							// The capture fields are reset to the same values their declarations
							// start with.
							if (actionCounter[player] >= frameCounts[player][4]) {
								if (inCapture) {
									inCapture = false;
									animTimer = 0;
									pendingA = 0;
									pendingB = 0;
									bonusA = 0;
									bonusB = 0;
									currentFrameY = 0;
									lastFrameY = 0;
									flagA = 0;
									flagB = 0;
									cardRanks[0] = -1;
									cardRanks[1] = -1;
									cardSuits[0] = -1;
									cardSuits[1] = -1;
									roundBonus = 0;
									roundCount = 0;
								}
								setAction(player, 5);
							}
						} else if (actionState[player] == 14) {

							actionCounter[player]++;
							// Each fieldColors step adds 2 ticks. For example, with frameCounts 6
							// and fieldColors 1 the action ends at 8. Ticks 2–4 move 200 each, and
							// ticks 5–7 move 500 each. With flipped set, the chain is 14 → 10 → 7.
							if (actionCounter[player] >= frameCounts[player][actionState[player]] + fieldColors[currentPlayer] * 2) {
								if (flipped[player]) {
									setAction(player, 10);
								} else {
									setAction(player, 5);
								}
							} else if (actionCounter[player] == frameCounts[player][actionState[player]] + fieldColors[currentPlayer] * 2 - 1) {
								ballPosX[player] -= 500;
							} else if (actionCounter[player] == frameCounts[player][actionState[player]] + fieldColors[currentPlayer] * 2 - 2 || actionCounter[player] == frameCounts[player][actionState[player]] + fieldColors[currentPlayer] * 2 - 3) {
								ballPosX[player] -= 500;
							} else if (actionCounter[player] >= 2) {
								ballPosX[player] -= 200;
							}
						} else if (actionState[player] == 15) {

							// This mirrors state 14 in the other direction. With flipped set, the
							// chain is 15 → 11 → 6.
							actionCounter[player]++;
							if (actionCounter[player] >= frameCounts[player][actionState[player]] + fieldColors[currentPlayer] * 2) {
								if (flipped[player]) {
									setAction(player, 11);
								} else {
									setAction(player, 5);
								}
							} else if (actionCounter[player] == frameCounts[player][actionState[player]] + fieldColors[currentPlayer] * 2 - 1) {
								ballPosX[player] += 500;
							} else if (actionCounter[player] == frameCounts[player][actionState[player]] + fieldColors[currentPlayer] * 2 - 2 || actionCounter[player] == frameCounts[player][actionState[player]] + fieldColors[currentPlayer] * 2 - 3) {
								ballPosX[player] += 500;
							} else if (actionCounter[player] >= 2) {
								ballPosX[player] += 200;
							}
						} else if (actionState[player] == 10) {

							actionCounter[player]++;
							if (actionCounter[player] >= frameCounts[player][actionState[player]]) {
								if (flipped[player]) {
									setAction(player, 7);
								} else {
									setAction(player, 5);
								}
							}
						} else if (actionState[player] == 11) {

							actionCounter[player]++;
							if (actionCounter[player] >= frameCounts[player][actionState[player]]) {
								if (flipped[player]) {
									setAction(player, 6);
								} else {
									setAction(player, 5);
								}
							}
						} else if (actionState[player] == 25) {

							actionCounter[player]++;
							// Unlike states 18–24, the whole offset to the endpoint is applied in
							// one step at frameLengths. After that the player slides 300 per tick
							// until the window ends.
							if (actionCounter[player] >= frameCounts[player][actionState[player]] + actionWindow[player]) {
								setAction(player, 5);
							} else if (actionCounter[player] > frameLengths[player]) {
								ballPosX[player] -= 300;
							} else if (actionCounter[player] == frameLengths[player] && arrived[player]) {
								ballPosX[player] += endX - (baseX[player] + physicsTable[player][5] * 100);
								ballPosY[player] += endY - (baseY[player] - 400);
								playTurn(player, actionState[player]);
							}
						} else if (actionState[player] == 26) {

							actionCounter[player]++;
							if (actionCounter[player] >= frameCounts[player][actionState[player]] + actionWindow[player]) {
								setAction(player, 5);
							} else if (actionCounter[player] > frameLengths[player]) {
								ballPosX[player] += 300;
							} else if (actionCounter[player] == frameLengths[player] && arrived[player]) {
								ballPosX[player] += endX - (baseX[player] + physicsTable[player][6] * 100);
								ballPosY[player] += endY - (baseY[player] - 400);
								playTurn(player, actionState[player]);
							}
						} else if (actionState[player] == 24) {

							actionCounter[player]++;
							// The distance to the endpoint is spread over frameLengths ticks with
							// integer division, so the remainder is dropped. For example, 1000
							// over 3 ticks moves 333 per tick and stops 1 short. frameLengths must
							// be nonzero.
							if (actionCounter[player] >= frameCounts[player][actionState[player]] + frameLengths[player] - 2 + extraFrames) {
								setAction(player, 5);
							} else if (actionCounter[player] <= frameLengths[player]) {
								if (arrived[player]) {
									ballPosX[player] += (endX - (baseX[player] + physicsTable[player][4] * 100)) / frameLengths[player];
									ballPosY[player] += (endY - (baseY[player] - 400)) / frameLengths[player];
									if (actionCounter[player] == frameLengths[player] && arrived[player]) {
										playTurn(player, actionState[player]);
									}
								}
							}
						} else if (actionState[player] == 18 || actionState[player] == 20) {

							actionCounter[player]++;
							if (actionCounter[player] >= frameCounts[player][actionState[player]] + frameLengths[player] - 2 + extraFrames) {
								setAction(player, 5);
							} else if (actionCounter[player] <= frameLengths[player]) {
								if (arrived[player]) {
									ballPosX[player] += (endX - (baseX[player] + physicsTable[player][0] * 100)) / frameLengths[player];
									ballPosY[player] += (endY - (baseY[player] - 400)) / frameLengths[player];
									if (actionCounter[player] == frameLengths[player] && arrived[player]) {
										playTurn(player, actionState[player]);
									}
								}
							}

						} else if (actionState[player] == 19 || actionState[player] == 21) {

							actionCounter[player]++;
							if (actionCounter[player] >= frameCounts[player][actionState[player]] + frameLengths[player] - 2 + extraFrames) {
								setAction(player, 5);
							} else if (actionCounter[player] <= frameLengths[player]) {
								if (arrived[player]) {
									ballPosX[player] += (endX - (baseX[player] + physicsTable[player][1] * 100)) / frameLengths[player];
									ballPosY[player] += (endY - (baseY[player] - 400)) / frameLengths[player];
									if (actionCounter[player] == frameLengths[player] && arrived[player]) {
										playTurn(player, actionState[player]);
									}
								}
							}
						} else if (actionState[player] == 22) {

							actionCounter[player]++;
							if (actionCounter[player] >= frameCounts[player][actionState[player]] + frameLengths[player] - 2 + extraFrames) {
								setAction(player, 5);
							} else if (actionCounter[player] <= frameLengths[player]) {
								if (arrived[player]) {
									ballPosX[player] += (endX - (baseX[player] + physicsTable[player][2] * 100)) / frameLengths[player];
									ballPosY[player] += (endY - (baseY[player] - 400)) / frameLengths[player];
									if (actionCounter[player] == frameLengths[player] && arrived[player]) {
										playTurn(player, actionState[player]);
									}
								}
							}
						} else if (actionState[player] == 23) {

							actionCounter[player]++;
							if (actionCounter[player] >= frameCounts[player][actionState[player]] + frameLengths[player] - 2 + extraFrames) {
								setAction(player, 5);
							} else if (actionCounter[player] <= frameLengths[player]) {
								if (arrived[player]) {
									ballPosX[player] += (endX - (baseX[player] + physicsTable[player][3] * 100)) / frameLengths[player];
									ballPosY[player] += (endY - (baseY[player] - 400)) / frameLengths[player];
									if (actionCounter[player] == frameLengths[player] && arrived[player]) {
										playTurn(player, actionState[player]);
									}
								}
							}
						}

						if (actionState[player] >= 5 && actionState[player] <= 9) {

							if (player == 1) {

								updatePlayerTrack();
							} else {
								if (currentSide == 0) {
									// pick the path point closest to the player's position
									for (int step = 1; step < offsets[0] + offsets[1]; step++) {
										if (Math.abs(ballPosY[0] - pathY[step - 1] - 700) <= 800) {
											endX = pathX[step - 1];
											endY = pathY[step - 1];
											endSteps = step + 2;
											if (Math.abs(ballPosX[0] - pathX[step - 1]) <= 1500) {
												endX = pathX[step - 1];
												endY = pathY[step - 1];
												endSteps = step + 2;
											}
										}
									}
								}
								updateSteering();
							}
						}

						if (actionState[player] >= 5 && actionState[player] <= 17) {
							if (player == 0) {
								planFirstDriver();
							} else {

								planSecondDriver();
							}
						}

						resolvePendingActions();

						if (player == 0) {
							updateKeyTimers();
						}
					}
					break;

				case 6:
				case 7:
				case 8:
					counter++;
					break;

				case 9:
					counter++;
					break;

				case 10:

					// ballSpeed alternates between 0 and 1 each tick.
					ballSpeed++;
					if (ballSpeed > 1) {
						ballSpeed = 0;
					}

					if (keyAction == 1) {
						menuFrame--;

						if (helpMode == 0 && menuFrame < 0) {
							menuFrame = 0;
						}
						if (helpMode == 1 && menuFrame < 0) {
							menuFrame = 0;
						}
					} else if (keyAction == 6) {
						menuFrame++;

						// The scroll limit is the text length / 9 - 5, so 90 characters allows
						// frames 0..5. The help text divides by 10.
						if (helpMode == 0 && menuFrame >= introText.length() / 9 - 5) {
							menuFrame = introText.length() / 9 - 5;
						}
						if (helpMode == 1 && menuFrame >= helpText.length() / 10 - 5) {
							menuFrame = helpText.length() / 10 - 5;
						}
					}
					break;

				case 13:

					if (keyAction == 1) {
						creditScroll--;
						if (creditScroll < 0) {
							creditScroll = 0;
						}
						menuFrame = creditScroll;
					} else if (keyAction == 6) {
						creditScroll++;
						// The credits scroll over 0..5, and menuFrame mirrors it.
						if (creditScroll > 5) {
							creditScroll = 5;
						}
						menuFrame = creditScroll;
					}
					break;

				case 14:
					if (counterA == 1) {
						counter++;
					} else if (counterA == 3) {
						// arrowOffset cycles 0, 1, 2.
						arrowOffset++;
						if (arrowOffset > 2) {
							arrowOffset = 0;
						}
					}
					break;

				case 20:

					counter++;

					if (counter >= ballRadius) {
						// With fewer than two entries at state 2, currentPlayer only toggles
						// between 0 and 1. Values 2–5 are left unchanged.
						if (countStateTwo() < 2) {
							if (currentPlayer == 0) {
								currentPlayer = 1;
							} else if (currentPlayer == 1) {
								currentPlayer = 0;
							}
						} else {
							// At least one ballStates entry must be 1 here, or this loop never
							// ends.
							do {
								currentPlayer++;
								if (currentPlayer > 5) {
									currentPlayer = 0;
								}
							} while (ballStates[currentPlayer] != 1);
						}
						// When exactly two entries are at state 2, the state repeats with counter
						// reset until charIndex reaches 2.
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
				case 21:
					updateTransition();
					break;
			}

			repaint();
		}
	}

	private void awardRound() {
		// The table is indexed by the winning margin. Column 7 is added separately when choice is
		// 4.
		bestRecord += paletteTable[currentPlayer][handScores[0] - handScores[1]];
		updateTier();

		if (choice < 4) {
			resetTurn();
			setupTargets();
			setState(7);
		} else {
			if (choice == 4) {
				bestRecord += paletteTable[currentPlayer][7];
				updateTier();
				levelValue = bestRecord;
				choice = 0;
				ballStates[currentPlayer] = 2;

				// unlock the remaining entries once the first two are done
				if (ballStates[0] == 2 && ballStates[1] == 2 && ballStates[2] == 0 && ballStates[3] == 0 && ballStates[4] == 0 && ballStates[5] == 0) {
					ballStates[2] = 1;
					ballStates[3] = 1;
					ballStates[4] = 1;
					ballStates[5] = 1;
				}

				// Records are saved before the state change so the new completion mark is stored.
				saveRecords();
				resetTurn();
				setupTargets();
				setState(20);
			}
		}
	}

}
