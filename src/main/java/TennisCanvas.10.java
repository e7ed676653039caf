import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class TennisCanvas extends FullCanvas
  implements Runnable {

private static final int CHANNEL_COUNT = 2;
private static final int MAX_GAMES = 10;
private static final int DARK_COLOR = 3416638;
private static final int[] ACCURACY = {15,15,13,13,13,11,11,11,9,9,9,7,7,7,5,5,5};

    /** Vertical (x,y) offset pairs for the player avatar sprites. */
    private static final int[] avatarOffsets = {0, 14, 0, 14, 0, 11, 0, 14, 0, 15, 0, 15, 0, 14, 0, 13, 0, 15, 0, 13, 0, 13, 0, 20,
            0, 14, 0, 17, 0, 16, 0, 10, 0, 17, 0, 11};

    private static int[] levelOffsets = {0,15,30,40};

    private static Image[] images = new Image[imageNames.length];
    private static Image[] frameImages = new Image[p2ImageNames.length];

    protected int imageAnchor;
    protected int textAnchor;
    protected int anchorCenter;

    int cursor;
    int firstSlot;
    int rightAvatarIndex;
    int countA;
    int arrowOffset;
    int countB;
    int charIndex;
    int animTimer;
    int roundBonus;
    int roundCount;
    int state;
    private int levelValue;
    private int currentPlayer;
    private int barWidth;
    private int lives;
    private int[] fieldColors;
    private int[] handScores;
    private int[] ballStates;
    private int extraFrames;
    private boolean[] arrived;
    private int[] choices;
    private int[] actionState;
    private int[] ballPosX;
    private int[] ballPosY;
    private int[] actionCounter;
    private int[] frameLengths;
    private int[] actionWindow;
    private int[] lastFrameIndex;
    private int[][] animationTable;
    private int[][] aiCurves;
    private int[][] frameCounts;
    private int[][][] frameSequences;
    protected RecordStore rs;

    private void drawAnimFrame(Graphics graphics) {
        int frame = 0, sheet = 0, seq;

        if (actionState[1] >= 18 && actionState[1] <= 24) {
            // For states 18 to 24 the cycle runs past the base frame count: frameCounts +
            // frameLengths - 2 + extraFrames. For example 6 + 3 - 2 + 0 gives frames 0 to 6. The
            // extra frames index the longer rows of frameSequences picked below.
            frame = actionCounter[1] % (frameCounts[1][actionState[1]] + frameLengths[1] - 2 + extraFrames);
        } else if (actionState[1] >= 25 && actionState[1] <= 26) {
            frame = actionCounter[1] % (frameCounts[1][actionState[1]] + actionWindow[1]);
        } else if (actionState[1] >= 14 && actionState[1] <= 15) {
            frame = actionCounter[1] % (frameCounts[1][actionState[1]] + 2 * fieldColors[currentPlayer]);
        } else if (actionState[1] == 5) {
            // State 5 advances one frame every second tick, so counter 7 shows frame 3.
            frame = (actionCounter[1] / 2) % frameCounts[1][actionState[1]];
        } else {
            frame = actionCounter[1] % frameCounts[1][actionState[1]];
        }

        switch(actionState[1]) {

        case 0:
            sheet = 1;
            break;

        case 1:
            sheet = 1;
            break;

        case 2:
            sheet = 2;
            frame = frameSequences[1][1][frame];
            break;

        case 3:
            sheet = 0;
            frame = 0;
            break;

        case 4:
            sheet = 0;
            frame = frameSequences[1][2][frame];
            break;

        case 5:
            sheet = 3;
            frame = frameSequences[1][0][frame];
            break;

        case 6:
            sheet = 4;
            break;

        case 7:
            sheet = 5;
            break;

        case 8:
            sheet = 9;
            break;

        case 9:
            sheet = 8;
            break;

        case 10:
            sheet = 6;
            // Frames on sheets 6 and 7 start two cells into the strip.
            frame += 2;
            break;

        case 11:
            sheet = 7;
            frame += 2;
            break;

        case 14:
            // Only the last frame of the lengthened cycle uses sheet 3. With a count of 4 and
            // fieldColors 1 the cycle is 6, so frame 5 does.
            if (frame == frameCounts[1][actionState[1]] + fieldColors[currentPlayer] * 2 - 1) {
                sheet = 3;
            } else {
                sheet = 6;
            }
            frame = frameSequences[1][15 + fieldColors[currentPlayer]][frame];
            break;

        case 15:
            if (frame == frameCounts[1][actionState[1]] + fieldColors[currentPlayer] * 2 - 1) {
                sheet = 3;
            } else {
                sheet = 7;
            }
            frame = frameSequences[1][15 + fieldColors[currentPlayer]][frame];
            break;

        case 18:
            if (frame >= frameCounts[1][actionState[1]] + frameLengths[1] - 2) {
                sheet = 3;
            } else {
                sheet = 10;
            }
            // The sequence row depends on frameLengths. A length of 1 uses row 3, a length of 2
            // uses row 4, and so on.
            seq = 3 + frameLengths[1] - 1;
            frame = frameSequences[1][seq][frame];
            break;

        case 19:
            if (frame >= frameCounts[1][actionState[1]] + frameLengths[1] - 2) {
                sheet = 3;
            } else {
                sheet = 11;
            }
            seq = 3 + frameLengths[1] - 1;
            frame = frameSequences[1][seq][frame];
            break;

        case 20:
            if (frame >= frameCounts[1][actionState[1]] + frameLengths[1] - 2) {
                sheet = 3;
            } else {
                sheet = 10;
            }
            seq = 3 + frameLengths[1] - 1;
            frame = frameSequences[1][seq][frame];
            break;

        case 21:
            if (frame >= frameCounts[1][actionState[1]] + frameLengths[1] - 2) {
                sheet = 3;
            } else {
                sheet = 11;
            }
            seq = 3 + frameLengths[1] - 1;
            frame = frameSequences[1][seq][frame];
            break;

        case 22:
            if (frame >= frameCounts[1][actionState[1]] + frameLengths[1] - 2) {
                sheet = 3;
            } else {
                sheet = 12;
            }
            seq = 7 + frameLengths[1] - 1;
            frame = frameSequences[1][seq][frame];
            break;

        case 23:
            if (frame >= frameCounts[1][actionState[1]] + frameLengths[1] - 2) {
                sheet = 3;
            } else {
                sheet = 13;
            }
            seq = 7 + frameLengths[1] - 1;
            frame = frameSequences[1][seq][frame];
            break;

        case 24:
            // The threshold is two below the cycle length used above, so the last two frames of
            // the cycle switch to sheet 3.
            if (frame >= frameCounts[1][actionState[1]] + frameLengths[1] - 4 + extraFrames) {
                sheet = 3;
            } else {
                sheet = 0;
            }
            seq = 11 + frameLengths[1] - 1;
            frame = frameSequences[1][seq][frame];
            break;

        case 25:
            // The arrived flag picks sequence 17 or 18. Only the arrived form switches to sheet 3,
            // once the frame reaches the base count.
            if (arrived[1]) {
                if (frame >= frameCounts[1][actionState[1]]) {
                    sheet = 3;
                } else {
                    sheet = 14;
                }
                frame = frameSequences[1][17][frame];
            } else {
                sheet = 16;
                frame = frameSequences[1][18][frame];
            }
            break;

        case 26:
            if (arrived[1]) {
                if (frame >= frameCounts[1][actionState[1]]) {
                    sheet = 3;
                } else {
                    sheet = 15;
                }
                frame = frameSequences[1][17][frame];
            } else {
                sheet = 17;
                frame = frameSequences[1][18][frame];
            }

            break;
        }
        // Each animationTable row holds the height at [1] and the width of frame i at [2 + i].
        int height = animationTable[sheet][1];
        int width = animationTable[sheet][2 + frame];
        int offsetX = 0;
        // source x of the frame is the sum of the widths of the frames before it
        for (seq = 0; seq < frame; seq++)
            offsetX += animationTable[sheet][2 + seq];

        // The horizontal step is added only when the frame index changes, not on every repaint.
        // ballPosX is kept in hundredths of a pixel, so a curve value of 3 moves the sprite 3
        // pixels.
        if (lastFrameIndex[1] != frame) {
            ballPosX[1] += aiCurves[sheet][frame] * 100;
        }
        // The sprite is centred on x and stands on y. A width of 15 puts its left edge 8 pixels
        // left of x.
        drawClippedImage(graphics, frameImages[sheet], 0 + ballPosX[1] / 100 - (width + 1) / 2, 0 +  ballPosY[1] / 100 - height, width, height, offsetX, 0);
        
        lastFrameIndex[1] = frame;
    }

    private void drawClippedImage(Graphics graphics, Image image, int x, int y, int width, int height, int sx, int sy) {
        graphics.setClip(x, y, width, height);
        graphics.drawImage(image, x - sx, y - sy, imageAnchor);
        // This resets the clip so later drawing is not confined to the frame rectangle.
        graphics.setClip(0, -5, 176, 208);
    }

    private void drawBlank(Graphics graphics) {
    }
    
    private void drawSelectionRows(Graphics graphics) {
        int by = (208 - images[9].getHeight()) / 2;
        drawBannerWithCurtain(graphics, 0, by);
        for (int i = 0; i < 2; i++) {
            graphics.setClip(0, by+86+i*25, 176, 11);
            graphics.drawImage(images[1], 0, by+86 + i * 25, imageAnchor);
        }
        graphics.setClip(0, by+86 + cursor * 25, 176, 11);
        // The highlighted row shows the part of images[1] 11 pixels down.
        graphics.drawImage(images[1], 0, by+86 + cursor * 25 - 11, imageAnchor);
        for (int j = 0; j < 2; j++) {
            graphics.setClip(0, by+85 + j * 25, 176, 13);
            // images[12] stacks labels 13 pixels apart. The upward shift of j * 13 selects label
            // j.
            graphics.drawImage(images[12], 88, by+85 + j * 25 - j * 13, textAnchor);
        }
    }
    
    private void drawScoreboard(Graphics graphics) {
        int by = (208 - images[9].getHeight()) / 2;
        drawBannerWithCurtain(graphics, 3, by);
        drawPlayerBadge(graphics, firstSlot, 28, by+86);
        drawPlayerBadge(graphics, countA, 88, by+35);
        if (countB == 0) {
            graphics.setClip(124, 79, 47, 48);
            graphics.drawImage(images[21], 124, 79, imageAnchor);
        } else {
            drawPlayerBadge(graphics, rightAvatarIndex, 149, by+86);
        }
        graphics.setClip(31, 127, 22, 7);
        graphics.drawImage(images[16], 31, 127, imageAnchor);
        graphics.setClip(153, 126, 22, 7);
        // Drawing 7 pixels above the clip shows the lower part of images[16]. The same holds at
        // 310.
        graphics.drawImage(images[16], 153, 119, imageAnchor);
        if (countB == 0) {
            graphics.setClip(91, 77, 22, 7);
            graphics.drawImage(images[16], 91, 77, imageAnchor);
        } else if (countB == 1) {
            graphics.setClip(91, 77, 22, 7);
            graphics.drawImage(images[16], 91, 70, imageAnchor);
        }
        // k is 1 whenever arrowOffset is non-zero, which lifts the arrows one pixel while they
        // move apart.
        int k = arrowOffset != 0 ? 1 : 0;
        graphics.setClip(39 - arrowOffset * 1, 45 - k * 1, 15, 12);
        graphics.drawImage(images[18], 39 - arrowOffset * 1, 45 - k * 1, imageAnchor);
        graphics.setClip(119 + arrowOffset * 1, 45, 15 - k * 1, 12);
        // The strip is shifted left 15 so the clip shows the part after its first 15 columns.
        graphics.drawImage(images[18], 119 + arrowOffset * 1 - 15, 45 - k * 1, imageAnchor);
        graphics.setClip(0, 0, 176, 208);
        if (countB == 0) {
            drawPanel(graphics, firstSlot, 5, 141, true);
            drawPanel(graphics, rightAvatarIndex, 95, 141, false);
        } else if (countB >= 1) {
            drawPanel(graphics, firstSlot, 5, 141, true);
            drawPanel(graphics, rightAvatarIndex, 95, 141, true);
        }
    }
    
    private void drawDigits(Graphics graphics, int font, int value, int x, int y, int max) {
        int pad = 0;
        int rest = value;
        int divisor = 10;
        // find the power of ten above the value
        for (; rest - divisor >= 0; divisor *= 10);
        divisor /= 10;
        // With max 8, single digits start one column in, so they line up with two-digit values.
        if (max == 8) {
            if (rest < 10) {
                pad = 1;
            } else {
                pad = 0;
            }
        }

        int column = pad;
        while (divisor >= 1) {
            int digit = rest / divisor;
            rest %= divisor;
            divisor /= 10;
            if (font == 1) {
                graphics.setClip(x + column * 10, y, 8, 7);
                // The digit strip is shifted left by digit times the glyph width, so the clip
                // shows one glyph. Digit 3 in font 1 draws the strip 24 pixels left.
                graphics.drawImage(images[5], x + column * 10 - digit * 8, y, 0x10 | 4);
            } else if (font == 2) {
                graphics.setClip(x + column * 8, y, 6, 5);
                graphics.drawImage(images[37], x + column * 8 - digit * 6, y, 0x10 | 4);
            } else if (font == 3) {
                graphics.setClip(x + column * 9, y, 7, 10);
                // The font 3 strip starts with digit 1, hence digit - 1.
                graphics.drawImage(images[17], x + column * 9 - (digit - 1) * 7, y, 0x10 | 4);
            }
            column++;
        }
    }
    
    private void drawPlayerBadge(Graphics graphics, int index, int x, int y) {
        int width = images[41 + index].getWidth();
        int height = images[41 + index].getHeight();
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(0, 0, 0);
        // This is a black frame 2 pixels wide around the centred badge.
        graphics.fillRect(0 + x - width / 2 - 2, 0 + y - height / 2 - 2, width + 4, height + 4);
        graphics.drawImage(images[41 + index], 0 + x, 0 + y, anchorCenter);
    }
    
    private void drawPanel(Graphics graphics, int index, int x, int y, boolean rank) {
        graphics.drawImage(images[20], x, y, imageAnchor);
        if (rank) {
            // Slot 17 shows choices[0] + 1 and levelValue. Every other slot shows index + 1 and a
            // fixed 7777.
            if (index == 17) {
                drawDigits(graphics, 1, choices[0] + 1, x + 30, y + 1, 4);
                drawDigits(graphics, 1, levelValue, x + 30, y + 17, 4);
            } else {
                drawDigits(graphics, 1, index + 1, x + 30, y + 1, 4);
                drawDigits(graphics, 1, 7777, x + 30, y + 17, 4);
            }
            graphics.setClip(0, 0, 176, 208);
            graphics.drawImage(images[11], x + 24, y + 34, imageAnchor);
            graphics.setColor(247, 148, 29);
            graphics.fillRect(x + 25, y + 35, 47, 2);
        }
    }
    
    private void drawPips(Graphics graphics) {
        graphics.drawImage(images[29], 77, 77, imageAnchor);
        // Each pip is 8 pixels wide on an 11-pixel pitch. Red is painted after white, so a scored
        // pip shows red even inside barWidth. The row at 79 is player 0 and the row at 86 is
        // player 1.
        for (int i = 0; i < lives; i++) {
            if (i < barWidth) {
                graphics.setColor(255, 255, 255);
                graphics.setClip(93 + i * 11, 79, 8, 4);
                graphics.fillRect(93 + i * 11, 79, 8, 4);
            }
            if (i < handScores[0]) {
                graphics.setColor(255, 0, 0);
                graphics.setClip(93 + i * 11, 79, 8, 4);
                graphics.fillRect(93 + i * 11, 79, 8, 4);
            }
        }
            
        for (int j = 0; j < lives; j++) {
            if (j < barWidth) {
                graphics.setColor(255, 255, 255);
                graphics.setClip(93 + j * 11, 86, 8, 4);
                graphics.fillRect(93 + j * 11, 86, 8, 4);
            }
            if (j < handScores[1]) {
                graphics.setColor(255, 0, 0);
                graphics.setClip(93 + j * 11, 86, 8, 4);
                graphics.fillRect(93 + j * 11, 86, 8, 4);
            }
        }
    }

    private void drawMenuList(Graphics graphics) {
        int by = (208 - images[9].getHeight()) / 2;
        drawBannerWithCurtain(graphics, 0, by);
        if (charIndex == 0) {
            graphics.setClip(0, 83+by, 176, 13);
            graphics.drawImage(images[15], 88, 83+by, textAnchor);
            graphics.setClip(0, 99+by, 176, 11);
            graphics.drawImage(images[1], 0, 99+by - 11, imageAnchor);
            graphics.setClip(0, 98+by, 176, 13);
            // images[14] stacks labels 13 pixels apart. currentPlayer selects label 0 or 1 here,
            // and the loop below uses labels 2 to 5.
            graphics.drawImage(images[14], 88, 98+by - currentPlayer * 13, textAnchor);
        } else if (charIndex == 1) {
            graphics.setClip(0, 68+by, 176, 13);
            // The clip starts 13 pixels below the image, so only the part of images[15] from row
            // 13 shows.
            graphics.drawImage(images[15], 88, 55+by, textAnchor);
            for (int i = 0; i < 4; i++) {
                graphics.setClip(0, 84 + i * 15+by, 176, 11);
                graphics.drawImage(images[1], 0, 84 + i * 15+by - 11, imageAnchor);
                graphics.setClip(0, 83 + i * 15+by, 176, 13);
                graphics.drawImage(images[14], 88, 83 + i * 15+by - (2 + i) * 13, textAnchor);
            }
        }
    }

    private void drawIntroAnim(Graphics graphics) {
        // Positions advance inside the paint call, so the slide speed follows the repaint rate.
        // The banner moves 44 pixels per repaint and stops at 176, where it sits at x = 0.
        if (animTimer > 1 && animTimer < 40) {
            graphics.setColor(0, 0, 0);
            graphics.setClip(0, 0, 176, 208);
            graphics.fillRect(0, 0, 176, 208);
            if (animTimer >= 5 && animTimer <= 19) {
                graphics.drawImage(images[38], -176 + roundBonus, 100, imageAnchor);
                roundBonus += 44;
                if (roundBonus > 176)  {
                    roundBonus = 176;
                }
            }
            if (animTimer > 8 && animTimer <= 19) {
                // The black fill is one pixel wider on each side than the avatar. It clears the
                // margin around the avatar as it slides.
                graphics.setClip(-40 + roundCount - 1, 100, images[41 + firstSlot].getWidth() + 2, 22);
                graphics.fillRect(-40 + roundCount - 1, 100, images[41 + firstSlot].getWidth() + 2, 22);
                graphics.setClip(-40 + roundCount, 100, images[41 + firstSlot].getWidth(), 22);
                // The avatar is raised by the odd-indexed entry of avatarOffsets for its slot.
                graphics.drawImage(images[41 + firstSlot], -40+roundCount, 100-avatarOffsets[firstSlot*2 + 1], imageAnchor);
                roundCount += 22;
                if (roundCount > 176) {
                    roundCount = 176;
                }
            }
        }
    }

    public void drawBorderBand(Graphics graphics, int x, int y) {
        graphics.setClip(x, y, 176, 27);
        graphics.drawImage(images[0], x, y, imageAnchor);
        // The second and third slices are drawn 2 pixels higher, so they start 2 rows into their
        // part of the image.
        graphics.setClip(x, y+27, 176, 23);
        graphics.drawImage(images[0], x, y+27-2, imageAnchor);
        graphics.setClip(x, y+50, 176, 27);
        graphics.drawImage(images[0], x, y+50-2, imageAnchor);
    }

    void handleText(String s, int i) {
    }

    void tick() {
    }

    private void saveDefaults() {
        // The first two entries become 1 and the next four become 0. ballStates must hold at least
        // 6 entries.
        for (int i = 0; i < 2; i++) ballStates[i] = 1;
        for (int i = 2; i < 6; i++) ballStates[i] = 0;
        try {
            rs = RecordStore.openRecordStore("tennis", true);
            byte buffer[] = new byte[4];
            for (int j = 0; j < 6; j++) {
                writeInt(buffer, ballStates[j]);
                // Entries 0 to 5 go to records 3 to 8, reusing one 4-byte buffer. setRecord needs
                // each record to exist already. A RecordStoreException ends the write and is
                // caught below without notice.
                rs.setRecord(3 + j, buffer, 0, buffer.length);
            }
            rs.closeRecordStore();
        } catch(RecordStoreException e) {
        }
    }
}
