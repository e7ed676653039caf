import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

public class TennisCanvas extends FullCanvas implements Runnable {
   private int state;
   private int prevState;
   int cursor;
   int choice2;
   private int cursorY;
   int firstSlot;
   int rightAvatarIndex;

   int countA,countB;
   private int counterA;
   boolean animating;
   boolean finished2;
   int scoreTotal;
   int hitCount;
   int missCount;
   int comboCount;
   int bestCombo;
   int leftPadY;
   int bonusPoints;
   int firstSlotWidth;
   int pauseTimer;
   int firstSlotHeight;
   int levelIndex;
   int leftOffsetY;
   int hitStreak;
   int firstSlotX,firstSlotY;
   int rightX,rightY;
   int charIndex;
   int gameMode;
   private int counter;
   private int idleCount;
   private int currentSide;
   private int focusIndex;
   private int doubleCount;
   private int bestRecord;
   private int dealerFlag;
   private int aiTargetX;

   private int dir;
   private int kind;
   private int column;
   private int ballVisible;
   private int mode;

   int[] courtLeft = {0, 9};
   int[] courtRight = {9, 14};
   int[] ballStartPos = {23, 18};
   int[] ballEndPos = {41, 18};
   int ballSpeed;
   int helpMode;

   int menuFrame;
   int menuTextY;
   private int difficulty2;

   private int[] ballPosX;
   private int[] ballPosY;

   private Random random;

   String menuText;
   String helpText2;
   String loseText;
   String lostSoundPath;
   String endText;
   String ballSoundPath;
   private static final int CHANNEL_COUNT=2;
   private boolean leftHeld=false, fireHeld=false, upHeld=false,
         brakeHeld=false, fireHeld2=false, boostHeld=false;
   private static Image backgroundImage;

   private static Image cachedImageB;
   Image cardImage;
   private static Image[] images = new Image[imageNames.length];
   private static final int NO_SHOT = 0;

   private static final int MAX_GAMES = 10;
   private int barWidth;

   private static final int FRAME_COUNT2 = 36;
   private static Image[] bigSprites = new Image[p1ImageNames.length];
   private static Image[] frameImages = new Image[p2ImageNames.length];

   protected long lastTick;

   private static final int COLOR_PANEL = 0x34223E;

   private boolean done;
   private boolean aimed;
   private boolean ended;
   private int angleIndex;
   private int[] active;

   private int aiTargetY;
   private int endX,endY;

   private int[] choices;

   private int[] aimOffset;

   private static final int INIT = 0;

   private static final int[][] LAYOUT = {
     {-3, 147, 18, -20},
     {17, 92, 14, 12},
   };
   private static final int[][] LIMITS = {{1, 8}, {0, 9}};

   private int[][] aiCurves;

   private static final int[]  RESETS = {8,  7,  7,  7, 7, 7, 6, 6, 6, 6, 6,    5, 5, 5, 5, 5, 5};

   private static final int[][] TABLE = {
     {60, 25}, {59, 24}, {58, 24}, {57, 23},
     {56, 23}, {55, 22}, {55, 22}, {54, 22},
     {54, 21}, {53, 21}, {53, 21}, {52, 20},
     {52, 20}, {51, 20}, {51, 19}, {50, 19},
     {50, 19},
   };

   private static final int LIMIT = 5;

   /** Maps bestRecord to a tier index (0 = highest record). */
   private void updateTier() {
      // Tiers run from 0 (best) to 16 and index RESETS and TABLE, which both have 17 rows. A
      // negative bestRecord leaves choices[0] unchanged.
      if(bestRecord >= 2600){choices[0]=0;}
      else if(bestRecord >= 2440){choices[0]=1;}
      else if(bestRecord >= 2280){choices[0]=2;}
      else if(bestRecord >= 2120){choices[0]=3;}
      else if(bestRecord >= 1960){choices[0]=4;}
      else if(bestRecord >= 1800){choices[0]=5;}
      else if(bestRecord >= 1640){choices[0]=6;}
      else if(bestRecord >= 1480){choices[0]=7;}
      else if(bestRecord >= 1320){choices[0]=8;}
      else if(bestRecord >= 1160){choices[0]=9;}
      else if(bestRecord >= 900){choices[0]=10;}
      else if(bestRecord >= 740){choices[0]=11;}
      else if(bestRecord >= 480){choices[0]=12;}
      else if(bestRecord >= 320){choices[0]=13;}
      else if(bestRecord >= 260){choices[0]=14;}
      else if(bestRecord >= 100){choices[0]=15;}
      else if(bestRecord >= 0){choices[0]=16;}
   }

   private boolean inRange(int side, int x, int y) {
      if(side==0)
      {
         // Positions are in hundredths of a pixel. The target window is centred 700 below endY,
         // ±800 vertically and ±2000 horizontally for side 0, ±1000 for side 1.
         if(Math.abs(x-endX)<=2000 && Math.abs(y-endY-7*100)<=8*100)
            return true;
      }
      else
      {
         if(Math.abs(x-endX)<=10*100 && Math.abs(y-endY-7*100)<=8*100)
            return true;
      }
      return false;
   }

   private boolean inRangeWide(int side, int x, int y) {
      if(side==0)
      {
         if(Math.abs(x-endX)<=40*100 && Math.abs(endY+7*100-y)<=12*100)
            return true;
      }
      else
      {
         if(Math.abs(x-endX)<=30*100 && Math.abs(endY+7*100-y)<=12*100)
            return true;
      }
      return false;
   }

   private boolean inHeightBand(int side, int x, int y) {
      if(side==0)
      {
         // Besides the window, the speed computed from active[ballVisible]+2 must be within
         // 3000..6500 for side 0 and 2500..5000 for side 1.
         if(Math.abs(x-endX)<=20*100 && Math.abs(endY+7*100-y)<=12*100 && computeSpeed(active[ballVisible]+2)>=3000 && computeSpeed(active[ballVisible]+2)<=6500)
            return true;
      }
      else
      {
         if(Math.abs(x-endX)<=10*100 && Math.abs(endY+7*100-y)<=12*100 && computeSpeed(active[ballVisible]+2)>=2500 && computeSpeed(active[ballVisible]+2)<=5000)
            return true;
      }
      return false;
   }

   private boolean inTarget(int x, int y) {
      // The outer box uses tier 0 of TABLE, the widest one. Its vertical centre is endY + (7 -
      // h/3)*100, so with h = 25 the centre is endY - 100 and the half-height is 2500.
      if(Math.abs(x-endX)<=TABLE[0][0]*100 && Math.abs(endY+(7-TABLE[0][1]/3)*100-y)<=TABLE[0][1]*100)
      {
         // A hit inside the outer box but outside the box for tier choices[1] still counts. About
         // half the time (rand 0..100 <= 48 + choices[1]) it also sets idleCount to 100, which
         // gives a large error bonus in rollOutcome.
         if((Math.abs(x-endX)>TABLE[choices[1]][0]*100 || Math.abs(endY+(7-TABLE[choices[1]][1]/3)*100-y)>TABLE[choices[1]][1]*100)
               && Math.abs(random.nextInt())%101<=50+(choices[1]-2))
            idleCount = 100;
         return true;
      }
      return false;
   }

   private int zoneOf(int side) {
      if(side == 0)
      {
         // Boundary values and positions outside every band fall through to zone 2.
         if(ballPosY[side] > 12000 && ballPosY[side] < (LAYOUT[side][1])*100)
            return 0;
         else if(ballPosY[side] > (LAYOUT[side][1])*100 && ballPosY[side] < (LAYOUT[side][1]+LAYOUT[side][3])*100)
            return 1;
         else if(ballPosY[side] > (LAYOUT[side][1]+LAYOUT[side][3])*100 && ballPosY[side] < (LAYOUT[side][1]+LAYOUT[side][3]*2)*100)
            return 2;
      }
      else
      {
         if(ballPosY[side] < 12000 && ballPosY[side] > (LAYOUT[side][1])*100)
            return 0;
         else if(ballPosY[side] < (LAYOUT[side][1])*100 && ballPosY[side] > (LAYOUT[side][1]+LAYOUT[side][3])*100)
            return 1;
         else if(ballPosY[side] < (LAYOUT[side][1]+LAYOUT[side][3])*100 && ballPosY[side] > (LAYOUT[side][1]+LAYOUT[side][3]*2)*100)
            return 2;
      }
      return 2;
   }

   /** Switches to a new state; 16 returns to the previous one. */
   private void setState(int state) {
      // cursorY and prevState form a two-step history: 16 moves back one step and brings the older
      // entry forward, so two returns in a row both land on the state held in cursorY.
      if (state==16){
         this.state= prevState;
         prevState= cursorY;
      }else{
         // The order matters: the old prevState shifts into cursorY before prevState takes the
         // state being left.
         cursorY=prevState;
         prevState= this.state;
         this.state= state;
      }

      switch (this.state) {
         case -1:
            lastTick = System.currentTimeMillis();
            break;
         case 0:
            lastTick = System.currentTimeMillis();
            break;
         case 1:
            handleText(helpText2,1);
            break;
         case 3:
            handleText(menuText,1);
            animating=false;
            finished2=false;
            scoreTotal = 0;
            hitCount = 0;
            missCount = 0;
            comboCount = 0;
            bestCombo = 0;
            leftPadY = 0;
            bonusPoints = 0;
            firstSlotWidth = 0;
            pauseTimer = 0;
            firstSlotHeight = 0;
            levelIndex = 0;
            leftOffsetY = 0;
            hitStreak = 0;
            firstSlotX = 0;
            firstSlotY = 0;
            rightX = 0;
            rightY = 0;
            break;
         case 6:
            handleText(lostSoundPath,1);
            cursor=0;
            counter=0;
            break;
         case 9:
            handleText(endText,1);
            saveDefaults();
            break;
         case 10:
            helpMode=0;
            menuFrame=0;
            // menuTextY moves up one pixel for every 9 characters of titleText beyond 45, e.g. 54
            // characters gives 84 - (6 - 5) = 83.
            menuTextY = 84 - (titleText.length() / 9 - 5);
            break;
         case 13:
            menuFrame=0;
            menuTextY = 80;
            break;
         case 14:
            if(counterA==0){
               handleText(loseText, 1);
               cursor=0;choice2=0;
               // ended is true when countStateTwo() is outside 1..5.
               ended=((countStateTwo() < 1)||countStateTwo() > 5);
            }
            if(counterA==3)
            {
               countA=firstSlot=0;
               rightAvatarIndex=countB=0;
            }
            else if(counterA==1){
               if  (choice2==0)cursor=0;
               else if (choice2==1)cursor=1;
               barWidth=2;
            }
            else if(counterA==4)
            {
               cursor=0;
            }
            break;
         case 20:
            charIndex=0;
            counter=0;
            break;
         case 21:
            // tick() runs before gameMode is reset to 0.
            tick();
            gameMode=0;
            break;
         default:
            break;
      }
      repaint();
   }

   protected void loadTitleImage() {
      try { backgroundImage = Image.createImage("/image/monternet.png");
      }catch (Exception e){};
   }

   protected void loadSpriteImages() {
      try {
         cachedImageB=Image.createImage("/image/sp.png");
         cardImage = Image.createImage("/image/logo.png");
      } catch (Exception e){System.out.println(" out = sp");};
   }

   private void releaseImages() {
      // Frees the static slots so the images can be collected. The courtLeft group is left loaded.
      for (int i = courtRight[0]; i < courtRight[1]; i ++)
         images[i] = null;
      for (int i = ballStartPos[0]; i < ballStartPos[1]; i ++)
         images[i] = null;
      for (int i = ballEndPos[0]; i < ballEndPos[1]; i ++)
         images[i] = null;
      for (int i=0;i<p1ImageNames.length;i++)
         bigSprites[i]=null;
      for (int i=0;i<p2ImageNames.length;i++)
         frameImages[i]=null;
      System.gc();
      System.gc();
      System.gc();
   }

   private void loadImageGroup(int type) {
      if (type == 0) {
         for(int i = courtLeft[0]; i < courtLeft[0]+courtLeft[1]; i ++) {
            // Index 4 of the first group is never loaded here.
            if (i==4) continue;
            try {
               // A missing file leaves its slot null without any message.
               images[i] = Image.createImage("/image/" + imageNames[i] + ".png");
            } catch (IOException ex) {}
         }
      }
      else if (type == 1) {
         for(int i = courtRight[0]; i < courtRight[0]+courtRight[1]; i ++)
            try {
               images[i] = Image.createImage("/image/" + imageNames[i] + ".png");
            } catch (IOException ex) {}
      }
      else if (type == 2) {
         for(int i = ballStartPos[0]; i < ballStartPos[0]+ballStartPos[1]; i ++)
            try {
               images[i] = Image.createImage("/image/" + imageNames[i] + ".png");
            } catch (IOException ex) {}
      }
      else if (type == 3) {
         for(int i = ballEndPos[0]; i < ballEndPos[0]+ballEndPos[1]; i ++)
            try {
               images[i] = Image.createImage("/image/" + imageNames[i] + ".png");
            } catch (IOException ex) {}
      }
      else if (type==4){
         // only the two selected avatars
         for(int i = ballEndPos[0]; i < ballEndPos[0]+ballEndPos[1]; i ++)
            if (i==firstSlot||i==rightAvatarIndex)
               try {
                  images[i] = Image.createImage("/image/" + imageNames[i] + ".png");
               } catch (IOException ex) {}
      }
      else if (type==5)
         loadImageList(0);
   }

   private void loadImageList(int n){
      switch(n){
         case 0:
            for (int i=0;i<p1ImageNames.length;i++)
               try {
                  bigSprites[i] = Image.createImage("/image/" + p1ImageNames[i] + ".png");
               } catch (Exception e){System.out.println(" out = "+p1ImageNames[i]);}
            loadImageList(1);
            break;
         case 1:
            for (int i=0; i <p2ImageNames.length; i++)
               try {
                  frameImages[i] = Image.createImage("/image/" + p2ImageNames[i] + ".png");
               } catch (Exception e){System.out.println(" out = "+p2ImageNames[i]);}
            break;
         default:
            break;
      }
   }

   /** Reads up to len bytes of a resource; null on failure. */
   private byte[] readResource(String fileName, int len) {
      byte[] pict = new byte[len];
      try{
         InputStream j= this.getClass().getResourceAsStream(fileName);
         // A single read may fill fewer than len bytes, and the rest of the array stays zero. A
         // missing resource ends in the catch and yields null.
         j.read(pict);
         j.close();
         return pict;
      } catch (Exception e){return null;}
   }

   private void playTurn(int side, int type) {
      // Only the side whose turn it is may hit, and only while mode is 0 and the rally is not
      // done.
      if(side != currentSide || mode != 0 || done)
         return;
      handleText(ballSoundPath,1);

      // On the first return (idleCount 1) with ballVisible 0, mode becomes 4. rollOutcome may
      // still overwrite it with a fault mode.
      if(idleCount == 1 && ballVisible == 0)
         mode = 4;
      focusIndex = currentSide;
      // Hand the turn to the other side before the shot is planned.
      currentSide = (side==0?1:0);
      idleCount++;

      // The order is required: chooseTarget sets column, setKind sets kind from type, and
      // rollOutcome may then override kind, column and mode.
      chooseTarget(side, type);
      setKind(type);
      rollOutcome(side, type);
      planShot(side, type);

      // focusIndex 1 means the computer just hit. Its return point is x 8800 and y (92 ± 24)*100,
      // that is 11600 when aimed and 6800 otherwise.
      if(focusIndex == 1)
      {
         aiTargetX = 8800;
         if(aimed)
            aiTargetY = (LAYOUT[1][1] + LAYOUT[1][3] * 2) * 100;
         else
            aiTargetY = (LAYOUT[1][1] - LAYOUT[1][3] * 2) * 100;
      }
   }

   private int findSlot(int side){
      // Column i covers [LAYOUT[side][0] + i*w, LAYOUT[side][0] + (i+1)*w) * 100, with w =
      // LAYOUT[side][2]. For side 0, column 2 covers 3300..5099. Positions past either end clamp
      // to the first or last playable column.
      for(int i = LIMITS[difficulty2][0] + 1; i < LIMITS[difficulty2][1]; i ++)
         if((LAYOUT[side][0] + i * LAYOUT[side][2]) * 100 <= ballPosX[side] && (LAYOUT[side][0] + (i + 1) * LAYOUT[side][2]) * 100 > ballPosX[side])
         {
            return i;
         }
      if((LAYOUT[side][0] + (LIMITS[difficulty2][0] + 1) * LAYOUT[side][2]) * 100 > ballPosX[side])
      {
         return LIMITS[difficulty2][0]+1;
      }
      if((LAYOUT[side][0] + LIMITS[difficulty2][1] * LAYOUT[side][2]) * 100 <= ballPosX[side])
      {
         return LIMITS[difficulty2][1]-1;
      }
      return 0;
   }

   private void chooseTarget(int side, int type) {
      if(side == 0)
      {
         // dir is 0 when any of left, up or fireHeld2 is held, 2 when any of fire, brake or boost
         // is held, and 1 when no key is held. The first group wins.
         if( !leftHeld && !upHeld && !fireHeld2 ){
            if( !fireHeld && !brakeHeld && !boostHeld ){
               dir = 1;
            }else{
               dir = 2;
            }
         }else{
            dir = 0;
         }
         switch(type)
         {
            // Serves use columns 2..4, or 5..7 when dealerFlag is 0.
            case 4: column = dir + 2;if (dealerFlag==0)column = column + 3; break;
            default:
               // The player's aim shifts by (dir-1)*(angleIndex*2/3) columns, e.g. angleIndex 3
               // gives ±2, and is then clamped to the playable columns.
               column = findSlot(side) + (dir-1)*(angleIndex*2/3);
               if(column < LIMITS[difficulty2][0] + 1)
                  column = LIMITS[difficulty2][0] + 1;
               else if(column > LIMITS[difficulty2][1] - 1)
                  column = LIMITS[difficulty2][1] - 1;
               break;
         }
      }else
      {
         // rand is 0..100 and is compared against cumulative thresholds in the row for this side's
         // tier. If rand exceeds the last threshold, column keeps its previous value.
         int rand = Math.abs(random.nextInt()) % 101;
         int angle2=findSlot(1);
         int angle=findSlot(0);

         switch(type) {
            case 4:
               if(rand <= serveTable[choices[side]][0])
                  column = 2;
               else if(rand <= serveTable[choices[side]][1])
                  column = 3;
               else if(rand <= serveTable[choices[side]][2])
                  column = 4;
               if (dealerFlag==0) column = column + 3;
               break;

            case 18: case 19: case 20: case 21: case 25: case 26:
               if(rand <= levelTable[choices[side]][0])
               {
                  if (angle  <4)column = angle + aimOffset[side];
                  else if (angle >5) column =  angle - aimOffset[side];
                  else if (angle2  <5)column = angle2 - aimOffset[side];
                  else column = angle2 + aimOffset[side];
               }
               else if(rand <= levelTable[choices[side]][1])
                  column = angle;
               else if(rand <= levelTable[choices[side]][2])
                  column = 2 + Math.abs(random.nextInt())%2;
               else if(rand <= levelTable[choices[side]][3])
                  column = 4 + Math.abs(random.nextInt())%2;
               else if(rand <= levelTable[choices[side]][4])
                  column = 6 + Math.abs(random.nextInt())%2;
               break;

            case 22: case 23:
               if(rand <= difficultyTable[choices[side]][0])
               {
                  if (angle  <4)column = angle + aimOffset[side];
                  else if (angle >5) column =  angle - aimOffset[side];
                  else if (angle2  <5)column = angle2 - aimOffset[side];
                  else column = angle2 + aimOffset[side];
               }
               else if(rand <= difficultyTable[choices[side]][1])
                  column = angle;
               else if(rand <= difficultyTable[choices[side]][2])
                  column = 2 + Math.abs(random.nextInt())%2;
               else if(rand <= difficultyTable[choices[side]][3])
                  column = 4 + Math.abs(random.nextInt())%2;
               else if(rand <= difficultyTable[choices[side]][4])
                  column = 6 + Math.abs(random.nextInt())%2;
               break;

            case 24:
               if(rand <= shotTable[choices[side]][0])
               {
                  if (angle  <4)column = angle + aimOffset[side];
                  else if (angle >5) column =  angle - aimOffset[side];
                  else if (angle2  <5)column = angle2 - aimOffset[side];
                  else column = angle2 + aimOffset[side];
               }
               else if(rand <= shotTable[choices[side]][1])
                  column = angle;
               else if(rand <= shotTable[choices[side]][2])
                  column = 2 + Math.abs(random.nextInt())%2;
               else if(rand <= shotTable[choices[side]][3])
                  column = 4 + Math.abs(random.nextInt())%2;
               else if(rand <= shotTable[choices[side]][4])
                  column = 6 + Math.abs(random.nextInt())%2;
               break;

            default:
               break;
         }
         // The computer's column is always clamped to LIMITS[difficulty2][0]+1 ..
         // LIMITS[difficulty2][1]-1, whichever branch chose it.
         if(column < LIMITS[difficulty2][0] + 1)
            column = LIMITS[difficulty2][0] + 1;
         else if(column > LIMITS[difficulty2][1] - 1)
            column = LIMITS[difficulty2][1] - 1;
      }
   }

   private void setKind(int type)
   {
      switch(type)
      {
         case 4: case 20: case 21:
            kind = 0;
            break;
         case 18: case 19: case 25: case 26:
            kind = 1;
            break;
         case 22: case 23: case 24:
            kind = 2;
            break;
         default:
            break;
      }
   }

   private void rollOutcome(int side, int type) {
      // rand is 0..1000, so table thresholds here are per mille.
      int rand = Math.abs(random.nextInt())%1001;
      int bon = 0;

      // long rallies raise the computer's error chance
      if(idleCount >= RESETS[choices[side]])
      {
         // Once a rally reaches RESETS[tier] shots, each further shot adds 10 per mille to the
         // error bands, e.g. tier 0 with idleCount 12 gives bon 40. The first band then gets +20
         // and the second +40. The player's side gets no bonus.
         bon = (idleCount-RESETS[choices[side]])*10;
         if(side==0) bon=0;
      }

      switch(type)
      {
         // Two serve faults are possible, and both increment doubleCount: kind -1 with mode 3, or
         // kind 2 with mode 3.
         case 4:
            if(rand <= serveTable[choices[side]][3])
            {
               System.out.println("1111111111111111");
               kind = -1;
               mode = 3;
               doubleCount++;
            }
            else if(rand <= serveTable[choices[side]][4])
            {
               System.out.println("222222222222222222");
               kind = 2;
               mode = 3;
               doubleCount++;
            }
            break;
         case 18: case 19: case 20: case 21: case 25: case 26:
            if(rand <= levelTable[choices[side]][5]+bon/2)
            {
               kind = -1;
               mode = 1;
            }
            else if(rand <= levelTable[choices[side]][6] + bon)
            {
               // An out on an edge column moves the ball one column outside the playable range.
               // Elsewhere it sets kind 3 instead.
               if(column == LIMITS[difficulty2][0] + 1)
                  column = LIMITS[difficulty2][0];
               else if(column == LIMITS[difficulty2][1] - 1)
                  column = LIMITS[difficulty2][1];
               else kind = 3;
               mode = 2;
            }
            break;

         case 22: case 23:
            if(rand <= difficultyTable[choices[side]][5] + bon/2)
            {
               // For types 22 and 23 the first band only changes kind to 1 and leaves mode
               // unchanged.
               kind = 1;
            }
            else if(rand <= difficultyTable[choices[side]][6] + bon)
            {
               if(column == LIMITS[difficulty2][0] + 1)
                  column = LIMITS[difficulty2][0];
               else if(column == LIMITS[difficulty2][1] - 1)
                  column = LIMITS[difficulty2][1];
               else kind = 3;
               mode = 2;
            }
            break;
         case 24:
            if(rand <= shotTable[choices[side]][5] + bon/2)
            {
               kind = -1;
               mode = 1;
            }
            else if(rand <= shotTable[choices[side]][6] + bon)
            {
               if(column == LIMITS[difficulty2][0] + 1)
                  column = LIMITS[difficulty2][0];
               else if(column == LIMITS[difficulty2][1] - 1)
                  column = LIMITS[difficulty2][1];
               else kind = 3;
               mode = 2;
            }
            break;
         default:
            break;
      }
   }
}
