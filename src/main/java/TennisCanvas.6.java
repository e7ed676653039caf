import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

import javax.microedition.lcdui.Canvas;

/**
 * Game canvas for the match. In the per-side arrays, index 0 is the side driven by keys and index
 * 1 the side driven by random choice and target tracking.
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
    private static final int MAX_GAMES = 10;
    private static final int STATE_RESULT = 13;
    private int state;
    private Random random;
    private boolean pointOver;
    private boolean blockedLane;
    private int currentSide;
    private int focusIndex;
    private int angleIndex;
    private int horizTimer;
    private int speed;
    private int boostTimer;
    private int currentPlayer;
    private int[] fieldColors;
    private boolean finished;
    private boolean bouncing;
    private int startX;
    private int ballTargetY;
    private int ballX;
    private int ballY;
    private int kind;
    private int drag;
    private int ballVisible;
    private int mode;
    private int stepCounter;
    private int[] angles;
    private int[] stepY;
    private int[] decay;
    private int[] counters;
    private int[] active;
    private int[] offsets;
    private int[] animFrames;
    private int aiTargetX;
    private int aiTargetY;
    private int endX;
    private int endY;
    private int endSteps;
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
    private int[] plannedRound;
    private int[] pendingAction;
    private int[] actionWindow;
    private int[][] aiCurves;
    /**
     * Per-choice movement cost. The x step is cost*100 when tracking and cost*150 when steering,
     * and the y step is half of that. choices must stay within 0..16.
     */
    private static final int[] tierCosts = {4, 4, 4, 4, 4, 4, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
    /**
     * Indexed by choices, with the same 17 rows as tierCosts. Column 0 is the cut for side 1 in
     * zone 2 and column 1 the cut in zone 0, both compared against 0 to 100.
     */
    private static final int[][] aggressionTable = {{86, 4}, {85, 5}, {84, 6}, {83, 7}, {82, 8}, {81, 9}, {80, 10}, {79, 11},
                                           {78, 12}, {93, 13}, {94, 14}, {95, 15}, {96, 16}, {97, 17}, {98, 18}, {99, 19}, {100, 20}};
    private boolean hitKeyHeld;
    private boolean hitKeyHeld2;
    private boolean hitKeyHeld3;
    private boolean moveUpHeld;
    private boolean downHeld;
    private boolean moveLeftHeld;
    private boolean moveRightHeld;

    private void updateSteering() {
        if (actionState[0] >= 5 && actionState[0] <= 9) {
            // Moving is allowed while no hit key is held, or while a hit would not connect. If the
            // height two steps ahead is at least 3000, the height-band test decides; otherwise
            // inRange does. In every other case the side stops and goes to state 5.
            if (!this.hitKeyHeld && !this.hitKeyHeld2 && !this.hitKeyHeld3
                    || (computeSpeed(active[ballVisible] + 2) < 3000 || !inHeightBand(0, this.ballPosX[0], this.ballPosY[0]))
                    && (computeSpeed(active[ballVisible] + 2) >= 3000 || !inRange(0, this.ballPosX[0], this.ballPosY[0]))) {
                int[] iArr3 = actionCounter;
                iArr3[0] = iArr3[0] + 1;
                // Limits are checked before the step, so a position can end up to one step past
                // them. With tier cost 4 the horizontal step is 4*100*3/2 = 600 and with cost 3 it
                // is 450; vertical steps are half of that (300 or 225).
                if (this.moveLeftHeld && this.ballPosX[0] >= 1000) {
                    int[] iArr4 = ballPosX;
                    iArr4[0] = iArr4[0] - ((tierCosts[choices[0]] * 100) * 3) / 2;
                    if (actionState[0] != 6) {
                        // When fieldColors for the current player is 1, reversing straight from 7
                        // to leftward movement sets flipped and state 15 instead of 6. The
                        // rightward case gives 14.
                        if (fieldColors[currentPlayer] != 1 || actionState[0] != 7) {
                            actionState[0] = 6;
                        } else {
                            this.flipped[0] = true;
                            setState(0, 15);
                        }
                    }
                }
                if (this.moveRightHeld && this.ballPosX[0] <= 16600) {
                    int[] iArr5 = ballPosX;
                    iArr5[0] = iArr5[0] + ((tierCosts[choices[0]] * 100) * 3) / 2;
                    if (actionState[0] != 7) {
                        if (fieldColors[currentPlayer] != 1 || actionState[0] != 6) {
                            actionState[0] = 7;
                        } else {
                            this.flipped[0] = true;
                            setState(0, 14);
                        }
                    }
                }
                // Vertical moves run after horizontal ones, so on a diagonal the state ends as 8
                // or 9.
                if (this.moveUpHeld && this.ballPosY[0] >= 13000) {
                    int[] iArr6 = ballPosY;
                    iArr6[0] = iArr6[0] - (((tierCosts[choices[0]] * 100) * 3) / 2) / 2;
                    if (actionState[0] != 8) {
                        actionState[0] = 8;
                    }
                }
                if (this.downHeld && this.ballPosY[0] <= 20800) {
                    int[] iArr7 = ballPosY;
                    iArr7[0] = iArr7[0] + (((tierCosts[choices[0]] * 100) * 3) / 2) / 2;
                    if (actionState[0] != 9) {
                        actionState[0] = 9;
                        return;
                    }
                    return;
                }
                return;
            }
            int[] iArr8 = actionCounter;
            iArr8[0] = iArr8[0] + 1;
            if (actionState[0] != 5) {
                setState(0, 5);
            }
        }
    }

    private void resolvePendingActions() {
        for (int i = 0; i < 2; i++) {
            // An action fires on the step where both sides' counts add up to plannedRound. It is
            // then reset to -1 whether or not a state was set.
            if (pendingAction[i] != -1 && active[0] + active[1] == plannedRound[i]) {
                switch (pendingAction[i]) {
                    case 0:
                        if (i == 0) {
                            // Side 0 picks the shot from the held key group: left, keyOk or fire
                            // gives 18/19; up, downHeld2 or brake gives 20/21; fireHeld2 or boost
                            // gives 22/23. The first number of each pair is used when the side is
                            // at or right of endX. With no key held no state is set, but the
                            // action is still cleared below.
                            if (!this.leftHeld && !this.keyOk && !this.fireHeld) {
                                if (!this.upHeld && !this.downHeld2 && !this.brakeHeld) {
                                    if (this.fireHeld2 || this.boostHeld) {
                                        if (ballPosX[i] - endX >= 0) {
                                            setState(i, 22);
                                            break;
                                        } else {
                                            setState(i, 23);
                                            break;
                                        }
                                    }
                                } else if (ballPosX[i] - endX >= 0) {
                                    setState(i, 20);
                                    break;
                                } else {
                                    setState(i, 21);
                                    break;
                                }
                            } else if (ballPosX[i] - endX >= 0) {
                                setState(i, 18);
                                break;
                            } else {
                                setState(i, 19);
                                break;
                            }
                        } else {
                            // rn runs from 0 to 100, so a table value of 100 always passes. With
                            // choice 0 in zone 0, only rn 0 to 4 (5 of 101 values) gives 22/23.
                            int rn = Math.abs(random.nextInt()) % 101;
                            if (zoneOf(0) == 0) {
                                if (rn <= aggressionTable[choices[i]][1]) {
                                    if (ballPosX[i] - endX >= 0) {
                                        setState(i, 22);
                                        break;
                                    } else {
                                        setState(i, 23);
                                        break;
                                    }
                                } else if (ballPosX[i] - endX >= 0) {
                                    setState(i, 18);
                                    break;
                                } else {
                                    setState(i, 19);
                                    break;
                                }
                            } else if (zoneOf(0) == 2) {
                                if (rn <= aggressionTable[choices[i]][0]) {
                                    if (ballPosX[i] - endX >= 0) {
                                        setState(i, 18);
                                        break;
                                    } else {
                                        setState(i, 19);
                                        break;
                                    }
                                } else if (ballPosX[i] - endX >= 0) {
                                    setState(i, 20);
                                    break;
                                } else {
                                    setState(i, 21);
                                    break;
                                }
                            } else if (ballPosX[i] - endX >= 0) {
                                setState(i, 18);
                                break;
                            } else {
                                setState(i, 19);
                                break;
                            }
                        }
                        break;
                    case 1:
                        if (ballPosX[i] - endX >= 0) {
                            setState(i, 25);
                            break;
                        } else {
                            setState(i, 26);
                            break;
                        }
                    case 2:
                        setState(i, 24);
                        break;
                }
                pendingAction[i] = -1;
            }
        }
    }

    private void updateKeyTimers() {
        // horizTimer and speed stop at 7 and boostTimer at 9. Each drops back to 0 once its keys
        // are all released.
        if (!this.leftHeld && !this.keyOk && !this.fireHeld) {
            horizTimer = 0;
        } else if (horizTimer < 7) {
            horizTimer++;
        }
        if (!this.upHeld && !this.downHeld2 && !this.brakeHeld) {
            speed = 0;
        } else if (speed < 7) {
            speed++;
        }
        if (!this.fireHeld2 && !this.boostHeld) {
            boostTimer = 0;
        } else if (boostTimer < 9) {
            boostTimer++;
        }
        // angleIndex keeps counting with no cap while any of these six keys is held. keyOk or
        // downHeld2 held alone resets it to 0.
        if (this.leftHeld || this.upHeld || this.fireHeld2) {
            angleIndex++;
        } else if (this.fireHeld || this.brakeHeld || this.boostHeld) {
            angleIndex++;
        } else {
            angleIndex = 0;
        }
    }

    private int computeSpeed(int n) {
        // Arc height at step n out of offsets[ballVisible]. One term falls linearly from decay to
        // 0, and a parabola 4*c*n*(o-n)/o² peaks at counters when n is o/2. Example: decay 1000,
        // counters 2000, offsets 10 and n 5 give 500 + 2000 = 2500. offsets[ballVisible] must not
        // be zero, and every division truncates.
        int result = (decay[ballVisible] * (offsets[ballVisible] - n)) / offsets[ballVisible];
        int additional = (((counters[ballVisible] * 4) * n) * (offsets[ballVisible] - n)) / (offsets[ballVisible] * offsets[ballVisible]);
        result = result + additional;
        // Past the end of the arc (n above offsets) both terms turn negative, so zero is the
        // floor.
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    private void advanceRace() {
        // The ball is held still while side 0 is in state 4 with a count of 0 to 9, or side 1 with
        // a count of 0 to 10.
        if ((actionState[0] == 4 && actionCounter[0] <= 9) || (actionState[1] == 4 && actionCounter[1] <= 10)) {
            return;
        }
        if (!this.finished && !this.bouncing) {
            // drag uses the step count from before this step's increment below.
            drag = computeSpeed(active[ballVisible]);
            ballX += angles[ballVisible];
            ballY += stepY[ballVisible];
            // The net line ends the flight only in mode 1, or in mode 3 with kind -1. The ball is
            // clamped to 12000 coming from side 1 and to 11600 coming from side 0.
            if ((mode == 1 || (mode == 3 && kind == -1)) && ((currentSide == 1 && ballY - 12000 <= 0) || (currentSide == 0 && ballY - 12000 >= 0))) {
                if (currentSide == 1) {
                    ballY = 12000;
                } else if (currentSide == 0) {
                    ballY = 11600;
                }
                startX = ballX;
                ballTargetY = ballY - drag;
                stepCounter = 0;
                this.finished = true;
                if (mode == 3) {
                    this.pointOver = true;
                }
            } else if (ballY <= 3200) {
                ballY = 3200;
                startX = ballX;
                ballTargetY = ballY - drag;
                stepCounter = 0;
                this.bouncing = true;
            } else {
                startX = ballX;
                ballTargetY = ballY - drag;
                int[] iArr = active;
                iArr[ballVisible] = iArr[ballVisible] + 1;
                // A height of zero means the arc has come down, so the round moves on.
                if (drag == 0) {
                    updateRound();
                }
            }
        } else {
            // Once finished or bouncing, nineteen more frames play from animFrames[1..19], each
            // scaled by 100, so animFrames needs at least 20 entries. After that counters is
            // cleared and the point ends.
            stepCounter++;
            if (stepCounter < 20) {
                ballTargetY = ballY - (animFrames[stepCounter] * 100);
                return;
            }
            counters[ballVisible] = 0;
            this.pointOver = true;
        }
    }

    private void updatePlayerTrack() {
        if (focusIndex == 1) {
            // Side 1 heads for aiTargetX/aiTargetY with a dead zone of 500 in x and 100 in y. With
            // tier cost 4 it moves 400 in x and 200 in y per call. Movement in x sets the state (6
            // while x falls, 7 while it rises); y alone gives 8 or 9, and inside the zone the
            // state is 5.
            if (ballPosX[focusIndex] > aiTargetX + 500) {
                int[] iArr3 = actionCounter;
                iArr3[focusIndex] = iArr3[focusIndex] + 1;
                int[] iArr4 = ballPosX;
                iArr4[focusIndex] = iArr4[focusIndex] - (tierCosts[choices[focusIndex]] * 100);
                if (ballPosY[focusIndex] > aiTargetY + 100) {
                    int[] iArr5 = ballPosY;
                    iArr5[focusIndex] = iArr5[focusIndex] - ((tierCosts[choices[focusIndex]] * 100) / 2);
                    if (actionState[focusIndex] != 6) {
                        setState(focusIndex, 6);
                        return;
                    }
                    return;
                } else if (ballPosY[focusIndex] < aiTargetY - 100) {
                    int[] iArr6 = ballPosY;
                    iArr6[focusIndex] = iArr6[focusIndex] + ((tierCosts[choices[focusIndex]] * 100) / 2);
                    if (actionState[focusIndex] != 6) {
                        setState(focusIndex, 6);
                        return;
                    }
                    return;
                } else if (actionState[focusIndex] != 6) {
                    setState(focusIndex, 6);
                    return;
                } else {
                    return;
                }
            }
            if (ballPosX[focusIndex] < aiTargetX - 500) {
                int[] iArr7 = actionCounter;
                iArr7[focusIndex] = iArr7[focusIndex] + 1;
                int[] iArr8 = ballPosX;
                iArr8[focusIndex] = iArr8[focusIndex] + (tierCosts[choices[focusIndex]] * 100);
                if (ballPosY[focusIndex] > aiTargetY + 100) {
                    int[] iArr9 = ballPosY;
                    iArr9[focusIndex] = iArr9[focusIndex] - ((tierCosts[choices[focusIndex]] * 100) / 2);
                    if (actionState[focusIndex] != 7) {
                        setState(focusIndex, 7);
                        return;
                    }
                    return;
                } else if (ballPosY[focusIndex] < aiTargetY - 100) {
                    int[] iArr10 = ballPosY;
                    iArr10[focusIndex] = iArr10[focusIndex] + ((tierCosts[choices[focusIndex]] * 100) / 2);
                    if (actionState[focusIndex] != 7) {
                        setState(focusIndex, 7);
                        return;
                    }
                    return;
                } else if (actionState[focusIndex] != 7) {
                    setState(focusIndex, 7);
                    return;
                } else {
                    return;
                }
            }
            // actionCounter advances on every call in this branch, even when the side is already
            // standing in state 5.
            int[] iArr11 = actionCounter;
            iArr11[focusIndex] = iArr11[focusIndex] + 1;
            if (ballPosY[focusIndex] > aiTargetY + 100) {
                int[] iArr12 = ballPosY;
                iArr12[focusIndex] = iArr12[focusIndex] - ((tierCosts[choices[focusIndex]] * 100) / 2);
                if (actionState[focusIndex] != 8) {
                    setState(focusIndex, 8);
                }
            } else if (ballPosY[focusIndex] < aiTargetY - 100) {
                int[] iArr13 = ballPosY;
                iArr13[focusIndex] = iArr13[focusIndex] + ((tierCosts[choices[focusIndex]] * 100) / 2);
                if (actionState[focusIndex] != 9) {
                    setState(focusIndex, 9);
                }
            } else if (actionState[focusIndex] != 5) {
                setState(focusIndex, 5);
            }
        } else if (currentSide == 1 && actionState[currentSide] >= 5 && actionState[currentSide] <= 9) {
            actionCounter[currentSide] += 1;
            if (inTarget(ballPosX[1], ballPosY[1])) {
                if (ballPosX[currentSide] > endX + 1000) {
                    ballPosX[currentSide] -= tierCosts[choices[currentSide]] * 100;
                    if (ballPosY[currentSide] > endY + 100) {
                        ballPosY[currentSide] -= (tierCosts[choices[currentSide]] * 100) / 2;
                        if (actionState[currentSide] != 6) {
                            setState(currentSide, 6);
                        }
                    } else if (ballPosY[currentSide] < endY - 100) {
                        ballPosY[currentSide] += (tierCosts[choices[currentSide]] * 100) / 2;
                        if (actionState[currentSide] != 6) {
                            setState(currentSide, 6);
                        }
                    } else if (actionState[currentSide] != 6) {
                        setState(currentSide, 6);
                    }
                } else if (ballPosX[currentSide] < endX - 1000) {
                    ballPosX[currentSide] += tierCosts[choices[currentSide]] * 100;
                    if (ballPosY[currentSide] > endY + 100) {
                        ballPosY[currentSide] -= (tierCosts[choices[currentSide]] * 100) / 2;
                        if (actionState[currentSide] != 7) {
                            setState(currentSide, 7);
                        }
                    } else if (ballPosY[currentSide] < endY - 100) {
                        ballPosY[currentSide] += (tierCosts[choices[currentSide]] * 100) / 2;
                        if (actionState[currentSide] != 7) {
                            setState(currentSide, 7);
                        }
                    } else if (actionState[currentSide] != 7) {
                        setState(currentSide, 7);
                    }
                } else if (ballPosY[currentSide] > endY + 100) {
                    ballPosY[currentSide] -= (tierCosts[choices[currentSide]] * 100) / 2;
                    if (actionState[currentSide] != 8) {
                        setState(currentSide, 8);
                    }
                } else if (ballPosY[currentSide] < endY - 100) {
                    ballPosY[currentSide] += (tierCosts[choices[currentSide]] * 100) / 2;
                    if (actionState[currentSide] != 9) {
                        setState(currentSide, 9);
                    }
                } else if (actionState[currentSide] != 5) {
                    setState(currentSide, 5);
                }
            } else if (actionState[currentSide] != 5) {
                setState(currentSide, 5);
            }
        }
    }

    /**
     * n is the action (0, 1 or 2), n2 the side, n3 the total step count it fires on, n4 its frame
     * length, and bl whether it was set before endSteps. The current position is copied into
     * baseX/baseY. An early action 1 gets a window of 3; everything else gets 5.
     */
    private void setPendingAction(int n, int n2, int n3, int n4, boolean bl) {
        pendingAction[n2] = n;
        plannedRound[n2] = n3;
        frameLengths[n2] = n4;
        baseX[n2] = ballPosX[n2];
        baseY[n2] = ballPosY[n2];
        arrived[n2] = bl;
        if (n == 1 && bl) {
            actionWindow[n2] = 3;
        } else {
            actionWindow[n2] = 5;
        }
    }

    private void planFirstDriver() {
        // Side 0 plans only while some key is held and no action is already pending.
        if (!this.leftHeld && !this.keyOk && !this.fireHeld && !this.upHeld && !this.downHeld2 && !this.brakeHeld && !this.fireHeld2 && !this.boostHeld) {
            return;
        }
        if (pendingAction[0] != -1) {
            return;
        }
        if (mode == 0 && currentSide == 0) {
            // The height check looks two steps ahead. At 3000 or more, action 2 is set at
            // endSteps, or two steps early when inside the height band.
            if (computeSpeed(active[ballVisible] + 2) >= 3000) {
                if (inHeightBand(0, this.ballPosX[0], this.ballPosY[0])) {
                    if (active[0] + active[1] == endSteps) {
                        setPendingAction(2, 0, active[0] + active[1], 2, false);
                        return;
                    } else if (active[0] + active[1] == endSteps - 2) {
                        setPendingAction(2, 0, active[0] + active[1], 2, true);
                        return;
                    } else {
                        return;
                    }
                } else if (active[0] + active[1] == endSteps) {
                    setPendingAction(2, 0, active[0] + active[1], 2, false);
                    return;
                } else {
                    return;
                }
            } else if (inRange(0, this.ballPosX[0], this.ballPosY[0])) {
                if (active[0] + active[1] == endSteps) {
                    setPendingAction(0, 0, active[0] + active[1], 2, false);
                } else if (active[0] + active[1] == endSteps - 4) {
                    setPendingAction(0, 0, active[0] + active[1], 4, true);
                } else if (active[0] + active[1] == endSteps - 3) {
                    setPendingAction(0, 0, active[0] + active[1], 3, true);
                } else if (active[0] + active[1] == endSteps - 2) {
                    setPendingAction(0, 0, active[0] + active[1], 2, true);
                } else if (active[0] + active[1] == endSteps - 1) {
                    setPendingAction(0, 0, active[0] + active[1], 1, true);
                }
                return;
            } else if (inRangeWide(0, this.ballPosX[0], this.ballPosY[0])) {
                if (active[0] + active[1] == endSteps - 1) {
                    setPendingAction(1, 0, active[0] + active[1], 1, true);
                    return;
                }
                return;
            } else {
                // Outside every range the side still answers at endSteps: action 0 when within
                // 2000 of the ball in x, otherwise action 1.
                if (active[0] + active[1] == endSteps) {
                    if (Math.abs(this.ballPosX[0] - this.ballX) < 2000) {
                        setPendingAction(0, 0, active[0] + active[1], 1, false);
                        return;
                    } else {
                        setPendingAction(1, 0, active[0] + active[1], 1, false);
                        return;
                    }
                }
                return;
            }
        }
    }

    private void planSecondDriver() {
        // Side 1 plans with no key test. Its height cut is 2500, and its x cut at endSteps is
        // 1000.
        if (mode != 0) {
            return;
        }
        if (currentSide == 1) {
            if (computeSpeed(active[ballVisible] + 2) >= 2500) {
                if (inHeightBand(1, this.ballPosX[1], this.ballPosY[1])) {
                    if (active[0] + active[1] == endSteps) {
                        setPendingAction(2, 1, active[0] + active[1], 2, false);
                        return;
                    } else if (active[0] + active[1] == endSteps - 2) {
                        setPendingAction(2, 1, active[0] + active[1], 2, true);
                        return;
                    } else {
                        return;
                    }
                } else if (active[0] + active[1] == endSteps) {
                    setPendingAction(2, 1, active[0] + active[1], 2, false);
                    return;
                } else {
                    return;
                }
            } else if (inRange(1, this.ballPosX[1], this.ballPosY[1])) {
                // With blockedLane set, action 0 is set only at endSteps, never early.
                if (blockedLane) {
                    if (active[0] + active[1] == endSteps) {
                        setPendingAction(0, 1, active[0] + active[1], 2, false);
                    }
                } else if (active[0] + active[1] == endSteps) {
                    setPendingAction(0, 1, active[0] + active[1], 2, false);
                } else if (active[0] + active[1] == endSteps - 4) {
                    setPendingAction(0, 1, active[0] + active[1], 4, true);
                } else if (active[0] + active[1] == endSteps - 3) {
                    setPendingAction(0, 1, active[0] + active[1], 3, true);
                } else if (active[0] + active[1] == endSteps - 2) {
                    setPendingAction(0, 1, active[0] + active[1], 2, true);
                } else if (active[0] + active[1] == endSteps - 1) {
                    setPendingAction(0, 1, active[0] + active[1], 1, true);
                }
                return;
            } else if (inRangeWide(1, this.ballPosX[1], this.ballPosY[1])) {
                if (active[0] + active[1] == endSteps - 1) {
                    setPendingAction(1, 1, active[0] + active[1], 1, true);
                    return;
                }
                return;
            } else if (active[0] + active[1] == endSteps && inTarget(this.ballPosX[1], this.ballPosY[1])) {
                if (Math.abs(this.ballPosX[1] - this.ballX) < 1000) {
                    setPendingAction(0, 1, active[0] + active[1], 1, false);
                    return;
                } else {
                    setPendingAction(1, 1, active[0] + active[1], 1, false);
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * -6, -7 and 8 pass through unchanged, so the FullCanvas soft-key codes are not turned into
     * game actions. Other negative codes go through getGameAction.
     */
    private int mapKeyCode(int paramInt) {
        int k;
        if (paramInt == 8) {
            k = 8;
        } else if (paramInt == -6) {
            k = -6;
        } else if (paramInt == -7) {
            k = -7;
        } else if (paramInt < 0) {
            k = getGameAction(paramInt);
        } else if (this.state == 4 || this.state == 5) {
            if (paramInt == '2') {
                k = Canvas.UP;
            } else if (paramInt == '4') {
                k = Canvas.LEFT;
            } else if (paramInt == '6') {
                k = Canvas.RIGHT;
            } else if (paramInt == '8') {
                k = Canvas.DOWN;
            } else {
                k = paramInt;
            }
        } else if (paramInt == '2') {
            k = Canvas.UP;
        } else if (paramInt == '4') {
            k = Canvas.LEFT;
        } else if (paramInt == '6') {
            k = Canvas.RIGHT;
        } else if (paramInt == '8') {
            k = Canvas.DOWN;
        } else if (paramInt == '5' || paramInt == '\b') {
            k = '\b';
        } else {
            k = paramInt;
        }
        return k;
    }

}
