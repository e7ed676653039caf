import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TennisCanvas
  extends FullCanvas
  implements Runnable
{
  /**
   * Indexes images[41 + index] and avatarOffsets[2 * index + 1], so it must stay within 0..17.
   */
  int leftAvatarIndex;
  int rightAvatarIndex;
  /**
   * Two entries per avatar, 18 avatars in all. Only the odd entry (2 * index + 1) is read: it is
   * how far the avatar image is lifted so the wanted part lands in the 21-pixel-high box.
   */
  private static final int[] avatarOffsets = { 0, 14, 0, 14, 0, 11, 0, 14, 0, 15, 0, 15, 0, 14, 0, 13, 0, 15, 0, 13, 0, 13, 0, 20, 0, 14, 0, 17, 0, 16, 0, 10, 0, 17, 0, 11 };

  boolean inCapture;

  int pendingA;
  int pendingB;
  int bonusA;
  int bonusB;
  int currentFrameY;
  int lastFrameY;
  int flagA;
  int flagB;
  int[] cardRanks = { -1, -1 };
  int[] cardSuits = { -1, -1 };
  int[] playerPosX = new int[2];
  int[] playerPosY = new int[2];
  private static final int CHANNEL_COUNT = 2;
  private static Image[] images = new Image[imageNames.length];
  private static final int DIGIT_RANGE = 10;
  private static Image[] bigSprites = new Image[bigSpriteNames.length];
  private static final int FRAME_COUNT = 18;
  private static final int ANIM_STEPS = 7;
  /**
   * Maps a game score of 0..3 to 0, 15, 30 or 40 for drawDigits; a score of 4 or more is drawn as
   * 40 without reading this table.
   */
  private static int[] levelOffsets = { 0, 15, 30, 40 };
  private int state;
  private int cursorY;
  protected final Font font;
  protected int imageAnchor;
  protected int textAnchor;
  private Random random;
  private boolean done;
  private boolean showResult;
  private boolean showCall;
  private boolean setPoint;
  private boolean faulted;
  private boolean actionPending;
  private boolean comboActive;
  private int counter;
  private int doubleCount;
  private int currentPlayer;
  private int barWidth;
  private int level;
  private int difficulty;
  private int tempCounter;
  private int ballBounceOffset;
  private int ballFrame;
  private int ballHitTimer;
  private int comboTimer;
  private int comboDigit;
  private int dealerSeat;
  private int[] fieldColors;
  private int[] gameScores;
  private int[] handScores;
  private int[] arcTable;
  private int startX;
  private int ballTargetY;
  private int ballX;
  private int ballY;
  private int ballVisible;
  private int mode;
  private int extraFrames;
  private boolean[] arrived;
  private int[] actionState;
  private int[] ballPosX;
  private int[] ballPosY;
  private int[] actionCounter;
  private int[] frameLengths;
  private int[] actionWindow;
  private int[] lastFrameIndex;
  private int[][] animationKeys;
  private int[][] shotOffsets;
  private int[][] frameCounts;
  private int[][][] frameSequences;

  /**
   * Returns a fixed name for indices 0..17, the same range the avatar tables cover; any other
   * index gives an empty string.
   */
  private String getPlayerName(int index) {
    if (index == 0) return "\u8d39\u5fb7\u52d2";
    if (index == 1) return "\u7eb3\u8fbe\u5c14";
    if (index == 2) return "\u7eb3\u5c14\u73ed\u8fea\u5b89";
    if (index == 3) return "\u67f3\u6bd4\u897f\u5947";
    if (index == 4) return "\u7f57\u8fea\u514b";
    if (index == 5) return "\u8fbe\u7ef4\u767b\u79d1";
    if (index == 6) return "\u5e03\u83b1\u514b";
    if (index == 7) return "\u7f57\u5e03\u96f7\u591a";
    if (index == 8) return "\u4f11\u4f0a\u7279";
    if (index == 9) return "\u5b89\u897f\u5947";
    if (index == 10) return "\u5188\u8428\u96f7\u65af";
    if (index == 11) return "\u9ad8\u8fea\u5965";
    if (index == 12) return "\u65af\u6cf0\u6f58\u5185\u514b";
    if (index == 13) return "\u4f2f\u8482\u5947";
    if (index == 14) return "\u57fa\u5f17";
    if (index == 15) return "\u5df4\u683c\u8fbe\u8482\u65af";
    if (index == 16) return "\u5409\u5185\u666e\u91cc";
    if (index == 17) return "\u6d85\u7c73\u5b81";
    return "";
  }

  /**
   * Painter's order: each call draws over the ones before it, so the background comes first and
   * the score overlay last.
   */
  private void paintFrame(Graphics g)
  {
    drawBackground(g);
    drawAnimFrame(g);
    drawServeBanner(g);
    g.setClip(0, 60, 21, 63);
    g.drawImage(images[40], 0, 60, this.imageAnchor);
    drawBall(g);
    if (this.inCapture) {
      drawIntroAnim(g);
    }
    drawPlayer(g);
    drawBallHit(g);
    drawComboCounter(g);
    drawScoreOverlay(g);
  }

  private void drawBackground(Graphics g) {
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, 176, 208);
    g.drawImage(images[8], 0, 0, this.imageAnchor);
  }

  private void drawCourtLines(Graphics g) {
    g.setColor(210, 114, 70);
    g.fillRect(0, 0, 176, 208);

    g.setColor(252, 242, 234);
    g.drawLine(35, 72, 142, 72);
    g.drawLine(43, 95, 134, 95);
    g.drawLine(35, 148, 142, 148);
    g.drawLine(35, 149, 142, 149);
    g.drawLine(8, 185, 168, 185);
    g.drawLine(8, 186, 168, 186);
    g.drawLine(35, 72, 8, 185);
    g.drawLine(36, 72, 9, 185);
    g.drawLine(47, 72, 28, 185);
    g.drawLine(48, 72, 29, 185);
    g.drawLine(88, 98, 88, 148);
    g.drawLine(129, 72, 148, 185);
    g.drawLine(128, 72, 147, 185);
    g.drawLine(142, 72, 168, 185);
    g.drawLine(141, 72, 167, 185);
  }

  private void drawServeBanner(Graphics g) {
    if (this.fieldColors[this.currentPlayer] == 0) {
      drawClippedImage(g, images[28], 23, 106, 132, 15, 0, 0);
    } else {
      drawClippedImage(g, images[28], 23, 106, 132, 15, 0, 0);
    }
  }

  private void drawBannerWithCurtain(Graphics g, int index, int yOffset) {
    // Vertical position of the border band below the image: 93 for index 3, 75 for index 8,
    // otherwise 66.
    int curtainHeight; if (index == 3) {
      curtainHeight = 93;
    } else if (index == 8) {
      curtainHeight = 75;
    } else {
      curtainHeight = 66;
    }

    g.setColor(0, 0, 0);
    g.fillRect(0, 0, 176, 208);
    g.drawImage(images[9], 0, 0 + yOffset, this.imageAnchor);
    drawBorderBand(g, 0, 0 + yOffset + curtainHeight);
  }

  // Positions are kept in hundredths of a pixel.
  private void drawBall(Graphics g) {
    // When the ball has reached its target height and is visible, only the 5x3 landing mark is
    // drawn. fieldColors selects its column in the strip, e.g. colour 1 reads from x = 5.
    if ((this.ballY - this.ballTargetY == 0) && (this.ballVisible == 1)) {
      drawClippedImage(g, images[26], 0 + this.startX / 100, 0 + this.ballTargetY / 100, 5, 3, this.fieldColors[this.currentPlayer] * 5, 0);
    } else {
      g.drawImage(images[24], 0 + this.ballX / 100, 0 + this.ballY / 100, this.imageAnchor);
      drawClippedImage(g, images[23], 0 + this.startX / 100, 0 + this.ballTargetY / 100, 4, 4, this.fieldColors[this.currentPlayer] * 4, 0);
    }
  }

  private void drawBallHit(Graphics g) {
    if (this.actionPending) {
      if (this.actionState[0] == 3)
      {
        g.drawImage(images[39], 0 + this.ballPosX[0] / 100 - 9, 0 + this.ballPosY[0] / 100 - 38, this.imageAnchor);
      }
      if (this.actionState[this.dealerSeat] == 3)
      {
        this.ballBounceOffset = this.arcTable[this.actionCounter[this.dealerSeat]];

        // Rises with the counter up to 13, then falls: counter 10 gives 4, 13 gives 7, 14 gives 6,
        // 16 gives 4.
        this.ballFrame = (this.actionCounter[this.dealerSeat] > 13 ? 20 - this.actionCounter[this.dealerSeat] : this.actionCounter[this.dealerSeat] - 6);
        if (this.ballBounceOffset == 0) this.ballFrame += 2;
      }
      if (this.actionState[0] == 3) {
        // The clip drops the top ballBounceOffset rows of the 17x38 sprite. The sprite is centred
        // on ballPosX and ends at ballPosY.
        g.setClip(0 + this.ballPosX[0] / 100 - 9, 0 + this.ballPosY[0] / 100 - 38 + this.ballBounceOffset, 17, 38 - this.ballBounceOffset);

        g.drawImage(images[27], 0 + this.ballPosX[0] / 100 - 9, 0 + this.ballPosY[0] / 100 - 38, this.imageAnchor);
      }
      if ((this.actionState[this.dealerSeat] == 4) && ((this.ballBounceOffset == 0) || (this.ballBounceOffset == 5)) && (this.actionCounter[this.dealerSeat] % 2 == 0) && (this.dealerSeat == 0))
      {
      }
      this.ballHitTimer += 1;
      // The hit effect ends after 28 ticks, or earlier once state is 5 and the dealer seat has
      // left action state 4.
      if ((this.ballHitTimer >= 28) || ((this.state == 5) && (this.actionState[this.dealerSeat] != 4))) {
        this.ballHitTimer = 0;
        this.actionPending = false;
      }
    }
  }

  private void drawComboCounter(Graphics g) {
    if (this.comboActive) {
      // A new digit is picked only at the start of a combo; the combo then lasts 20 ticks.
      if (this.comboTimer == 0)
        this.comboDigit = (Math.abs(this.random.nextInt()) % 10);
      int textX = 130 + this.ballFrame * 10 + this.comboDigit;
      this.comboTimer += 1;
      if (this.comboTimer >= 20)
        this.comboActive = false;
    }
  }

  private void drawScoreOverlay(Graphics g) {
    if (this.done) {
      // The call banner shows only while counter is 10 or less, i.e. for its first 11 values.
      if ((this.showCall) && (this.counter <= 10)) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 79, 176, 40);
        switch (this.mode) {
        case 2:
          drawOutlinedText(g, "\u51fa\u754c", 88, 94, 16777215, 0, this.textAnchor, this.font);
          break;
        case 3:
          // Mode 3 picks one of two messages depending on whether doubleCount is exactly 1.
          if (this.doubleCount == 1) {
            drawOutlinedText(g, "\u53d1\u7403\u5931\u8bef", 88, 94, 16777215, 0, this.textAnchor, this.font);
          }
          else {
            drawOutlinedText(g, "\u53cc\u53d1\u5931\u8bef", 88, 94, 16777215, 0, this.textAnchor, this.font);
          }
          break;
        }
      }
      else if (this.showResult) {
        drawBorderBand(g, 0, 66);
        drawPlayerBadge(g, this.leftAvatarIndex, 40, 103);
        drawPips(g);
        // images[30] is a strip of labels behind a 49x13 clip. Drawing it at y 72 under a clip at
        // y 98 shows the row starting 26 pixels down; at y 59 the row 39 down.
        if (this.gameScores[0] > this.gameScores[1]) {
          g.setClip(76, 98, 49, 13);
          g.drawImage(images[30], 76, 72, this.imageAnchor);
        } else if (this.gameScores[0] < this.gameScores[1]) {
          g.setClip(76, 98, 49, 13);
          g.drawImage(images[30], 76, 59, this.imageAnchor);
        }
        // Shown only while neither hand score has reached barWidth. The clip at 116 with the image
        // at 64 shows the row 52 pixels down.
        if ((this.handScores[0] != this.barWidth) && (this.handScores[1] != this.barWidth)) {
          g.setClip(76, 116, 49, 13);
          g.drawImage(images[30], 76, 64, this.imageAnchor);
        }

      }
      else
      {
        g.setColor(0, 0, 0);
        g.fillRect(0, 79, 176, 40);
        if (this.faulted) {
          drawOutlinedText(g, "\u8d5b\u70b9", 88, 84, 16777215, 0, this.textAnchor, this.font);
        } else if (this.setPoint) {
          drawOutlinedText(g, "\u76d8\u70b9", 88, 84, 16777215, 0, this.textAnchor, this.font);
        }

        // Only on level 1 with both scores at 3 or more is the lead or tie shown instead of a
        // score. The tie text sits at y 94 because there is no second line.
        if ((this.level == 1) && (this.gameScores[0] >= 3) && (this.gameScores[1] >= 3)) {
          if (this.gameScores[0] < this.gameScores[1]) {
            drawOutlinedText(g, "CPU \u5360\u5148", 88, 104, 16777215, 0, this.textAnchor, this.font);
          } else if (this.gameScores[0] > this.gameScores[1]) {
            drawOutlinedText(g, "1P \u5360\u5148", 88, 104, 16777215, 0, this.textAnchor, this.font);
          } else {
            drawOutlinedText(g, "\u5e73\u5206", 88, 94, 16777215, 0, this.textAnchor, this.font);
          }
        }
        else if (this.difficulty == 11) {
          // Raw counts, with the dealer seat's score first and the other seat ((dealerSeat + 1) %
          // 2) second.
          drawOutlinedText(g, this.gameScores[this.dealerSeat] + "-" + this.gameScores[((this.dealerSeat + 1) % 2)], 88, 104, 16777215, 0, this.textAnchor, this.font);
        }
        else
        {
          int offset = 0;
          // With no header text above it, the score moves up from 104 to 94 so it stays centred in
          // the band from 79 to 119.
          if ((!this.faulted) && (!this.setPoint)) offset = 10;
          drawOutlinedText(g, scoreToPoints(this.gameScores[this.dealerSeat]) + "-" + scoreToPoints(this.gameScores[((this.dealerSeat + 1) % 2)]), 88, 104 - offset, 16777215, 0, this.textAnchor, this.font);
        }

      }
    }
    else if (!this.showResult) {
      g.setClip(0, 0, 176, 208);
      g.drawImage(images[0], 0, 8, this.imageAnchor);

      int width = images[(41 + this.leftAvatarIndex)].getWidth();
      int height = 21;

      g.setColor(0, 0, 0);
      // The black box is 1 pixel wider than the avatar on each side. It is centred at x 25 and
      // spans y 12..32 (22 - 21 / 2 = 12).
      g.fillRect(25 - width / 2 - 1, 22 - height / 2, width + 2, height);
      g.setClip(25 - width / 2, 22 - height / 2, width + 2, height);
      g.drawImage(images[(41 + this.leftAvatarIndex)], 25 - width / 2, 22 - height / 2 - avatarOffsets[(2 * this.leftAvatarIndex + 1)], this.imageAnchor);

      int rightWidth = images[(41 + this.rightAvatarIndex)].getWidth();

      g.setColor(0, 0, 0);
      // The clip must be widened before this fill, because the left avatar's narrow clip is still
      // in effect and would otherwise hide it.
      g.setClip(151 - rightWidth / 2 - 1, 22 - height / 2, rightWidth + 2, height);
      g.fillRect(151 - rightWidth / 2 - 1, 22 - height / 2, rightWidth + 2, height);
      g.setClip(151 - rightWidth / 2, 22 - height / 2, rightWidth + 2, height);
      g.drawImage(images[(41 + this.rightAvatarIndex)], 151 - rightWidth / 2, 22 - height / 2 - avatarOffsets[(2 * this.rightAvatarIndex + 1)], this.imageAnchor);

      if (this.gameScores[0] >= levelOffsets.length) {
        drawDigits(g, 1, 40, 65, 13, 8);
      } else {
        drawDigits(g, 1, levelOffsets[this.gameScores[0]], 65, 13, 8);
      }

      if (this.gameScores[1] >= levelOffsets.length) {
        drawDigits(g, 1, 40, 94, 13, 4);
      } else {
        drawDigits(g, 1, levelOffsets[this.gameScores[1]], 94, 13, 4);
      }

      g.setClip(85, 13, 8, 7);
      // Anchor 16 | 4 is TOP | LEFT. The image drawn at x 5 under a clip at x 85 shows its columns
      // 80..87.
      g.drawImage(images[5], 5, 13, 16 | 0x4);
    }
  }

  /**
   * Tennis points for 0..3 scored points; any other value, including 4 or more, gives 0.
   */
  private int scoreToPoints(int n) {
    if (n == 0) return 0;
    if (n == 1) return 15;
    if (n == 2) return 30;
    if (n == 3) { return 40;
    }
    return 0;
  }

  /**
   * The four 1-pixel-offset copies in the outline colour must come first so the fill copy drawn
   * last sits on top.
   */
  private void drawOutlinedText(Graphics g, String text, int x, int y, int fillColor, int outlineColor, int anchor, Font font) {
    g.setFont(font);
    g.setColor(outlineColor);
    g.drawString(text, 0 + x - 1, 0 + y, anchor);
    g.drawString(text, 0 + x + 1, 0 + y, anchor);
    g.drawString(text, 0 + x, 0 + y - 1, anchor);
    g.drawString(text, 0 + x, 0 + y + 1, anchor);
    g.setColor(fillColor);
    g.drawString(text, 0 + x, 0 + y, anchor);
  }

  /**
   * Every frameCounts entry used here, plus its extra terms, must be positive; a zero divisor in
   * the modulo throws ArithmeticException. State 5 runs at half speed because the counter is
   * halved first.
   */
  private void drawPlayer(Graphics g) {
    int frameIndex = 0;

    if ((this.actionState[0] >= 18) && (this.actionState[0] <= 24)) {
      frameIndex = this.actionCounter[0] % (this.frameCounts[0][this.actionState[0]] + this.frameLengths[0] - 2 + this.extraFrames);
    }
    else if ((this.actionState[0] >= 25) && (this.actionState[0] <= 26)) {
      frameIndex = this.actionCounter[0] % (this.frameCounts[0][this.actionState[0]] + this.actionWindow[0]);
    }
    else if ((this.actionState[0] >= 14) && (this.actionState[0] <= 15)) {
      frameIndex = this.actionCounter[0] % (this.frameCounts[0][this.actionState[0]] + 2 * this.fieldColors[this.currentPlayer]);
    }
    else if (this.actionState[0] == 5) {
      frameIndex = this.actionCounter[0] / 2 % this.frameCounts[0][this.actionState[0]];
    } else {
      frameIndex = this.actionCounter[0] % this.frameCounts[0][this.actionState[0]];
    }

    int poseIndex = 0;
    int extra = 0;

    switch (this.actionState[0]) {
    case 2:
      poseIndex = 3;
      frameIndex = this.frameSequences[0][1][frameIndex];
      break;
    case 0:
      poseIndex = 1;
      break;
    case 1:
      poseIndex = 2;
      break;
    case 3:
      poseIndex = 0;
      frameIndex = 0;
      int sequenceRow = 0;
      break;
    case 6:
      poseIndex = 5;
      break;
    case 7:
      poseIndex = 6;
      break;
    case 8:
      poseIndex = 10;
      break;
    case 9:
      poseIndex = 9;
      break;
    case 10:
      poseIndex = 7;
      frameIndex += 2;
      break;
    case 11:
      poseIndex = 8;
      frameIndex += 2;
      break;
    case 4:
      if (frameIndex >= this.frameCounts[0][this.actionState[0]] - 3) {
        poseIndex = 4;
      } else {
        poseIndex = 0;
      }
      frameIndex = this.frameSequences[0][2][frameIndex];
      break;
    case 5:
      poseIndex = 4;
      frameIndex = this.frameSequences[0][0][frameIndex];
      break;
    case 14:
      // Only the last frame of the lengthened loop (count + 2 * colour - 1) switches to pose 4.
      if (frameIndex == this.frameCounts[0][this.actionState[0]] + 2 * this.fieldColors[this.currentPlayer] - 1) {
        poseIndex = 4;
      } else {
        poseIndex = 7;
      }
      frameIndex = this.frameSequences[0][(15 + this.fieldColors[this.currentPlayer])][frameIndex];
      break;
    case 15:
      if (frameIndex == this.frameCounts[0][this.actionState[0]] + 2 * this.fieldColors[this.currentPlayer] - 1) {
        poseIndex = 4;
      } else {
        poseIndex = 8;
      }
      frameIndex = this.frameSequences[0][(15 + this.fieldColors[this.currentPlayer])][frameIndex];
      break;
    case 18:
      if (frameIndex >= this.frameCounts[0][this.actionState[0]] + this.frameLengths[0] - 2) {
        poseIndex = 4;
      } else {
        poseIndex = 11;
      }
      // Picks the sequence row from the stroke length: frameLengths 1 gives row 3, 2 gives row 4.
      // States 22 and 23 start from row 7, state 24 from row 11.
      sequenceRow = 3 + this.frameLengths[0] - 1;
      frameIndex = this.frameSequences[0][sequenceRow][frameIndex];
      break;
    case 19:
      if (frameIndex >= this.frameCounts[0][this.actionState[0]] + this.frameLengths[0] - 2) {
        poseIndex = 4;
      } else {
        poseIndex = 12;
      }
      sequenceRow = 3 + this.frameLengths[0] - 1;
      frameIndex = this.frameSequences[0][sequenceRow][frameIndex];
      break;
    case 20:
      if (frameIndex >= this.frameCounts[0][this.actionState[0]] + this.frameLengths[0] - 2) {
        poseIndex = 4;
      } else {
        poseIndex = 11;
      }
      sequenceRow = 3 + this.frameLengths[0] - 1;
      frameIndex = this.frameSequences[0][sequenceRow][frameIndex];
      break;
    case 21:
      if (frameIndex >= this.frameCounts[0][this.actionState[0]] + this.frameLengths[0] - 2) {
        poseIndex = 4;
      } else {
        poseIndex = 12;
      }
      sequenceRow = 3 + this.frameLengths[0] - 1;
      frameIndex = this.frameSequences[0][sequenceRow][frameIndex];
      break;
    case 22:
      if (frameIndex >= this.frameCounts[0][this.actionState[0]] + this.frameLengths[0] - 2) {
        poseIndex = 4;
      } else {
        poseIndex = 13;
      }
      sequenceRow = 7 + this.frameLengths[0] - 1;
      frameIndex = this.frameSequences[0][sequenceRow][frameIndex];
      break;
    case 23:
      if (frameIndex >= this.frameCounts[0][this.actionState[0]] + this.frameLengths[0] - 2) {
        poseIndex = 4;
      } else {
        poseIndex = 14;
      }
      sequenceRow = 7 + this.frameLengths[0] - 1;
      frameIndex = this.frameSequences[0][sequenceRow][frameIndex];
      break;
    case 24:
      if (frameIndex >= this.frameCounts[0][this.actionState[0]] + this.frameLengths[0] - 4 + this.extraFrames) {
        poseIndex = 4;
      } else {
        poseIndex = 0;
      }
      sequenceRow = 11 + this.frameLengths[0] - 1;
      frameIndex = this.frameSequences[0][sequenceRow][frameIndex];
      break;
    case 25:
      // Until arrived is set the player shows the moving pose on sequence row 18. After that, row
      // 17 is used, ending in pose 4.
      if (this.arrived[0]) {
        if (frameIndex >= this.frameCounts[0][this.actionState[0]]) {
          poseIndex = 4;
        } else {
          poseIndex = 15;
        }
        frameIndex = this.frameSequences[0][17][frameIndex];
      }
      else {
        poseIndex = 17;
        frameIndex = this.frameSequences[0][18][frameIndex];
      }
      break;
    case 26:
      if (this.arrived[0]) {
        if (frameIndex >= this.frameCounts[0][this.actionState[0]]) {
          poseIndex = 4;
        } else {
          poseIndex = 16;
        }
        frameIndex = this.frameSequences[0][17][frameIndex];
      }
      else {
        poseIndex = 18;
        frameIndex = this.frameSequences[0][18][frameIndex];
      }
      break;
    }

    // Sprite strip: row 1 holds the frame height, rows 2.. the frame widths.
    int frameHeight = this.animationKeys[poseIndex][1];
    int frameWidth = this.animationKeys[poseIndex][(2 + frameIndex)];
    int frameOffset = 0;
    // The source x is the sum of the widths of the earlier frames: widths 10, 12, 9 with
    // frameIndex 2 give offset 22 and width 9.
    for (int i = 0; i < frameIndex; i++) {
      frameOffset += this.animationKeys[poseIndex][(2 + i)];
    }

    // The shot offset is applied only when the frame changes, so a frame held for several ticks
    // moves the player once. The factor 100 converts to hundredths of a pixel.
    if (this.lastFrameIndex[0] != frameIndex) {
      this.ballPosX[0] += this.shotOffsets[poseIndex][frameIndex] * 100;
    }

    // Track the two preceding frames as well.
    if (this.inCapture) {
      // The previous frame and the one before it are clamped at 0, so frame 0 repeats itself.
      this.pendingA = (frameIndex > 0 ? frameIndex - 1 : frameIndex);

      this.currentFrameY = this.animationKeys[poseIndex][1];
      this.bonusA = this.animationKeys[poseIndex][(2 + this.pendingA)];

      this.pendingB = (this.pendingA > 0 ? this.pendingA - 1 : this.pendingA);

      this.lastFrameY = this.animationKeys[poseIndex][1];
      this.bonusB = this.animationKeys[poseIndex][(2 + this.pendingB)];

      this.flagA = 0;
      for (int i = 0; i < this.pendingA; i++) {
        this.flagA += this.animationKeys[poseIndex][(2 + i)];
      }
      // cardRanks and cardSuits start at -1, so the first comparison always differs.
      if (this.cardRanks[0] != this.pendingA) {
        this.playerPosX[0] += this.shotOffsets[poseIndex][this.pendingA] * 100;
      }

      this.flagB = 0;
      for (int i = 0; i < this.pendingB; i++) {
        this.flagB += this.animationKeys[poseIndex][(2 + i)];
      }
      if (this.cardSuits[0] != this.pendingB) {
        this.playerPosY[0] += this.shotOffsets[poseIndex][this.pendingB] * 100;
      }
    }

    // Centred horizontally on the position, rounding half-widths up (width 15 shifts left by 8),
    // with the feet at ballPosY.
    drawClippedImage(g, bigSprites[poseIndex], 0 + this.ballPosX[0] / 100 - (frameWidth + 1) / 2, 0 + this.ballPosY[0] / 100 - frameHeight, frameWidth, frameHeight, frameOffset, 0);

    // Must come after the shift check above, or every frame change would be missed.
    this.lastFrameIndex[0] = frameIndex;
  }
}
