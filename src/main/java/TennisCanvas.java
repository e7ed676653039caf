import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

// Main game canvas: game state, images, sounds, colours, screen geometry and lookup tables.
public class TennisCanvas extends FullCanvas implements Runnable {

	int cursor;
	int choice2;
	private static final int MAX_TURNS = 18;
	int firstSlot;
	int rightAvatarIndex;
	int countA;
	int arrowOffset;
	int countB;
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
	int firstSlotX;
	int firstSlotY;
	int rightX;
	int rightY;
	/**
	 * The 36 values read as 18 pairs. The first value of every pair is 0, and only the second
	 * varies, between 10 and 20.
	 */
	private static final int OFFSET_PAIRS[] = { 0, 14, 0, 14, 0, 11, 0, 14, 0, 15, 0, 15, 0, 14, 0, 13, 0, 15, 0, 13, 0, 13, 0, 20, 0, 14, 0, 17, 0,
			16, 0, 10, 0, 17, 0, 11 };
	int charIndex;
	boolean inCapture;
	int animTimer;
	int pendingA;
	int pendingB;
	int bonusA;
	int bonusB;
	int lastY;
	int lastFrameY;
	int flagA;
	int flagB;
	/**
	 * Both entries start at -1, which is not a valid array index, so no entry can be used as an
	 * index until a real value is stored in it.
	 */
	int cardRanks[] = { -1, -1 };
	int cardSuits[] = { -1, -1 };
	int roundBonus;
	int roundCount;
	int playerPosX[] = new int[2];
	int playerPosY[] = new int[2];
	int gameMode;
	int nextScreen;
	int courtLeft[] = { 0, 9 };
	int courtRight[] = { 9, 14 };
	int ballStartPos[] = { 23, 18 };
	int ballEndPos[] = { 41, 18 };
	int ballSpeed;
	int helpMode;
	int menuFrame;
	int menuTextY;
	String introText = "《网坛豪杰》是一款模拟真实网球运动的体育游戏。你在游戏中会扮演一名种子球手，设法把他培养成世界网球锦标赛的冠军，就是你的首要任务。你要参加世界级六个权威的网球公开比赛，最终挑战世界冠军的宝席。"
			+ "「练习模式」:玩家可以任意选择操作的种子选手和对战的种子选手，迅速开战。" + "「比赛模式」：玩家扮演众多选手中的一名参加职业联赛。"
			+ "在初期游戏，玩家只能够参与中国网球公开赛和里昂国际网球赛，只有在这两个联赛中获得冠军，才能获得参加国际级比赛的资格，晋升温布尔登网球锦标赛、美国网球公开赛、澳大利亚网球公开赛、法国网球公开赛。"
			+ "最终挑战世界冠军的宝席。          ";
	String helpText = "数字键2/导航键上：操作角色向上移动。 数字键8/导航键下：操作角色向下移动。 数字键4/导航键左：操作角色向左移动。 数字键6/导航键右：操作角色向右移动。"
			+ " 数字键1：     击触地球（左）   数字键5/导航键中：击触地球（中）   数字键3：     击触地球（右）  "
			+ " 数字键7：     高球（左）     数字键9：     高球（右）     键*：斜角球（左）"
			+ " 键0：斜角球（中）" + " 键#：斜角球（右）        ";
	String menuText;
	String helpText2;
	String winSoundPath;
	String loseText;
	String okLabel;
	String lostSoundPath;
	String endText;
	String gameOverSoundPath;
	String ballSoundPath;
	String overSideSoundPath;
	String cancelLabel;
	/**
	 * Holds the empty string.
	 */
	String emptyText = new String();
	private static final int TYPE_0 = 0;
	private static final int TYPE_1 = 1;
	private static final int CHANNEL_COUNT = 2;
	private static final int TYPE_3 = 3;
	private static final int TYPE_4 = 4;
	private static final int TYPE_5 = 5;
	Image ballImage;
	Midlet midlet;
	/**
	 * FullCanvas reports the two soft keys with these negative codes, so they cannot collide with
	 * the positive codes of the digit keys.
	 */
	private static final int KEY_SOFTKEY1 = -6;
	private static final int KEY_SOFTKEY2 = -7;
	private boolean leftHeld = false;
	private boolean keyOk = false;
	private boolean fireHeld = false;
	private boolean upHeld = false;
	private boolean downHeld2 = false;
	private boolean brakeHeld = false;
	private boolean fireHeld2 = false;
	private boolean boostHeld = false;
	/**
	 * These are static, so the images are shared by every instance and stay loaded as long as the
	 * class does.
	 */
	private static Image backgroundImage;
	private static Image cachedImageB;
	Image cardImage;
	/**
	 * Each name's position is its index in images, and the IMG_ constants below equal those
	 * positions. Inserting or removing a name shifts every later index. "ball" appears at 23, 36
	 * and 38, so three slots share one name.
	 */
	private static String[] imageNames = { "bar3", "bar2", "text2", "text4", "title", "number1", "menu", "text1", "background", "back", "bar5",
			"bar4", "text3", "text5", "text6", "text8", "text10", "number3", "arrow1", "arrow2", "parameter", "unknown", "arrow3", "ball",
			"ballshadow", "point", "boundball", "gauge1", "net", "game_score", "text7", "text9", "text11", "text12", "text13", "text14", "ball",
			"number2", "ball", "gauge", "umpire", "tier1", "tier2", "tier3", "tier4", "tier5", "tier6", "tier7", "tier8", "tier9", "tier10",
			"tier11", "tier12", "tier13", "tier14", "tier15", "tier16", "tier17", "tier18" };
	/**
	 * Sized from the name list, so both always have the same length.
	 */
	private static Image[] images = new Image[imageNames.length];
	private static final int NO_SHOT = 0;
	private static final int STATE_START = 1;
	private static final int IMG_2 = 2;
	private static final int IMG_3 = 3;
	private static final int IMG_4 = 4;
	private static final int IMG_5 = 5;
	private static final int IMG_6 = 6;
	private static final int IMG_7 = 7;
	private static final int IMG_8 = 8;
	private static final int IMG_9 = 9;
	private static final int MAX_GAMES = 10;
	private static final int MAX_SETS = 11;
	private static final int IMG_12 = 12;
	private static final int IMG_13 = 13;
	private static final int IMG_14 = 14;
	private static final int IMG_15 = 15;
	private static final int IMG_16 = 16;
	private static final int IMG_17 = 17;
	private static final int IMG_18 = 18;
	private static final int IMG_19 = 19;
	private static final int IMG_20 = 20;
	private static final int IMG_21 = 21;
	private static final int IMG_22 = 22;
	private static final int IMG_23 = 23;
	private static final int IMG_24 = 24;
	private static final int IMG_25 = 25;
	private static final int IMG_26 = 26;
	private static final int IMG_27 = 27;
	private static final int IMG_28 = 28;
	private static final int IMG_29 = 29;
	private static final int IMG_30 = 30;
	private static final int IMG_31 = 31;
	private static final int IMG_32 = 32;
	private static final int IMG_33 = 33;
	private static final int IMG_34 = 34;
	private static final int IMG_35 = 35;
	private static final int FRAME_COUNT2 = 36;
	private static final int IMG_37 = 37;
	private static final int IMG_38 = 38;
	private static final int IMG_39 = 39;
	private static final int IMG_40 = 40;
	private static final int IMG_41 = 41;
	private static final int IMG_42 = 42;
	private static final int IMG_43 = 43;
	private static final int IMG_44 = 44;
	private static final int IMG_45 = 45;
	private static final int IMG_46 = 46;
	private static final int IMG_47 = 47;
	private static final int IMG_48 = 48;
	private static final int IMG_49 = 49;
	private static final int IMG_50 = 50;
	private static final int IMG_51 = 51;
	private static final int IMG_52 = 52;
	private static final int IMG_53 = 53;
	private static final int IMG_54 = 54;
	private static final int IMG_55 = 55;
	private static final int IMG_56 = 56;
	private static final int IMG_57 = 57;
	private static final int IMG_58 = 58;
	/**
	 * Nineteen names, one more than p2ImageNames. Only p1 has "p1_serve_right", at index 2, so
	 * every later pose sits one index higher here than in the p2 list. For example, stand is 4
	 * here and 3 there, so the same index cannot be used for both players.
	 */
	private static String[] p1ImageNames = { "p1_serve", "p1_serve_left", "p1_serve_right", "p1_serve_ready", "p1_stand", "p1_run_left",
			"p1_run_right", "p1_run_left_to_right", "p1_run_right_to_left", "p1_run_down", "p1_run_up", "p1_stroke_left", "p1_stroke_right",
			"p1_lob_left", "p1_lob_right", "p1_jump1_left", "p1_jump1_right", "p1_jump2_left", "p1_jump2_right" };
	/**
	 * Same length as p1ImageNames. The P1_IMG_ constants index it, and FRAME_COUNT, 18, covers the
	 * last slot.
	 */
	private static Image[] bigSprites = new Image[p1ImageNames.length];
	private static final int P1_IMG_0 = 0;
	private static final int P1_IMG_1 = 1;
	private static final int P1_IMG_2 = 2;
	private static final int P1_IMG_3 = 3;
	private static final int P1_IMG_4 = 4;
	private static final int P1_IMG_5 = 5;
	private static final int P1_IMG_6 = 6;
	private static final int P1_IMG_7 = 7;
	private static final int P1_IMG_8 = 8;
	private static final int P1_IMG_9 = 9;
	private static final int P1_IMG_10 = 10;
	private static final int P1_IMG_11 = 11;
	private static final int P1_IMG_12 = 12;
	private static final int P1_IMG_13 = 13;
	private static final int P1_IMG_14 = 14;
	private static final int P1_IMG_15 = 15;
	private static final int P1_IMG_16 = 16;
	private static final int P1_IMG_17 = 17;
	private static final int FRAME_COUNT = 18;
	private static String[] p2ImageNames = { "p2_serve", "p2_serve_left", "p2_serve_ready", "p2_stand", "p2_run_left", "p2_run_right",
			"p2_run_left_to_right", "p2_run_right_to_left", "p2_run_down", "p2_run_up", "p2_stroke_left", "p2_stroke_right", "p2_lob_left",
			"p2_lob_right", "p2_jump1_left", "p2_jump1_right", "p2_jump2_left", "p2_jump2_right" };
	/**
	 * Same length as p2ImageNames: 18 slots, indexed 0 to 17.
	 */
	private static Image[] frameImages = new Image[p2ImageNames.length];
	private static final int P2_IMG_0 = 0;
	private static final int P2_IMG_1 = 1;
	private static final int P2_IMG_2 = 2;
	private static final int P2_IMG_3 = 3;
	private static final int P2_IMG_4 = 4;
	private static final int P2_IMG_5 = 5;
	private static final int P2_IMG_6 = 6;
	private static final int ANIM_STEPS = 7;
	private static final int P2_IMG_8 = 8;
	private static final int P2_IMG_9 = 9;
	private static final int P2_IMG_10 = 10;
	private static final int P2_IMG_11 = 11;
	private static final int P2_IMG_12 = 12;
	private static final int STATE_RESULT = 13;
	private static final int P2_IMG_14 = 14;
	private static final int P2_IMG_15 = 15;
	private static final int P2_IMG_16 = 16;
	private static final int P2_IMG_17 = 17;
	/**
	 * -1 matches no position in soundNames.
	 */
	private int currentSound = -1;
	/**
	 * soundNames and soundIds are parallel: entry i of one belongs with entry i of the other. Both
	 * hold ten entries and must change together.
	 */
	private static String[] soundNames = { "beep", "choice", "lose", "menu", "victory", "win", "ball", "start", "mypoint", "yourpoint" };
	private static int[] soundIds = { 17, 24, 49, 21, 123, 51, 19, 27, 30, 26 };
	private static final int MENU_ITEM_0 = 0;
	private static final int MENU_ITEM_1 = 1;
	private static final int MENU_ITEM_2 = 2;
	private static final int MENU_ITEM_3 = 3;
	private static final int MENU_ITEM_4 = 4;
	private static final int MENU_ITEM_5 = 5;
	private static final int MENU_ITEM_6 = 6;
	private static final int MENU_ITEM_7 = 7;
	private static final int MENU_ITEM_8 = 8;
	private static final int MENU_ITEM_9 = 9;
	/**
	 * Four offsets that rise from 0 to 40 in steps of 15, 15 and 10.
	 */
	private static int[] levelOffsets = { 0, 15, 30, 40 };
	/**
	 * Six entries, so a cursor over them runs from 0 to 5.
	 */
	private static String[] menuItems = { "开始", "说明", "纪录", "选项", "关于", "退出" };
	private int state;
	private int prevState;
	private int cursorY;
	private static final int STATE_NONE = -1;
	private static final int STATE_0 = 0;
	private static final int STATE_1 = 1;
	private static final int STATE_2 = 2;
	private static final int STATE_3 = 3;
	private static final int STATE_4 = 4;
	private static final int STATE_5 = 5;
	private static final int STATE_6 = 6;
	private static final int STATE_7 = 7;
	private static final int STATE_8 = 8;
	private static final int STATE_9 = 9;
	private static final int STATE_10 = 10;
	private static final int STATE_11 = 11;
	private static final int STATE_12 = 12;
	private static final int STATE_13 = 13;
	private static final int STATE_14 = 14;
	private static final int STATE_15 = 15;
	private static final int STATE_16 = 16;
	private static final int STATE_17 = 17;
	private static final int STATE_18 = 18;
	private static final int STATE_19 = 19;
	private static final int STATE_20 = 20;
	private static final int STATE_21 = 21;
	protected long lastTick;
	/**
	 * These final fields have no initialiser, so every constructor must assign each of them
	 * exactly once.
	 */
	protected final int screenWidth;
	protected final int screenHeight;
	private final int canvasWidth;
	private final int canvasHeight;
	private final int offsetX;
	private final int offsetY;
	protected final Font font;
	protected int imageAnchor;
	protected int textAnchor;
	protected int anchorCenter;
	/**
	 * COLOR_WHITE_2 holds the same value, but the two constants are independent; changing one
	 * leaves the other unchanged.
	 */
	private static final int COLOR_WHITE = 0xffffff;
	private static final int COLOR_BLACK = 0;
	private static final int COLOR_SHADE_1 = 0x43304e;
	private static final int BACKGROUND_COLOR = 0xc0c0c0;
	private static final int COLOR_PANEL = 0x34223e;
	private static final int RECORD_MAGIC = 0x4d3a4e;
	private static final int COLOR_SHADE_3 = 0xaf9bbb;
	private static final int COLOR_SHADE_4 = 0x4e8080;
	private static final int COLOR_SHADE_5 = 0xf7ef0a;
	private static final int COLOR_WHITE_2 = 0xffffff;
	private static final int COLOR_SHADE_6 = 0x0e3ec2;
	private static final int COLOR_SHADE_7 = 0x0033cc;
	private static final int COLOR_SHADE_8 = 0xd4c4e4;
	private static final int COLOR_RED = 0xff0000;
	private static final int COLOR_ORANGE = 0xff9900;
	private int scoreBase;
	private int firstVisibleLine;
	protected final int visibleLines;
	private int textOffset;
	private int sideIndex;
	private int currentRound;
	private static final int MAX_TRIES = 6;
	private static final int ROUND_LIMIT = 13;
	private Random random;
	private boolean paused;
	private boolean done;
	private boolean halted;
	private boolean aimed;
	private boolean swingLocked;
	private boolean serveLocked;
	private boolean faulted;
	private boolean ended;
	private boolean actionPending;
	private boolean aiTurn;
	private boolean blockedLane;
	private int frameDelay;
	private int counter;
	private int lastKey;
	private int idleCount;
	private int currentSide;
	private int angleIndex;
	private int doubleCount;
	private int levelValue;
	private int bestRecord;
	private int targetLimit;
	private int ballRadius;
	private int angleIndex2;
	private int horizTimer;
	private int speed;
	private int boostTimer;
	private int currentPlayer;
	private int choice;
	private int barWidth;
	private int level;
	private int lives;
	private int difficulty;
	private int counterA;
	private int tempCounter;
	private int extraY;
	private int aimX;
	private int aimY;
	private int ballBounceOffset;
	private int ballFrame;
	private int ballHitTimer;
	private int comboTimer;
	private int comboDigit;
	private int dealerSeat;
	private int pendingDelay;
	private static final int MAX_POWER = 100;
	private static final int SENTINEL = -10000;
	private static final int INIT = 0;
	private static final int RUNNING = 1;
	private static final int ACTION_NONE = 0;
	private static final int ACTION_1 = 1;
	private static final int ACTION_2 = 2;
	private static final int ACTION_6 = 6;
	private static final int LIMIT_2 = 2;
	private int[] fieldColors;
	private int[] gameScores;
	private int[] handScores;
	private int[] ballStates;
	private int[] arcTable;
	private int[][] courtPoints;
	private int[][] paletteTable;
	private static final int ZONE_0 = 0;
	private static final int ZONE_1 = 1;
	private static final int ZONE_2 = 2;
	private static final int ZONE_3 = 3;
	/**
	 * Two rows of four values each.
	 */
	private static final int LAYOUT[][] = { { -3, 147, 18, -20 }, { 17, 92, 14, 12 } };
	private static final int ROW_FIRST = 0;
	private static final int COL_FIRST = 0;
	private static final int COL_SECOND = 1;
	private static final int SLOT_TABLE[][] = { { 1, 8 }, { 0, 9 } };
	private static final int TIMEOUT = 120;
	private int serveDelay;
	private static final int CURVE_0 = 0;
	private static final int CURVE_1 = 1;
	private static final int CURVE_2 = 2;
	private static final int CURVE_3 = 3;
	private static final int PHASE_0 = 0;
	private static final int PHASE_1 = 1;
	private static final int PHASE_2 = 2;
	private boolean finished;
	private boolean bouncing;
	private int startX;
	private int ballTargetY;
	private int ballX;
	private int ballY;
	private int dir;
	private int kind;
	private int column;
	private int drag;
	private int pointIndex;
	private int ballVisible;
	private int mode;
	private int stepCounter;
	private static final int CODE_0 = 0;
	private static final int CODE_1 = 1;
	private static final int CODE_2 = 2;
	private static final int CODE_3 = 3;
	private static final int CODE_4 = 4;
	private int[] hitX;
	private int[] hitY;
	private int[] deltaX;
	private int[] deltaY;
	private int[] angles;
	private int[] stepY;
	private int[] heights;
	private int[] decay;
	private int[] counters;
	private int[] active;
	private int[] offsets;
	private int[] pathX;
	private int[] pathY;
	private int[][] shotTimings;
	private int[] tierIndex;
	private int dealerFlag;
	private int aiTargetX;
	private int aiTargetY;
	private int endX;
	private int endY;
	private int endSteps;
	private int extraFrames;
	private boolean[] arrived;
	private boolean[] flipped;
	private int[] choices;
	private int[] ballTimes;
	private int[] ballPosX;
	private int[] ballPosY;
	private int[] actionCounter;
	private int[] aimOffsets;
	private int[] baseX;
	private int[] baseY;
	private int[] plannedRound;
	private int[] pendingAction;
	private int[] actionWindow;
	private int[] lastFrameIndex;
	private int animationKeys[][];
	private int animationTable[][];
	private int shotOffsets[][];
	private int aiCurves[][];
	private int frameCounts[][];
	private static final int ANIM_0 = 0;
	private static final int ANIM_1 = 1;
	private static final int ANIM_2 = 2;
	private static final int ANIM_3 = 3;
	private static final int ANIM_4 = 4;
	private static final int ANIM_5 = 5;
	private static final int ANIM_6 = 6;
	private static final int ANIM_7 = 7;
	private static final int ANIM_8 = 8;
	private static final int ANIM_9 = 9;
	private static final int ANIM_10 = 10;
	private static final int ANIM_11 = 11;
	private static final int ANIM_12 = 12;
	private static final int ANIM_13 = 13;
	private static final int ANIM_14 = 14;
	private static final int ANIM_15 = 15;
	private static final int ANIM_16 = 16;
	private static final int ANIM_17 = 17;
	private static final int ANIM_18 = 18;
	private int frameSequences[][][];
	private static final int SEQ_0 = 0;
	private static final int SEQ_1 = 1;
	private static final int SEQ_2 = 2;
	private static final int SEQ_3 = 3;
	private static final int SEQ_4 = 4;
	private static final int SEQ_5 = 5;
	private static final int SEQ_6 = 6;
	private int physicsTable[][];
	private int angleTable[][];
	/**
	 * This table and the ones below it (TIER_TABLE, RESETS, speedTable, MARGINS, TABLE, CHANCE,
	 * OUTCOME_TABLE, aggressionTable) all have 17 rows, so an index shared among them must stay in
	 * 0..16. A row index that is valid for one table is valid for all only while their lengths
	 * agree. The first six entries here are 4 and the remaining eleven are 3.
	 */
	private static final int TIER_SIZES[] = { 4, 4, 4, 4, 4, 4, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 };
	private static final int CELL_0 = 0;
	private static final int CELL_1 = 1;
	private static final int CELL_2 = 2;
	private static final int CELL_3 = 3;
	private static final int CELL_4 = 4;
	/**
	 * Every row has five columns, and the fourth column is always 5.
	 */
	private static final int TIER_TABLE[][] = { { 13, 8, 7, 5, 16 }, { 12, 8, 7, 5, 15 }, { 12, 8, 7, 5, 15 }, { 12, 8, 7, 5, 15 },
			{ 12, 8, 7, 5, 15 }, { 12, 7, 7, 5, 15 }, { 12, 7, 7, 5, 15 }, { 12, 7, 7, 5, 15 }, { 13, 7, 7, 5, 15 }, { 11, 7, 7, 5, 14 },
			{ 11, 7, 6, 5, 14 }, { 11, 7, 6, 5, 14 }, { 11, 7, 6, 5, 14 }, { 11, 7, 6, 5, 14 }, { 11, 7, 6, 5, 14 }, { 11, 7, 6, 5, 14 },
			{ 11, 7, 6, 5, 14 } };
	/**
	 * Never increases down the rows: 8 at row 0, down to 5 from row 11 on.
	 */
	private static final int RESETS[] = { 8, 7, 7, 7, 7, 7, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5 };
	/**
	 * Never increases down the rows: 13 at row 0, down to 8 at row 16.
	 */
	private static final int speedTable[] = { 13, 13, 12, 12, 12, 11, 11, 11, 10, 10, 10, 10, 10, 9, 9, 8, 8 };
	/**
	 * Falls in steps of 2, usually every three rows, from 15 down to 5.
	 */
	private static final int MARGINS[] = { 15, 15, 13, 13, 13, 11, 11, 11, 9, 9, 9, 7, 7, 7, 5, 5, 5 };
	/**
	 * Both columns never increase down the rows, going from 60 and 25 at row 0 to 50 and 19 at row
	 * 16.
	 */
	private static final int TABLE[][] = { { 60, 25 }, { 59, 24 }, { 58, 24 }, { 57, 23 }, { 56, 23 }, { 55, 22 }, { 55, 22 }, { 54, 22 },
			{ 54, 21 }, { 53, 21 }, { 53, 21 }, { 52, 20 }, { 52, 20 }, { 51, 20 }, { 51, 19 }, { 50, 19 }, { 50, 19 } };
	/**
	 * Row 0 holds 10. After that the values fall from 25 to 10 in steps of 5.
	 */
	private static final int CHANCE[] = { 10, 25, 25, 25, 25, 20, 20, 20, 20, 15, 15, 15, 15, 10, 10, 10, 10 };
	private static final int OUTCOME_0 = 0;
	private static final int OUTCOME_1 = 1;
	private static final int OUTCOME_2 = 2;
	private static final int OUTCOME_3 = 3;
	private static final int OUTCOME_4 = 4;
	/**
	 * In every row the first two columns add up to 100 and the third column is 100. For example,
	 * row 0 is 33, 67, 100, which leaves bands of 33, 34 and 33 below 100. The last two columns
	 * never decrease, rising from 1 and 2 up to 6 and 11.
	 */
	private static final int OUTCOME_TABLE[][] = { { 33, 67, 100, 1, 2 }, { 30, 70, 100, 2, 4 }, { 29, 71, 100, 2, 4 }, { 28, 72, 100, 3, 5 },
			{ 27, 73, 100, 3, 5 }, { 26, 74, 100, 3, 6 }, { 25, 75, 100, 3, 6 }, { 24, 76, 100, 4, 7 }, { 23, 77, 100, 4, 7 },
			{ 22, 78, 100, 4, 8 }, { 21, 79, 100, 4, 8 }, { 20, 80, 100, 5, 9 }, { 19, 81, 100, 5, 9 }, { 18, 82, 100, 5, 10 },
			{ 17, 83, 100, 5, 10 }, { 16, 84, 100, 6, 11 }, { 15, 85, 100, 6, 11 } };
	private static final int KIND_0 = 0;
	private static final int KIND_1 = 1;
	/**
	 * The second column rises by one per row, from 4 to 20. The first column falls from 86 to 78
	 * over rows 0 to 8, then runs from 93 to 100 over rows 9 to 16.
	 */
	private static final int aggressionTable[][] = { { 86, 4 }, { 85, 5 }, { 84, 6 }, { 83, 7 }, { 82, 8 }, { 81, 9 }, { 80, 10 }, { 79, 11 },
			{ 78, 12 }, { 93, 13 }, { 94, 14 }, { 95, 15 }, { 96, 16 }, { 97, 17 }, { 98, 18 }, { 99, 19 }, { 100, 20 } };
	private static final int STEP_0 = 0;
	private static final int STEP_1 = 1;
	private static final int STEP_2 = 2;
	private static final int STEP_3 = 3;
	private static final int STEP_4 = 4;
	private static final int STEP_5 = 5;
	private static final int STEP_6 = 6;
}
