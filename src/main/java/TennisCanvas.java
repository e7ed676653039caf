/*
 * Runs a whole tennis game on one full-screen canvas. A thread started by the constructor sleeps
 * frameDelay ms per tick, advances whatever the int state selects in run, and repaints; paint
 * draws the same state, and keyPressed and keyReleased turn key codes into actions. setState is
 * the only place state changes, and it also does each state's entry work. In a match, hitBall
 * picks a target and an outcome, planShot turns them into bounce segments that advanceBall walks
 * each tick, and the swing planners time each side's next hit against interceptStep. Progress is
 * kept in the record store "tennis" as eight 4-byte records.
 */
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import java.io.IOException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import java.io.InputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Main game canvas: game state, images, sounds, colours, screen geometry and lookup tables.
public class TennisCanvas extends FullCanvas implements Runnable {

	/**
	 * Highlighted row on the screen being shown. It runs 0..1 on the mode, career and retry
	 * screens and 0..2 on the mode 0 match options page, where it picks which value LEFT and RIGHT
	 * change.
	 */
	int cursor;
	/**
	 * 0 or 1, copied from cursor on setup page 0. Mode 0 walks tournament rounds with opponents
	 * from opponentTable, and mode 1 lets both avatars be picked on setup page 3 first.
	 */
	int playMode;
	private static final int MAX_TURNS = 18;
	/**
	 * Avatar indices 0..17, added to 41 to reach the avatar images. In mode 0, startMatch forces
	 * the left one to 17 and sets the right one to the computer's tier.
	 */
	int leftAvatarIndex;
	int rightAvatarIndex;
	/**
	 * Avatar highlighted on setup page 3. LEFT and RIGHT move it and copy it into whichever avatar
	 * is being picked, as avatarPicks says.
	 */
	int avatarCursor;
	int arrowOffset;
	int avatarPicks;
	/**
	 * Set by the first key press on the versus screen (state 3) and cleared by setState(3). The
	 * state 3 tick moves the panel and avatar values only while it is true.
	 */
	boolean animating;
	/**
	 * Set once all ten slide values sit at their limits. After that the state 3 tick counts
	 * counter up to 20 before the serve walk starts.
	 */
	boolean slideDone;
	/**
	 * The slide values below all start at 0 on entering state 3 and are moved by the state 3 tick.
	 * paintVersus reads them to grow the panel and to lift and separate the two avatars.
	 */
	int panelTopRise;
	int panelBottomRise;
	int panelHeight;
	int leftSlideX;
	int rightSlideX;
	int leftRiseY;
	int rightRiseY;
	int leftWidth;
	int pauseTimer;
	int leftClipHeight;
	int rightClipHeight;
	int leftImageLift;
	int rightImageLift;
	int leftX;
	int leftY;
	int rightX;
	int rightY;
	/**
	 * Holds the same 36 values as avatarOffsets: 18 pairs, one per avatar index, whose second
	 * entry is a pixel lift.
	 */
	private static final int OFFSET_PAIRS[] = { 0, 14, 0, 14, 0, 11, 0, 14, 0, 15, 0, 15, 0, 14, 0, 13, 0, 15, 0, 13, 0, 13, 0, 20, 0, 14, 0, 17, 0,
			16, 0, 10, 0, 17, 0, 11 };
	/**
	 * Page of the tournament-won screen (state 20). 0 names the won tournament and 1 lists labels
	 * 2 to 5; setState(20) resets it to 0.
	 */
	int wonPage;
	/**
	 * Set by planShot when the player's serve, hit at gauge offset 0, wins the SERVE_BOOST_CHANCE
	 * roll. It adds 300 to the serve speed and makes paintMatch draw the cut-in; the end of the
	 * serve action clears it along with every trail value.
	 */
	boolean powerServe;
	int powerServeTimer;
	/**
	 * Trail values are refreshed by drawPlayer only while powerServe is set. trailFrame1 and
	 * trailFrame2 are the one and two frames before the current one, clamped at frame 0, with
	 * their heights, widths and source x in the sprite strip.
	 */
	int trailFrame1;
	int trailFrame2;
	int trailWidth1;
	int trailWidth2;
	int lastY;
	int trailHeight2;
	int trailSourceX1;
	int trailSourceX2;
	/**
	 * Last trail frames seen by drawPlayer. -1 means none yet, and the end of the serve resets
	 * both to -1.
	 */
	int shiftedTrailFrame1[] = { -1, -1 };
	int shiftedTrailFrame2[] = { -1, -1 };
	/**
	 * X offsets of the cut-in banner and avatar. drawPowerServeCutIn adds 44 and 22 pixels per
	 * paint and caps both at screenWidth.
	 */
	int cutInBannerX;
	int cutInAvatarX;
	/**
	 * Trail x positions. drawPlayer adds a frame's shotOffsets to slot 0 each time that trail
	 * frame changes.
	 */
	int trailX1[] = new int[2];
	int trailX2[] = new int[2];
	int gameMode;
	/**
	 * Chooses what updateTransition loads and which state follows once the loading bar is full.
	 * The values 0 to 5 are handled there.
	 */
	int nextScreen;
	/**
	 * Each range is {first index, count} into images: menu 0..8, banner 9..22, match 23..40 and
	 * avatars 41..58. Together they cover all 59 entries of imageNames.
	 */
	int menuImageRange[] = { 0, 9 };
	int bannerImageRange[] = { 9, 14 };
	int matchImageRange[] = { 23, 18 };
	int avatarImageRange[] = { 41, 18 };
	/**
	 * Arrow shift for the help screen. The state 10 tick folds any value above 1 back to 0, so
	 * this starting value lasts at most until that tick.
	 */
	int helpArrowShift = 80;
	/**
	 * Help page 0..2, chosen with LEFT and RIGHT in state 10. Page 2 shows fixed lines and takes
	 * no scroll keys.
	 */
	int helpPage;
	/**
	 * Top line of scrolled text. paintHelp moves the text 20 pixels and the scroll thumb 1 pixel
	 * per line, and the credits copy creditScroll into it.
	 */
	int scrollLine;
	/**
	 * Height of the scroll thumb. It is recomputed on entering state 10 and whenever the help page
	 * changes.
	 */
	int scrollBarHeight;
	/**
	 * Help page 0 text, drawn in slices of 9 characters. Its length also sets the scroll limit and
	 * the thumb height.
	 */
	String introText = "《网坛豪杰》是一款模拟真实网球运动的体育游戏。你在游戏中会扮演一名种子球手，设法把他培养成世界网球锦标赛的冠军，就是你的首要任务。你要参加世界级六个权威的网球公开比赛，最终挑战世界冠军的宝席。"
			+ "「练习模式」:玩家可以任意选择操作的种子选手和对战的种子选手，迅速开战。" + "「比赛模式」：玩家扮演众多选手中的一名参加职业联赛。"
			+ "在初期游戏，玩家只能够参与中国网球公开赛和里昂国际网球赛，只有在这两个联赛中获得冠军，才能获得参加国际级比赛的资格，晋升温布尔登网球锦标赛、美国网球公开赛、澳大利亚网球公开赛、法国网球公开赛。"
			+ "最终挑战世界冠军的宝席。          ";
	/**
	 * Help page 1 text, drawn in slices of 10 characters. Its length sets that page's scroll limit
	 * the same way.
	 */
	String helpText = "数字键2/导航键上：操作角色向上移动。 数字键8/导航键下：操作角色向下移动。 数字键4/导航键左：操作角色向左移动。 数字键6/导航键右：操作角色向右移动。"
			+ " 数字键1：     击触地球（左）   数字键5/导航键中：击触地球（中）   数字键3：     击触地球（右）  "
			+ " 数字键7：     高球（左）     数字键9：     高球（右）     键*：斜角球（左）"
			+ " 键0：斜角球（中）" + " 键#：斜角球（右）        ";
	String menuText;
	String helpText2;
	/**
	 * MIDI resource paths passed to playSound. setState and keyPressed pick one per screen or
	 * event.
	 */
	String winSoundPath = "/sound/win.mid";
	String loseText;
	String okLabel;
	String lostSoundPath = "/sound/lost.mid";
	String endText;
	String gameOverSoundPath = "/sound/gameover.mid";
	String ballSoundPath = "/sound/ball.mid";
	String overSideSoundPath = "/sound/overside.mid";
	String cancelLabel;
	String emptyText = new String();
	private static final int TYPE_0 = 0;
	private static final int TYPE_1 = 1;
	private static final int CHANNEL_COUNT = 2;
	private static final int TYPE_3 = 3;
	private static final int TYPE_4 = 4;
	private static final int TYPE_5 = 5;
	/**
	 * Prompt image for the title screen. It is loaded when the loading screen heads to nextScreen
	 * 2 and dropped by the first key press in state 1.
	 */
	Image pressImage;
	Midlet midlet;
	/**
	 * Negative soft-key codes. mapKeyCode returns them unchanged, so they can be compared with
	 * game actions.
	 */
	private static final int KEY_SOFTKEY1 = -6;
	private static final int KEY_SOFTKEY2 = -7;
	/**
	 * Shot key flags, set in keyPressed during state 5 and cleared in keyReleased. Keys 1, 5 (or
	 * fire) and 3 are the stroke group, *, 0 and # the slice group, and 7 and 9 the lob group. The
	 * left and right members also steer the aim.
	 */
	private boolean strokeLeftHeld = false;
	private boolean strokeCenterHeld = false;
	private boolean strokeRightHeld = false;
	private boolean sliceLeftHeld = false;
	private boolean sliceCenterHeld = false;
	private boolean sliceRightHeld = false;
	private boolean lobLeftHeld = false;
	private boolean lobRightHeld = false;
	/**
	 * Startup images, static like images. State 1 and updateTransition drop them once the menu
	 * images are loaded.
	 */
	private static Image splashImage;
	private static Image spImage;
	Image logoImage;
	/**
	 * Base names under /image/. Position i here is slot i in images, so the index ranges above
	 * depend on this order.
	 */
	private static String[] imageNames = { "bar3", "bar2", "text2", "text4", "title", "number1", "menu", "text1", "background", "back", "bar5",
			"bar4", "text3", "text5", "text6", "text8", "text10", "number3", "arrow1", "arrow2", "parameter", "unknown", "arrow3", "ball",
			"ballshadow", "point", "boundball", "gauge1", "net", "game_score", "text7", "text9", "text11", "text12", "text13", "text14", "ball",
			"number2", "ball", "gauge", "umpire", "tier1", "tier2", "tier3", "tier4", "tier5", "tier6", "tier7", "tier8", "tier9", "tier10",
			"tier11", "tier12", "tier13", "tier14", "tier15", "tier16", "tier17", "tier18" };
	/**
	 * Static, so the loaded images are shared by every instance of this class. They stay until
	 * releaseImages clears their slots.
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
	 * Player 0 sprite strips. Position i here, in p1Sprites and in p1FrameSizes is the same pose,
	 * so all three hold 19 entries.
	 */
	private static String[] p1ImageNames = { "p1_serve", "p1_serve_left", "p1_serve_right", "p1_serve_ready", "p1_stand", "p1_run_left",
			"p1_run_right", "p1_run_left_to_right", "p1_run_right_to_left", "p1_run_down", "p1_run_up", "p1_stroke_left", "p1_stroke_right",
			"p1_lob_left", "p1_lob_right", "p1_jump1_left", "p1_jump1_right", "p1_jump2_left", "p1_jump2_right" };
	private static Image[] p1Sprites = new Image[p1ImageNames.length];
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
	/**
	 * Computer sprite strips. The 18 entries match the 18 rows of p2FrameSizes and the sheet
	 * values chosen in drawCpu.
	 */
	private static String[] p2ImageNames = { "p2_serve", "p2_serve_left", "p2_serve_ready", "p2_stand", "p2_run_left", "p2_run_right",
			"p2_run_left_to_right", "p2_run_right_to_left", "p2_run_down", "p2_run_up", "p2_stroke_left", "p2_stroke_right", "p2_lob_left",
			"p2_lob_right", "p2_jump1_left", "p2_jump1_right", "p2_jump2_left", "p2_jump2_right" };
	private static Image[] p2Sprites = new Image[p2ImageNames.length];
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
	private int currentSound = -1;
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
	 * Display value for a point count 0..3. drawScoreOverlay shows 40 for 4 or more points, so
	 * four entries suffice.
	 */
	private static int[] tennisPoints = { 0, 15, 30, 40 };
	private static String[] menuItems = { "开始", "说明", "纪录", "选项", "关于", "退出" };
	/**
	 * Current screen or phase. It is read by run, paint and keyPressed and changed only through
	 * setState.
	 */
	private int state;
	/**
	 * Two-step history kept by setState. keyPressed also reads prevState to decide whether the
	 * back key works on setup pages 1 and 2.
	 */
	private int prevState;
	private int olderState;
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
	/**
	 * Time in ms stamped on entering states -1 and 0. run leaves those states after 2000 and 3000
	 * ms, and drawLogos swaps images at 2000 ms.
	 */
	protected long lastTick;
	/**
	 * The drawing code places everything at fixed pixel positions inside this 176 by 208 area.
	 */
	protected final int screenWidth = 176;
	protected final int screenHeight = 208;
	private final int canvasWidth = 176;
	private final int canvasHeight = 208;
	private final int offsetX = 0;
	private final int offsetY = 0;
	protected final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * 20 is Graphics.TOP|LEFT, 17 is TOP|HCENTER and 3 is HCENTER|VCENTER.
	 */
	protected int imageAnchor = 20; // Text anchor constants
	protected int textAnchor = 17;
	protected int anchorCenter = 3;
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
	/**
	 * Rows that fit under a 185-pixel limit at one font height plus one pixel per row. With a
	 * 13-pixel font this is (185 - 13 - 1) / 14 = 12.
	 */
	protected final int visibleLines = (185 -font.getHeight()-1) / (font.getHeight()+1);
	private int textOffset;
	private int sideIndex;
	/**
	 * Pause menu row, 1..4 with wrap-around. It starts at 1 and keeps its value between visits.
	 */
	private int pauseRow = 1;
	private static final int MAX_TRIES = 6;
	private static final int ROUND_LIMIT = 13;
	private Random random;
	private boolean paused;
	private boolean scorePause;
	private boolean halted;
	private boolean volleyPlanned;
	private boolean swingLocked;
	private boolean serveLocked;
	private boolean matchPoint;
	private boolean newCareer;
	/**
	 * Set on every tick that a side is in action 3. drawServeGauge clears it after 28 gauge ticks,
	 * or once state is 5 and the server has left action 4.
	 */
	private boolean gaugeShown = true;
	private boolean aiTurn;
	private boolean blockedLane;
	/**
	 * Sleep per tick in ms. setPlayerState drops it to 30 when a side enters action 3 and restores
	 * 80 when a side leaves action 3.
	 */
	private int frameDelay = 80;
	/**
	 * Shared tick counter. Each state uses it as its own delay and setState or the caller resets
	 * it; during a point it times the pause after the ball goes out.
	 */
	private int counter;
	/**
	 * Last action pressed in states 4 and 5. run passes it to steerServeWalk while a key is held.
	 */
	private int lastKey;
	/**
	 * Hits in the current point, reset by resetPoint. It drives rollOutcome's long-rally bonus and
	 * marks the first return; inTarget may set it to 100, which inflates that bonus.
	 */
	private int shotCount;
	/**
	 * Side expected to hit next. hitBall flips it before planning, so planShot reads the receiving
	 * side's row of COURT through it.
	 */
	private int turnSide = 0;
	/**
	 * Ticks an aim key has been held (see updateShotCharges). chooseTarget and planShot use it to
	 * shift the player's target.
	 */
	private int aimCharge;
	/**
	 * Serve faults. startMatch's resetPoint clears it to 0; a fault makes it 1, which resetPoint
	 * keeps, and a second fault makes it 2, which recordOutcome then scores.
	 */
	private int faultCount = 1;
	/**
	 * Rank points. rankPoints grows in awardMatch and sets tiers[0] via updateTier;
	 * savedRankPoints is the copy written as record 2, which takes rankPoints only when a final is
	 * won and is zeroed by the page 4 reset.
	 */
	private int savedRankPoints;
	private int rankPoints;
	/**
	 * X the computer walks to before serving, in hundredths. placePlayers picks it from three
	 * columns at random.
	 */
	private int cpuServeX;
	/**
	 * Delay for the result screens. They test counter > resultDelay, so their menu and keys wait 2
	 * ticks.
	 */
	private int resultDelay = 1;
	private int angleIndex2;
	/**
	 * Shot key charges from updateShotCharges: powerCharge and depthCharge run 0..7 for the stroke
	 * and slice groups, and lobCharge 0..9 for the lob keys.
	 */
	private int powerCharge;
	private int depthCharge;
	private int lobCharge;
	/**
	 * Selected tournament 0..5. It indexes tournamentStates, courtSurfaces, prizeTable and
	 * opponentTable, and picks the label drawn from images[14].
	 */
	private int tournament;
	/**
	 * Round 0..4 within the tournament. keyPressed state 7 raises it, and awardMatch treats round
	 * 4 as the final and resets it to 0.
	 */
	private int round;
	/**
	 * Games a side needs to win the match. It starts at 20, but every entry to setup page 1 sets
	 * it to 2, and LEFT and RIGHT keep it in 1..maxSetsToWin.
	 */
	private int setsToWin = 20;
	/**
	 * 0 means a game ends at 4 points; 1 also needs a 2-point lead, and drawScoreOverlay then
	 * shows a lead or a tie from 3-3.
	 */
	private int advantageRule;
	private int maxSetsToWin = 2;
	/**
	 * Games played in the match, counting from 1. At 11 the serve swaps on odd point totals and
	 * the score shows raw counts.
	 */
	private int currentSet = 1;
	/**
	 * Sub-screen of state 14: 0 paintModeChoice, 1 paintMatchOptions, 2 paintPlayerCard, 3
	 * paintAvatarPick and 4 paintCareerChoice, as in paint's switch.
	 */
	private int setupPage;
	private int tempCounter;
	private int extraY;
	private int aimX;
	private int aimY;
	private int gaugeOffset;
	private int servePower;
	private int gaugeTimer;
	private int comboTimer;
	private int comboDigit;
	/**
	 * Side serving the current game. swapServer flips it, and resetPoint gives the first turn of
	 * each point to it.
	 */
	private int server;
	private int pendingDelay;
	private static final int MAX_POWER = 100;
	/**
	 * Marker put into ball coordinates when no ball should be seen; -10000 hundredths is 100
	 * pixels beyond the left or top edge.
	 */
	private static final int SENTINEL = -10000;
	private static final int INIT = 0;
	private static final int RUNNING = 1;
	private static final int ACTION_NONE = 0;
	private static final int ACTION_1 = 1;
	private static final int ACTION_2 = 2;
	private static final int ACTION_6 = 6;
	private static final int LIMIT_2 = 2;
	/**
	 * Court type per tournament, 0 or 1 here. A 1 enables the slide actions 14 and 15 and makes
	 * them 2 ticks longer; the value also picks the ball and landing-mark colour column and
	 * changes the first rebound's speed.
	 */
	private int[] courtSurfaces = new int[] { 1,0,0,0,0,1 };
	/**
	 * Points won by each side in the current game.
	 */
	private int[] points = new int[2];
	/**
	 * Games won by each side. recordOutcome(1) adds one, and the match ends when either count
	 * equals setsToWin.
	 */
	private int[] sets = new int[2];
	/**
	 * One entry per tournament. The selection loops stop on entries equal to 1,
	 * countTournamentsWon counts entries equal to 2, and awardMatch writes 2 for a won final.
	 * Saved as records 3 to 8.
	 */
	private int[] tournamentStates = new int[6];
	/**
	 * Gauge clip offset by the server's stateTimer in action 3: 27 entries falling from 38 to 0 at
	 * index 13 and rising again. frameCounts for action 3 is 27 on both sides, which keeps the
	 * index inside.
	 */
	private int[] gaugeTable = new int[] { 38, 38, 34, 34, 30, 27, 25, 21, 17, 15, 12, 10, 5, 0, 5, 10, 12, 15, 17, 21, 25, 27,30, 34, 34, 38, 38 };
	private int[][] courtPoints = new int[][] { { 44, 8 }, { 63, 24 }, { 32, 18 }, { 25, 22 }, { 34, 19 }, { 31, 23 }, { 24, 15 }, { 28, 27 }, { 28, 24 }, { 27, 24 }, { 18, 17 }, { 17, 22 }, { 14, 10 }, { 10, 20 }, { 8, 17 }, { 5, 9 }, { 6, 17 } };
	/**
	 * Per tournament, column 0 is the prize for each early point, columns 1 and up are indexed by
	 * the game margin in awardMatch, and column 7 is the bonus for winning round 4. Tournament 2
	 * won 2-0 adds 7, then 55 if it was the final.
	 */
	private int[][] prizeTable = new int[][] { { 2, 4, 5, 6, 7, 8, 9,45 }, { 2, 4, 5, 6, 7, 8, 9,45 }, { 4, 6, 7, 8, 9, 10, 11,55 }, { 3, 5,6, 7, 8, 9, 10,50 }, { 3, 5, 6, 7, 8, 9, 10,50 },  { 3, 5,6, 7, 8, 9, 10,50 } };
	private static final int ZONE_0 = 0;
	private static final int ZONE_1 = 1;
	private static final int ZONE_2 = 2;
	private static final int ZONE_3 = 3;
	/**
	 * Per side {left x, line y, column width, row step} in pixels; positions multiply these by
	 * 100. Side 0, lower on the screen, has a negative row step. Column i starts at (x + i * w) *
	 * 100, so side 0 column 2 starts at 3300.
	 */
	private static final int COURT[][] = { { -3, 147, 18, -20 }, { 17, 92, 14, 12 } };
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
	/**
	 * Set by advanceBall when the flight stops at the net line or at y 3200. From then on it plays
	 * the rebound heights from reboundHeights instead of moving the ball.
	 */
	private boolean netHit;
	private boolean fenceHit;
	/**
	 * Ball positions in hundredths. ballX and ballY are the ground point where the shadow is
	 * drawn; ballAirX and ballAirY are the ball itself, ballHeight above that point.
	 */
	private int ballAirX = SENTINEL;
	private int ballAirY = SENTINEL;
	private int ballX = SENTINEL;
	private int ballY = SENTINEL;
	/**
	 * 0, 1 or 2 for left, straight or right, from the held aim keys. chooseTarget sets it for the
	 * player.
	 */
	private int aimDirection;
	/**
	 * Landing cell of the shot. targetColumn is a COURT column and targetRow a row count from the
	 * receiver's line; -1 paired with outcome 1 or 3 makes advanceBall stop the ball at the net
	 * line, and 3 lands long.
	 */
	private int targetRow;
	private int targetColumn;
	private int ballHeight;
	/**
	 * Index of the last filled entry of the per-segment arrays, 0..4, set by planShot. segment is
	 * the one the ball is on and is advanced by nextSegment.
	 */
	private int lastSegment;
	private int segment;
	/**
	 * Shot result: 0 normal, 1 stopped at the net, 2 out, 3 serve fault. 4 marks the first return
	 * and is ended like 0, at the second bounce.
	 */
	private int outcome;
	/**
	 * Frames since the net or fence stop. advanceBall ends the point when it reaches 20.
	 */
	private int reboundStep;
	private static final int CODE_0 = 0;
	private static final int CODE_1 = 1;
	private static final int CODE_2 = 2;
	private static final int CODE_3 = 3;
	private static final int CODE_4 = 4;
	private int[] hitX;
	private int[] hitY;
	/**
	 * Per-segment flight data for up to five segments, indices 0..4: the straight move (delta),
	 * the per-frame step, speed, starting and arc heights, frames done and total frames.
	 */
	private int[] deltaX = new int[5];
	private int[] deltaY = new int[5];
	private int[] stepX = new int[5];
	private int[] stepY = new int[5];
	private int[] segmentSpeed = new int[5];
	private int[] startHeight = new int[5];
	private int[] arcHeight = new int[5];
	private int[] segmentStep = new int[5];
	private int[] segmentFrames = new int[5];
	/**
	 * Ball positions after each frame of segments 0 and 1, used to choose where to meet the ball.
	 * The two segments together must fit in 100 frames.
	 */
	private int[] pathX = new int[100];
	private int[] pathY = new int[100];
	/**
	 * Toss height in pixels for each serve tick: row 0 for player 0 over 8 ticks, row 1 for the
	 * computer over 7 ticks.
	 */
	private int[][] tossHeights = new int[][] { { 7, 14, 18, 19, 20, 20, 21, 21 }, { 10, 17, 21, 23, 23, 24, 24 } };
	private int[] tierIndex;
	/**
	 * Half of the court the next serve comes from, 0 or 1. It picks the serve target columns and
	 * the starting spots in placePlayers.
	 */
	private int serveSide;
	/**
	 * Point the computer returns to after it hits, in hundredths. hitBall and placePlayers set it.
	 */
	private int cpuHomeX;
	private int cpuHomeY;
	/**
	 * Where a side plans to meet the ball, and the step count segmentStep[0] + segmentStep[1] at
	 * which the ball gets there.
	 */
	private int interceptX;
	private int interceptY;
	private int interceptStep;
	/**
	 * Extra ticks added to the length of swing actions 18 to 24, in run and in both draw methods.
	 */
	private int extraFrames = 2;
	/**
	 * Per side, whether the planned swing was set early enough to reach the ball. Only then do the
	 * swing actions move the player and call hitBall.
	 */
	private boolean[] reachesBall = new boolean[2];
	/**
	 * Per side, whether a slide (action 14 or 15) turns into a run the other way when it ends.
	 */
	private boolean[] turnAfterSlide = new boolean[2];
	/**
	 * Skill tier per side, 0 best to 16 weakest. Index 0 is the player, set from rankPoints, and
	 * index 1 the computer, set by startMatch; it indexes all the 17-row tables.
	 */
	private int[] tiers = new int[] { 16, 16 };
	private int[] ballTimes;
	/**
	 * Player feet positions in hundredths of a pixel. drawPlayer and drawCpu draw each sprite
	 * above and centred on this point.
	 */
	private int[] playerX = new int[2];
	private int[] playerY = new int[2];
	/**
	 * Ticks in the current action per side. setPlayerState resets it to 0.
	 */
	private int[] stateTimer = new int[2];
	private int[] aimOffsets;
	/**
	 * Position copied when a swing is planned, so run can spread the move to the intercept over
	 * swingLength ticks.
	 */
	private int[] baseX = new int[2];
	private int[] baseY = new int[2];
	/**
	 * Per side, the step count at which startPlannedSwings fires the pending action. The action is
	 * -1 for none; 0 picks a stroke among 18..23, 1 picks 25 or 26, and 2 gives 24.
	 */
	private int[] plannedStep = new int[2];
	private int[] pendingAction = new int[] { -1, -1 };
	/**
	 * Extra ticks for actions 25 and 26, set by planSwing: 3 for an early action 1, otherwise 5.
	 */
	private int[] actionWindow = new int[2];
	/**
	 * Frame each side drew last. A sprite's x offset is applied only when the frame changes, and
	 * -1 forces it on the first frame of an action.
	 */
	private int[] lastFrameIndex = new int[] { -1, -1 };
	/**
	 * Sprite strip layout per pose: [0] frame count, [1] frame height and [2 + i] the width of
	 * frame i. Frames sit side by side, so frame i starts at the sum of the widths before it.
	 */
	private int p1FrameSizes[][] = new int[][] { { 11, 65, 17, 20, 25, 17, 20, 17, 15, 15, 18, 20, 24 }, { 4, 38, 19, 18, 19, 17 }, { 3, 38, 21, 18, 19 }, { 5, 39, 17, 18, 17, 19, 19 }, { 3, 33, 17, 17, 17 }, { 4, 33, 31, 30, 29, 26 }, { 4, 33, 26, 32, 27, 28 }, { 4, 31, 25, 29, 26, 30 }, { 4, 31, 25, 28, 31, 34 }, { 4, 31, 24, 24, 19, 21 }, { 4, 34, 16, 16, 16, 16 }, { 4, 42, 19, 26, 26, 17 }, { 4, 44, 21, 19, 22, 18 }, { 5, 34, 20, 28, 31, 27, 22 }, { 5, 33, 20, 24, 24, 19, 18 }, { 3, 42, 21, 40, 17 }, { 3, 38, 18, 37, 20 }, { 5, 33, 29, 41, 31, 18, 19 }, { 5, 40, 27, 37, 24, 20, 19 } };
	private int p2FrameSizes[][] = new int[][] { { 11, 53, 15, 14, 15, 16, 19, 18, 15, 14, 13, 14, 16 }, { 4, 33, 18, 14, 15, 15 }, { 4, 31, 14, 15, 14, 18 }, { 3, 27, 15, 15, 15 }, { 4, 27, 22, 27, 24, 24 }, { 4, 27, 26, 25, 26, 20 }, { 4, 27, 20, 21, 25, 21 }, { 4, 27, 20, 21, 23, 27 }, { 4, 29, 16, 15, 17, 17 }, { 4, 30, 23, 23, 23, 17 }, { 4, 35, 14, 22, 21, 14 }, { 4, 39, 15, 14, 21, 16 }, { 5, 29, 14, 25, 25, 26, 19 }, { 5, 28, 15, 18, 20, 16, 14 }, { 3, 26, 22, 34, 16 }, { 3, 33, 14, 31, 16 }, { 5, 27, 30, 35, 27, 16, 14 }, { 5, 36, 21, 28, 19, 16, 14 } };
	/**
	 * Per pose and frame, pixels added to playerX when drawPlayer first shows that frame.
	 * cpuShotOffsets does the same for the computer's sheets.
	 */
	private int shotOffsets[][] = new int[][] { { 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 2, -1, 0 }, { 0, 0, -1, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, -1, 0, 1 }, { 0, 0, 0, 0 }, { 0, -6, 0, 0, 1 }, { 0, 0, 2, -1, 0 }, { 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0 }, { 0, -12, 0, -7, 0, 0 }, { 0, 15, 0, 6, 0, 0 } };
	private int cpuShotOffsets[][] = new int[][] { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, -1, 0, 0 }, { 0, 0, 0, 0 }, { 0, -1, 1, 1 }, { 0, 0, 0, -2 }, { 0, 0, 0, 0 }, { 0, 0, 0, 1 }, { 0, -1, 0, 1 }, { 0, 0, 0, 0 }, { 0, -4, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0 }, { 0, -7, -1, -2, 0, 0 }, { 0, 5, 0, 2, 0, 0 } };
	/**
	 * Base length in ticks of each action 0..26, per side. run and the draw methods stretch some
	 * actions with swingLength, extraFrames, actionWindow or courtSurfaces.
	 */
	private int frameCounts[][] = new int[][] { { 4, 3, 14, 27, 16, 4, 4, 4, 4, 4, 2, 2, 2, 2, 5, 5, 2, 2, 5, 5, 5, 5, 6, 6, 5, 5, 5 }, { 4, 4, 12, 27, 13, 4, 4, 4, 4, 4, 2, 2, 1, 1, 5, 5, 1, 1, 5, 5, 5, 5, 6, 6, 5, 5, 5 } };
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
	/**
	 * Per side, rows that turn a tick index into a frame of the pose strip: row 0 standing, 1
	 * serve ready, 2 serving, 3..6 strokes by swingLength, 7..10 lobs, 11..14 action 24, 15..16
	 * slides by court type, 17..18 actions 25 and 26.
	 */
	private int frameSequences[][][] = new int[][][] { { { 0, 1, 2, 1 }, { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 0, 0, 0, 0 }, { 0, 1, 2, 3, 3, 3, 4, 5, 6, 7, 8, 9, 10, 0, 1, 2 }, { 1, 2, 3, 3, 0, 0 }, { 0, 1, 2, 3, 3, 0, 0 }, { 0, 1, 1, 2, 3, 3, 0, 0 }, { 0, 0, 1, 1, 2, 3, 3, 0, 0 }, { 1, 2, 3, 4, 4, 0, 0 }, { 0, 1, 2, 3, 4, 4, 0, 0 }, { 0, 1, 1, 2, 3, 4, 4, 0, 0 }, { 0, 0, 1, 1, 2, 3, 4, 4, 0, 0 }, { 7, 8, 9, 10, 0, 0 }, { 6, 7, 8, 9, 10, 0, 0 }, { 6, 7, 7, 8, 9, 10, 0, 0 }, { 6, 6, 7, 7, 8, 9, 10, 0, 0 }, { 0, 1, 0, 0, 0 }, { 0, 1, 1, 1, 0, 0, 0 }, { 0, 1, 2, 2, 2, 0, 0, 0 }, { 0, 1, 2, 3, 3, 4, 4, 4, 4, 4 } }, { { 0, 1, 2, 1 }, { 0, 0, 1, 1, 2, 2, 3, 3, 0, 0, 0, 0 }, { 0, 1, 2, 3, 4, 5, 6, 6, 6, 7, 8, 9, 10 }, { 1, 2, 3, 3, 0, 0 }, { 0, 1, 2, 3, 3, 0, 0 }, { 0, 1, 1, 2, 3, 3, 0, 0 }, { 0, 0, 1, 1, 2, 3, 3, 0, 0 }, { 1, 2, 3, 4, 4, 0, 0 }, { 0, 1, 2, 3, 4, 4, 0, 0 }, { 0, 1, 1, 2, 3, 4, 4, 0, 0 }, { 0, 0, 1, 1, 2, 3, 4, 4, 0, 0 }, { 7, 8, 9, 10, 0, 0 }, { 6, 7, 8, 9, 10, 0, 0 }, { 6, 7, 7, 8, 9, 10, 0, 0 }, { 6, 6, 7, 7, 8, 9, 10, 0, 0 }, { 0, 1, 0, 0, 0 }, { 0, 1, 1, 1, 0, 0, 0 }, { 0, 1, 2, 2, 2, 0, 0, 0 }, { 0, 1, 2, 3, 3, 4, 4, 4, 4, 4 } } };
	private static final int SEQ_0 = 0;
	private static final int SEQ_1 = 1;
	private static final int SEQ_2 = 2;
	private static final int SEQ_3 = 3;
	private static final int SEQ_4 = 4;
	private static final int SEQ_5 = 5;
	private static final int SEQ_6 = 6;
	/**
	 * Per side, pixel offsets between player and ball for a swing: columns 0..3 serve actions
	 * 18/20, 19/21, 22 and 23, column 4 serves 24, and 5 and 6 serve 25 and 26. Swings move the
	 * player until x + offset * 100 equals interceptX.
	 */
	private int racketOffsets[][] = new int[][] { { -13, 6, -14, 7, 0, -18, 13 }, { -9, 6, -11, 5, -4, -16, 9 } };
	/**
	 * Computer tier by [tournament][round]; startMatch also uses it as the right avatar index.
	 * Tournament 0, round 0 gives tier 15.
	 */
	private int opponentTable[][] = new int[][] { { 15, 13, 10, 9, 7 }, { 16, 14, 12, 10, 8 }, { 13, 9, 5, 1, 0 }, { 14, 10, 6, 2, 0 }, { 15, 11, 7, 3, 0 }, { 16, 12, 8, 4, 0 } };
	/**
	 * This table and the ones below it (SHOT_SPEEDS, LONG_RALLY, cpuServeWait, SERVE_BOOST_CHANCE, CPU_REACH, VOLLEY_CHANCE,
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
	 * Per tier, base speeds for the serve, strokes 18/19, slices 20/21 and 25/26, lobs 22/23 and
	 * action 24, in pixels per frame before the * 100.
	 */
	private static final int SHOT_SPEEDS[][] = { { 13, 8, 7, 5, 16 }, { 12, 8, 7, 5, 15 }, { 12, 8, 7, 5, 15 }, { 12, 8, 7, 5, 15 },
			{ 12, 8, 7, 5, 15 }, { 12, 7, 7, 5, 15 }, { 12, 7, 7, 5, 15 }, { 12, 7, 7, 5, 15 }, { 13, 7, 7, 5, 15 }, { 11, 7, 7, 5, 14 },
			{ 11, 7, 6, 5, 14 }, { 11, 7, 6, 5, 14 }, { 11, 7, 6, 5, 14 }, { 11, 7, 6, 5, 14 }, { 11, 7, 6, 5, 14 }, { 11, 7, 6, 5, 14 },
			{ 11, 7, 6, 5, 14 } };
	/**
	 * Shots in a rally before rollOutcome starts widening the computer's error bands, per tier.
	 */
	private static final int LONG_RALLY[] = { 8, 7, 7, 7, 7, 7, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5 };
	/**
	 * Ticks the computer holds action 3 before serving, per tier.
	 */
	private static final int cpuServeWait[] = { 13, 13, 12, 12, 12, 11, 11, 11, 10, 10, 10, 10, 10, 9, 9, 8, 8 };
	/**
	 * Percent chance, rolled 0..100, that the player's serve at gauge offset 0 becomes a power
	 * serve, per player tier.
	 */
	private static final int SERVE_BOOST_CHANCE[] = { 15, 15, 13, 13, 13, 11, 11, 11, 9, 9, 9, 7, 7, 7, 5, 5, 5 };
	/**
	 * Per tier {half-width, vertical size} in pixels of the box inTarget tests; row 0 is the
	 * widest.
	 */
	private static final int CPU_REACH[][] = { { 60, 25 }, { 59, 24 }, { 58, 24 }, { 57, 23 }, { 56, 23 }, { 55, 22 }, { 55, 22 }, { 54, 22 },
			{ 54, 21 }, { 53, 21 }, { 53, 21 }, { 52, 20 }, { 52, 20 }, { 51, 20 }, { 51, 19 }, { 50, 19 }, { 50, 19 } };
	/**
	 * Percent chance per computer tier that planShot plans a volley intercept.
	 */
	private static final int VOLLEY_CHANCE[] = { 10, 25, 25, 25, 25, 20, 20, 20, 20, 15, 15, 15, 15, 10, 10, 10, 10 };
	private static final int OUTCOME_0 = 0;
	private static final int OUTCOME_1 = 1;
	private static final int OUTCOME_2 = 2;
	private static final int OUTCOME_3 = 3;
	private static final int OUTCOME_4 = 4;
	private static final int OUTCOME_TABLE[][] = { { 33, 67, 100, 1, 2 }, { 30, 70, 100, 2, 4 }, { 29, 71, 100, 2, 4 }, { 28, 72, 100, 3, 5 },
			{ 27, 73, 100, 3, 5 }, { 26, 74, 100, 3, 6 }, { 25, 75, 100, 3, 6 }, { 24, 76, 100, 4, 7 }, { 23, 77, 100, 4, 7 },
			{ 22, 78, 100, 4, 8 }, { 21, 79, 100, 4, 8 }, { 20, 80, 100, 5, 9 }, { 19, 81, 100, 5, 9 }, { 18, 82, 100, 5, 10 },
			{ 17, 83, 100, 5, 10 }, { 16, 84, 100, 6, 11 }, { 15, 85, 100, 6, 11 } };
	private static final int KIND_0 = 0;
	private static final int KIND_1 = 1;
	/**
	 * Per computer tier: {percent chance of a stroke when the player is in zone 2, percent chance
	 * of a lob when the player is in zone 0}.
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
    /**
     * Loading bar width. setState(21) zeroes it and updateTransition adds 12 per tick up to 158.
     */
    int transitionOffset;
    int subState;
    /**
     * True while a key is held in states 4 and 5. Any key release clears it.
     */
    private boolean keyHeld, flagJ, flagEd;
    private boolean flagAi;
    /**
     * Side that hit last. resetPoint sets it to the non-server so the server hits first.
     */
    private int lastHitter = 0;
    String startSoundPath = "/sound/start.mid";
    String titleSoundPath = "/sound/title.mid";
    String selectSoundPath = "/sound/select.mid";
    String okSoundPath = "/sound/ok.mid";
    String gameWinSoundPath = "/sound/gamewin.mid";
    String moveSoundPath = "/sound/move.mid";
    /**
     * scrollAction holds UP or DOWN while the key is down on the help and credits screens;
     * creditScroll is the credits line, 0..5.
     */
    int scrollAction, creditScroll;
    private int loadedCount = 0;
    /**
     * 0 or 1, toggled with LEFT and RIGHT in state 12 and saved as record 1.
     */
    private int  helpRow;
    private boolean flagL;
    private int barWidth2 = 6;
    /**
     * Row of LANE_LIMITS in use. Mode 0 leaves columns 2..7 playable and mode 1 columns 1..8.
     */
    private int courtWidthMode = 0;
    private boolean ballStopped;
    /**
     * Bounce points in hundredths; bounceX[k] and bounceY[k] are where segment k ends.
     */
    private int[] bounceX = new int[5];
    private int[] bounceY = new int[5];
    /**
     * Rebound heights in pixels for the 20 frames after the ball is stopped. advanceBall reads
     * entries 1..19.
     */
    private int[] reboundHeights = new int[] { 14, 10, 2, 0, 6, 8, 7, 3, 0, 3, 4, 2, 0, 2, 2, 1, 0, 0, 0, 0 };
    /**
     * Current action per side, 0..26: 0 and 1 walk before the serve, 2 is serve ready, 3 the
     * gauge, 4 the serve, 5 standing, 6..9 running, 10 and 11 turning, 14 and 15 sliding, and
     * 18..26 swings.
     */
    private int[] playerState = new int[2];
    /**
     * Ticks over which a planned swing moves the player to the intercept and then hits, 1..4 from
     * the planners.
     */
    private int[] swingLength = new int[] { 1, 1 };
    /**
     * Set by pause and cleared by showNotify.
     */
    private boolean hidden = false, moveRightHeld = false;
    private boolean flagCh = false, flagCl = false, moveUpHeld = false, moveDownHeld = false, moveLeftHeld = false;

    /**
     * In every row the first five columns never decrease and the fifth is 100. The same holds for
     * lobTable and serveTable.
     */
    private static final int[][] strokeTable = new int[][]{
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
    private static final int COL_THIRD = 2;
    private static final int COL_FOURTH = 3;
    private static final int COL_FIFTH = 4;
    private static final int LIMIT = 5;
    private static final int COL_SEVENTH = 6;

    /**
     * Per tier, cumulative percent cuts in columns 0..4 for chooseTarget and two per-mille error
     * cuts in columns 5 and 6 for rollOutcome. The error cuts grow with the tier, from 2 and 2 at
     * row 0 to 80 and 84 at row 16.
     */
    private static final int[][] lobTable = {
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

    /**
     * Serve table per tier. chooseTarget compares a 0..100 roll with columns 0..2 to pick column
     * 2, 3 or 4, while rollOutcome compares a 0..1000 roll with columns 3 and 4 as fault cuts. Row
     * 0 thus faults on 101 of 1001 rolls.
     */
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

    /**
     * The computer's smash (type 24): the cuts send it to the left, middle or right of the court as
     * OUTCOME_TABLE's three cuts do, and its two error bands are OUTCOME_TABLE's.
     */
    private static final int[][] smashTable = {
            {0,  0,  33, 67, 100, 1, 2},
            {0,  0,  30, 70, 100, 2, 4},
            {0,  0,  29, 71, 100, 2, 4},
            {0,  0,  28, 72, 100, 3, 5},
            {0,  0,  27, 73, 100, 3, 5},
            {0,  0,  26, 74, 100, 3, 6},
            {0,  0,  25, 75, 100, 3, 6},
            {0,  0,  24, 76, 100, 4, 7},
            {0,  0,  23, 77, 100, 4, 7},
            {0,  0,  22, 78, 100, 4, 8},
            {0,  0,  21, 79, 100, 4, 8},
            {0,  0,  20, 80, 100, 5, 9},
            {0,  0,  19, 81, 100, 5, 9},
            {0,  0,  18, 82, 100, 5, 10},
            {0,  0,  17, 83, 100, 5, 10},
            {0,  0,  16, 84, 100, 6, 11},
            {0,  0,  15, 85, 100, 6, 11}
    };

    /**
     * Store handle, opened and closed inside each load and save.
     */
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
        // The order matters. The startup images load first, random exists before loadRecords,
        // loadRecords sets tiers[0] through updateTier, setState(-1) stamps lastTick, and the tick
        // thread starts last so run sees all of this.
        loadSplashImage();
        loadLogoImages();
        midlet = dest;
        random = new Random();
        loadRecords();
        setState(-1);
        // run loops with no exit, so this thread ticks for as long as the application runs.
        new Thread(this).start(); 
       
    }

    /*****************************
      退出游戏
     *****************************/
    private void exitGame() {
        // Progress is written before the MIDlet is torn down.
        saveRecords();
        midlet.destroyApp(false);
        midlet.notifyDestroyed();
    }
    protected void showNotify() {
        // hidden only records visibility; run keeps ticking while the canvas is hidden.
        hidden = false;
    }
    protected void hideNotify() {
        // Going to the background stops the sound, clears the held directions and moves a match or
        // versus screen to the pause menu.
        pause();
    }
    /**
     * Also called from hideNotify. Clears the held-key flags so no key counts as held when the
     * canvas comes back. hidden stays true until showNotify clears it.
     */
    protected void pause() {
        stopSound();
        moveUpHeld = false;
        moveDownHeld = false;
        moveLeftHeld = false;
        moveRightHeld = false;
        hidden = true;
        // States 3 to 5 are the versus screen and the match. Only they switch to the pause menu;
        // other screens stay as they were.
        if (state >= 3 && state <= 5) {
            setState(15);
        }
    }

    protected void loadRecords() {
        try {
            // Passing true creates the store when it is missing, so a first run reaches the add
            // branch with zero records.
            recordStore = RecordStore.openRecordStore("tennis", true);
            byte[] bytes = new byte[4];
            // Records are numbered from 1 in the order they are added, so these adds must keep
            // this order: helpRow becomes record 1, savedRankPoints record 2 and tournamentStates[0..5]
            // records 3 to 8. saveRecords and the else branch rely on these fixed ids. A store
            // holding 2 to 7 records takes the else branch, and reading a missing id throws
            // InvalidRecordIDException, a RecordStoreException, so the catch below restores the
            // defaults.
            if (recordStore.getNumRecords() < 2) {
                this.helpRow = 1;
                writeInt(bytes, this.helpRow);
                recordStore.addRecord(bytes, 0, bytes.length);
                this.savedRankPoints = 0;
                writeInt(bytes, this.savedRankPoints);
                recordStore.addRecord(bytes, 0, bytes.length);
                
                for (int i = 0; i < 2; ++i) {
                    this.tournamentStates[i] = 1;
                    writeInt(bytes, this.tournamentStates[i]);
                    recordStore.addRecord(bytes, 0, bytes.length);
                }
                for (int i = 2; i < 6; ++i) {
                    this.tournamentStates[i] = 0;
                    writeInt(bytes, this.tournamentStates[i]);
                    recordStore.addRecord(bytes, 0, bytes.length);
                }
            } else {
                this.helpRow = readInt(recordStore.getRecord(1));
                this.savedRankPoints = readInt(recordStore.getRecord(2));
                // rankPoints is only set here, from a stored value; on a fresh store or after an
                // exception it keeps its field default.
                this.rankPoints = this.savedRankPoints;
                // updateTier runs before the tournament states are read; it needs only rankPoints.
                updateTier();
                for (int i = 0; i < 6; ++i) {
                    this.tournamentStates[i] = readInt(recordStore.getRecord(3 + i));
                }
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            // Also reached when a read fails partway, so helpRow and savedRankPoints read above are
            // overwritten with the same defaults a fresh store gets. The missing records are
            // added and the defaults saved, so that later saves find every id.
            this.helpRow = 1;
            this.savedRankPoints = 0;
            for (int i = 0; i < 2; ++i) {
                this.tournamentStates[i] = 1;
            }
            for (int i = 2; i < 6; ++i) {
                this.tournamentStates[i] = 0;
            }
            try {
                // Pads the store to eight records of zeroed bytes, so that saveRecords can set ids
                // 1 to 8.
                while (recordStore.getNumRecords() < 8) {
                    recordStore.addRecord(new byte[4], 0, 4);
                }
                recordStore.closeRecordStore();
            } catch (Exception ex) {
            }
            saveRecords();
        }
    }

    /**
     * Writes over records 1 to 8 by id and never adds any, so it depends on loadRecords having
     * created them. If a write throws, the remaining writes are skipped, the store is closed and
     * the exception is dropped.
     */
    protected void saveRecords() {
        try {
            recordStore = RecordStore.openRecordStore("tennis", true);
            byte[] bytes = new byte[4];
            
            writeInt(bytes, this.helpRow);
            recordStore.setRecord(1, bytes, 0, bytes.length);
            writeInt(bytes, this.savedRankPoints);
            recordStore.setRecord(2, bytes, 0, bytes.length);
            for (int i = 0; i < 6; ++i) {
                writeInt(bytes, this.tournamentStates[i]);
                recordStore.setRecord(3 + i, bytes, 0, bytes.length);
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            try {
                recordStore.closeRecordStore();
            } catch (Exception ex) {
            }
        }
    }

    private int readInt(byte[] bytes) {
        // Big-endian: byte 0 is the high byte, and & 0xFF stops sign extension. {0, 0, 1, 2} gives
        // 258 and {-1, -1, -1, -1} gives -1.
        return ((bytes[0] & 0xFF) << 24) 
             | ((bytes[1] & 0xFF) << 16) 
             | ((bytes[2] & 0xFF) << 8) 
             | ((bytes[3] & 0xFF));
    }

    private void writeInt(byte[] bytes, int value) {
        // Inverse of readInt, so 258 is written as {0, 0, 1, 2}. The array must hold at least 4
        // bytes.
        bytes[0] = (byte) ((value >> 24) & 0xFF);
        bytes[1] = (byte) ((value >> 16) & 0xFF);
        bytes[2] = (byte) ((value >> 8) & 0xFF);
        bytes[3] = (byte) ((value >> 0) & 0xFF);
    }

    /*****************************
    更新场景过渡效果
    *****************************/
    public void updateTransition() {
        // transitionOffset steps 0, 12, 24 and so on, so 24 is seen only once, on the third call
        // after setState(21). The image swap thus runs once per transition, just after the bar
        // starts.
        if (transitionOffset == 24) {
            // nextScreen 1 frees the menu art and loads the match images and both sprite sets. 2
            // drops the startup images and loads the menu, banner and avatar groups. 0, 3, 4 and 5
            // free the match art and load the avatars and banner.
            if(nextScreen != 0 && nextScreen != 3 && nextScreen != 4 && nextScreen != 5){
                if(nextScreen == 1){
                    releaseImages();
                    loadImageGroup(2);
                    loadImageGroup(5);
                }else if(nextScreen == 2){
                    splashImage = null;
                    spImage = null;
                    logoImage = null;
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
        // From 0 the bar reaches 156 after 13 calls and is clamped to 158 on the 14th, which is
        // the call that switches state.
        if (transitionOffset < 158) {
            transitionOffset += 12;
            if (transitionOffset >= 158) {
                transitionOffset = 158;
                // Mapping: 0 goes to state 2, 1 to 3, 2 to 1. Values 3, 4 and 5 all go to state 14
                // and differ only in setupPage (2, 3, 1). Any other value leaves the state
                // unchanged.
                if (nextScreen == 0) {
                    setState(2);
                } else if (nextScreen == 1) {
                    setState(3);
                } else if (nextScreen == 2) {
                    setState(1);
                } else if(nextScreen == 3) {
                    setupPage = 2;
                    setState(14);
                } else if(nextScreen == 4) {
                    setupPage = 3;
                    setState(14);
                } else if(nextScreen == 5) {
                    setupPage = 1;
                    setState(14);
                }
                
            }
        }
        
    }
	private static final int[] avatarOffsets = {0, 14, 0, 14, 0, 11, 0, 14, 0, 15, 0, 15, 0, 14, 0, 13, 0, 15, 0, 13, 0, 13, 0,
		20, 0, 14, 0, 17, 0, 16, 0, 10, 0, 17, 0, 11};
	int trailHeight1;
	private boolean gameWon;
	private boolean rallyOver;
	private static final int LANE_LIMITS[][] = {{1, 8}, {0, 9}};
	private static final int MAX_HITS = 15;
	public void run() {

		while (true) {
			try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException ignored) {
			}
			
			switch (state) {
				case -1:
					// The splash stays 2000 ms after setState(-1); a key press also skips it.
					if (System.currentTimeMillis() - lastTick >= 2000) {
						setState(0);
					}
					break;

				case 0:
					// The title image is loaded here rather than in a group. loadImageGroup(0)
					// skips slot 4 and releaseImages leaves it alone, so this copy stays loaded.
					if (images[4] == null) {
						try {
							images[4] = Image.createImage("/image/title.png");
						} catch (Exception ex) {
						}
					}

					// After 3000 ms on the logos, the loading screen runs with nextScreen 2 to
					// load the menu art.
					if (System.currentTimeMillis() - lastTick >= 3000) {
						nextScreen = 2;

						setState(21);
					}
					break;

				case 1:

					// The startup images are dropped on the first tick of the title state and a
					// collection is requested. Later ticks find them null and do nothing.
					if (spImage != null || splashImage != null || logoImage != null) {
						spImage = null;
						splashImage = null;

						logoImage = null;

						System.gc();
					}
					break;

				case 3:
					// Each tick moves ten values one step toward fixed limits. slideDone is set
					// only when all ten sit at their limits together. For example, panelTopRise
					// starting at 0 reaches 58 on the 15th tick.
					if (animating) {
						panelTopRise += 4;
						if (panelTopRise > 58) {
							panelTopRise = 58;
						}
						panelBottomRise += 6;
						if (panelBottomRise > 106) {
							panelBottomRise = 106;
						}
						// panelHeight follows the two rises; once both reach their limits it is 58
						// - 106 + 77 = 29.
						panelHeight = panelTopRise - panelBottomRise + 77;
						// The avatars slide apart one pixel per tick, up to 15 pixels on the left
						// and 17 on the right.
						leftSlideX++;
						if (leftSlideX > 15) {
							leftSlideX = 15;
						}
						rightSlideX++;
						if (rightSlideX > 17) {
							rightSlideX = 17;
						}
						leftRiseY += 4;
						// The limit depends on the height h of image 41 + leftAvatarIndex, as 103 - h/2
						// - 12, so h = 20 gives 81. That image must already be loaded.
						if (leftRiseY > 103 - images[41 + leftAvatarIndex].getHeight() / 2 - 12) {
							leftRiseY = 103 - images[41 + leftAvatarIndex].getHeight() / 2 - 12;
						}
						rightRiseY += 4;
						if (rightRiseY > 103 - images[41 + rightAvatarIndex].getHeight() / 2 - 12) {
							rightRiseY = 103 - images[41 + rightAvatarIndex].getHeight() / 2 - 12;
						}
						// Clip heights start at each avatar image's height, set in keyPressed, and
						// shrink 2 per tick down to 22.
						leftClipHeight -= 2;
						if (leftClipHeight < 22) {
							leftClipHeight = 22;
						}
						rightClipHeight -= 2;
						if (rightClipHeight < 22) {
							rightClipHeight = 22;
						}
						// Image lifts grow by 1 per tick up to that avatar's avatarOffsets entry,
						// so the image moves up inside its shrinking clip.
						leftImageLift++;
						if (leftImageLift > avatarOffsets[2 * leftAvatarIndex + 1]) {
							leftImageLift = avatarOffsets[2 * leftAvatarIndex + 1];
						}
						rightImageLift++;
						if (rightImageLift > avatarOffsets[2 * rightAvatarIndex + 1]) {
							rightImageLift = avatarOffsets[2 * rightAvatarIndex + 1];
						}
						if (panelTopRise == 58 && panelBottomRise == 106 && leftSlideX == 15 && rightSlideX == 17 && leftRiseY == 103 - images[41 + leftAvatarIndex].getHeight() / 2 - 12 && rightRiseY == 103 - images[41 + rightAvatarIndex].getHeight() / 2 - 12 && leftClipHeight == 22 && rightClipHeight == 22 && leftImageLift == avatarOffsets[2 * leftAvatarIndex + 1] && rightImageLift == avatarOffsets[2 * rightAvatarIndex + 1]) {
							slideDone = true;
						}
					}
					if (slideDone) {
						// About 20 ticks after the slide ends, or at once after a key press sets
						// counter to 20, the serve walk starts in state 4.
						if (counter >= 20) {
							counter = 0;
							setServeStates(4);
							setState(4);
						} else {
							counter++;
						}
					}
					break;

				case 4:

					// Pre-serve phase: each side walks or waits according to its playerState. The
					// computer only walks to cpuServeX and serves.
					for (int player = 0; player < 2; player++) {

						switch (playerState[player]) {
							// Action 0 walks player 0 left and action 1 right inside the half
							// chosen by server and serveSide. The computer uses the same actions
							// to reach cpuServeX.
							case 0:
								stateTimer[player]++;
								if (player == 0) {

									// Positions are in hundredths. For player 0 with courtWidthMode =
									// 0, base = (-3 + 2*18)*100 = 3300 and range = 3*18*100 =
									// 5400. With courtWidthMode = 1, they are 1500 and 7200.
									// courtWidthMode must be 0 or 1, because LANE_LIMITS has two rows.
									int base = (COURT[player][0] + (LANE_LIMITS[courtWidthMode][0] + 1) * COURT[player][2]) * 100;
									int range = (4 - LANE_LIMITS[courtWidthMode][0]) * COURT[player][2] * 100;
									int slack = 0;
									// offset is 0 when server and serveSide are both 0 or
									// both 1, and range otherwise.
									int offset = (server == 0 && serveSide == 0) || (server == 1 && serveSide == 1) ? 0 : range;
									if (playerX[player] - 900 > base + offset + slack) {
										// 1500 spread over frameCounts[0][0], which is 4, moves
										// 375 per tick. The check below stops playerX at base +
										// offset + 900; with base 3300 and offset 0 that is 4200.
										playerX[player] -= 1500 / frameCounts[player][0];
										if (playerX[player] - 900 < base + offset + slack) {
											playerX[player] = base + offset + slack + 900;
										}
									}
									// While a key is held, the walk restarts every frameCounts
									// ticks and steerServeWalk may turn it. When released, player
									// 0 returns to action 2 if serving, otherwise to 5.
									if (keyHeld) {
										if (stateTimer[player] >= frameCounts[player][0]) {
											setPlayerState(player, 0);
										}
										steerServeWalk(0, lastKey);
									} else if (stateTimer[player] >= frameCounts[player][0]) {
										if (player == server) {
											setPlayerState(player, 2);
										} else {
											setPlayerState(player, 5);
										}

									}
								} else {

									if (playerX[player] > cpuServeX) {
										playerX[player] -= 1500 / frameCounts[player][0];
										if (playerX[player] <= cpuServeX) {
											playerX[player] = cpuServeX;
											setPlayerState(player, 2);
										}
									}
								}
								break;
							case 1:
								stateTimer[player]++;
								if (player == 0) {

									int base = (COURT[player][0] + (LANE_LIMITS[courtWidthMode][0] + 1) * COURT[player][2]) * 100;
									int range = (4 - LANE_LIMITS[courtWidthMode][0]) * COURT[player][2] * 100;
									int slack = 0;
									int offset = (server == 0 && serveSide == 0) || (server == 1 && serveSide == 1) ? 0 : range;
									// Mirror of action 0: playerX + 900 stays at most base +
									// offset + range, for example 3300 + 0 + 5400 - 900 = 7800.
									if (playerX[player] + 900 < base + offset + range + slack) {
										playerX[player] += 1500 / frameCounts[player][1];
										if (playerX[player] + 900 > base + offset + range + slack) {
											playerX[player] = base + offset + range + slack - 900;
										}
									}
									if (keyHeld) {
										if (stateTimer[player] >= frameCounts[player][1]) {
											setPlayerState(player, 1);
										}
										steerServeWalk(1, lastKey);
									} else if (stateTimer[player] >= frameCounts[player][1]) {
										if (player == server) {
											setPlayerState(player, 2);
										} else {
											setPlayerState(player, 5);
										}

									}
								} else {

									if (playerX[player] < cpuServeX) {
										playerX[player] += 1500 / frameCounts[player][0];
										if (playerX[player] >= cpuServeX) {
											playerX[player] = cpuServeX;
											setPlayerState(player, 2);
										}
									}
								}
								break;
							case 2:
								stateTimer[player]++;
								if (player == 0) {
									// Re-entering action 2 resets stateTimer, so the serve-ready
									// animation loops until a confirm key moves player 0 to action
									// 3.
									if (stateTimer[player] >= frameCounts[player][2]) {
										setPlayerState(player, 2);
									} else {
										if (keyHeld) {
											steerServeWalk(2, lastKey);
										}
									}
								} else {
									// Player 1 turns toward cpuServeX and serves only after
									// resting on it for frameCounts[1][2] ticks.
									if (playerX[player] > cpuServeX) {
										setPlayerState(player, 0);
									} else if (playerX[player] < cpuServeX) {
										setPlayerState(player, 1);
									} else if (stateTimer[player] >= frameCounts[player][2]) {
										setPlayerState(player, 3);
									}
								}
								break;
							case 3:
								stateTimer[player]++;
								gaugeShown = true;
								if (player == 0) {
									// Without a confirm key within 27 ticks, player 0 falls back
									// from the gauge to action 2.
									if (stateTimer[player] >= frameCounts[player][3]) {
										setPlayerState(player, 2);
									}
								} else {
									// The test is equality, so state 5 is entered exactly once.
									// tiers[1] must be 0..16, and index 0 gives 13 ticks.
									if (stateTimer[player] == cpuServeWait[tiers[1]]) {

										setServeStates(5);
										setState(5);
									}
								}
								break;

							case 5:
								stateTimer[player]++;
								if (player == 0) {
									if (keyHeld) {
										steerServeWalk(2, lastKey);
									}
								}
								break;
							default:
								break;

						}

					}
					break;
				case 5:

					// Out-of-play handling is skipped while either the side to hit or the last
					// hitter is still serving in action 4.
					if (playerState[turnSide] != 4 && playerState[lastHitter] != 4) {

						// the ball has left the court
						if (ballX + 400 < -2000 || ballX > 19600 || ballAirY > 25800 || rallyOver) {

							// counter is 0 only on the first tick after the ball goes out, so
							// recordOutcome(0) runs once. scorePause then holds back the scoring branch
							// until the pause below clears it.
							if (counter == 0) {
								recordOutcome(0);
								scorePause = true;
							}
							if (!scorePause) {
								// gameWon set in the branch below means this pause closed a game;
								// otherwise only a point was played.
								if (gameWon) {
									// The match ends only when a side's sets equal setsToWin
									// exactly. awardMatch is called only with a positive lead, so
									// its table index is at least 1.
									if (sets[0] == setsToWin || sets[1] == setsToWin) {
										if (sets[0] - sets[1] > 0) {
											awardMatch();
										} else {
											setState(6);
										}
									} else {
										// A new game swaps the server, sets the serve side from
										// the new server and clears both scores before the serve
										// walk starts again.
										swapServer();
										updateServeSide(1);
										currentSet++;
										gameWon = false;
										points[1] = points[0] = 0;
										resetPoint();
										placePlayers();
										setServeStates(4);
										setState(4);
									}
								} else if (currentSet == 11) {
									// With 11 games played, the server changes after point totals
									// 1, 3, 5 and so on, so after the first point and then every
									// two points.
									if ((points[0] + points[1]) % 2 == 1) {
										swapServer();
									}
									updateServeSide(2);
									resetPoint();
									placePlayers();
									setServeStates(4);
									setState(4);
								} else {
									// Between ordinary points the serve side alternates, except
									// after a first fault (see updateServeSide).
									updateServeSide(0);
									resetPoint();
									placePlayers();
									setServeStates(4);
									setState(4);
								}
								break;
							} else {
								// A game ends at 4 points. advantageRule 0 needs no margin, while
								// rule 1 also needs a 2-point lead, so 4–3 ends a game under rule 0
								// but not under rule 1. The gameWon guard keeps recordOutcome(1) to a single
								// call.
								if (!gameWon && (points[0] >= 4 || points[1] >= 4) && (advantageRule == 0 || advantageRule == 1 && Math.abs(points[0] - points[1]) >= 2)) {
									recordOutcome(1);
									gameWon = true;
								}
								// The pause lasts 30 ticks, or 10 when outcome is 3 and faultCount
								// is 1.
								if (counter >= 30) {
									scorePause = false;
								} else if (outcome == 3 && faultCount == 1 && counter >= 10) {
									scorePause = false;
								} else {
									counter++;
								}
							}
						}
					}
					// The ball moves before the players each tick, so the swing planners see this
					// tick's segment step.
					advanceBall();

					// Each side's action runs first, then movement for actions 5..9 and swing
					// planning for 5..17.
					for (int player = 0; player < 2; player++) {

						if (playerState[player] == 4) {

							// While powerServe, only the server's pass advances powerServeTimer, and
							// the swing counter advances only on some powerServeTimer values.
							if (powerServe) {

								if (player == server && powerServe) {
									powerServeTimer++;
								}
								if (powerServeTimer >= 2 && powerServeTimer <= 6 || powerServeTimer >= 19 && powerServeTimer <= 16 || powerServeTimer >= 31) {
									stateTimer[player]++;
								}
							} else {
								stateTimer[player]++;
							}

							if (player == 0) {
								// Ticks 0–1 park the ball far off-screen. Ticks 2–9 read
								// tossHeights[0][0..7], so that row needs at least 8 entries.
								// Player 1 reads tossHeights[1][0..6] on ticks 4–10.
								if (stateTimer[player] <= 1) {
									// Before the toss the ball's x is parked at SENTINEL, 100
									// pixels off the screen.
									ballAirX = SENTINEL;
								} else if (stateTimer[player] <= 9) {
									if (stateTimer[player] == 2) {
										ballAirX = playerX[player];
									}
									// The ball rises tossHeights pixels above a 44-pixel base: at
									// tick 2 it is (44 + 7) * 100 = 5100 above playerY, and at
									// tick 9 hitBall plans the flight.
									ballAirY = playerY[player] - (44 + tossHeights[player][stateTimer[player] - 2]) * 100;
									ballX = ballAirX;
									ballY = playerY[player] - 300;
									if (stateTimer[player] == 9) {
										hitBall(player, 4);
									}
								}
							} else {

								if (stateTimer[player] <= 3) {
									ballAirX = SENTINEL;
								} else if (stateTimer[player] <= 10) {
									if (stateTimer[player] == 4) {
										ballAirX = playerX[player] - 300;
									}
									ballAirY = playerY[player] - (29 + tossHeights[player][stateTimer[player] - 4]) * 100;
									ballX = ballAirX;
									ballY = playerY[player];
									if (stateTimer[player] == 10) {
										hitBall(player, 4);
									}
								}
							}
							// frameCounts for action 4 is 16 for the player and 13 for the
							// computer. After that the server stands in action 5.
							if (stateTimer[player] >= frameCounts[player][4]) {
								if (powerServe) {
									powerServe = false;
									powerServeTimer = 0;
									trailFrame1 = 0;
									trailFrame2 = 0;
									trailWidth1 = 0;
									trailWidth2 = 0;
									trailHeight1 = 0;
									trailHeight2 = 0;
									trailSourceX1 = 0;
									trailSourceX2 = 0;
									shiftedTrailFrame1[0] = -1;
									shiftedTrailFrame1[1] = -1;
									shiftedTrailFrame2[0] = -1;
									shiftedTrailFrame2[1] = -1;
									cutInBannerX = 0;
									cutInAvatarX = 0;
								}
								setPlayerState(player, 5);
							}
						} else if (playerState[player] == 14) {

							stateTimer[player]++;
							// Each courtSurfaces step adds 2 ticks. For example, with frameCounts 6
							// and courtSurfaces 1 the action ends at 8. Ticks 2–4 move 200 each, and
							// ticks 5–7 move 500 each. With turnAfterSlide set, the chain is 14 → 10 → 7.
							if (stateTimer[player] >= frameCounts[player][playerState[player]] + courtSurfaces[tournament] * 2) {
								if (turnAfterSlide[player]) {
									setPlayerState(player, 10);
								} else {
									setPlayerState(player, 5);
								}
							} else if (stateTimer[player] == frameCounts[player][playerState[player]] + courtSurfaces[tournament] * 2 - 1) {
								playerX[player] -= 500;
							} else if (stateTimer[player] == frameCounts[player][playerState[player]] + courtSurfaces[tournament] * 2 - 2 || stateTimer[player] == frameCounts[player][playerState[player]] + courtSurfaces[tournament] * 2 - 3) {
								playerX[player] -= 500;
							} else if (stateTimer[player] >= 2) {
								playerX[player] -= 200;
							}
						} else if (playerState[player] == 15) {

							// This mirrors state 14 in the other direction. With turnAfterSlide set, the
							// chain is 15 → 11 → 6.
							stateTimer[player]++;
							if (stateTimer[player] >= frameCounts[player][playerState[player]] + courtSurfaces[tournament] * 2) {
								if (turnAfterSlide[player]) {
									setPlayerState(player, 11);
								} else {
									setPlayerState(player, 5);
								}
							} else if (stateTimer[player] == frameCounts[player][playerState[player]] + courtSurfaces[tournament] * 2 - 1) {
								playerX[player] += 500;
							} else if (stateTimer[player] == frameCounts[player][playerState[player]] + courtSurfaces[tournament] * 2 - 2 || stateTimer[player] == frameCounts[player][playerState[player]] + courtSurfaces[tournament] * 2 - 3) {
								playerX[player] += 500;
							} else if (stateTimer[player] >= 2) {
								playerX[player] += 200;
							}
						} else if (playerState[player] == 10) {

							// Action 10 follows a slide only when turnAfterSlide is set, and after
							// frameCounts[10], 2 ticks, it becomes a run to the right (7).
							stateTimer[player]++;
							if (stateTimer[player] >= frameCounts[player][playerState[player]]) {
								if (turnAfterSlide[player]) {
									setPlayerState(player, 7);
								} else {
									setPlayerState(player, 5);
								}
							}
						} else if (playerState[player] == 11) {

							// Mirror of action 10: after 2 ticks it becomes a run to the left (6).
							stateTimer[player]++;
							if (stateTimer[player] >= frameCounts[player][playerState[player]]) {
								if (turnAfterSlide[player]) {
									setPlayerState(player, 6);
								} else {
									setPlayerState(player, 5);
								}
							}
						} else if (playerState[player] == 25) {

							stateTimer[player]++;
							// Unlike states 18–24, the whole offset to the endpoint is applied in
							// one step at swingLength. After that the player slides 300 per tick
							// until the window ends.
							if (stateTimer[player] >= frameCounts[player][playerState[player]] + actionWindow[player]) {
								setPlayerState(player, 5);
							} else if (stateTimer[player] > swingLength[player]) {
								playerX[player] -= 300;
							} else if (stateTimer[player] == swingLength[player] && reachesBall[player]) {
								// At the swing tick the player jumps so that x + racketOffsets[5]
								// * 100 meets interceptX and the feet sit 400 below interceptY,
								// then hits.
								playerX[player] += interceptX - (baseX[player] + racketOffsets[player][5] * 100);
								playerY[player] += interceptY - (baseY[player] - 400);
								hitBall(player, playerState[player]);
							}
						} else if (playerState[player] == 26) {

							stateTimer[player]++;
							if (stateTimer[player] >= frameCounts[player][playerState[player]] + actionWindow[player]) {
								setPlayerState(player, 5);
							} else if (stateTimer[player] > swingLength[player]) {
								playerX[player] += 300;
							} else if (stateTimer[player] == swingLength[player] && reachesBall[player]) {
								playerX[player] += interceptX - (baseX[player] + racketOffsets[player][6] * 100);
								playerY[player] += interceptY - (baseY[player] - 400);
								hitBall(player, playerState[player]);
							}
						} else if (playerState[player] == 24) {

							stateTimer[player]++;
							// The distance to the endpoint is spread over swingLength ticks with
							// integer division, so the remainder is dropped. For example, 1000
							// over 3 ticks moves 333 per tick and stops 1 short. swingLength must
							// be nonzero.
							if (stateTimer[player] >= frameCounts[player][playerState[player]] + swingLength[player] - 2 + extraFrames) {
								setPlayerState(player, 5);
							} else if (stateTimer[player] <= swingLength[player]) {
								if (reachesBall[player]) {
									playerX[player] += (interceptX - (baseX[player] + racketOffsets[player][4] * 100)) / swingLength[player];
									playerY[player] += (interceptY - (baseY[player] - 400)) / swingLength[player];
									if (stateTimer[player] == swingLength[player] && reachesBall[player]) {
										hitBall(player, playerState[player]);
									}
								}
							}
						} else if (playerState[player] == 18 || playerState[player] == 20) {

							stateTimer[player]++;
							// The action lasts frameCounts + swingLength - 2 + extraFrames ticks,
							// so player 0's action 18 with swingLength 2 lasts 5 + 2 - 2 + 2 = 7.
							if (stateTimer[player] >= frameCounts[player][playerState[player]] + swingLength[player] - 2 + extraFrames) {
								setPlayerState(player, 5);
							} else if (stateTimer[player] <= swingLength[player]) {
								if (reachesBall[player]) {
									playerX[player] += (interceptX - (baseX[player] + racketOffsets[player][0] * 100)) / swingLength[player];
									playerY[player] += (interceptY - (baseY[player] - 400)) / swingLength[player];
									if (stateTimer[player] == swingLength[player] && reachesBall[player]) {
										hitBall(player, playerState[player]);
									}
								}
							}

						} else if (playerState[player] == 19 || playerState[player] == 21) {

							stateTimer[player]++;
							if (stateTimer[player] >= frameCounts[player][playerState[player]] + swingLength[player] - 2 + extraFrames) {
								setPlayerState(player, 5);
							} else if (stateTimer[player] <= swingLength[player]) {
								if (reachesBall[player]) {
									playerX[player] += (interceptX - (baseX[player] + racketOffsets[player][1] * 100)) / swingLength[player];
									playerY[player] += (interceptY - (baseY[player] - 400)) / swingLength[player];
									if (stateTimer[player] == swingLength[player] && reachesBall[player]) {
										hitBall(player, playerState[player]);
									}
								}
							}
						} else if (playerState[player] == 22) {

							stateTimer[player]++;
							if (stateTimer[player] >= frameCounts[player][playerState[player]] + swingLength[player] - 2 + extraFrames) {
								setPlayerState(player, 5);
							} else if (stateTimer[player] <= swingLength[player]) {
								if (reachesBall[player]) {
									playerX[player] += (interceptX - (baseX[player] + racketOffsets[player][2] * 100)) / swingLength[player];
									playerY[player] += (interceptY - (baseY[player] - 400)) / swingLength[player];
									if (stateTimer[player] == swingLength[player] && reachesBall[player]) {
										hitBall(player, playerState[player]);
									}
								}
							}
						} else if (playerState[player] == 23) {

							stateTimer[player]++;
							if (stateTimer[player] >= frameCounts[player][playerState[player]] + swingLength[player] - 2 + extraFrames) {
								setPlayerState(player, 5);
							} else if (stateTimer[player] <= swingLength[player]) {
								if (reachesBall[player]) {
									playerX[player] += (interceptX - (baseX[player] + racketOffsets[player][3] * 100)) / swingLength[player];
									playerY[player] += (interceptY - (baseY[player] - 400)) / swingLength[player];
									if (stateTimer[player] == swingLength[player] && reachesBall[player]) {
										hitBall(player, playerState[player]);
									}
								}
							}
						}

						// Actions 5..9 are free movement. The computer runs moveCpu; player 0
						// first refreshes its intercept from the path, then runs movePlayer.
						if (playerState[player] >= 5 && playerState[player] <= 9) {

							if (player == 1) {

								moveCpu();
							} else {
								// Only while the ball is coming to player 0.
								if (turnSide == 0) {
									// pick the path point closest to the player's position
									for (int step = 1; step < segmentFrames[0] + segmentFrames[1]; step++) {
										// Every step whose path y lies within 800 of playerY - 700
										// overwrites the intercept, so the last such step in the
										// two segments is the one kept, with interceptStep set to
										// step + 2.
										if (Math.abs(playerY[0] - pathY[step - 1] - 700) <= 800) {
											interceptX = pathX[step - 1];
											interceptY = pathY[step - 1];
											interceptStep = step + 2;
											if (Math.abs(playerX[0] - pathX[step - 1]) <= 1500) {
												interceptX = pathX[step - 1];
												interceptY = pathY[step - 1];
												interceptStep = step + 2;
											}
										}
									}
								}
								movePlayer();
							}
						}

						// Swings can be planned from standing, running, turning and sliding
						// actions, 5..17.
						if (playerState[player] >= 5 && playerState[player] <= 17) {
							if (player == 0) {
								planPlayerSwing();
							} else {

								planCpuSwing();
							}
						}

						// This call sits inside the per-side loop, so it runs twice a tick; a
						// fired action is reset to -1, so it starts only once.
						startPlannedSwings();

						if (player == 0) {
							updateShotCharges();
						}
					}
					break;

				// Result screens only count ticks. paint and keyPressed wait for counter to pass
				// resultDelay.
				case 6:
				case 7:
				case 8:
					counter++;
					break;

				case 9:
					counter++;
					break;

				case 10:

					// helpArrowShift alternates between 0 and 1 each tick.
					helpArrowShift++;
					if (helpArrowShift > 1) {
						helpArrowShift = 0;
					}

					// UP and DOWN scroll one line per tick while held. Page 0 stops at
					// introText.length() / 9 - 5 lines and page 1 at helpText.length() / 10 - 5.
					if (scrollAction == Canvas.UP) {
						scrollLine--;

						if (helpPage == 0 && scrollLine < 0) {
							scrollLine = 0;
						}
						if (helpPage == 1 && scrollLine < 0) {
							scrollLine = 0;
						}
					} else if (scrollAction == Canvas.DOWN) {
						scrollLine++;

						if (helpPage == 0 && scrollLine >= introText.length() / 9 - 5) {
							scrollLine = introText.length() / 9 - 5;
						}
						if (helpPage == 1 && scrollLine >= helpText.length() / 10 - 5) {
							scrollLine = helpText.length() / 10 - 5;
						}
					}
					break;

				case 13:

					if (scrollAction == Canvas.UP) {
						creditScroll--;
						if (creditScroll < 0) {
							creditScroll = 0;
						}
						scrollLine = creditScroll;
					} else if (scrollAction == Canvas.DOWN) {
						creditScroll++;
						// The credits scroll over 0..5, and scrollLine mirrors it.
						if (creditScroll > 5) {
							creditScroll = 5;
						}
						scrollLine = creditScroll;
					}
					break;

				// Setup page 1 counts ticks, and page 3 cycles arrowOffset through 0, 1 and 2 for
				// the avatar arrows.
				case 14:
					if (setupPage == 1) {
						counter++;
					} else if (setupPage == 3) {
						arrowOffset++;
						if (arrowOffset > 2) {
							arrowOffset = 0;
						}
					}
					break;

				case 20:

					counter++;

					// counter reaches resultDelay on the first tick. With exactly two tournaments
					// won this runs on two ticks in a row, with wonPage 1 and then 2, moving
					// tournament each time before state 8.
					if (counter >= resultDelay) {
						// With fewer than two entries at state 2, tournament only toggles
						// between 0 and 1. Values 2–5 are left unchanged.
						if (countTournamentsWon() < 2) {
							if (tournament == 0) {
								tournament = 1;
							} else if (tournament == 1) {
								tournament = 0;
							}
						} else {
							// Once all six are won no entry is 1, and the loop ends there.
							do {
								tournament++;
								if (tournament > 5) {
									tournament = 0;
								}
							} while (tournamentStates[tournament] != 1 && countTournamentsWon() < 6);
						}
						// When exactly two entries are at state 2, the state repeats with counter
						// reset until wonPage reaches 2.
						if (countTournamentsWon() == 2) {
							wonPage++;
							if (wonPage >= 2) {
								setState(8);
							}
							counter = 0;
						} else {
							setState(8);
						}
					}
					break;
				case 21:
					// The loading screen does all its work in updateTransition.
					updateTransition();
					break;
			}

			// Every tick ends with a repaint, whatever the state.
			repaint();
		}
	}

	private void awardMatch() {
		// The table is indexed by the winning margin. Column 7 is added separately when round is
		// 4.
		rankPoints += prizeTable[tournament][sets[0] - sets[1]];
		updateTier();

		// Rounds 0..3 lead to the between-rounds screen (state 7). Round 4 is the final, which
		// records the win, saves and shows state 20.
		if (round < 4) {
			resetPoint();
			placePlayers();
			setState(7);
		} else {
			if (round == 4) {
				// The final adds column 7 on top of the margin prize, so tournament 0 won 2-0
				// gives 5 + 45 = 50.
				rankPoints += prizeTable[tournament][7];
				updateTier();
				// Only a won final copies rankPoints into savedRankPoints, so points from earlier
				// rounds are saved only then.
				savedRankPoints = rankPoints;
				round = 0;
				tournamentStates[tournament] = 2;

				// unlock the remaining entries once the first two are done
				if (tournamentStates[0] == 2 && tournamentStates[1] == 2 && tournamentStates[2] == 0 && tournamentStates[3] == 0 && tournamentStates[4] == 0 && tournamentStates[5] == 0) {
					tournamentStates[2] = 1;
					tournamentStates[3] = 1;
					tournamentStates[4] = 1;
					tournamentStates[5] = 1;
				}

				saveRecords();
				resetPoint();
				placePlayers();
				// The banner images[9] was freed on the way to the match.
				loadImageGroup(1);
				setState(20);
			}
		}
	}

   /** Maps rankPoints to a tier index (0 = highest record). */
   private void updateTier() {
      // Tiers run from 0 (best) to 16 and index LONG_RALLY and CPU_REACH, which both have 17 rows. A
      // negative rankPoints leaves tiers[0] unchanged.
      if(rankPoints >= 2600){tiers[0]=0;}
      else if(rankPoints >= 2440){tiers[0]=1;}
      else if(rankPoints >= 2280){tiers[0]=2;}
      else if(rankPoints >= 2120){tiers[0]=3;}
      else if(rankPoints >= 1960){tiers[0]=4;}
      else if(rankPoints >= 1800){tiers[0]=5;}
      else if(rankPoints >= 1640){tiers[0]=6;}
      else if(rankPoints >= 1480){tiers[0]=7;}
      else if(rankPoints >= 1320){tiers[0]=8;}
      else if(rankPoints >= 1160){tiers[0]=9;}
      else if(rankPoints >= 900){tiers[0]=10;}
      else if(rankPoints >= 740){tiers[0]=11;}
      else if(rankPoints >= 480){tiers[0]=12;}
      else if(rankPoints >= 320){tiers[0]=13;}
      else if(rankPoints >= 260){tiers[0]=14;}
      else if(rankPoints >= 100){tiers[0]=15;}
      else if(rankPoints >= 0){tiers[0]=16;}
   }

   private boolean inRange(int side, int x, int y) {
      if(side==0)
      {
         // Positions are in hundredths of a pixel. The target window is centred 700 below interceptY,
         // ±800 vertically and ±2000 horizontally for side 0, ±1000 for side 1.
         if(Math.abs(x-interceptX)<=2000 && Math.abs(y-interceptY-7*100)<=8*100)
            return true;
      }
      else
      {
         if(Math.abs(x-interceptX)<=10*100 && Math.abs(y-interceptY-7*100)<=8*100)
            return true;
      }
      return false;
   }

   private boolean inRangeWide(int side, int x, int y) {
      if(side==0)
      {
         // A looser window than inRange: ±1200 vertically around 700 below interceptY and ±4000
         // horizontally for side 0, ±3000 for side 1. The planners use it for action 1.
         if(Math.abs(x-interceptX)<=40*100 && Math.abs(interceptY+7*100-y)<=12*100)
            return true;
      }
      else
      {
         if(Math.abs(x-interceptX)<=30*100 && Math.abs(interceptY+7*100-y)<=12*100)
            return true;
      }
      return false;
   }

   private boolean inHeightBand(int side, int x, int y) {
      if(side==0)
      {
         // Besides the window, the height two steps ahead, heightAt(segmentStep[segment]+2), must be within
         // 3000..6500 for side 0 and 2500..5000 for side 1.
         if(Math.abs(x-interceptX)<=20*100 && Math.abs(interceptY+7*100-y)<=12*100 && heightAt(segmentStep[segment]+2)>=3000 && heightAt(segmentStep[segment]+2)<=6500)
            return true;
      }
      else
      {
         if(Math.abs(x-interceptX)<=10*100 && Math.abs(interceptY+7*100-y)<=12*100 && heightAt(segmentStep[segment]+2)>=2500 && heightAt(segmentStep[segment]+2)<=5000)
            return true;
      }
      return false;
   }

   private boolean inTarget(int x, int y) {
      // The outer box uses tier 0 of CPU_REACH, the widest one. Its vertical centre is interceptY + (7 -
      // h/3)*100, so with h = 25 the centre is interceptY - 100 and the half-height is 2500.
      if(Math.abs(x-interceptX)<=CPU_REACH[0][0]*100 && Math.abs(interceptY+(7-CPU_REACH[0][1]/3)*100-y)<=CPU_REACH[0][1]*100)
      {
         // A hit inside the outer box but outside the box for tier tiers[1] still counts. About
         // half the time (rand 0..100 <= 48 + tiers[1]) it also sets shotCount to 100, which
         // gives a large error bonus in rollOutcome.
         if((Math.abs(x-interceptX)>CPU_REACH[tiers[1]][0]*100 || Math.abs(interceptY+(7-CPU_REACH[tiers[1]][1]/3)*100-y)>CPU_REACH[tiers[1]][1]*100)
               && Math.abs(random.nextInt())%101<=50+(tiers[1]-2))
            shotCount = 100;
         return true;
      }
      return false;
   }

   private int zoneOf(int side) {
      if(side == 0)
      {
         // Zone 0 is the band between y 12000 and the side's line COURT[side][1] * 100:
         // 12000..14700 for side 0 and 9200..12000 for side 1. A position that matches no test
         // returns 2.
         if(playerY[side] > 12000 && playerY[side] < (COURT[side][1])*100)
            return 0;
         else if(playerY[side] > (COURT[side][1])*100 && playerY[side] < (COURT[side][1]+COURT[side][3])*100)
            return 1;
         else if(playerY[side] > (COURT[side][1]+COURT[side][3])*100 && playerY[side] < (COURT[side][1]+COURT[side][3]*2)*100)
            return 2;
      }
      else
      {
         if(playerY[side] < 12000 && playerY[side] > (COURT[side][1])*100)
            return 0;
         else if(playerY[side] < (COURT[side][1])*100 && playerY[side] > (COURT[side][1]+COURT[side][3])*100)
            return 1;
         else if(playerY[side] < (COURT[side][1]+COURT[side][3])*100 && playerY[side] > (COURT[side][1]+COURT[side][3]*2)*100)
            return 2;
      }
      return 2;
   }

   /** Switches to a new state; 16 returns to the previous one. */
   private void setState(int state) {
      // olderState and prevState form a two-step history: 16 moves back one step and brings the older
      // entry forward, so two returns in a row both land on the state held in olderState.
      if (state==16){
         this.state= prevState;
         prevState= olderState;
      }else{
         // The order matters: the old prevState shifts into olderState before prevState takes the
         // state being left.
         olderState=prevState;
         prevState= this.state;
         this.state= state;
      }

      // Entry work for the new state runs after the history update, so prevState already names the
      // state that was left.
      switch (this.state) {
         case -1:
            lastTick = System.currentTimeMillis();
            break;
         case 0:
            lastTick = System.currentTimeMillis();
            break;
         case 1:
            // Each sound starts with playSound, which stops the one playing.
            playSound(titleSoundPath,1);
            break;
         case 3:
            playSound(startSoundPath,1);
            animating=false;
            slideDone=false;
            panelTopRise = 0;
            panelBottomRise = 0;
            panelHeight = 0;
            leftSlideX = 0;
            rightSlideX = 0;
            leftRiseY = 0;
            rightRiseY = 0;
            leftWidth = 0;
            rightWidth = 0;
            leftClipHeight = 0;
            rightClipHeight = 0;
            leftImageLift = 0;
            rightImageLift = 0;
            leftX = 0;
            leftY = 0;
            rightX = 0;
            rightY = 0;
            break;
         case 6:
            playSound(lostSoundPath,1);
            // The retry screen starts on its first row and counts from 0 for its input delay.
            cursor=0;
            counter=0;
            break;
         case 9:
            playSound(gameOverSoundPath,1);
            // Game over resets the tournament states and writes them, while the rank points are
            // kept.
            saveDefaults();
            break;
         case 10:
            helpPage=0;
            scrollLine=0;
            // scrollBarHeight moves up one pixel for every 9 characters of introText beyond 45, e.g. 54
            // characters gives 84 - (6 - 5) = 83.
            scrollBarHeight = 84 - (introText.length() / 9 - 5);
            break;
         case 13:
            scrollLine=0;
            scrollBarHeight = 80;
            break;
         case 14:
            // On page 0 entry, newCareer decides, on confirm, between the fresh start path and the
            // career choice page 4.
            if(setupPage==0){
               playSound(selectSoundPath, 1);
               cursor=0;playMode=0;
               // newCareer is true when countTournamentsWon() is outside 1..5.
               newCareer=((countTournamentsWon() < 1)||countTournamentsWon() > 5);
            }
            if(setupPage==3)
            {
               // Avatar picking restarts from index 0 for both avatars, with no picks made.
               avatarCursor=leftAvatarIndex=0;
               rightAvatarIndex=avatarPicks=0;
            }
            else if(setupPage==1){
               // In mode 1 the cursor is put on row 1, so LEFT and RIGHT change setsToWin, the
               // only value that mode shows; UP and DOWN are ignored there.
               if  (playMode==0)cursor=0;
               else if (playMode==1)cursor=1;
               setsToWin=2;
            }
            else if(setupPage==4)
            {
               cursor=0;
            }
            break;
         case 20:
            wonPage=0;
            counter=0;
            break;
         case 21:
            // The sound is stopped before transitionOffset is reset to 0.
            stopSound();
            transitionOffset=0;
            break;
         default:
            break;
      }
      repaint();
   }

   protected void loadSplashImage() {
      try { splashImage = Image.createImage("/image/monternet.png");
      }catch (Exception e){};
   }

   protected void loadLogoImages() {
      try {
         // Both logos load in one try, so if spImage fails, logoImage is not tried.
         spImage=Image.createImage("/image/sp.png");
         logoImage = Image.createImage("/image/logo.png");
      } catch (Exception e){System.out.println(" out = sp");};
   }

   private void releaseImages() {
      // Frees the static slots so the images can be collected. The menuImageRange group is left loaded.
      // The bannerImageRange and avatarImageRange loops end at their counts, so they free images 9 to 13
      // only: the match paints the avatars, and help from its pause menu images 19 and 22.
      for (int i = bannerImageRange[0]; i < bannerImageRange[1]; i ++)
         images[i] = null;
      for (int i = matchImageRange[0]; i < matchImageRange[0] + matchImageRange[1]; i ++)
         images[i] = null;
      for (int i = avatarImageRange[0]; i < avatarImageRange[1]; i ++)
         images[i] = null;
      for (int i=0;i<p1ImageNames.length;i++)
         p1Sprites[i]=null;
      for (int i=0;i<p2ImageNames.length;i++)
         p2Sprites[i]=null;
      System.gc();
      System.gc();
      System.gc();
   }

   private void loadImageGroup(int group) {
      if (group == 0) {
         // Each group loads its slots by file name. A missing file is caught and leaves its slot
         // as it was.
         for(int i = menuImageRange[0]; i < menuImageRange[0]+menuImageRange[1]; i ++) {
            // Slot 4 is the title, loaded in state 0 and kept across transitions.
            if (i==4) continue;
            try {
               images[i] = Image.createImage("/image/" + imageNames[i] + ".png");
            } catch (IOException ex) {}
         }
      }
      else if (group == 1) {
         for(int i = bannerImageRange[0]; i < bannerImageRange[0]+bannerImageRange[1]; i ++)
            try {
               images[i] = Image.createImage("/image/" + imageNames[i] + ".png");
            } catch (IOException ex) {}
      }
      else if (group == 2) {
         for(int i = matchImageRange[0]; i < matchImageRange[0]+matchImageRange[1]; i ++)
            try {
               images[i] = Image.createImage("/image/" + imageNames[i] + ".png");
            } catch (IOException ex) {}
      }
      else if (group == 3) {
         for(int i = avatarImageRange[0]; i < avatarImageRange[0]+avatarImageRange[1]; i ++)
            try {
               images[i] = Image.createImage("/image/" + imageNames[i] + ".png");
            } catch (IOException ex) {}
      }
      else if (group==4){
         // only the two selected avatars
         for(int i = avatarImageRange[0]; i < avatarImageRange[0]+avatarImageRange[1]; i ++)
            if (i==leftAvatarIndex||i==rightAvatarIndex)
               try {
                  images[i] = Image.createImage("/image/" + imageNames[i] + ".png");
               } catch (IOException ex) {}
      }
      else if (group==5)
         loadImageList(0);
   }

   private void loadImageList(int list){
      switch(list){
         case 0:
            // List 0 loads the player strips and then calls list 1, so one call loads both sets.
            for (int i=0;i<p1ImageNames.length;i++)
               try {
                  p1Sprites[i] = Image.createImage("/image/" + p1ImageNames[i] + ".png");
               } catch (Exception e){System.out.println(" out = "+p1ImageNames[i]);}
            loadImageList(1);
            break;
         case 1:
            for (int i=0; i <p2ImageNames.length; i++)
               try {
                  p2Sprites[i] = Image.createImage("/image/" + p2ImageNames[i] + ".png");
               } catch (Exception e){System.out.println(" out = "+p2ImageNames[i]);}
            break;
         default:
            break;
      }
   }

   /** Reads up to len bytes of a resource; null on failure. */
   private byte[] readResource(String fileName, int len) {
      // The buffer has exactly len bytes, so a longer resource is cut at len.
      byte[] bytes = new byte[len];
      try{
         InputStream in= this.getClass().getResourceAsStream(fileName);
         // A single read may fill only part of the buffer, leaving the rest 0. Any failure, a
         // missing resource included, returns null.
         in.read(bytes);
         in.close();
         return bytes;
      } catch (Exception e){return null;}
   }

   private void hitBall(int side, int type) {
      // Only the side whose turn it is may hit, and only while outcome is 0 and no point is being
      // scored.
      if(side != turnSide || outcome != 0 || scorePause)
         return;
      // The hit sound replaces any sound that is playing.
      playSound(ballSoundPath,1);

      // On the first return (shotCount 1) with segment 0, outcome becomes 4. rollOutcome may
      // still overwrite it with a fault outcome.
      if(shotCount == 1 && segment == 0)
         outcome = 4;
      // The turn passes before planning, so planShot reads the receiving side's COURT row through
      // turnSide.
      lastHitter = turnSide;
      turnSide = (side==0?1:0);
      // shotCount is raised after the first-return check above, so that check sees the count
      // before this hit.
      shotCount++;

      // The order is required: chooseTarget sets targetColumn, setTargetRow sets targetRow from
      // type, and rollOutcome may then override targetRow, targetColumn and outcome.
      chooseTarget(side, type);
      setTargetRow(type);
      rollOutcome(side, type);
      planShot(side, type);

      // lastHitter 1 means the computer just hit. Its return point is x 8800 and y (92 ± 24)*100,
      // that is 11600 when volleyPlanned and 6800 otherwise.
      if(lastHitter == 1)
      {
         // x 8800 is 88 pixels, the middle of the 176-pixel screen.
         cpuHomeX = 8800;
         if(volleyPlanned)
            cpuHomeY = (COURT[1][1] + COURT[1][3] * 2) * 100;
         else
            cpuHomeY = (COURT[1][1] - COURT[1][3] * 2) * 100;
      }
   }

   private int columnOf(int side){
      // Column i covers [COURT[side][0] + i*w, COURT[side][0] + (i+1)*w) * 100, with w =
      // COURT[side][2]. For side 0, column 2 covers 3300..5099. Positions past either end clamp
      // to the first or last playable column.
      for(int i = LANE_LIMITS[courtWidthMode][0] + 1; i < LANE_LIMITS[courtWidthMode][1]; i ++)
         if((COURT[side][0] + i * COURT[side][2]) * 100 <= playerX[side] && (COURT[side][0] + (i + 1) * COURT[side][2]) * 100 > playerX[side])
         {
            return i;
         }
      if((COURT[side][0] + (LANE_LIMITS[courtWidthMode][0] + 1) * COURT[side][2]) * 100 > playerX[side])
      {
         return LANE_LIMITS[courtWidthMode][0]+1;
      }
      if((COURT[side][0] + LANE_LIMITS[courtWidthMode][1] * COURT[side][2]) * 100 <= playerX[side])
      {
         return LANE_LIMITS[courtWidthMode][1]-1;
      }
      return 0;
   }

   private void chooseTarget(int side, int type) {
      if(side == 0)
      {
         // aimDirection is 0 when a left shot key (1, * or 7) is held, 2 when a right one (3, # or
         // 9) is held, and 1 when neither is. The left group wins.
         if( !strokeLeftHeld && !sliceLeftHeld && !lobLeftHeld ){
            if( !strokeRightHeld && !sliceRightHeld && !lobRightHeld ){
               aimDirection = 1;
            }else{
               aimDirection = 2;
            }
         }else{
            aimDirection = 0;
         }
         switch(type)
         {
            // Serves use columns 2..4, or 5..7 when serveSide is 0.
            case 4: targetColumn = aimDirection + 2;if (serveSide==0)targetColumn = targetColumn + 3; break;
            default:
               // The player's aim shifts by (aimDirection-1)*(aimCharge*2/3) columns, e.g. aimCharge 3
               // gives ±2, and is then clamped to the playable columns.
               targetColumn = columnOf(side) + (aimDirection-1)*(aimCharge*2/3);
               if(targetColumn < LANE_LIMITS[courtWidthMode][0] + 1)
                  targetColumn = LANE_LIMITS[courtWidthMode][0] + 1;
               else if(targetColumn > LANE_LIMITS[courtWidthMode][1] - 1)
                  targetColumn = LANE_LIMITS[courtWidthMode][1] - 1;
               break;
         }
      }else
      {
         // rand is 0..100 and is compared against cumulative thresholds in the row for this side's
         // tier. If rand exceeds the last threshold, targetColumn keeps its previous value.
         int rand = Math.abs(random.nextInt()) % 101;
         // Both columns are read before the roll decides which one the shot uses.
         int cpuColumn=columnOf(1);
         int playerColumn=columnOf(0);

         switch(type) {
            case 4:
               if(rand <= serveTable[tiers[side]][0])
                  targetColumn = 2;
               else if(rand <= serveTable[tiers[side]][1])
                  targetColumn = 3;
               else if(rand <= serveTable[tiers[side]][2])
                  targetColumn = 4;
               if (serveSide==0) targetColumn = targetColumn + 3;
               break;

            case 18: case 19: case 20: case 21: case 25: case 26:
               // The first band aims away. With the player in a column below 4 the ball goes
               // swingLength columns right of them, above 5 swingLength left; otherwise it moves
               // swingLength from the computer's own column, left when that is below 5. Player
               // column 2 with swingLength 2 gives column 4.
               if(rand <= strokeTable[tiers[side]][0])
               {
                  if (playerColumn  <4)targetColumn = playerColumn + swingLength[side];
                  else if (playerColumn >5) targetColumn =  playerColumn - swingLength[side];
                  else if (cpuColumn  <5)targetColumn = cpuColumn - swingLength[side];
                  else targetColumn = cpuColumn + swingLength[side];
               }
               else if(rand <= strokeTable[tiers[side]][1])
                  targetColumn = playerColumn;
               else if(rand <= strokeTable[tiers[side]][2])
                  targetColumn = 2 + Math.abs(random.nextInt())%2;
               else if(rand <= strokeTable[tiers[side]][3])
                  targetColumn = 4 + Math.abs(random.nextInt())%2;
               else if(rand <= strokeTable[tiers[side]][4])
                  targetColumn = 6 + Math.abs(random.nextInt())%2;
               break;

            case 22: case 23:
               // Lobs use the same five-way choice with lobTable's cuts. Column 1 is 30 in every
               // lobTable row, so rolls up to 30 that miss the first band aim at the player's
               // column.
               if(rand <= lobTable[tiers[side]][0])
               {
                  if (playerColumn  <4)targetColumn = playerColumn + swingLength[side];
                  else if (playerColumn >5) targetColumn =  playerColumn - swingLength[side];
                  else if (cpuColumn  <5)targetColumn = cpuColumn - swingLength[side];
                  else targetColumn = cpuColumn + swingLength[side];
               }
               else if(rand <= lobTable[tiers[side]][1])
                  targetColumn = playerColumn;
               else if(rand <= lobTable[tiers[side]][2])
                  targetColumn = 2 + Math.abs(random.nextInt())%2;
               else if(rand <= lobTable[tiers[side]][3])
                  targetColumn = 4 + Math.abs(random.nextInt())%2;
               else if(rand <= lobTable[tiers[side]][4])
                  targetColumn = 6 + Math.abs(random.nextInt())%2;
               break;

            case 24:
               // smashTable's first two cuts are 0, so only a roll of 0 takes the aim-away branch,
               // and the other rolls split at the later three cuts.
               if(rand <= smashTable[tiers[side]][0])
               {
                  if (playerColumn  <4)targetColumn = playerColumn + swingLength[side];
                  else if (playerColumn >5) targetColumn =  playerColumn - swingLength[side];
                  else if (cpuColumn  <5)targetColumn = cpuColumn - swingLength[side];
                  else targetColumn = cpuColumn + swingLength[side];
               }
               else if(rand <= smashTable[tiers[side]][1])
                  targetColumn = playerColumn;
               else if(rand <= smashTable[tiers[side]][2])
                  targetColumn = 2 + Math.abs(random.nextInt())%2;
               else if(rand <= smashTable[tiers[side]][3])
                  targetColumn = 4 + Math.abs(random.nextInt())%2;
               else if(rand <= smashTable[tiers[side]][4])
                  targetColumn = 6 + Math.abs(random.nextInt())%2;
               break;

            default:
               break;
         }
         // The computer's column is always clamped to LANE_LIMITS[courtWidthMode][0]+1 ..
         // LANE_LIMITS[courtWidthMode][1]-1, whichever branch chose it.
         if(targetColumn < LANE_LIMITS[courtWidthMode][0] + 1)
            targetColumn = LANE_LIMITS[courtWidthMode][0] + 1;
         else if(targetColumn > LANE_LIMITS[courtWidthMode][1] - 1)
            targetColumn = LANE_LIMITS[courtWidthMode][1] - 1;
      }
   }

   private void setTargetRow(int type)
   {
      switch(type)
      {
         // Row r lands at COURT[1] * 100 + r * row step, so higher rows land farther from the net
         // at y 12000. For turnSide 1, row 0 is at 9200 and row 2 at 6800.
         case 4: case 20: case 21:
            targetRow = 0;
            break;
         case 18: case 19: case 25: case 26:
            targetRow = 1;
            break;
         case 22: case 23: case 24:
            targetRow = 2;
            break;
         default:
            break;
      }
   }

   private void rollOutcome(int side, int type) {
      // Rolls are per mille, 0..1000, against the error columns 5 and 6 of the tier's row.
      int rand = Math.abs(random.nextInt())%1001;
      int bonus = 0;

      // long rallies raise the computer's error chance
      if(shotCount >= LONG_RALLY[tiers[side]])
      {
         // Once a rally reaches LONG_RALLY[tier] shots, each further shot adds 10 per mille to the
         // error bands, e.g. tier 0 with shotCount 12 gives bonus 40. The first band then gets +20
         // and the second +40. The player's side gets no bonus.
         bonus = (shotCount-LONG_RALLY[tiers[side]])*10;
         if(side==0) bonus=0;
      }

      switch(type)
      {
         // Two serve faults are possible, and both increment faultCount: targetRow -1 with outcome 3,
         // or targetRow 2 with outcome 3.
         case 4:
            if(rand <= serveTable[tiers[side]][3])
            {
               System.out.println("1111111111111111");
               targetRow = -1;
               outcome = 3;
               faultCount++;
            }
            else if(rand <= serveTable[tiers[side]][4])
            {
               System.out.println("222222222222222222");
               targetRow = 2;
               outcome = 3;
               faultCount++;
            }
            break;
         case 18: case 19: case 20: case 21: case 25: case 26:
            // The first band stops the ball at the net (outcome 1) and the second sends it out
            // (outcome 2). At tier 0 with no bonus these are rolls 0..1 and roll 2.
            if(rand <= strokeTable[tiers[side]][5]+bonus/2)
            {
               targetRow = -1;
               outcome = 1;
            }
            else if(rand <= strokeTable[tiers[side]][6] + bonus)
            {
               // An out on an edge column moves the ball one column outside the playable range.
               // Elsewhere it sets targetRow 3 instead.
               if(targetColumn == LANE_LIMITS[courtWidthMode][0] + 1)
                  targetColumn = LANE_LIMITS[courtWidthMode][0];
               else if(targetColumn == LANE_LIMITS[courtWidthMode][1] - 1)
                  targetColumn = LANE_LIMITS[courtWidthMode][1];
               else targetRow = 3;
               outcome = 2;
            }
            break;

         case 22: case 23:
            if(rand <= lobTable[tiers[side]][5] + bonus/2)
            {
               // For types 22 and 23 the first band only changes targetRow to 1 and leaves outcome
               // unchanged.
               targetRow = 1;
            }
            else if(rand <= lobTable[tiers[side]][6] + bonus)
            {
               if(targetColumn == LANE_LIMITS[courtWidthMode][0] + 1)
                  targetColumn = LANE_LIMITS[courtWidthMode][0];
               else if(targetColumn == LANE_LIMITS[courtWidthMode][1] - 1)
                  targetColumn = LANE_LIMITS[courtWidthMode][1];
               else targetRow = 3;
               outcome = 2;
            }
            break;
         case 24:
            if(rand <= smashTable[tiers[side]][5] + bonus/2)
            {
               targetRow = -1;
               outcome = 1;
            }
            else if(rand <= smashTable[tiers[side]][6] + bonus)
            {
               if(targetColumn == LANE_LIMITS[courtWidthMode][0] + 1)
                  targetColumn = LANE_LIMITS[courtWidthMode][0];
               else if(targetColumn == LANE_LIMITS[courtWidthMode][1] - 1)
                  targetColumn = LANE_LIMITS[courtWidthMode][1];
               else targetRow = 3;
               outcome = 2;
            }
            break;
         default:
            break;
      }
   }

    private static final int SIDE_PLAYER = 0;
    private static final int SWING_FRAMES = 10;
    private static final int ACTION_STROKE = 18;

    private int frameCounter;
    private static final int COLOR_SILVER = 12632256;
    private boolean ballInPlay;
    private boolean rallyStarted;
    private boolean setPoint;
    private boolean hitRegistered;
    private boolean earlyBounce;
    private int prizeTotal;
    private int extraState;
    private int serveTossX;
    private int serveTossY;
    private static final int SLOT_COUNT = 6;
    private static final int LAST_STATE = 15;

    /**
     * 计算轨道
     *
     * @param side  玩家 0 电脑 1
     * @param type 动作
     */
    private void planShot(int side, int type) {
        // planShot rebuilds the whole flight from the ball's current position: segment 0 to the
        // chosen bounce, then the rebounds, then the receiver's intercept.
        lastSegment = 0;
        segment = 0;
        // Geometry of the receiving side, in hundredths. rowStep moves one row away from the net
        // and rowDepth is its negation: -1200 and 1200 for turnSide 1, 2000 and -2000 for turnSide
        // 0.
        int courtX = COURT[turnSide][0] * 100;
        int columnWidth = COURT[turnSide][2] * 100;
        int courtY = COURT[turnSide][1] * 100;
        int rowStep = -COURT[turnSide][3] * 100;
        int rowDepth = COURT[turnSide][3] * 100;
        // rowDepth is -2000 for turnSide 0 and 1200 for turnSide 1, so dir is -1 and 1. Java's %
        // keeps the dividend's sign, so the random term below lies within one row behind
        // targetRow. For turnSide 0 that range is 14700 + 2000 * row minus up to 1999.
        int dir = rowDepth > 0 ? 1 : -1;
        // Only the player's serve, received by side 1, reads the held aim keys here.
        if (turnSide == 1 && type == 4) {
            System.out.println("bKeyLeftStroke = " + strokeLeftHeld);
            System.out.println("bKeyLeftSlice = " + sliceLeftHeld);
            System.out.println("bKeyLeftLob = " + lobLeftHeld);
            if (!strokeLeftHeld && !sliceLeftHeld && !lobLeftHeld) {
                if (strokeRightHeld || sliceRightHeld || lobRightHeld) {
                    // A right key moves the bounce in from the column's left edge by (1 +
                    // aimCharge/2)/4 of a column. From 8 on it is put at the left edge of the
                    // column two to the right and counts as a fault.
                    bounceX[lastSegment] = courtX + columnWidth * targetColumn + columnWidth * (1 + aimCharge / 2) / 4;
                    if (aimCharge >= 8) {
                        System.out.println("4444444444444444444");
                        bounceX[lastSegment] = courtX + columnWidth * (targetColumn + 2);
                        outcome = 3;
                        // A first fault keeps faultCount in resetPoint and scores nothing in
                        // recordOutcome. A second fault is scored.
                        faultCount++;
                    }
                } else {
                    // With no aim key the serve bounces at a random x within the target column.
                    bounceX[lastSegment] = courtX + columnWidth * targetColumn + Math.abs(random.nextInt()) % columnWidth;
                }
            } else {
                // A left key moves the bounce in from the column's right edge: aimCharge 4 gives
                // 1400 * 3 / 4 = 1050. From 8 on it is put one column left of the target and
                // counts as a fault.
                bounceX[lastSegment] = courtX + columnWidth * (targetColumn + 1) - columnWidth * (1 + aimCharge / 2) / 4;
                if (aimCharge >= 8) {
                    System.out.println("33333333333333333");
                    bounceX[lastSegment] = courtX + columnWidth * (targetColumn - 1);
                    outcome = 3;
                    faultCount++;
                }
            }
        } else {
            bounceX[lastSegment] = courtX + columnWidth * targetColumn + Math.abs(random.nextInt()) % columnWidth;
        }
        if (turnSide == 1 && (type == 20 || type == 21)) {
            // The player's slice lands deeper with depthCharge, by (1 + depthCharge/2)/4 of a row.
            // A charge of 7 gives 4/4, a full 1200.
            bounceY[lastSegment] = courtY + rowStep * targetRow + rowDepth * (1 + depthCharge / 2) / 4;
        } else if (turnSide == 1 && (type == 22 || type == 23)) {
            // The lob lands one row short, less a charge fraction. From 8 up, outcome 2 ends the
            // point at the first bounce in nextSegment.
            bounceY[lastSegment] = courtY + rowStep * (targetRow - 1) - rowDepth * (1 + lobCharge / 2) / 4;
            if (lobCharge >= 8) {
                outcome = 2;
            }
        } else {
            bounceY[lastSegment] = courtY + rowStep * targetRow + Math.abs(random.nextInt()) % rowDepth * dir;
        }

        switch (type) {
            case 4:
                // Serve speed is the server's tier speed plus half servePower: 13 + 9 / 2 = 17,
                // that is 1700 per frame.
                segmentSpeed[lastSegment] = (SHOT_SPEEDS[tiers[server]][0] + servePower / 2) * 100;
                if (gaugeOffset == 0 && side == 0) {
                    if (Math.abs(random.nextInt()) % 101 <= SERVE_BOOST_CHANCE[tiers[side]]) {
                        segmentSpeed[lastSegment] += 300;
                        powerServe = true;
                    }
                }
                break;
            case 18:
            case 19:
                if (turnSide == 1) {
                    // The player's stroke adds (1 + powerCharge/2) * 2 / 3 pixels, 0 to 2: a
                    // charge of 7 gives 4 * 2 / 3 = 2, and 0 or 1 give 0.
                    segmentSpeed[lastSegment] = (SHOT_SPEEDS[tiers[side]][1] + (1 + powerCharge / 2) * 2 / 3) * 100;
                } else {
                    // The computer's stroke adds swingLength * 2 / 3 instead. At tier 0 with three
                    // or four tournaments won it is one pixel slower, and 200 less again when the
                    // last hitter is in zone 0.
                    if (tiers[side] == 0 && countTournamentsWon() >= 3 && countTournamentsWon() <= 4) {
                        segmentSpeed[lastSegment] = (SHOT_SPEEDS[tiers[side]][1] - 1 + swingLength[side] * 2 / 3) * 100;
                    } else {
                        segmentSpeed[lastSegment] = (SHOT_SPEEDS[tiers[side]][1] + swingLength[side] * 2 / 3) * 100;
                    }
                    if (zoneOf(lastHitter) == 0) {
                        segmentSpeed[lastSegment] -= 200;
                    }
                }

                if (side == 0) {
                    segmentSpeed[lastSegment] += 200;
                }
                break;
            case 20:
            case 21:
                // Slices use speed column 2 with no charge.
                segmentSpeed[lastSegment] = SHOT_SPEEDS[tiers[side]][2] * 100;
                break;
            case 22:
            case 23:
                segmentSpeed[lastSegment] = SHOT_SPEEDS[tiers[side]][3] * 100;
                break;
            case 24:
                if (turnSide == 1) {
                    segmentSpeed[lastSegment] = (SHOT_SPEEDS[tiers[side]][4] + (1 + powerCharge / 2) * 2 / 3) * 100;
                } else {
                    segmentSpeed[lastSegment] = (SHOT_SPEEDS[tiers[side]][4] + swingLength[side] * 2 / 3) * 100;
                }
                break;
            case 25:
            case 26:
                segmentSpeed[lastSegment] = SHOT_SPEEDS[tiers[side]][2] * 100;

                if (side == 0) {
                    segmentSpeed[lastSegment] += 200;
                }
                break;
            default:
            	break;
        }

        // The ball must not already be at the bounce point, because firstDistance divides the steps and the
        // frame count. Each step then has a length of about segmentSpeed, and the frame count
        // rounds up by one. For example, 5000 / 1500 + 1 gives 4 frames.
        int firstDistance = distance(ballX, ballY, bounceX[lastSegment], bounceY[lastSegment]);
        stepX[lastSegment] = segmentSpeed[lastSegment] * (bounceX[lastSegment] - ballX) / firstDistance;
        stepY[lastSegment] = segmentSpeed[lastSegment] * (bounceY[lastSegment] - ballY) / firstDistance;
        segmentStep[lastSegment] = 1;
        segmentFrames[lastSegment] = firstDistance / segmentSpeed[lastSegment] + 1;

        // Segment 0's start height is set per type below; this 100 only stays for other types.
        if (startHeight[lastSegment] == 0) {
            startHeight[lastSegment] = 100;
        }

        switch (type) {
            case 4:
                startHeight[lastSegment] = 6000;
                arcHeight[lastSegment] = 100;
                // Rounding the frame count up can carry the end point past y = COURT[turnSide][1] *
                // 100, which is 9200 for turnSide 1 and 14700 for turnSide 0. When it does, one
                // frame is dropped.
                if (turnSide == 1 && ballY + segmentFrames[lastSegment] * stepY[lastSegment] < COURT[turnSide][1] * 100) {
                    segmentFrames[lastSegment]--;
                } else if (turnSide == 0 && ballY + segmentFrames[lastSegment] * stepY[lastSegment] > COURT[turnSide][1] * 100) {
                    segmentFrames[lastSegment]--;
                }

                break;
            case 18:
            case 19:
                // Strokes start from the ball's current height above its ground point, ballY -
                // ballAirY.
                startHeight[lastSegment] = ballY - ballAirY;
                if (targetRow == 3) {
                    arcHeight[lastSegment] = 4000;
                } else {
                    if (zoneOf(lastHitter) == 0) {
                        arcHeight[lastSegment] = 1500;
                    } else {
                        arcHeight[lastSegment] = 2000;
                    }
                }

                // The limit row here is (COURT[1] - 2 * COURT[3]) * 100, which is 6800 for turnSide
                // 1 and 18700 for turnSide 0. At most one frame is trimmed.
                if (turnSide == 1 && ballY + segmentFrames[lastSegment] * stepY[lastSegment] < (COURT[turnSide][1] - COURT[turnSide][3] * 2) * 100) {
                    segmentFrames[lastSegment]--;
                } else if (turnSide == 0 && ballY + segmentFrames[lastSegment] * stepY[lastSegment] > (COURT[turnSide][1] - COURT[turnSide][3] * 2) * 100) {
                    segmentFrames[lastSegment]--;
                }
                break;
            case 20:
            case 21:
                startHeight[lastSegment] = ballY - ballAirY;
                if (targetRow == 3) {
                    arcHeight[lastSegment] = 4000;
                } else if (zoneOf(lastHitter) == 0) {
                    arcHeight[lastSegment] = 1500;
                } else {
                    arcHeight[lastSegment] = 2500;
                }
                break;
            case 22:
            case 23:
                startHeight[lastSegment] = ballY - ballAirY;
                arcHeight[lastSegment] = 8000;
                // A long lob (outcome 2) toward turnSide 1 keeps its full length, so it lands past
                // the limit.
                if (turnSide == 1 && outcome != 2 && ballY + segmentFrames[lastSegment] * stepY[lastSegment] < (COURT[turnSide][1] - COURT[turnSide][3] * 2) * 100) {
                    segmentFrames[lastSegment]--;
                } else if (turnSide == 0 && ballY + segmentFrames[lastSegment] * stepY[lastSegment] > (COURT[turnSide][1] - COURT[turnSide][3] * 2) * 100) {
                    segmentFrames[lastSegment]--;
                }

                break;
            case 24:
                startHeight[lastSegment] = ballY - ballAirY;
                arcHeight[lastSegment] = 100;
                if (turnSide == 1 && ballY + segmentFrames[lastSegment] * stepY[lastSegment] < (COURT[turnSide][1] - COURT[turnSide][3] * 2) * 100) {
                    segmentFrames[lastSegment]--;
                } else if (turnSide == 0 && ballY + segmentFrames[lastSegment] * stepY[lastSegment] > (COURT[turnSide][1] - COURT[turnSide][3] * 2) * 100) {
                    segmentFrames[lastSegment]--;
                }

                break;
            case 25:
            case 26:
                startHeight[lastSegment] = ballY - ballAirY;
                if (targetRow == 3) {
                    arcHeight[lastSegment] = 4000;
                } else if (zoneOf(lastHitter) == 0) {
                    arcHeight[lastSegment] = 1500;
                } else {
                    if (outcome == 1) {
                        arcHeight[lastSegment] = 2000;
                    } else {
                        arcHeight[lastSegment] = 4000;
                    }
                }

                if (turnSide == 1 && ballY + segmentFrames[lastSegment] * stepY[lastSegment] < (COURT[turnSide][1] - COURT[turnSide][3] * 2) * 100) {
                    segmentFrames[lastSegment]--;
                } else if (turnSide == 0 && ballY + segmentFrames[lastSegment] * stepY[lastSegment] > (COURT[turnSide][1] - COURT[turnSide][3] * 2) * 100) {
                    segmentFrames[lastSegment]--;
                }
                break;
            default:
            	break;
        }

        // The end x must stay one column inside LANE_LIMITS. For turnSide 0 with courtWidthMode 0 that is
        // between 3300 and 12300. Only one frame is trimmed.
        if ((ballX + segmentFrames[lastSegment] * stepX[lastSegment] < (COURT[turnSide][0] + (LANE_LIMITS[courtWidthMode][0] + 1) * COURT[turnSide][2]) * 100)
                || (ballX + segmentFrames[lastSegment] * stepX[lastSegment] > (COURT[turnSide][0] + (LANE_LIMITS[courtWidthMode][1] - 1) * COURT[turnSide][2]) * 100)) {
            segmentFrames[lastSegment]--;
        }

        // The bounce is rebuilt from whole steps, so segment 0 ends exactly on a step after the
        // trims above.
        bounceX[lastSegment] = ballX + stepX[lastSegment] * segmentFrames[lastSegment];
        bounceY[lastSegment] = ballY + stepY[lastSegment] * segmentFrames[lastSegment];
        deltaX[lastSegment] = bounceX[lastSegment] - ballX;
        deltaY[lastSegment] = bounceY[lastSegment] - ballY;

        // Rebounds are added while the last bounce lies inside x -2000..19200 and y 2500..20400,
        // up to segment index 4.
        while (bounceX[lastSegment] > -2000 && bounceX[lastSegment] + 400 < 19600
                && bounceY[lastSegment] > 2500 && bounceY[lastSegment] + 400 < 20800 && lastSegment < 4) {
            lastSegment++;

            // Rebounds start at ground level and rise only by their arc.
            startHeight[lastSegment] = 0;

            // With turnSide 1, speed halves with a floor of 200 and the arc halves. After a serve,
            // the arc is a quarter of 6000, which is 1500. With turnSide 0 the speed is kept,
            // except for 20/21, where it drops to 2/3, and its arc falls to 2/3 (2000 after a
            // serve).
            if (turnSide == 1) {
                segmentSpeed[lastSegment] = segmentSpeed[lastSegment - 1] / 2;
                if (segmentSpeed[lastSegment] < 200) {
                    segmentSpeed[lastSegment] = 200;
                }

                if (type == 4) {
                    arcHeight[lastSegment] = startHeight[lastSegment - 1] / 4;
                } else {
                    arcHeight[lastSegment] = arcHeight[lastSegment - 1] / 2;
                }
            } else {
                if (type == 20 || type == 21) {
                    segmentSpeed[lastSegment] = segmentSpeed[lastSegment - 1] * 2 / 3;
                    if (segmentSpeed[lastSegment] < 200) {
                        segmentSpeed[lastSegment] = 200;
                    }
                } else {
                    segmentSpeed[lastSegment] = segmentSpeed[lastSegment - 1];
                }

                if (type == 4) {
                    arcHeight[lastSegment] = startHeight[lastSegment - 1] / 3;
                } else {
                    arcHeight[lastSegment] = arcHeight[lastSegment - 1] * 2 / 3;
                }
            }

            if (lastSegment == 1 && (type == 4 || type == 18 || type == 19 || type == 24)) {
                // A courtSurfaces entry of 0 adds 300 to the first rebound, 1 adds nothing, and larger
                // values slow it.
                segmentSpeed[lastSegment] += (1 - courtSurfaces[tournament]) * 3 * 100;
            }

            // Each rebound covers half the previous segment's x distance.
            bounceX[lastSegment] = bounceX[lastSegment - 1] + deltaX[lastSegment - 1] / 2;
            if (type == 20 || type == 21) {
                // Each rebound travels half the previous dx. It travels the full dy for turnSide 0
                // and 2/3 of it for turnSide 1. For 20/21 these become 2/3 and 4/9.
                bounceY[lastSegment] = bounceY[lastSegment - 1] + deltaY[lastSegment - 1] * (3 - turnSide) * 2 / 9;
            } else {
                bounceY[lastSegment] = bounceY[lastSegment - 1] + deltaY[lastSegment - 1] * (3 - turnSide) / 3;
            }

            deltaX[lastSegment] = bounceX[lastSegment] - bounceX[lastSegment - 1];
            deltaY[lastSegment] = bounceY[lastSegment] - bounceY[lastSegment - 1];

            // Rebound steps use the same speed-scaled form as segment 0, with one extra frame from
            // the rounding.
            int reboundDistance = distance(bounceX[lastSegment - 1], bounceY[lastSegment - 1], bounceX[lastSegment], bounceY[lastSegment]);
            stepX[lastSegment] = segmentSpeed[lastSegment] * (bounceX[lastSegment] - bounceX[lastSegment - 1]) / reboundDistance;
            stepY[lastSegment] = segmentSpeed[lastSegment] * (bounceY[lastSegment] - bounceY[lastSegment - 1]) / reboundDistance;
            segmentFrames[lastSegment] = reboundDistance / segmentSpeed[lastSegment] + 1;
            segmentStep[lastSegment] = 1;
        }

        // Both step counts start at 1, so the point reached after n frames has segmentStep[0] +
        // segmentStep[1] equal to n + 2. That is the + 2 in every interceptStep below, and
        // pathX[i] is reached at i + 3.
        for (int i = 0; i < segmentFrames[0]; i++) {
            pathX[i] = ballX + stepX[0] * (i + 1);
            pathY[i] = ballY + stepY[0] * (i + 1);
        }
        for (int i = segmentFrames[0]; i < segmentFrames[0] + segmentFrames[1]; i++) {
            pathX[i] = bounceX[0] + stepX[1] * (i - segmentFrames[0] + 1);
            pathY[i] = bounceY[0] + stepY[1] * (i - segmentFrames[0] + 1);
        }

        // The roll is 0..100 against VOLLEY_CHANCE. The volley also needs the CPU deeper than y
        // 8000, or side 0 more than 4 columns (7200) from the previous interceptX. Once set,
        // volleyPlanned lasts until resetPoint.
        int r = Math.abs(random.nextInt()) % 101;
        if (!volleyPlanned && r <= VOLLEY_CHANCE[tiers[1]]
                && (playerY[1] > (COURT[1][1] - COURT[1][3]) * 100
                || Math.abs(playerX[0] - interceptX) > COURT[0][2] * 4 * 100)) {
            volleyPlanned = true;
        }
        // A planned volley meets the ball away from the bounce: lobs 4 frames before it, other
        // shots where the path crosses the computer's y, playerY[1], before or after the bounce.
        if (volleyPlanned) {
            if (type == 22 || type == 23) {
                interceptX = bounceX[0] - 4 * stepX[0];
                interceptY = bounceY[0] - 4 * stepY[0];
                interceptStep = segmentFrames[0] - 4 + 2;
            } else {
                if (playerY[1] > bounceY[0]) {
                    int frameCount = Math.abs((playerY[1] - bounceY[0]) / stepY[0]);
                    interceptX = bounceX[0] - frameCount * stepX[0];
                    interceptY = bounceY[0] - frameCount * stepY[0];
                    interceptStep = segmentFrames[0] - frameCount + 2;
                } else {
                    int frameCount = Math.abs((playerY[1] - bounceY[0]) / stepY[1]);
                    interceptX = bounceX[0] + frameCount * stepX[1];
                    interceptY = bounceY[0] + frameCount * stepY[1];
                    interceptStep = segmentFrames[0] + frameCount + 2;
                }
            }
        } else {
            // Without a volley the receiver waits at the line COURT[1] - 2 * COURT[3] after the
            // bounce, 6800 for the computer and 18700 for the player. Lobs are met before the
            // bounce at 8600 or 15700, and slices 4 frames after it.
            if (type == 4) {
                int frameCount = Math.abs(((COURT[turnSide][1] - COURT[turnSide][3] * 2) * 100 - bounceY[0]) / stepY[1]);
                interceptX = bounceX[0] + frameCount * stepX[1];
                interceptY = bounceY[0] + frameCount * stepY[1];
                interceptStep = segmentFrames[0] + frameCount + 2;
            } else if (type == 22 || type == 23) {
                int frameCount = Math.abs(((COURT[turnSide][1] - COURT[turnSide][3] / 2) * 100 - bounceY[0]) / stepY[0]);
                interceptX = bounceX[0] - frameCount * stepX[0];
                interceptY = bounceY[0] - frameCount * stepY[0];
                interceptStep = segmentFrames[0] - frameCount + 2;
            }  else if (type == 20 || type == 21) {
                interceptX = bounceX[0] + 4 * stepX[1];
                interceptY = bounceY[0] + 4 * stepY[1];
                interceptStep = segmentFrames[0] + 4 + 2;
            }  else {
                int frameCount = Math.abs(((COURT[turnSide][1] - COURT[turnSide][3] * 2) * 100 - bounceY[0]) / stepY[1]);
                interceptX = bounceX[0] + frameCount * stepX[1];
                interceptY = bounceY[0] + frameCount * stepY[1];
                interceptStep = segmentFrames[0] + frameCount + 2;
            }
        }
    }

    private void nextSegment() {
        // Each call moves on one segment, capped at lastSegment. Faults and long lobs end the
        // point at the first bounce, and ordinary shots end it at the second.
        if (segment < lastSegment) {
            segment++;
        }
        if (segment == 1) {
            if (outcome == 2 || outcome == 3) {
                if (!rallyOver) {
                    showCall = true;
                }
                rallyOver = true;
            }
            if (shotCount == 1) {
                earlyBounce = true;
            }
        } else if (segment == 2 && (outcome == 0 || outcome == 4)) {
            rallyOver = true;
            if (reachesBall[turnSide]) {
                reachesBall[turnSide] = false;
            }
        }
    }

    private int distance(int x1, int y1, int x2, int y2) {
        // Differences up to 23170 on both axes keep the squared sum below 2^30, the range in which
        // isqrt is exact.
        return isqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    public static int isqrt(int i) {
        // Digit-by-digit square root: k walks the powers of four down from 4^14 and j collects the
        // root, giving floor(sqrt(i)) for 0 <= i < 2^30. isqrt(10) is 3 and isqrt(16) is 4.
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

    private void startMatch() {
        if (playMode == 0) {
            // Mode 0 takes the opponent's tier from the table and uses it as the opponent's
            // avatar; the player's avatar is 17.
            tiers[1] = opponentTable[tournament][round];

            leftAvatarIndex = 17;
            rightAvatarIndex = tiers[1];
        } else if (playMode == 1) {
            tiers[1] = rightAvatarIndex;

            // The cap at 16 keeps the index inside the 17-entry tier tables.
            tiers[0] = leftAvatarIndex > 16 ? 16 : leftAvatarIndex;
        }

        // Every match starts with player 0 serving from serve side 1.
        server = 0;
        turnSide = 0;
        lastHitter = 1;
        serveSide = 1;
        currentSet = 1;

        points[1] = 0;
        points[0] = 0;
        sets[1] = 0;
        sets[0] = 0;
        // The last match's final game must not end this match's first point.
        gameWon = false;

        // resetPoint sets turnSide from server, so server must be set first.
        resetPoint();

        placePlayers();
    }

    private void swapServer() {
        // After a game the old server counts as last hitter and the new server has the turn.
        lastHitter = server;
        server = (server == 0) ? 1 : 0;
        turnSide = server;
    }

    /**
     * 得分
     *
     * unit 0 scores the point just played; any other value gives a set to the side with more points.
     */
    private void recordOutcome(int unit) {
        if (unit == 0) {
            // A first fault (outcome 3 with faultCount under 2) scores nothing. Outcome 0 goes to
            // lastHitter, and any other outcome goes to turnSide.
            if (outcome != 3 || faultCount >= 2) {
                if (outcome == 0) {
                    points[lastHitter]++;
                    if (lastHitter == 0) {
                        if (points[lastHitter] <= 4) {
                            // The player earns prize column 0 for each point won while their count
                            // is at most 4.
                            prizeTotal += prizeTable[tournament][0];
                        }
                    }
                } else {
                    points[turnSide]++;
                    if (turnSide == 0) {
                        if (points[lastHitter] <= 4) {
                            prizeTotal += prizeTable[tournament][0];
                        }
                    }
                }

                // Point flags are raised only once a side has 3 points. Rule 1 also wants a
                // 1-point lead, so 3-3 raises nothing under rule 1.
                if (advantageRule == 0 && (points[0] >= 3 || points[1] >= 3) || advantageRule == 1
                        && (points[0] >= 3 || points[1] >= 3)
                        && Math.abs(points[0] - points[1]) >= 1) {
                    // The match ends when the side holding setsToWin - 1 wins this game. Otherwise
                    // setPoint marks a game taken by the non-server.
                    if (sets[0] == setsToWin - 1 && points[0] >= points[1]
                            || sets[1] == setsToWin - 1 && points[0] <= points[1]) {
                        matchPoint = true;

                    } else {
                        if (points[(server + 1) % 2] > points[server]) {
                            setPoint = true;

                        }
                    }
                }
            }

        } else {
            // The side with more points gets the game; equal counts would give it to side 1.
            if (points[0] > points[1]) {
                sets[0]++;

            } else {
                sets[1]++;

            }
        }
    }

    private void updateServeSide(int after) {
        if (after == 0) {
            // After a point the serve side switches, except after a first fault, so the second
            // serve comes from the same side.
            if (outcome != 3 || faultCount >= 2) {
                serveSide = (serveSide == 0) ? 1 : 0;
            }
        } else if (after == 1) {
            // At a new game the server picks the side: side 1 when player 0 serves, 0 when the
            // computer does.
            if (server == 0) {
                serveSide = 1;

            } else {
                serveSide = 0;

            }
        } else {
            // With 11 games played the side follows the point total mod 6: totals 0, 1 and 4 (then
            // 6, 7, 10 and so on) give side 1, all others side 0.
            if ((points[0] + points[1]) % 6 == 1 || (points[0] + points[1]) % 6 == 4 || (points[0] + points[1]) % 6 == 0) {
                serveSide = 1;

            } else {
                serveSide = 0;

            }
        }
    }

    private void resetPoint() {
        if (outcome != 3 || faultCount >= 2) {
            faultCount = 0;
        }
        turnSide = server;
        lastHitter = (turnSide == 0) ? 1 : 0;
        outcome = 0;
        netHit = false;
        fenceHit = false;
        shotCount = 0;
        volleyPlanned = false;
        // SENTINEL, -10000, lies outside every range planShot checks.
        ballAirX = SENTINEL;
        ballAirY = SENTINEL;
        ballX = SENTINEL;
        ballY = SENTINEL;
        stateTimer[0] = 0;
        stateTimer[1] = 0;
        rallyOver = false;
        showCall = false;
        ballInPlay = false;
        rallyStarted = false;
        counter = 0;
        powerServe = false;
        hitRegistered = false;
        if (setPoint) {
            setPoint = false;
        }
        if (matchPoint) {
            matchPoint = false;
        }
        earlyBounce = false;
        gaugeTimer = 0;
    }

    private void placePlayers() {
        if ((server == 0 && serveSide == 1) || (server == 1 && serveSide == 0)) {
            // Side 0 starts in column 6 plus 0..2 random columns. With courtWidthMode 0 that is 10500, 12300
            // or 14100.
            playerX[0] = (COURT[0][0] + 6 * COURT[0][2]) * 100 + COURT[0][2] * 100 * (Math.abs(random.nextInt()) % 3);
            playerX[1] = (COURT[1][0] + (LANE_LIMITS[courtWidthMode][0] + 1) * COURT[1][2]) * 100 + COURT[1][2] * 100;
            cpuServeX = (COURT[1][0] + (LANE_LIMITS[courtWidthMode][0] + 1) * COURT[1][2]) * 100 + COURT[1][2] * 100 * (Math.abs(random.nextInt()) % 3);

        } else if ((server == 0 && serveSide == 0) || (server == 1 && serveSide == 1)) {
            playerX[0] = (COURT[0][0] + (LANE_LIMITS[courtWidthMode][0] + 1) * COURT[0][2]) * 100 + COURT[0][2] * 100 * (Math.abs(random.nextInt()) % 3);
            playerX[1] = (COURT[1][0] + 6 * COURT[1][2]) * 100 + COURT[1][2] * 100;
            cpuServeX = (COURT[1][0] + 6 * COURT[1][2]) * 100 + COURT[1][2] * 100 * (Math.abs(random.nextInt()) % 3);

        }
        // Player 0 starts at y (147 + 40 + 9) * 100 = 19600 and the computer at (92 - 24) * 100 =
        // 6800.
        playerY[0] = (COURT[0][1] - COURT[0][3] * 2 + 9) * 100;
        playerY[1] = (COURT[1][1] - COURT[1][3] * 2) * 100;

        // The computer's home point starts where it stands.
        cpuHomeX = playerX[1];
        cpuHomeY = playerY[1];
    }

    private void setServeStates(int gameState) {
        // For gameState 4 the server gets player state 2 and the other side 5. For gameState 5 the
        // server gets 4 and the other side 5.
        if (gameState == 4) {
            if (server == 0) {
                setPlayerState(0, 2);
                setPlayerState(1, 5);
            } else {
                setPlayerState(0, 5);
                setPlayerState(1, 2);
            }
        } else if (gameState == 5) {
            if (server == 0) {
                setPlayerState(0, 4);
                setPlayerState(1, 5);
            } else {
                setPlayerState(1, 4);
                setPlayerState(0, 5);
            }
        }
    }

    private int countTournamentsWon() {
        // Counts tournaments whose state is 2, from 0 to 6.
        int count = 0;
        for (int n = 0; n < 6; n++) {
            if (tournamentStates[n] == 2) {
                count++;
            }
        }
        return count;
    }

    private void setPlayerState(int side, int act) {
        // Leaving action 3 restores the 80 ms tick that entering it shortened to 30.
        if (playerState[side] == 3) {
            frameDelay = 80;
        }
        switch (act) {
            case 0:
            case 1:
                // Walking before the serve hides the ball by parking it at SENTINEL.
                ballAirX = SENTINEL;
                ballAirY = SENTINEL;
                break;
            case 3:
                // The gauge phase runs at the faster tick, and the toss point is set 10 pixels
                // right of the server.
                frameDelay = 30;
                serveTossX = playerX[server] + 1000;
                serveTossY = playerY[server];
                break;
            case 5:
                // On courtSurfaces 1, a switch after more than 10 frames in state 6 or 7 goes to 14
                // or 15. turnAfterSlide is set when the requested direction reverses. The recursive
                // call resets the timer, so this call returns at once.
                if (courtSurfaces[tournament] == 1 && playerState[side] == 6 && stateTimer[side] > 10) {
                    turnAfterSlide[side] = false;
                    setPlayerState(side, 14);
                    return;
                }
                if (courtSurfaces[tournament] == 1 && playerState[side] == 7 && stateTimer[side] > 10) {
                    turnAfterSlide[side] = false;
                    setPlayerState(side, 15);
                    return;
                }
                break;
            case 6:
                if (courtSurfaces[tournament] == 1 && playerState[side] == 7 && stateTimer[side] > 10) {
                    turnAfterSlide[side] = true;
                    setPlayerState(side, 15);
                    return;
                }
                break;
            case 7:
                if (courtSurfaces[tournament] == 1 && playerState[side] == 6 && stateTimer[side] > 10) {
                    turnAfterSlide[side] = true;
                    setPlayerState(side, 14);
                    return;
                }
                break;
            default:
            	break;
        }
        // Any state change restarts the action's timer and makes the next drawn frame apply its x
        // offset.
        playerState[side] = act;
        stateTimer[side] = 0;
        lastFrameIndex[side] = -1;
    }

    /**
     * Only side 0 is changed here, whichever walking state is given.
     */
    private void steerServeWalk(int walking, int action) {

        // LEFT turns player 0 to walk left (0) unless it already is; RIGHT does the same with 1.
        // Other actions change nothing.
        if (action == Canvas.LEFT) {
            if (walking != 0) {
                setPlayerState(0, 0);
            }
        } else if (action == Canvas.RIGHT) {
            if (walking != 1) {
                setPlayerState(0, 1);
            }
        }
    }
    /**
     * Per-tier movement cost. The x step is cost*100 when tracking and cost*150 when steering,
     * and the y step is half of that. tiers must stay within 0..16.
     */
    private static final int[] tierCosts = {4, 4, 4, 4, 4, 4, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
    private boolean hitKeyHeld;
    private boolean hitKeyHeld2;
    private boolean hitKeyHeld3;

    private void movePlayer() {
        if (playerState[0] >= 5 && playerState[0] <= 9) {
            // Player 0 moves unless a hit key is held and it is already placed to hit: inside
            // inHeightBand when the height two steps ahead is 3000 or more, inside inRange below
            // that.
            if (!this.hitKeyHeld && !this.hitKeyHeld2 && !this.hitKeyHeld3
                    || (heightAt(segmentStep[segment] + 2) < 3000 || !inHeightBand(0, this.playerX[0], this.playerY[0]))
                    && (heightAt(segmentStep[segment] + 2) >= 3000 || !inRange(0, this.playerX[0], this.playerY[0]))) {
                stateTimer[0] += 1;
                if (this.moveLeftHeld && this.playerX[0] >= 1000) {
                    // The limits x >= 1000, x <= 16600, y >= 13000 and y <= 20800 are tested
                    // before stepping, so a step can end past them.
                    playerX[0] -= ((tierCosts[tiers[0]] * 100) * 3) / 2;
                    // Left, right, up and down write playerState directly, except the slide case,
                    // so stateTimer and lastFrameIndex carry over between run directions.
                    if (playerState[0] != 6) {
                        // When courtSurfaces for the current tournament is 1, reversing straight from 7
                        // to leftward movement sets turnAfterSlide and state 15 instead of 6. The
                        // rightward case gives 14.
                        if (courtSurfaces[tournament] != 1 || playerState[0] != 7) {
                            playerState[0] = 6;
                        } else {
                            this.turnAfterSlide[0] = true;
                            setPlayerState(0, 15);
                        }
                    }
                }
                if (this.moveRightHeld && this.playerX[0] <= 16600) {
                    playerX[0] += ((tierCosts[tiers[0]] * 100) * 3) / 2;
                    if (playerState[0] != 7) {
                        if (courtSurfaces[tournament] != 1 || playerState[0] != 6) {
                            playerState[0] = 7;
                        } else {
                            this.turnAfterSlide[0] = true;
                            setPlayerState(0, 14);
                        }
                    }
                }
                if (this.moveUpHeld && this.playerY[0] >= 13000) {
                    playerY[0] -= (((tierCosts[tiers[0]] * 100) * 3) / 2) / 2;
                    if (playerState[0] != 8) {
                        playerState[0] = 8;
                    }
                }
                if (this.moveDownHeld && this.playerY[0] <= 20800) {
                    playerY[0] += (((tierCosts[tiers[0]] * 100) * 3) / 2) / 2;
                    if (playerState[0] != 9) {
                        playerState[0] = 9;
                        return;
                    }
                    return;
                }
                return;
            }
            stateTimer[0] += 1;
            // Placed to hit with a hit key held, the player stops in action 5.
            if (playerState[0] != 5) {
                setPlayerState(0, 5);
            }
        }
    }

    private void startPlannedSwings() {
        for (int i = 0; i < 2; i++) {
            // An action fires on the step where both sides' counts add up to plannedStep. It is
            // then reset to -1 whether or not a state was set.
            if (pendingAction[i] != -1 && segmentStep[0] + segmentStep[1] == plannedStep[i]) {
                switch (pendingAction[i]) {
                    case 0:
                        if (i == 0) {
                            // Side 0 picks the shot from the held key group: a stroke key (1, 5 or
                            // 3) gives 18/19; a slice key (*, 0 or #) gives 20/21; a lob key (7 or 9)
                            // gives 22/23. The first number of each pair is used when the side is
                            // at or right of interceptX. With no key held no state is set, but the
                            // action is still cleared below.
                            if (!this.strokeLeftHeld && !this.strokeCenterHeld && !this.strokeRightHeld) {
                                if (!this.sliceLeftHeld && !this.sliceCenterHeld && !this.sliceRightHeld) {
                                    if (this.lobLeftHeld || this.lobRightHeld) {
                                        if (playerX[i] - interceptX >= 0) {
                                            setPlayerState(i, 22);
                                            break;
                                        } else {
                                            setPlayerState(i, 23);
                                            break;
                                        }
                                    }
                                } else if (playerX[i] - interceptX >= 0) {
                                    setPlayerState(i, 20);
                                    break;
                                } else {
                                    setPlayerState(i, 21);
                                    break;
                                }
                            } else if (playerX[i] - interceptX >= 0) {
                                setPlayerState(i, 18);
                                break;
                            } else {
                                setPlayerState(i, 19);
                                break;
                            }
                        } else {
                            // roll runs from 0 to 100, so a table value of 100 always passes. With
                            // tier 0 in zone 0, only roll 0 to 4 (5 of 101 values) gives 22/23.
                            int roll = Math.abs(random.nextInt()) % 101;
                            if (zoneOf(0) == 0) {
                                if (roll <= aggressionTable[tiers[i]][1]) {
                                    if (playerX[i] - interceptX >= 0) {
                                        setPlayerState(i, 22);
                                        break;
                                    } else {
                                        setPlayerState(i, 23);
                                        break;
                                    }
                                } else if (playerX[i] - interceptX >= 0) {
                                    setPlayerState(i, 18);
                                    break;
                                } else {
                                    setPlayerState(i, 19);
                                    break;
                                }
                            } else if (zoneOf(0) == 2) {
                                if (roll <= aggressionTable[tiers[i]][0]) {
                                    if (playerX[i] - interceptX >= 0) {
                                        setPlayerState(i, 18);
                                        break;
                                    } else {
                                        setPlayerState(i, 19);
                                        break;
                                    }
                                } else if (playerX[i] - interceptX >= 0) {
                                    setPlayerState(i, 20);
                                    break;
                                } else {
                                    setPlayerState(i, 21);
                                    break;
                                }
                            } else if (playerX[i] - interceptX >= 0) {
                                setPlayerState(i, 18);
                                break;
                            } else {
                                setPlayerState(i, 19);
                                break;
                            }
                        }
                        break;
                    case 1:
                        // Action 1 jumps toward the intercept's side: 25 when the side is at or
                        // right of interceptX, 26 when it is left.
                        if (playerX[i] - interceptX >= 0) {
                            setPlayerState(i, 25);
                            break;
                        } else {
                            setPlayerState(i, 26);
                            break;
                        }
                    case 2:
                        setPlayerState(i, 24);
                        break;
                }
                pendingAction[i] = -1;
            }
        }
    }

    private void updateShotCharges() {
        // powerCharge and depthCharge stop at 7 and lobCharge at 9. Each drops back to 0 once its keys
        // are all released.
        if (!this.strokeLeftHeld && !this.strokeCenterHeld && !this.strokeRightHeld) {
            powerCharge = 0;
        } else if (powerCharge < 7) {
            powerCharge++;
        }
        if (!this.sliceLeftHeld && !this.sliceCenterHeld && !this.sliceRightHeld) {
            depthCharge = 0;
        } else if (depthCharge < 7) {
            depthCharge++;
        }
        if (!this.lobLeftHeld && !this.lobRightHeld) {
            lobCharge = 0;
        } else if (lobCharge < 9) {
            lobCharge++;
        }
        // aimCharge keeps counting with no cap while any of these six keys is held. strokeCenterHeld or
        // sliceCenterHeld held alone resets it to 0.
        if (this.strokeLeftHeld || this.sliceLeftHeld || this.lobLeftHeld) {
            aimCharge++;
        } else if (this.strokeRightHeld || this.sliceRightHeld || this.lobRightHeld) {
            aimCharge++;
        } else {
            aimCharge = 0;
        }
    }

    private int heightAt(int n) {
        // Arc height at step n out of segmentFrames[segment]. One term falls linearly from
        // startHeight to 0, and a parabola 4*c*n*(o-n)/o² peaks at arcHeight when n is o/2.
        // Example: startHeight 1000, arcHeight 2000, segmentFrames 10 and n 5 give 500 + 2000 =
        // 2500. segmentFrames[segment] must not be zero, and every division truncates.
        int result = (startHeight[segment] * (segmentFrames[segment] - n)) / segmentFrames[segment];
        int additional = (((arcHeight[segment] * 4) * n) * (segmentFrames[segment] - n)) / (segmentFrames[segment] * segmentFrames[segment]);
        result = result + additional;
        // Past the end of the arc (n above segmentFrames) both terms turn negative, so zero is the
        // floor.
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    private void advanceBall() {
        // During the toss run places the ball itself, so the flight waits until the server's tick
        // passes 9 for the player or 10 for the computer, by which time hitBall has planned it.
        if ((playerState[0] == 4 && stateTimer[0] <= 9) || (playerState[1] == 4 && stateTimer[1] <= 10)) {
            return;
        }
        if (!this.netHit && !this.fenceHit) {
            // ballHeight uses the step count from before this step's increment below.
            ballHeight = heightAt(segmentStep[segment]);
            ballX += stepX[segment];
            ballY += stepY[segment];
            // The net line ends the flight only in outcome 1, or in outcome 3 with targetRow -1. The ball is
            // clamped to 12000 coming from side 1 and to 11600 coming from side 0.
            if ((outcome == 1 || (outcome == 3 && targetRow == -1)) && ((turnSide == 1 && ballY - 12000 <= 0) || (turnSide == 0 && ballY - 12000 >= 0))) {
                if (turnSide == 1) {
                    ballY = 12000;
                } else if (turnSide == 0) {
                    ballY = 11600;
                }
                ballAirX = ballX;
                ballAirY = ballY - ballHeight;
                reboundStep = 0;
                this.netHit = true;
                if (outcome == 3) {
                    this.rallyOver = true;
                }
            } else if (ballY <= 3200) {
                // The far end at y 3200 stops the ball as the net does, and the point ends when
                // the rebound frames run out.
                ballY = 3200;
                ballAirX = ballX;
                ballAirY = ballY - ballHeight;
                reboundStep = 0;
                this.fenceHit = true;
            } else {
                ballAirX = ballX;
                ballAirY = ballY - ballHeight;
                // segmentStep grows only in free flight. heightAt gives 0 once the step reaches
                // segmentFrames, so each segment lasts about segmentFrames ticks before
                // nextSegment moves on.
                segmentStep[segment] += 1;
                if (ballHeight == 0) {
                    nextSegment();
                }
            }
        } else {
            // Once netHit or fenceHit, nineteen more frames play from reboundHeights[1..19], each
            // scaled by 100, so reboundHeights needs at least 20 entries. After that arcHeight is
            // cleared and the point ends.
            reboundStep++;
            if (reboundStep < 20) {
                ballAirY = ballY - (reboundHeights[reboundStep] * 100);
                return;
            }
            arcHeight[segment] = 0;
            this.rallyOver = true;
        }
    }

    private void moveCpu() {
        if (lastHitter == 1) {
            // Side 1 heads for cpuHomeX/cpuHomeY with a dead zone of 500 in x and 100 in y. With
            // tier cost 4 it moves 400 in x and 200 in y per call. Movement in x sets the state (6
            // while x falls, 7 while it rises); y alone gives 8 or 9, and inside the zone the
            // state is 5.
            if (playerX[lastHitter] > cpuHomeX + 500) {
                stateTimer[lastHitter] += 1;
                playerX[lastHitter] -= tierCosts[tiers[lastHitter]] * 100;
                if (playerY[lastHitter] > cpuHomeY + 100) {
                    playerY[lastHitter] -= (tierCosts[tiers[lastHitter]] * 100) / 2;
                    if (playerState[lastHitter] != 6) {
                        setPlayerState(lastHitter, 6);
                        return;
                    }
                    return;
                } else if (playerY[lastHitter] < cpuHomeY - 100) {
                    playerY[lastHitter] += (tierCosts[tiers[lastHitter]] * 100) / 2;
                    if (playerState[lastHitter] != 6) {
                        setPlayerState(lastHitter, 6);
                        return;
                    }
                    return;
                } else if (playerState[lastHitter] != 6) {
                    setPlayerState(lastHitter, 6);
                    return;
                } else {
                    return;
                }
            }
            if (playerX[lastHitter] < cpuHomeX - 500) {
                stateTimer[lastHitter] += 1;
                playerX[lastHitter] += tierCosts[tiers[lastHitter]] * 100;
                if (playerY[lastHitter] > cpuHomeY + 100) {
                    playerY[lastHitter] -= (tierCosts[tiers[lastHitter]] * 100) / 2;
                    if (playerState[lastHitter] != 7) {
                        setPlayerState(lastHitter, 7);
                        return;
                    }
                    return;
                } else if (playerY[lastHitter] < cpuHomeY - 100) {
                    playerY[lastHitter] += (tierCosts[tiers[lastHitter]] * 100) / 2;
                    if (playerState[lastHitter] != 7) {
                        setPlayerState(lastHitter, 7);
                        return;
                    }
                    return;
                } else if (playerState[lastHitter] != 7) {
                    setPlayerState(lastHitter, 7);
                    return;
                } else {
                    return;
                }
            }
            // stateTimer advances on every call in this branch, even when the side is already
            // standing in state 5.
            stateTimer[lastHitter] += 1;
            if (playerY[lastHitter] > cpuHomeY + 100) {
                playerY[lastHitter] -= (tierCosts[tiers[lastHitter]] * 100) / 2;
                if (playerState[lastHitter] != 8) {
                    setPlayerState(lastHitter, 8);
                }
            } else if (playerY[lastHitter] < cpuHomeY - 100) {
                playerY[lastHitter] += (tierCosts[tiers[lastHitter]] * 100) / 2;
                if (playerState[lastHitter] != 9) {
                    setPlayerState(lastHitter, 9);
                }
            } else if (playerState[lastHitter] != 5) {
                setPlayerState(lastHitter, 5);
            }
        } else if (turnSide == 1 && playerState[turnSide] >= 5 && playerState[turnSide] <= 9) {
            stateTimer[turnSide] += 1;
            if (inTarget(playerX[1], playerY[1])) {
                if (playerX[turnSide] > interceptX + 1000) {
                    playerX[turnSide] -= tierCosts[tiers[turnSide]] * 100;
                    if (playerY[turnSide] > interceptY + 100) {
                        playerY[turnSide] -= (tierCosts[tiers[turnSide]] * 100) / 2;
                        if (playerState[turnSide] != 6) {
                            setPlayerState(turnSide, 6);
                        }
                    } else if (playerY[turnSide] < interceptY - 100) {
                        playerY[turnSide] += (tierCosts[tiers[turnSide]] * 100) / 2;
                        if (playerState[turnSide] != 6) {
                            setPlayerState(turnSide, 6);
                        }
                    } else if (playerState[turnSide] != 6) {
                        setPlayerState(turnSide, 6);
                    }
                } else if (playerX[turnSide] < interceptX - 1000) {
                    playerX[turnSide] += tierCosts[tiers[turnSide]] * 100;
                    if (playerY[turnSide] > interceptY + 100) {
                        playerY[turnSide] -= (tierCosts[tiers[turnSide]] * 100) / 2;
                        if (playerState[turnSide] != 7) {
                            setPlayerState(turnSide, 7);
                        }
                    } else if (playerY[turnSide] < interceptY - 100) {
                        playerY[turnSide] += (tierCosts[tiers[turnSide]] * 100) / 2;
                        if (playerState[turnSide] != 7) {
                            setPlayerState(turnSide, 7);
                        }
                    } else if (playerState[turnSide] != 7) {
                        setPlayerState(turnSide, 7);
                    }
                } else if (playerY[turnSide] > interceptY + 100) {
                    playerY[turnSide] -= (tierCosts[tiers[turnSide]] * 100) / 2;
                    if (playerState[turnSide] != 8) {
                        setPlayerState(turnSide, 8);
                    }
                } else if (playerY[turnSide] < interceptY - 100) {
                    playerY[turnSide] += (tierCosts[tiers[turnSide]] * 100) / 2;
                    if (playerState[turnSide] != 9) {
                        setPlayerState(turnSide, 9);
                    }
                } else if (playerState[turnSide] != 5) {
                    setPlayerState(turnSide, 5);
                }
            } else if (playerState[turnSide] != 5) {
                setPlayerState(turnSide, 5);
            }
        }
    }

    /**
     * action is the action (0, 1 or 2), side the side, step the total step count it fires on,
     * length its frame length, and early whether it was set before interceptStep. The current
     * position is copied into baseX/baseY. An early action 1 gets a window of 3; everything else
     * gets 5.
     */
    private void planSwing(int action, int side, int step, int length, boolean early) {
        // Overwrites any earlier plan for this side. planPlayerSwing plans nothing while one is
        // pending.
        pendingAction[side] = action;
        plannedStep[side] = step;
        swingLength[side] = length;
        baseX[side] = playerX[side];
        baseY[side] = playerY[side];
        // reachesBall decides whether the swing actions move the player and call hitBall.
        reachesBall[side] = early;
        if (action == 1 && early) {
            actionWindow[side] = 3;
        } else {
            actionWindow[side] = 5;
        }
    }

    private void planPlayerSwing() {
        // The player swings only while some shot key is held.
        if (!this.strokeLeftHeld && !this.strokeCenterHeld && !this.strokeRightHeld && !this.sliceLeftHeld && !this.sliceCenterHeld && !this.sliceRightHeld && !this.lobLeftHeld && !this.lobRightHeld) {
            return;
        }
        if (pendingAction[0] != -1) {
            return;
        }
        if (outcome == 0 && turnSide == 0) {
            // The height check looks two steps ahead. At 3000 or more, action 2 is set at
            // interceptStep, or two steps early when inside the height band.
            if (heightAt(segmentStep[segment] + 2) >= 3000) {
                if (inHeightBand(0, this.playerX[0], this.playerY[0])) {
                    if (segmentStep[0] + segmentStep[1] == interceptStep) {
                        planSwing(2, 0, segmentStep[0] + segmentStep[1], 2, false);
                        return;
                    } else if (segmentStep[0] + segmentStep[1] == interceptStep - 2) {
                        planSwing(2, 0, segmentStep[0] + segmentStep[1], 2, true);
                        return;
                    } else {
                        return;
                    }
                } else if (segmentStep[0] + segmentStep[1] == interceptStep) {
                    planSwing(2, 0, segmentStep[0] + segmentStep[1], 2, false);
                    return;
                } else {
                    return;
                }
            } else if (inRange(0, this.playerX[0], this.playerY[0])) {
                if (segmentStep[0] + segmentStep[1] == interceptStep) {
                    planSwing(0, 0, segmentStep[0] + segmentStep[1], 2, false);
                } else if (segmentStep[0] + segmentStep[1] == interceptStep - 4) {
                    planSwing(0, 0, segmentStep[0] + segmentStep[1], 4, true);
                } else if (segmentStep[0] + segmentStep[1] == interceptStep - 3) {
                    planSwing(0, 0, segmentStep[0] + segmentStep[1], 3, true);
                } else if (segmentStep[0] + segmentStep[1] == interceptStep - 2) {
                    planSwing(0, 0, segmentStep[0] + segmentStep[1], 2, true);
                } else if (segmentStep[0] + segmentStep[1] == interceptStep - 1) {
                    planSwing(0, 0, segmentStep[0] + segmentStep[1], 1, true);
                }
                return;
            } else if (inRangeWide(0, this.playerX[0], this.playerY[0])) {
                if (segmentStep[0] + segmentStep[1] == interceptStep - 1) {
                    planSwing(1, 0, segmentStep[0] + segmentStep[1], 1, true);
                    return;
                }
                return;
            } else {
                // Outside every range the side still answers at interceptStep: action 0 when within
                // 2000 of the ball in x, otherwise action 1.
                if (segmentStep[0] + segmentStep[1] == interceptStep) {
                    if (Math.abs(this.playerX[0] - this.ballX) < 2000) {
                        planSwing(0, 0, segmentStep[0] + segmentStep[1], 1, false);
                        return;
                    } else {
                        planSwing(1, 0, segmentStep[0] + segmentStep[1], 1, false);
                        return;
                    }
                }
                return;
            }
        }
    }

    private void planCpuSwing() {
        // Side 1 plans with no key test. Its height cut is 2500, and its x cut at interceptStep is
        // 1000.
        if (outcome != 0) {
            return;
        }
        if (turnSide == 1) {
            if (heightAt(segmentStep[segment] + 2) >= 2500) {
                if (inHeightBand(1, this.playerX[1], this.playerY[1])) {
                    if (segmentStep[0] + segmentStep[1] == interceptStep) {
                        planSwing(2, 1, segmentStep[0] + segmentStep[1], 2, false);
                        return;
                    } else if (segmentStep[0] + segmentStep[1] == interceptStep - 2) {
                        planSwing(2, 1, segmentStep[0] + segmentStep[1], 2, true);
                        return;
                    } else {
                        return;
                    }
                } else if (segmentStep[0] + segmentStep[1] == interceptStep) {
                    planSwing(2, 1, segmentStep[0] + segmentStep[1], 2, false);
                    return;
                } else {
                    return;
                }
            } else if (inRange(1, this.playerX[1], this.playerY[1])) {
                // With blockedLane set, action 0 is set only at interceptStep, never early.
                if (blockedLane) {
                    if (segmentStep[0] + segmentStep[1] == interceptStep) {
                        planSwing(0, 1, segmentStep[0] + segmentStep[1], 2, false);
                    }
                } else if (segmentStep[0] + segmentStep[1] == interceptStep) {
                    planSwing(0, 1, segmentStep[0] + segmentStep[1], 2, false);
                } else if (segmentStep[0] + segmentStep[1] == interceptStep - 4) {
                    planSwing(0, 1, segmentStep[0] + segmentStep[1], 4, true);
                } else if (segmentStep[0] + segmentStep[1] == interceptStep - 3) {
                    planSwing(0, 1, segmentStep[0] + segmentStep[1], 3, true);
                } else if (segmentStep[0] + segmentStep[1] == interceptStep - 2) {
                    planSwing(0, 1, segmentStep[0] + segmentStep[1], 2, true);
                } else if (segmentStep[0] + segmentStep[1] == interceptStep - 1) {
                    planSwing(0, 1, segmentStep[0] + segmentStep[1], 1, true);
                }
                return;
            } else if (inRangeWide(1, this.playerX[1], this.playerY[1])) {
                if (segmentStep[0] + segmentStep[1] == interceptStep - 1) {
                    planSwing(1, 1, segmentStep[0] + segmentStep[1], 1, true);
                    return;
                }
                return;
            } else if (segmentStep[0] + segmentStep[1] == interceptStep && inTarget(this.playerX[1], this.playerY[1])) {
                if (Math.abs(this.playerX[1] - this.ballX) < 1000) {
                    planSwing(0, 1, segmentStep[0] + segmentStep[1], 1, false);
                    return;
                } else {
                    planSwing(1, 1, segmentStep[0] + segmentStep[1], 1, false);
                    return;
                }
            } else {
                return;
            }
        }
    }

    private int mapKeyCode(int keyCode) {
        int action;
        // Key code 8, the backspace character, acts as FIRE. The soft keys keep their codes and
        // other negative codes go through getGameAction.
        if (keyCode == 8) {
            action = Canvas.FIRE;
        } else if (keyCode == KEY_SOFTKEY1) {
            action = KEY_SOFTKEY1;
        } else if (keyCode == KEY_SOFTKEY2) {
            action = KEY_SOFTKEY2;
        } else if (keyCode < 0) {
            action = getGameAction(keyCode);
        } else if (this.state == 4 || this.state == 5) {
            if (keyCode == '2') {
                action = Canvas.UP;
            } else if (keyCode == '4') {
                action = Canvas.LEFT;
            } else if (keyCode == '6') {
                action = Canvas.RIGHT;
            } else if (keyCode == '8') {
                action = Canvas.DOWN;
            } else {
                action = keyCode;
            }
        } else if (keyCode == '2') {
            action = Canvas.UP;
        } else if (keyCode == '4') {
            action = Canvas.LEFT;
        } else if (keyCode == '6') {
            action = Canvas.RIGHT;
        } else if (keyCode == '8') {
            action = Canvas.DOWN;
        } else if (keyCode == '5' || keyCode == '\b') {
            action = Canvas.FIRE;
        } else {
            action = keyCode;
        }
        return action;
    }
	private int menuRow;
	int rightWidth;

	private static final int[] ACCURACY = { 15, 15, 13, 13, 13, 11, 11, 11,
			9, 9, 9, 7, 7, 7, 5, 5, 5 };
	private static final int LINE_SPACING = 24;
	private int counter2;
	private static final int COLOR_STRIPE = 0x004D3A4E;

	// ==================== 按键输入 ====================

	protected void keyRepeated(int keyCode) {

	}

	/**
	 * UP and DOWN move between rows, LEFT and RIGHT change a value, FIRE or the left soft key
	 * confirm, and the right soft key goes back. Digit, star and pound keys are matched by their
	 * Canvas key codes.
	 */
	protected void keyPressed(int keyCode) {
		// Every press is mapped first, so the states below compare game actions or raw digit
		// codes.
		int action = mapKeyCode(keyCode);
		switch (state) {
		// Any key skips the splash.
		case -1:
			setState(0);
			break;
		case 1:
			// Leaving the title drops the prompt image.
			pressImage = null;
			setState(2);
			break;
		case 2:

			// The main menu has five rows, 0..4, wrapping at both ends.
			if (action == Canvas.UP) {
				menuRow--;
				if (menuRow < 0)
					menuRow = 4;
				playSound(moveSoundPath, 1);
			} else if (action == Canvas.DOWN) {
				menuRow++;
				if (menuRow > 4)
					menuRow = 0;
				playSound(moveSoundPath, 1);
			} else if (action == Canvas.FIRE || action == KEY_SOFTKEY1) {
				playSound(okSoundPath, 1);
				// Row 0 opens setup page 0, row 1 the player card (state 11), row 2 help (10), row
				// 3 credits (13) and row 4 exits.
				switch (menuRow) {
				case 0:
					setupPage = 0;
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
					stopSound();
					exitGame();
					break;
				}
			}
			break;
		case 3:

			// The first press centres both avatars, at x 40 and 134 and y 103. A 30-pixel-wide
			// image gives leftX = 40 - 15 = 25. Once slideDone is set, a later press sets
			// counter to 20.
			if (!animating) {
				animating = true;
				// Avatar images start at images[41] and are indexed by leftAvatarIndex and
				// rightAvatarIndex.
				leftX = 40 - images[leftAvatarIndex + 41].getWidth() / 2;
				leftY = 103 - images[leftAvatarIndex + 41].getHeight() / 2;
				rightX = 134 - images[rightAvatarIndex + 41].getWidth() / 2;
				rightY = 103 - images[rightAvatarIndex + 41].getHeight() / 2;
				leftWidth = images[leftAvatarIndex + 41].getWidth();
				rightWidth = images[rightAvatarIndex + 41].getWidth();
				leftClipHeight = images[leftAvatarIndex + 41].getHeight();
				rightClipHeight = images[rightAvatarIndex + 41].getHeight();
			} else if (slideDone) {
				counter = 20;
			}
			break;
		case 4:
			// Kept for run, which steers the pre-serve walk from it.
			lastKey = action;
			// Soft key 1 opens the pause menu, and the rest of this case still runs for the same
			// key.
			if (action == KEY_SOFTKEY1) {
				setState(15);
			}
			// In player action 2, a confirm key (1, 5, 3 or fire) moves ballAirX far off to SENTINEL
			// and switches to action 3. In action 3, the same keys assign roles and enter state 5.
			// That break skips setting keyHeld.
			if (playerState[0] == 2) {
				if (action == Canvas.KEY_NUM1 || action == Canvas.KEY_NUM5
						|| action == Canvas.KEY_NUM3 || action == Canvas.FIRE) {
					ballAirX = SENTINEL;
					setPlayerState(0, 3);
				}
			} else if (playerState[0] == 3) {
				if (action == Canvas.KEY_NUM1 || action == Canvas.KEY_NUM5
						|| action == Canvas.KEY_NUM3 || action == Canvas.FIRE) {
					setServeStates(5);
					setState(5);
					break;
				}
			}
			// keyHeld stays true only while a key is down, because keyReleased always clears it.
			keyHeld = true;
			switch (action) {
			case Canvas.LEFT:
				moveLeftHeld = true;
				break;
			case Canvas.RIGHT:
				moveRightHeld = true;
				break;

			default:
				if (playerState[0] == 2 || playerState[0] == 3) {
				} else {
					// Any other key outside actions 2 and 3 resets the player action by server
					// (2 for seat 0, otherwise 5) and clears the held-direction flags.
					if (server == 0) {
						setPlayerState(0, 2);
					} else {
						setPlayerState(0, 5);
					}
					moveLeftHeld = false;
					moveRightHeld = false;
					keyHeld = false;
				}
			}
			break;
		case 5:
			// Soft key 1 pauses; the key is still recorded below.
			if (action == KEY_SOFTKEY1) {
				setState(15);
			}
			lastKey = action;
			// Direction keys set the movement flags and shot keys the charge flags. keyReleased
			// clears each one.
			switch (action) {
			case Canvas.UP:
				moveUpHeld = true;
				break;
			case Canvas.LEFT:
				moveLeftHeld = true;
				break;
			case Canvas.RIGHT:
				moveRightHeld = true;
				break;
			case Canvas.DOWN:
				moveDownHeld = true;
				break;
			case Canvas.FIRE:
			case Canvas.KEY_NUM5:
				strokeCenterHeld = true;
				break;
			case Canvas.KEY_POUND:
				sliceRightHeld = true;
				break;
			case Canvas.KEY_STAR:
				sliceLeftHeld = true;
				break;
			case Canvas.KEY_NUM0:
				sliceCenterHeld = true;
				break;
			case Canvas.KEY_NUM1:
				strokeLeftHeld = true;
				break;
			case Canvas.KEY_NUM3:
				strokeRightHeld = true;
				break;
			case Canvas.KEY_NUM7:
				lobLeftHeld = true;
				break;
			case Canvas.KEY_NUM9:
				lobRightHeld = true;
				break;
			default:
				break;
			}
			keyHeld = true;
			break;

		case 6:
			// Input waits until counter passes resultDelay. Row 0 replays the match and row 1 goes
			// back to the menu through the loading screen.
			if (counter > resultDelay) {
				if (action != Canvas.FIRE && action != KEY_SOFTKEY1) {
					if (action == Canvas.UP) {
						cursor--;
						if (cursor < 0) {
							cursor = 0;
						}
					} else if (action == Canvas.DOWN) {
						cursor++;
						if (cursor > 1) {
							cursor = 1;
						}
					}
				} else if (cursor == 0) {
					// A mode 0 replay goes through the loading screen to the player card
					// (nextScreen 3); a mode 1 replay goes straight to the versus screen.
					if (playMode == 0) {
						startMatch();
						counter = 0;
						nextScreen = 3;
						setState(21);
					} else if (playMode == 1) {
						startMatch();
						setState(3);
					}
				} else if (cursor == 1) {
					if (playMode == 0) {
						nextScreen = 0;
						setState(21);
					} else if (playMode == 1) {
						nextScreen = 0;
						setState(21);
					}
				}
			}
			break;
		case 7:

			// Between rounds, soft key 1 pauses, and FIRE or soft key 2 starts the next round.
			if (action == KEY_SOFTKEY1) {
				setState(15);
				break;
			}
			if (action == Canvas.FIRE || action == KEY_SOFTKEY2) {
				// round is raised before startMatch, so opponentTable gives the next round's
				// opponent.
				round++;
				startMatch();
				counter = 0;
				if (playMode == 0) {
					nextScreen = 3;
					setState(21);
				} else if (playMode == 1) {
					nextScreen = 4;
					setState(21);
				}
			}
			break;
		case 8:

			if (action == KEY_SOFTKEY1) {
				setState(15);
				break;
			}
			if (action == Canvas.FIRE || action == KEY_SOFTKEY2) {
				// Continue through the loading screen until countTournamentsWon() reaches 6, then go to
				// state 9.
				if (countTournamentsWon() < 6) {
					nextScreen = 5;
					setState(21);
					counter = 0;
				} else if (countTournamentsWon() == 6) {
					counter = 0;
					setState(9);
				}
			}
			break;
		case 9:

			if (action == Canvas.FIRE || action == KEY_SOFTKEY2) {
				// Game over waits until counter passes 50 ticks, a little over 4 s at 80 ms,
				// before a key returns to the menu.
				if (counter > 50) {
					counter = 0;
					nextScreen = 0;
					setState(21);
				}
			}
			break;
		case 10:

			// LEFT and RIGHT move between help pages 0..2 and reset the scroll and the thumb
			// height.
			if (action == Canvas.LEFT) {
				helpPage--;
				if (helpPage < 0) {
					helpPage = 0;
				}
				scrollLine = 0;
				if (helpPage == 0) {
					scrollBarHeight = 84
							- (introText.length() / 9 - LIMIT);
				} else if (helpPage == 1) {
					scrollBarHeight = 84
							- (helpText.length() / 10 - LIMIT);
				} else if (helpPage == 2) {
					scrollBarHeight = 84;
				}
			} else if (action == Canvas.RIGHT) {
				helpPage++;
				if (helpPage > 2) {
					helpPage = 2;
				}
				scrollLine = 0;
				if (helpPage == 0) {
					scrollBarHeight = 84
							- (introText.length() / 9 - LIMIT);
				} else if (helpPage == 1) {
					scrollBarHeight = 84
							- (helpText.length() / 10 - LIMIT);
				} else if (helpPage == 2) {
					scrollBarHeight = 84;
				}
			} else if (action == Canvas.UP && helpPage != 2) {
				// UP and DOWN only set scrollAction; the state 10 tick scrolls while it stays set.
				scrollAction = Canvas.UP;
			} else if (action == Canvas.DOWN && helpPage != 2) {
				scrollAction = Canvas.DOWN;
			} else if (action == Canvas.FIRE || action == KEY_SOFTKEY2) {
				// FIRE or soft key 2 returns through the state history (16).
				setState(16);
			}

			break;
		case 11:

			if (action == Canvas.FIRE || action == KEY_SOFTKEY2) {
				setState(16);
			}
			break;
		case 12:

			// LEFT and RIGHT both toggle helpRow between 0 and 1; leaving saves it.
			if (action == Canvas.LEFT) {
				helpRow--;
				if (helpRow < 0) {
					helpRow = 1;
				}
			} else if (action == Canvas.RIGHT) {
				helpRow++;
				if (helpRow > 1) {
					helpRow = 0;
				}
			} else if (action == Canvas.FIRE || action == KEY_SOFTKEY2) {
				saveRecords();
				setState(16);
			}
			break;
		case 13:

			if (action == Canvas.FIRE || action == KEY_SOFTKEY2) {
				setState(16);
			} else if (action == Canvas.UP) {
				scrollAction = Canvas.UP;
			} else if (action == Canvas.DOWN) {
				scrollAction = Canvas.DOWN;
			}
			break;
		case 14:
			// setupPage selects the sub-screen of the match setup
			switch (setupPage) {
			case 0:
				if (action == Canvas.FIRE || action == KEY_SOFTKEY1) {
					// Mode 1 goes to avatar picking. Mode 0 goes to page 4 unless newCareer is
					// set, in which case it picks the next open tournament, starts at round 0 and
					// goes to page 1.
					playMode = cursor;
					if (playMode == 1) {
						setupPage = 3;
					} else if (playMode == 0) {
						if (!newCareer) {
							setupPage = 4;
						} else {
							setupPage++;

							// At least one tournamentStates entry must be 1, or this loop only ends once
							// countTournamentsWon() reaches 6. The loops in the later cases have no such
							// guard and never end without a slot set to 1.
							do {
								tournament += 1;
								if (tournament > 5) {
									tournament = 0;
								}
							} while (tournamentStates[tournament] != 1 && countTournamentsWon() < 6);
							round = 0;
						}
					}
					// Re-entering state 14 runs the new page's entry work in setState.
					setState(14);
				} else if (action == Canvas.UP) {
					cursor -= 1;
					if (cursor < 0) {
						cursor = 0;
					}
				} else if (action == Canvas.DOWN) {
					cursor += 1;
					if (cursor > 1) {
						cursor = 1;
					}
				} else if (action == KEY_SOFTKEY2) {
					// Soft key 2 leaves setup for the main menu with the sound stopped.
					stopSound();
					setState(2);
					if (state != 1) {}
				}

				break;
			case 1:
				if (action == KEY_SOFTKEY2) {
					if (playMode == 0) {
						// Back from page 1 in mode 0 goes to page 0 unless the state before was 8.
						if (prevState != 8) {
							setupPage--;
							setState(14);
						}
					} else if (playMode == 1) {
						setupPage = 3;
						setState(14);
					}
				} else if ((action == Canvas.FIRE || action == KEY_SOFTKEY1) && playMode == 0) {
					// A mode 0 confirm starts the match and shows the player card (page 2); a mode
					// 1 confirm goes to the loading screen and then the versus screen.
					setupPage++;
					startMatch();
					setState(14);
				} else if ((action == Canvas.FIRE || action == KEY_SOFTKEY1) && playMode == 1) {
					startMatch();
					nextScreen = 1;
					setState(21);
				} else if (action == Canvas.UP && playMode == 0) {
					cursor -= 1;
					if (cursor < 0) {
						cursor = 0;
					}
				} else if (action == Canvas.DOWN && playMode == 0) {
					cursor += 1;
					if (cursor > 2) {
						cursor = 2;
					}
				} else if (action == Canvas.LEFT) {
					// Row 0 steps to the previous tournament whose state is 1, wrapping 0 to 5.
					if (cursor == 0) {

						do {
							tournament -= 1;
							if (tournament < 0) {
								tournament = 5;
							}
						} while (tournamentStates[tournament] != 1);
					} else if (cursor == 1) {
						// setsToWin stays between 1 and maxSetsToWin.
						setsToWin -= 1;
						if (setsToWin < 1) {
							setsToWin = 1;
						}
					} else if (cursor == 2) {
						// advantageRule only takes 0 or 1, and both directions toggle it.
						advantageRule -= 1;
						if (advantageRule < 0) {
							advantageRule = 1;
						}
					}
				} else if (action == Canvas.RIGHT) {
					if (cursor == 0) {

						do {
							tournament += 1;
							if (tournament > 5) {
								tournament = 0;
							}
						} while (tournamentStates[tournament] != 1);
					} else if (cursor == 1) {
						setsToWin += 1;
						if (setsToWin > maxSetsToWin) {
							setsToWin = maxSetsToWin;
						}
					} else if (cursor == 2) {
						advantageRule += 1;
						if (advantageRule > 1) {
							advantageRule = 0;
						}
					}
				}
				break;
			case 2:
				// A page 2 confirm loads the match art through the loading screen (nextScreen 1).
				if (action == Canvas.FIRE || action == KEY_SOFTKEY1) {
					nextScreen = 1;
					setState(21);
				} else if (action == KEY_SOFTKEY2 && prevState != 6 && prevState != 7) {
					setupPage--;
				}
				break;
			// avatarPicks counts avatar picks: 0 is choosing the left avatar, 1 the right one, 2 is
			// done. The left choice cycles 0 to 17. The right choice cycles 0 to 16 and skips
			// leftAvatarIndex.
			case 3:
				// The -6 soft key picks both at once: the left avatar gets avatarCursor, and the right
				// gets the next index, wrapping 17 to 0.
				if (action == KEY_SOFTKEY1) {
					leftAvatarIndex = avatarCursor;
					avatarCursor++;
					if (avatarCursor >= 18)
						avatarCursor = 0;
					rightAvatarIndex = avatarCursor;
					avatarPicks = 2;
					setupPage = 1;
					setState(14);
					break;
				}

				if (action == Canvas.FIRE) {
					// FIRE advances the pick: the first press fixes the left avatar and moves the
					// cursor to the next allowed right avatar; the second fixes the right one and
					// opens page 1.
					avatarPicks++;
					if (avatarPicks == 1) {
						leftAvatarIndex = avatarCursor;
						avatarCursor++;
						if (avatarCursor >= 18)
							avatarCursor = 0;
						if (avatarPicks == 1) {
							// The first right-hand pick skips leftAvatarIndex and index 17. For example,
							// leftAvatarIndex 16 gives 17, then 18, which wraps to 0.
							if (avatarCursor == leftAvatarIndex) {
								avatarCursor++;
							}
							if (avatarCursor == 17) {
								avatarCursor++;
							}
							if (avatarCursor >= 18)
								avatarCursor = 0;
							rightAvatarIndex = avatarCursor;
						}
						break;
					} else if (avatarPicks == 2) {
						rightAvatarIndex = avatarCursor;
						setupPage = 1;
						setState(14);
						break;
					} else if (avatarPicks > 2) {
						avatarPicks = 2;
					}
				}
				// Soft key 2 goes back to page 0.
				if (action == KEY_SOFTKEY2) {
					setupPage = 0;
					setState(14);
				} else if (action == Canvas.LEFT && avatarPicks != 2) {
					// While picking the right avatar the cursor wraps over 0..16 and skips
					// leftAvatarIndex; while picking the left it wraps over 0..17. With left 0 and
					// cursor 1, LEFT gives 0, which is skipped, then 16.
					avatarCursor--;
					if (avatarPicks == 1) {
						if (avatarCursor < 0)
							avatarCursor = 16;
						if (avatarCursor == leftAvatarIndex) {
							avatarCursor--;
							if (avatarCursor < 0)
								avatarCursor = 16;
						}
					}
					if (avatarPicks == 0) {
						if (avatarCursor < 0)
							avatarCursor = 17;
					}
					if (avatarPicks == 0) {
						leftAvatarIndex = avatarCursor;
					} else if (avatarPicks == 1) {
						rightAvatarIndex = avatarCursor;
					}
				} else if (action == Canvas.RIGHT && avatarPicks != 2) {
					avatarCursor++;
					if (avatarPicks == 1) {
						if (avatarCursor >= 17)
							avatarCursor = 0;
						if (avatarCursor == leftAvatarIndex) {
							avatarCursor++;
							if (avatarCursor >= 17)
								avatarCursor = 0;
						}
					}
					if (avatarPicks == 0) {
						if (avatarCursor >= 18)
							avatarCursor = 0;
					}
					if (avatarPicks == 0) {
						leftAvatarIndex = avatarCursor;
					} else if (avatarPicks == 1) {
						rightAvatarIndex = avatarCursor;
					}
				}
				break;
			case 4:
				// Row 0 continues with the next open tournament; row 1 resets all progress first.
				if (action == Canvas.FIRE || action == KEY_SOFTKEY1) {
					if (cursor == 0) {
						do {
							tournament += 1;
							if (tournament > 5) {
								tournament = 0;
							}
						} while (tournamentStates[tournament] != 1);
						setupPage = 1;
						setState(14);
					} else if (cursor == 1) {
						// Resetting clears savedRankPoints and rankPoints, leaves only slots 0 and 1
						// set to 1, and saves before moving to the setup sub-screen.
						savedRankPoints = 0;
						rankPoints = savedRankPoints;
						updateTier();

						// reset the unlocked slots to the first two
						for (int i = 0; i < 2; i++) {
							tournamentStates[i] = 1;
						}
						for (int i = 2; i < 6; i++) {
							tournamentStates[i] = 0;
						}
						saveRecords();
						setupPage = 1;

						do {
							tournament += 1;
							if (tournament > 5) {
								tournament = 0;
							}
						} while (tournamentStates[tournament] != 1
								&& countTournamentsWon() < 6);
						round = 0;
						setState(14);
					}
				} else if (action == Canvas.UP) {
					cursor -= 1;
					if (cursor < 0) {
						cursor = 0;
					}
				} else if (action == Canvas.DOWN) {
					cursor += 1;
					if (cursor > 1) {
						cursor = 1;
					}
				} else if (action == KEY_SOFTKEY2) {
					setupPage = 0;
					setState(14);
				}
				break;
			}
			break;
		case 15:

			// Pause rows 1..4 wrap, and the move sound plays on each step.
			if (action == Canvas.UP) {
				pauseRow--;
				if (pauseRow < 1)
					pauseRow = 4;
				playSound(moveSoundPath, 1);
			} else if (action == Canvas.DOWN) {
				pauseRow++;
				if (pauseRow > 4)
					pauseRow = 1;
				playSound(moveSoundPath, 1);
			} else if (action == Canvas.FIRE || action == KEY_SOFTKEY1) {
				// Row 1 resumes through the history, 2 opens help, 3 the credits, and 4 leaves the
				// match for the menu through the loading screen.
				switch (pauseRow) {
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
			} else if (action == KEY_SOFTKEY2) {
				// Soft key 2 resumes, as row 1 does.
				setState(16);
			}
			break;

		case 20:
			if (action == Canvas.FIRE || action == KEY_SOFTKEY2) {
				// With countTournamentsWon() below 2, the tournament toggles between 0 and 1. Otherwise it
				// steps to the next slot whose tournamentStates is 1.
				if (countTournamentsWon() < 2) {
					if (tournament == 0) {
						tournament = 1;
					} else if (tournament == 1) {
						tournament = 0;
					}
				} else {
					do {
						tournament++;
						if (tournament > 5)
							tournament = 0;
					} while (tournamentStates[tournament] != 1 && countTournamentsWon() < 6);
				}
				// At exactly two, wonPage must reach 2 before state 8, so two confirms are
				// needed.
				if (countTournamentsWon() == 2) {
					wonPage++;
					if (wonPage >= 2) {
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
		// scrollAction only drives scrolling in states 10 and 13, so it is cleared on release only
		// there.
		if (state == 13 || state == 10) {
			scrollAction = 0;
		}
		// Any release clears keyHeld, even while another key is still down.
		keyHeld = false;
		// Releases map through mapKeyCode like presses, so a flag is cleared by the same key that
		// set it while the state is unchanged.
		int action = mapKeyCode(keyCode);
		switch (action) {
		case Canvas.UP:
			moveUpHeld = false;
			break;
		case Canvas.LEFT:
			moveLeftHeld = false;
			break;
		case Canvas.RIGHT:
			moveRightHeld = false;
			break;
		case Canvas.DOWN:
			moveDownHeld = false;
			break;
		case Canvas.FIRE:
		case Canvas.KEY_NUM5:
			strokeCenterHeld = false;
			break;
		case Canvas.KEY_POUND:
			sliceRightHeld = false;
			break;
		case Canvas.KEY_STAR:
			sliceLeftHeld = false;
			break;
		case Canvas.KEY_NUM0:
			sliceCenterHeld = false;
			break;
		case Canvas.KEY_NUM1:
			strokeLeftHeld = false;
			break;
		case Canvas.KEY_NUM3:
			strokeRightHeld = false;
			break;
		case Canvas.KEY_NUM7:
			lobLeftHeld = false;
			break;
		case Canvas.KEY_NUM9:
			lobRightHeld = false;
			break;
		default:
			break;
		}
		// While the player action is 6 to 9, releasing the last held direction (moveLeftHeld, moveRightHeld,
		// moveUpHeld, moveDownHeld) drops it back to action 5.
		switch (playerState[0]) {
		case 6:
		case 7:
		case 8:
		case 9:
			if (!moveLeftHeld && !moveRightHeld && !moveUpHeld && !moveDownHeld) {
				setPlayerState(0, 5);
				repaint();
			}
			break;
		default:
		}

	}

	// ==================== 主循环与绘制调度 ====================

	public void drawLoadingBar(Graphics g) {
		// Black screen with a blue band; the bar's fill width is transitionOffset, 0..158, inside
		// a 160-pixel inner box.
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(2, 0, 88);
		g.fillRect(0, screenHeight - 94, screenWidth, 20);

		g.setColor(255, 255, 255);
		g.fillRect(0 + 7, screenHeight - 89, 162, 10);
		g.setColor(2, 0, 88);
		g.fillRect(0 + 8, screenHeight - 88, 160, 8);
		g.setColor(84, 157, 185);
		g.fillRect(0 + 9, screenHeight - 86, transitionOffset, 4);
		g.drawImage(images[4], screenWidth / 2, 75, textAnchor);

	}

	public void paint(Graphics g) {
		// Each state draws its whole screen, then soft-key labels are drawn as clipped parts of
		// images[7].
		switch (state) {
		case -1:
			drawSplash(g);
			break;
		case 0:
			drawLogos(g);
			break;
		case 1:
			drawTitleScreen(g);
			break;
		case 2:
			paintMainMenu(g);
			g.setClip(0 + 4, screenHeight - 19, 25, 13);
			g.drawImage(images[7], 0 + 4, screenHeight - 32, imageAnchor);
			break;
		case 3:
			paintVersus(g);
			break;
		case 4:
		case 5:
			paintMatch(g);
			break;
		case 6:
			paintMatchLost(g);
			break;
		case 7:
			paintRoundWon(g);
			break;
		case 8:
			paintResult(g);
			break;
		case 9:
			paintGameOver(g);
			break;
		case 10:
			paintHelp(g);
			g.setClip(148, screenHeight - 21, 25, 13);
			g.drawImage(images[7], 0 + 148, screenHeight - 21, imageAnchor);
			break;
		case 11:
			paintPlayerCard(g, 17);
			g.setClip(0 + 148, screenHeight - 21, 25, 13);
			g.drawImage(images[7], 0 + 148, screenHeight - 21, imageAnchor);
			break;
		case 13:
			paintCredits(g);
			g.setClip(0 + 148, screenHeight - 21, 25, 13);
			g.drawImage(images[7], 0 + 148, screenHeight - 21, imageAnchor);
			break;

		case 14:
			// State 14 draws its sub-screen from setupPage, then both soft-key labels, and
			// restores the full clip.
			switch (setupPage) {
			case 0:
				paintModeChoice(g);
				break;
			case 1:
				paintMatchOptions(g);
				break;
			case 2:
				paintPlayerCard(g, rightAvatarIndex);
				break;
			case 3:
				paintAvatarPick(g);
				break;
			case 4:
				paintCareerChoice(g);
				break;
			}

			g.setClip(0 + 4, screenHeight - 21, 25, 13);
			g.drawImage(images[7], 0 + 4, screenHeight - 34, imageAnchor);
			g.setClip(0 + 148, screenHeight - 21, 25, 13);
			g.drawImage(images[7], 0 + 148, screenHeight - 21, imageAnchor);
			g.setClip(0, 0, screenWidth, screenHeight);

			break;

		case 15:
			paintPauseMenu(g);
			g.setClip(0 + 4, screenHeight - 21, 25, 13);
			g.drawImage(images[7], 0 + 4, screenHeight - 34, imageAnchor);
			g.setClip(0 + 148, screenHeight - 21, 25, 13);
			g.drawImage(images[7], 0 + 148, screenHeight - 21, imageAnchor);
			g.setClip(0, 0, screenWidth, screenHeight);

			break;
		case 17:
			drawBlank(g);
			break;
		case 19:
			paintAvatarPick(g);
			break;
		case 20:
			paintTournamentWon(g);
			break;

		case 21:
			drawLoadingBar(g);
			break;
		default:
			break;
		}

	}

	private void drawSplash(Graphics g) {
		g.setColor(COLOR_WHITE);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// The splash is centred; loadSplashImage must have loaded it.
		g.drawImage(splashImage, screenWidth / 2, screenHeight / 2, anchorCenter);
	}

	private void drawLogos(Graphics g) {
		g.setColor(COLOR_WHITE);
		g.fillRect(0, 0, screenWidth, screenHeight);

		int introTime = 2000;

		// logoImage replaces spImage once 2000 ms have passed since lastTick.
		long elapsedTime = System.currentTimeMillis() - lastTick;
		if (elapsedTime >= introTime)
			g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, anchorCenter);
		else
			g.drawImage(spImage, screenWidth / 2, screenHeight / 2, anchorCenter);
	}

	private void drawStripes(Graphics g) {
		// Stripes run every 2 rows from y -10 down, alternating panel and stripe colours. Java's %
		// keeps the sign, so above y 0 only multiples of 4 are drawn (y -10 gives -2).
		g.setColor(COLOR_STRIPE);
		g.drawLine(0, -1, screenWidth, -1);
		for (int y = -10; y < screenHeight; y++) {
			if (y % 4 == 0) {
				g.setColor(COLOR_PANEL);
				g.drawRect(0, y, screenWidth, 1);
			} else if (y % 4 == 2) {
				g.setColor(COLOR_STRIPE);
				g.drawRect(0, y, screenWidth, 1);
			}
		}
	}

	private void drawTitleScreen(Graphics g) {
		// Banner strips at top and bottom, the banner picture, then the title image and the
		// prompt.
		g.drawImage(images[10], 0, 0, imageAnchor);
		g.drawImage(images[9], 0, 18, imageAnchor);
		g.drawImage(images[10], 0, 188, imageAnchor);
		g.drawImage(images[4], 32, 77, imageAnchor);
		if (pressImage != null) {
			g.drawImage(pressImage, screenWidth / 2, screenHeight - 29, textAnchor);
		}
	}
    private static final int BORDER = 2;
    private int tick;
    private int stepCount;  
    private static final int ITEM_COUNT = 5;
    private static final int TILE_SIZE = 24;

    /**
     * 主菜单画面
     */
    private void paintMainMenu(Graphics g) {
        // 背景
        g.setColor(0, 0, 0);
        System.out.println("LCD_WIDTH == 208");
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // 背景图片
        g.drawImage(images[9], 0, 18, imageAnchor);

        // 菜单背景纹理
        g.setClip(0, 50, screenWidth, 25+2);
        // The menu background is built from slices of images[0], each clip showing part of the
        // image.
        g.drawImage(images[0], 0, 50, imageAnchor);

        g.setClip(0, 50+25+2, screenWidth, 2);
        g.drawImage(images[0], 0, 50+25, imageAnchor);

        g.setClip(0, 50+25+2+2, screenWidth, 25);
        g.drawImage(images[0], 0, 50+25+2, imageAnchor);

        g.setClip(0, 50+25+2+2+25, screenWidth, 25);
        g.drawImage(images[0], 0, 50+25+2+25, imageAnchor);

        g.setClip(0, 50+25+2+2+25+25, screenWidth, 25-3);
        g.drawImage(images[0], 0, 50+25+2+25+25, imageAnchor);

        g.setClip(0, 50+25+2+2+25+25+22, screenWidth, 25);
        g.drawImage(images[0], 0, 50+25+2+25+25+22, imageAnchor);

        g.setClip(0, 50+25+2+2+25+25+22+25, screenWidth, 4);
        g.drawImage(images[0], 0, 50+25+2+2+25+25+22, imageAnchor);

        // 标题
        g.setClip(26, 10, 124, 42);
        g.drawImage(images[4], 26, 10, imageAnchor);

        // 当前主菜单所指处的条纹
        g.setClip(0, 50+7+25*menuRow, screenWidth, 11);
        // images[1] is drawn 11 pixels above the clip, so its second 11-pixel band shows as the
        // highlight on row menuRow, rows being 25 pixels apart.
        g.drawImage(images[1], 0, 50+7+25*menuRow-11, imageAnchor);

        // 主菜单文字
        int sheetRow;
        for (int j = 0; j < 5; j++) {
            // Label rows in images[6] are 13 pixels apart; menu rows 0..4 show labels 0, 1, 3, 4
            // and 5, skipping label 2.
            sheetRow = (j < 2) ? j : (j + 1);

            //菜单文字
            g.setClip(0, 50+6+j*25, screenWidth, 13);
            g.drawImage(images[6], 88, 50+6+j*25 - sheetRow*13, textAnchor);
        }
    }   
    
    /** 
     * 列表画面的背景
     * */     
    private void paintPauseMenu(Graphics g){
        //绘制背景
        drawBackground(g);
        
        // Black bars top and bottom frame the pause menu.
        g.setColor(0, 0, 0); 
        g.setClip(0, 0, screenWidth, 20); 
        g.fillRect(0, 0, screenWidth, 20); 
        g.setClip(0, screenHeight-20, screenWidth, 20); 
        g.fillRect(0, screenHeight-20, screenWidth, 20); 

        // 菜单背景纹理
        g.setClip(0, 50+8, screenWidth, 25 - 6);
        g.drawImage(images[0], 0, 50+8, imageAnchor);

        g.setClip(0, 50+25+2, screenWidth, 25);
        g.drawImage(images[0], 0, 50+25, imageAnchor);

        g.setClip(0, 50+25+2+25, screenWidth, 25);
        g.drawImage(images[0], 0, 50+25+25, imageAnchor);

        g.setClip(0, 50+25+2+25+25, screenWidth, 25-3);
        g.drawImage(images[0], 0, 50+25+25+25, imageAnchor);

        g.setClip(0, 50+25+2+25+25+22, screenWidth, 25-6);
        g.drawImage(images[0], 0, 50+25+2+25+25+22-10, imageAnchor);

        // 当前菜单所指处的条纹
        g.setClip(0, 50+20+(pauseRow-1)*25, screenWidth, 11);
        // pauseRow counts from 1, so row 1 puts the stripe on the first row.
        g.drawImage(images[1], 0, 50+20+(pauseRow-1)*25 - 11, imageAnchor);
        
        for (int j = 0; j < 4; j++) {
            // Each clip shows one 13-pixel label of images[6]: rows 0..3 show labels 8, 3, 4 and
            // 7, at offsets 104, 39, 52 and 91 into the image.
            int sheetRow = (j < 1) ? j : (j + 1);
            if(j==0){
                // 菜单文字
                g.setClip(0, 50+19+j*25, screenWidth, 25-12);
                g.drawImage(images[6], 88, -35, textAnchor);
            }
            else if(j==3){
                // 菜单文字
                g.setClip(0, 50+19+j*25, screenWidth, 25-12);
                g.drawImage(images[6], 88, 50+19+j*25 - 3*25-16, textAnchor);
            }
            else
            {
                // 菜单文字
                g.setClip(0, 50+19+j*25, screenWidth, 25-12);
                g.drawImage(images[6], 88, 50+19+j*25 - (sheetRow+1)*13, textAnchor);
            }
        }
    } 

    /**
     * 按宽度把文字折成多行, '&' 强制换行, '~' 也可作为断行处
     */
    public static String[] wrapText(Font font, String str, int lcd){
        // Breaks at spaces or '~', and '&' forces a break; lcd is the line width in pixels, and
        // '~' and '&' are left out of the lines.
        int totalLen = str.length();
        // Initial line slots are three times the number of full-width lines the text needs, at
        // least 10; e.g. a 500-pixel string at lcd 170 gives 6, raised to 10. The array doubles
        // when full.
        int height = font.stringWidth(str)/lcd;
        height*=3;//hack,用以避免过小时出现异常
        if(height<10) height =10;
        String[] args = new String[height];
        boolean force = false;
        
        int i = 0, k = 0;
        int offset = 0, end = 0;
        
        int newLine = str.indexOf('&');
        if(-1==newLine)
            newLine = totalLen;
        // Each pass finds the next break point (offset) and the one after it (end). If the text up
        // to end would not fit, or a '&' comes first, a line is cut at offset.
        do{
            int space = str.indexOf("~",offset+1);            
            offset = str.indexOf(' ', offset+1);  
            if(-1==offset)
                offset = totalLen;   
            if(space!=-1&&space<offset)
                offset = space;                    
             if(-1!=offset){
                 space = str.indexOf("~",offset+1); 
                 end = str.indexOf(' ', offset+1);             
                if(-1==end)end = totalLen;   
                if(space!=-1&&space<end)
                    end = space;                  
                 if(newLine!=totalLen){
                     int nextline = str.indexOf('&', offset+1);
                     
                     //是为了计算是不是要折行
                     if(nextline < end)
                         end = nextline;
                 }
             }

            if(newLine <= offset){
                force = true;
                offset = newLine;
                newLine = str.indexOf('&',newLine+1);
                if(-1==newLine)newLine = totalLen;
            }

            if(force == true || lcd < font.substringWidth(str, i, end - i)){
                force = false;              
				// A piece wider than the line is shortened one character at a time until it fits
				// lcd - 10 pixels.
				if(lcd < font.substringWidth(str, i, offset-i))
				{  
				  do
					{
						     offset--;
					}
				  while(lcd - 10 < font.substringWidth(str, i, offset - i));
				   args[k] = str.substring(i,offset);
					offset--;
				}
				else{
					args[k] = str.substring(i,offset);
					//判断有没有加~的空格符号

				    int tilde=args[k].indexOf(126);
					if(tilde != -1)
					{
                    	args[k] = args[k].substring(0,tilde) + args[k].substring(tilde+1);
				    }
				}
                  
            k++;            
            if(k >= height){
                String[] temp = new String[height];
                System.arraycopy(args, 0, temp, 0, height);
                //多分配一些空间
                height<<=1;
                args = new String[height];
                System.arraycopy(temp, 0, args, 0, temp.length);
                temp = null;
            }
            offset++;
            i = offset;
            }
        }while(offset < totalLen); 
        // Only the k filled lines are returned.
        String[] lastArgs = new String[k]; 
        System.arraycopy(args, 0, lastArgs, 0, k);
        return lastArgs;        
    } 
    
    private void paintTextPanel(Graphics g) {
        // 背景
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // 背景长方型
        g.setColor(3, 0, 130);
        g.fillRect(0, 24*2, screenWidth, 27*5);

        // 长方型边框线
        g.setColor(0xff, 0xff, 0xff);
        g.drawLine(0x01, 27*2, 174, 27*2);
        g.drawLine(0x01, 27*2, 0x01, 178);
        g.drawLine(0x01, 178, 175, 178);
        g.drawLine(174, 27*2, 174, 178);

        // 上边图片
        g.drawImage(images[4], 26, 10, imageAnchor);

        // 滚动条
        g.setColor(0xff, 0xff, 0xff);
        // The scroll thumb moves down one pixel per scrolled line.
        g.fillRect(167, 85+scrollLine*1, 5, scrollBarHeight);

        // 滚动条上方
        g.setClip(166, 77, 7, 7);
        // images[22] holds two 7-pixel arrow glyphs; the top clip shows the first one and the
        // bottom clip, drawn 7 pixels higher, shows the second.
        g.drawImage(images[22], 166, 77, imageAnchor);

        // 滚动条下方
        g.setClip(166, 170, 7, 7);
        g.drawImage(images[22], 166, 163, imageAnchor);
    }   

    /** 
     * 帮助说明画面
     * 模式说明/按键说明/客户服务
     * */     
    private void paintHelp(Graphics g) { 

        paintTextPanel(g);
        // 移动数值
        int leftShift = helpArrowShift, rightShift = helpArrowShift;

        // The arrow at an end of the page range stays still: the left one on page 0 and the right
        // one on page 2.
        if (helpPage == 0) {
            leftShift = 0;
        } else if (helpPage == 2) {
            rightShift = 0;
        }

        // 标题左右的箭头
        g.setClip(0, 0, screenWidth, screenHeight);
        // Both arrows come from images[19]: the left clip shows its first 4 columns and the right
        // clip starts 4 pixels into the image.
        g.setClip(44 - leftShift * 2, 66, 4, 6 - 1);
        g.drawImage(images[19], 44 - leftShift * 2, 66, Graphics.TOP | Graphics.LEFT);
        g.setClip(128 + rightShift * 2, 66, 4, 6 - 1);
        g.drawImage(images[19], 124 + rightShift * 2, 66, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);

        // 标题
        if (helpPage == 0) {
            drawOutlinedText(g, "模式说明", 88, 50+6, COLOR_RED, COLOR_WHITE, textAnchor, font);
            g.setColor(0xff, 0xff, 0xff);

            // 文字显示区域
            g.setClip(0, 77, screenWidth, 100);

            int len = 9;
            int y = 77;

            // Text is cut into slices of a fixed character count, not pixel width. Each slice is
            // 20 px lower, and the whole block scrolls up 20 px per scrollLine.
            for (int pos = 0; pos < introText.length() - len; pos += len) 
            {
                // Lines run from y 77 down, 20 pixels apart, and shift up 20 pixels per
                // scrollLine.
                drawOutlinedText(g, introText.substring(pos, pos + len), 84, y-scrollLine*20, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
                y += 20;
            }
        } else if (helpPage == 1) 
        {
            drawOutlinedText(g, "按键说明", 88, 50+6, COLOR_RED, COLOR_WHITE, textAnchor, font);
            g.setColor(0xff, 0xff, 0xff);
            g.setClip(0, 77, screenWidth, 100);

            int len = 10; 
            int y = 77;

            for (int pos = 0; pos < helpText.length() - len; pos += len) 
            {
                drawOutlinedText(g, helpText.substring(pos, pos + len), 84, y-scrollLine*20, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
                y += 20;
            }
        } else if (helpPage == 2) {
          
            drawOutlinedText(g, "客户服务", 88, 50+6, COLOR_RED, COLOR_WHITE, textAnchor, font);
            drawOutlinedText(g, "客户服务电话：", 88, (50+5)+22, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
            drawOutlinedText(g, "000-0000-0000：", 88, (50+5)+42, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
            drawOutlinedText(g, "客户服务EMAIL：", 88,(50+5)+62, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
            drawOutlinedText(g, "help@support.example：", 88, (50+5)+82, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
        }
    }    
    
    
    /** 
     * 画竖向的进度条
     * */     
    private void paintProgressBar(Graphics g, int height, int width,
                                  int start, int end, int total, int borderColor, int fillColor, int barColor) {
        // The bar fills from start to end of total within height: height 100, start 25, end 50 and
        // total 100 fill 25 rows from y 53 inside the frame at x 174 - width.
        int top = (height * start) / total;
        if (end > total) {
            end = total;
        }
        g.setColor(borderColor);  
        //外框
        g.fillRect(174 - width, 27, width, height);

        g.setColor(fillColor);
        //里面涂满填充色
        g.fillRect(175 - width, 28, width - 2, height - 2);

        g.setColor(barColor);
        //画计量结果所在矩形
        g.fillRect(175 - width, 27 + top + 1, width - 2, (height * end) / total - top);  
       
    }  
    
    public int paintTextLines(Graphics g,int top,int yOffset,Font font,String[] lines,int x,int topY,int anchor){
        //top => y起始处
        //x => x起始处
        //lines => 每一行所要显示的内容

        int fontHeight = font.getHeight();
        // 只画从 firstVisibleLine 起的 visibleLines 行
        for(int j = firstVisibleLine; j < firstVisibleLine + visibleLines; ++j){

            if(j >= lines.length) break;

            int px = x;
            int py = top + (j - firstVisibleLine) * fontHeight;

            g.drawString(lines[j],px,py,anchor);

        }
        return topY;
    }

    private void paintCredits(Graphics g)
    {
        paintTextPanel(g);
        
        int corX=0,corY=50+7,corWidth=screenWidth,corHeight=120;
        g.setClip(corX,corY,corWidth,corHeight);   
      
        drawOutlinedText(g, "发行:",84, corY-creditScroll*20, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
        drawOutlinedText(g, "样例数码传媒",88, corY+20-creditScroll*20, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
        drawOutlinedText(g, "工作室",88, corY+20*2-creditScroll*20, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
        drawOutlinedText(g, "www.publisher.example",88, corY+20*3-creditScroll*20, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
        drawOutlinedText(g, "制作商：", 88, corY+20*4-creditScroll*20, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
        drawOutlinedText(g, "范例互动娱乐",88, corY+20*5-creditScroll*20, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
        drawOutlinedText(g, "工作室",88, corY+20*6-creditScroll*20, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
        drawOutlinedText(g, "WEB网站",88, corY+20*7-creditScroll*20, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
        drawOutlinedText(g, "www.studio.example",88, corY+20*8-creditScroll*20, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
        drawOutlinedText(g, "WAP网站：",88, corY+20*9-creditScroll*20, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
        drawOutlinedText(g, "wap.studio.example", 88, corY+20*10-creditScroll*20, COLOR_WHITE, COLOR_BLACK, textAnchor, font);
        
    }
    
    /** 
     * 比赛选项画面
     * */   
    private void paintMatchOptions(Graphics g) {
        
        int top =(screenHeight-images[9].getHeight() )/2;
        drawBannerWithCurtain(g, 1, top);
        
        if (playMode == 0) {
            
            for (int j = 0; j < 3; j++) {
                // 菜单条纹
                g.setClip(0, 0+top+58 + 17 + j * 11 + j * 22, screenWidth, 11);
                g.drawImage(images[1], 0, 0+top+58 + 17 + j * 11 + j * 22, imageAnchor);
            }
            g.setClip(0, 0+top+58 + 17 + cursor * 11 + cursor * 22, screenWidth, 11);
            g.drawImage(images[1], 0, 0+top+58 + 17 + cursor * 11 + cursor * 22 - 11, imageAnchor);

            // 菜单文字
            for (int k = 0; k < 3; k++) {
                g.setClip(0, 0+top+59 + k * 22 + k * 11, screenWidth, 11 + 2);
                g.drawImage(images[13], 88, 0+top+59 + k * 22 + k * 11 - k * 13, textAnchor);
            }
            // 单双打选项
            g.setClip(0, 0+top+74, screenWidth, 13);
            g.drawImage(images[14], 88, 0+top+74 - tournament * 13, textAnchor);

            // 赛制选项
            drawDigits(g, 3, setsToWin, 85, 0+top+109, 0x04);
            g.setClip(82, 0+top+140, 13, 13);
            // advantageRule picks a 13-px frame of images[2]: rule 1 shows the top frame, and rule 0 the
            // one below it.
            g.drawImage(images[2], 82, 0+top+140 - (1 - advantageRule) * 13, imageAnchor);
        } else
        if (playMode == 1) {
            
            // 条纹
            g.setClip(0, 0+top+99,
                      screenWidth, 11);
            g.drawImage(images[1], 0, 0+top+99, imageAnchor);

            // 菜单文字和光标
            g.setClip(0, 0+top+99,
                      screenWidth, 11);
            g.drawImage(images[1], 0, 0+top+99 - 11, imageAnchor);
            g.setClip(0, 0+top+99 - 16,
                      screenWidth, 13);
            g.drawImage(images[13], 88, 0+top+99 -
                        16 - 13, textAnchor);
            // 赛制选项
            drawDigits(g, 3, setsToWin, 85, top+99,
                       0x04);
        }
    } 
    
    /** 
     * 比分画面
     * */     
    private void paintPlayerCard(Graphics g, int index) {
        int top =(screenHeight-images[9].getHeight() )/2;
        drawBannerWithCurtain(g, 7, top);
        
        drawAvatar(g, index, 36, 104+top);

        drawStatsPanel(g, index, 74, 84+top, true);
    }   
    
    /** 
     * 两项选择画面
     * */     
    private void paintCareerChoice(Graphics g) {
        int top =(screenHeight-images[9].getHeight() )/2;
        drawBannerWithCurtain(g, 4, top);
        // 选项标题
        g.setClip(0, 74+top, screenWidth, 13);
        g.drawImage(images[3] ,88, 74+top-26, textAnchor);
        
        // 菜单背景横条
        for (int k = 0; k < 2; k++) {
            g.setClip(0, 0+top+80 + 18 + k * 11 + k * 14, screenWidth, 11);
            g.drawImage(images[1], 0, 0+top+80 + 18 + k * 11 + k * 14, imageAnchor);
        }
        // 当前光标
        g.setClip(0, 0+top+98 + cursor * 11 + cursor * 14, screenWidth, 11);
        g.drawImage(images[1], 0, 0+top+98 + cursor * 11 + cursor * 14 - 11, imageAnchor);

        // 画图片
        for (int k = 0; k < 2; k++) {
            g.setClip(0, 0+top+80 + k * 11 + 17 + k * 14, screenWidth, 11 + 2);
           
            g.drawImage(images[2], 88, 0+top+80 + k * 11 + 17 + k * 14 - k * 13, textAnchor);
        }
    } 
    
    
    /** 
     * 比赛画面
     * */   
    private void paintVersus(Graphics g) {
        drawBackground(g);
        if (animating) {
            g.setColor(0, 0, 0);

            // While slideDone is false, the avatar frames are 1 px taller at top and bottom.
            int pad = !slideDone ? 1 : 0;
            // 画上边界
            g.setClip(0, 0 + 66 - panelTopRise, screenWidth, 2);
            g.drawImage(images[0], 0, 0 + 66 - panelTopRise, imageAnchor);
            //画可见区域
            for (int row = 0; row < (panelHeight - 4) / 25 + 1; row++) {
                if (row == (panelHeight - 4) / 25) {
                    g.setClip(0, 0 + 66 - panelTopRise + 2 + row * 25, screenWidth, (panelHeight - 4) % 25);
                    g.drawImage(images[0], 0, 0 + 66 - panelTopRise + 2 + row * 25 - 2, imageAnchor);
                } else {
                    g.setClip(0, 0 + 66 - panelTopRise + 2 + row * 25, screenWidth, 25);
                    g.drawImage(images[0], 0, 0 + 66 - panelTopRise + 2 + row * 25 - 2, imageAnchor);
                }
            }   
            //画下边界
            g.setClip(0, 0 + 66 - panelTopRise + 2 + panelHeight - 4, screenWidth, 2);
            g.drawImage(images[0], 0, 0 + 66 - panelTopRise + 2 + panelHeight - 4 - 2 - 25, imageAnchor);
            //画头像边框
            g.setClip(leftX - leftSlideX - 1, 0 + leftY - leftRiseY - pad, leftWidth + 2, leftClipHeight + pad * 2);
            g.fillRect(leftX - leftSlideX - 1, 0 + leftY - leftRiseY - pad, leftWidth + 2, leftClipHeight + pad * 2);

            g.setClip(rightX + rightSlideX - 1, 0 + rightY - rightRiseY - pad, rightWidth + 2, rightClipHeight + pad * 2);
            g.fillRect(rightX + rightSlideX - 1, 0 + rightY - rightRiseY - pad, rightWidth + 2, rightClipHeight + pad * 2);
            //画选手头像
            g.setClip(leftX - leftSlideX, 0 + leftY - leftRiseY, leftWidth, leftClipHeight);
            // Avatar images begin at index 41. leftAvatarIndex and rightAvatarIndex must keep 41 + index
            // inside images.
            g.drawImage(images[41 + leftAvatarIndex], leftX - leftSlideX, 0 + leftY - leftRiseY - leftImageLift, imageAnchor);

            g.setClip(rightX + rightSlideX, 0 + rightY - rightRiseY, rightWidth, rightClipHeight);
            g.drawImage(images[41 + rightAvatarIndex], rightX + rightSlideX, 0 + rightY - rightRiseY - rightImageLift, imageAnchor);
        } else {

            // 画上边条纹
            drawBorderBand(g, 0, 0 + 66);

            // 双方选手图标
            drawAvatar(g, leftAvatarIndex, 40, 103);
            drawAvatar(g, rightAvatarIndex, 134, 103);
            g.setClip(72, 85, 34, 10);
            g.drawImage(images[31], 72, 85, imageAnchor);
            g.setClip(72, 96 + 10, 34, 12);
            g.drawImage(images[31], 72, 96, imageAnchor);

            // 画赛制
            drawDigits(g, 2, round + 1, 86, 125, 0x04);
        }
    }  
  
    private String getRoundName(int round) {
        switch (round) {
            case 0:
                return "第一回合";
            case 1:
                return "第二回合";
            case 2:
                return "第三回合";
            case 3:
                return "半决赛";
            case 4:
                return "决赛";
            default:
                return "";
        }
    }

    /** 
     * 游戏中的选项画面
     * */       
    private void paintMatchLost(Graphics g) {
        drawBackground(g);
        if (counter > resultDelay) {

            drawBorderBand(g, 0, 0 + 66);

            g.setClip(0, 0 + 70 + 4, screenWidth, 13);
            // playMode picks which 13-px frame of images[3] is shown as the title.
            if (playMode == 0) {
                g.drawImage(images[3], 88, 0 + 70 + 4 - 13, textAnchor);
            } else
            if (playMode == 1) {
                g.drawImage(images[3], 88, 0 + 70 + 4, textAnchor);
            }

            for (int k = 0; k < 2; k++) {
                g.setClip(0, 0 + 98 + k * 11 + k * 14, screenWidth, 11);
                g.drawImage(images[1], 0, 0 + 98 + k * 11 + k * 14, imageAnchor);
            }

            g.setClip(0, 0 + 98 + cursor * 11 + cursor * 14, screenWidth, 11);
            g.drawImage(images[1], 0, 0 + 98 + cursor * 11 + cursor * 14 - 11, imageAnchor);

            for (int k = 0; k < 2; k++) {
                g.setClip(0, 0 + 97 + k * 11 + k * 14, screenWidth, 11 + 2);
                g.drawImage(images[2], 88, 0 + 97 + k * 11 + k * 14 - k * 13, textAnchor);
            }
        } else {
            drawCpu(g);

            drawNet(g);

            drawPlayer(g);

            drawBorderBand(g, 0, 0 + 66);

            drawAvatar(g, leftAvatarIndex, 40, 103);

            drawSetPips(g);

            g.setClip(77, 98, 49, 13);
            g.drawImage(images[30], 77, 85, imageAnchor);
        }
    }

    /** 
     * 比赛开始(准备)画面
     * */    
    private void paintRoundWon(Graphics g) {
        drawBackground(g);

        drawCpu(g);

        drawNet(g);

        drawPlayer(g);

        drawBorderBand(g, 0, 0 + 66);

        drawAvatar(g, leftAvatarIndex, 40, 103);

        drawSetPips(g);

        g.setClip(77, 98, 49, 13);
        g.drawImage(images[30], 77, 98, imageAnchor);
        if (counter > resultDelay) {

        }
    }   
    
    // 显示本局结果
    private void paintResult(Graphics g) {
        drawBackground(g);

        g.setClip(0, 40 + 11, screenWidth, 11);
        g.drawImage(images[1], 0, 40 + 11 - 11, imageAnchor);

        g.setClip(0, 50, screenWidth, 13);
        g.drawImage(images[14], 88, 50, textAnchor);

        g.setClip(0, 50 + 21, screenWidth, 11 + 66);
        drawBorderBand(g, 0, 71);

        drawAvatar(g, leftAvatarIndex, 31, 113);

        g.setClip(82, 88, 50, 26);
        g.drawImage(images[33], 82, 88, imageAnchor);

        g.setClip(63, 128, 85, 13);
        g.drawImage(images[32], 63, 128, imageAnchor);

        drawDigits(g, 1, tiers[0] + 1, 150, 131, 0x04);
        if (counter > resultDelay) {

        }
    }      
    
    private void paintGameOver(Graphics g) {
        final int offset = 0;
        //画背景
        drawBackground(g);
        g.setClip(0, 50 + offset, screenWidth, 11);
        g.drawImage(images[1], 0, 39 + offset, imageAnchor);
        g.setClip(0, 150 + offset, screenWidth, 11);
        g.drawImage(images[1], 0, 139 + offset, imageAnchor);
        g.setClip(0, 0, screenWidth, screenHeight);
        //画选手
        drawAvatar(g, leftAvatarIndex, 88, 92 + offset);
        g.setClip(0, 49 + offset, screenWidth, 13);
        g.drawImage(images[34], 88, 49 + offset, textAnchor);
        g.setClip(0, screenHeight - 86 + offset, screenWidth, 26);
        g.drawImage(images[35], 88, screenHeight - 86 + offset, textAnchor);
        g.setClip(0, 0, screenWidth, screenHeight);
        drawOutlinedText(g, "游戏结束", 88, (1 + 9) + offset, COLOR_WHITE, COLOR_BLACK, Graphics.TOP | Graphics.HCENTER, Font.getFont(
                Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
    }
  private static final int DIGIT_RANGE = 10;
  private boolean showCall;
  private boolean comboActive;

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

  private void paintMatch(Graphics g)
  {
    drawBackground(g);
    drawCpu(g);
    drawNet(g);
    g.setClip(0, 60, 21, 63);
    g.drawImage(images[40], 0, 60, this.imageAnchor);
    drawBall(g);
    if (this.powerServe) {
      drawPowerServeCutIn(g);
    }
    drawPlayer(g);
    drawServeGauge(g);
    drawComboCounter(g);
    drawScoreOverlay(g);
  }

  private void drawBackground(Graphics g) {
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.drawImage(images[8], 0, 0, this.imageAnchor);
  }

  private void drawCourtLines(Graphics g) {
    g.setColor(210, 114, 70);
    g.fillRect(0, 0, screenWidth, screenHeight);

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

  private void drawNet(Graphics g) {
    if (this.courtSurfaces[this.tournament] == 0) {
      drawClippedImage(g, images[28], 23, 106, 132, 15, 0, 0);
    } else {
      drawClippedImage(g, images[28], 23, 106, 132, 15, 0, 0);
    }
  }

  private void drawBannerWithCurtain(Graphics g, int index, int yOffset) {
    int curtainHeight; if (index == 3) {
      curtainHeight = 93;
    } else if (index == 8) {
      curtainHeight = 75;
    } else {
      curtainHeight = 66;
    }

    g.setColor(0, 0, 0);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.drawImage(images[9], 0, 0 + yOffset, this.imageAnchor);
    drawBorderBand(g, 0, 0 + yOffset + curtainHeight);
  }

  // Positions are kept in hundredths of a pixel.
  private void drawBall(Graphics g) {
    // When the ball has reached its target height and is visible, only the 5x3 landing mark is
    // drawn. courtSurfaces selects its column in the strip, e.g. colour 1 reads from x = 5.
    if ((this.ballY - this.ballAirY == 0) && (this.segment == 1)) {
      drawClippedImage(g, images[26], 0 + this.ballAirX / 100, 0 + this.ballAirY / 100, 5, 3, this.courtSurfaces[this.tournament] * 5, 0);
    } else {
      g.drawImage(images[24], 0 + this.ballX / 100, 0 + this.ballY / 100, this.imageAnchor);
      drawClippedImage(g, images[23], 0 + this.ballAirX / 100, 0 + this.ballAirY / 100, 4, 4, this.courtSurfaces[this.tournament] * 4, 0);
    }
  }

  private void drawServeGauge(Graphics g) {
    if (this.gaugeShown) {
      if (this.playerState[0] == 3)
      {
        g.drawImage(images[39], 0 + this.playerX[0] / 100 - 9, 0 + this.playerY[0] / 100 - 38, this.imageAnchor);
      }
      if (this.playerState[this.server] == 3)
      {
        this.gaugeOffset = this.gaugeTable[this.stateTimer[this.server]];

        this.servePower = (this.stateTimer[this.server] > 13 ? 20 - this.stateTimer[this.server] : this.stateTimer[this.server] - 6);
        if (this.gaugeOffset == 0) this.servePower += 2;
      }
      if (this.playerState[0] == 3) {
        // The clip drops the top gaugeOffset rows of the 17x38 sprite. The sprite is centred
        // on playerX and ends at playerY.
        g.setClip(0 + this.playerX[0] / 100 - 9, 0 + this.playerY[0] / 100 - 38 + this.gaugeOffset, 17, 38 - this.gaugeOffset);

        g.drawImage(images[27], 0 + this.playerX[0] / 100 - 9, 0 + this.playerY[0] / 100 - 38, this.imageAnchor);
      }
      if ((this.playerState[this.server] == 4) && ((this.gaugeOffset == 0) || (this.gaugeOffset == 5)) && (this.stateTimer[this.server] % 2 == 0) && (this.server == 0))
      {
      }
      this.gaugeTimer += 1;
      // The gauge goes after 28 ticks, or earlier once state is 5 and the server has left
      // player state 4.
      if ((this.gaugeTimer >= 28) || ((this.state == 5) && (this.playerState[this.server] != 4))) {
        this.gaugeTimer = 0;
        this.gaugeShown = false;
      }
    }
  }

  private void drawComboCounter(Graphics g) {
    if (this.comboActive) {
      if (this.comboTimer == 0)
        this.comboDigit = (Math.abs(this.random.nextInt()) % 10);
      this.comboTimer += 1;
      if (this.comboTimer >= 20)
        this.comboActive = false;
    }
  }

  private void drawScoreOverlay(Graphics g) {
    if (this.scorePause) {
      if ((this.showCall) && (this.counter <= 10)) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 79, screenWidth, 40);
        switch (this.outcome) {
        case 2:
          drawOutlinedText(g, "\u51fa\u754c", 88, 94, COLOR_WHITE, COLOR_BLACK, this.textAnchor, this.font);
          break;
        case 3:
          // Outcome 3 picks one of two messages depending on whether faultCount is exactly 1.
          if (this.faultCount == 1) {
            drawOutlinedText(g, "\u53d1\u7403\u5931\u8bef", 88, 94, COLOR_WHITE, COLOR_BLACK, this.textAnchor, this.font);
          }
          else {
            drawOutlinedText(g, "\u53cc\u53d1\u5931\u8bef", 88, 94, COLOR_WHITE, COLOR_BLACK, this.textAnchor, this.font);
          }
          break;
        }
      }
      else if (this.gameWon) {
        drawBorderBand(g, 0, 66);
        drawAvatar(g, this.leftAvatarIndex, 40, 103);
        drawSetPips(g);
        if (this.points[0] > this.points[1]) {
          g.setClip(76, 98, 49, 13);
          g.drawImage(images[30], 76, 72, this.imageAnchor);
        } else if (this.points[0] < this.points[1]) {
          g.setClip(76, 98, 49, 13);
          g.drawImage(images[30], 76, 59, this.imageAnchor);
        }
        // Shown only while neither side's sets have reached setsToWin. The clip at 116 with the image
        // at 64 shows the row 52 pixels down.
        if ((this.sets[0] != this.setsToWin) && (this.sets[1] != this.setsToWin)) {
          g.setClip(76, 116, 49, 13);
          g.drawImage(images[30], 76, 64, this.imageAnchor);
        }

      }
      else
      {
        g.setColor(0, 0, 0);
        g.fillRect(0, 79, screenWidth, 40);
        if (this.matchPoint) {
          drawOutlinedText(g, "\u8d5b\u70b9", 88, 84, COLOR_WHITE, COLOR_BLACK, this.textAnchor, this.font);
        } else if (this.setPoint) {
          drawOutlinedText(g, "\u76d8\u70b9", 88, 84, COLOR_WHITE, COLOR_BLACK, this.textAnchor, this.font);
        }

        // Only under advantageRule 1 with both scores at 3 or more is the lead or tie shown instead of a
        // score. The tie text sits at y 94 because there is no second line.
        if ((this.advantageRule == 1) && (this.points[0] >= 3) && (this.points[1] >= 3)) {
          if (this.points[0] < this.points[1]) {
            drawOutlinedText(g, "CPU \u5360\u5148", 88, 104, COLOR_WHITE, COLOR_BLACK, this.textAnchor, this.font);
          } else if (this.points[0] > this.points[1]) {
            drawOutlinedText(g, "1P \u5360\u5148", 88, 104, COLOR_WHITE, COLOR_BLACK, this.textAnchor, this.font);
          } else {
            drawOutlinedText(g, "\u5e73\u5206", 88, 94, COLOR_WHITE, COLOR_BLACK, this.textAnchor, this.font);
          }
        }
        else if (this.currentSet == 11) {
          // Raw counts, with the server's score first and the other side's ((server + 1) % 2)
          // second.
          drawOutlinedText(g, this.points[this.server] + "-" + this.points[((this.server + 1) % 2)], 88, 104, COLOR_WHITE, COLOR_BLACK, this.textAnchor, this.font);
        }
        else
        {
          int offset = 0;
          if ((!this.matchPoint) && (!this.setPoint)) offset = 10;
          drawOutlinedText(g, scoreToPoints(this.points[this.server]) + "-" + scoreToPoints(this.points[((this.server + 1) % 2)]), 88, 104 - offset, COLOR_WHITE, COLOR_BLACK, this.textAnchor, this.font);
        }

      }
    }
    else if (!this.gameWon) {
      g.setClip(0, 0, screenWidth, screenHeight);
      g.drawImage(images[0], 0, 8, this.imageAnchor);

      int width = images[(41 + this.leftAvatarIndex)].getWidth();
      int height = 21;

      g.setColor(0, 0, 0);
      g.fillRect(25 - width / 2 - 1, 22 - height / 2, width + 2, height);
      g.setClip(25 - width / 2, 22 - height / 2, width + 2, height);
      g.drawImage(images[(41 + this.leftAvatarIndex)], 25 - width / 2, 22 - height / 2 - avatarOffsets[(2 * this.leftAvatarIndex + 1)], this.imageAnchor);

      int rightWidth = images[(41 + this.rightAvatarIndex)].getWidth();

      g.setColor(0, 0, 0);
      g.setClip(151 - rightWidth / 2 - 1, 22 - height / 2, rightWidth + 2, height);
      g.fillRect(151 - rightWidth / 2 - 1, 22 - height / 2, rightWidth + 2, height);
      g.setClip(151 - rightWidth / 2, 22 - height / 2, rightWidth + 2, height);
      g.drawImage(images[(41 + this.rightAvatarIndex)], 151 - rightWidth / 2, 22 - height / 2 - avatarOffsets[(2 * this.rightAvatarIndex + 1)], this.imageAnchor);

      if (this.points[0] >= tennisPoints.length) {
        drawDigits(g, 1, 40, 65, 13, 8);
      } else {
        drawDigits(g, 1, tennisPoints[this.points[0]], 65, 13, 8);
      }

      if (this.points[1] >= tennisPoints.length) {
        drawDigits(g, 1, 40, 94, 13, 4);
      } else {
        drawDigits(g, 1, tennisPoints[this.points[1]], 94, 13, 4);
      }

      g.setClip(85, 13, 8, 7);
      // The image drawn at x 5 under a clip at x 85 shows its columns 80..87.
      g.drawImage(images[5], 5, 13, Graphics.TOP | Graphics.LEFT);
    }
  }

  private int scoreToPoints(int n) {
    if (n == 0) return 0;
    if (n == 1) return 15;
    if (n == 2) return 30;
    if (n == 3) { return 40;
    }
    return 0;
  }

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

  private void drawPlayer(Graphics g) {
    int frameIndex = 0;

    if ((this.playerState[0] >= 18) && (this.playerState[0] <= 24)) {
      frameIndex = this.stateTimer[0] % (this.frameCounts[0][this.playerState[0]] + this.swingLength[0] - 2 + this.extraFrames);
    }
    else if ((this.playerState[0] >= 25) && (this.playerState[0] <= 26)) {
      frameIndex = this.stateTimer[0] % (this.frameCounts[0][this.playerState[0]] + this.actionWindow[0]);
    }
    else if ((this.playerState[0] >= 14) && (this.playerState[0] <= 15)) {
      frameIndex = this.stateTimer[0] % (this.frameCounts[0][this.playerState[0]] + 2 * this.courtSurfaces[this.tournament]);
    }
    else if (this.playerState[0] == 5) {
      frameIndex = this.stateTimer[0] / 2 % this.frameCounts[0][this.playerState[0]];
    } else {
      frameIndex = this.stateTimer[0] % this.frameCounts[0][this.playerState[0]];
    }

    int poseIndex = 0;

    switch (this.playerState[0]) {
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
      if (frameIndex >= this.frameCounts[0][this.playerState[0]] - 3) {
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
      if (frameIndex == this.frameCounts[0][this.playerState[0]] + 2 * this.courtSurfaces[this.tournament] - 1) {
        poseIndex = 4;
      } else {
        poseIndex = 7;
      }
      frameIndex = this.frameSequences[0][(15 + this.courtSurfaces[this.tournament])][frameIndex];
      break;
    case 15:
      if (frameIndex == this.frameCounts[0][this.playerState[0]] + 2 * this.courtSurfaces[this.tournament] - 1) {
        poseIndex = 4;
      } else {
        poseIndex = 8;
      }
      frameIndex = this.frameSequences[0][(15 + this.courtSurfaces[this.tournament])][frameIndex];
      break;
    case 18:
      if (frameIndex >= this.frameCounts[0][this.playerState[0]] + this.swingLength[0] - 2) {
        poseIndex = 4;
      } else {
        poseIndex = 11;
      }
      // Picks the sequence row from the stroke length: swingLength 1 gives row 3, 2 gives row 4.
      // States 22 and 23 start from row 7, state 24 from row 11.
      sequenceRow = 3 + this.swingLength[0] - 1;
      frameIndex = this.frameSequences[0][sequenceRow][frameIndex];
      break;
    case 19:
      if (frameIndex >= this.frameCounts[0][this.playerState[0]] + this.swingLength[0] - 2) {
        poseIndex = 4;
      } else {
        poseIndex = 12;
      }
      sequenceRow = 3 + this.swingLength[0] - 1;
      frameIndex = this.frameSequences[0][sequenceRow][frameIndex];
      break;
    case 20:
      if (frameIndex >= this.frameCounts[0][this.playerState[0]] + this.swingLength[0] - 2) {
        poseIndex = 4;
      } else {
        poseIndex = 11;
      }
      sequenceRow = 3 + this.swingLength[0] - 1;
      frameIndex = this.frameSequences[0][sequenceRow][frameIndex];
      break;
    case 21:
      if (frameIndex >= this.frameCounts[0][this.playerState[0]] + this.swingLength[0] - 2) {
        poseIndex = 4;
      } else {
        poseIndex = 12;
      }
      sequenceRow = 3 + this.swingLength[0] - 1;
      frameIndex = this.frameSequences[0][sequenceRow][frameIndex];
      break;
    case 22:
      if (frameIndex >= this.frameCounts[0][this.playerState[0]] + this.swingLength[0] - 2) {
        poseIndex = 4;
      } else {
        poseIndex = 13;
      }
      sequenceRow = 7 + this.swingLength[0] - 1;
      frameIndex = this.frameSequences[0][sequenceRow][frameIndex];
      break;
    case 23:
      if (frameIndex >= this.frameCounts[0][this.playerState[0]] + this.swingLength[0] - 2) {
        poseIndex = 4;
      } else {
        poseIndex = 14;
      }
      sequenceRow = 7 + this.swingLength[0] - 1;
      frameIndex = this.frameSequences[0][sequenceRow][frameIndex];
      break;
    case 24:
      if (frameIndex >= this.frameCounts[0][this.playerState[0]] + this.swingLength[0] - 4 + this.extraFrames) {
        poseIndex = 4;
      } else {
        poseIndex = 0;
      }
      sequenceRow = 11 + this.swingLength[0] - 1;
      frameIndex = this.frameSequences[0][sequenceRow][frameIndex];
      break;
    case 25:
      // Until reachesBall is set the player shows the moving pose on sequence row 18. After that, row
      // 17 is used, ending in pose 4.
      if (this.reachesBall[0]) {
        if (frameIndex >= this.frameCounts[0][this.playerState[0]]) {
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
      if (this.reachesBall[0]) {
        if (frameIndex >= this.frameCounts[0][this.playerState[0]]) {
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
    int frameHeight = this.p1FrameSizes[poseIndex][1];
    int frameWidth = this.p1FrameSizes[poseIndex][(2 + frameIndex)];
    int frameOffset = 0;
    for (int i = 0; i < frameIndex; i++) {
      frameOffset += this.p1FrameSizes[poseIndex][(2 + i)];
    }

    if (this.lastFrameIndex[0] != frameIndex) {
      this.playerX[0] += this.shotOffsets[poseIndex][frameIndex] * 100;
    }

    // Track the two preceding frames as well.
    if (this.powerServe) {
      this.trailFrame1 = (frameIndex > 0 ? frameIndex - 1 : frameIndex);

      this.trailHeight1 = this.p1FrameSizes[poseIndex][1];
      this.trailWidth1 = this.p1FrameSizes[poseIndex][(2 + this.trailFrame1)];

      this.trailFrame2 = (this.trailFrame1 > 0 ? this.trailFrame1 - 1 : this.trailFrame1);

      this.trailHeight2 = this.p1FrameSizes[poseIndex][1];
      this.trailWidth2 = this.p1FrameSizes[poseIndex][(2 + this.trailFrame2)];

      this.trailSourceX1 = 0;
      for (int i = 0; i < this.trailFrame1; i++) {
        this.trailSourceX1 += this.p1FrameSizes[poseIndex][(2 + i)];
      }
      // shiftedTrailFrame1 and shiftedTrailFrame2 start at -1, so the first comparison always differs.
      if (this.shiftedTrailFrame1[0] != this.trailFrame1) {
        this.trailX1[0] += this.shotOffsets[poseIndex][this.trailFrame1] * 100;
      }

      this.trailSourceX2 = 0;
      for (int i = 0; i < this.trailFrame2; i++) {
        this.trailSourceX2 += this.p1FrameSizes[poseIndex][(2 + i)];
      }
      if (this.shiftedTrailFrame2[0] != this.trailFrame2) {
        this.trailX2[0] += this.shotOffsets[poseIndex][this.trailFrame2] * 100;
      }
      this.shiftedTrailFrame1[0] = this.trailFrame1;
      this.shiftedTrailFrame2[0] = this.trailFrame2;
    }

    // Centred horizontally on the position, rounding half-widths up (width 15 shifts left by 8),
    // with the feet at playerY.
    drawClippedImage(g, p1Sprites[poseIndex], 0 + this.playerX[0] / 100 - (frameWidth + 1) / 2, 0 + this.playerY[0] / 100 - frameHeight, frameWidth, frameHeight, frameOffset, 0);

    this.lastFrameIndex[0] = frameIndex;
  }
private static final int DARK_COLOR = 3416638;
    protected RecordStore rs;
    private Player soundPlayer;

    private void drawCpu(Graphics graphics) {
        int frame = 0, sheet = 0, seq;

        if (playerState[1] >= 18 && playerState[1] <= 24) {
            // For states 18 to 24 the cycle runs past the base frame count: frameCounts +
            // swingLength - 2 + extraFrames. For example 6 + 3 - 2 + 0 gives frames 0 to 6. The
            // extra frames index the longer rows of frameSequences picked below.
            frame = stateTimer[1] % (frameCounts[1][playerState[1]] + swingLength[1] - 2 + extraFrames);
        } else if (playerState[1] >= 25 && playerState[1] <= 26) {
            frame = stateTimer[1] % (frameCounts[1][playerState[1]] + actionWindow[1]);
        } else if (playerState[1] >= 14 && playerState[1] <= 15) {
            frame = stateTimer[1] % (frameCounts[1][playerState[1]] + 2 * courtSurfaces[tournament]);
        } else if (playerState[1] == 5) {
            frame = (stateTimer[1] / 2) % frameCounts[1][playerState[1]];
        } else {
            frame = stateTimer[1] % frameCounts[1][playerState[1]];
        }

        switch(playerState[1]) {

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
            frame += 2;
            break;

        case 11:
            sheet = 7;
            frame += 2;
            break;

        case 14:
            // Only the last frame of the lengthened cycle uses sheet 3. With a count of 4 and
            // courtSurfaces 1 the cycle is 6, so frame 5 does.
            if (frame == frameCounts[1][playerState[1]] + courtSurfaces[tournament] * 2 - 1) {
                sheet = 3;
            } else {
                sheet = 6;
            }
            frame = frameSequences[1][15 + courtSurfaces[tournament]][frame];
            break;

        case 15:
            if (frame == frameCounts[1][playerState[1]] + courtSurfaces[tournament] * 2 - 1) {
                sheet = 3;
            } else {
                sheet = 7;
            }
            frame = frameSequences[1][15 + courtSurfaces[tournament]][frame];
            break;

        case 18:
            if (frame >= frameCounts[1][playerState[1]] + swingLength[1] - 2) {
                sheet = 3;
            } else {
                sheet = 10;
            }
            // The sequence row depends on swingLength. A length of 1 uses row 3, a length of 2
            // uses row 4, and so on.
            seq = 3 + swingLength[1] - 1;
            frame = frameSequences[1][seq][frame];
            break;

        case 19:
            if (frame >= frameCounts[1][playerState[1]] + swingLength[1] - 2) {
                sheet = 3;
            } else {
                sheet = 11;
            }
            seq = 3 + swingLength[1] - 1;
            frame = frameSequences[1][seq][frame];
            break;

        case 20:
            if (frame >= frameCounts[1][playerState[1]] + swingLength[1] - 2) {
                sheet = 3;
            } else {
                sheet = 10;
            }
            seq = 3 + swingLength[1] - 1;
            frame = frameSequences[1][seq][frame];
            break;

        case 21:
            if (frame >= frameCounts[1][playerState[1]] + swingLength[1] - 2) {
                sheet = 3;
            } else {
                sheet = 11;
            }
            seq = 3 + swingLength[1] - 1;
            frame = frameSequences[1][seq][frame];
            break;

        case 22:
            if (frame >= frameCounts[1][playerState[1]] + swingLength[1] - 2) {
                sheet = 3;
            } else {
                sheet = 12;
            }
            seq = 7 + swingLength[1] - 1;
            frame = frameSequences[1][seq][frame];
            break;

        case 23:
            if (frame >= frameCounts[1][playerState[1]] + swingLength[1] - 2) {
                sheet = 3;
            } else {
                sheet = 13;
            }
            seq = 7 + swingLength[1] - 1;
            frame = frameSequences[1][seq][frame];
            break;

        case 24:
            if (frame >= frameCounts[1][playerState[1]] + swingLength[1] - 4 + extraFrames) {
                sheet = 3;
            } else {
                sheet = 0;
            }
            seq = 11 + swingLength[1] - 1;
            frame = frameSequences[1][seq][frame];
            break;

        case 25:
            // The reachesBall flag picks sequence 17 or 18. Only the reachesBall form switches to sheet 3,
            // once the frame reaches the base count.
            if (reachesBall[1]) {
                if (frame >= frameCounts[1][playerState[1]]) {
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
            if (reachesBall[1]) {
                if (frame >= frameCounts[1][playerState[1]]) {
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
        // Each p2FrameSizes row holds the height at [1] and the width of frame i at [2 + i].
        int height = p2FrameSizes[sheet][1];
        int width = p2FrameSizes[sheet][2 + frame];
        int offsetX = 0;
        // source x of the frame is the sum of the widths of the frames before it
        for (seq = 0; seq < frame; seq++)
            offsetX += p2FrameSizes[sheet][2 + seq];

        // The horizontal step is added only when the frame index changes, not on every repaint.
        // playerX is kept in hundredths of a pixel, so a curve value of 3 moves the sprite 3
        // pixels.
        if (lastFrameIndex[1] != frame) {
            playerX[1] += cpuShotOffsets[sheet][frame] * 100;
        }
        drawClippedImage(graphics, p2Sprites[sheet], 0 + playerX[1] / 100 - (width + 1) / 2, 0 +  playerY[1] / 100 - height, width, height, offsetX, 0);
        
        lastFrameIndex[1] = frame;
    }

    private void drawClippedImage(Graphics graphics, Image image, int x, int y, int width, int height, int sx, int sy) {
        graphics.setClip(x, y, width, height);
        graphics.drawImage(image, x - sx, y - sy, imageAnchor);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    private void drawBlank(Graphics graphics) {
    }
    
    private void paintModeChoice(Graphics graphics) {
        int top = (screenHeight - images[9].getHeight()) / 2;
        drawBannerWithCurtain(graphics, 0, top);
        for (int i = 0; i < 2; i++) {
            graphics.setClip(0, top+86+i*25, screenWidth, 11);
            graphics.drawImage(images[1], 0, top+86 + i * 25, imageAnchor);
        }
        graphics.setClip(0, top+86 + cursor * 25, screenWidth, 11);
        graphics.drawImage(images[1], 0, top+86 + cursor * 25 - 11, imageAnchor);
        for (int j = 0; j < 2; j++) {
            graphics.setClip(0, top+85 + j * 25, screenWidth, 13);
            graphics.drawImage(images[12], 88, top+85 + j * 25 - j * 13, textAnchor);
        }
    }
    
    private void paintAvatarPick(Graphics graphics) {
        int top = (screenHeight - images[9].getHeight()) / 2;
        drawBannerWithCurtain(graphics, 3, top);
        drawAvatar(graphics, leftAvatarIndex, 28, top+86);
        drawAvatar(graphics, avatarCursor, 88, top+35);
        if (avatarPicks == 0) {
            graphics.setClip(124, 79, 47, 48);
            graphics.drawImage(images[21], 124, 79, imageAnchor);
        } else {
            drawAvatar(graphics, rightAvatarIndex, 149, top+86);
        }
        graphics.setClip(31, 127, 22, 7);
        graphics.drawImage(images[16], 31, 127, imageAnchor);
        graphics.setClip(153, 126, 22, 7);
        graphics.drawImage(images[16], 153, 119, imageAnchor);
        if (avatarPicks == 0) {
            graphics.setClip(91, 77, 22, 7);
            graphics.drawImage(images[16], 91, 77, imageAnchor);
        } else if (avatarPicks == 1) {
            graphics.setClip(91, 77, 22, 7);
            graphics.drawImage(images[16], 91, 70, imageAnchor);
        }
        int k = arrowOffset != 0 ? 1 : 0;
        graphics.setClip(39 - arrowOffset * 1, 45 - k * 1, 15, 12);
        graphics.drawImage(images[18], 39 - arrowOffset * 1, 45 - k * 1, imageAnchor);
        graphics.setClip(119 + arrowOffset * 1, 45 - k * 1, 15, 12);
        graphics.drawImage(images[18], 119 + arrowOffset * 1 - 15, 45 - k * 1, imageAnchor);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        if (avatarPicks == 0) {
            drawStatsPanel(graphics, leftAvatarIndex, 5, 141, true);
            drawStatsPanel(graphics, rightAvatarIndex, 95, 141, false);
        } else if (avatarPicks >= 1) {
            drawStatsPanel(graphics, leftAvatarIndex, 5, 141, true);
            drawStatsPanel(graphics, rightAvatarIndex, 95, 141, true);
        }
    }
    
    private void drawDigits(Graphics graphics, int strip, int value, int x, int y, int align) {
        int pad = 0;
        int rest = value;
        int divisor = 10;
        // find the power of ten above the value
        for (; rest - divisor >= 0; divisor *= 10);
        divisor /= 10;
        // With align 8, single digits start one column in, so they line up with two-digit values.
        if (align == 8) {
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
            if (strip == 1) {
                graphics.setClip(x + column * 10, y, 8, 7);
                // The digit strip is shifted left by digit times the glyph width, so the clip
                // shows one glyph. Digit 3 in strip 1 draws the strip 24 pixels left.
                graphics.drawImage(images[5], x + column * 10 - digit * 8, y, Graphics.TOP | Graphics.LEFT);
            } else if (strip == 2) {
                graphics.setClip(x + column * 8, y, 6, 5);
                graphics.drawImage(images[37], x + column * 8 - digit * 6, y, Graphics.TOP | Graphics.LEFT);
            } else if (strip == 3) {
                graphics.setClip(x + column * 9, y, 7, 10);
                // Strip 3 starts with digit 1, hence digit - 1.
                graphics.drawImage(images[17], x + column * 9 - (digit - 1) * 7, y, Graphics.TOP | Graphics.LEFT);
            }
            column++;
        }
    }
    
    private void drawAvatar(Graphics graphics, int index, int x, int y) {
        int width = images[41 + index].getWidth();
        int height = images[41 + index].getHeight();
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0 + x - width / 2 - 2, 0 + y - height / 2 - 2, width + 4, height + 4);
        graphics.drawImage(images[41 + index], 0 + x, 0 + y, anchorCenter);
    }
    
    private void drawStatsPanel(Graphics graphics, int index, int x, int y, boolean showStats) {
        graphics.drawImage(images[20], x, y, imageAnchor);
        if (showStats) {
            // Slot 17 shows tiers[0] + 1 and savedRankPoints. Every other slot shows index + 1 and a
            // fixed 7777.
            if (index == 17) {
                drawDigits(graphics, 1, tiers[0] + 1, x + 30, y + 1, 4);
                drawDigits(graphics, 1, savedRankPoints, x + 30, y + 17, 4);
            } else {
                drawDigits(graphics, 1, index + 1, x + 30, y + 1, 4);
                drawDigits(graphics, 1, 7777, x + 30, y + 17, 4);
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.drawImage(images[11], x + 24, y + 34, imageAnchor);
            graphics.setColor(247, 148, 29);
            graphics.fillRect(x + 25, y + 35, 47, 2);
        }
    }
    
    private void drawSetPips(Graphics graphics) {
        graphics.drawImage(images[29], 77, 77, imageAnchor);
        // Each pip is 8 pixels wide on an 11-pixel pitch. Red is painted after white, so a scored
        // pip shows red even inside setsToWin. The row at 79 is player 0 and the row at 86 is
        // player 1.
        for (int i = 0; i < maxSetsToWin; i++) {
            if (i < setsToWin) {
                graphics.setColor(255, 255, 255);
                graphics.setClip(93 + i * 11, 79, 8, 4);
                graphics.fillRect(93 + i * 11, 79, 8, 4);
            }
            if (i < sets[0]) {
                graphics.setColor(255, 0, 0);
                graphics.setClip(93 + i * 11, 79, 8, 4);
                graphics.fillRect(93 + i * 11, 79, 8, 4);
            }
        }
            
        for (int j = 0; j < maxSetsToWin; j++) {
            if (j < setsToWin) {
                graphics.setColor(255, 255, 255);
                graphics.setClip(93 + j * 11, 86, 8, 4);
                graphics.fillRect(93 + j * 11, 86, 8, 4);
            }
            if (j < sets[1]) {
                graphics.setColor(255, 0, 0);
                graphics.setClip(93 + j * 11, 86, 8, 4);
                graphics.fillRect(93 + j * 11, 86, 8, 4);
            }
        }
    }

    private void paintTournamentWon(Graphics graphics) {
        int top = (screenHeight - images[9].getHeight()) / 2;
        drawBannerWithCurtain(graphics, 0, top);
        if (wonPage == 0) {
            graphics.setClip(0, 83+top, screenWidth, 13);
            graphics.drawImage(images[15], 88, 83+top, textAnchor);
            graphics.setClip(0, 99+top, screenWidth, 11);
            graphics.drawImage(images[1], 0, 99+top - 11, imageAnchor);
            graphics.setClip(0, 98+top, screenWidth, 13);
            // images[14] stacks labels 13 pixels apart. tournament selects label 0 or 1 here,
            // and the loop below uses labels 2 to 5.
            graphics.drawImage(images[14], 88, 98+top - tournament * 13, textAnchor);
        } else if (wonPage == 1) {
            graphics.setClip(0, 68+top, screenWidth, 13);
            graphics.drawImage(images[15], 88, 55+top, textAnchor);
            for (int i = 0; i < 4; i++) {
                graphics.setClip(0, 84 + i * 15+top, screenWidth, 11);
                graphics.drawImage(images[1], 0, 84 + i * 15+top - 11, imageAnchor);
                graphics.setClip(0, 83 + i * 15+top, screenWidth, 13);
                graphics.drawImage(images[14], 88, 83 + i * 15+top - (2 + i) * 13, textAnchor);
            }
        }
    }

    private void drawPowerServeCutIn(Graphics graphics) {
        if (powerServeTimer > 1 && powerServeTimer < 40) {
            graphics.setColor(0, 0, 0);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (powerServeTimer >= 5 && powerServeTimer <= 19) {
                graphics.drawImage(images[38], -screenWidth + cutInBannerX, 100, imageAnchor);
                cutInBannerX += 44;
                if (cutInBannerX > screenWidth)  {
                    cutInBannerX = screenWidth;
                }
            }
            if (powerServeTimer > 8 && powerServeTimer <= 19) {
                graphics.setClip(-40 + cutInAvatarX - 1, 100, images[41 + leftAvatarIndex].getWidth() + 2, 22);
                graphics.fillRect(-40 + cutInAvatarX - 1, 100, images[41 + leftAvatarIndex].getWidth() + 2, 22);
                graphics.setClip(-40 + cutInAvatarX, 100, images[41 + leftAvatarIndex].getWidth(), 22);
                graphics.drawImage(images[41 + leftAvatarIndex], -40+cutInAvatarX, 100-avatarOffsets[leftAvatarIndex*2 + 1], imageAnchor);
                cutInAvatarX += 22;
                if (cutInAvatarX > screenWidth) {
                    cutInAvatarX = screenWidth;
                }
            }
        }
    }

    public void drawBorderBand(Graphics graphics, int x, int y) {
        graphics.setClip(x, y, screenWidth, 27);
        graphics.drawImage(images[0], x, y, imageAnchor);
        graphics.setClip(x, y+27, screenWidth, 23);
        graphics.drawImage(images[0], x, y+27-2, imageAnchor);
        graphics.setClip(x, y+50, screenWidth, 27);
        graphics.drawImage(images[0], x, y+50-2, imageAnchor);
    }

    /** Plays the MIDI resource at path s, i times, in place of the sound that was playing. */
    synchronized void playSound(String path, int loops) {
        stopSound();
        try {
            soundPlayer = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
            soundPlayer.setLoopCount(loops);
            soundPlayer.start();
        } catch (Exception e) {
            // A sound that cannot be played leaves the game running without it.
            soundPlayer = null;
        }
    }

    /** Stops and lets go of the sound that plays. */
    synchronized void stopSound() {
        if (soundPlayer != null) {
            try {
                soundPlayer.stop();
            } catch (Exception e) {
                // The emulator's MIDI player refuses to stop a sound that has already ended.
            }
            soundPlayer.close();
            soundPlayer = null;
        }
    }

    private void saveDefaults() {
        // The first two entries become 1 and the next four become 0. tournamentStates must hold at least
        // 6 entries.
        for (int i = 0; i < 2; i++) tournamentStates[i] = 1;
        for (int i = 2; i < 6; i++) tournamentStates[i] = 0;
        try {
            rs = RecordStore.openRecordStore("tennis", true);
            byte buffer[] = new byte[4];
            for (int j = 0; j < 6; j++) {
                writeInt(buffer, tournamentStates[j]);
                // Entries 0 to 5 go to records 3 to 8, reusing one 4-byte buffer. setRecord needs
                // each record to exist already. A RecordStoreException ends the write and is
                // caught below without notice, and the store is closed.
                rs.setRecord(3 + j, buffer, 0, buffer.length);
            }
            rs.closeRecordStore();
        } catch(RecordStoreException e) {
            try {
                rs.closeRecordStore();
            } catch (Exception ex) {
            }
        }
    }
}
