import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

public class TennisCanvas extends FullCanvas implements Runnable {

    int choice2;
    int firstSlot;
    int rightAvatarIndex;

    private boolean bKeyLeftStroke = false;
    private boolean bKeyRightStroke = false;
    private boolean bKeyLeftSlice = false;
    private boolean bKeyRightSlice = false;
    private boolean bKeyLeftLob = false;
    private boolean bKeyRightLob = false;

    private static final int SIDE_PLAYER = 0;
    private static final int SWING_FRAMES = 10;
    private static final int ACTION_STROKE = 18;

    private int frameCounter;
    private static final int COLOR_SILVER = 12632256;
    private Random random;
    private boolean ballInPlay;
    private boolean rallyStarted;
    private boolean volleyPlanned;
    private boolean pointOver;
    private boolean receiverWonGame;
    private boolean matchOver;
    private boolean hitRegistered;
    private boolean earlyBounce;
    private boolean powerServe;
    private int delay;
    private int waitCounter;
    private int hitPhase;
    private int shooter;
    private int receiver;
    private int faultCount;
    private int prizeTotal;
    private int cpuTargetX;
    private int aimCharge;
    private int powerCharge;
    private int depthCharge;
    private int lobCharge;
    private int stage;
    private int opponentSlot;
    private int setsToWin;
    private int advantageRule;
    private int currentSet;
    private int extraState;
    private int serveTossX;
    private int serveTossY;
    private int serveTry;
    private int servePower;
    private int effectTimer;
    private int server;
    private int[] stageSurface;
    private int[] points;
    private int[] sets;
    private int[] slotStates;
    private int[][] prizeTable;
    /**
     * The columns are used as x origin, y origin, column width and negated row step. planShot
     * scales each by 100.
     */
    private static final int[][] COURT = {
            {-3, 0x93, 0x12, -20},
            {17, 0x5C, 14, 12}
    };
    /**
     * These are the lowest and highest column for each courtWidthMode. Shots are kept one column
     * inside them.
     */
    private static final int[][] LANE_LIMITS = {{1, 8}, {0, 9}};
    private int courtWidthMode;
    private boolean ballOut;
    private boolean netHit;
    private int ballGroundX;
    private int ballGroundY;
    private int ballX;
    private int ballY;
    private int targetRow;
    private int targetColumn;
    private int segmentCount;
    private int segment;
    private int outcome;
    private int[] bounceX;
    private int[] bounceY;
    private int[] segmentDx;
    private int[] segmentDy;
    private int[] stepX;
    private int[] stepY;
    private int[] segmentSpeed;
    private int[] segmentHeight;
    private int[] arcHeight;
    private int[] segmentActive;
    private int[] segmentFrames;
    private int[] pathX;
    private int[] pathY;
    private int serveSide;
    private int cpuHomeX;
    private int cpuHomeY;
    private int interceptX;
    private int interceptY;
    private int interceptFrame;
    private boolean[] volleyReady;
    private boolean[] mirrorSwing;
    private int[] character;
    private int[] playerState;
    private int[] playerX;
    private int[] playerY;
    private int[] stateTimer;
    private int[] playerPower;
    private int[] animFrame;
    private int[][] opponentTable;
    /**
     * 发球加速概率
     */
    private static final int[] SERVE_BOOST_CHANCE = {15, 15, 13, 13, 13, 11, 11, 11, 9, 9, 9, 7, 7, 7, 5, 5, 5};
    /**
     * 电脑截击概率
     */
    private static final int[] VOLLEY_CHANCE = {10, 25, 25, 25, 25, 20, 20, 20, 20, 15, 15, 15, 15, 10, 10, 10, 10};
    private static final int SLOT_COUNT = 6;
    private static final int LAST_STATE = 15;

    /**
     * 计算轨道
     *
     * @param ballId  玩家 0 电脑 1
     * @param actionConstant 动作
     */
    private void planShot(int ballId, int actionConstant) {
        segmentCount = 0;
        segment = 0;
        int m1x0 = COURT[shooter][0] * 100;
        int m1dx = COURT[shooter][2] * 100;
        int m1y0 = COURT[shooter][1] * 100;
        int m1dy = -COURT[shooter][3] * 100;
        int absm1dy = COURT[shooter][3] * 100;
        // absm1dy is -2000 for shooter 0 and 1200 for shooter 1, so dir is -1 and 1. Java's %
        // keeps the dividend's sign, so the random term below lies within one row behind
        // targetRow. For shooter 0 that range is 14700 + 2000 * row minus up to 1999.
        int dir = absm1dy > 0 ? 1 : -1;
        if (shooter == 1 && actionConstant == 4) {
            System.out.println("bKeyLeftStroke = " + bKeyLeftStroke);
            System.out.println("bKeyLeftSlice = " + bKeyLeftSlice);
            System.out.println("bKeyLeftLob = " + bKeyLeftLob);
            if (!bKeyLeftStroke && !bKeyLeftSlice && !bKeyLeftLob) {
                if (bKeyRightStroke || bKeyRightSlice || bKeyRightLob) {
                    // The aim charge shifts the bounce by (1 + aimCharge / 2) / 4 of a column. At
                    // 4 this is 3/4, or 1050 for a width of 1400. From 8 up, the ball goes two
                    // columns over as a fault (outcome 3).
                    bounceX[segmentCount] = m1x0 + m1dx * targetColumn + m1dx * (1 + aimCharge / 2) / 4;
                    if (aimCharge >= 8) {
                        System.out.println("4444444444444444444");
                        bounceX[segmentCount] = m1x0 + m1dx * (targetColumn + 2);
                        outcome = 3;
                        // A first fault keeps faultCount in resetTurn and scores nothing in
                        // recordOutcome. A second fault is scored.
                        faultCount++;
                    }
                } else {
                    bounceX[segmentCount] = m1x0 + m1dx * targetColumn + Math.abs(random.nextInt()) % m1dx;
                }
            } else {
                bounceX[segmentCount] = m1x0 + m1dx * (targetColumn + 1) - m1dx * (1 + aimCharge / 2) / 4;
                if (aimCharge >= 8) {
                    System.out.println("33333333333333333");
                    bounceX[segmentCount] = m1x0 + m1dx * (targetColumn - 1);
                    outcome = 3;
                    faultCount++;
                }
            }
        } else {
            bounceX[segmentCount] = m1x0 + m1dx * targetColumn + Math.abs(random.nextInt()) % m1dx;
        }
        if (shooter == 1 && (actionConstant == 20 || actionConstant == 21)) {
            bounceY[segmentCount] = m1y0 + m1dy * targetRow + absm1dy * (1 + depthCharge / 2) / 4;
        } else if (shooter == 1 && (actionConstant == 22 || actionConstant == 23)) {
            // The lob lands one row short, less a charge fraction. From 8 up, outcome 2 ends the
            // point at the first bounce in updateRound.
            bounceY[segmentCount] = m1y0 + m1dy * (targetRow - 1) - absm1dy * (1 + lobCharge / 2) / 4;
            if (lobCharge >= 8) {
                outcome = 2;
            }
        } else {
            bounceY[segmentCount] = m1y0 + m1dy * targetRow + Math.abs(random.nextInt()) % absm1dy * dir;
        }

        switch (actionConstant) {
            case 4:
                segmentSpeed[segmentCount] = (SHOT_SPEEDS[character[server]][0] + servePower / 2) * 100;
                if (serveTry == 0 && ballId == 0) {
                    // Only side 0's first serve can be boosted. A roll of 0..100 at or under the
                    // entry wins, so 15 means 16 chances in 101. The boost adds 300, or 3 units
                    // per frame.
                    if (Math.abs(random.nextInt()) % 101 <= SERVE_BOOST_CHANCE[character[ballId]]) {
                        segmentSpeed[segmentCount] += 300;
                        powerServe = true;
                    }
                }
                break;
            case 18:
            case 19:
                if (shooter == 1) {
                    // The charge bonus is (1 + powerCharge / 2) * 2 / 3 units. A charge of 4 gives
                    // 2, which adds 200.
                    segmentSpeed[segmentCount] = (SHOT_SPEEDS[character[ballId]][1] + (1 + powerCharge / 2) * 2 / 3) * 100;
                } else {
                    if (character[ballId] == 0 && countStateTwo() >= 3 && countStateTwo() <= 4) {
                        segmentSpeed[segmentCount] = (SHOT_SPEEDS[character[ballId]][1] - 1 + playerPower[ballId] * 2 / 3) * 100;
                    } else {
                        segmentSpeed[segmentCount] = (SHOT_SPEEDS[character[ballId]][1] + playerPower[ballId] * 2 / 3) * 100;
                    }
                    if (stanceOf(receiver) == 0) {
                        segmentSpeed[segmentCount] -= 200;
                    }
                }

                if (ballId == 0) {
                    segmentSpeed[segmentCount] += 200;
                }
                break;
            case 20:
            case 21:
                segmentSpeed[segmentCount] = SHOT_SPEEDS[character[ballId]][2] * 100;
                break;
            case 22:
            case 23:
                segmentSpeed[segmentCount] = SHOT_SPEEDS[character[ballId]][3] * 100;
                break;
            case 24:
                if (shooter == 1) {
                    segmentSpeed[segmentCount] = (SHOT_SPEEDS[character[ballId]][4] + (1 + powerCharge / 2) * 2 / 3) * 100;
                } else {
                    segmentSpeed[segmentCount] = (SHOT_SPEEDS[character[ballId]][4] + playerPower[ballId] * 2 / 3) * 100;
                }
                break;
            case 25:
            case 26:
                segmentSpeed[segmentCount] = SHOT_SPEEDS[character[ballId]][2] * 100;

                if (ballId == 0) {
                    segmentSpeed[segmentCount] += 200;
                }
                break;
            default:
            	break;
        }

        // The ball must not already be at the bounce point, because md1 divides the steps and the
        // frame count. Each step then has a length of about segmentSpeed, and the frame count
        // rounds up by one. For example, 5000 / 1500 + 1 gives 4 frames.
        int md1 = distance(ballX, ballY, bounceX[segmentCount], bounceY[segmentCount]);
        stepX[segmentCount] = segmentSpeed[segmentCount] * (bounceX[segmentCount] - ballX) / md1;
        stepY[segmentCount] = segmentSpeed[segmentCount] * (bounceY[segmentCount] - ballY) / md1;
        segmentActive[segmentCount] = 1;
        segmentFrames[segmentCount] = md1 / segmentSpeed[segmentCount] + 1;

        if (segmentHeight[segmentCount] == 0) {
            segmentHeight[segmentCount] = 100;
        }

        switch (actionConstant) {
            case 4:
                segmentHeight[segmentCount] = 6000;
                arcHeight[segmentCount] = 100;
                // Rounding the frame count up can carry the end point past y = COURT[shooter][1] *
                // 100, which is 9200 for shooter 1 and 14700 for shooter 0. When it does, one
                // frame is dropped.
                if (shooter == 1 && ballY + segmentFrames[segmentCount] * stepY[segmentCount] < COURT[shooter][1] * 100) {
                    segmentFrames[segmentCount]--;
                } else if (shooter == 0 && ballY + segmentFrames[segmentCount] * stepY[segmentCount] > COURT[shooter][1] * 100) {
                    segmentFrames[segmentCount]--;
                }

                break;
            case 18:
            case 19:
                segmentHeight[segmentCount] = ballY - ballGroundY;
                if (targetRow == 3) {
                    arcHeight[segmentCount] = 4000;
                } else {
                    if (stanceOf(receiver) == 0) {
                        arcHeight[segmentCount] = 1500;
                    } else {
                        arcHeight[segmentCount] = 2000;
                    }
                }

                // The limit row here is (COURT[1] - 2 * COURT[3]) * 100, which is 6800 for shooter
                // 1 and 18700 for shooter 0. At most one frame is trimmed.
                if (shooter == 1 && ballY + segmentFrames[segmentCount] * stepY[segmentCount] < (COURT[shooter][1] - COURT[shooter][3] * 2) * 100) {
                    segmentFrames[segmentCount]--;
                } else if (shooter == 0 && ballY + segmentFrames[segmentCount] * stepY[segmentCount] > (COURT[shooter][1] - COURT[shooter][3] * 2) * 100) {
                    segmentFrames[segmentCount]--;
                }
                break;
            case 20:
            case 21:
                segmentHeight[segmentCount] = ballY - ballGroundY;
                if (targetRow == 3) {
                    arcHeight[segmentCount] = 4000;
                } else if (stanceOf(receiver) == 0) {
                    arcHeight[segmentCount] = 1500;
                } else {
                    arcHeight[segmentCount] = 2500;
                }
                break;
            case 22:
            case 23:
                segmentHeight[segmentCount] = ballY - ballGroundY;
                arcHeight[segmentCount] = 8000;
                // A long lob (outcome 2) from shooter 1 keeps its full length, so it lands past
                // the limit.
                if (shooter == 1 && outcome != 2 && ballY + segmentFrames[segmentCount] * stepY[segmentCount] < (COURT[shooter][1] - COURT[shooter][3] * 2) * 100) {
                    segmentFrames[segmentCount]--;
                } else if (shooter == 0 && ballY + segmentFrames[segmentCount] * stepY[segmentCount] > (COURT[shooter][1] - COURT[shooter][3] * 2) * 100) {
                    segmentFrames[segmentCount]--;
                }

                break;
            case 24:
                segmentHeight[segmentCount] = ballY - ballGroundY;
                arcHeight[segmentCount] = 100;
                if (shooter == 1 && ballY + segmentFrames[segmentCount] * stepY[segmentCount] < (COURT[shooter][1] - COURT[shooter][3] * 2) * 100) {
                    segmentFrames[segmentCount]--;
                } else if (shooter == 0 && ballY + segmentFrames[segmentCount] * stepY[segmentCount] > (COURT[shooter][1] - COURT[shooter][3] * 2) * 100) {
                    segmentFrames[segmentCount]--;
                }

                break;
            case 25:
            case 26:
                segmentHeight[segmentCount] = ballY - ballGroundY;
                if (targetRow == 3) {
                    arcHeight[segmentCount] = 4000;
                } else if (stanceOf(receiver) == 0) {
                    arcHeight[segmentCount] = 1500;
                } else {
                    if (outcome == 1) {
                        arcHeight[segmentCount] = 2000;
                    } else {
                        arcHeight[segmentCount] = 4000;
                    }
                }

                if (shooter == 1 && ballY + segmentFrames[segmentCount] * stepY[segmentCount] < (COURT[shooter][1] - COURT[shooter][3] * 2) * 100) {
                    segmentFrames[segmentCount]--;
                } else if (shooter == 0 && ballY + segmentFrames[segmentCount] * stepY[segmentCount] > (COURT[shooter][1] - COURT[shooter][3] * 2) * 100) {
                    segmentFrames[segmentCount]--;
                }
                break;
            default:
            	break;
        }

        // The end x must stay one column inside LANE_LIMITS. For shooter 0 in mode 0 that is
        // between 3300 and 12300. Only one frame is trimmed.
        if ((ballX + segmentFrames[segmentCount] * stepX[segmentCount] < (COURT[shooter][0] + (LANE_LIMITS[courtWidthMode][0] + 1) * COURT[shooter][2]) * 100)
                || (ballX + segmentFrames[segmentCount] * stepX[segmentCount] > (COURT[shooter][0] + (LANE_LIMITS[courtWidthMode][1] - 1) * COURT[shooter][2]) * 100)) {
            segmentFrames[segmentCount]--;
        }

        // The bounce is recomputed from whole steps, so pathX and pathY meet it exactly.
        bounceX[segmentCount] = ballX + stepX[segmentCount] * segmentFrames[segmentCount];
        bounceY[segmentCount] = ballY + stepY[segmentCount] * segmentFrames[segmentCount];
        segmentDx[segmentCount] = bounceX[segmentCount] - ballX;
        segmentDy[segmentCount] = bounceY[segmentCount] - ballY;

        // Follow-up bounces are added while the last bounce stays inside x -2000..19200 and y
        // 2500..20400. The count stops at index 4, so every per-segment array needs at least 5
        // entries.
        while (bounceX[segmentCount] > -2000 && bounceX[segmentCount] + 400 < 19600
                && bounceY[segmentCount] > 2500 && bounceY[segmentCount] + 400 < 20800 && segmentCount < 4) {
            segmentCount++;

            segmentHeight[segmentCount] = 0;

            // After shooter 1's shots, speed halves with a floor of 200 and the arc halves. After
            // a serve, the arc is a quarter of 6000, which is 1500. Shooter 0 keeps its speed,
            // except for 20/21, where it drops to 2/3, and its arc falls to 2/3 (2000 after a
            // serve).
            if (shooter == 1) {
                segmentSpeed[segmentCount] = segmentSpeed[segmentCount - 1] / 2;
                if (segmentSpeed[segmentCount] < 200) {
                    segmentSpeed[segmentCount] = 200;
                }

                if (actionConstant == 4) {
                    arcHeight[segmentCount] = segmentHeight[segmentCount - 1] / 4;
                } else {
                    arcHeight[segmentCount] = arcHeight[segmentCount - 1] / 2;
                }
            } else {
                if (actionConstant == 20 || actionConstant == 21) {
                    segmentSpeed[segmentCount] = segmentSpeed[segmentCount - 1] * 2 / 3;
                    if (segmentSpeed[segmentCount] < 200) {
                        segmentSpeed[segmentCount] = 200;
                    }
                } else {
                    segmentSpeed[segmentCount] = segmentSpeed[segmentCount - 1];
                }

                if (actionConstant == 4) {
                    arcHeight[segmentCount] = segmentHeight[segmentCount - 1] / 3;
                } else {
                    arcHeight[segmentCount] = arcHeight[segmentCount - 1] * 2 / 3;
                }
            }

            if (segmentCount == 1 && (actionConstant == 4 || actionConstant == 18 || actionConstant == 19 || actionConstant == 24)) {
                // A stageSurface of 0 adds 300 to the first rebound, 1 adds nothing, and larger
                // values slow it.
                segmentSpeed[segmentCount] += (1 - stageSurface[stage]) * 3 * 100;
            }

            bounceX[segmentCount] = bounceX[segmentCount - 1] + segmentDx[segmentCount - 1] / 2;
            if (actionConstant == 20 || actionConstant == 21) {
                // Each rebound travels half the previous dx. It travels the full dy for shooter 0
                // and 2/3 of it for shooter 1. For 20/21 these become 2/3 and 4/9.
                bounceY[segmentCount] = bounceY[segmentCount - 1] + segmentDy[segmentCount - 1] * (3 - shooter) * 2 / 9;
            } else {
                bounceY[segmentCount] = bounceY[segmentCount - 1] + segmentDy[segmentCount - 1] * (3 - shooter) / 3;
            }

            segmentDx[segmentCount] = bounceX[segmentCount] - bounceX[segmentCount - 1];
            segmentDy[segmentCount] = bounceY[segmentCount] - bounceY[segmentCount - 1];

            // A rebound with no movement would divide by zero here.
            int md = distance(bounceX[segmentCount - 1], bounceY[segmentCount - 1], bounceX[segmentCount], bounceY[segmentCount]);
            stepX[segmentCount] = segmentSpeed[segmentCount] * (bounceX[segmentCount] - bounceX[segmentCount - 1]) / md;
            stepY[segmentCount] = segmentSpeed[segmentCount] * (bounceY[segmentCount] - bounceY[segmentCount - 1]) / md;
            segmentFrames[segmentCount] = md / segmentSpeed[segmentCount] + 1;
            segmentActive[segmentCount] = 1;
        }

        // pathX and pathY hold one entry per frame for the first two segments, so they must cover
        // segmentFrames[0] + segmentFrames[1].
        for (int i = 0; i < segmentFrames[0]; i++) {
            pathX[i] = ballX + stepX[0] * (i + 1);
            pathY[i] = ballY + stepY[0] * (i + 1);
        }
        for (int i = segmentFrames[0]; i < segmentFrames[0] + segmentFrames[1]; i++) {
            pathX[i] = bounceX[0] + stepX[1] * (i - segmentFrames[0] + 1);
            pathY[i] = bounceY[0] + stepY[1] * (i - segmentFrames[0] + 1);
        }

        int actionId = 0;
        int sx = 0;
        int sy = 0;
        int shint = 0;
        // The roll is 0..100 against VOLLEY_CHANCE. The volley also needs the CPU deeper than y
        // 8000, or side 0 more than 4 columns (7200) from the previous interceptX. Once set,
        // volleyPlanned lasts until resetTurn.
        int r = Math.abs(random.nextInt()) % 101;
        if (!volleyPlanned && r <= VOLLEY_CHANCE[character[1]]
                && (playerY[1] > (COURT[1][1] - COURT[1][3]) * 100
                || Math.abs(playerX[0] - interceptX) > COURT[0][2] * 4 * 100)) {
            volleyPlanned = true;
        }
        if (volleyPlanned) {
            if (actionConstant == 22 || actionConstant == 23) {
                interceptX = bounceX[0] - 4 * stepX[0];
                interceptY = bounceY[0] - 4 * stepY[0];
                // Every intercept frame adds 2 frames of margin. A lob is met 4 frames before its
                // first bounce.
                interceptFrame = segmentFrames[0] - 4 + 2;
            } else {
                // If the CPU stands beyond the first bounce, it meets the ball on the way in at
                // its own y. Otherwise it meets it along the first rebound. stepY must not be 0.
                if (playerY[1] > bounceY[0]) {
                    int frameCount = Math.abs((playerY[1] - bounceY[0]) / stepY[0]);
                    interceptX = bounceX[0] - frameCount * stepX[0];
                    interceptY = bounceY[0] - frameCount * stepY[0];
                    interceptFrame = segmentFrames[0] - frameCount + 2;
                } else {
                    int frameCount = Math.abs((playerY[1] - bounceY[0]) / stepY[1]);
                    interceptX = bounceX[0] + frameCount * stepX[1];
                    interceptY = bounceY[0] + frameCount * stepY[1];
                    interceptFrame = segmentFrames[0] + frameCount + 2;
                }
            }
        } else {
            if (actionConstant == 4) {
                // Without a volley, serves and strokes are met where the rebound reaches the limit
                // row. Lobs are met half a row before the bounce, and 20/21 four frames after it.
                int frameCount = Math.abs(((COURT[shooter][1] - COURT[shooter][3] * 2) * 100 - bounceY[0]) / stepY[1]);
                interceptX = bounceX[0] + frameCount * stepX[1];
                interceptY = bounceY[0] + frameCount * stepY[1];
                interceptFrame = segmentFrames[0] + frameCount + 2;
            } else if (actionConstant == 22 || actionConstant == 23) {
                int frameCount = Math.abs(((COURT[shooter][1] - COURT[shooter][3] / 2) * 100 - bounceY[0]) / stepY[0]);
                interceptX = bounceX[0] - frameCount * stepX[0];
                interceptY = bounceY[0] - frameCount * stepY[0];
                interceptFrame = segmentFrames[0] - frameCount + 2;
            }  else if (actionConstant == 20 || actionConstant == 21) {
                interceptX = bounceX[0] + 4 * stepX[1];
                interceptY = bounceY[0] + 4 * stepY[1];
                interceptFrame = segmentFrames[0] + 4 + 2;
            }  else {
                int frameCount = Math.abs(((COURT[shooter][1] - COURT[shooter][3] * 2) * 100 - bounceY[0]) / stepY[1]);
                interceptX = bounceX[0] + frameCount * stepX[1];
                interceptY = bounceY[0] + frameCount * stepY[1];
                interceptFrame = segmentFrames[0] + frameCount + 2;
            }
        }
    }

    private void updateRound() {
        // Each call moves on one segment, capped at segmentCount. Faults and long lobs end the
        // point at the first bounce, and ordinary shots end it at the second.
        if (segment < segmentCount) {
            segment++;
        }
        if (segment == 1) {
            if (outcome == 2 || outcome == 3) {
                if (!pointOver) {
                }
                pointOver = true;
            }
            if (hitPhase == 1) {
                earlyBounce = true;
            }
        } else if (segment == 2 && (outcome == 0 || outcome == 4)) {
            pointOver = true;
            if (volleyReady[shooter]) {
                volleyReady[shooter] = false;
            }
        }
    }

    /**
     * The squared sum must stay below 2^31, so in these hundredth units the two points must lie
     * less than about 46340 apart.
     */
    private int distance(int x1, int y1, int x2, int y2) {
        return isqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Integer square root by the bit-pair method, giving floor(sqrt(i)). k starts at 1 << 28, the
     * highest power of four that fits a positive int. For 10: subtracting 4 and then 5 leaves j =
     * 3; for 16 it gives 4. A negative input passes no comparison and returns 0.
     */
    public static int isqrt(int i) {
        int j = 0;
        int k = 1 << 28;

        do {
            if (i >= j + k) {
                i -= j + k;
                j = j >> 1 | k;
            } else {
                j >>= 1;
            }
            k >>= 2;
        } while (k != 0);

        return j;
    }

    private void startRound() {
        if (choice2 == 0) {
            character[1] = opponentTable[stage][opponentSlot];

            firstSlot = 17;
            rightAvatarIndex = character[1];
        } else if (choice2 == 1) {
            character[1] = rightAvatarIndex;

            // The cap at 16 keeps the index inside the 17-entry character tables.
            character[0] = firstSlot > 16 ? 16 : firstSlot;
        }

        server = 0;
        shooter = 0;
        receiver = 1;
        serveSide = 1;
        currentSet = 1;

        points[1] = 0;
        points[0] = 0;
        sets[1] = 0;
        sets[0] = 0;

        // resetTurn sets shooter from server, so server must be set first.
        resetTurn();

        setupTargets();
    }

    private void swapSides() {
        receiver = server;
        server = (server == 0) ? 1 : 0;
        shooter = server;
    }

    /**
     * 得分
     */
    private void recordOutcome(int lobby) {
        if (lobby == 0) {
            // A first fault (outcome 3 with faultCount under 2) scores nothing. Outcome 0 goes to
            // the receiver, and any other outcome goes to the shooter.
            if (outcome != 3 || faultCount >= 2) {
                if (outcome == 0) {
                    points[receiver]++;
                    if (receiver == 0) {
                        if (points[receiver] <= 4) {
                            prizeTotal += prizeTable[stage][0];
                        }
                    }
                } else {
                    points[shooter]++;
                    if (shooter == 0) {
                        if (points[receiver] <= 4) {
                            prizeTotal += prizeTable[stage][0];
                        }
                    }
                }

                // && binds before ||. Rule 0 ends the game at 3 points for either side. Rule 1
                // also needs a lead of at least one, so 3-3 plays on.
                if (advantageRule == 0 && (points[0] >= 3 || points[1] >= 3) || advantageRule == 1
                        && (points[0] >= 3 || points[1] >= 3)
                        && Math.abs(points[0] - points[1]) >= 1) {
                    // The match ends when the side holding setsToWin - 1 wins this game. Otherwise
                    // receiverWonGame marks a game taken by the non-server.
                    if (sets[0] == setsToWin - 1 && points[0] >= points[1]
                            || sets[1] == setsToWin - 1 && points[0] <= points[1]) {
                        matchOver = true;

                    } else {
                        if (points[(server + 1) % 2] > points[server]) {
                            receiverWonGame = true;

                        }
                    }
                }
            }

        } else {
            if (points[0] > points[1]) {
                sets[0]++;

            } else {
                sets[1]++;

            }
        }
    }

    private void updateHitToggle(int var) {
        if (var == 0) {
            // The side does not flip after a first fault, so the second serve comes from the same
            // side.
            if (outcome != 3 || faultCount >= 2) {
                serveSide = (serveSide == 0) ? 1 : 0;
            }
        } else if (var == 1) {
            if (server == 0) {
                serveSide = 1;

            } else {
                serveSide = 0;

            }
        } else {
            // The side comes from the total points mod 6: 0, 1 and 4 give side 1, while 2, 3 and 5
            // give side 0. For example, 7 points gives 1, so side 1.
            if ((points[0] + points[1]) % 6 == 1 || (points[0] + points[1]) % 6 == 4 || (points[0] + points[1]) % 6 == 0) {
                serveSide = 1;

            } else {
                serveSide = 0;

            }
        }
    }

    private void resetTurn() {
        // faultCount survives a first fault, so the next serve counts as the second.
        if (outcome != 3 || faultCount >= 2) {
            faultCount = 0;
        }
        shooter = server;
        receiver = (shooter == 0) ? 1 : 0;
        outcome = 0;
        ballOut = false;
        netHit = false;
        hitPhase = 0;
        volleyPlanned = false;
        // -10000 lies outside every range planShot checks.
        ballGroundX = -10000;
        ballGroundY = -10000;
        ballX = -10000;
        ballY = -10000;
        stateTimer[0] = 0;
        stateTimer[1] = 0;
        pointOver = false;
        ballInPlay = false;
        rallyStarted = false;
        waitCounter = 0;
        powerServe = false;
        hitRegistered = false;
        if (receiverWonGame) {
            receiverWonGame = false;
        }
        if (matchOver) {
            matchOver = false;
        }
        earlyBounce = false;
        effectTimer = 0;
    }

    private void setupTargets() {
        if ((server == 0 && serveSide == 1) || (server == 1 && serveSide == 0)) {
            // Side 0 starts in column 6 plus 0..2 random columns. In mode 0 that is 10500, 12300
            // or 14100.
            playerX[0] = (COURT[0][0] + 6 * COURT[0][2]) * 100 + COURT[0][2] * 100 * (Math.abs(random.nextInt()) % 3);
            playerX[1] = (COURT[1][0] + (LANE_LIMITS[courtWidthMode][0] + 1) * COURT[1][2]) * 100 + COURT[1][2] * 100;
            cpuTargetX = (COURT[1][0] + (LANE_LIMITS[courtWidthMode][0] + 1) * COURT[1][2]) * 100 + COURT[1][2] * 100 * (Math.abs(random.nextInt()) % 3);

        } else if ((server == 0 && serveSide == 0) || (server == 1 && serveSide == 1)) {
            playerX[0] = (COURT[0][0] + (LANE_LIMITS[courtWidthMode][0] + 1) * COURT[0][2]) * 100 + COURT[0][2] * 100 * (Math.abs(random.nextInt()) % 3);
            playerX[1] = (COURT[1][0] + 6 * COURT[1][2]) * 100 + COURT[1][2] * 100;
            cpuTargetX = (COURT[1][0] + 6 * COURT[1][2]) * 100 + COURT[1][2] * 100 * (Math.abs(random.nextInt()) % 3);

        }
        // This gives y 19600 for side 0 and 6800 for side 1. The CPU start is saved as its home.
        playerY[0] = (COURT[0][1] - COURT[0][3] * 2 + 9) * 100;
        playerY[1] = (COURT[1][1] - COURT[1][3] * 2) * 100;

        cpuHomeX = playerX[1];
        cpuHomeY = playerY[1];
    }

    private void assignRoles(int state) {
        // For state 4 the server gets state 2 and the other side 5. For state 5 the server gets 4
        // and the other side 5.
        if (state == 4) {
            if (server == 0) {
                setState(0, 2);
                setState(1, 5);
            } else {
                setState(0, 5);
                setState(1, 2);
            }
        } else if (state == 5) {
            if (server == 0) {
                setState(0, 4);
                setState(1, 5);
            } else {
                setState(1, 4);
                setState(0, 5);
            }
        }
    }

    private int countStateTwo() {
        int count = 0;
        // Only the first 6 slots are counted.
        for (int n = 0; n < 6; n++) {
            if (slotStates[n] == 2) {
                count++;
            }
        }
        return count;
    }

    private void setState(int ball, int act) {
        // Leaving state 3 always sets delay to 80, even when the act below sets it again.
        if (playerState[ball] == 3) {
            delay = 80;
        }
        switch (act) {
            case 0:
            case 1:
                ballGroundX = -10000;
                ballGroundY = -10000;
                break;
            case 3:
                delay = 30;
                serveTossX = playerX[server] + 1000;
                serveTossY = playerY[server];
                break;
            case 5:
                // On stageSurface 1, a switch after more than 10 frames in state 6 or 7 goes to 14
                // or 15. mirrorSwing is set when the requested direction reverses. The recursive
                // call resets the timer, so this call returns at once.
                if (stageSurface[stage] == 1 && playerState[ball] == 6 && stateTimer[ball] > 10) {
                    mirrorSwing[ball] = false;
                    setState(ball, 14);
                    return;
                }
                if (stageSurface[stage] == 1 && playerState[ball] == 7 && stateTimer[ball] > 10) {
                    mirrorSwing[ball] = false;
                    setState(ball, 15);
                    return;
                }
                break;
            case 6:
                if (stageSurface[stage] == 1 && playerState[ball] == 7 && stateTimer[ball] > 10) {
                    mirrorSwing[ball] = true;
                    setState(ball, 15);
                    return;
                }
                break;
            case 7:
                if (stageSurface[stage] == 1 && playerState[ball] == 6 && stateTimer[ball] > 10) {
                    mirrorSwing[ball] = true;
                    setState(ball, 14);
                    return;
                }
                break;
            default:
            	break;
        }
        playerState[ball] = act;
        stateTimer[ball] = 0;
        animFrame[ball] = -1;
    }

    /**
     * Only side 0 is changed here, whichever ball is given.
     */
    private void applyTransition(int ball, int state) {

        if (state == 2) {
            if (ball != 0) {
                setState(0, 0);
            }
        } else if (state == 5) {
            if (ball != 1) {
                setState(0, 1);
            }
        }
    }
}
