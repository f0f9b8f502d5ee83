/*
 * Runs a side-scrolling fighting game on a full-screen MIDP canvas. It covers splash and intro
 * screens, a menu, a loading screen, four stages of fight screens with fighters, breakable
 * objects, dropped items, shots and a special attack, and help and text pages. A thread started by
 * the constructor calls updateState, then handleInput, every frameDelay milliseconds and then asks
 * for a repaint. Meanwhile keyPressed and keyReleased, on the UI thread, set the static key flags
 * and keyMask bits that handleInput consumes. gameState picks the behaviour of all three, and
 * after start-up only setScreen changes it, resetting the menu selection, the state timer and the
 * tick rate. Fighters, ground items and objects share parallel arrays indexed 0 to 19 and shots
 * use 30 entries; paint also advances animation counters and makes some screen changes itself, so
 * drawing and logic both move the game forward.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable, CommandListener {
    /**
     * Index 0 is the picture on the stage-start banner, the stage-complete screen (state 15) and
     * the all-clear screen (state 9); index 1 is the picture on the game-over overlay. updateState
     * loads both during stage-1 loading. paint centers them horizontally and places their vertical
     * middle at the screen's middle, with a caption 10 px below (1 px on the all-clear screen).
     */
    public Image[] stageImages = new Image[2];
    // increments while the special-attack effect plays
    public int specialFrame = 0;
    /**
     * In play this is the fight countdown shown as two digits at the top center. initStageParams
     * loads it from the time tables, updateState lowers it by one every 11 ticks, and paint holds
     * it at 0 while the map may scroll. States 7 and 15 reuse it as a paint counter, so its value
     * means nothing across a screen change.
     */
    public int animTick;
    /**
     * Ticks since animTick last dropped. updateState increments it before comparing with 10, so
     * the drop happens when it reaches 11 and it then restarts at 0; at the 150 ms play rate one
     * countdown unit lasts about 1.65 s.
     */
    public int animDelay;
    /**
     * The three per-screen tables are indexed by -scrollOffset / screenWidth and have 9 entries,
     * indices 0 to 8. Stages 1 and 3 read levelTimes, stages 2 and 4 read levelTimesEven.
     */
    public static int[] levelTimes;
    public static int[] levelTimesEven;
    public static int[] levelPoints;
    /**
     * Two hit-spark frames. drawShots shows index 0 on the first paint after a shot stops on a
     * fighter and index 1 on the second, flipped to match the player's facing at that moment.
     */
    public Image[] sparkImages = new Image[2];
    /**
     * The three frames paint shows during the special attack, drawn 35 px left of and 45 px above
     * the player's position, and mirrored when the player faces left.
     */
    public Image[] specialImages = new Image[3];
    /**
     * Set by handleInput when key 0 is pressed with health above 3, and cleared only by paint when
     * specialFrame reaches 6. While it is true, each updateState tick takes attackPower + 1 hp
     * from active fighters at indices 0 to 6 whose x lies strictly inside the screen, and takes 1
     * health from the player on even animFrame values.
     */
    public boolean specialAttack;
    /**
     * A horizontal strip of ten equal frames. drawPlayer clips to one frame width at the player's
     * position and draws the strip shifted left by k frame widths to show frame k, or mirrored
     * with a shift of 9 - k to show the same frame facing the other way.
     */
    public Image playerSprite;
    /**
     * handleInput starts an attack in play only while this is below 2; releasing the fire key sets
     * it back to 0.
     */
    public int selectHoldCount;
    /**
     * scrollOffset as it stood after the last play paint drew its sprites. drawSlot subtracts the
     * change since then from each defeated slot's x so the body stays put on the map; while this
     * holds 0, as before the first play paint, no shift is applied.
     */
    public int lastScroll = 0;
    // scrollOffset as the last play tick saw it; breakable objects spawn only when it changes
    public int scrollTick;
    /**
     * Number of fighters to defeat on each fight screen of stage 1, indexed by -scrollOffset /
     * screenWidth. initStageParams copies the entry into enemiesLeft, and updateEnemies unlocks
     * scrolling once enemiesLeft is back to 0. For example, screen 1 spawns wave 1 with four
     * fighters and needs 4 defeats.
     */
    public static int[] defeatsStage1;
    /**
     * Same role as defeatsStage1 for stages 2, 3 and 4; initStageParams picks the table by the
     * current stage. On stage 2 the first screen spawns wave 2, three fighters, and needs 3.
     */
    public static int[] defeatsStage2;
    public static int[] defeatsStage3;
    public static int[] defeatsStage4;
    /**
     * Six map images for the current stage, loaded by loadMapImages and set to null when a stage
     * ends. Indices 0 and 1 alternate as screen-wide backgrounds, 2 and 3 form the ground strip,
     * and 4 and 5 are drawn after the sprites as foreground; mapTiles[3]'s width sets the spacing
     * of the ground and of the first foreground pieces.
     */
    public Image[] mapTiles = new Image[6];
    /**
     * Drawn under type-2 fighters at slotY + 51, at slotX + 40 when the fighter faces left and
     * slotX + 14 when it faces right, after the sprite clip is reset.
     */
    public Image shadowImage;
    /**
     * Spare lives. resetLevelState sets 3 on every stage. After health has been 0 for 11 ticks,
     * updateState spends one and refills health to 10 while more than one remains, and ends the
     * game when only one is left, so the player can fall three times per stage.
     */
    public int lives;
    /**
     * Shot and special-attack damage is attackPower + 1. resetLevelState sets 1, giving 2 per hit.
     */
    public int attackPower;
    /**
     * Image of the breakable objects. drawCrates draws it whole at the object's position while
     * intact, and shifted left by half its width while the object blinks after a hit.
     */
    public Image zCaseImage;
    /**
     * Blinks at the right edge, 3 px in, at mid height, on even animFrame values while the map may
     * scroll and no type-8 fighter has fallen.
     */
    public Image gogoImage;
    /**
     * These four arrays record, per index, that a fighter fell and its score and position at that
     * moment; updateState writes them in both defeat paths, the shot hit and the special attack.
     */
    public boolean[] itemDropped = new boolean[20];
    public int[] dropScore = new int[20];
    public int[] dropX = new int[20];
    public int[] dropY = new int[20];
    public int[] spareArrayO = new int[20];
    /**
     * coinCollected and the coin* arrays record an item that turned into points when collected:
     * updateState sets the flag, the points and the spot where the item lay.
     */
    public boolean[] coinCollected = new boolean[20];
    public int[] coinValue = new int[20];
    public int[] coinX = new int[20];
    public int[] coinY = new int[20];
    /**
     * The crate* arrays describe breakable objects drawn with zCaseImage; shots break them. Kind
     * and hp come from spawnCrate's tables.
     */
    public int[] crateKind = new int[20];
    /**
     * True while the object is drawn and can be hit. drawCrates clears it 20 paints after a break,
     * and freeScrolledOff clears it when an object that still holds an item scrolls to x = -42 or
     * beyond.
     */
    public boolean[] crateActive = new boolean[20];
    public int[] crateTimer = new int[20];
    public int[] crateWidth = new int[20];
    public int[] crateFrames = new int[20];
    /**
     * Paints spent in the breaking state. drawCrates increments it first, draws on even counts
     * from 2 to 18, and removes the object at 20; spawnCrate starts it at 0.
     */
    public int[] crateAnimTick = new int[20];
    public int[] cratePhase = new int[20];
    public int[] crateHp = new int[20];
    public int[] crateScore = new int[20];
    /**
     * crateX and crateY are screen coordinates. handleInput moves crateX 4 px left with each
     * scroll step, so an object stays fixed to the map while the view moves.
     */
    public int[] crateX = new int[20];
    public int[] crateY = new int[20];
    /**
     * Item hidden in the breakable object at this index, 1 to 6, or 0 for none. The value picks
     * itemImages[value - 1] in drawPickups and the effect when collected, and while non-zero it
     * keeps spawnCrate from reusing the index.
     */
    public int[] dropKind = new int[20];
    /**
     * 0 means intact and 2 means breaking, drawn blinking for 20 paints and then removed. A hit
     * with an item sets 1 and then 2 in the same step, so drawCrates never sees 1.
     */
    public int[] crateState = new int[20];
    /**
     * Player action: 0 standing, 1 set by a direction press, 2 set by fire in play, 3 set by enemy
     * contact, 5 set by the special attack. drawPlayer plays the sequence for the value and puts 2
     * and 3 back to 0 when they end; releasing a direction key also sets 0. While it is 5, right
     * presses, left presses and held-key movement are ignored.
     */
    public int actionState;
    /**
     * Set when a type-8 fighter falls on stage 4. When that stage ends, updateState goes to the
     * all-clear screen (state 9) instead of the stage-complete banner. startNewGame clears it.
     */
    public boolean allCleared;
    /**
     * True while walking right scrolls the map. handleInput clears it when -scrollOffset lands on
     * a multiple of screenWidth and calls initStageParams to start that screen's fight.
     * updateEnemies sets it again once enemiesLeft is 0.
     */
    public boolean canScroll;
    /**
     * Defeats still needed on the current fight screen; each fighter that falls, whether to a shot
     * or to the special attack, lowers it by one.
     */
    public int enemiesLeft;
    /**
     * Horizontal map position, 0 at stage start and lowered 4 px per scroll step, so it is 0 or
     * negative. drawBackground and drawForeground add it to every tile x, and -scrollOffset /
     * screenWidth is the fight-screen index; at -480 with width 240 the index is 2.
     */
    public int scrollOffset;
    /**
     * Ten-glyph digit strip for the countdown; paint passes its width / 10 as the glyph width and
     * its full height.
     */
    public Image numberSprite;
    /**
     * Digit strip for the score, read by drawHud with 8 x 8 px glyphs.
     */
    public Image scoreNumberSprite;
    /**
     * When true, paint draws the player before the fighters on the same row, so those fighters
     * cover the player. When false the fighters go first. updateState rewrites it every play tick
     * from the player's and the slots' vertical positions.
     */
    public boolean drawPlayerFirst;
    /**
     * handleInput and resetLevelState keep exactly one of mirrored and facingRight true. With both
     * false, the player, shots and special-attack images are not drawn.
     */
    public boolean mirrored;
    public boolean facingRight;
    public int[] spareArrayR = new int[20];
    /**
     * Indexed by pickupType 1 to 6. true means the caption for that type has yet to be shown, and
     * drawHint clears it after one display. The array is static and set only in the constructor
     * (entries 1 to 6), so a caption appears once per application run, not once per game.
     */
    public static boolean[] hintShown;
    /**
     * Type of the last item collected, 1 to 6. updateState sets it, and drawHint shows that type's
     * caption if it has not appeared yet.
     */
    public static int pickupType;
    /**
     * Paints the current caption has been on screen. drawHint ends the caption, lifts the pause
     * and resets this when it reaches 20.
     */
    public static int hintTimer;
    public static int spareCounterS;
    /**
     * Item images; itemImages[k - 1] shows an item of kind k. They are loaded as item0 to item5
     * during stage-1 loading.
     */
    public Image[] itemImages = new Image[6];
    /**
     * Index 0 is the HUD panel drawn at the top-left corner. Index 1 is one health icon, repeated
     * once per health point.
     */
    public Image[] hudImages = new Image[2];
    /**
     * True from a key-0 press. handleInput reads it to start the special attack and clears it at
     * the end of the same call unless the player is dead, so one press starts the attack once.
     * Releasing key 0 also clears it.
     */
    public boolean specialHeld;
    /**
     * An item lies on the ground at this index, from a fallen fighter (pickupKind) or a broken
     * object (dropKind). It is cleared when the player touches it or when it scrolls to x = -40 or
     * beyond, and handleInput shifts it with the map.
     */
    public boolean[] pickupActive = new boolean[20];
    /**
     * hitFlag and hitSomething are set when a shot damages a fighter; a shot that breaks an object
     * clears hitFlag only. drawShots shows the hit spark only while both are true.
     */
    public boolean hitFlag = false;
    public boolean hitSomething = false;
    /**
     * pickupX and pickupY are the item's top-left screen position. They are set 10 px right and 35
     * px down from a fighter shot down (30 px down for the special attack), or at an object's x
     * and 25 px below its y.
     */
    public int[] pickupX = new int[20];
    public int[] pickupY = new int[20];
    /**
     * Fall steps of a dropped item. updateState moves items at indices 0 to 5 down 2 px in phases
     * 0 and 1, then counts up to 6 without moving, so such an item settles 4 px below where it
     * appeared.
     */
    public int[] pickupPhase = new int[20];
    public int[] spareArrayS = new int[20];
    /**
     * Item a fighter carries, 0 for none; spawnWave gives fighters only kinds 1 and 4. While
     * non-zero it keeps spawnSlot from reusing the index, so a dropped item reserves its index
     * until it is collected or scrolls off.
     */
    public int[] pickupKind = new int[20];
    /**
     * Fighter animation: 0 standing, 1 walking, 2 attacking, 3 hurt, 4 defeated. drawSlot steps
     * the sequence once per paint and returns 2 and 3 to 0 when they end. updateState counts
     * contact damage only while slot 0 is in 2, and updateEnemies does not move a slot that is in
     * 3 or 4.
     */
    public int[] slotAnimState = new int[20];
    /**
     * Paint counters for the shot animations, indexed like shotActive. shotPhase also counts
     * paints after a shot ends, which drives the hit spark.
     */
    public int[] shotFrames = new int[30];
    public int[] shotPhase = new int[30];
    public int[] spareArrayP = new int[5];
    /**
     * Player animation counters advanced by drawPlayer: index 0 for the left-facing walk, 1 for
     * the right-facing walk, 2 for the attack and the special pose, 8 and 9 for the two recoil
     * directions.
     */
    public int[] frameCounters = new int[10];
    /**
     * Column of six menu labels; paint shows one row at a time through a clip one-sixth of the
     * image high.
     */
    public Image fontImage;
    public Image titleImage;
    public Image menuImage;
    public static boolean firstLevelStarted;
    /**
     * False while drawHint shows a caption. paint draws the pause banner only when paused with
     * this true, so the pause a caption imposes shows no banner.
     */
    public static boolean messageClear;
    /**
     * Stops the play logic in updateState, the play scene in paint, and rightward scrolling and
     * held-key movement in handleInput. It is set by hideNotify, by the right soft key and by
     * drawHint while a caption shows.
     */
    public static boolean paused;
    public static boolean musicOn;
    /**
     * Tick counter incremented by run after each handleInput. Even values drive blinking (the
     * scroll prompt, the dead player) and the every-other-tick health loss. In state 6 it times
     * the splash: below 20 the first image, below 40 the second. resetLevelState sets 0.
     */
    private int animFrame = 0;
    private Image netImage;
    private Image spImage;
    private Image copyrightImage;
    private Font menuFont;
    /**
     * True when the menu was opened from play. The menu then has six entries with resume first,
     * instead of five, and paint and handleInput both read the selection through that layout.
     */
    public boolean inGameMenu;
    private InputStream midiStream;
    /**
     * Looping MIDI player created in the constructor and shared by every music start and stop in
     * this class.
     */
    public static Player musicPlayer;
    /**
     * Set together with playerDead when the last life is lost; startNewGame clears it.
     */
    public boolean gameOver = false;
    public boolean needsRefresh = true;
    public int[] animCounterA = new int[20];
    public int[] animCounterB = new int[20];
    public int[] animCounterC = new int[20];
    public int[] animCounterD = new int[20];
    public int[] animCounterE = new int[20];
    public int[] animCounterF = new int[20];
    public int[] animCounterG = new int[20];
    public int[] animCounterH = new int[20];
    public int[] animCounterI = new int[20];
    public int[] animCounterJ = new int[20];
    public int[] animCounterK = new int[20];
    public int[] animCounterL = new int[20];
    public int[] animCounterM = new int[20];
    /**
     * Fighter behaviour phase run by updateEnemies. 0 walks in from the spawn side, 1 closes in on
     * the player and attacks when lined up, and 2 is a timed withdrawal, counted by slotCooldown,
     * that returns to 1. spawnSlot sets 0.
     */
    public int[] walkState = new int[20];
    /**
     * Ranges from 1 to 4, and a shot uses shot type weaponLevel - 1. Pickups raise it to 2, 3 or
     * 4 and never lower it.
     */
    public int weaponLevel;
    /**
     * Owning MIDlet; the exit menu entry calls its destroyApp and notifyDestroyed.
     */
    public MainMidlet midlet;
    public Display display;
    public Thread gameThread;
    /**
     * Fixed at 240 x 320 by the constructor rather than read from the canvas; most layout math in
     * this class uses these values.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Height of the default font; paint raises the soft-key captions by this much from the bottom
     * edge.
     */
    public final int fontHeight = Font.getDefaultFont().getHeight();
    /**
     * Half of screenWidth, so 120. It is assigned in the constructor because the field is final
     * and screenWidth is only known there.
     */
    public final int halfScreenWidth;
    public static int gameState;
    /**
     * Milliseconds between ticks of run. setScreen sets 100 for every screen, and 150 for play
     * unless optionsEnabled[1] is true.
     */
    public static int frameDelay;
    /**
     * Ticks since the last setScreen, advanced by updateState in states 0 and 7 and read by paint
     * in state 7. In state 7 the images load on the tick that sees 23 and play starts on the next
     * one, about 2.4 s after loading began at 100 ms ticks.
     */
    public static int stateTimer;
    /**
     * Bits for keys still held: 0x40000 up, 0x100000 left, 0x200000 fire, 0x400000 right,
     * 0x1000000 down. keyPressed sets a bit, keyReleased clears it, and handleInput keeps moving
     * the player each play tick while direction bits stay set.
     */
    public static int keyMask;
    /**
     * Game action of the last key that was not matched by digit code. When getGameAction throws,
     * the previous value is kept.
     */
    public static int gameAction;
    /**
     * The boolean key flags are set by keyPressed and consumed by handleInput, which clears most
     * of them after acting once. showNotify and hideNotify clear them all, so a press made around
     * a visibility change does not carry over.
     */
    public static boolean leftSoftPressed;
    public static boolean rightSoftPressed;
    public static boolean fireKeyPressed;
    public static boolean upPressed;
    public static boolean downPressed;
    public static boolean leftPressed;
    public static boolean rightPressed;
    public static boolean key1Pressed;
    /**
     * Ticks spent in state 1; setScreen(1) resets it and updateState opens the menu at 20.
     */
    public static int introTimer;
    /**
     * Ticks since the stage's type-8 fighter fell; updateState ends the stage when it reaches 10.
     */
    public static int stageEndTimer;
    /**
     * Selected entry of the current list. setScreen resets it to 0, so every screen opens on its
     * first entry.
     */
    public static int menuSelection;
    public static int spareIntI;
    public static int spareIntT;
    public static int spareIntW;
    public static int helpPage;
    /**
     * Soft-key captions drawn at the bottom-left and bottom-right of every screen after the
     * state's own drawing; both start empty.
     */
    public static String leftText;
    public static String rightText;
    public static int spareIntV;
    /**
     * Shared full-screen background. The intro and the menu load different title images into it,
     * the loading screen (state 7) sets it to null, and opening the menu from play or from the
     * all-clear screen loads one again.
     */
    public static Image backgroundImage;
    /**
     * Fighter sprite strips by type: index 0 for type 1 (eight frames), 1 for type 2 (five
     * frames), 2 for type 3 (eight frames), 6 for type 8 (eight frames). Stage-1 loading fills
     * these four.
     */
    public Image[] slotSprites = new Image[7];
    /**
     * Shot strips for shot types 0 to 3: types 0 and 1 have four frames, types 2 and 3 have three.
     */
    public Image[] shotImages = new Image[4];
    public Image[] bulletImages = new Image[2];
    /**
     * While true, fighters switch to their attack animation when lined up with the player. While
     * false they do not, and updateEnemies nudges them back inside the screen. resetLevelState
     * sets true.
     */
    public static boolean enemiesAttack;
    /**
     * Ticks since health reached 0; at 11 updateState spends a life or ends the game, and resets
     * this to 0.
     */
    public static int respawnTimer;
    /**
     * x of the last fighter that came in range of the player. drawPlayer compares it with playerX
     * to choose which way the recoil pushes.
     */
    public static int attackerX;
    /**
     * Top-left of the player sprite. handleInput clamps x to 0 .. screenWidth - 44 and y to
     * screenHeight - 100 .. screenHeight - 48, which is 0..196 and 220..272 at 240 x 320. paint
     * draws the player in the row loop when the row equals playerY.
     */
    public static int playerX;
    public static int playerY;
    /**
     * Velocity applied by movePlayerX and movePlayerY. Only a level reset or a respawn sets it
     * back to 0.
     */
    public static int playerVelX;
    public static int playerVelY;
    public static int spareIntM;
    public static int spareIntE;
    /**
     * Ticks of protection after a respawn, set to 10. While it is 1 or more, contact damage is
     * skipped, and drawPlayer hides the player on odd values so the sprite blinks.
     */
    public static int invulnTimer;
    public static int bossTimer;
    /**
     * Shot pool of 30 entries; spawnShot takes the first inactive one.
     */
    public static boolean[] shotActive;
    /**
     * Shot type 0 to 3, chosen by drawPlayer as weaponLevel - 1. It selects the image strip and
     * the frame count in drawShots.
     */
    public static int[] shotType;
    /**
     * shotX, shotY and the velocities are in screen pixels and pixels per tick. drawPlayer spawns
     * shots with a horizontal speed of 8 or -8 and no vertical speed.
     */
    public static int[] shotX;
    public static int[] shotY;
    public static int[] shotVelX;
    public static int[] shotVelY;
    public static int blinkTimer;
    /**
     * Slot pool of 20 fighters, indexed together with the other slot* fields, slotAnimState,
     * walkState and the pickup arrays. slotType 0 marks a free entry. slotActive false with a
     * non-zero type marks a defeated slot that is still blinking.
     */
    public static int[] slotType;
    public static boolean[] slotActive;
    /**
     * Remaining hp, set from spawnSlot's per-stage table. A shot hit or a special-attack tick
     * removes attackPower + 1.
     */
    public static int[] slotHp;
    public static int[] slotX;
    public static int[] slotY;
    public static int[] slotMaxHp;
    /**
     * Taken from spawnSlot's width table; updateState's draw-order test adds it to slotY.
     */
    public static int[] slotWidth;
    /**
     * 0 for a fighter entering from the right edge, 1 from the left. spawnSlot picks it from the
     * spawn x, and updateEnemies uses it to choose the entry walk.
     */
    public static int[] slotDirection;
    /**
     * Counts ticks spent lined up with the player in walkState 1, and then the withdrawal ticks of
     * walkState 2.
     */
    public static int[] slotCooldown;
    /**
     * Ticks since the slot was defeated. drawSlot draws the body on even values, and updateEnemies
     * frees the slot at 20.
     */
    public static int[] slotFlash;
    /**
     * Points scored when the fighter falls: 100, 200 and 300 for types 1 to 3 and 500 for type 8.
     */
    public static int[] slotDropScore;
    /**
     * Side a fighter faces: 0 means it moves toward smaller x and is drawn mirrored, 1 means it
     * moves toward larger x and is drawn as stored. updateEnemies turns it toward the player.
     */
    public int[] slotFacing = new int[20];
    public static boolean[] hitDone;
    public static int[] bulletDamage;
    public static int[] bulletX;
    public static int[] bulletY;
    public static int[] bulletVx;
    public static int[] bulletVy;
    public static int[] bulletLife;
    public static int[] hintCounters;
    /**
     * optionsEnabled[1] chooses the 100 ms play rate over 150 ms in setScreen.
     */
    public static boolean[] optionsEnabled;
    /**
     * Current stage, 1 to 4. spawnSlot, initStageParams, loadMapImages and the object spawning all
     * pick their tables or files from it, and nextStage wraps 4 back to 1.
     */
    public static int stage;
    /**
     * Capped at 99999999 by addScore, while drawHud shows only the last six digits. The
     * constructor sets 15000, but startNewGame sets 0 before any play.
     */
    public static int score;
    /**
     * Highest score reached since the class loaded, raised by addScore.
     */
    public static int hiScore;
    /**
     * Player health. drawHud draws one icon per point. Items of kind 1 heal it, enemy contact and
     * the special attack drain it, and a respawn refills it to 10.
     */
    public static int health;
    public int introOffset;
    /**
     * Set when a type-8 fighter falls. updateState then counts stageEndTimer to end the stage, and
     * paint stops drawing the scroll prompt.
     */
    public static boolean bossDefeated;
    /**
     * Set when the countdown runs out while scrolling is locked, or when the last life is lost.
     * paint then shows the game-over overlay and frees the slots, and updateState counts endTimer
     * back to the menu.
     */
    public static boolean playerDead;
    /**
     * Ticks left on the stage-start banner; resetLevelState sets 15 and updateState lowers it by
     * one per tick.
     */
    public static int bannerTimer;
    public static int pickupTimer;
    /**
     * Ticks on the game-over screen; at 50 updateState returns to the menu.
     */
    public static int endTimer;
    /**
     * Eight border pieces for the text pages, loaded as help1 to help8 by setScreen: 0 top edge, 1
     * left edge, 2 right edge, 3 bottom edge, 4 to 7 the corners.
     */
    public Image[] helpImages = new Image[8];
    // integrity check values compared against KeyTable before each method runs
    public static int check0 = 13829;
    public static int check1 = 54187;
    public static int check2 = 58496;
    public static int check3 = 44128;
    public static int check4 = 26682;
    public static int check5 = 49233;
    public static int check6 = 49023;
    public static int check7 = 12835;

    static {
        // Index 0 of these tables is not read: the first fight screen locks at -scrollOffset =
        // screenWidth, which is index 1.
        levelTimes = new int[]{0, 35, 40, 40, 45, 45, 50, 50, 60};
        levelTimesEven = new int[]{0, 35, 40, 45, 45, 45, 50, 50, 60};
        levelPoints = new int[]{0, 35, 40, 45, 45, 45, 50, 50, 60};
        // Example: on stage 1 the second fight screen needs defeatsStage1[2] = 4 defeats, and its
        // countdown starts at levelTimes[2] = 40.
        defeatsStage1 = new int[]{0, 4, 4, 4, 4, 5, 5, 5, 6, 10};
        defeatsStage2 = new int[]{0, 3, 4, 4, 5, 5, 5, 6, 6, 10};
        defeatsStage3 = new int[]{0, 4, 4, 4, 4, 5, 5, 5, 6, 10};
        defeatsStage4 = new int[]{0, 4, 4, 4, 5, 5, 5, 6, 6, 10};
        // Seven entries so pickupType 1 to 6 can index it directly; entry 0 is not used.
        hintShown = new boolean[7];
        pickupType = 0;
        hintTimer = 0;
        spareCounterS = 0;
        firstLevelStarted = false;
        messageClear = true;
        paused = false;
        musicOn = true;
        // The program starts on the splash screen.
        gameState = 6;
        frameDelay = 100;
        stateTimer = 0;
        keyMask = 0;
        gameAction = 0;
        leftSoftPressed = false;
        rightSoftPressed = false;
        fireKeyPressed = false;
        upPressed = false;
        downPressed = false;
        leftPressed = false;
        rightPressed = false;
        key1Pressed = false;
        introTimer = 0;
        stageEndTimer = 0;
        menuSelection = 0;
        spareIntI = 0;
        spareIntT = 0;
        spareIntW = 0;
        helpPage = 0;
        leftText = "";
        rightText = "";
        spareIntV = 0;
        enemiesAttack = true;
        respawnTimer = 0;
        invulnTimer = 0;
        // Pool sizes are 30 shots and 20 slots; loops across the class use these numbers as
        // literals rather than the array lengths.
        shotActive = new boolean[30];
        shotType = new int[30];
        shotX = new int[30];
        shotY = new int[30];
        shotVelX = new int[30];
        shotVelY = new int[30];
        slotType = new int[20];
        slotActive = new boolean[20];
        slotHp = new int[20];
        slotX = new int[20];
        slotY = new int[20];
        slotMaxHp = new int[20];
        slotWidth = new int[20];
        slotDirection = new int[20];
        slotCooldown = new int[20];
        slotFlash = new int[20];
        slotDropScore = new int[20];
        hitDone = new boolean[30];
        bulletDamage = new int[30];
        bulletX = new int[30];
        bulletY = new int[30];
        bulletVx = new int[30];
        bulletVy = new int[30];
        bulletLife = new int[30];
        hintCounters = new int[5];
        optionsEnabled = new boolean[3];
        stage = 1;
        score = 0;
        hiScore = 0;
        bossDefeated = false;
        playerDead = false;
        bannerTimer = 0;
        pickupTimer = 0;
        endTimer = 0;
    }

    /**
     * Fixes the screen size, marks every item caption as unseen, starts the looping music and
     * finally starts the game thread, which begins ticking at once.
     */
    public GameCanvas(Display display, MainMidlet midlet) {
        setFullScreenMode(true);
        introOffset = -8;
        scrollOffset = 0;
        musicOn = true;
        canScroll = true;
        screenWidth = 240;
        screenHeight = 320;
        animCounterA[0] = 0;
        for (int i = 1; i <= itemImages.length; i++) {
            // Marks captions 1 to 6 as unseen; itemImages.length is 6.
            hintShown[i] = true;
        }
        try {
            // If opening the resource or creating the player fails, the catch only prints,
            // musicPlayer is not replaced, and any exception from the start call below ends in its
            // empty catch.
            midiStream = getClass().getResourceAsStream("/res/1.mid");
            musicPlayer = Manager.createPlayer(midiStream, "audio/midi");
        } catch (MediaException e) {
            System.out.println(e.toString());
        } catch (IOException e) {
            System.out.println("IO Exception");
        }
        // setLoopCount(-1) makes the player loop without end.
        if (musicOn) {
            try {
                musicPlayer.setLoopCount(-1);
                musicPlayer.start();
            } catch (Exception e) {
            }
        }
        score = 15000;
        this.display = null;
        gameThread = null;
        halfScreenWidth = screenWidth / 2;
        this.midlet = midlet;
        this.display = display;
        weaponLevel = 1;
        // The thread starts last, after every field run reads has been set.
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Runs when the canvas becomes visible. It restarts the music if music is on and clears every
     * one-shot key flag. It leaves paused as hideNotify set it, so play stays paused until the
     * right soft key or a menu choice resumes it.
     */
    protected void showNotify() {
        if (check7 != KeyTable.values[7]) {
            return;
        }
        if (musicOn) {
            try {
                musicPlayer.setLoopCount(-1);
                musicPlayer.start();
            } catch (Exception e) {
            }
        }
        leftSoftPressed = false;
        rightSoftPressed = false;
        upPressed = false;
        downPressed = false;
        leftPressed = false;
        rightPressed = false;
        fireKeyPressed = false;
        specialHeld = false;
        key1Pressed = false;
    }

    /**
     * Runs when the canvas is hidden. It stops the music, pauses play, and clears the key flags so
     * no press stays latched while hidden.
     */
    protected void hideNotify() {
        if (check2 != KeyTable.values[2]) {
            return;
        }
        if (musicOn) {
            try {
                musicPlayer.stop();
            } catch (Exception e) {
            }
        }
        paused = true;
        leftSoftPressed = false;
        rightSoftPressed = false;
        upPressed = false;
        downPressed = false;
        leftPressed = false;
        rightPressed = false;
        fireKeyPressed = false;
        specialHeld = false;
        key1Pressed = false;
    }

    /**
     * Runs on the UI thread. Besides drawing, it advances introOffset, specialFrame, the slot and
     * player frame counters and, in states 7 and 15, animTick. It also calls setScreen in states
     * 0/1/11, 6 and 15, so those transitions depend on repaints arriving.
     */
    public void paint(Graphics graphics) {
        if (check6 != KeyTable.values[6]) {
            return;
        }
        // Each case draws one screen; the soft-key captions are drawn after the switch for every
        // state.
        switch (gameState) {
            case 0:
            case 1:
            case 11:
                // netImage and spImage belong to the splash and are dropped here so they can be
                // collected.
                if (netImage != null) {
                    netImage = null;
                }
                if (spImage != null) {
                    spImage = null;
                }
                try {
                    if (copyrightImage == null) {
                        copyrightImage = Image.createImage("/res/cp.png");
                    }
                    if (backgroundImage == null) {
                        backgroundImage = Image.createImage("/res/title.png");
                    }
                } catch (Exception e) {
                }
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(backgroundImage, 0, 0, 0);
                // With introOffset -8, even rows start 120 px left of center and odd rows 120 px
                // right of it, since screenWidth / 2 / 8 is 15. Each paint moves both sets 15 px
                // inward, and at 0 they meet. Each row is one pixel tall, copied by drawImageAt to
                // y = 150 + row.
                if (introOffset <= 0) {
                    // interlaced rows slide in from both sides
                    for (int row = copyrightImage.getHeight() - 1; row >= 0; row--) {
                        if (row % 2 == 0) {
                            drawImageAt(copyrightImage, 0, row, copyrightImage.getWidth(), 1,
                                    (getWidth() - copyrightImage.getWidth()) / 2 + screenWidth / 2 / 8 * introOffset,
                                    150 + row, graphics);
                        } else {
                            drawImageAt(copyrightImage, 0, row, copyrightImage.getWidth(), 1,
                                    screenWidth / 2 - copyrightImage.getWidth() / 2 - introOffset * screenWidth / 2 / 8,
                                    150 + row, graphics);
                        }
                    }
                    // Nine paints run this branch, for introOffset -8 through 0.
                    introOffset++;
                    break;
                }
                if (introOffset < 20) {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(backgroundImage, 0, 0, 0);
                    graphics.drawImage(copyrightImage, screenWidth / 2, 150, Graphics.TOP | Graphics.HCENTER);
                    introOffset++;
                    break;
                }
                if (introOffset == 20) {
                    setScreen(2);
                }
                break;
            case 2:
                if (netImage != null) {
                    netImage = null;
                }
                if (spImage != null) {
                    spImage = null;
                }
                // Menu images load lazily on the first menu paint; an IOException is only printed.
                try {
                    if (titleImage == null) {
                        backgroundImage = Image.createImage("/res/title1.png");
                    }
                    if (fontImage == null) {
                        fontImage = Image.createImage("/res/imgfont.png");
                    }
                    if (menuImage == null) {
                        menuImage = Image.createImage("/res/imgjt.png");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.setClip(0, 0, getWidth(), getHeight());
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(backgroundImage, 0, 0, 0);
                // menuImage sits 5 px left of center, 33 px above the bottom. The label row chosen
                // below is drawn 26 px left of center, 25 px above the bottom, through a clip one
                // label high.
                graphics.drawImage(menuImage, screenWidth / 2 - 5, screenHeight - 33, Graphics.TOP | Graphics.LEFT);
                if (!inGameMenu) {
                    // fontImage is a column of six labels, each getHeight()/6 tall. The clip shows
                    // one row at the menu position, and the image is shifted up to bring row k
                    // into it. Without the resume entry, selection k shows row k. With inGameMenu,
                    // selection 0 shows row 5 and selection k shows row k-1, so each label stays
                    // with its action once the list gains its extra first entry. For example,
                    // selection 2 then shows row 1, which is the help entry in both lists.
                    graphics.setClip(screenWidth / 2 - 26, screenHeight - 25, fontImage.getWidth(), fontImage.getHeight() / 6);
                    switch (menuSelection) {
                        case 0:
                            graphics.drawImage(fontImage, screenWidth / 2 - 26, screenHeight - 25, 0);
                            break;
                        case 1:
                            graphics.drawImage(fontImage, screenWidth / 2 - 26, screenHeight - 25 - fontImage.getHeight() / 6, 0);
                            break;
                        case 2:
                            graphics.drawImage(fontImage, screenWidth / 2 - 26, screenHeight - 25 - fontImage.getHeight() / 6 * 2, 0);
                            break;
                        case 3:
                            graphics.drawImage(fontImage, screenWidth / 2 - 26, screenHeight - 25 - fontImage.getHeight() / 6 * 3, 0);
                            break;
                        case 4:
                            graphics.drawImage(fontImage, screenWidth / 2 - 26, screenHeight - 25 - fontImage.getHeight() / 6 * 4, 0);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                graphics.setClip(screenWidth / 2 - 26, screenHeight - 25, fontImage.getWidth(), fontImage.getHeight() / 6);
                switch (menuSelection) {
                    case 0:
                        graphics.drawImage(fontImage, screenWidth / 2 - 26, screenHeight - 25 - fontImage.getHeight() / 6 * 5, 0);
                        break;
                    case 1:
                        graphics.drawImage(fontImage, screenWidth / 2 - 26, screenHeight - 25, 0);
                        break;
                    case 2:
                        graphics.drawImage(fontImage, screenWidth / 2 - 26, screenHeight - 25 - fontImage.getHeight() / 6, 0);
                        break;
                    case 3:
                        graphics.drawImage(fontImage, screenWidth / 2 - 26, screenHeight - 25 - fontImage.getHeight() / 6 * 2, 0);
                        break;
                    case 4:
                        graphics.drawImage(fontImage, screenWidth / 2 - 26, screenHeight - 25 - fontImage.getHeight() / 6 * 3, 0);
                        break;
                    case 5:
                        graphics.drawImage(fontImage, screenWidth / 2 - 26, screenHeight - 25 - fontImage.getHeight() / 6 * 4, 0);
                        break;
                    default:
                        break;
                }
                break;
            case 5:
                // A text page. The screen is filled, then border pieces are tiled every 24 px
                // along each edge with one extra past the last full step (twelve across at width
                // 240), then the corners go over the ends, then fixed text lines are drawn.
                graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                graphics.setColor(8053247);
                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                for (int i = 0; i <= screenWidth / 24 + 1; i++) {
                    graphics.drawImage(helpImages[0], i * 24, 0, 0);
                    graphics.drawImage(helpImages[3], i * 24, screenHeight - 8, 0);
                }
                for (int i = 0; i <= screenHeight / 24 + 1; i++) {
                    graphics.drawImage(helpImages[1], 0, i * 24, 0);
                    graphics.drawImage(helpImages[2], screenWidth - 8, i * 24, 0);
                }
                graphics.drawImage(helpImages[7], 0, 0, 0);
                graphics.drawImage(helpImages[6], screenWidth - 24, 0, 0);
                graphics.drawImage(helpImages[4], 0, screenHeight - 24, 0);
                graphics.drawImage(helpImages[5], screenWidth - 24, screenHeight - 24, 0);
                // The right soft key returns to the menu from this page.
                graphics.setColor(255, 255, 255);
                graphics.drawString("\u793a\u4f8b\u6e38\u620f", 0, 4, 0);
                graphics.drawString("", screenWidth / 2, 4, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("\u6e38\u620f\u5de5\u4f5c\u5ba4", 4, 44, 0);
                graphics.drawString("www.game.example", 20, 74, 0);
                graphics.drawString("\u5ba2\u670d\u7535\u8bdd:", 4, 104, 0);
                graphics.drawString("000-00000000", 20, 134, 0);
                graphics.drawString("\u7535\u5b50\u90ae\u4ef6:", 4, 164, 0);
                graphics.drawString("support@game.example", 20, 194, 0);
                graphics.drawString("\u8fd4\u56de", screenWidth - 50, screenHeight - 25, 0);
                break;
            // Splash sequence timed by animFrame at 100 ms per tick: the first image for 20 ticks,
            // the second for 20, then the intro (state 0). keyPressed can jump animFrame to 20 or
            // 40 to cut either image short.
            case 6:
                try {
                    if (netImage == null) {
                        netImage = Image.createImage("/res/net.png");
                    }
                    if (copyrightImage == null) {
                        copyrightImage = Image.createImage("/res/cp.png");
                    }
                    if (spImage == null) {
                        spImage = Image.createImage("/res/sp.png");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                graphics.setFont(menuFont);
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                if (animFrame < 20) {
                    graphics.setColor(255, 0, 0);
                    graphics.drawImage(netImage, (getWidth() - netImage.getWidth()) / 2,
                            (getHeight() - netImage.getHeight()) / 2, 0);
                    break;
                }
                if (animFrame < 40) {
                    graphics.setColor(255, 0, 0);
                    graphics.drawImage(spImage, (getWidth() - spImage.getWidth()) / 2,
                            (getHeight() - spImage.getHeight()) / 2, 0);
                    break;
                }
                // Entering state 0 happens on the paint that sees animFrame 40 or 41. If no paint
                // lands in that window, the branch below frees the splash images and opens the
                // menu, skipping the intro.
                if (animFrame < 42) {
                    setScreen(0);
                    break;
                }
                netImage = null;
                spImage = null;
                copyrightImage = null;
                setScreen(2);
                break;
            // Loading screen. Title and splash images are dropped before updateState loads the
            // stage images.
            case 7:
                if (backgroundImage != null) {
                    backgroundImage = null;
                }
                if (fontImage != null) {
                    fontImage = null;
                }
                if (netImage != null) {
                    netImage = null;
                }
                if (copyrightImage != null) {
                    copyrightImage = null;
                }
                if (spImage != null) {
                    spImage = null;
                }
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setColor(255, 255, 255);
                // The caption sits 70 px below center; the dots are 3 x 3 squares 7 px apart to
                // its right. animTick advances only on paints where stateTimer is even: values 2,
                // 3 and 4 show one, two and three dots, and 5 shows three and wraps to 0.
                graphics.drawString("\u52a0\u8f7d\u4e2d", screenWidth / 2, screenHeight / 2 + 70, Graphics.TOP | Graphics.HCENTER);
                graphics.setColor(255, 255, 255);
                if (stateTimer % 2 == 0) {
                    animTick++;
                    if (animTick > 1) {
                        graphics.fillRect(screenWidth / 2 + 45, screenHeight / 2 + 10 + 70, 3, 3);
                    }
                    if (animTick > 2) {
                        graphics.fillRect(screenWidth / 2 + 52, screenHeight / 2 + 10 + 70, 3, 3);
                    }
                    if (animTick > 3) {
                        graphics.fillRect(screenWidth / 2 + 59, screenHeight / 2 + 10 + 70, 3, 3);
                    }
                    if (animTick > 4) {
                        animTick = 0;
                    }
                }
                if (stateTimer == 22) {
                    animTick = 0;
                }
                graphics.setColor(16777215);
                break;
            case 8:
                // Play scene, back to front: background and ground, breakable objects, ground
                // items, countdown, fighters and player by row, shots, foreground, HUD, then the
                // overlays. While paused none of it is redrawn; only the pause banner, when
                // messageClear allows it, and the caption.
                if (!paused) {
                    drawBackground(graphics);
                    drawCrates(graphics);
                    drawPickups(graphics);
                    // The countdown glyphs are numberSprite's width / 10 wide, starting 8 px left
                    // of center and 5 px from the top; for example 40 shows 4 and 0.
                    drawTwoDigits(graphics, numberSprite, animTick, screenWidth / 2 - 8, 5, numberSprite.getWidth() / 10, numberSprite.getHeight());
                    // draw by row so nearer sprites overlap farther ones
                    for (int row = 0; row < screenHeight; row++) {
                        if (!drawPlayerFirst) {
                            for (int slot = 0; slot < 20; slot++) {
                                // A slot whose y lies outside 0 .. screenHeight - 1 is never drawn
                                // by this loop.
                                if (slotType[slot] != 0 && slotY[slot] == row) {
                                    drawSlot(slot, graphics);
                                }
                            }
                            if (playerY == row) {
                                drawPlayer(graphics);
                            }
                        } else {
                            if (playerY == row) {
                                drawPlayer(graphics);
                            }
                            for (int slot = 0; slot < 20; slot++) {
                                if (slotType[slot] != 0 && slotY[slot] == row) {
                                    drawSlot(slot, graphics);
                                }
                            }
                        }
                    }
                    // every defeated slot has now shifted with the scroll since the last paint
                    lastScroll = scrollOffset;
                    drawShots(graphics);
                    drawForeground(graphics);
                    drawHud(graphics);
                    if (canScroll && !bossDefeated) {
                        // Only on even animFrame values, so the prompt blinks at the tick rate.
                        if (animFrame % 2 == 0) {
                            graphics.drawImage(gogoImage, screenWidth - gogoImage.getWidth() - 3, screenHeight / 2, 0);
                        }
                        animTick = 0;
                    }
                    if (specialAttack) {
                        // specialFrame advances per paint: 1 draws specialImages[0], 2 draws [1], 3
                        // and 4 draw [2], 5 flashes the screen white, and 6 ends the attack.
                        // Damage is dealt in updateState on every tick while specialAttack is true.
                        if (facingRight) {
                            specialFrame++;
                            if (specialFrame < 2) {
                                graphics.drawImage(specialImages[0], playerX - 35, playerY - 45, 0);
                            } else if (specialFrame < 3) {
                                graphics.drawImage(specialImages[1], playerX - 35, playerY - 45, 0);
                            } else if (specialFrame < 5) {
                                graphics.drawImage(specialImages[2], playerX - 35, playerY - 45, 0);
                            } else if (specialFrame < 6) {
                                graphics.setColor(255, 255, 255);
                                graphics.fillRect(0, 0, screenWidth, screenHeight);
                            } else {
                                specialAttack = false;
                                specialFrame = 0;
                            }
                        } else if (mirrored) {
                            specialFrame++;
                            if (specialFrame < 2) {
                                drawMirrored(graphics, specialImages[0], playerX - 35, playerY - 45, 0, 1);
                            } else if (specialFrame < 3) {
                                drawMirrored(graphics, specialImages[1], playerX - 35, playerY - 45, 0, 1);
                            } else if (specialFrame < 5) {
                                drawMirrored(graphics, specialImages[2], playerX - 35, playerY - 45, 0, 1);
                            } else if (specialFrame < 6) {
                                graphics.setColor(255, 255, 255);
                                graphics.fillRect(0, 0, screenWidth, screenHeight);
                            } else {
                                specialAttack = false;
                                specialFrame = 0;
                            }
                        }
                    }
                    // Game-over overlay, drawn on every paint while playerDead holds. Each paint
                    // also frees all twenty slots, so no fighter is left in the pool, and resets
                    // blinkTimer.
                    if (playerDead) {
                        graphics.setColor(255, 255, 255);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.drawImage(stageImages[1], screenWidth / 2, screenHeight / 2 - stageImages[1].getHeight() / 2,
                                Graphics.TOP | Graphics.HCENTER);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u6e38\u620f\u7ed3\u675f!", screenWidth / 2, screenHeight / 2 + stageImages[1].getHeight() / 2 + 10,
                                Graphics.TOP | Graphics.HCENTER);
                        blinkTimer = 0;
                        for (int i = 0; i < 20; i++) {
                            slotType[i] = 0;
                            slotActive[i] = false;
                            slotFlash[i] = 0;
                        }
                    } else if (bannerTimer > 0) {
                        // Stage-start banner for the first 15 ticks of a stage, with one of four
                        // fixed captions chosen by stage.
                        graphics.setColor(255, 255, 255);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.drawImage(stageImages[0], screenWidth / 2, screenHeight / 2 - stageImages[0].getHeight() / 2,
                                Graphics.TOP | Graphics.HCENTER);
                        graphics.setColor(0, 0, 0);
                        if (stage == 1) {
                            graphics.drawString("\u7b2c\u4e00\u5173\u5f00\u59cb", screenWidth / 2,
                                    screenHeight / 2 + stageImages[0].getHeight() / 2 + 10, Graphics.TOP | Graphics.HCENTER);
                        }
                        if (stage == 2) {
                            graphics.drawString("\u7b2c\u4e8c\u5173\u5f00\u59cb", screenWidth / 2,
                                    screenHeight / 2 + stageImages[0].getHeight() / 2 + 10, Graphics.TOP | Graphics.HCENTER);
                        }
                        if (stage == 3) {
                            graphics.drawString("\u7b2c\u4e09\u5173\u5f00\u59cb(\u5b9d\u8f6f\u7f51\u5206\u4eab)",
                                    screenWidth / 2, screenHeight / 2 + stageImages[0].getHeight() / 2 + 10, Graphics.TOP | Graphics.HCENTER);
                        }
                        if (stage == 4) {
                            graphics.drawString("\u7b2c\u56db\u5173\u5f00\u59cb", screenWidth / 2,
                                    screenHeight / 2 + stageImages[0].getHeight() / 2 + 10, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (bossDefeated) {
                    }
                } else if (messageClear) {
                    // Paused: the play scene is not redrawn, and the banner strip shows only when
                    // no caption holds the pause.
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, screenHeight / 2 - 10, screenWidth, 20);
                    graphics.setColor(16777215);
                    graphics.drawString("\u6e38\u620f\u6682\u505c(\u5b9d\u8f6f\u7f51\u5206\u4eab)", screenWidth / 2,
                            screenHeight / 2 - 8, Graphics.TOP | Graphics.HCENTER);
                }
                // drawHint runs even while paused because it is what lifts the pause a caption
                // sets; without it the game would stay frozen.
                drawHint(graphics);
                break;
            // All-clear screen; handleInput returns to the menu on fire or the left soft key.
            case 9:
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(stageImages[0], screenWidth / 2, screenHeight / 2 - stageImages[0].getHeight() / 2,
                        Graphics.TOP | Graphics.HCENTER);
                graphics.setColor(0, 0, 0);
                graphics.drawString("\u606d\u559c\u901a\u5173!", screenWidth / 2, screenHeight / 2 + stageImages[0].getHeight() / 2 + 1,
                        Graphics.TOP | Graphics.HCENTER);
                graphics.setColor(16777215);
                break;
            // Help page: the same border as the text page, then fixed lines of key help; the right
            // soft key returns to the menu.
            case 10:
                graphics.setColor(8053247);
                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                for (int i = 0; i <= screenWidth / 24 + 1; i++) {
                    graphics.drawImage(helpImages[0], i * 24, 0, 0);
                    graphics.drawImage(helpImages[3], i * 24, screenHeight - 8, 0);
                }
                for (int i = 0; i <= screenHeight / 24 + 1; i++) {
                    graphics.drawImage(helpImages[1], 0, i * 24, 0);
                    graphics.drawImage(helpImages[2], screenWidth - 8, i * 24, 0);
                }
                graphics.drawImage(helpImages[7], 0, 0, 0);
                graphics.drawImage(helpImages[6], screenWidth - 24, 0, 0);
                graphics.drawImage(helpImages[4], 0, screenHeight - 24, 0);
                graphics.drawImage(helpImages[5], screenWidth - 24, screenHeight - 24, 0);
                graphics.setColor(255, 255, 255);
                graphics.drawString("\u5e2e\u52a9", screenWidth / 2, 3, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("2\u6216\u4e0a\uff1a\u5411\u4e0a\u79fb\u52a8", screenWidth / 2, 44, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("4\u6216\u5de6\uff1a\u5411\u5de6\u79fb\u52a8", screenWidth / 2, 74, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("6\u6216\u53f3\uff1a\u5411\u53f3\u79fb\u52a8", screenWidth / 2, 104, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("8\u6216\u4e0b\uff1a\u5411\u4e0b\u79fb\u52a8", screenWidth / 2, 134, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("5\u6216\u786e\u8ba4\uff1a\u653b\u51fb", screenWidth / 2, 164, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("  0\u952e  \uff1a    \u5fc5\u6740", screenWidth / 2, 194, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("\u8fd4\u56de", screenWidth - 50, screenHeight - 25, 0);
                break;
            // Stage-complete banner. animTick counts paints, the banner shows while it is below
            // 50, and the paint that reaches 50 advances the stage, loads its map tiles and opens
            // the loading screen. This change of screen runs on the paint path, so it waits for
            // repaints.
            case 15:
                animTick++;
                if (animTick < 50) {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.drawImage(stageImages[0], screenWidth / 2, screenHeight / 2 - stageImages[0].getHeight() / 2,
                            Graphics.TOP | Graphics.HCENTER);
                    graphics.setColor(0, 0, 0);
                    graphics.drawString("\u4efb\u52a1\u5b8c\u6210 !", screenWidth / 2, screenHeight / 2 + stageImages[0].getHeight() / 2 + 10,
                            Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("\u8fdb\u5165\u4e0b\u4e00\u5173 !", screenWidth / 2,
                            screenHeight / 2 + stageImages[0].getHeight() / 2 + 25, Graphics.TOP | Graphics.HCENTER);
                    break;
                }
                animTick = 0;
                nextStage();
                loadMapImages();
                setScreen(7);
                break;
            default:
                break;
        }
        // Soft-key captions: the left one at x 0 and the right one 30 px from the right edge, both
        // one font height above the bottom.
        graphics.setColor(16777215);
        graphics.drawString(leftText, 0, screenHeight - fontHeight, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(rightText, screenWidth - 30, screenHeight - fontHeight, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Game loop on the thread the constructor starts; it runs until an exception escapes its outer
     * try.
     */
    public void run() {
        if (check2 != KeyTable.values[2]) {
            return;
        }
        // Starting at 0 lets the first comparison pass at once, so the first tick runs
        // immediately.
        long lastTick = 0L;
        try {
            while (true) {
                // The loop spins without sleeping; yield gives the UI thread a chance to paint and
                // deliver keys between checks.
                Thread.yield();
                try {
                    // A tick runs once at least frameDelay ms have passed, about 10 ticks a second
                    // at 100 ms and about 6.7 in play at 150 ms. updateState runs before
                    // handleInput, so state changes made by handleInput reach the game logic on
                    // the next tick; repaint only requests a paint on the UI thread.
                    if (System.currentTimeMillis() - lastTick >= frameDelay) {
                        lastTick = System.currentTimeMillis();
                        // Any exception from these four calls is swallowed by the inner catch and
                        // the loop goes on, so one failed tick does not stop the game.
                        updateState();
                        handleInput();
                        animFrame++;
                        repaint();
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // The outer catch ends the thread only for an exception thrown outside the inner
            // block.
            return;
        }
    }

    /**
     * Does nothing past its check; the soft keys are read in keyPressed as raw codes -6 and -7
     * instead.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (check1 != KeyTable.values[1]) {
            return;
        }
    }

    public void keyPressed(int keyCode) {
        if (check7 != KeyTable.values[7]) {
            return;
        }
        // On the splash, a key cuts the current image short: a press during the first 20 ticks
        // jumps to the second image, a press during the second jumps to its end.
        if (gameState == 6) {
            if (animFrame < 20) {
                animFrame = 20;
            } else if (animFrame < 40) {
                animFrame = 40;
            }
        }
        // Digit keys are matched by their KEY_NUM codes; other codes go through getGameAction. A
        // direction press sets a one-shot flag for the next tick and a keyMask bit that stays
        // until release.
        switch (keyCode) {
            // -6 and -7 are raw key codes, not MIDP constants. They set the left and right
            // soft-key flags and no keyMask bit.
            case -7:
                rightSoftPressed = true;
                break;
            case -6:
                leftSoftPressed = true;
                break;
            case KEY_NUM0:
                // Key 0 sets only specialHeld; no keyMask bit is set for it.
                specialHeld = true;
                break;
            case KEY_NUM1:
                key1Pressed = true;
                break;
            case KEY_NUM2:
                // Each direction also clears the opposite bit, so pressing up while down is held
                // leaves only up set.
                keyMask |= 0x40000;
                keyMask &= ~0x1000000;
                upPressed = true;
                break;
            case KEY_NUM4:
                keyMask |= 0x100000;
                keyMask &= ~0x400000;
                leftPressed = true;
                break;
            case KEY_NUM5:
                // Fire has no opposite direction, so no bit is cleared.
                keyMask |= 0x200000;
                fireKeyPressed = true;
                break;
            case KEY_NUM6:
                keyMask |= 0x400000;
                keyMask &= ~0x100000;
                rightPressed = true;
                break;
            case KEY_NUM8:
                keyMask |= 0x1000000;
                keyMask &= ~0x40000;
                downPressed = true;
                break;
            default:
                // getGameAction may throw for a code it does not know; the catch then keeps the
                // previous gameAction, which the switch below reads.
                try {
                    gameAction = getGameAction(keyCode);
                } catch (Exception e) {
                }
                switch (gameAction) {
                    case UP:
                        keyMask |= 0x40000;
                        keyMask &= ~0x1000000;
                        upPressed = true;
                        break;
                    case LEFT:
                        keyMask |= 0x100000;
                        keyMask &= ~0x400000;
                        leftPressed = true;
                        break;
                    case RIGHT:
                        keyMask |= 0x400000;
                        keyMask &= ~0x100000;
                        rightPressed = true;
                        break;
                    case DOWN:
                        keyMask |= 0x1000000;
                        keyMask &= ~0x40000;
                        downPressed = true;
                        break;
                    case FIRE:
                        keyMask |= 0x200000;
                        fireKeyPressed = true;
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Mirrors keyPressed: clears the key's keyMask bit and flag. A direction release also sets
     * actionState to 0 whatever the player is doing, and a fire release resets selectHoldCount.
     */
    public void keyReleased(int keyCode) {
        if (check5 != KeyTable.values[5]) {
            return;
        }
        switch (keyCode) {
            case KEY_NUM0:
                keyMask &= ~0x10000;
                specialHeld = false;
                break;
            case KEY_NUM1:
                key1Pressed = false;
                break;
            case KEY_NUM2:
                keyMask &= ~0x40000;
                upPressed = false;
                actionState = 0;
                break;
            case KEY_NUM4:
                keyMask &= ~0x100000;
                leftPressed = false;
                actionState = 0;
                break;
            case KEY_NUM5:
                keyMask &= ~0x200000;
                fireKeyPressed = false;
                selectHoldCount = 0;
                break;
            case KEY_NUM6:
                keyMask &= ~0x400000;
                rightPressed = false;
                actionState = 0;
                break;
            case KEY_NUM8:
                keyMask &= ~0x1000000;
                downPressed = false;
                actionState = 0;
                break;
            default:
                try {
                    gameAction = getGameAction(keyCode);
                } catch (Exception e) {
                    // If getGameAction throws, every held bit is cleared, which stops all held
                    // movement; gameAction keeps its previous value and the switch still runs on
                    // it.
                    keyMask = 0;
                }
                switch (gameAction) {
                    case UP:
                        keyMask &= ~0x40000;
                        upPressed = false;
                        actionState = 0;
                        break;
                    case LEFT:
                        keyMask &= ~0x100000;
                        leftPressed = false;
                        actionState = 0;
                        break;
                    case RIGHT:
                        keyMask &= ~0x400000;
                        rightPressed = false;
                        actionState = 0;
                        break;
                    case DOWN:
                        keyMask &= ~0x1000000;
                        downPressed = false;
                        actionState = 0;
                        break;
                    case FIRE:
                        keyMask &= ~0x200000;
                        fireKeyPressed = false;
                        selectHoldCount = 0;
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * One logic tick, called by run before handleInput. Only states 0, 1, 7 and 8 do work here;
     * the other screens are driven by paint and handleInput.
     */
    public void updateState() {
        if (check7 != KeyTable.values[7]) {
            return;
        }
        switch (gameState) {
            case 0:
                try {
                    // The condition reduces to stateTimer == 23, so the menu opens on the 24th
                    // tick in state 0 unless paint's intro sequence has already opened it.
                    if (stateTimer != 0 && (stateTimer < 1 || stateTimer >= 23) && stateTimer == 23) {
                        setScreen(2);
                    }
                    stateTimer++;
                    break;
                } catch (Exception e) {
                    break;
                }
            case 1:
                introTimer++;
                if (introTimer >= 20) {
                    setScreen(2);
                }
                break;
            case 7:
                try {
                    if (stateTimer != 0 && (stateTimer < 1 || stateTimer >= 23)) {
                        if (stateTimer == 23) {
                            // Images load only for stage 1. Every game starts at stage 1 through
                            // startNewGame, and these images are never set to null, so later
                            // stages reuse what stage-1 loading left. stageImages and gogoImage
                            // are reloaded each time stage 1 loads.
                            if (stage == 1) {
                                if (playerSprite == null) {
                                    playerSprite = Image.createImage("/res/player.png");
                                }
                                stageImages[0] = Image.createImage("/res/stage1.png");
                                stageImages[1] = Image.createImage("/res/stage2.png");
                                if (numberSprite == null) {
                                    numberSprite = Image.createImage("/res/b_number0.png");
                                }
                                if (scoreNumberSprite == null) {
                                    scoreNumberSprite = Image.createImage("/res/s_number.png");
                                }
                                gogoImage = Image.createImage("/res/gogogo.png");
                                if (zCaseImage == null) {
                                    zCaseImage = Image.createImage("/res/zcase.png");
                                }
                                // Loaded only where still null, so repeated stage-1 loads keep
                                // existing images; file names are built from the index, for
                                // example tshot0 to tshot3.
                                for (int i = 0; i < shotImages.length; i++) {
                                    if (shotImages[i] == null) {
                                        shotImages[i] = Image.createImage(new StringBuffer().append("/res/tshot").append(i)
                                                .append(".png").toString());
                                    }
                                }
                                for (int i = 0; i < sparkImages.length; i++) {
                                    if (sparkImages[i] == null) {
                                        sparkImages[i] = Image.createImage(new StringBuffer().append("/res/s").append(i)
                                                .append(".png").toString());
                                    }
                                }
                                for (int i = 0; i < specialImages.length; i++) {
                                    if (specialImages[i] == null) {
                                        specialImages[i] = Image.createImage(new StringBuffer().append("/res/dh").append(i)
                                                .append(".png").toString());
                                    }
                                }
                                for (int i = 0; i < 2; i++) {
                                    if (hudImages[i] == null) {
                                        hudImages[i] = Image.createImage(new StringBuffer().append("/res/icon").append(i)
                                                .append(".png").toString());
                                    }
                                }
                                for (int i = 0; i < itemImages.length; i++) {
                                    if (itemImages[i] == null) {
                                        itemImages[i] = Image.createImage(new StringBuffer().append("/res/item").append(i)
                                                .append(".png").toString());
                                    }
                                }
                                if (shadowImage == null) {
                                    shadowImage = Image.createImage("/res/shade.png");
                                }
                                // Only strips 0 to 2 and 6 are loaded, the four that drawSlot
                                // reads.
                                for (int i = 0; i < 3; i++) {
                                    if (slotSprites[i] == null) {
                                        slotSprites[i] = Image.createImage(new StringBuffer().append("/res/z").append(i)
                                                .append(".png").toString());
                                    }
                                }
                                if (slotSprites[6] == null) {
                                    slotSprites[6] = Image.createImage("/res/z6.png");
                                }
                            } else if (stage == 2 || stage == 3 || stage != 4) {
                            }
                        } else {
                            setScreen(8);
                        }
                    }
                    stateTimer++;
                    break;
                } catch (Exception e) {
                    // A failed load skips stateTimer++, so stateTimer stays at 23 and the load is
                    // tried again on the next tick.
                    break;
                }
            case 8:
                if (!paused) {
                    // Breakable objects appear at fixed scroll distances. These are multiples of
                    // 4, the scroll step, so -scrollOffset can equal them exactly; each object
                    // spawns once, on the tick the scroll reaches it. The fourth argument is the
                    // item each object holds.
                    if (stage == 1 && scrollTick != scrollOffset) {
                        if (-scrollOffset == 200) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 0, 0);
                        }
                        if (-scrollOffset == 300) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 1, 0);
                        }
                        if (-scrollOffset == 700) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 0, 0);
                        }
                        if (-scrollOffset == 1200) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 5, 0);
                        }
                    }
                    if (stage == 2 && scrollTick != scrollOffset) {
                        if (-scrollOffset == 200) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 2, 0);
                        }
                        if (-scrollOffset == 300) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 0, 0);
                        }
                        if (-scrollOffset == 700) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 4, 0);
                        }
                        if (-scrollOffset == 1200) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 0, 0);
                        }
                    }
                    if (stage == 3 && scrollTick != scrollOffset) {
                        if (-scrollOffset == 200) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 0, 0);
                        }
                        if (-scrollOffset == 300) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 3, 0);
                        }
                        if (-scrollOffset == 700) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 0, 0);
                        }
                        if (-scrollOffset == 1200) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 0, 0);
                        }
                    }
                    if (stage == 4 && scrollTick != scrollOffset) {
                        if (-scrollOffset == 200) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 0, 0);
                        }
                        if (-scrollOffset == 300) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 6, 0);
                        }
                        if (-scrollOffset == 700) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 0, 0);
                        }
                        if (-scrollOffset == 1200) {
                            spawnCrate(1, screenWidth, screenHeight - 80, 0, 0);
                        }
                    }
                    // Recorded after the checks, so each spawn happens once per arrival at its
                    // distance; scrollOffset only decreases within a stage, so a distance is not
                    // reached twice.
                    scrollTick = scrollOffset;
                    // Countdown: with animTick at 40 and the 150 ms rate, the fight lasts about 40
                    // times 11 times 0.15 s, which is 66 s.
                    if (animTick > 0) {
                        animDelay++;
                        if (animDelay > 10) {
                            animTick--;
                            animDelay = 0;
                        }
                    } else if (animTick <= 0 && !canScroll) {
                        // A countdown at 0 with scrolling locked ends the game; between fights
                        // canScroll is true, so a countdown at 0 does nothing then.
                        playerDead = true;
                    }
                    // Respawn after 11 ticks at 0 health. The refill to 10 and invulnTimer set to
                    // 10 give 1.5 s of blinking protection at 150 ms.
                    if (health <= 0) {
                        respawnTimer++;
                        if (respawnTimer > 10) {
                            respawnTimer = 0;
                            if (lives > 1) {
                                lives--;
                                playerVelX = 0;
                                playerVelY = 0;
                                invulnTimer = 10;
                                health = 10;
                                needsRefresh = true;
                            } else {
                                playerDead = true;
                                gameOver = true;
                            }
                        }
                    }
                    if (invulnTimer > 0) {
                        invulnTimer--;
                    }
                    if (bannerTimer > 0) {
                        bannerTimer--;
                    }
                    if (pickupTimer > 0) {
                        pickupTimer--;
                    }
                    // One pass: each active shot moves, leaves the pool past the edges, then is
                    // tested against every fighter and every object.
                    for (int pass = 0; pass < 1; pass++) {
                        for (int shot = 0; shot < 30; shot++) {
                            if (shotActive[shot]) {
                                shotX[shot] += shotVelX[shot];
                                shotY[shot] += shotVelY[shot];
                                // Bounds: x below -10 or above screenWidth - 10 (230), y below 0
                                // or above screenHeight + 10.
                                if (shotX[shot] < -10) {
                                    shotActive[shot] = false;
                                }
                                if (shotX[shot] > screenWidth - 10) {
                                    shotActive[shot] = false;
                                }
                                if (shotY[shot] < 0) {
                                    shotActive[shot] = false;
                                }
                                if (shotY[shot] > screenHeight + 10) {
                                    shotActive[shot] = false;
                                }
                                for (int slot = 0; slot < 20; slot++) {
                                    // Hit box relative to the slot: 10 < dx < 40 and 5 < dy < 25.
                                    // Damage is attackPower + 1, which is 2 after resetLevelState,
                                    // so a stage-1 type-1 slot with 3 hp falls to the second hit.
                                    // The shot is not taken out of the loops, so it can damage
                                    // several overlapping targets in the same tick.
                                    if (slotActive[slot] && shotX[shot] < slotX[slot] + 40 && shotX[shot] > slotX[slot] + 10
                                            && shotY[shot] - slotY[slot] > 5 && shotY[shot] - slotY[slot] < 25) {
                                        shotActive[shot] = false;
                                        hitFlag = true;
                                        hitSomething = true;
                                        slotHp[slot] -= attackPower + 1;
                                        // A survivor goes to the hurt animation. A fighter at 0 hp
                                        // or below goes to the defeated state, puts its item 10 px
                                        // right and 35 px below its position, counts as a defeat
                                        // and scores slotDropScore.
                                        if (slotHp[slot] > 0) {
                                            slotAnimState[slot] = 3;
                                        } else if (slotHp[slot] <= 0) {
                                            slotAnimState[slot] = 4;
                                            if (pickupKind[slot] != 0) {
                                                pickupActive[slot] = true;
                                                pickupX[slot] = slotX[slot] + 10;
                                                pickupY[slot] = slotY[slot] + 35;
                                            }
                                            enemiesLeft--;
                                            slotActive[slot] = false;
                                            addScore(slotDropScore[slot]);
                                            itemDropped[slot] = true;
                                            dropScore[slot] = slotDropScore[slot];
                                            dropX[slot] = slotX[slot];
                                            dropY[slot] = slotY[slot];
                                            // Any type-8 fighter ends the stage when it falls; on
                                            // stage 4 it also marks the whole game cleared.
                                            if (stage == 1 && slotType[slot] == 8) {
                                                bossDefeated = true;
                                            }
                                            if (stage == 2 && slotType[slot] == 8) {
                                                bossDefeated = true;
                                            }
                                            if (stage == 3 && slotType[slot] == 8) {
                                                bossDefeated = true;
                                            }
                                            if (stage == 4 && slotType[slot] == 8) {
                                                bossDefeated = true;
                                                allCleared = true;
                                            }
                                        }
                                    }
                                }
                                for (int crate = 0; crate < 20; crate++) {
                                    // Object box: shot x within 20 px left of crateX, and shot y +
                                    // 40 between crateY + 5 and crateY + 35. hitFlag is cleared,
                                    // so no hit spark shows for these.
                                    if (crateState[crate] != 2 && crateActive[crate] && shotX[shot] < crateX[crate] && shotX[shot] > crateX[crate] - 20
                                            && shotY[shot] + 40 < crateY[crate] + 5 + 30 && shotY[shot] + 40 > crateY[crate] + 5) {
                                        shotActive[shot] = false;
                                        hitFlag = false;
                                        // Only an intact object that holds an item releases it, at
                                        // the object's x and 25 px below its y; an empty object
                                        // just breaks.
                                        if (crateState[crate] == 0 && dropKind[crate] != 0) {
                                            crateState[crate] = 1;
                                            pickupActive[crate] = true;
                                            pickupX[crate] = crateX[crate];
                                            pickupY[crate] = crateY[crate] + 25;
                                        }
                                        crateState[crate] = 2;
                                    }
                                }
                            }
                        }
                    }
                    // the special attack damages every active slot on screen
                    for (int i = 0; i < 7; i++) {
                        // Checks indices 0 to 6 only, and repeats every tick of specialAttack, so
                        // each slot on screen loses attackPower + 1 hp per tick of the effect.
                        if (specialAttack && slotActive[i] && slotX[i] > 0 && slotX[i] < screenWidth) {
                            slotHp[i] -= attackPower + 1;
                            if (slotHp[i] > 0) {
                                slotAnimState[i] = 3;
                            } else if (slotHp[i] <= 0) {
                                slotAnimState[i] = 4;
                                // Items released by the special attack land 30 px below the
                                // fighter instead of 35.
                                if (pickupKind[i] != 0) {
                                    pickupActive[i] = true;
                                    pickupX[i] = slotX[i] + 10;
                                    pickupY[i] = slotY[i] + 30;
                                }
                                enemiesLeft--;
                                slotActive[i] = false;
                                addScore(slotDropScore[i]);
                                itemDropped[i] = true;
                                dropScore[i] = slotDropScore[i];
                                dropX[i] = slotX[i];
                                dropY[i] = slotY[i];
                                if (stage == 1 && slotType[i] == 8) {
                                    bossDefeated = true;
                                }
                                if (stage == 2 && slotType[i] == 8) {
                                    bossDefeated = true;
                                }
                                if (stage == 3 && slotType[i] == 8) {
                                    bossDefeated = true;
                                }
                                if (stage == 4 && slotType[i] == 8) {
                                    bossDefeated = true;
                                    allCleared = true;
                                }
                            }
                        }
                    }
                    // Collection test: the item's x span [pickupX, pickupX + 19) overlaps the
                    // player's [playerX, playerX + 23), and the item's band pickupY + 5 .. pickupY
                    // + 10 overlaps the player's foot band playerY + 30 .. playerY + 44.
                    for (int i = 0; i < 20; i++) {
                        if (pickupActive[i] && pickupX[i] < playerX + 23 && pickupX[i] + 19 > playerX && pickupY[i] + 5 < playerY + 44 && pickupY[i] + 10 > playerY + 30) {
                            pickupActive[i] = false;
                            // Kind 1 heals by current health: at 10 it pays 700 points instead,
                            // from 6 to 9 it sets 9, and below 6 it adds 3, so 5 becomes 8.
                            if (pickupKind[i] == 1 || dropKind[i] == 1) {
                                pickupType = 1;
                                if (health >= 10) {
                                    addScore(700);
                                    coinCollected[i] = true;
                                    coinValue[i] = 700;
                                    coinX[i] = pickupX[i];
                                    coinY[i] = pickupY[i];
                                } else if (health >= 6) {
                                    health = 9;
                                } else {
                                    health += 3;
                                }
                            }
                            // Weapon kinds 2, 3 and 6 are read from dropKind only, which is where
                            // they come from, since spawnWave gives fighters only kinds 1 and 4.
                            // Each raises weaponLevel to 2, 3 or 4 if it is lower, and otherwise
                            // pays points.
                            if (dropKind[i] == 2) {
                                pickupType = 2;
                                if (weaponLevel < 2) {
                                    weaponLevel = 2;
                                } else {
                                    addScore(500);
                                    coinCollected[i] = true;
                                    coinValue[i] = 500;
                                    coinX[i] = pickupX[i];
                                    coinY[i] = pickupY[i];
                                }
                            }
                            if (dropKind[i] == 3) {
                                pickupType = 3;
                                if (weaponLevel < 3) {
                                    weaponLevel = 3;
                                } else {
                                    addScore(500);
                                    coinCollected[i] = true;
                                    coinValue[i] = 500;
                                    coinX[i] = pickupX[i];
                                    coinY[i] = pickupY[i];
                                }
                            }
                            // Kinds 4 and 5 always pay points, 500 and 800.
                            if (pickupKind[i] == 4 || dropKind[i] == 4) {
                                pickupType = 4;
                                addScore(500);
                                coinCollected[i] = true;
                                coinValue[i] = 500;
                                coinX[i] = pickupX[i];
                                coinY[i] = pickupY[i];
                            }
                            if (pickupKind[i] == 5 || dropKind[i] == 5) {
                                pickupType = 5;
                                addScore(800);
                                coinCollected[i] = true;
                                coinValue[i] = 800;
                                coinX[i] = pickupX[i];
                                coinY[i] = pickupY[i];
                            }
                            if (dropKind[i] == 6) {
                                pickupType = 6;
                                if (weaponLevel < 4) {
                                    weaponLevel = 4;
                                } else {
                                    addScore(700);
                                    coinCollected[i] = true;
                                    coinValue[i] = 500;
                                    coinX[i] = pickupX[i];
                                    coinY[i] = pickupY[i];
                                }
                            }
                            // Clearing both kind arrays frees this index for spawnSlot and
                            // spawnCrate, which treat a non-zero kind as occupied.
                            pickupActive[i] = false;
                            pickupPhase[i] = 0;
                            pickupKind[i] = 0;
                            dropKind[i] = 0;
                        }
                    }
                    for (int i = 0; i < 6; i++) {
                        if (pickupActive[i]) {
                            switch (pickupPhase[i]) {
                                case 0:
                                    pickupY[i] += 2;
                                    pickupPhase[i] = 1;
                                    break;
                                case 1:
                                    pickupY[i] += 2;
                                    pickupPhase[i] = 2;
                                    break;
                                case 2:
                                    pickupY[i] += 0;
                                    pickupPhase[i] = 3;
                                    break;
                                case 3:
                                    pickupY[i] += 0;
                                    pickupPhase[i] = 4;
                                    break;
                                case 4:
                                    pickupY[i] += 0;
                                    pickupPhase[i] = 5;
                                    break;
                                case 5:
                                    pickupY[i] += 0;
                                    pickupPhase[i] = 6;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    for (int i = 0; i < 10; i++) {
                        if (playerY + 29 > slotY[i] + slotWidth[i]) {
                            drawPlayerFirst = true;
                        } else {
                            drawPlayerFirst = false;
                        }
                    }
                    // Fighters move after shots, the special attack and pickups; then objects and
                    // items that scrolled off are released.
                    updateEnemies();
                    freeScrolledOff();
                    if (health > 0) {
                        for (int i = 0; i < 1; i++) {
                            // && binds tighter than ||, so the whole contact test is one operand
                            // and specialAttack alone is the other. While the special attack plays,
                            // health falls by 1 every other tick whether or not a slot is near.
                            // The loop covers index 0 only, and contact counts only while that
                            // slot is in its attack state; a contact hit sets actionState 3.
                            if (invulnTimer < 1 && slotAnimState[i] == 2 && playerX < slotX[i] + 66 && playerX + 44 > slotX[i] && playerY + 9 < slotY[i] + 55
                                    && playerY + 9 + 7 > slotY[i] || specialAttack) {
                                if (!specialAttack) {
                                    actionState = 3;
                                    if (animFrame % 2 == 0) {
                                        health--;
                                    }
                                }
                                if (specialAttack && animFrame % 2 == 0) {
                                    health--;
                                }
                            }
                        }
                    }
                    blinkTimer--;
                    if (blinkTimer <= 0) {
                        blinkTimer = 14;
                    }
                    // Stage end: 10 ticks after the boss falls, which is 1.5 s at 150 ms, the map
                    // tiles are dropped on every stage and the next screen is chosen.
                    if (!playerDead) {
                        if (!bossDefeated) {
                            break;
                        }
                        stageEndTimer++;
                        if (stageEndTimer >= 10) {
                            if (stage == 1) {
                                for (int i = 0; i < mapTiles.length; i++) {
                                    mapTiles[i] = null;
                                }
                            } else if (stage == 2) {
                                for (int i = 0; i < mapTiles.length; i++) {
                                    mapTiles[i] = null;
                                }
                            } else if (stage == 3) {
                                for (int i = 0; i < mapTiles.length; i++) {
                                    mapTiles[i] = null;
                                }
                            } else if (stage == 4) {
                                for (int i = 0; i < mapTiles.length; i++) {
                                    mapTiles[i] = null;
                                }
                            }
                            if (!allCleared) {
                                setScreen(7);
                            }
                            if (allCleared) {
                                inGameMenu = false;
                                // a fire key held through the fight does not leave the all-clear
                                // screen in this tick's handleInput
                                fireKeyPressed = false;
                                setScreen(9);
                                break;
                            }
                            // When allCleared is false both setScreen calls run and this later
                            // one wins. After a boss falls the state is therefore 15, the
                            // stage-complete banner, which goes on to the loading state when it
                            // ends.
                            setScreen(15);
                        }
                        break;
                    }
                    // Game over: 50 ticks, about 7.5 s at 150 ms, then back to a menu without the
                    // resume entry, where a fire key still held does not choose.
                    endTimer++;
                    if (endTimer >= 50) {
                        inGameMenu = false;
                        fireKeyPressed = false;
                        setScreen(2);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void initStageParams() {
        if (check3 != KeyTable.values[3]) {
            return;
        }
        int[] waves;
        // Called when the scroll reaches a multiple of screenWidth. The stage table maps the
        // screen index -scrollOffset / screenWidth to a wave number for spawnWave: scrollOffset
        // -480 on stage 1 gives index 2 and wave 3. The wave tables have 10 entries and the
        // countdown tables 9. Stage must be 1 to 4, since any other value leaves waves null.
        switch (stage) {
            case 1:
                waves = new int[]{0, 1, 3, 4, 5, 6, 8, 7, 10, 14};
                break;
            case 2:
                waves = new int[]{0, 2, 5, 3, 7, 9, 8, 11, 13, 15};
                break;
            case 3:
                waves = new int[]{0, 3, 1, 5, 4, 8, 6, 7, 10, 14};
                break;
            case 4:
                waves = new int[]{0, 5, 4, 3, 9, 7, 8, 11, 13, 15};
                break;
            default:
                waves = null;
                break;
        }
        // Runs only with scrolling locked, which handleInput ensures by clearing canScroll just
        // before the call.
        if (!canScroll) {
            spawnWave(waves[-scrollOffset / screenWidth]);
            if (-scrollOffset / screenWidth == 1 && stage == 1) {
                firstLevelStarted = true;
            }
            if (stage == 1) {
                enemiesLeft = defeatsStage1[-scrollOffset / screenWidth];
                animTick = levelTimes[-scrollOffset / screenWidth];
            } else if (stage == 2) {
                enemiesLeft = defeatsStage2[-scrollOffset / screenWidth];
                animTick = levelTimesEven[-scrollOffset / screenWidth];
            } else if (stage == 3) {
                enemiesLeft = defeatsStage3[-scrollOffset / screenWidth];
                animTick = levelTimes[-scrollOffset / screenWidth];
            } else if (stage == 4) {
                enemiesLeft = defeatsStage4[-scrollOffset / screenWidth];
                animTick = levelTimesEven[-scrollOffset / screenWidth];
            }
        }
    }

    public void nextStage() {
        if (check2 != KeyTable.values[2]) {
            return;
        }
        // Wraps after stage 4, then resets per-stage state. score, weaponLevel and allCleared
        // are kept.
        stage++;
        if (stage > 4) {
            stage = 1;
        }
        resetLevelState();
    }

    /**
     * The cap applies before the high-score check, so hiScore never exceeds 99999999 either;
     * 99999800 plus 500 stores 99999999 in both.
     */
    public void addScore(int n) {
        if (check7 != KeyTable.values[7]) {
            return;
        }
        score += n;
        if (score > 99999999) {
            score = 99999999;
        }
        if (hiScore < score) {
            hiScore = score;
        }
    }

    /**
     * Takes the first inactive entry of the 30; when all are active no shot is created. The
     * animation counters restart at 0 so the new shot shows its first frame and no leftover spark.
     */
    public void spawnShot(int type, int velX, int velY, int x, int y) {
        if (check1 != KeyTable.values[1]) {
            return;
        }
        int i = 0;
        while (i < 30) {
            if (shotActive[i]) {
                i++;
                continue;
            }
            shotActive[i] = true;
            shotType[i] = type;
            shotX[i] = x;
            shotY[i] = y;
            shotVelX[i] = velX;
            shotVelY[i] = velY;
            shotFrames[i] = 0;
            shotPhase[i] = 0;
            break;
        }
    }

    /**
     * Spawns the fighters of wave n through spawnSlot, whose arguments are type, x, y, carried
     * item, starting animation and facing. Waves hold 3 to 9 fighters; x near screenWidth places a
     * fighter at the right edge to walk in leftward, negative x places it off the left edge. Waves
     * 10, 13, 14 and 15 include a type-8 fighter, and any other n spawns nothing.
     */
    public void spawnWave(int n) {
        if (check0 != KeyTable.values[0]) {
            return;
        }
        switch (n) {
            case 1:
                // All four fighters of wave 1 and the type-8 fighter of wave 14 start in animation
                // 1; every other call passes 0.
                spawnSlot(1, -50, screenHeight - 58, 0, 1, 1);
                spawnSlot(1, -40, screenHeight - 100, 0, 1, 1);
                spawnSlot(3, screenWidth - 5, screenHeight - 58, 4, 1, 0);
                spawnSlot(3, screenWidth - 5, screenHeight - 100, 0, 1, 0);
                break;
            case 2:
                spawnSlot(1, screenWidth - 5, screenHeight - 55, 0, 0, 0);
                spawnSlot(1, -50, screenHeight - 55, 0, 0, 1);
                spawnSlot(3, -30, screenHeight - 100, 0, 0, 1);
                break;
            case 3:
                spawnSlot(2, screenWidth - 5, screenHeight - 58, 1, 0, 0);
                spawnSlot(2, screenWidth - 5, screenHeight - 100 + 20, 0, 0, 0);
                spawnSlot(2, -40, screenHeight - 58, 0, 0, 1);
                spawnSlot(2, -40, screenHeight - 100, 0, 0, 1);
                break;
            case 4:
                spawnSlot(2, screenWidth - 5, screenHeight - 55, 0, 0, 0);
                spawnSlot(1, -50, screenHeight - 55, 0, 0, 1);
                spawnSlot(2, -40, screenHeight - 75, 0, 0, 1);
                spawnSlot(1, -30, screenHeight - 100, 0, 0, 1);
                break;
            case 5:
                spawnSlot(2, screenWidth - 5, screenHeight - 55, 0, 0, 0);
                spawnSlot(2, screenWidth - 5, screenHeight - 100, 1, 0, 0);
                spawnSlot(1, -50, screenHeight - 55, 0, 0, 1);
                spawnSlot(1, -30, screenHeight - 80, 0, 0, 1);
                break;
            case 6:
                spawnSlot(3, screenWidth - 5, screenHeight - 55, 0, 0, 0);
                spawnSlot(3, screenWidth - 5, screenHeight - 100, 1, 0, 0);
                spawnSlot(2, -30, screenHeight - 55, 0, 0, 1);
                spawnSlot(3, -20, screenHeight - 75, 0, 0, 1);
                spawnSlot(1, -50, screenHeight - 100, 0, 0, 1);
                break;
            case 7:
                spawnSlot(2, screenWidth - 5, screenHeight - 55, 4, 0, 0);
                spawnSlot(3, screenWidth - 5, screenHeight - 100, 0, 0, 0);
                spawnSlot(2, -30, screenHeight - 55, 0, 0, 1);
                spawnSlot(1, -50, screenHeight - 75, 0, 0, 1);
                spawnSlot(1, -30, screenHeight - 100, 0, 0, 1);
                break;
            case 8:
                spawnSlot(3, screenWidth - 3, screenHeight - 55, 0, 0, 0);
                spawnSlot(3, screenWidth - 5, screenHeight - 85, 0, 0, 0);
                spawnSlot(1, -50, screenHeight - 55, 4, 0, 1);
                spawnSlot(1, -50, screenHeight - 100, 0, 0, 1);
                spawnSlot(2, -50, screenHeight - 85, 0, 0, 1);
                break;
            case 9:
                spawnSlot(2, screenWidth - 5, screenHeight - 55, 0, 0, 0);
                spawnSlot(2, screenWidth - 5, screenHeight - 75, 0, 0, 0);
                spawnSlot(3, screenWidth - 5, screenHeight - 100, 0, 0, 0);
                spawnSlot(3, -50, screenHeight - 55, 0, 0, 1);
                spawnSlot(1, -30, screenHeight - 100, 0, 0, 1);
                break;
            case 10:
                spawnSlot(3, screenWidth - 5, screenHeight - 55, 4, 0, 0);
                spawnSlot(1, screenWidth - 5, screenHeight - 75, 0, 0, 0);
                spawnSlot(3, screenWidth - 5, screenHeight - 100, 1, 0, 0);
                spawnSlot(3, -30, screenHeight - 55, 0, 0, 1);
                spawnSlot(2, -50, screenHeight - 85, 0, 0, 1);
                spawnSlot(8, -30, screenHeight - 100, 0, 0, 1);
                break;
            case 11:
                spawnSlot(3, screenWidth - 5, screenHeight - 55, 0, 0, 0);
                spawnSlot(2, screenWidth - 5, screenHeight - 100, 1, 0, 0);
                spawnSlot(3, -30, screenHeight - 55, 0, 0, 1);
                spawnSlot(3, -20, screenHeight - 60, 0, 0, 1);
                spawnSlot(1, -50, screenHeight - 70, 4, 0, 1);
                spawnSlot(3, -30, screenHeight - 100, 0, 0, 1);
                break;
            case 12:
                spawnSlot(1, screenWidth - 5, screenHeight - 55, 0, 0, 0);
                spawnSlot(3, screenWidth - 5, screenHeight - 75, 1, 0, 0);
                spawnSlot(3, screenWidth - 5, screenHeight - 95, 0, 0, 0);
                spawnSlot(2, -30, screenHeight - 55, 0, 0, 1);
                spawnSlot(1, -30, screenHeight - 75, 0, 0, 1);
                spawnSlot(1, -40, screenHeight - 95, 0, 0, 1);
                break;
            case 13:
                spawnSlot(2, screenWidth - 5, screenHeight - 55, 0, 0, 0);
                spawnSlot(3, screenWidth - 5, screenHeight - 85, 0, 0, 0);
                spawnSlot(1, -30, screenHeight - 55, 1, 0, 1);
                spawnSlot(3, -50, screenHeight - 65, 0, 0, 1);
                spawnSlot(3, -30, screenHeight - 85, 0, 0, 1);
                spawnSlot(8, -40, screenHeight - 100, 0, 0, 1);
                break;
            case 14:
                // Waves 14 and 15 place fighters around the screen middle, screenHeight / 2 + 10
                // to + 45, instead of near the bottom.
                spawnSlot(8, screenWidth - 5, screenHeight / 2 + 20, 0, 1, 0);
                spawnSlot(3, screenWidth - 5, screenHeight / 2 + 30, 0, 0, 0);
                spawnSlot(1, screenWidth - 5, screenHeight / 2 + 10, 1, 0, 0);
                spawnSlot(3, screenWidth - 5, screenHeight / 2 + 45, 0, 0, 0);
                spawnSlot(3, -50, screenHeight / 2 + 25, 0, 0, 1);
                spawnSlot(1, -50, screenHeight / 2 + 30, 0, 0, 1);
                spawnSlot(2, -50, screenHeight / 2 + 10, 0, 0, 1);
                spawnSlot(1, -30, screenHeight / 2 + 45, 0, 0, 1);
                spawnSlot(3, -45, screenHeight / 2 + 35, 0, 0, 1);
                break;
            case 15:
                spawnSlot(8, screenWidth - 5, screenHeight / 2 + 10, 0, 0, 0);
                spawnSlot(3, screenWidth - 5, screenHeight / 2 + 20, 0, 0, 0);
                spawnSlot(1, screenWidth - 5, screenHeight / 2 + 30, 1, 0, 0);
                spawnSlot(3, screenWidth - 5, screenHeight / 2 + 40, 0, 0, 0);
                spawnSlot(3, -50, screenHeight / 2 + 25, 0, 0, 1);
                spawnSlot(1, -50, screenHeight / 2 + 30, 0, 0, 1);
                spawnSlot(2, -50, screenHeight / 2 + 10, 1, 0, 1);
                spawnSlot(1, -30, screenHeight / 2 + 45, 0, 0, 1);
                spawnSlot(3, -45, screenHeight / 2 + 35, 0, 0, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Takes the first index with no fighter and no carried item; if all 20 are taken the fighter
     * is not added. The tables are indexed by type, and hp comes from the stage's table: type 1
     * has 3 hp on stage 1 and 35 on stage 4, and type 8 has 10, 10, 150 and 200. A stage outside 1
     * to 4 leaves hpTable null.
     */
    public void spawnSlot(int type, int x, int y, int pickup, int animState, int facing) {
        if (check7 != KeyTable.values[7]) {
            return;
        }
        int[] maxHpTable = {0, 70, 61, 61, 51, 60, 24, 54, 73, 88, 200, 22, 100, 65, 103};
        int[] widthTable = {0, 51, 48, 49, 26, 43, 24, 54, 29, 88, 52, 95, 27, 62, 42, 58};
        int[] scoreTable = {0, 100, 200, 300, 0, 0, 0, 0, 500, 0, 0, 0, 0, 0, 0};
        int[] hpTable;
        switch (stage) {
            case 1:
                hpTable = new int[]{0, 3, 3, 4, 10, 100, 100, 100, 10, 1000, 100, 100, 300, 300, 300};
                break;
            case 2:
                hpTable = new int[]{0, 20, 15, 30, 100, 100, 100, 100, 10, 1000, 100, 100, 300, 300, 300};
                break;
            case 3:
                hpTable = new int[]{0, 25, 20, 40, 150, 100, 100, 100, 150, 1000, 100, 100, 300, 300, 300};
                break;
            case 4:
                hpTable = new int[]{0, 35, 30, 50, 200, 100, 100, 100, 200, 1000, 100, 100, 300, 300, 300};
                break;
            default:
                hpTable = null;
                break;
        }
        int i = 0;
        while (i < 20) {
            if (slotType[i] != 0 || pickupKind[i] != 0) {
                i++;
                continue;
            }
            slotType[i] = type;
            slotActive[i] = true;
            slotFlash[i] = 0;
            slotMaxHp[i] = maxHpTable[type];
            slotWidth[i] = widthTable[type];
            slotDirection[i] = 0;
            slotCooldown[i] = 0;
            walkState[i] = 0;
            slotHp[i] = 1;
            slotDropScore[i] = scoreTable[type];
            slotX[i] = x;
            slotY[i] = y;
            slotHp[i] = hpTable[type];
            pickupKind[i] = pickup;
            slotAnimState[i] = animState;
            slotFacing[i] = facing;
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    // Entry direction from x: at or right of screenWidth / 2 (120) it walks in
                    // leftward (0), at x 0 or less it walks in rightward (1), and x from 1 to 119
                    // keeps 0.
                    if (slotX[i] >= screenWidth / 2) {
                        slotDirection[i] = 0;
                        walkState[i] = 0;
                        break;
                    }
                    if (slotX[i] <= 0) {
                        slotDirection[i] = 1;
                        walkState[i] = 0;
                    }
                    break;
                default:
                    break;
            }
            break;
        }
    }

    public void spawnCrate(int kind, int x, int y, int drop, int state) {
        if (check1 != KeyTable.values[1]) {
            return;
        }
        // kind indexes all four tables.
        int[] widthTable = {0, 30, 43, 45, 97, 75, 26, 26, 73, 100, 200, 22, 100, 65, 103};
        int[] framesTable = {0, 70, 48, 25, 45, 54, 29, 29, 29, 41, 52, 95, 27, 62, 42, 58};
        int[] scoreTable = {0, 100, 200, 300, 300, 400, 400, 400, 500, 500, 1000, 1000, 10000, 10000, 10000};
        int[] hpTable = {0, 5, 2, 2, 4, 3, 3, 3, 10, 1000, 15, 15, 300, 300, 300};
        // Every call in updateState passes kind 1 and state 0, so objects get width 30, frames 70,
        // score 100 and hp 5.
        int i = 0;
        while (i < 20) {
            // An index is free only when crateKind and dropKind are both 0. An object whose item
            // is still on the ground keeps dropKind set, so its index stays taken until the item
            // is collected or scrolls off.
            if (crateKind[i] != 0 || dropKind[i] != 0) {
                i++;
                continue;
            }
            crateKind[i] = kind;
            crateActive[i] = true;
            crateTimer[i] = 0;
            crateWidth[i] = widthTable[kind];
            crateFrames[i] = framesTable[kind];
            crateAnimTick[i] = 0;
            cratePhase[i] = 0;
            crateHp[i] = 1;
            crateScore[i] = scoreTable[kind];
            crateX[i] = x;
            crateY[i] = y;
            crateHp[i] = hpTable[kind];
            dropKind[i] = drop;
            crateState[i] = state;
            break;
        }
    }

    public void handleInput() {
        if (check6 != KeyTable.values[6]) {
            return;
        }
        // Consumes the one-shot flags set by key events. In play, unless paused, right first turns
        // the player if mirrored. While the map may scroll and the player is at or past
        // screenWidth/2 - 30 (90 px at width 240), the world moves 4 px left instead, and pickups
        // and breakable objects shift with it.
        if (rightPressed && actionState != 5 && gameState == 8 && !paused) {
            // Pressing right while facing left only turns the player this tick; otherwise a
            // standing player starts the walk animation.
            if (mirrored) {
                facingRight = true;
                mirrored = false;
            } else if (actionState == 0) {
                actionState = 1;
            }
            // A scroll step replaces the player's own movement. Each step is 4 px and 240 is a
            // multiple of 4, so -scrollOffset reaches 240, 480 and so on exactly; there canScroll
            // is cleared and initStageParams starts the fight.
            if (canScroll && playerX >= screenWidth / 2 - 30) {
                scrollOffset -= 4;
                for (int i = 0; i < 20; i++) {
                    if (pickupActive[i]) {
                        pickupX[i] -= 4;
                    }
                    if (crateActive[i]) {
                        crateX[i] -= 4;
                    }
                }
                if (-scrollOffset % screenWidth == 0) {
                    canScroll = false;
                    initStageParams();
                }
            } else {
                // Rightward movement happens only here. Holding right raises rightPressed again
                // from keyMask in the held-key block below, so this block runs again on the next
                // tick.
                movePlayerX(3);
            }
        }
        // Left only turns the player or starts the walk animation; the movement itself comes from
        // the held-key block below.
        if (leftPressed && actionState != 5) {
            if (facingRight) {
                facingRight = false;
                mirrored = true;
            } else if (actionState == 0) {
                actionState = 1;
            }
        }
        // | binds tighter than &&, so this reads as (upPressed or downPressed) and actionState
        // equal to 0.
        if (upPressed | downPressed && actionState != 5 && actionState == 0) {
            actionState = 1;
        }
        // The left soft key confirms in the menu like fire, opens the menu from play, and leaves
        // the all-clear screen. The method returns after it, so nothing else is handled on that
        // tick.
        if (leftSoftPressed) {
            switch (gameState) {
                case 2:
                    if (!inGameMenu) {
                        // Main list without resume: 0 new game, 1 help, 2 text page, 3 music
                        // toggle, 4 exit.
                        switch (menuSelection) {
                            case 0:
                                // Starting a game from here first drops the title, font and splash
                                // images.
                                if (backgroundImage != null) {
                                    backgroundImage = null;
                                }
                                if (fontImage != null) {
                                    fontImage = null;
                                }
                                if (netImage != null) {
                                    netImage = null;
                                }
                                if (spImage != null) {
                                    spImage = null;
                                }
                                if (copyrightImage != null) {
                                    copyrightImage = null;
                                }
                                // startNewGame must run before loadMapImages, which chooses the
                                // tiles by stage.
                                startNewGame();
                                loadMapImages();
                                setScreen(7);
                                break;
                            case 1:
                                helpPage = 3;
                                setScreen(10);
                                break;
                            case 2:
                                setScreen(5);
                                break;
                            case 3:
                                // Music toggle: turning it off stops the player, turning it on
                                // restarts it with endless looping.
                                musicOn = !musicOn;
                                if (!musicOn) {
                                    try {
                                        musicPlayer.stop();
                                    } catch (MediaException e) {
                                    }
                                    break;
                                }
                                try {
                                    musicPlayer.setLoopCount(-1);
                                    musicPlayer.start();
                                } catch (Exception e) {
                                }
                                break;
                            case 4:
                                try {
                                    midlet.destroyApp(false);
                                    midlet.notifyDestroyed();
                                } catch (Exception e) {
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // In-game list: 0 resume, 1 new game, 2 help, 3 text page, 4 music, 5 exit.
                    switch (menuSelection) {
                        case 0:
                            if (backgroundImage != null) {
                                backgroundImage = null;
                            }
                            if (fontImage != null) {
                                fontImage = null;
                            }
                            if (netImage != null) {
                                netImage = null;
                            }
                            if (spImage != null) {
                                spImage = null;
                            }
                            if (copyrightImage != null) {
                                copyrightImage = null;
                            }
                            // the game resumes running, as when the menu was opened, even if
                            // hiding the menu paused it
                            paused = false;
                            setScreen(8);
                            break;
                        case 1:
                            if (backgroundImage != null) {
                                backgroundImage = null;
                            }
                            if (fontImage != null) {
                                fontImage = null;
                            }
                            if (netImage != null) {
                                netImage = null;
                            }
                            if (spImage != null) {
                                spImage = null;
                            }
                            if (copyrightImage != null) {
                                copyrightImage = null;
                            }
                            startNewGame();
                            loadMapImages();
                            setScreen(7);
                            break;
                        case 2:
                            helpPage = 3;
                            setScreen(10);
                            break;
                        case 3:
                            setScreen(5);
                            break;
                        case 4:
                            musicOn = !musicOn;
                            if (!musicOn) {
                                try {
                                    musicPlayer.stop();
                                } catch (MediaException e) {
                                }
                                break;
                            }
                            try {
                                musicPlayer.setLoopCount(-1);
                                musicPlayer.start();
                            } catch (Exception e) {
                            }
                            break;
                        case 5:
                            try {
                                midlet.destroyApp(false);
                                midlet.notifyDestroyed();
                            } catch (Exception e) {
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 8:
                    // From play the menu opens only while the player is alive. The title
                    // background and label font are loaded again because the loading screen
                    // dropped them.
                    if (!playerDead) {
                        if (paused) {
                            paused = false;
                        }
                        inGameMenu = true;
                        try {
                            if (backgroundImage == null) {
                                backgroundImage = Image.createImage("/res/title.png");
                            }
                            if (fontImage == null) {
                                fontImage = Image.createImage("/res/imgfont.png");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        setScreen(2);
                    }
                    break;
                case 9:
                    // Leaving the all-clear screen goes to the menu without the resume entry,
                    // loading the title images the loading screen dropped.
                    if (paused) {
                        paused = false;
                    }
                    inGameMenu = false;
                    try {
                        if (backgroundImage == null) {
                            backgroundImage = Image.createImage("/res/title.png");
                        }
                        if (fontImage == null) {
                            fontImage = Image.createImage("/res/imgfont.png");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    setScreen(2);
                    break;
                default:
                    break;
            }
            leftSoftPressed = false;
            return;
        }
        // The right soft key goes back: to the menu from states 4, 5 and 10, to help from 16 and
        // 17, and in play it toggles the pause.
        if (rightSoftPressed) {
            switch (gameState) {
                case 4:
                case 5:
                    setScreen(2);
                    break;
                case 8:
                    // A game-over screen paused by hiding the canvas can still be resumed.
                    if (!playerDead || paused) {
                        paused = !paused;
                        // The music follows the pause only when music is on.
                        if (musicOn) {
                            if (paused) {
                                try {
                                    musicPlayer.stop();
                                } catch (MediaException e) {
                                }
                                break;
                            }
                            try {
                                musicPlayer.start();
                            } catch (MediaException e) {
                            }
                        }
                    }
                    break;
                case 10:
                    setScreen(2);
                    break;
                case 16:
                case 17:
                    setScreen(10);
                    break;
                default:
                    break;
            }
            rightSoftPressed = false;
            return;
        }
        // The special needs health above 3; while it plays, updateState drains one health every
        // other tick.
        if (specialHeld && health > 3) {
            actionState = 5;
            specialAttack = true;
        }
        // Fire confirms menu entries as the left soft key does, though starting or resuming here
        // does not drop the title images; in play it starts an attack.
        if (fireKeyPressed) {
            switch (gameState) {
                case 2:
                    if (!inGameMenu) {
                        switch (menuSelection) {
                            case 0:
                                startNewGame();
                                loadMapImages();
                                setScreen(7);
                                break;
                            case 1:
                                helpPage = 3;
                                setScreen(10);
                                break;
                            case 2:
                                setScreen(5);
                                break;
                            case 3:
                                musicOn = !musicOn;
                                if (!musicOn) {
                                    try {
                                        musicPlayer.stop();
                                    } catch (MediaException e) {
                                    }
                                    break;
                                }
                                try {
                                    musicPlayer.setLoopCount(-1);
                                    musicPlayer.start();
                                } catch (Exception e) {
                                }
                                break;
                            case 4:
                                try {
                                    midlet.destroyApp(false);
                                    midlet.notifyDestroyed();
                                } catch (Exception e) {
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    switch (menuSelection) {
                        case 0:
                            paused = false;
                            setScreen(8);
                            break;
                        case 1:
                            startNewGame();
                            loadMapImages();
                            setScreen(7);
                            break;
                        case 2:
                            helpPage = 3;
                            setScreen(10);
                            break;
                        case 3:
                            setScreen(5);
                            break;
                        case 4:
                            musicOn = !musicOn;
                            if (!musicOn) {
                                try {
                                    musicPlayer.stop();
                                } catch (MediaException e) {
                                }
                                break;
                            }
                            try {
                                musicPlayer.setLoopCount(-1);
                                musicPlayer.start();
                            } catch (Exception e) {
                            }
                            break;
                        case 5:
                            try {
                                midlet.destroyApp(false);
                                midlet.notifyDestroyed();
                            } catch (Exception e) {
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 8:
                    // In play the flag stays set while fire is held, so actionState is set to 2
                    // again on each tick and the attack repeats.
                    if (selectHoldCount < 2) {
                        actionState = 2;
                    }
                    if (!enemiesAttack) {
                    }
                    break;
                case 9:
                    if (paused) {
                        paused = false;
                    }
                    inGameMenu = false;
                    try {
                        if (backgroundImage == null) {
                            backgroundImage = Image.createImage("/res/title.png");
                        }
                        if (fontImage == null) {
                            fontImage = Image.createImage("/res/imgfont.png");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    setScreen(2);
                    break;
                default:
                    break;
            }
            // Outside play the press is used up at once, so one press chooses one entry.
            if (gameState != 8) {
                fireKeyPressed = false;
            }
        }
        // Up wraps from the first entry to the last: 0 goes to 4 in the main list and to 5 in the
        // in-game list.
        if (upPressed) {
            switch (gameState) {
                case 2:
                    if (!inGameMenu) {
                        if (menuSelection == 0) {
                            menuSelection = 4;
                            break;
                        }
                        if (menuSelection > -1) {
                            menuSelection--;
                        }
                        break;
                    }
                    if (menuSelection == 0) {
                        menuSelection = 5;
                        break;
                    }
                    if (menuSelection > -1) {
                        menuSelection--;
                    }
                    break;
                case 3:
                    if (menuSelection > 0) {
                        menuSelection--;
                    }
                    break;
                case 4:
                case 9:
                    if (menuSelection > 0) {
                        menuSelection--;
                    }
                    break;
                default:
                    break;
            }
            upPressed = false;
        }
        // Down wraps from the last entry back to 0: 4 in the main list, 5 in the in-game list.
        if (downPressed) {
            switch (gameState) {
                case 2:
                    if (!inGameMenu) {
                        if (menuSelection == 4) {
                            menuSelection = 0;
                            break;
                        }
                        if (menuSelection < 5) {
                            menuSelection++;
                        }
                        break;
                    }
                    if (menuSelection == 5) {
                        menuSelection = 0;
                        break;
                    }
                    if (menuSelection < 5) {
                        menuSelection++;
                    }
                    break;
                case 3:
                    if (menuSelection < 3) {
                        menuSelection++;
                    }
                    break;
                case 4:
                    if (menuSelection == 2) {
                        menuSelection = 0;
                        break;
                    }
                    if (menuSelection < 3) {
                        menuSelection++;
                    }
                    break;
                case 9:
                    if (menuSelection == 2) {
                        menuSelection = 0;
                        break;
                    }
                    if (menuSelection < 3) {
                        menuSelection++;
                    }
                    break;
                default:
                    break;
            }
            downPressed = false;
        }
        // In state 15, left and right step menuSelection with wrapping between 0 and 4.
        if (leftPressed) {
            switch (gameState) {
                case 15:
                    if (menuSelection == 0) {
                        menuSelection = 4;
                        break;
                    }
                    if (menuSelection > -1) {
                        menuSelection--;
                    }
                    break;
                default:
                    break;
            }
            // Each flag is cleared after use, so a press acts once; in play the block below raises
            // the flags again for keys still held.
            leftPressed = false;
        }
        if (rightPressed) {
            switch (gameState) {
                case 15:
                    if (menuSelection == 4) {
                        menuSelection = 0;
                        break;
                    }
                    if (menuSelection < 5) {
                        menuSelection++;
                    }
                    break;
                default:
                    break;
            }
            rightPressed = false;
        }
        switch (gameState) {
            case 8:
                // held direction keys keep moving the player
                if (health > 0 && !paused && actionState != 5 && 0 == (keyMask & 0x20000) && 0 == (keyMask & 0x80000) && 0 == (keyMask & 0x800000)
                        && 0 == (keyMask & 0x2000000)) {
                    // Up and down move the player 3 px a tick through movePlayerY and left moves
                    // through movePlayerX; the right bit only raises rightPressed, so the
                    // scroll-or-move block at the top handles it on the next tick.
                    if (0 != (keyMask & 0x40000)) {
                        movePlayerY(-3);
                        upPressed = true;
                    }
                    if (0 != (keyMask & 0x100000)) {
                        movePlayerX(-3);
                        leftPressed = true;
                    }
                    if (0 != (keyMask & 0x400000)) {
                        rightPressed = true;
                    }
                    if (0 != (keyMask & 0x1000000)) {
                        movePlayerY(3);
                        downPressed = true;
                    }
                }
                // The clamps run on every play tick, after movement and before paint reads the
                // position.
                if (playerX < 0) {
                    playerX = 0;
                }
                if (playerX > screenWidth - 44) {
                    playerX = screenWidth - 44;
                }
                if (playerY < screenHeight - 100) {
                    playerY = screenHeight - 100;
                }
                if (playerY >= screenHeight - 48) {
                    playerY = screenHeight - 48;
                }
                break;
            default:
                break;
        }
        if (specialHeld && !playerDead) {
            specialHeld = false;
        }
    }

    /**
     * Sets the speed, then moves. A press against the current direction, or from rest, sets speed
     * 3; a press in the same direction at a speed below 6 adds 5. From rest, right gives 3 and
     * then 8, and 8 stays because it is not below 6. Speed is not reset between presses, so a
     * later press in the same direction moves 8 px at once.
     */
    public void movePlayerX(int direction) {
        if (check4 != KeyTable.values[4]) {
            return;
        }
        if (direction < 0) {
            if (playerVelX >= 0) {
                playerVelX = -3;
            } else if (playerVelX > -6) {
                playerVelX -= 5;
            }
        }
        if (direction > 0) {
            if (playerVelX <= 0) {
                playerVelX = 3;
            } else if (playerVelX < 6) {
                playerVelX += 5;
            }
        }
        playerX += playerVelX;
    }

    /**
     * Same shape as movePlayerX, but the increments are 0, so vertical speed is 3 px per tick once
     * the first press sets its sign.
     */
    public void movePlayerY(int direction) {
        if (check6 != KeyTable.values[6]) {
            return;
        }
        if (direction < 0) {
            if (playerVelY >= 0) {
                playerVelY = -3;
            } else if (playerVelY > -6) {
                playerVelY -= 0;
            }
        }
        if (direction > 0) {
            if (playerVelY <= 0) {
                playerVelY = 3;
            } else if (playerVelY < 6) {
                playerVelY += 0;
            }
        }
        playerY += playerVelY;
    }

    /**
     * Sets health to 10, but resetLevelState runs last and sets 9, so a new game starts with 9
     * health.
     */
    public void startNewGame() {
        if (check7 != KeyTable.values[7]) {
            return;
        }
        stage = 1;
        score = 0;
        allCleared = false;
        health = 10;
        weaponLevel = 1;
        needsRefresh = true;
        gameOver = false;
        // a pause left from the menu, by hiding it or pausing the MIDlet, does not carry into the
        // new game
        paused = false;
        for (int i = 0; i < 20; i++) {
            pickupActive[i] = false;
        }
        resetLevelState();
    }

    public void resetLevelState() {
        if (check6 != KeyTable.values[6]) {
            return;
        }
        // Per-stage reset: lives return to 3 on every stage, bannerTimer 15 shows the stage-start
        // banner, and every slot is freed with state 4.
        enemiesLeft = 0;
        drawPlayerFirst = true;
        scrollOffset = 0;
        // scrollTick equal to scrollOffset keeps the object spawns quiet until the first scroll
        // step.
        scrollTick = 0;
        canScroll = true;
        // Facing right and not mirrored, the pair that keeps the player, shots and special attack
        // drawn.
        facingRight = true;
        mirrored = false;
        attackPower = 1;
        lives = 3;
        health = 9;
        playerDead = false;
        bossDefeated = false;
        enemiesAttack = true;
        respawnTimer = 0;
        playerX = 2;
        playerY = 150;
        playerVelX = 0;
        playerVelY = 0;
        spareIntM = 0;
        spareIntE = 0;
        animFrame = 0;
        for (int i = 0; i < 20; i++) {
            pickupActive[i] = false;
        }
        for (int i = 0; i < 20; i++) {
            crateActive[i] = false;
        }
        stageEndTimer = 0;
        bossTimer = 0;
        bannerTimer = 15;
        pickupTimer = 0;
        endTimer = 0;
        for (int i = 0; i < 30; i++) {
            shotActive[i] = false;
        }
        for (int i = 0; i < 30; i++) {
            hitDone[i] = false;
        }
        for (int i = 0; i < 20; i++) {
            crateActive[i] = false;
            crateKind[i] = 0;
            crateTimer[i] = 0;
            crateHp[i] = 0;
            dropKind[i] = 0;
        }
        blinkTimer = 0;
        for (int i = 0; i < 20; i++) {
            slotType[i] = 0;
            slotHp[i] = 0;
            slotAnimState[i] = 4;
            slotActive[i] = false;
            slotFlash[i] = 0;
        }
    }

    /**
     * Every screen change passes here. It resets menuSelection, stateTimer and frameDelay, then
     * does per-state setup: state 1 resets introTimer, states 5 and 10 load help1 to help8 into
     * helpImages, stopping at a file that fails, and play gets 150 ms ticks unless
     * optionsEnabled[1] is set.
     */
    public void setScreen(int state) {
        if (check3 != KeyTable.values[3]) {
            return;
        }
        gameState = state;
        menuSelection = 0;
        stateTimer = 0;
        frameDelay = 100;
        switch (state) {
            case 1:
                introTimer = 0;
                break;
            case 5:
                try {
                    for (int i = 0; i < helpImages.length; i++) {
                        helpImages[i] = Image.createImage(new StringBuffer().append("/res/help").append(i + 1).append(".png")
                                .toString());
                    }
                    break;
                } catch (Exception e) {
                    break;
                }
            case 8:
                if (optionsEnabled[1]) {
                    frameDelay = 100;
                    break;
                }
                frameDelay = 150;
                break;
            case 10:
                try {
                    for (int i = 0; i < helpImages.length; i++) {
                        helpImages[i] = Image.createImage(new StringBuffer().append("/res/help").append(i + 1).append(".png")
                                .toString());
                    }
                    break;
                } catch (Exception e) {
                    break;
                }
            default:
                break;
        }
    }

    // draws the image horizontally mirrored
    private static void drawMirrored(Graphics graphics, Image image, int x, int y, int anchor, int flip) {
        if (check2 != KeyTable.values[2]) {
            return;
        }
        // Every call draws the whole image flipped left to right whatever flip holds, and the
        // anchor argument is not passed on. Because the whole strip is flipped, frame k of an
        // n-frame strip lands in column n-1-k. For an 8-frame sheet, the frame an unmirrored caller
        // shows at offset 0 is reached by shifting x left by 7 frame widths, which is why mirrored
        // callers use offsets such as width/8*7.
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR, x, y, 0);
    }

    /**
     * Draws the player, stepping the current action's frame counter once per paint. Right-facing
     * frames use shift k and left-facing ones shift 9 - k through drawMirrored. The attack spawns
     * one shot, of type weaponLevel - 1 at y + 6: at x + 30 with speed 8 facing right, or at x -
     * 17 with speed -8 facing left.
     */
    private void drawPlayer(Graphics graphics) {
        if (check5 != KeyTable.values[5]) {
            return;
        }
        if (health > 0) {
            if ((invulnTimer & 1) == 0) {
                if (facingRight) {
                    graphics.setClip(playerX, playerY, playerSprite.getWidth() / 10, playerSprite.getHeight());
                    // Standing shows frame 0; the special pose also shows frame 0 on every paint.
                    if (actionState == 0) {
                        graphics.drawImage(playerSprite, playerX, playerY, 0);
                    } else if (actionState == 5) {
                        frameCounters[2]++;
                        if (frameCounters[2] < 2) {
                            graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 0, playerY, 0);
                        } else if (frameCounters[2] < 3) {
                            graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 0, playerY, 0);
                        } else {
                            frameCounters[2] = 0;
                            graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 0, playerY, 0);
                        }
                    } else if (actionState == 1) {
                        // Walk cycle: count 1 shows frame 1, 2 frame 3, 3 frame 1, 4 frame 2 and
                        // restarts.
                        frameCounters[1]++;
                        if (frameCounters[1] < 2) {
                            graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10, playerY, 0);
                        } else if (frameCounters[1] < 3) {
                            graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 3, playerY, 0);
                        } else if (frameCounters[1] < 4) {
                            graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10, playerY, 0);
                        } else {
                            graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 2, playerY, 0);
                            frameCounters[1] = 0;
                        }
                    } else if (actionState == 2) {
                        // Attack: count 1 shows frame 4, 2 frame 5, 3 frame 6 with the shot, and 4
                        // frame 0 and the return to standing.
                        frameCounters[2]++;
                        if (frameCounters[2] < 2) {
                            graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 4, playerY, 0);
                        } else if (frameCounters[2] < 3) {
                            graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 5, playerY, 0);
                        } else if (frameCounters[2] < 4) {
                            graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 6, playerY, 0);
                            if (weaponLevel == 1) {
                                spawnShot(0, 8, 0, playerX + 30, playerY + 6);
                            } else if (weaponLevel == 2) {
                                spawnShot(1, 8, 0, playerX + 30, playerY + 6);
                            } else if (weaponLevel == 3) {
                                spawnShot(2, 8, 0, playerX + 30, playerY + 6);
                            } else if (weaponLevel == 4) {
                                spawnShot(3, 8, 0, playerX + 30, playerY + 6);
                            }
                        } else {
                            graphics.drawImage(playerSprite, playerX, playerY, 0);
                            frameCounters[2] = 0;
                            actionState = 0;
                        }
                    } else if (actionState == 3) {
                        // Recoil: frames 7, 8 and 7 over three paints, then the player is pushed 4
                        // px away from attackerX and returns to standing.
                        if (attackerX > playerX) {
                            graphics.setClip(playerX, playerY, playerSprite.getWidth() / 10, playerSprite.getHeight());
                            frameCounters[9]++;
                            if (frameCounters[9] < 2) {
                                graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 7, playerY, 0);
                            } else if (frameCounters[9] < 3) {
                                graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 8, playerY, 0);
                            } else if (frameCounters[9] < 4) {
                                graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 7, playerY, 0);
                                playerX -= 4;
                                actionState = 0;
                                frameCounters[9] = 0;
                            }
                        }
                        if (attackerX < playerX) {
                            frameCounters[8]++;
                            if (frameCounters[8] < 2) {
                                drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 2, playerY, 0, 1);
                            } else if (frameCounters[8] < 3) {
                                drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 1, playerY, 0, 1);
                            } else if (frameCounters[8] < 4) {
                                drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 2, playerY, 0, 1);
                                frameCounters[8] = 0;
                                playerX += 4;
                                actionState = 0;
                            }
                        }
                    }
                } else if (mirrored) {
                    // Left-facing frames mirror the same strip, so frame k uses shift 9 - k; the
                    // walk shows frames 1, 3, 1 and 2 like the right-facing one.
                    graphics.setClip(playerX, playerY, playerSprite.getWidth() / 10, playerSprite.getHeight());
                    if (actionState == 0) {
                        drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 9, playerY, 0, 1);
                    } else if (actionState == 5) {
                        frameCounters[2]++;
                        if (frameCounters[2] < 2) {
                            drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 9, playerY, 0, 1);
                        } else if (frameCounters[2] < 3) {
                            drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 9, playerY, 0, 1);
                        } else {
                            frameCounters[2] = 0;
                            drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 9, playerY, 0, 1);
                        }
                    } else if (actionState == 1) {
                        frameCounters[0]++;
                        if (frameCounters[0] < 2) {
                            drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 8, playerY, 0, 1);
                        } else if (frameCounters[0] < 3) {
                            drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 6, playerY, 0, 1);
                        } else if (frameCounters[0] < 4) {
                            drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 8, playerY, 0, 1);
                        } else {
                            frameCounters[0] = 0;
                            drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 7, playerY, 0, 1);
                        }
                    } else if (actionState == 2) {
                        // The left-facing attack runs one paint longer: frame 4, frame 5 for two
                        // paints, frame 6 with the shot on count 4, and the reset on count 5.
                        frameCounters[2]++;
                        if (frameCounters[2] < 2) {
                            drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 5, playerY, 0, 1);
                        } else if (frameCounters[2] < 4) {
                            drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 4, playerY, 0, 1);
                        } else if (frameCounters[2] < 5) {
                            drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 3, playerY, 0, 1);
                            if (weaponLevel == 1) {
                                spawnShot(0, -8, 0, playerX - 17, playerY + 6);
                            } else if (weaponLevel == 2) {
                                spawnShot(1, -8, 0, playerX - 17, playerY + 6);
                            } else if (weaponLevel == 3) {
                                spawnShot(2, -8, 0, playerX - 17, playerY + 6);
                            } else if (weaponLevel == 4) {
                                spawnShot(3, -8, 0, playerX - 17, playerY + 6);
                            }
                        } else {
                            drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 9, playerY, 0, 1);
                            frameCounters[2] = 0;
                            actionState = 0;
                        }
                    } else if (actionState == 3) {
                        if (attackerX > playerX) {
                            graphics.setClip(playerX, playerY, playerSprite.getWidth() / 10, playerSprite.getHeight());
                            frameCounters[9]++;
                            if (frameCounters[9] < 2) {
                                graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 7, playerY, 0);
                            } else if (frameCounters[9] < 3) {
                                graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 8, playerY, 0);
                            } else if (frameCounters[9] < 4) {
                                graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 7, playerY, 0);
                                playerX -= 4;
                                actionState = 0;
                                frameCounters[9] = 0;
                            }
                        }
                        if (attackerX < playerX) {
                            frameCounters[8]++;
                            if (frameCounters[8] < 2) {
                                drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 2, playerY, 0, 1);
                            } else if (frameCounters[8] < 3) {
                                drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 1, playerY, 0, 1);
                            } else if (frameCounters[8] < 4) {
                                drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 2, playerY, 0, 1);
                                frameCounters[8] = 0;
                                playerX += 4;
                                actionState = 0;
                            }
                        }
                    }
                }
                // Restores the full-screen clip for whatever is drawn after the player.
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
        } else if (animFrame % 2 == 0) {
            // With no health left, the fallen pose (frame 9) blinks on even animFrame values until
            // the respawn.
            if (facingRight) {
                graphics.setClip(playerX, playerY, playerSprite.getWidth() / 10, playerSprite.getHeight());
                graphics.drawImage(playerSprite, playerX - playerSprite.getWidth() / 10 * 9, playerY, 0);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            } else if (mirrored) {
                graphics.setClip(playerX, playerY, playerSprite.getWidth() / 10, playerSprite.getHeight());
                drawMirrored(graphics, playerSprite, playerX - playerSprite.getWidth() / 10 * 0, playerY, 0, 1);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
        }
    }

    /**
     * Draws fighter n. An active fighter picks a frame by type, facing and slotAnimState, each
     * animation with its own per-slot counter; a defeated one shows a single frame that blinks
     * with slotFlash. Left-facing frames mirror the strip, so frame k of an eight-frame strip uses
     * shift 7 - k.
     */
    private void drawSlot(int n, Graphics graphics) {
        if (check1 != KeyTable.values[1]) {
            return;
        }
        if (slotType[n] != 0) {
            if (slotActive[n]) {
                switch (slotType[n]) {
                    case 1:
                        if (slotFacing[n] == 0) {
                            graphics.setClip(slotX[n], slotY[n], slotSprites[0].getWidth() / 8, slotSprites[0].getHeight());
                            // Type 1 walk: count 1 frame 0, 2 and 3 frame 1, 4 and 5 frame 0, 6
                            // frame 2 and restart, a six-paint cycle. Attack: frame 4 for two
                            // paints, frame 3 for two, then frame 0 and back to standing on the
                            // fifth.
                            if (slotAnimState[n] == 0) {
                                drawMirrored(graphics, slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 7, slotY[n], 0, 1);
                            } else if (slotAnimState[n] == 1) {
                                animCounterA[n]++;
                                if (animCounterA[n] < 2) {
                                    drawMirrored(graphics, slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 7, slotY[n], 0, 1);
                                } else if (animCounterA[n] < 4) {
                                    drawMirrored(graphics, slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 6, slotY[n], 0, 1);
                                } else if (animCounterA[n] < 6) {
                                    drawMirrored(graphics, slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 7, slotY[n], 0, 1);
                                } else if (animCounterA[n] < 8) {
                                    drawMirrored(graphics, slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 5, slotY[n], 0, 1);
                                    animCounterA[n] = 0;
                                }
                            } else if (slotAnimState[n] == 2) {
                                animCounterB[n]++;
                                if (animCounterB[n] < 3) {
                                    drawMirrored(graphics, slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 3, slotY[n], 0, 1);
                                } else if (animCounterB[n] < 5) {
                                    drawMirrored(graphics, slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 4, slotY[n], 0, 1);
                                } else {
                                    drawMirrored(graphics, slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 7, slotY[n], 0, 1);
                                    animCounterB[n] = 0;
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 3) {
                                // Hurt: frame 5, frame 6 for two paints, frame 5 for two, then
                                // frame 0 and standing on the sixth.
                                animCounterC[n]++;
                                if (animCounterC[n] < 2) {
                                    drawMirrored(graphics, slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 2, slotY[n], 0, 1);
                                } else if (animCounterC[n] < 4) {
                                    drawMirrored(graphics, slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8, slotY[n], 0, 1);
                                } else if (animCounterC[n] < 6) {
                                    drawMirrored(graphics, slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 2, slotY[n], 0, 1);
                                } else {
                                    animCounterC[n] = 0;
                                    drawMirrored(graphics, slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 7, slotY[n], 0, 1);
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 4) {
                                drawMirrored(graphics, slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 0, slotY[n], 0, 1);
                            }
                            graphics.setClip(0, 0, screenWidth, screenHeight);
                            break;
                        }
                        // Right-facing type 1 draws the strip unmirrored with shift k; its walk
                        // also shows frames 0, 1, 1, 0, 0, 2 over six paints.
                        if (slotFacing[n] == 1) {
                            graphics.setClip(slotX[n], slotY[n], slotSprites[0].getWidth() / 8, slotSprites[0].getHeight());
                            if (slotAnimState[n] == 0) {
                                graphics.drawImage(slotSprites[0], slotX[n], slotY[n], 0);
                            } else if (slotAnimState[n] == 1) {
                                animCounterA[n]++;
                                if (animCounterA[n] < 2) {
                                    graphics.drawImage(slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 0, slotY[n], 0);
                                } else if (animCounterA[n] < 4) {
                                    graphics.drawImage(slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 1, slotY[n], 0);
                                } else if (animCounterA[n] < 6) {
                                    graphics.drawImage(slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 0, slotY[n], 0);
                                } else if (animCounterA[n] < 8) {
                                    graphics.drawImage(slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 2, slotY[n], 0);
                                    animCounterA[n] = 0;
                                }
                            } else if (slotAnimState[n] == 2) {
                                animCounterB[n]++;
                                if (animCounterB[n] < 3) {
                                    graphics.drawImage(slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 4, slotY[n], 0);
                                } else if (animCounterB[n] < 5) {
                                    graphics.drawImage(slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 3, slotY[n], 0);
                                } else {
                                    graphics.drawImage(slotSprites[0], slotX[n], slotY[n], 0);
                                    animCounterB[n] = 0;
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 3) {
                                animCounterC[n]++;
                                if (animCounterC[n] < 2) {
                                    graphics.drawImage(slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 5, slotY[n], 0);
                                } else if (animCounterC[n] < 3) {
                                    graphics.drawImage(slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 6, slotY[n], 0);
                                } else if (animCounterC[n] < 4) {
                                    graphics.drawImage(slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 5, slotY[n], 0);
                                } else {
                                    animCounterC[n] = 0;
                                    graphics.drawImage(slotSprites[0], slotX[n], slotY[n], 0);
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 4) {
                                graphics.drawImage(slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 6, slotY[n], 0);
                            }
                            graphics.setClip(0, 0, screenWidth, screenHeight);
                        }
                        break;
                    case 2:
                        // Type 2 uses a five-frame strip drawn 9 px above slotY, so left-facing
                        // frame k uses shift 4 - k; its shadow is drawn after the clip is reset.
                        graphics.setClip(slotX[n], slotY[n] - 9, slotSprites[1].getWidth() / 5, slotSprites[1].getHeight());
                        if (slotFacing[n] == 0) {
                            // Type 2 animates even while standing: states 0 and 1 both show frame
                            // 0, then frame 1 for two paints, then frame 0 and restart.
                            if (slotAnimState[n] == 0) {
                                animCounterD[n]++;
                                if (animCounterD[n] < 2) {
                                    drawMirrored(graphics, slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 4, slotY[n] - 9, 0, 1);
                                } else if (animCounterD[n] < 4) {
                                    drawMirrored(graphics, slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 3, slotY[n] - 9, 0, 1);
                                } else {
                                    drawMirrored(graphics, slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 4, slotY[n] - 9, 0, 1);
                                    animCounterD[n] = 0;
                                }
                            } else if (slotAnimState[n] == 1) {
                                animCounterE[n]++;
                                if (animCounterE[n] < 2) {
                                    drawMirrored(graphics, slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 4, slotY[n] - 9, 0, 1);
                                } else if (animCounterE[n] < 4) {
                                    drawMirrored(graphics, slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 3, slotY[n] - 9, 0, 1);
                                } else {
                                    drawMirrored(graphics, slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 4, slotY[n] - 9, 0, 1);
                                    animCounterE[n] = 0;
                                }
                            } else if (slotAnimState[n] == 2) {
                                animCounterF[n]++;
                                if (animCounterF[n] < 3) {
                                    drawMirrored(graphics, slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 2, slotY[n] - 9, 0, 1);
                                } else {
                                    drawMirrored(graphics, slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 1, slotY[n] - 9, 0, 1);
                                    animCounterF[n] = 0;
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 3) {
                                animCounterG[n]++;
                                if (animCounterG[n] < 2) {
                                    drawMirrored(graphics, slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 1, slotY[n] - 9, 0, 1);
                                } else if (animCounterG[n] < 3) {
                                    drawMirrored(graphics, slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 0, slotY[n] - 9, 0, 1);
                                } else {
                                    drawMirrored(graphics, slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 1, slotY[n] - 9, 0, 1);
                                    animCounterG[n] = 0;
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 4) {
                                drawMirrored(graphics, slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 1, slotY[n] - 9, 0, 1);
                            }
                            graphics.setClip(0, 0, screenWidth, screenHeight);
                            graphics.drawImage(shadowImage, slotX[n] + 40, slotY[n] - 9 + 60, 0);
                        } else if (slotFacing[n] == 1) {
                            graphics.setClip(slotX[n], slotY[n] - 9, slotSprites[1].getWidth() / 5, slotSprites[1].getHeight());
                            if (slotAnimState[n] == 0) {
                                animCounterD[n]++;
                                if (animCounterD[n] < 2) {
                                    graphics.drawImage(slotSprites[1], slotX[n], slotY[n] - 9, 0);
                                } else if (animCounterD[n] < 4) {
                                    graphics.drawImage(slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5, slotY[n] - 9, 0);
                                } else {
                                    graphics.drawImage(slotSprites[1], slotX[n], slotY[n] - 9, 0);
                                    animCounterD[n] = 0;
                                }
                            } else if (slotAnimState[n] == 1) {
                                animCounterE[n]++;
                                if (animCounterE[n] < 2) {
                                    graphics.drawImage(slotSprites[1], slotX[n], slotY[n] - 9, 0);
                                } else if (animCounterE[n] < 4) {
                                    graphics.drawImage(slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5, slotY[n] - 9, 0);
                                } else {
                                    graphics.drawImage(slotSprites[1], slotX[n], slotY[n] - 9, 0);
                                    animCounterE[n] = 0;
                                }
                            } else if (slotAnimState[n] == 2) {
                                animCounterF[n]++;
                                if (animCounterF[n] < 2) {
                                    graphics.drawImage(slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 2, slotY[n] - 9, 0);
                                } else {
                                    graphics.drawImage(slotSprites[1], slotX[n], slotY[n] - 9, 0);
                                    animCounterF[n] = 0;
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 3) {
                                animCounterG[n]++;
                                if (animCounterG[n] < 2) {
                                    graphics.drawImage(slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 3, slotY[n] - 9, 0);
                                } else if (animCounterG[n] < 3) {
                                    graphics.drawImage(slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 4, slotY[n] - 9, 0);
                                } else {
                                    graphics.drawImage(slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 3, slotY[n] - 9, 0);
                                    animCounterG[n] = 0;
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 4) {
                                graphics.drawImage(slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 3, slotY[n] - 9, 0);
                            }
                            graphics.setClip(0, 0, screenWidth, screenHeight);
                            graphics.drawImage(shadowImage, slotX[n] + 14, slotY[n] - 9 + 60, 0);
                        }
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        break;
                    case 3:
                        // Type 3 follows type 1's layout with slotSprites[2] and counters H to J;
                        // its left-facing walk shows frames 1, 0, 0, 2, 2, 0 over six paints.
                        if (slotFacing[n] == 0) {
                            graphics.setClip(slotX[n], slotY[n], slotSprites[2].getWidth() / 8, slotSprites[2].getHeight());
                            if (slotAnimState[n] == 0) {
                                drawMirrored(graphics, slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 7, slotY[n], 0, 1);
                            } else if (slotAnimState[n] == 1) {
                                animCounterH[n]++;
                                if (animCounterH[n] < 2) {
                                    drawMirrored(graphics, slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 6, slotY[n], 0, 1);
                                } else if (animCounterH[n] < 4) {
                                    drawMirrored(graphics, slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 7, slotY[n], 0, 1);
                                } else if (animCounterH[n] < 6) {
                                    drawMirrored(graphics, slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 5, slotY[n], 0, 1);
                                } else if (animCounterH[n] < 8) {
                                    drawMirrored(graphics, slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 7, slotY[n], 0, 1);
                                    animCounterH[n] = 0;
                                }
                            } else if (slotAnimState[n] == 2) {
                                animCounterI[n]++;
                                if (animCounterI[n] < 3) {
                                    drawMirrored(graphics, slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 3, slotY[n], 0, 1);
                                } else if (animCounterI[n] < 5) {
                                    drawMirrored(graphics, slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 4, slotY[n], 0, 1);
                                } else {
                                    drawMirrored(graphics, slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 7, slotY[n], 0, 1);
                                    animCounterI[n] = 0;
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 3) {
                                animCounterJ[n]++;
                                if (animCounterJ[n] < 2) {
                                    drawMirrored(graphics, slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 2, slotY[n], 0, 1);
                                } else if (animCounterJ[n] < 4) {
                                    drawMirrored(graphics, slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8, slotY[n], 0, 1);
                                } else {
                                    drawMirrored(graphics, slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 2, slotY[n], 0, 1);
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 4) {
                                drawMirrored(graphics, slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 0, slotY[n], 0, 1);
                            }
                            graphics.setClip(0, 0, screenWidth, screenHeight);
                            break;
                        }
                        if (slotFacing[n] == 1) {
                            graphics.setClip(slotX[n], slotY[n], slotSprites[2].getWidth() / 8, slotSprites[2].getHeight());
                            if (slotAnimState[n] == 0) {
                                graphics.drawImage(slotSprites[2], slotX[n], slotY[n], 0);
                            } else if (slotAnimState[n] == 1) {
                                animCounterH[n]++;
                                if (animCounterH[n] < 2) {
                                    graphics.drawImage(slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 1, slotY[n], 0);
                                } else if (animCounterH[n] < 4) {
                                    graphics.drawImage(slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 0, slotY[n], 0);
                                } else if (animCounterH[n] < 6) {
                                    graphics.drawImage(slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 2, slotY[n], 0);
                                } else if (animCounterH[n] < 8) {
                                    graphics.drawImage(slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 0, slotY[n], 0);
                                    animCounterH[n] = 0;
                                }
                            } else if (slotAnimState[n] == 2) {
                                animCounterI[n]++;
                                if (animCounterI[n] < 2) {
                                    graphics.drawImage(slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 4, slotY[n], 0);
                                } else if (animCounterI[n] < 3) {
                                    graphics.drawImage(slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 3, slotY[n], 0);
                                } else {
                                    graphics.drawImage(slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 1, slotY[n], 0);
                                    animCounterI[n] = 0;
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 3) {
                                animCounterJ[n]++;
                                if (animCounterJ[n] < 2) {
                                    graphics.drawImage(slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 5, slotY[n], 0);
                                } else if (animCounterJ[n] < 4) {
                                    graphics.drawImage(slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 6, slotY[n], 0);
                                } else {
                                    graphics.drawImage(slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 5, slotY[n], 0);
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 4) {
                                graphics.drawImage(slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 7, slotY[n], 0);
                            }
                            graphics.setClip(0, 0, screenWidth, screenHeight);
                        }
                        break;
                    // Type 8 uses slotSprites[6] and counters K to M with the same frame pattern
                    // as type 3.
                    case 8:
                        if (slotFacing[n] == 0) {
                            graphics.setClip(slotX[n], slotY[n], slotSprites[6].getWidth() / 8, slotSprites[6].getHeight());
                            if (slotAnimState[n] == 0) {
                                drawMirrored(graphics, slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 7, slotY[n], 0, 1);
                            } else if (slotAnimState[n] == 1) {
                                animCounterK[n]++;
                                if (animCounterK[n] < 2) {
                                    drawMirrored(graphics, slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 6, slotY[n], 0, 1);
                                } else if (animCounterK[n] < 4) {
                                    drawMirrored(graphics, slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 7, slotY[n], 0, 1);
                                } else if (animCounterK[n] < 6) {
                                    drawMirrored(graphics, slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 5, slotY[n], 0, 1);
                                } else if (animCounterK[n] < 8) {
                                    drawMirrored(graphics, slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 7, slotY[n], 0, 1);
                                    animCounterK[n] = 0;
                                }
                            } else if (slotAnimState[n] == 2) {
                                animCounterL[n]++;
                                if (animCounterL[n] < 3) {
                                    drawMirrored(graphics, slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 3, slotY[n], 0, 1);
                                } else if (animCounterL[n] < 5) {
                                    drawMirrored(graphics, slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 4, slotY[n], 0, 1);
                                } else {
                                    drawMirrored(graphics, slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 7, slotY[n], 0, 1);
                                    animCounterL[n] = 0;
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 3) {
                                animCounterM[n]++;
                                if (animCounterM[n] < 2) {
                                    drawMirrored(graphics, slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 2, slotY[n], 0, 1);
                                } else if (animCounterM[n] < 4) {
                                    drawMirrored(graphics, slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8, slotY[n], 0, 1);
                                } else {
                                    drawMirrored(graphics, slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 2, slotY[n], 0, 1);
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 4) {
                                drawMirrored(graphics, slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 0, slotY[n], 0, 1);
                            }
                            graphics.setClip(0, 0, screenWidth, screenHeight);
                            break;
                        }
                        if (slotFacing[n] == 1) {
                            graphics.setClip(slotX[n], slotY[n], slotSprites[6].getWidth() / 8, slotSprites[6].getHeight());
                            if (slotAnimState[n] == 0) {
                                graphics.drawImage(slotSprites[6], slotX[n], slotY[n], 0);
                            } else if (slotAnimState[n] == 1) {
                                animCounterK[n]++;
                                if (animCounterK[n] < 2) {
                                    graphics.drawImage(slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 1, slotY[n], 0);
                                } else if (animCounterK[n] < 4) {
                                    graphics.drawImage(slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 0, slotY[n], 0);
                                } else if (animCounterK[n] < 6) {
                                    graphics.drawImage(slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 2, slotY[n], 0);
                                } else if (animCounterK[n] < 8) {
                                    graphics.drawImage(slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 0, slotY[n], 0);
                                    animCounterK[n] = 0;
                                }
                            } else if (slotAnimState[n] == 2) {
                                animCounterL[n]++;
                                if (animCounterL[n] < 2) {
                                    graphics.drawImage(slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 4, slotY[n], 0);
                                } else if (animCounterL[n] < 3) {
                                    graphics.drawImage(slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 3, slotY[n], 0);
                                } else {
                                    graphics.drawImage(slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 1, slotY[n], 0);
                                    animCounterL[n] = 0;
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 3) {
                                animCounterM[n]++;
                                if (animCounterM[n] < 2) {
                                    graphics.drawImage(slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 5, slotY[n], 0);
                                } else if (animCounterM[n] < 4) {
                                    graphics.drawImage(slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 6, slotY[n], 0);
                                } else {
                                    graphics.drawImage(slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 5, slotY[n], 0);
                                    slotAnimState[n] = 0;
                                }
                            } else if (slotAnimState[n] == 4) {
                                graphics.drawImage(slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 7, slotY[n], 0);
                            }
                            graphics.setClip(0, 0, screenWidth, screenHeight);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // keep defeated slots in place while the map scrolls
                if (lastScroll != 0 && lastScroll != scrollOffset) {
                    // lastScroll is one field shared by all slots, stored by paint once every slot
                    // is drawn. The shift is the scroll change since the last play paint: going
                    // from -100 to -104 moves the slot 4 px left.
                    slotX[n] -= lastScroll - scrollOffset;
                }
                switch (slotType[n]) {
                    case 1:
                        // A defeated fighter shows one fixed frame and is skipped on odd slotFlash
                        // values, which makes it blink until updateEnemies frees the slot.
                        if (slotFlash[n] % 2 == 0) {
                            if (slotFacing[n] == 0) {
                                graphics.setClip(slotX[n], slotY[n], slotSprites[0].getWidth() / 8, slotSprites[0].getHeight());
                                drawMirrored(graphics, slotSprites[0], slotX[n], slotY[n], 0, 1);
                                graphics.setClip(0, 0, screenWidth, screenHeight);
                                break;
                            }
                            if (slotFacing[n] == 1) {
                                graphics.setClip(slotX[n], slotY[n], slotSprites[0].getWidth() / 8, slotSprites[0].getHeight());
                                graphics.drawImage(slotSprites[0], slotX[n] - slotSprites[0].getWidth() / 8 * 7, slotY[n], 0);
                                graphics.setClip(0, 0, screenWidth, screenHeight);
                            }
                        }
                        break;
                    case 2:
                        if (slotFlash[n] % 2 == 0) {
                            if (slotFacing[n] == 0) {
                                graphics.setClip(slotX[n], slotY[n], slotSprites[1].getWidth() / 5, slotSprites[1].getHeight());
                                drawMirrored(graphics, slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5 * 3, slotY[n], 0, 1);
                                graphics.setClip(0, 0, screenWidth, screenHeight);
                                break;
                            }
                            if (slotFacing[n] == 1) {
                                graphics.setClip(slotX[n], slotY[n], slotSprites[1].getWidth() / 5, slotSprites[1].getHeight());
                                graphics.drawImage(slotSprites[1], slotX[n] - slotSprites[1].getWidth() / 5, slotY[n], 0);
                                graphics.setClip(0, 0, screenWidth, screenHeight);
                            }
                        }
                        break;
                    case 3:
                        if (slotFlash[n] % 2 == 0) {
                            if (slotFacing[n] == 0) {
                                graphics.setClip(slotX[n], slotY[n], slotSprites[2].getWidth() / 8, slotSprites[2].getHeight());
                                drawMirrored(graphics, slotSprites[2], slotX[n], slotY[n], 0, 1);
                                graphics.setClip(0, 0, screenWidth, screenHeight);
                                break;
                            }
                            if (slotFacing[n] == 1) {
                                graphics.setClip(slotX[n], slotY[n], slotSprites[2].getWidth() / 8, slotSprites[2].getHeight());
                                graphics.drawImage(slotSprites[2], slotX[n] - slotSprites[2].getWidth() / 8 * 7, slotY[n], 0);
                                graphics.setClip(0, 0, screenWidth, screenHeight);
                            }
                        }
                        break;
                    case 8:
                        if (slotFlash[n] % 2 == 0) {
                            if (slotFacing[n] == 0) {
                                graphics.setClip(slotX[n], slotY[n], slotSprites[6].getWidth() / 8, slotSprites[6].getHeight());
                                drawMirrored(graphics, slotSprites[6], slotX[n], slotY[n], 0, 1);
                                graphics.setClip(0, 0, screenWidth, screenHeight);
                                break;
                            }
                            if (slotFacing[n] == 1) {
                                graphics.setClip(slotX[n], slotY[n], slotSprites[6].getWidth() / 8, slotSprites[6].getHeight());
                                graphics.drawImage(slotSprites[6], slotX[n] - slotSprites[6].getWidth() / 8 * 7, slotY[n], 0);
                                graphics.setClip(0, 0, screenWidth, screenHeight);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Draws each active shot from its type's strip, one frame per paint, and for each ended shot
     * the two-paint hit spark. The flip follows the player's facing flags at paint time.
     */
    private void drawShots(Graphics graphics) {
        if (check6 != KeyTable.values[6]) {
            return;
        }
        for (int i = 0; i < 30; i++) {
            if (shotActive[i]) {
                switch (shotType[i]) {
                    // Type 0 shows frames 0 to 3 over four paints and restarts; the mirrored
                    // branch uses shifts 3 - k, so it shows the same frame order flipped.
                    case 0:
                        graphics.setClip(shotX[i], shotY[i], shotImages[0].getWidth() / 4, shotImages[0].getHeight());
                        if (facingRight) {
                            shotFrames[i]++;
                            if (shotFrames[i] < 2) {
                                graphics.drawImage(shotImages[0], shotX[i], shotY[i], 0);
                            } else if (shotFrames[i] < 3) {
                                graphics.drawImage(shotImages[0], shotX[i] - shotImages[0].getWidth() / 4, shotY[i], 0);
                            } else if (shotFrames[i] < 4) {
                                graphics.drawImage(shotImages[0], shotX[i] - shotImages[0].getWidth() / 4 * 2, shotY[i], 0);
                            } else if (shotFrames[i] < 5) {
                                graphics.drawImage(shotImages[0], shotX[i] - shotImages[0].getWidth() / 4 * 3, shotY[i], 0);
                                shotFrames[i] = 0;
                            }
                        } else if (mirrored) {
                            shotFrames[i]++;
                            if (shotFrames[i] < 2) {
                                drawMirrored(graphics, shotImages[0], shotX[i] - shotImages[0].getWidth() / 4 * 3, shotY[i], 0, 1);
                            } else if (shotFrames[i] < 3) {
                                drawMirrored(graphics, shotImages[0], shotX[i] - shotImages[0].getWidth() / 4 * 2, shotY[i], 0, 1);
                            } else if (shotFrames[i] < 4) {
                                drawMirrored(graphics, shotImages[0], shotX[i] - shotImages[0].getWidth() / 4, shotY[i], 0, 1);
                            } else if (shotFrames[i] < 5) {
                                drawMirrored(graphics, shotImages[0], shotX[i] - shotImages[0].getWidth() / 4 * 0, shotY[i], 0, 1);
                                shotFrames[i] = 0;
                            }
                        }
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        break;
                    case 1:
                        graphics.setClip(shotX[i], shotY[i], shotImages[1].getWidth() / 4, shotImages[1].getHeight());
                        if (facingRight) {
                            shotFrames[i]++;
                            if (shotFrames[i] < 2) {
                                graphics.drawImage(shotImages[1], shotX[i], shotY[i], 0);
                            } else if (shotFrames[i] < 3) {
                                graphics.drawImage(shotImages[1], shotX[i] - shotImages[1].getWidth() / 4, shotY[i], 0);
                            } else if (shotFrames[i] < 4) {
                                graphics.drawImage(shotImages[1], shotX[i] - shotImages[1].getWidth() / 4 * 2, shotY[i], 0);
                            } else if (shotFrames[i] < 5) {
                                graphics.drawImage(shotImages[1], shotX[i] - shotImages[1].getWidth() / 4 * 3, shotY[i], 0);
                                shotFrames[i] = 0;
                            }
                        } else if (mirrored) {
                            shotFrames[i]++;
                            if (shotFrames[i] < 2) {
                                drawMirrored(graphics, shotImages[1], shotX[i] - shotImages[1].getWidth() / 4 * 3, shotY[i], 0, 1);
                            } else if (shotFrames[i] < 3) {
                                drawMirrored(graphics, shotImages[1], shotX[i] - shotImages[1].getWidth() / 4 * 2, shotY[i], 0, 1);
                            } else if (shotFrames[i] < 4) {
                                drawMirrored(graphics, shotImages[1], shotX[i] - shotImages[1].getWidth() / 4 * 1, shotY[i], 0, 1);
                            } else if (shotFrames[i] < 6) {
                                drawMirrored(graphics, shotImages[1], shotX[i] - shotImages[1].getWidth() / 4 * 0, shotY[i], 0, 1);
                                shotFrames[i] = 0;
                            }
                        }
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        break;
                    // Types 2 and 3 have three-frame strips: type 2 cycles 0, 1, 2, and type 3
                    // shows 0, 1, 2, 0 over four paints.
                    case 2:
                        graphics.setClip(shotX[i], shotY[i], shotImages[2].getWidth() / 3, shotImages[2].getHeight());
                        if (facingRight) {
                            shotFrames[i]++;
                            if (shotFrames[i] < 2) {
                                graphics.drawImage(shotImages[2], shotX[i], shotY[i], 0);
                            } else if (shotFrames[i] < 3) {
                                graphics.drawImage(shotImages[2], shotX[i] - shotImages[2].getWidth() / 3, shotY[i], 0);
                            } else if (shotFrames[i] < 4) {
                                graphics.drawImage(shotImages[2], shotX[i] - shotImages[2].getWidth() / 3 * 2, shotY[i], 0);
                                shotFrames[i] = 0;
                            }
                        } else if (mirrored) {
                            shotFrames[i]++;
                            if (shotFrames[i] < 2) {
                                drawMirrored(graphics, shotImages[2], shotX[i] - shotImages[2].getWidth() / 3 * 2, shotY[i], 0, 1);
                            } else if (shotFrames[i] < 3) {
                                drawMirrored(graphics, shotImages[2], shotX[i] - shotImages[2].getWidth() / 3 * 1, shotY[i], 0, 1);
                            } else if (shotFrames[i] < 4) {
                                drawMirrored(graphics, shotImages[2], shotX[i] - shotImages[2].getWidth() / 3 * 0, shotY[i], 0, 1);
                                shotFrames[i] = 0;
                            }
                        }
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        break;
                    case 3:
                        graphics.setClip(shotX[i], shotY[i], shotImages[3].getWidth() / 3, shotImages[3].getHeight());
                        if (facingRight) {
                            shotFrames[i]++;
                            if (shotFrames[i] < 2) {
                                graphics.drawImage(shotImages[3], shotX[i], shotY[i], 0);
                            } else if (shotFrames[i] < 3) {
                                graphics.drawImage(shotImages[3], shotX[i] - shotImages[3].getWidth() / 3, shotY[i], 0);
                            } else if (shotFrames[i] < 4) {
                                graphics.drawImage(shotImages[3], shotX[i] - shotImages[3].getWidth() / 3 * 2, shotY[i], 0);
                            } else if (shotFrames[i] < 5) {
                                graphics.drawImage(shotImages[3], shotX[i], shotY[i], 0);
                                shotFrames[i] = 0;
                            }
                        } else if (mirrored) {
                            shotFrames[i]++;
                            if (shotFrames[i] < 2) {
                                drawMirrored(graphics, shotImages[3], shotX[i] - shotImages[3].getWidth() / 3 * 2, shotY[i], 0, 1);
                            } else if (shotFrames[i] < 3) {
                                drawMirrored(graphics, shotImages[3], shotX[i] - shotImages[3].getWidth() / 3 * 1, shotY[i], 0, 1);
                            } else if (shotFrames[i] < 4) {
                                drawMirrored(graphics, shotImages[3], shotX[i] - shotImages[3].getWidth() / 3 * 0, shotY[i], 0, 1);
                            } else if (shotFrames[i] < 5) {
                                drawMirrored(graphics, shotImages[3], shotX[i] - shotImages[3].getWidth() / 3 * 2, shotY[i], 0, 1);
                                shotFrames[i] = 0;
                            }
                        }
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        break;
                    default:
                        break;
                }
            } else {
                switch (shotType[i]) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        // For an ended shot, shotPhase counts paints from the 0 set by
                        // spawnShot. The spark shows at counts 1 and 2 when both hit flags are
                        // set, and the phase then jumps to 3.
                        shotPhase[i]++;
                        if (shotPhase[i] == 1 && hitFlag && hitSomething) {
                            if (facingRight) {
                                graphics.drawImage(sparkImages[0], shotX[i], shotY[i], 0);
                                break;
                            }
                            if (mirrored) {
                                drawMirrored(graphics, sparkImages[0], shotX[i], shotY[i], 0, 1);
                            }
                            break;
                        }
                        if (shotPhase[i] == 2 && hitFlag && hitSomething) {
                            if (facingRight) {
                                graphics.drawImage(sparkImages[1], shotX[i], shotY[i], 0);
                            } else if (mirrored) {
                                drawMirrored(graphics, sparkImages[1], shotX[i], shotY[i], 0, 1);
                            }
                            shotPhase[i] = 3;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Draws every ground item with itemImages[k - 1], where k is the fighter's pickupKind or the
     * object's dropKind at that index.
     */
    private void drawPickups(Graphics graphics) {
        if (check1 != KeyTable.values[1]) {
            return;
        }
        for (int i = 0; i < 20; i++) {
            if (pickupActive[i]) {
                if (pickupKind[i] == 1) {
                    graphics.drawImage(itemImages[0], pickupX[i], pickupY[i], 0);
                }
                if (pickupKind[i] == 2) {
                    graphics.drawImage(itemImages[1], pickupX[i], pickupY[i], 0);
                }
                if (pickupKind[i] == 3) {
                    graphics.drawImage(itemImages[2], pickupX[i], pickupY[i], 0);
                }
                if (pickupKind[i] == 4) {
                    graphics.drawImage(itemImages[3], pickupX[i], pickupY[i], 0);
                }
                if (pickupKind[i] == 5) {
                    graphics.drawImage(itemImages[4], pickupX[i], pickupY[i], 0);
                }
                if (pickupKind[i] == 6) {
                    graphics.drawImage(itemImages[5], pickupX[i], pickupY[i], 0);
                }
                if (dropKind[i] == 1) {
                    graphics.drawImage(itemImages[0], pickupX[i], pickupY[i], 0);
                }
                if (dropKind[i] == 2) {
                    graphics.drawImage(itemImages[1], pickupX[i], pickupY[i], 0);
                }
                if (dropKind[i] == 3) {
                    graphics.drawImage(itemImages[2], pickupX[i], pickupY[i], 0);
                }
                if (dropKind[i] == 4) {
                    graphics.drawImage(itemImages[3], pickupX[i], pickupY[i], 0);
                }
                if (dropKind[i] == 5) {
                    graphics.drawImage(itemImages[4], pickupX[i], pickupY[i], 0);
                }
                if (dropKind[i] == 6) {
                    graphics.drawImage(itemImages[5], pickupX[i], pickupY[i], 0);
                }
            }
        }
    }

    /**
     * Shows the caption for pickupType once. While its hintShown entry is true it pauses play and
     * draws a black strip 30 px above the bottom with the caption for 19 paints; on the 20th it
     * lifts the pause and marks the caption seen. Types 2 and 3 draw the same string, and the
     * timing counts paints, not ticks.
     */
    private void drawHint(Graphics graphics) {
        if (check1 != KeyTable.values[1]) {
            return;
        }
        switch (pickupType) {
            case 1:
                if (hintShown[pickupType]) {
                    messageClear = false;
                    paused = true;
                    hintTimer++;
                    if (hintTimer < 20) {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, screenHeight - 30, screenWidth, 20);
                        graphics.setColor(16777215);
                        graphics.drawString("\u6c49\u5821:\u6062\u590d\u884030%", screenWidth / 2, screenHeight - 30,
                                Graphics.TOP | Graphics.HCENTER);
                        break;
                    }
                    messageClear = true;
                    paused = false;
                    hintShown[pickupType] = false;
                    hintTimer = 0;
                }
                break;
            case 2:
                if (hintShown[pickupType]) {
                    messageClear = false;
                    paused = true;
                    hintTimer++;
                    if (hintTimer < 20) {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, screenHeight - 30, screenWidth, 20);
                        graphics.setColor(16777215);
                        graphics.drawString("\u6b66\u5668", screenWidth / 2, screenHeight - 30, Graphics.TOP | Graphics.HCENTER);
                        break;
                    }
                    messageClear = true;
                    paused = false;
                    hintShown[pickupType] = false;
                    hintTimer = 0;
                }
                break;
            case 3:
                if (hintShown[pickupType]) {
                    messageClear = false;
                    paused = true;
                    hintTimer++;
                    if (hintTimer < 20) {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, screenHeight - 30, screenWidth, 20);
                        graphics.setColor(16777215);
                        graphics.drawString("\u6b66\u5668", screenWidth / 2, screenHeight - 30, Graphics.TOP | Graphics.HCENTER);
                        break;
                    }
                    messageClear = true;
                    paused = false;
                    hintShown[pickupType] = false;
                    hintTimer = 0;
                }
                break;
            case 4:
                if (hintShown[pickupType]) {
                    messageClear = false;
                    paused = true;
                    hintTimer++;
                    if (hintTimer < 20) {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, screenHeight - 30, screenWidth, 20);
                        graphics.setColor(16777215);
                        graphics.drawString("\u94b1\u5305", screenWidth / 2, screenHeight - 30, Graphics.TOP | Graphics.HCENTER);
                        break;
                    }
                    messageClear = true;
                    paused = false;
                    hintShown[pickupType] = false;
                    hintTimer = 0;
                }
                break;
            case 5:
                if (hintShown[pickupType]) {
                    messageClear = false;
                    paused = true;
                    hintTimer++;
                    if (hintTimer < 20) {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, screenHeight - 30, screenWidth, 20);
                        graphics.setColor(16777215);
                        graphics.drawString("\u6212\u6307", screenWidth / 2, screenHeight - 30, Graphics.TOP | Graphics.HCENTER);
                        break;
                    }
                    messageClear = true;
                    paused = false;
                    hintShown[pickupType] = false;
                    hintTimer = 0;
                }
                break;
            case 6:
                if (hintShown[pickupType]) {
                    messageClear = false;
                    paused = true;
                    hintTimer++;
                    if (hintTimer < 20) {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, screenHeight - 30, screenWidth, 20);
                        graphics.setColor(16777215);
                        graphics.drawString("\u7816", screenWidth / 2, screenHeight - 30, Graphics.TOP | Graphics.HCENTER);
                        break;
                    }
                    messageClear = true;
                    paused = false;
                    hintShown[pickupType] = false;
                    hintTimer = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Health icons start at x 32, y 8, one per point, and the panel image is drawn over the
     * top-left corner after them. The score follows as six 8-px digits from x = screenWidth - 61,
     * which is 179, at y 5.
     */
    private void drawHud(Graphics graphics) {
        if (check4 != KeyTable.values[4]) {
            return;
        }
        for (int i = 0; i < health; i++) {
            graphics.drawImage(hudImages[1], 32 + hudImages[1].getWidth() * i, 8, 0);
        }
        graphics.drawImage(hudImages[0], 0, 0, 0);
        drawNumber(graphics, scoreNumberSprite, score, screenWidth - 61, 5, 8, 8);
    }

    /**
     * Moves fighters at indices 0 to 9 and times out defeated ones there. A fighter in the hurt or
     * defeated animation does not move.
     */
    private void updateEnemies() {
        if (check2 != KeyTable.values[2]) {
            return;
        }
        // Defeats counted earlier in the same updateState tick are already included, so scrolling
        // unlocks on the tick of the last needed defeat.
        if (enemiesLeft == 0) {
            canScroll = true;
        }
        for (int i = 0; i < 10; i++) {
            if (slotType[i] != 0 && !slotActive[i]) {
                slotFlash[i]++;
                if (slotFlash[i] >= 20) {
                    slotType[i] = 0;
                }
            } else {
                switch (slotType[i]) {
                    case 1:
                    case 2:
                    case 3:
                    case 8:
                        if (slotDirection[i] == 0 && slotAnimState[i] != 4 && slotAnimState[i] != 3) {
                            switch (walkState[i]) {
                                // Entry walk from the right: 2 px per tick until x is 174
                                // (screenWidth - 66) or less; from x 235 that takes 31 ticks.
                                case 0:
                                    slotAnimState[i] = 1;
                                    slotX[i] -= 2;
                                    if (slotX[i] <= screenWidth - 66) {
                                        walkState[i] = 1;
                                        slotAnimState[i] = 0;
                                    }
                                    continue;
                                case 1:
                                    // Facing left, the fighter is in range when its x is within 19
                                    // px of the player's and the foot lines slotY + 55 and playerY
                                    // + 44 are within 4 px. In range it records attackerX,
                                    // attacks, and withdraws once slotCooldown passes 7.
                                    if (slotFacing[i] == 0) {
                                        if (Math.abs(slotX[i] - playerX) < 20 && Math.abs(slotY[i] + 55 - (playerY + 44)) < 5) {
                                            attackerX = slotX[i];
                                            if (enemiesAttack) {
                                                slotAnimState[i] = 2;
                                            }
                                            slotCooldown[i]++;
                                            if (slotCooldown[i] > 7) {
                                                walkState[i] = 2;
                                            }
                                        } else {
                                            // Out of range it turns to face right if the player is
                                            // more than 10 px to its right; otherwise it steps 1
                                            // px left while its x is 0 or more.
                                            slotAnimState[i] = 1;
                                            if (slotX[i] < playerX - 10) {
                                                slotFacing[i] = 1;
                                            } else if (slotX[i] >= 0 && (Math.abs(slotX[i] - playerX) >= 18
                                                    || Math.abs(slotY[i] + 55 - (playerY + 44)) >= 5)) {
                                                slotX[i]--;
                                            } else if (enemiesAttack) {
                                                slotAnimState[i] = 2;
                                            }
                                        }
                                    } else if (slotFacing[i] == 1) {
                                        // Facing right, range is measured from its front edge:
                                        // slotX + 45 must be within 2 px of playerX + 5.
                                        if (Math.abs(slotX[i] + 45 - (playerX + 5)) < 3
                                                && Math.abs(slotY[i] + 55 - (playerY + 44)) < 5) {
                                            attackerX = slotX[i];
                                            if (enemiesAttack) {
                                                slotAnimState[i] = 2;
                                            }
                                            slotCooldown[i]++;
                                            if (slotCooldown[i] > 7) {
                                                walkState[i] = 2;
                                            }
                                        } else {
                                            slotAnimState[i] = 1;
                                            if (slotX[i] > playerX) {
                                                slotFacing[i] = 0;
                                            } else if (slotX[i] <= screenWidth - 50 && (Math.abs(slotX[i] + 45 - (playerX + 5)) >= 3
                                                    || Math.abs(slotY[i] + 55 - (playerY + 44)) >= 5)) {
                                                slotX[i]++;
                                            } else if (enemiesAttack) {
                                                slotAnimState[i] = 2;
                                            }
                                        }
                                    }
                                    // follow the player vertically
                                    if (slotY[i] + 55 > playerY + 44 + 1) {
                                        // Within 17 px of the player's foot line it also steps
                                        // sideways, 2 px right when facing left or 3 px left when
                                        // facing right, on top of the 1 px vertical step.
                                        if (Math.abs(slotY[i] + 55 - (playerY + 44)) < 18) {
                                            if (slotFacing[i] == 0 && slotX[i] < playerX + 15) {
                                                slotX[i] += 2;
                                            } else if (slotFacing[i] == 1 && slotX[i] + 36 > playerX) {
                                                slotX[i] -= 3;
                                            }
                                        }
                                        slotY[i]--;
                                    }
                                    if (slotY[i] + 55 < playerY + 44 - 1) {
                                        if (Math.abs(slotY[i] + 55 - (playerY + 44)) < 18) {
                                            if (slotFacing[i] == 0 && slotX[i] < playerX + 15) {
                                                slotX[i] += 2;
                                            } else if (slotFacing[i] == 1 && slotX[i] + 36 > playerX) {
                                                slotX[i] -= 3;
                                            }
                                        }
                                        slotY[i]++;
                                    }
                                    // With enemiesAttack off, slots are nudged back inside 0 to
                                    // screenWidth - 50.
                                    if (!enemiesAttack && slotX[i] > screenWidth - 50) {
                                        slotX[i]--;
                                    }
                                    if (!enemiesAttack && slotX[i] < 0) {
                                        slotX[i]++;
                                    }
                                    continue;
                                case 2:
                                    // Withdrawal: slotCooldown continues from 8, so the fighter
                                    // stands until 30 (21 ticks), walks 1 px a tick for 10 ticks,
                                    // steps down 1 px a tick for 10 while its foot line is above
                                    // the bottom, then chases again with the count at 0.
                                    if (slotFacing[i] == 0) {
                                        slotCooldown[i]++;
                                        if (slotCooldown[i] < 30) {
                                            slotAnimState[i] = 0;
                                            continue;
                                        }
                                        if (slotCooldown[i] < 40) {
                                            slotAnimState[i] = 1;
                                            if (slotX[i] < screenWidth - 65) {
                                                slotX[i]++;
                                            }
                                            continue;
                                        }
                                        if (slotCooldown[i] < 50) {
                                            slotAnimState[i] = 1;
                                            if (slotY[i] + 55 < screenHeight) {
                                                slotY[i]++;
                                            }
                                            continue;
                                        }
                                        slotCooldown[i] = 0;
                                        walkState[i] = 1;
                                        continue;
                                    }
                                    if (slotFacing[i] == 1) {
                                        slotCooldown[i]++;
                                        if (slotCooldown[i] < 30) {
                                            slotAnimState[i] = 0;
                                            continue;
                                        }
                                        if (slotCooldown[i] < 40) {
                                            slotAnimState[i] = 1;
                                            if (slotX[i] > 0) {
                                                slotX[i]--;
                                            }
                                            continue;
                                        }
                                        if (slotCooldown[i] < 50) {
                                            slotAnimState[i] = 1;
                                            if (slotY[i] + 55 < screenHeight) {
                                                slotY[i]++;
                                            }
                                            continue;
                                        }
                                        slotCooldown[i] = 0;
                                        walkState[i] = 1;
                                    }
                                    continue;
                                default:
                                    continue;
                            }
                        }
                        if (slotDirection[i] == 1 && slotAnimState[i] != 4 && slotAnimState[i] != 3) {
                            switch (walkState[i]) {
                                case 0:
                                    // Entry walk from the left: 2 px per tick until x is above 5;
                                    // from x -50 that takes 28 ticks, from -30 it takes 18.
                                    slotAnimState[i] = 1;
                                    slotX[i] += 2;
                                    if (slotX[i] > 5) {
                                        walkState[i] = 1;
                                        slotAnimState[i] = 0;
                                    }
                                    break;
                                case 1:
                                    // Same chase rules as the block for fighters that entered from
                                    // the right.
                                    if (slotFacing[i] == 0) {
                                        if (Math.abs(slotX[i] - playerX) < 20 && Math.abs(slotY[i] + 55 - (playerY + 44)) < 5) {
                                            attackerX = slotX[i];
                                            if (enemiesAttack) {
                                                slotAnimState[i] = 2;
                                            }
                                            slotCooldown[i]++;
                                            if (slotCooldown[i] > 7) {
                                                walkState[i] = 2;
                                            }
                                        } else {
                                            slotAnimState[i] = 1;
                                            if (slotX[i] < playerX - 10) {
                                                slotFacing[i] = 1;
                                            } else if (slotX[i] >= 0 && (Math.abs(slotX[i] - playerX) >= 18
                                                    || Math.abs(slotY[i] + 55 - (playerY + 44)) >= 5)) {
                                                slotX[i]--;
                                            } else if (enemiesAttack) {
                                                slotAnimState[i] = 2;
                                            }
                                        }
                                    } else if (slotFacing[i] == 1) {
                                        if (Math.abs(slotX[i] + 45 - (playerX + 5)) < 3
                                                && Math.abs(slotY[i] + 55 - (playerY + 44)) < 5) {
                                            attackerX = slotX[i];
                                            if (enemiesAttack) {
                                                slotAnimState[i] = 2;
                                            }
                                            slotCooldown[i]++;
                                            if (slotCooldown[i] > 7) {
                                                walkState[i] = 2;
                                            }
                                        } else {
                                            slotAnimState[i] = 1;
                                            if (slotX[i] > playerX) {
                                                slotFacing[i] = 0;
                                            } else if (slotX[i] <= screenWidth - 50 && (Math.abs(slotX[i] + 45 - (playerX + 5)) >= 3
                                                    || Math.abs(slotY[i] + 55 - (playerY + 44)) >= 5)) {
                                                slotX[i]++;
                                            } else if (enemiesAttack) {
                                                slotAnimState[i] = 2;
                                            }
                                        }
                                    }
                                    // follow the player vertically
                                    if (slotY[i] + 55 > playerY + 44 + 1) {
                                        if (Math.abs(slotY[i] + 55 - (playerY + 44)) < 18) {
                                            if (slotFacing[i] == 0 && slotX[i] < playerX + 15) {
                                                slotX[i] += 2;
                                            } else if (slotFacing[i] == 1 && slotX[i] + 36 > playerX) {
                                                slotX[i] -= 3;
                                            }
                                        }
                                        slotY[i]--;
                                    }
                                    if (slotY[i] + 55 < playerY + 44 - 1) {
                                        if (Math.abs(slotY[i] + 55 - (playerY + 44)) < 18) {
                                            if (slotFacing[i] == 0 && slotX[i] < playerX + 15) {
                                                slotX[i] += 2;
                                            } else if (slotFacing[i] == 1 && slotX[i] + 36 > playerX) {
                                                slotX[i] -= 3;
                                            }
                                        }
                                        slotY[i]++;
                                    }
                                    if (!enemiesAttack && slotX[i] > screenWidth - 50) {
                                        slotX[i]--;
                                    }
                                    if (!enemiesAttack && slotX[i] < 0) {
                                        slotX[i]++;
                                    }
                                    break;
                                case 2:
                                    if (slotFacing[i] == 0) {
                                        slotCooldown[i]++;
                                        if (slotCooldown[i] < 30) {
                                            slotAnimState[i] = 0;
                                            break;
                                        }
                                        if (slotCooldown[i] < 40) {
                                            slotAnimState[i] = 1;
                                            if (slotX[i] > 0) {
                                                slotX[i]--;
                                            }
                                            break;
                                        }
                                        if (slotCooldown[i] < 50) {
                                            slotAnimState[i] = 1;
                                            if (slotY[i] + 55 < screenHeight) {
                                                slotY[i]++;
                                            }
                                            break;
                                        }
                                        slotCooldown[i] = 0;
                                        walkState[i] = 1;
                                        break;
                                    }
                                    if (slotFacing[i] == 1) {
                                        slotCooldown[i]++;
                                        if (slotCooldown[i] < 30) {
                                            slotAnimState[i] = 0;
                                            break;
                                        }
                                        if (slotCooldown[i] < 40) {
                                            slotAnimState[i] = 1;
                                            if (slotX[i] > 0) {
                                                slotX[i]--;
                                            }
                                            break;
                                        }
                                        if (slotCooldown[i] < 50) {
                                            slotAnimState[i] = 1;
                                            if (slotY[i] + 55 < screenHeight) {
                                                slotY[i]++;
                                            }
                                            break;
                                        }
                                        slotCooldown[i] = 0;
                                        walkState[i] = 1;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // draws a six-digit number from a strip of digit glyphs
    private void drawNumber(Graphics graphics, Image image, int value, int x, int y, int digitWidth, int digitHeight) {
        if (check3 != KeyTable.values[3]) {
            return;
        }
        // Each digit is drawn through a one-glyph clip with the strip shifted left by the digit
        // times the glyph width, so glyph d must sit d widths from the strip's start. Values above
        // 999999 lose their top digits: 1234567 shows 234567.
        int digit0 = value / 100000 % 10;
        graphics.setClip(x, y, digitWidth, digitHeight);
        graphics.drawImage(image, x - digit0 * digitWidth, y, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int digit1 = value / 10000 % 10;
        graphics.setClip(x + digitWidth, y, digitWidth, digitHeight);
        graphics.drawImage(image, x + digitWidth - digit1 * digitWidth, y, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int digit2 = value / 1000 % 10;
        graphics.setClip(x + digitWidth * 2, y, digitWidth, digitHeight);
        graphics.drawImage(image, x + digitWidth * 2 - digit2 * digitWidth, y, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int digit3 = value / 100 % 10;
        graphics.setClip(x + digitWidth * 3, y, digitWidth, digitHeight);
        graphics.drawImage(image, x + digitWidth * 3 - digit3 * digitWidth, y, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int digit4 = value / 10 % 10;
        graphics.setClip(x + digitWidth * 4, y, digitWidth, digitHeight);
        graphics.drawImage(image, x + digitWidth * 4 - digit4 * digitWidth, y, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int digit5 = value % 10;
        graphics.setClip(x + digitWidth * 5, y, digitWidth, digitHeight);
        graphics.drawImage(image, x + digitWidth * 5 - digit5 * digitWidth, y, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Same clip-and-shift as drawNumber for the tens and ones digits only: 45 shows 4 and 5, and
     * 123 shows 2 and 3.
     */
    private void drawTwoDigits(Graphics graphics, Image image, int value, int x, int y, int digitWidth, int digitHeight) {
        if (check6 != KeyTable.values[6]) {
            return;
        }
        int tens = value / 10 % 10;
        graphics.setClip(x, y, digitWidth, digitHeight);
        graphics.drawImage(image, x - tens * digitWidth, y, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int ones = value % 10;
        graphics.setClip(x + digitWidth, y, digitWidth, digitHeight);
        graphics.drawImage(image, x + digitWidth - ones * digitWidth, y, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws breakable objects at indices 0 to 9: intact ones at their position, breaking ones
     * blinking for 20 paints shifted left by half the image width, after which they are made
     * inactive.
     */
    private void drawCrates(Graphics graphics) {
        if (check6 != KeyTable.values[6]) {
            return;
        }
        for (int i = 0; i < 10; i++) {
            if (crateActive[i]) {
                if (crateState[i] == 0) {
                    graphics.drawImage(zCaseImage, crateX[i], crateY[i], 0);
                } else if (crateState[i] == 2) {
                    crateAnimTick[i]++;
                    if (crateAnimTick[i] < 20) {
                        if (crateAnimTick[i] % 2 == 0) {
                            graphics.drawImage(zCaseImage, crateX[i] - zCaseImage.getWidth() / 2, crateY[i], 0);
                        }
                    } else {
                        crateActive[i] = false;
                    }
                }
            }
        }
    }

    /**
     * Releases indices whose contents scrolled off the left edge. An object still holding an item
     * at x = -42 or less gives up its kind and item, and a ground item at x = -40 or less clears
     * both kind arrays, so spawnSlot and spawnCrate can reuse the index.
     */
    private void freeScrolledOff() {
        if (check1 != KeyTable.values[1]) {
            return;
        }
        for (int i = 0; i < 20; i++) {
            if (crateActive[i] && crateKind[i] != 0 && dropKind[i] != 0 && crateX[i] <= -42) {
                crateKind[i] = 0;
                dropKind[i] = 0;
                crateActive[i] = false;
            }
            if (pickupActive[i] && pickupX[i] <= -40) {
                pickupActive[i] = false;
                pickupKind[i] = 0;
                dropKind[i] = 0;
            }
        }
    }

    /**
     * Loads the six tiles for the current stage: map10 to map15 for stages 1 and 3, map20 to map25
     * for stages 2 and 4. An IOException stops at the failing tile and leaves the rest as they
     * were.
     */
    private void loadMapImages() {
        if (check4 != KeyTable.values[4]) {
            return;
        }
        if (stage == 1) {
            if (stage == 1) {
                try {
                    for (int i = 0; i < mapTiles.length; i++) {
                        mapTiles[i] = Image.createImage(new StringBuffer().append("/res/map1").append(i).append(".png")
                                .toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (stage == 2) {
            if (stage == 2) {
                try {
                    for (int i = 0; i < mapTiles.length; i++) {
                        mapTiles[i] = Image.createImage(new StringBuffer().append("/res/map2").append(i).append(".png")
                                .toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (stage == 3) {
            if (stage == 3) {
                try {
                    for (int i = 0; i < mapTiles.length; i++) {
                        mapTiles[i] = Image.createImage(new StringBuffer().append("/res/map1").append(i).append(".png")
                                .toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (stage == 4 && stage == 4) {
            try {
                for (int i = 0; i < mapTiles.length; i++) {
                    mapTiles[i] = Image.createImage(new StringBuffer().append("/res/map2").append(i).append(".png")
                            .toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Backgrounds: twelve screen-wide tiles at scrollOffset plus k times screenWidth, mapTiles[1]
     * at even k and mapTiles[0] at odd k, covering 2880 px at width 240.
     */
    private void drawBackground(Graphics graphics) {
        if (check4 != KeyTable.values[4]) {
            return;
        }
        graphics.drawImage(mapTiles[1], scrollOffset, 0, 0);
        graphics.drawImage(mapTiles[0], scrollOffset + screenWidth, 0, 0);
        graphics.drawImage(mapTiles[1], scrollOffset + 2 * screenWidth, 0, 0);
        graphics.drawImage(mapTiles[0], scrollOffset + 3 * screenWidth, 0, 0);
        graphics.drawImage(mapTiles[1], scrollOffset + 4 * screenWidth, 0, 0);
        graphics.drawImage(mapTiles[0], scrollOffset + 5 * screenWidth, 0, 0);
        graphics.drawImage(mapTiles[1], scrollOffset + 6 * screenWidth, 0, 0);
        graphics.drawImage(mapTiles[0], scrollOffset + 7 * screenWidth, 0, 0);
        graphics.drawImage(mapTiles[1], scrollOffset + 8 * screenWidth, 0, 0);
        graphics.drawImage(mapTiles[0], scrollOffset + 9 * screenWidth, 0, 0);
        graphics.drawImage(mapTiles[1], scrollOffset + 10 * screenWidth, 0, 0);
        graphics.drawImage(mapTiles[0], scrollOffset + 11 * screenWidth, 0, 0);
        // Ground tiles sit on the bottom edge, spaced by mapTiles[3]'s width.
        graphics.drawImage(mapTiles[2], scrollOffset, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        // The ground run is nine tiles long, in the order 2, 3, 2, 3, 2, 3, 2, 2, 2.
        graphics.drawImage(mapTiles[3], scrollOffset + mapTiles[3].getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[2], scrollOffset + 2 * mapTiles[3].getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[3], scrollOffset + 3 * mapTiles[3].getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[2], scrollOffset + 4 * mapTiles[3].getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[3], scrollOffset + 5 * mapTiles[3].getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[2], scrollOffset + 6 * mapTiles[3].getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[2], scrollOffset + 7 * mapTiles[3].getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[2], scrollOffset + 8 * mapTiles[3].getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * Drawn after the sprites and anchored to the bottom edge, so these pieces cover the lower
     * part of the scene. The first seven are spaced by mapTiles[3]'s width, and the last five are
     * spaced by screenWidth from 7 times screenWidth onward.
     */
    private void drawForeground(Graphics graphics) {
        if (check6 != KeyTable.values[6]) {
            return;
        }
        graphics.drawImage(mapTiles[4], scrollOffset, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[4], scrollOffset + mapTiles[3].getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[4], scrollOffset + 2 * mapTiles[3].getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[5], scrollOffset + 3 * mapTiles[3].getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[4], scrollOffset + 4 * mapTiles[3].getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[4], scrollOffset + 5 * mapTiles[3].getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[5], scrollOffset + 6 * mapTiles[3].getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[4], scrollOffset + 7 * screenWidth, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[5], scrollOffset + 8 * screenWidth, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[5], scrollOffset + 9 * screenWidth, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[4], scrollOffset + 10 * screenWidth, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(mapTiles[5], scrollOffset + 11 * screenWidth, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
    }

    public void drawImageAt(Image image, int srcX, int srcY, int width, int height, int x, int y, Graphics graphics) {
        if (check3 != KeyTable.values[3]) {
            return;
        }
        // Copies the width x height region at srcX, srcY of the image to x, y by clipping and
        // shifting. On return the clip is the rectangle 0, 0, width, height. A null image or
        // graphics draws nothing.
        if (image != null && graphics != null) {
            graphics.setClip(x, y, width, height);
            graphics.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, width, height);
            return;
        }
    }
}
