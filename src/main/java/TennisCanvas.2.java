import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class TennisCanvas extends FullCanvas implements Runnable {
    int cursor, transitionOffset, nextScreen;
    int subState;
    private boolean autoPlay, done, flagJ, aimed, ended, flagEd, blockedLane;
    private boolean actionPending = true, faulted, flagAi, finished;
    private int ballSpeed = 80, focusIndex = 0, ballRadius = 1, currentSide = 0;
    String startSoundPath = "/sound/start.mid";
    private static final int CHANNEL_COUNT = 2;
    String titleSoundPath = "/sound/title.mid";
    String winSoundPath = "/sound/win.mid";
    String selectSoundPath = "/sound/select.mid";
    String okSoundPath = "/sound/ok.mid";
    String lostSoundPath = "/sound/lost.mid";
    String gameWinSoundPath = "/sound/gamewin.mid";
    String gameOverSoundPath = "/sound/gameover.mid";
    String ballSoundPath = "/sound/ball.mid";
    String overSideSoundPath = "/sound/overside.mid";
    String moveSoundPath = "/sound/move.mid";

    Image pressImage, cardImage;
    private static Image backgroundImage;
    private static Image cachedImageB;
    Midlet midlet;

    private static final int MAX_GAMES = 10;
    private static final int MAX_SETS = 11;
    private static final int FRAME_COUNT2 = 36;

    private int state;
    /**
     * The screen size is fixed at 176×208 rather than read from the canvas.
     */
    protected final int screenWidth = 176; 
    protected final int screenHeight = 208;
    private final int canvasWidth = 176; // Canvas width
    private final int canvasHeight = 208; // Canvas height
    private final int offsetX = 0; // Offset X
    private final int offsetY = 0; // Offset Y
    /**
     * MIDP constants: face 0 is system, style 0 is plain, size 8 is small.
     */
    protected final Font font = Font.getFont(0, 0, 8);
    /**
     * Graphics anchor bits: 20 = TOP|LEFT, 17 = TOP|HCENTER, 3 = HCENTER|VCENTER.
     */
    protected int imageAnchor = 20, textAnchor = 17, anchorCenter = 3; // Text anchor constants
    int keyAction, creditScroll;
    private static final int RECORD_MAGIC = 5061198;
    private int loadedCount = 0;
    /**
     * Each line takes the font height plus 1 pixel, and one line is reserved from the 185 pixels.
     * For a 13-pixel font: (185 - 13 - 1) / 14 = 12 lines.
     */
    protected final int visibleLines = (185 -font.getHeight()-1) / (font.getHeight()+1);
    private int  helpRow;
    private boolean flagL;
    private int currentRound = 1;
    private Random random;
    private int doubleCount = 1, levelValue, bestRecord, barWidth = 20, barWidth2 = 6, lives = 2, difficulty = 1;
    private int targetMode;
    private int[] fieldColors = new int[] { 1,0,0,0,0,1 }; // Court colors
    private int[] gameScores = new int[2];
    private int[] handScores = new int[2];
    private int[] ballStates = new int[6];
    private int[] arcTable = new int[] { 38, 38, 34, 34, 30, 27, 25, 21, 17, 15, 12, 10, 5, 0, 5, 10, 12, 15, 17, 21, 25, 27,30, 34, 34, 38, 38 };
    private int[][] courtPoints = new int[][] { { 44, 8 }, { 63, 24 }, { 32, 18 }, { 25, 22 }, { 34, 19 }, { 31, 23 }, { 24, 15 }, { 28, 27 }, { 28, 24 }, { 27, 24 }, { 18, 17 }, { 17, 22 }, { 14, 10 }, { 10, 20 }, { 8, 17 }, { 5, 9 }, { 6, 17 } };
    private int[][] paletteTable = new int[][] { { 2, 4, 5, 6, 7, 8, 9,45 }, { 2, 4, 5, 6, 7, 8, 9,45 }, { 4, 6, 7, 8, 9, 10, 11,55 }, { 3, 5,6, 7, 8, 9, 10,50 }, { 3, 5, 6, 7, 8, 9, 10,50 },  { 3, 5,6, 7, 8, 9, 10,50 } };
    private int difficulty2 = 0;
    private boolean bouncing, ballStopped;
    /**
     * -10000 puts these far outside the 176×208 canvas.
     */
    private int startX = -10000, ballTargetY = -10000, ballX = -10000, ballY = -10000;
    private int[] pointX = new int[5];
    private int[] pointY = new int[5];
    private int[] deltaX = new int[5];
    private int[] deltaY = new int[5];
    private int[] angles = new int[5];
    private int[] stepY = new int[5];
    private int[] heights = new int[5];
    private int[] decay = new int[5];
    private int[] counters = new int[5];
    private int[] active = new int[5];
    private int[] offsets = new int[5];
    private int[] pathX = new int[100];
    private int[] pathY = new int[100];
    private int[][] shotTimings = new int[][] { { 7, 14, 18, 19, 20, 20, 21, 21 }, { 10, 17, 21, 23, 23, 24, 24 } };
    private int[] pointValues = new int[] { 14, 10, 2, 0, 6, 8, 7, 3, 0, 3, 4, 2, 0, 2, 2, 1, 0, 0, 0, 0 };
    private int extraFrames = 2;
    private boolean[] arrived = new boolean[2];
    private boolean[] flipped = new boolean[2];
    private int[] choices = new int[] { 16, 16 };
    private int[] actionState = new int[2];
    private int[] ballPosX = new int[2];
    private int[] ballPosY = new int[2];
    private int[] actionCounter = new int[2];
    private int[] frameLengths = new int[] { 1, 1 };
    private int[] baseX = new int[2];
    private int[] baseY = new int[2];
    private int[] plannedRound = new int[2];
    private int[] pendingAction = new int[] { -1, -1 };
    private int[] actionWindow = new int[2];
    private int[] lastFrameIndex = new int[] { -1, -1 };
    /**
     * In each row the first entry equals the number of entries after the second, e.g. {4, 38, 19,
     * 18, 19, 17} has four. Keep that true when editing a row.
     */
    private int[][] animationKeys = new int[][] { { 11, 65, 17, 20, 25, 17, 20, 17, 15, 15, 18, 20, 24 }, { 4, 38, 19, 18, 19, 17 }, { 3, 38, 21, 18, 19 }, { 5, 39, 17, 18, 17, 19, 19 }, { 3, 33, 17, 17, 17 }, { 4, 33, 31, 30, 29, 26 }, { 4, 33, 26, 32, 27, 28 }, { 4, 31, 25, 29, 26, 30 }, { 4, 31, 25, 28, 31, 34 }, { 4, 31, 24, 24, 19, 21 }, { 4, 34, 16, 16, 16, 16 }, { 4, 42, 19, 26, 26, 17 }, { 4, 44, 21, 19, 22, 18 }, { 5, 34, 20, 28, 31, 27, 22 }, { 5, 33, 20, 24, 24, 19, 18 }, { 3, 42, 21, 40, 17 }, { 3, 38, 18, 37, 20 }, { 5, 33, 29, 41, 31, 18, 19 }, { 5, 40, 27, 37, 24, 20, 19 } };
    /**
     * Same rule as animationKeys: the first entry counts the entries after the second.
     */
    private int[][] animationTable = new int[][] { { 11, 53, 15, 14, 15, 16, 19, 18, 15, 14, 13, 14, 16 }, { 4, 33, 18, 14, 15, 15 }, { 4, 31, 14, 15, 14, 18 }, { 3, 27, 15, 15, 15 }, { 4, 27, 22, 27, 24, 24 }, { 4, 27, 26, 25, 26, 20 }, { 4, 27, 20, 21, 25, 21 }, { 4, 27, 20, 21, 23, 27 }, { 4, 29, 16, 15, 17, 17 }, { 4, 30, 23, 23, 23, 17 }, { 4, 35, 14, 22, 21, 14 }, { 4, 39, 15, 14, 21, 16 }, { 5, 29, 14, 25, 25, 26, 19 }, { 5, 28, 15, 18, 20, 16, 14 }, { 3, 26, 22, 34, 16 }, { 3, 33, 14, 31, 16 }, { 5, 27, 30, 35, 27, 16, 14 }, { 5, 36, 21, 28, 19, 16, 14 } };
    private int[][] shotOffsets = new int[][] { { 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 2, -1, 0 }, { 0, 0, -1, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, -1, 0, 1 }, { 0, 0, 0, 0 }, { 0, -6, 0, 0, 1 }, { 0, 0, 2, -1, 0 }, { 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0 }, { 0, -12, 0, -7, 0, 0 }, { 0, 15, 0, 6, 0, 0 } };
    private int[][] aiCurves = new int[][] { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, -1, 0, 0 }, { 0, 0, 0, 0 }, { 0, -1, 1, 1 }, { 0, 0, 0, -2 }, { 0, 0, 0, 0 }, { 0, 0, 0, 1 }, { 0, -1, 0, 1 }, { 0, 0, 0, 0 }, { 0, -4, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0 }, { 0, -7, -1, -2, 0, 0 }, { 0, 5, 0, 2, 0, 0 } };
    private int[][] frameCounts = new int[][] { { 4, 3, 14, 27, 16, 4, 4, 4, 4, 4, 2, 2, 2, 2, 5, 5, 2, 2, 5, 5, 5, 5, 6, 6, 5, 5, 5 }, { 4, 4, 12, 27, 13, 4, 4, 4, 4, 4, 2, 2, 1, 1, 5, 5, 1, 1, 5, 5, 5, 5, 6, 6, 5, 5, 5 } };
    private int[][][] frameSequences = new int[][][] { { { 0, 1, 2, 1 }, { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 0, 0, 0, 0 }, { 0, 1, 2, 3, 3, 3, 4, 5, 6, 7, 8, 9, 10, 0, 1, 2 }, { 1, 2, 3, 3, 0, 0 }, { 0, 1, 2, 3, 3, 0, 0 }, { 0, 1, 1, 2, 3, 3, 0, 0 }, { 0, 0, 1, 1, 2, 3, 3, 0, 0 }, { 1, 2, 3, 4, 4, 0, 0 }, { 0, 1, 2, 3, 4, 4, 0, 0 }, { 0, 1, 1, 2, 3, 4, 4, 0, 0 }, { 0, 0, 1, 1, 2, 3, 4, 4, 0, 0 }, { 7, 8, 9, 10, 0, 0 }, { 6, 7, 8, 9, 10, 0, 0 }, { 6, 7, 7, 8, 9, 10, 0, 0 }, { 6, 6, 7, 7, 8, 9, 10, 0, 0 }, { 0, 1, 0, 0, 0 }, { 0, 1, 1, 1, 0, 0, 0 }, { 0, 1, 2, 2, 2, 0, 0, 0 }, { 0, 1, 2, 3, 3, 4, 4, 4, 4, 4 } }, { { 0, 1, 2, 1 }, { 0, 0, 1, 1, 2, 2, 3, 3, 0, 0, 0, 0 }, { 0, 1, 2, 3, 4, 5, 6, 6, 6, 7, 8, 9, 10 }, { 1, 2, 3, 3, 0, 0 }, { 0, 1, 2, 3, 3, 0, 0 }, { 0, 1, 1, 2, 3, 3, 0, 0 }, { 0, 0, 1, 1, 2, 3, 3, 0, 0 }, { 1, 2, 3, 4, 4, 0, 0 }, { 0, 1, 2, 3, 4, 4, 0, 0 }, { 0, 1, 1, 2, 3, 4, 4, 0, 0 }, { 0, 0, 1, 1, 2, 3, 4, 4, 0, 0 }, { 7, 8, 9, 10, 0, 0 }, { 6, 7, 8, 9, 10, 0, 0 }, { 6, 7, 7, 8, 9, 10, 0, 0 }, { 6, 6, 7, 7, 8, 9, 10, 0, 0 }, { 0, 1, 0, 0, 0 }, { 0, 1, 1, 1, 0, 0, 0 }, { 0, 1, 2, 2, 2, 0, 0, 0 }, { 0, 1, 2, 3, 3, 4, 4, 4, 4, 4 } } };
    private int[][] physicsTable = new int[][] { { -13, 6, -14, 7, 0, -18, 13 }, { -9, 6, -11, 5, -4, -16, 9 } };
    private int[][] angleTable = new int[][] { { 15, 13, 10, 9, 7 }, { 16, 14, 12, 10, 8 }, { 13, 9, 5, 1, 0 }, { 14, 10, 6, 2, 0 }, { 15, 11, 7, 3, 0 }, { 16, 12, 8, 4, 0 } };
    private boolean flagAg = false, flagA6 = false;
    private boolean flagCh = false, flagCl = false, flagC = false, downHeld = false, flagEc = false;

    /**
     * In every row the first five columns never decrease and the fifth is 100. The same holds for
     * difficultyTable and serveTable.
     */
    private static final int[][] levelTable = new int[][]{
            {50, 57, 60, 87, 100, 1, 2},
            {40, 54, 66, 88, 100, 2, 3},
            {33, 48, 61, 87, 100, 2, 3},
            {26, 42, 56, 86, 100, 2, 4},
            {19, 36, 51, 85, 100, 2, 4},
            {16, 34, 48, 84, 100, 3, 5},
            {13, 32, 47, 87, 100, 3, 5},
            {10, 30, 44, 86, 100, 3, 6},
            {9, 30, 43, 87, 100, 3, 6},
            {2, 72, 77, 95, 100, 4, 7},
            {2, 92, 94, 98, 100, 4, 7},
            {0, 90, 92, 98, 100, 4, 8},
            {0, 95, 96, 99, 100, 4, 8},
            {0, 95, 96, 99, 100, 5, 9},
            {0, 100, 100, 100, 100, 5, 9},
            {0, 100, 100, 100, 100, 5, 10},
            {0, 100, 100, 100, 100, 5, 10}
    };
    private static final int COL_FIRST = 0;
    private static final int COL_SECOND = 1;
    private static final int COL_THIRD = 2;
    private static final int COL_FOURTH = 3;
    private static final int COL_FIFTH = 4;
    private static final int LIMIT = 5;
    private static final int COL_SEVENTH = 6;

    private static final int[][] difficultyTable = {
            {29, 30, 53, 77, 100, 2, 2},   // i=0
            {16, 30, 50, 80, 100, 5, 6},   // i=1
            {15, 30, 49, 81, 100, 10, 11}, // i=2
            {14, 30, 48, 82, 100, 15, 16}, // i=3
            {13, 30, 47, 83, 100, 20, 21}, // i=4
            {12, 30, 46, 84, 100, 25, 27}, // i=5
            {11, 30, 46, 84, 100, 30, 32}, // i=6
            {10, 30, 44, 86, 100, 35, 37}, // i=7
            {9,  30, 43, 87, 100, 40, 42}, // i=8
            {8,  30, 42, 88, 100, 45, 48}, // i=9
            {7,  30, 41, 89, 100, 50, 53}, // i=10
            {6,  30, 40, 90, 100, 55, 58}, // i=11
            {5,  30, 39, 91, 100, 60, 63}, // i=12
            {4,  30, 38, 92, 100, 65, 68}, // i=13
            {3,  30, 37, 93, 100, 70, 73}, // i=14
            {2,  30, 36, 94, 100, 75, 79}, // i=15
            {1,  30, 35, 95, 100, 80, 84}  // i=16
    };
    private static final int SLOT_0 = 0;
    private static final int SLOT_1 = 1;
    private static final int SLOT_2 = 2;
    private static final int SLOT_3 = 3;
    private static final int SLOT_4 = 4;
    private static final int SLOT_5 = 5;
    private static final int SLOT_6 = 6;

    private static final int[][] serveTable = {
            {59, 60, 73, 87, 100, 1, 2},  // row 0
            {40, 54, 66, 88, 100, 2, 3},  // row 1
            {33, 48, 61, 87, 100, 2, 3},  // row 2
            {26, 42, 56, 86, 100, 2, 4},  // row 3
            {19, 36, 51, 85, 100, 2, 4},  // row 4
            {16, 34, 48, 84, 100, 3, 5},  // row 5
            {13, 32, 47, 87, 100, 3, 5},  // row 6
            {10, 30, 44, 86, 100, 3, 6},  // row 7
            {9,  30, 43, 87, 100, 3, 6},  // row 8
            {8,  30, 42, 88, 100, 4, 7},  // row 9
            {7,  30, 41, 89, 100, 4, 7},  // row 10
            {6,  30, 40, 90, 100, 4, 8},  // row 11
            {5,  30, 39, 91, 100, 4, 8},  // row 12
            {4,  30, 38, 92, 100, 5, 9},  // row 13
            {3,  30, 37, 93, 100, 5, 9},  // row 14
            {2,  30, 36, 94, 100, 5, 10}, // row 15
            {1,  30, 35, 95, 100, 5, 10}  // row 16
    };

    protected RecordStore recordStore;
    private static final int MODE_SINGLE = 0;
    private static final int MODE_DOUBLE = 1;
    private static final int STEP_IDLE = 0;
    private static final int STEP_SERVE = 1;
    private static final int STEP_RALLY = 2;
    private static final int STEP_BOUNCE = 3;
    private static final int STEP_HIT = 4;
    private static final int STEP_MISS = 5;
    private static final int STEP_SCORE = 6;
    private static final int STEP_PAUSE = 7;
    private static final int STEP_OVER = 8;
    private static final int STEP_RESET = 9;
    private static final int STATE_MENU = 10;
    private static final int STATE_PLAY = 11;
    private static final int STATE_OPTIONS = 12;
    private static final int STATE_SCORE = 13;
    private static final int STATE_HELP = 14;
    private static final int STATE_WIN = 15;
    private static final int STATE_LEVEL = 16;
    private static final int STATE_WIN2 = 17;
    private static final int STATE_LOSE = 18;
    private static final int STATE_PAUSE = 19;
    private static final int STATE_INTRO = 20;
    private static final int STATE_CREDITS = 21;
    private static final int STATE_SETUP = 22;
    private static final int STATE_EXIT = 23;
    private static final int ROW_HEIGHT = 24;
    private static final int STATE_SAVE = 25;
    private static final int STATE_END = 26;
    private static final int SIDE_LEFT = 0;
    private static final int SIDE_RIGHT = 1;
    private static final int SIDE_TOP = 2;
    private static final int SIDE_BOTTOM = 3;
    private static final int SHOT_SERVE = 4;
    private static final int SHOT_FOREHAND = 5;
    private static final int SHOT_BACKHAND = 6;
    private static final int SHOT_VOLLEY = 7;
    private static final int SHOT_LOB = 8;
    private static final int SHOT_SMASH = 9;
    private static final int SHOT_DROP = 10;
    private static final int SHOT_SLICE = 11;
    private static final int SHOT_TOPSPIN = 12;
    private static final int SHOT_CHIP = 13;
    private static final int SHOT_STOP = 14;
    private static final int SHOT_FAKE = 15;
    private static final int SHOT_RETURN = 16;
    private final String[] caseLabels = new String[]{"美国", "西班牙", "澳大利亚", "阿根廷", "德国", "法国", "荷兰", "意大利", "葡萄牙", "瑞士", "比利时", "中国", "罗马尼亚", "瑞典", "秘鲁", "捷克", "巴西", "英格兰"};

    public TennisCanvas(Midlet dest) {
        loadTitleImage();
        loadSpriteImages();
        midlet = dest;
        random = new Random();
        loadRecords();
        // Images and records are loaded before the thread starts, so run() never sees them unset.
        // The thread is started last, after setState(-1).
        setState(-1);
        new Thread(this).start(); 
       
    }

    /*****************************
      退出游戏
     *****************************/
    private void releaseResources() {
        // Saved before destroyApp and notifyDestroyed, so progress is written while the MIDlet is
        // still running.
        saveRecords();
        midlet.destroyApp(false);
        midlet.notifyDestroyed();
    }
    protected void showNotify() {
        flagAg = false;
    }
    protected void hideNotify() {
        pause();
    }
    /**
     * Also called from hideNotify. Clears the held-key flags so no key counts as held when the
     * canvas comes back. flagAg stays true until showNotify clears it.
     */
    protected void pause() {
        tick();
        flagC = false;
        downHeld = false;
        flagEc = false;
        flagA6 = false;
        flagAg = true;
        // Only states 3 to 5 move to state 15; every other state is kept.
        if (state >= 3 && state <= 5) {
            setState(15);
        }
    }

    protected void loadRecords() {
        try {
            recordStore = RecordStore.openRecordStore("tennis", true);
            byte[] bytes = new byte[4];
            // Records are numbered from 1 in the order they are added, so these adds must keep
            // this order: helpRow becomes record 1, levelValue record 2 and ballStates[0..5]
            // records 3 to 8. saveRecords and the else branch rely on these fixed ids. A store
            // holding 2 to 7 records takes the else branch, and reading a missing id throws
            // InvalidRecordIDException, a RecordStoreException, so the catch below restores the
            // defaults.
            if (recordStore.getNumRecords() < 2) {
                this.helpRow = 1;
                writeInt(bytes, this.helpRow);
                recordStore.addRecord(bytes, 0, bytes.length);
                this.levelValue = 0;
                writeInt(bytes, this.levelValue);
                recordStore.addRecord(bytes, 0, bytes.length);
                
                for (int i = 0; i < 2; ++i) {
                    this.ballStates[i] = 1;
                    writeInt(bytes, this.ballStates[i]);
                    recordStore.addRecord(bytes, 0, bytes.length);
                }
                for (int i = 2; i < 6; ++i) {
                    this.ballStates[i] = 0;
                    writeInt(bytes, this.ballStates[i]);
                    recordStore.addRecord(bytes, 0, bytes.length);
                }
            } else {
                this.helpRow = readInt(recordStore.getRecord(1));
                this.levelValue = readInt(recordStore.getRecord(2));
                // bestRecord is only set here, from a stored value; on a fresh store or after an
                // exception it keeps its field default.
                this.bestRecord = this.levelValue;
                updateTier();
                for (int i = 0; i < 6; ++i) {
                    this.ballStates[i] = readInt(recordStore.getRecord(3 + i));
                }
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            // Also reached when a read fails partway, so helpRow and levelValue read above are
            // overwritten with the same defaults a fresh store gets. Nothing is written to the
            // store here.
            this.helpRow = 1;
            this.levelValue = 0;
            for (int i = 0; i < 2; ++i) {
                this.ballStates[i] = 1;
            }
            for (int i = 2; i < 6; ++i) {
                this.ballStates[i] = 0;
            }
        }
    }

    /**
     * Writes over records 1 to 8 by id and never adds any, so it depends on loadRecords having
     * created them. If a write throws, the remaining writes are skipped and the exception is
     * dropped.
     */
    protected void saveRecords() {
        try {
            recordStore = RecordStore.openRecordStore("tennis", true);
            // One buffer serves every record, since each setRecord takes its bytes before the
            // buffer is refilled for the next one.
            byte[] bytes = new byte[4];
            
            writeInt(bytes, this.helpRow);
            recordStore.setRecord(1, bytes, 0, bytes.length);
            writeInt(bytes, this.levelValue);
            recordStore.setRecord(2, bytes, 0, bytes.length);
            for (int i = 0; i < 6; ++i) {
                writeInt(bytes, this.ballStates[i]);
                recordStore.setRecord(3 + i, bytes, 0, bytes.length);
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Big-endian: byte 0 is the most significant. The & 0xFF stops sign extension, e.g. {0, 0, 1,
     * 0xC8} gives 256 + 200 = 456; unmasked, 0xC8 would widen to -56 and turn the result negative.
     * The array must hold at least four bytes.
     */
    private int readInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) 
             | ((bytes[1] & 0xFF) << 16) 
             | ((bytes[2] & 0xFF) << 8) 
             | ((bytes[3] & 0xFF));
    }

    /**
     * Inverse of readInt: 456 becomes {0, 0, 1, 0xC8}. Negative values keep their two's-complement
     * bytes, so they read back unchanged.
     */
    private void writeInt(byte[] bytes, int value) {
        bytes[0] = (byte) ((value >> 24) & 0xFF);
        bytes[1] = (byte) ((value >> 16) & 0xFF);
        bytes[2] = (byte) ((value >> 8) & 0xFF);
        bytes[3] = (byte) ((value >> 0) & 0xFF);
    }

    /*****************************
    更新场景过渡效果
    *****************************/
    public void updateTransition() {
        // Images are swapped only on the call where the offset is exactly 24, so the starting
        // offset must land on 24 in steps of 12 (for example 0, 12, 24). Any other start skips the
        // loading entirely.
        if (transitionOffset == 24) {
            // nextScreen 0, 3, 4 and 5 share the else branch; 1 and 2 each load their own groups;
            // any other value loads nothing.
            if(nextScreen != 0 && nextScreen != 3 && nextScreen != 4 && nextScreen != 5){
                if(nextScreen == 1){
                    releaseImages();
                    loadImageGroup(2);
                    loadImageGroup(5);
                }else if(nextScreen == 2){
                    // Cleared before the new groups are loaded, so the old and new images are not
                    // referenced at the same time.
                    backgroundImage = null;
                    cachedImageB = null;
                    cardImage = null;
                    try
                    {
                        pressImage = Image.createImage("/image/press.png");  //按钮 
                    }catch(IOException ie){}
                    loadImageGroup(0);
                    loadImageGroup(1);
                    loadImageGroup(3);
                }
            }else{
                releaseImages();
                loadImageGroup(3);
                loadImageGroup(1);                
            }
        }
        // The offset climbs by 12 per call and clamps at 158. From 0 it goes 12, 24 … 156, then
        // 168 is cut to 158 on the 14th call, and only that call changes state. Once at 158 the
        // method does nothing until the offset is reset.
        if (transitionOffset < 158) {
            transitionOffset += 12;
            if (transitionOffset >= 158) {
                transitionOffset = 158;
                // Mapping: 0 goes to state 2, 1 to 3, 2 to 1. Values 3, 4 and 5 all go to state 14
                // and differ only in targetMode (2, 3, 1). Any other value leaves the state
                // unchanged.
                if (nextScreen == 0) {
                    setState(2);
                } else if (nextScreen == 1) {
                    setState(3);
                } else if (nextScreen == 2) {
                    setState(1);
                } else if(nextScreen == 3) {
                    targetMode = 2;
                    setState(14);
                } else if(nextScreen == 4) {
                    targetMode = 3;
                    setState(14);
                } else if(nextScreen == 5) {
                    targetMode = 1;
                    setState(14);
                }
                
            }
        }
        
    }
}
