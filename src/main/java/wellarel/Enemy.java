/*
 * Drives an enemy actor on top of Player, using static sprite tables and its own per-tick logic.
 * The static block builds a chain of tables. actionRows maps a state and facing to an animations
 * row, and each animations entry is a frameParts frame. Each frame lists parts whose clip
 * rectangles come from regions, and paintSprite and paintFrame walk that chain to draw. setup
 * supplies the type, hp, tables and state 1 that update and paintSprite read; the constructor
 * alone leaves state 4. Each update tick advances the animation, applies the behaviour through
 * updateChase and returnHome, counts the alert and pause timers, applies hits, gunfire and bombs
 * through takeDamage, and then runs the state action.
 */
package wellarel;

import javax.microedition.lcdui.Graphics;

/**
 * An enemy built from the part-based frame tables below. update acts by behaviour:
 * 0 runs updateChase every tick, while 1 and 2 wait until triggered and then chase. Behaviour 2
 * also turns and walks back to its spawn point while untriggered. state selects the per-tick
 * action: walking (0), idling (1), shooting (2), or the drop-and-record step (3) entered when hp
 * reaches 0 or below.
 */
public final class Enemy extends Player
{
  /**
   * View box extents. For modes 0, 2, 4 and 6, index 0 is the long side and index 1 the depth of
   * the box. Index 2 is the square side used by the odd modes. updateChase also uses index 1 plus
   * 16 as a margin.
   */
  private static short[] viewSizes = {128, 144, 112};
  /**
   * Reused by every getViewRect call, so a returned box is overwritten by the next call on the
   * same enemy.
   */
  private int[] viewRect = new int[4];
  /**
   * Distance per typeId handed to GameCanvas.agentWithin in updateChase. When that call accepts
   * it, the enemy shoots instead of walking toward the player. The values are stored as bytes, so
   * each entry has to stay within 127.
   */
  private static byte[] attackRange = {100, 100, 120};
  /**
   * Idle ticks a behaviour-1 or behaviour-2 enemy spends in state 1 before waiting is set. setup
   * stores cooldown times 10.
   */
  private int cooldownLimit;
  /**
   * Spawn position recorded by setup. returnHome sets it as the walk goal, and an untriggered
   * behaviour-2 enemy walks back toward it after turning.
   */
  private int spawnX;
  private int spawnY;
  /**
   * Facing given to setup. returnHome restores it once no path is active, so a home-going enemy
   * gets back its starting view box as well as its starting animation rows.
   */
  private int spawnMode;
  /**
   * Set once the enemy is triggered. From then on, behaviours 1 and 2 run updateChase like
   * behaviour 0. returnHome clears it.
   */
  private boolean chasing;
  /**
   * Index 0 to 2 into every per-type table here: attackRange, alertDurations, pauseDurations,
   * playerTypes, actionRows and shootOffsets. It also indexes GameCanvas.enemyKills.
   */
  private byte typeId;
  byte level;
  /**
   * Supply dropped on death. -1 drops nothing, while 0 to 3 is added to 90 to give the dropSupply
   * kind and also picks the effectIds entry. Example: dropType 2 gives kind 92 with effect 70.
   */
  byte dropType;
  boolean selected;
  /**
   * Set by startAlert and cleared only when alertTimer counts down to zero in update. While it is
   * set, losing the view or a wall in between sends the enemy after the player rather than home,
   * and the trigger effects are not started again.
   */
  private boolean alerted = false;
  /**
   * Ticks left before the alert ends. updateChase refills it on every tick it reaches its alert
   * branch, so the countdown only runs once that branch stops being reached.
   */
  private int alertTimer;
  /**
   * Per typeId, copied into alertTimer on each tick that updateChase reaches its alert branch.
   * Example: a typeId 1 enemy stays alerted for 70 ticks after it last got there, then drops the
   * alert.
   */
  private static int[] alertDurations = {50, 70, 30};
  /**
   * Counted down once per tick in update. While it is above zero, returnHome keeps the enemy idle
   * in state 1 and updateChase will not start a walk toward the player, though it can still choose
   * to shoot.
   */
  private int pauseTimer;
  /**
   * Per typeId, loaded into pauseTimer both by startAlert and when an alert runs out. Example:
   * typeId 1 pauses for 10 ticks, and the other two types for 20.
   */
  private static int[] pauseDurations = {20, 10, 20};
  /**
   * Offset into the current route. Starting at 2 makes the first waypoint the route's
   * second x,y pair.
   */
  private int routeIndex = 2;
  /**
   * Counts state-1 ticks for behaviours 1 and 2. It is compared with cooldownLimit before being
   * incremented, and it is reset to 0 when waiting is set.
   */
  private byte idleTicks = 0;
  /**
   * Indexed as [bank][frameId]. Each frame row is a run of four-short parts that paintFrame reads
   * as image bank, signed part number, x offset and y offset from the enemy position. A negative
   * part number draws the same clip mirrored in modes 0 to 4.
   */
  public static short[][][] frameParts;
  /**
   * Clip rectangles per image bank, stored as a flat run of x, y, width and height. Part number n,
   * taken as its absolute value, reads the four shorts starting at (n - 1) * 4, so part 1 starts
   * at offset 0 and part 3 at offset 8.
   */
  static short[][] regions;
  /**
   * Rows of frame ids into frameParts for the enemy's bank. paintSprite reads the entry at frame,
   * and update passes the row length to advanceFrame, so every row needs at least one entry.
   */
  static short[][] animations;
  /**
   * Per typeId, 48 entries indexed by state * 8 + mode, each naming an animations row. This
   * covers states 0 to 5 with modes 0 to 7.
   */
  static final byte[][] actionRows;
  /**
   * One row per typeId. setup reads only element 0, as the Player type, which then selects the
   * width, height, gun, bank, hp and ammo entries in Player's tables.
   */
  private static byte[][] playerTypes;
  /**
   * Patrol routes as x,y pairs, selected by route when route is not -1. Every route holds whole
   * pairs, and walking it loops back to the first pair.
   */
  private static short[][] routes;
  /**
   * Per typeId, 16 bytes forming 8 x,y pairs indexed by mode * 2. State 2 adds the pair to the
   * enemy position to place each projectile.
   */
  private static byte[][] shootOffsets;
  /**
   * Per dropType 0 to 3, this is the last argument passed to GameCanvas.dropSupply when the enemy
   * dies. With four entries, any dropType other than -1 has to stay within 0 to 3.
   */
  private static int[] effectIds;

  static {
    // Five frame banks. Banks 0 and 1 hold no frames, while banks 2, 3 and 4 hold 46, 44 and 49
    // frames, and only these three can draw anything in paintFrame.
    final short[][][] frames = new short[5][][];
    frames[0] = new short[0][];
    frames[1] = new short[0][];
    // Frames for image bank 1. Every part in these rows starts with 1, so paintFrame clips from
    // regions[1] and draws from GameRenderer.sprites[2].
    final short[][] bank2 = new short[46][];
    bank2[0] = new short[]{1, 47, 4, -37, 1, 3, -18, -23, 1, -3, -1, -23, 1, 106, -16, -37, 1, 4, -5, -45};
    bank2[1] = new short[]{1, 80, 4, -43, 1, 3, -18, -23, 1, -3, -1, -23, 1, 4, -5, -45, 1, 26, 4, -35, 1, 61, -11, -38};
    bank2[2] = new short[]{1, 3, -18, -23, 1, -3, -1, -23, 1, 4, -5, -45, 1, 26, 4, -36, 1, 61, -11, -38, 1, 80, 4, -44};
    bank2[3] = new short[]{1, 4, -4, -50, 1, 70, 5, -41, 1, 67, 5, -48, 1, 103, -10, -43, 1, -114, -7, -28, 1, 53, -11, -10};
    bank2[4] = new short[]{1, 4, -4, -50, 1, 70, 5, -41, 1, 67, 5, -48, 1, 103, -10, -43, 1, -100, -7, -28, 1, 25, -11, -10};
    bank2[5] = new short[]{1, 4, -4, -50, 1, 70, 5, -41, 1, 67, 5, -48, 1, 103, -10, -43, 1, 113, -7, -28, 1, 10, -11, -9};
    bank2[6] = new short[]{1, 4, -4, -50, 1, 70, 5, -41, 1, 67, 5, -48, 1, 103, -10, -43, 1, 114, -9, -28, 1, 9, -11, -9};
    bank2[7] = new short[]{1, 4, -4, -50, 1, 70, 5, -41, 1, 67, 5, -48, 1, 103, -10, -43, 1, -25, -11, -10, 1, 100, -8, -28};
    bank2[8] = new short[]{1, 4, -4, -50, 1, 70, 5, -41, 1, 67, 5, -48, 1, 103, -10, -43, 1, -10, -11, -9, 1, -113, -8, -28};
    // Rows filled one element at a time rely on Java zero-filling new arrays. Any slot left
    // unassigned, such as index 2 and 14 here, holds 0. As an x or y offset, 0 places the part at
    // the enemy position on that axis.
    final short[] bank2Frame9 = new short[20];
    bank2Frame9[0] = 1;
    bank2Frame9[1] = 64;
    bank2Frame9[3] = -46;
    bank2Frame9[4] = 1;
    bank2Frame9[5] = 40;
    bank2Frame9[6] = 11;
    bank2Frame9[7] = -30;
    bank2Frame9[8] = 1;
    bank2Frame9[9] = 83;
    bank2Frame9[10] = -9;
    bank2Frame9[11] = -40;
    bank2Frame9[12] = 1;
    bank2Frame9[13] = 51;
    bank2Frame9[15] = -36;
    bank2Frame9[16] = 1;
    bank2Frame9[17] = 108;
    bank2Frame9[18] = -6;
    bank2Frame9[19] = -20;
    bank2[9] = bank2Frame9;
    final short[] bank2Frame10 = new short[20];
    bank2Frame10[0] = 1;
    bank2Frame10[1] = 64;
    bank2Frame10[3] = -46;
    bank2Frame10[4] = 1;
    bank2Frame10[5] = 108;
    bank2Frame10[6] = -6;
    bank2Frame10[7] = -20;
    bank2Frame10[8] = 1;
    bank2Frame10[9] = 107;
    bank2Frame10[10] = -8;
    bank2Frame10[11] = -40;
    bank2Frame10[12] = 1;
    bank2Frame10[13] = 39;
    bank2Frame10[14] = 12;
    bank2Frame10[15] = -30;
    bank2Frame10[16] = 1;
    bank2Frame10[17] = 55;
    bank2Frame10[19] = -36;
    bank2[10] = bank2Frame10;
    bank2[11] = new short[]{1, 64, 1, -49, 1, 40, 12, -33, 1, 83, -8, -43, 1, 51, 1, -39, 1, 73, -9, -23, 1, 28, -11, -9};
    bank2[12] = new short[]{1, 64, 1, -49, 1, 40, 12, -33, 1, 83, -8, -43, 1, 51, 1, -39, 1, 54, -12, -25, 1, 11, -12, -9};
    bank2[13] = new short[]{1, 64, 1, -49, 1, 40, 12, -33, 1, 83, -8, -43, 1, 51, 1, -39, 1, 71, -15, -24, 1, 30, -13, -10};
    bank2[14] = new short[]{1, 64, 1, -49, 1, 40, 12, -33, 1, 83, -8, -43, 1, 51, 1, -39, 1, 111, -11, -10, 1, 72, -10, -24};
    bank2[15] = new short[]{1, 64, 1, -49, 1, 40, 12, -33, 1, 83, -8, -43, 1, 51, 1, -39, 1, 62, -10, -25, 1, 31, -12, -10};
    bank2[16] = new short[]{1, 50, -16, -25, 1, 64, 1, -49, 1, 40, 12, -33, 1, 83, -8, -43, 1, 51, 1, -39, 1, 44, -15, -9};
    bank2[17] = new short[]{1, 2, -12, -25, 1, 42, -1, -47, 1, 97, 1, -38, 1, 13, -8, -41};
    bank2[18] = new short[]{1, 2, -12, -25, 1, 42, -1, -47, 1, 16, 2, -39, 1, 99, -8, -41};
    bank2[19] = new short[]{1, 14, -7, -28, 1, 42, -1, -51, 1, 97, 1, -42, 1, 13, -8, -45, 1, 27, -11, -9};
    bank2[20] = new short[]{1, 105, -7, -29, 1, 42, -1, -51, 1, 97, 1, -42, 1, 13, -8, -45, 1, 104, -11, -9};
    bank2[21] = new short[]{1, 98, -9, -28, 1, 42, -1, -51, 1, 97, 1, -42, 1, 13, -8, -45, 1, 19, -11, -10};
    bank2[22] = new short[]{1, 102, -13, -28, 1, 42, -1, -51, 1, 97, 1, -42, 1, 13, -8, -45, 1, 29, -13, -10};
    bank2[23] = new short[]{1, 42, -1, -51, 1, 97, 1, -42, 1, 13, -8, -45, 1, 96, -7, -28, 1, 94, -11, -10};
    bank2[24] = new short[]{1, 41, -7, -28, 1, 42, -1, -51, 1, 97, 1, -42, 1, 13, -8, -45, 1, 78, -11, -9};
    bank2[25] = new short[]{1, 5, -15, -23, 1, 34, -6, -47, 1, 89, -14, -40, 1, 86, 4, -40, 1, 65, -6, -37, 1, 63, -9, -28, 1, 38, 5, -22};
    bank2[26] = new short[]{1, 5, -15, -23, 1, 34, -6, -47, 1, 43, -6, -37, 1, 88, -14, -40, 1, 95, 4, -40, 1, 63, -8, -27, 1, 38, 6, -21};
    bank2[27] = new short[]{1, 45, -9, -26, 1, 34, -5, -50, 1, 89, -13, -43, 1, 86, 5, -43, 1, 65, -5, -40, 1, 63, -8, -31, 1, 38, 6, -25, 1, 81, -12, -10};
    bank2[28] = new short[]{1, 85, -10, -27, 1, 34, -5, -50, 1, 89, -13, -43, 1, 86, 5, -43, 1, 65, -5, -40, 1, 63, -8, -31, 1, 38, 6, -25, 1, 32, -12, -10};
    bank2[29] = new short[]{1, 52, -10, -26, 1, 34, -5, -50, 1, 89, -13, -43, 1, 86, 5, -43, 1, 65, -5, -40, 1, 63, -8, -31, 1, 38, 6, -25, 1, 35, -12, -10};
    bank2[30] = new short[]{1, 75, -1, -25, 1, 34, -5, -50, 1, 89, -13, -43, 1, 12, -10, -26, 1, 86, 5, -43, 1, 65, -5, -40, 1, 63, -8, -31, 1, 38, 6, -25, 1, 36, -12, -10};
    bank2[31] = new short[]{1, 87, -13, -27, 1, 34, -5, -50, 1, 89, -13, -43, 1, 86, 5, -43, 1, 65, -5, -40, 1, 63, -8, -31, 1, 38, 6, -25, 1, 37, -13, -10};
    bank2[32] = new short[]{1, 34, -5, -50, 1, 46, -12, -26, 1, 89, -13, -43, 1, 86, 5, -43, 1, 65, -5, -40, 1, 63, -8, -31, 1, 38, 6, -25, 1, 116, -12, -10};
    bank2[33] = new short[]{1, 56, -16, -8, 1, 76, -12, -21, 1, 33, -4, -44, 1, 112, -13, -38, 1, 110, 2, -38, 1, 84, -4, -32, 1, 22, 4, -18};
    bank2[34] = new short[]{1, 56, -16, -8, 1, 76, -12, -21, 1, 33, -4, -44, 1, 15, 5, -38, 1, 109, -13, -39, 1, 77, -10, -23, 1, 23, -4, -32};
    bank2[35] = new short[]{1, 56, -16, -8, 1, 76, -12, -21, 1, 33, -4, -44, 1, 91, -13, -39, 1, 74, 5, -38, 1, 77, -10, -22, 1, 69, -3, -32};
    bank2[36] = new short[]{1, 92, -8, -24, 1, 33, -3, -48, 1, 15, 6, -42, 1, 109, -12, -43, 1, 77, -9, -27, 1, 23, -3, -36, 1, 79, -6, -23, 1, 20, -11, -10};
    bank2[37] = new short[]{1, 33, -3, -48, 1, 24, -8, -24, 1, 15, 6, -42, 1, 109, -12, -43, 1, 77, -9, -27, 1, 23, -3, -36, 1, 79, -6, -23, 1, 48, -11, -10};
    bank2[38] = new short[]{1, 90, -8, -26, 1, 33, -3, -48, 1, 15, 6, -42, 1, 109, -12, -43, 1, 77, -9, -27, 1, 23, -3, -36, 1, 79, -6, -23, 1, 93, -11, -9};
    bank2[39] = new short[]{1, 58, -8, -25, 1, 33, -3, -48, 1, 15, 6, -42, 1, 109, -12, -43, 1, 77, -9, -27, 1, 23, -3, -36, 1, 79, -6, -23, 1, 57, -11, -10};
    bank2[40] = new short[]{1, 33, -3, -48, 1, 59, -8, -25, 1, 15, 6, -42, 1, 109, -12, -43, 1, 77, -9, -27, 1, 23, -3, -36, 1, 79, -6, -23, 1, 21, -11, -10};
    bank2[41] = new short[]{1, 60, -8, -25, 1, 33, -3, -48, 1, 15, 6, -42, 1, 109, -12, -43, 1, 77, -9, -27, 1, 23, -3, -36, 1, 79, -6, -23, 1, 66, -11, -10};
    // The second and fourth parts of this frame have negative part numbers, so in modes 0 to 4
    // paintFrame draws those clips mirrored. Their x offsets at index 6 and 14 are never assigned
    // and stay 0.
    final short[] bank2Frame42 = new short[16];
    bank2Frame42[0] = 1;
    bank2Frame42[1] = 6;
    bank2Frame42[2] = -13;
    bank2Frame42[3] = -35;
    bank2Frame42[4] = 1;
    bank2Frame42[5] = -6;
    bank2Frame42[7] = -35;
    bank2Frame42[8] = 1;
    bank2Frame42[9] = 49;
    bank2Frame42[10] = -15;
    bank2Frame42[11] = -13;
    bank2Frame42[12] = 1;
    bank2Frame42[13] = -49;
    bank2Frame42[15] = -13;
    bank2[42] = bank2Frame42;
    final short[] bank2Frame43 = new short[20];
    bank2Frame43[0] = 1;
    bank2Frame43[1] = 1;
    bank2Frame43[2] = -12;
    bank2Frame43[3] = -32;
    bank2Frame43[4] = 1;
    bank2Frame43[5] = -1;
    bank2Frame43[7] = -32;
    bank2Frame43[8] = 1;
    bank2Frame43[9] = 115;
    bank2Frame43[10] = -15;
    bank2Frame43[11] = -51;
    bank2Frame43[12] = 1;
    bank2Frame43[13] = -115;
    bank2Frame43[15] = -51;
    bank2Frame43[16] = 1;
    bank2Frame43[17] = 68;
    bank2Frame43[18] = -5;
    bank2Frame43[19] = -6;
    bank2[43] = bank2Frame43;
    bank2[44] = new short[]{1, -7, -1, -40, 1, 82, -16, -45, 1, -82, 7, -45, 1, 7, -8, -40, 1, 17, -10, -18, 1, -17, -1, -18};
    bank2[45] = new short[]{1, 8, -13, -40, 1, -8, -1, -40, 1, 18, -16, -18, 1, -18, -1, -18};
    frames[2] = bank2;
    // Frames for image bank 2. Clips come from regions[2] and images from GameRenderer.sprites[3].
    final short[][] bank3 = new short[44][];
    bank3[0] = new short[]{2, 54, -11, -25, 2, 2, 3, -50, 2, 66, -17, -8, 2, 74, 2, -16, 2, 73, -13, -16, 2, 8, -11, -45};
    bank3[1] = new short[]{2, 54, -11, -25, 2, 2, 3, -49, 2, 66, -17, -8, 2, 74, 2, -16, 2, 73, -13, -16, 2, 8, -11, -44};
    bank3[2] = new short[]{2, 41, -8, -29, 2, 2, 3, -55, 2, 8, -11, -50, 2, 63, -12, -10};
    bank3[3] = new short[]{2, 29, -8, -30, 2, 2, 3, -55, 2, 8, -11, -50, 2, 49, -12, -10};
    bank3[4] = new short[]{2, 28, -8, -30, 2, 2, 3, -55, 2, 8, -11, -50, 2, 50, -12, -10};
    bank3[5] = new short[]{2, 25, -9, -30, 2, 2, 3, -55, 2, 8, -11, -50, 2, 48, -12, -10};
    bank3[6] = new short[]{2, 27, -9, -30, 2, 2, 3, -55, 2, 8, -11, -50, 2, 51, -12, -10};
    bank3[7] = new short[]{2, 26, -8, -30, 2, 2, 3, -55, 2, 8, -11, -50, 2, 52, -12, -10};
    bank3[8] = new short[]{2, 6, -13, -49, 2, 12, 8, -46, 2, 1, -8, -27};
    bank3[9] = new short[]{2, 6, -14, -49, 2, 12, 7, -46, 2, 1, -8, -27};
    bank3[10] = new short[]{2, 6, -14, -49, 2, 12, 7, -46, 2, 91, -12, -25, 2, 86, -14, -10};
    bank3[11] = new short[]{2, 6, -14, -49, 2, 12, 7, -46, 2, 45, -15, -11, 2, 95, -13, -26};
    bank3[12] = new short[]{2, 6, -14, -49, 2, 12, 7, -46, 2, 97, -18, -25, 2, 62, -16, -10};
    bank3[13] = new short[]{2, 6, -14, -49, 2, 12, 7, -46, 2, 94, -13, -25, 2, 57, -14, -10};
    bank3[14] = new short[]{2, 6, -14, -49, 2, 12, 7, -46, 2, 79, -13, -26, 2, 90, -15, -10};
    bank3[15] = new short[]{2, 6, -14, -49, 2, 12, 7, -46, 2, 98, -19, -25, 2, 88, -18, -10};
    bank3[16] = new short[]{2, 5, -11, -50, 2, 9, 5, -51, 2, 39, -10, -30, 2, 82, -1, -27, 2, 44, -13, -11};
    bank3[17] = new short[]{2, 5, -12, -50, 2, 9, 4, -51, 2, 39, -10, -30, 2, 82, -1, -27, 2, 44, -13, -11};
    bank3[18] = new short[]{2, 5, -11, -52, 2, 9, 5, -53, 2, 56, -11, -10, 2, 42, -4, -29, 2, 43, -8, -32};
    bank3[19] = new short[]{2, 5, -11, -52, 2, 9, 5, -53, 2, 68, -11, -10, 2, 18, -8, -32, 2, 38, -1, -29};
    bank3[20] = new short[]{2, 5, -11, -52, 2, 9, 5, -53, 2, 40, 1, -29, 2, 21, -9, -32, 2, 64, -11, -10};
    bank3[21] = new short[]{2, 5, -11, -52, 2, 9, 5, -53, 2, 37, 1, -29, 2, 36, -13, -29, 2, 22, -8, -32, 2, 67, -13, -10};
    bank3[22] = new short[]{2, 5, -11, -52, 2, 9, 5, -53, 2, 19, -8, -32, 2, 65, -11, -10};
    bank3[23] = new short[]{2, 5, -11, -52, 2, 9, 5, -53, 2, 84, -8, -32, 2, 53, -11, -10};
    bank3[24] = new short[]{2, 20, -14, -49, 2, 16, 4, -44, 2, 7, -17, -24, 2, 11, -3, -25};
    bank3[25] = new short[]{2, 20, -15, -49, 2, 16, 3, -44, 2, 7, -17, -24, 2, 11, -3, -25};
    bank3[26] = new short[]{2, 20, -11, -50, 2, 16, 7, -45, 2, 24, -8, -25, 2, 85, -11, -10};
    bank3[27] = new short[]{2, 20, -11, -50, 2, 16, 7, -45, 2, 80, -7, -26, 2, 55, -11, -10};
    bank3[28] = new short[]{2, 20, -11, -50, 2, 16, 7, -45, 2, 92, -7, -25, 2, 59, -11, -10};
    bank3[29] = new short[]{2, 20, -11, -50, 2, 16, 7, -45, 2, 93, -7, -25, 2, 58, -11, -10};
    bank3[30] = new short[]{2, 20, -11, -50, 2, 16, 7, -45, 2, 14, -12, -27, 2, 89, -12, -10};
    bank3[31] = new short[]{2, 20, -11, -50, 2, 16, 7, -45, 2, 96, -11, -25, 2, 87, -11, -10};
    bank3[32] = new short[]{2, -10, -1, -23, 2, 10, -18, -23, 2, 4, -14, -47, 2, 81, 5, -38};
    bank3[33] = new short[]{2, -10, -1, -23, 2, 10, -18, -23, 2, 4, -14, -48, 2, 81, 5, -39};
    bank3[34] = new short[]{2, 13, -7, -27, 2, 4, -14, -51, 2, 81, 5, -42, 2, 31, -11, -10};
    final short[] bank3Frame35 = new short[20];
    bank3Frame35[0] = 2;
    bank3Frame35[1] = 34;
    bank3Frame35[2] = -8;
    bank3Frame35[3] = -26;
    bank3Frame35[4] = 2;
    bank3Frame35[5] = 4;
    bank3Frame35[6] = -14;
    bank3Frame35[7] = -51;
    bank3Frame35[8] = 2;
    bank3Frame35[9] = 81;
    bank3Frame35[10] = 5;
    bank3Frame35[11] = -42;
    bank3Frame35[12] = 2;
    bank3Frame35[13] = 75;
    bank3Frame35[15] = -26;
    bank3Frame35[16] = 2;
    bank3Frame35[17] = 69;
    bank3Frame35[18] = -11;
    bank3Frame35[19] = -10;
    bank3[35] = bank3Frame35;
    bank3[36] = new short[]{2, 15, -8, -27, 2, 4, -14, -51, 2, 81, 5, -42, 2, 35, -11, -10};
    bank3[37] = new short[]{2, 76, -8, -26, 2, 4, -14, -51, 2, 81, 5, -42, 2, 70, -11, -10};
    bank3[38] = new short[]{2, 77, -8, -26, 2, 4, -14, -51, 2, 81, 5, -42, 2, 72, -11, -10};
    bank3[39] = new short[]{2, 78, -8, -26, 2, 4, -14, -51, 2, 81, 5, -42, 2, 71, -11, -10};
    bank3[40] = new short[]{2, 83, -13, -34, 2, 60, -17, -18};
    final short[] bank3Frame41 = new short[28];
    bank3Frame41[0] = 2;
    bank3Frame41[1] = 30;
    bank3Frame41[2] = -16;
    bank3Frame41[3] = -54;
    bank3Frame41[4] = 2;
    bank3Frame41[5] = -30;
    bank3Frame41[6] = -1;
    bank3Frame41[7] = -54;
    bank3Frame41[8] = 2;
    bank3Frame41[9] = 33;
    bank3Frame41[10] = -13;
    bank3Frame41[11] = -18;
    bank3Frame41[12] = 2;
    bank3Frame41[13] = -33;
    bank3Frame41[15] = -18;
    bank3Frame41[16] = 2;
    bank3Frame41[17] = 23;
    bank3Frame41[18] = -10;
    bank3Frame41[19] = -33;
    bank3Frame41[20] = 2;
    bank3Frame41[21] = -23;
    bank3Frame41[22] = -1;
    bank3Frame41[23] = -33;
    bank3Frame41[24] = 2;
    bank3Frame41[25] = 47;
    bank3Frame41[26] = -6;
    bank3Frame41[27] = -6;
    bank3[41] = bank3Frame41;
    bank3[42] = new short[]{2, 32, -16, -44, 2, -32, -1, -44, 2, 3, -10, -26, 2, -3, -1, -26};
    bank3[43] = new short[]{2, 17, -19, -17, 2, -17, -1, -17, 2, 46, -13, -36, 2, -46, 2, -36, 2, 61, -10, -26, 2, -61, -1, -26};
    frames[3] = bank3;
    // Frames for image bank 3. Clips come from regions[3] and images from GameRenderer.sprites[4],
    // and part numbers here go as high as 127.
    final short[][] bank4 = new short[49][];
    final short[] bank4Frame0 = new short[32];
    bank4Frame0[0] = 3;
    bank4Frame0[1] = 7;
    bank4Frame0[2] = -18;
    bank4Frame0[3] = -25;
    bank4Frame0[4] = 3;
    bank4Frame0[5] = -7;
    bank4Frame0[7] = -25;
    bank4Frame0[8] = 3;
    bank4Frame0[9] = 94;
    bank4Frame0[10] = 8;
    bank4Frame0[11] = -39;
    bank4Frame0[12] = 3;
    bank4Frame0[13] = 28;
    bank4Frame0[14] = -7;
    bank4Frame0[15] = -44;
    bank4Frame0[16] = 3;
    bank4Frame0[17] = 105;
    bank4Frame0[18] = -7;
    bank4Frame0[19] = -26;
    bank4Frame0[20] = 3;
    bank4Frame0[21] = -28;
    bank4Frame0[23] = -44;
    bank4Frame0[24] = 3;
    bank4Frame0[25] = 8;
    bank4Frame0[26] = -16;
    bank4Frame0[27] = -39;
    bank4Frame0[28] = 3;
    bank4Frame0[29] = 22;
    bank4Frame0[30] = -5;
    bank4Frame0[31] = -50;
    bank4[0] = bank4Frame0;
    final short[] bank4Frame1 = new short[36];
    bank4Frame1[0] = 3;
    bank4Frame1[1] = 7;
    bank4Frame1[2] = -18;
    bank4Frame1[3] = -25;
    bank4Frame1[4] = 3;
    bank4Frame1[5] = -7;
    bank4Frame1[7] = -25;
    bank4Frame1[8] = 3;
    bank4Frame1[9] = 24;
    bank4Frame1[10] = -5;
    bank4Frame1[11] = -33;
    bank4Frame1[12] = 3;
    bank4Frame1[13] = 69;
    bank4Frame1[14] = 6;
    bank4Frame1[15] = -39;
    bank4Frame1[16] = 3;
    bank4Frame1[17] = 68;
    bank4Frame1[18] = -5;
    bank4Frame1[19] = -44;
    bank4Frame1[20] = 3;
    bank4Frame1[21] = 59;
    bank4Frame1[22] = -11;
    bank4Frame1[23] = -41;
    bank4Frame1[24] = 3;
    bank4Frame1[25] = 24;
    bank4Frame1[26] = -6;
    bank4Frame1[27] = -26;
    bank4Frame1[28] = 3;
    bank4Frame1[29] = 36;
    bank4Frame1[30] = -8;
    bank4Frame1[31] = -32;
    bank4Frame1[32] = 3;
    bank4Frame1[33] = 22;
    bank4Frame1[34] = -5;
    bank4Frame1[35] = -50;
    bank4[1] = bank4Frame1;
    final short[] bank4Frame2 = new short[36];
    bank4Frame2[0] = 3;
    bank4Frame2[1] = 68;
    bank4Frame2[2] = -5;
    bank4Frame2[3] = -44;
    bank4Frame2[4] = 3;
    bank4Frame2[5] = 7;
    bank4Frame2[6] = -18;
    bank4Frame2[7] = -25;
    bank4Frame2[8] = 3;
    bank4Frame2[9] = -7;
    bank4Frame2[11] = -25;
    bank4Frame2[12] = 3;
    bank4Frame2[13] = 24;
    bank4Frame2[14] = -6;
    bank4Frame2[15] = -26;
    bank4Frame2[16] = 3;
    bank4Frame2[17] = 22;
    bank4Frame2[18] = -5;
    bank4Frame2[19] = -50;
    bank4Frame2[20] = 3;
    bank4Frame2[21] = 58;
    bank4Frame2[22] = -11;
    bank4Frame2[23] = -41;
    bank4Frame2[24] = 3;
    bank4Frame2[25] = 78;
    bank4Frame2[26] = 7;
    bank4Frame2[27] = -39;
    bank4Frame2[28] = 3;
    bank4Frame2[29] = 36;
    bank4Frame2[30] = -8;
    bank4Frame2[31] = -32;
    bank4Frame2[32] = 3;
    bank4Frame2[33] = 20;
    bank4Frame2[34] = -5;
    bank4Frame2[35] = -33;
    bank4[2] = bank4Frame2;
    bank4[3] = new short[]{3, 10, -11, -47, 3, 98, -8, -30, 3, 80, -11, -10, 3, 22, -5, -53};
    bank4[4] = new short[]{3, 10, -11, -48, 3, 22, -5, -54, 3, 99, -8, -30, 3, 86, -11, -10};
    bank4[5] = new short[]{3, 10, -11, -47, 3, 22, -5, -53, 3, -18, -9, -30, 3, 57, -11, -9};
    bank4[6] = new short[]{3, -98, -8, -30, 3, 10, -11, -47, 3, 22, -5, -53, 3, -80, -11, -10};
    bank4[7] = new short[]{3, 10, -11, -48, 3, 22, -5, -54, 3, -99, -8, -30, 3, -86, -11, -10};
    bank4[8] = new short[]{3, 18, -9, -30, 3, 10, -11, -47, 3, 22, -5, -53, 3, -57, -11, -9};
    bank4[9] = new short[]{3, 103, -7, -23, 3, 33, -2, -50, 3, 6, -9, -43, 3, 83, 9, -30, 3, 67, -8, -11};
    bank4[10] = new short[]{3, 103, -7, -23, 3, 33, -2, -50, 3, 67, -8, -11, 3, 108, -10, -43, 3, 106, 14, -31, 3, 119, 10, -36};
    bank4[11] = new short[]{3, 103, -7, -23, 3, 33, -2, -50, 3, 67, -8, -11, 3, 109, -11, -43, 3, 75, 9, -36};
    bank4[12] = new short[]{3, 61, -9, -24, 3, 33, -1, -52, 3, 108, -9, -45, 3, 106, 15, -33, 3, 82, -11, -10, 3, 119, 11, -38};
    bank4[13] = new short[]{3, 62, -10, -25, 3, 33, -1, -53, 3, 108, -9, -46, 3, 106, 15, -34, 3, 119, 11, -39, 3, 66, -12, -11};
    bank4[14] = new short[]{3, 41, -15, -24, 3, 33, -1, -52, 3, 108, -9, -45, 3, 106, 15, -33, 3, 119, 11, -38, 3, 65, -11, -10};
    bank4[15] = new short[]{3, 40, -11, -25, 3, 33, -1, -52, 3, 108, -9, -45, 3, 106, 15, -33, 3, 119, 11, -38, 3, 85, -11, -10};
    bank4[16] = new short[]{3, 51, -10, -27, 3, 33, -1, -53, 3, 108, -9, -46, 3, 106, 15, -34, 3, 119, 11, -39, 3, 64, -13, -10};
    bank4[17] = new short[]{3, 42, -16, -25, 3, 33, -1, -52, 3, 108, -9, -45, 3, 106, 15, -33, 3, 119, 11, -38, 3, 88, -15, -10};
    bank4[18] = new short[]{3, 123, -12, -36, 3, 122, -12, -44, 3, 121, -2, -52, 3, 120, -9, -26, 3, 126, -8, -28, 3, 125, -12, -18, 3, 124, -12, -10, 3, 127, 3, -2};
    bank4[19] = new short[]{3, 121, -2, -52, 3, 120, -9, -26, 3, 125, -12, -18, 3, 124, -12, -10, 3, 127, 3, -2, 3, 35, 12, -42, 3, 110, -10, -45};
    bank4[20] = new short[]{3, 121, -2, -52, 3, 120, -9, -26, 3, 125, -12, -18, 3, 124, -12, -10, 3, 127, 3, -2, 3, 35, 11, -41, 3, 107, -10, -45};
    bank4[21] = new short[]{3, 121, -3, -54, 3, 96, -8, -31, 3, 35, 11, -44, 3, 110, -11, -47, 3, 71, -12, -11};
    bank4[22] = new short[]{3, 77, -12, -10, 3, 121, -3, -54, 3, 35, 11, -44, 3, 110, -11, -47, 3, 116, -8, -28};
    bank4[23] = new short[]{3, 31, -10, -30, 3, 121, -3, -54, 3, 35, 11, -44, 3, 110, -11, -47, 3, 73, -12, -9};
    bank4[24] = new short[]{3, 121, -3, -54, 3, 35, 11, -44, 3, 110, -11, -47, 3, 32, -14, -31, 3, 74, -14, -10};
    bank4[25] = new short[]{3, 97, -8, -30, 3, 121, -3, -54, 3, 35, 11, -44, 3, 110, -11, -47, 3, 76, -12, -10};
    bank4[26] = new short[]{3, 16, -8, -31, 3, 121, -3, -55, 3, 35, 11, -45, 3, 110, -11, -48, 3, 79, -12, -10};
    bank4[27] = new short[]{3, 63, -14, -25, 3, 5, -17, -44, 3, 12, -6, -52, 3, 70, -17, -11};
    bank4[28] = new short[]{3, 63, -14, -25, 3, 12, -6, -52, 3, 70, -17, -11, 3, 45, -6, -35, 3, 72, -6, -45, 3, 2, 4, -45, 3, 114, -17, -45};
    bank4[29] = new short[]{3, 63, -14, -25, 3, 12, -6, -52, 3, 70, -17, -11, 3, 72, -6, -45, 3, 39, -6, -35, 3, 3, 4, -45, 3, 30, -17, -45};
    bank4[30] = new short[]{3, 55, -8, -26, 3, 12, -3, -54, 3, 45, -3, -37, 3, 72, -3, -47, 3, 2, 7, -47, 3, 114, -14, -47, 3, 102, -10, -10};
    bank4[31] = new short[]{3, 44, -6, -26, 3, 12, -3, -55, 3, 45, -3, -38, 3, 72, -3, -48, 3, 2, 7, -48, 3, 114, -14, -48, 3, 100, -10, -10};
    bank4[32] = new short[]{3, 52, -7, -27, 3, 12, -3, -54, 3, 45, -3, -37, 3, 72, -3, -47, 3, 2, 7, -47, 3, 114, -14, -47, 3, 84, -10, -10};
    bank4[33] = new short[]{3, 47, -7, -27, 3, 12, -3, -54, 3, 45, -3, -37, 3, 72, -3, -47, 3, 2, 7, -47, 3, 114, -14, -47, 3, 93, -10, -10};
    bank4[34] = new short[]{3, 48, -11, -27, 3, 12, -3, -55, 3, 45, -3, -38, 3, 72, -3, -48, 3, 2, 7, -48, 3, 114, -14, -48, 3, 87, -11, -10};
    bank4[35] = new short[]{3, 43, -10, -26, 3, 12, -3, -54, 3, 45, -3, -37, 3, 72, -3, -47, 3, 2, 7, -47, 3, 114, -14, -47, 3, 92, -10, -10};
    final short[] bank4Frame36 = new short[16];
    bank4Frame36[0] = 3;
    bank4Frame36[1] = -111;
    bank4Frame36[3] = -23;
    bank4Frame36[4] = 3;
    bank4Frame36[5] = 111;
    bank4Frame36[6] = -18;
    bank4Frame36[7] = -23;
    bank4Frame36[8] = 3;
    bank4Frame36[9] = 1;
    bank4Frame36[10] = -16;
    bank4Frame36[11] = -44;
    bank4Frame36[12] = 3;
    bank4Frame36[13] = 56;
    bank4Frame36[14] = -5;
    bank4Frame36[15] = -53;
    bank4[36] = bank4Frame36;
    final short[] bank4Frame37 = new short[32];
    bank4Frame37[0] = 3;
    bank4Frame37[1] = -111;
    bank4Frame37[3] = -23;
    bank4Frame37[4] = 3;
    bank4Frame37[5] = 111;
    bank4Frame37[6] = -18;
    bank4Frame37[7] = -23;
    bank4Frame37[8] = 3;
    bank4Frame37[9] = 56;
    bank4Frame37[10] = -5;
    bank4Frame37[11] = -51;
    bank4Frame37[12] = 3;
    bank4Frame37[13] = 21;
    bank4Frame37[14] = -6;
    bank4Frame37[15] = -44;
    bank4Frame37[16] = 3;
    bank4Frame37[17] = 101;
    bank4Frame37[18] = -7;
    bank4Frame37[19] = -24;
    bank4Frame37[20] = 3;
    bank4Frame37[21] = 29;
    bank4Frame37[22] = -16;
    bank4Frame37[23] = -43;
    bank4Frame37[24] = 3;
    bank4Frame37[25] = 25;
    bank4Frame37[26] = -8;
    bank4Frame37[27] = -44;
    bank4Frame37[28] = 3;
    bank4Frame37[29] = 15;
    bank4Frame37[30] = -6;
    bank4Frame37[31] = -31;
    bank4[37] = bank4Frame37;
    final short[] bank4Frame38 = new short[28];
    bank4Frame38[0] = 3;
    bank4Frame38[1] = -111;
    bank4Frame38[3] = -23;
    bank4Frame38[4] = 3;
    bank4Frame38[5] = 111;
    bank4Frame38[6] = -18;
    bank4Frame38[7] = -23;
    bank4Frame38[8] = 3;
    bank4Frame38[9] = 56;
    bank4Frame38[10] = -5;
    bank4Frame38[11] = -51;
    bank4Frame38[12] = 3;
    bank4Frame38[13] = 21;
    bank4Frame38[14] = -6;
    bank4Frame38[15] = -44;
    bank4Frame38[16] = 3;
    bank4Frame38[17] = 29;
    bank4Frame38[18] = -16;
    bank4Frame38[19] = -44;
    bank4Frame38[20] = 3;
    bank4Frame38[21] = 23;
    bank4Frame38[22] = -8;
    bank4Frame38[23] = -45;
    bank4Frame38[24] = 3;
    bank4Frame38[25] = 38;
    bank4Frame38[26] = -8;
    bank4Frame38[27] = -31;
    bank4[38] = bank4Frame38;
    bank4[39] = new short[]{3, 49, -8, -27, 3, 56, -4, -54, 3, 21, -5, -47, 3, 101, -6, -27, 3, 29, -15, -46, 3, 25, -7, -47, 3, 15, -5, -34, 3, 90, -11, -10};
    bank4[40] = new short[]{3, 50, -9, -27, 3, 56, -4, -54, 3, 21, -5, -47, 3, 101, -6, -27, 3, 29, -15, -46, 3, 25, -7, -47, 3, 15, -5, -34, 3, 91, -11, -10};
    bank4[41] = new short[]{3, 9, -9, -28, 3, 56, -4, -55, 3, 21, -5, -48, 3, 101, -6, -28, 3, 29, -15, -47, 3, 25, -7, -48, 3, 15, -5, -35, 3, 60, -11, -9};
    bank4[42] = new short[]{3, 53, -9, -27, 3, 56, -4, -54, 3, 21, -5, -47, 3, 101, -6, -27, 3, 29, -15, -46, 3, 25, -7, -47, 3, 15, -5, -34, 3, 81, -11, -10};
    bank4[43] = new short[]{3, -50, -9, -27, 3, 56, -4, -54, 3, 21, -5, -47, 3, 101, -6, -27, 3, 29, -15, -46, 3, 25, -7, -47, 3, 15, -5, -34, 3, -91, -11, -10};
    bank4[44] = new short[]{3, 54, -8, -27, 3, 56, -4, -55, 3, 21, -5, -48, 3, 101, -6, -28, 3, 29, -15, -47, 3, 25, -7, -48, 3, 15, -5, -35, 3, 89, -11, -10};
    final short[] bank4Frame45 = new short[32];
    bank4Frame45[0] = 3;
    bank4Frame45[1] = 4;
    bank4Frame45[2] = -17;
    bank4Frame45[3] = -59;
    bank4Frame45[4] = 3;
    bank4Frame45[5] = -4;
    bank4Frame45[6] = 8;
    bank4Frame45[7] = -59;
    bank4Frame45[8] = 3;
    bank4Frame45[9] = 118;
    bank4Frame45[10] = -5;
    bank4Frame45[11] = -56;
    bank4Frame45[12] = 3;
    bank4Frame45[13] = 17;
    bank4Frame45[14] = -13;
    bank4Frame45[15] = -26;
    bank4Frame45[16] = 3;
    bank4Frame45[17] = -115;
    bank4Frame45[19] = -46;
    bank4Frame45[20] = 3;
    bank4Frame45[21] = -17;
    bank4Frame45[23] = -26;
    bank4Frame45[24] = 3;
    bank4Frame45[25] = 113;
    bank4Frame45[26] = -5;
    bank4Frame45[27] = -5;
    bank4Frame45[28] = 3;
    bank4Frame45[29] = 115;
    bank4Frame45[30] = -7;
    bank4Frame45[31] = -46;
    bank4[45] = bank4Frame45;
    final short[] bank4Frame46 = new short[28];
    bank4Frame46[0] = 3;
    bank4Frame46[1] = -37;
    bank4Frame46[3] = -35;
    bank4Frame46[4] = 3;
    bank4Frame46[5] = 37;
    bank4Frame46[6] = -8;
    bank4Frame46[7] = -35;
    bank4Frame46[8] = 3;
    bank4Frame46[9] = 118;
    bank4Frame46[10] = -5;
    bank4Frame46[11] = -45;
    bank4Frame46[12] = 3;
    bank4Frame46[13] = 26;
    bank4Frame46[14] = -9;
    bank4Frame46[15] = -19;
    bank4Frame46[16] = 3;
    bank4Frame46[17] = -26;
    bank4Frame46[19] = -19;
    bank4Frame46[20] = 3;
    bank4Frame46[21] = 19;
    bank4Frame46[22] = -15;
    bank4Frame46[23] = -47;
    bank4Frame46[24] = 3;
    bank4Frame46[25] = -19;
    bank4Frame46[26] = 7;
    bank4Frame46[27] = -47;
    bank4[46] = bank4Frame46;
    bank4[47] = new short[]{3, 95, -17, -20, 3, 117, -11, -38};
    final short[] bank4Frame48 = new short[32];
    bank4Frame48[0] = 3;
    bank4Frame48[1] = -27;
    bank4Frame48[3] = -19;
    bank4Frame48[4] = 3;
    bank4Frame48[5] = 46;
    bank4Frame48[6] = -12;
    bank4Frame48[7] = -35;
    bank4Frame48[8] = 3;
    bank4Frame48[9] = -46;
    bank4Frame48[11] = -35;
    bank4Frame48[12] = 3;
    bank4Frame48[13] = 104;
    bank4Frame48[14] = -19;
    bank4Frame48[15] = -19;
    bank4Frame48[16] = 3;
    bank4Frame48[17] = -104;
    bank4Frame48[18] = 6;
    bank4Frame48[19] = -19;
    bank4Frame48[20] = 3;
    bank4Frame48[21] = 27;
    bank4Frame48[22] = -5;
    bank4Frame48[23] = -19;
    bank4Frame48[24] = 3;
    bank4Frame48[25] = 13;
    bank4Frame48[26] = -18;
    bank4Frame48[27] = -7;
    bank4Frame48[28] = 3;
    bank4Frame48[29] = 14;
    bank4Frame48[30] = 7;
    bank4Frame48[31] = -7;
    bank4[48] = bank4Frame48;
    frames[4] = bank4;
    frameParts = frames;
    // Four region tables indexed by the image bank stored in each frame part. Row 0 is empty, so a
    // part naming image bank 0 makes paintFrame throw; the exception is caught and logged.
    final short[][] parts = new short[4][];
    parts[0] = new short[0];
    // 464 shorts give 116 clip rectangles, so image bank 1 parts can use numbers 1 to 116 in
    // either sign. Slots 0 and 1 are left zero, which puts part 1's clip at x 0, y 0.
    final short[] parts1 = new short[464];
    parts1[2] = 13;
    parts1[3] = 27;
    parts1[4] = 13;
    parts1[6] = 27;
    parts1[7] = 25;
    parts1[8] = 40;
    parts1[10] = 18;
    parts1[11] = 23;
    parts1[12] = 58;
    parts1[14] = 9;
    parts1[15] = 23;
    parts1[16] = 67;
    parts1[18] = 28;
    parts1[19] = 23;
    parts1[20] = 95;
    parts1[22] = 14;
    parts1[23] = 22;
    parts1[24] = 109;
    parts1[26] = 8;
    parts1[27] = 22;
    parts1[28] = 117;
    parts1[30] = 13;
    parts1[31] = 22;
    parts1[32] = 130;
    parts1[34] = 24;
    parts1[35] = 9;
    parts1[36] = 130;
    parts1[37] = 9;
    parts1[38] = 24;
    parts1[39] = 9;
    parts1[40] = 130;
    parts1[41] = 18;
    parts1[42] = 24;
    parts1[43] = 9;
    parts1[44] = 97;
    parts1[45] = 22;
    parts1[46] = 9;
    parts1[47] = 16;
    parts1[48] = 106;
    parts1[49] = 22;
    parts1[50] = 9;
    parts1[51] = 19;
    parts1[52] = 115;
    parts1[53] = 22;
    parts1[54] = 15;
    parts1[55] = 19;
    parts1[56] = 47;
    parts1[57] = 23;
    parts1[58] = 8;
    parts1[59] = 18;
    parts1[60] = 55;
    parts1[61] = 23;
    parts1[62] = 16;
    parts1[63] = 18;
    parts1[64] = 71;
    parts1[65] = 23;
    parts1[66] = 10;
    parts1[67] = 18;
    parts1[68] = 81;
    parts1[69] = 23;
    parts1[70] = 16;
    parts1[71] = 18;
    parts1[72] = 24;
    parts1[73] = 25;
    parts1[74] = 23;
    parts1[75] = 10;
    parts1[77] = 27;
    parts1[78] = 24;
    parts1[79] = 10;
    parts1[80] = 130;
    parts1[81] = 27;
    parts1[82] = 24;
    parts1[83] = 10;
    parts1[84] = 27;
    parts1[85] = 35;
    parts1[86] = 12;
    parts1[87] = 6;
    parts1[89] = 37;
    parts1[90] = 9;
    parts1[91] = 13;
    parts1[92] = 9;
    parts1[93] = 37;
    parts1[94] = 17;
    parts1[95] = 14;
    parts1[96] = 130;
    parts1[97] = 37;
    parts1[98] = 24;
    parts1[99] = 10;
    parts1[100] = 97;
    parts1[101] = 38;
    parts1[102] = 8;
    parts1[103] = 13;
    parts1[104] = 26;
    parts1[105] = 41;
    parts1[106] = 23;
    parts1[107] = 9;
    parts1[108] = 49;
    parts1[109] = 41;
    parts1[110] = 23;
    parts1[111] = 9;
    parts1[112] = 72;
    parts1[113] = 41;
    parts1[114] = 25;
    parts1[115] = 10;
    parts1[116] = 105;
    parts1[117] = 41;
    parts1[118] = 25;
    parts1[119] = 10;
    parts1[120] = 130;
    parts1[121] = 47;
    parts1[122] = 24;
    parts1[123] = 10;
    parts1[124] = 37;
    parts1[125] = 50;
    parts1[126] = 23;
    parts1[127] = 10;
    parts1[128] = 15;
    parts1[129] = 51;
    parts1[130] = 9;
    parts1[131] = 12;
    parts1[132] = 26;
    parts1[133] = 51;
    parts1[134] = 10;
    parts1[135] = 10;
    parts1[136] = 60;
    parts1[137] = 51;
    parts1[138] = 23;
    parts1[139] = 10;
    parts1[140] = 83;
    parts1[141] = 51;
    parts1[142] = 23;
    parts1[143] = 10;
    parts1[144] = 106;
    parts1[145] = 51;
    parts1[146] = 24;
    parts1[147] = 10;
    parts1[148] = 132;
    parts1[149] = 57;
    parts1[150] = 3;
    parts1[151] = 5;
    parts1[152] = 136;
    parts1[153] = 57;
    parts1[154] = 9;
    parts1[155] = 6;
    parts1[156] = 145;
    parts1[157] = 57;
    parts1[158] = 9;
    parts1[159] = 6;
    parts1[161] = 59;
    parts1[162] = 15;
    parts1[163] = 19;
    parts1[164] = 41;
    parts1[165] = 60;
    parts1[166] = 9;
    parts1[167] = 9;
    parts1[168] = 50;
    parts1[169] = 60;
    parts1[170] = 10;
    parts1[171] = 10;
    parts1[172] = 66;
    parts1[173] = 61;
    parts1[174] = 27;
    parts1[175] = 9;
    parts1[176] = 93;
    parts1[177] = 61;
    parts1[178] = 16;
    parts1[179] = 16;
    parts1[180] = 109;
    parts1[181] = 61;
    parts1[182] = 21;
    parts1[183] = 16;
    parts1[184] = 31;
    parts1[185] = 63;
    parts1[186] = 8;
    parts1[187] = 15;
    parts1[188] = 130;
    parts1[189] = 63;
    parts1[190] = 24;
    parts1[191] = 10;
    parts1[192] = 15;
    parts1[193] = 65;
    parts1[194] = 16;
    parts1[195] = 13;
    parts1[196] = 39;
    parts1[197] = 70;
    parts1[198] = 26;
    parts1[199] = 16;
    parts1[200] = 65;
    parts1[201] = 70;
    parts1[202] = 11;
    parts1[203] = 16;
    parts1[204] = 76;
    parts1[205] = 70;
    parts1[206] = 17;
    parts1[207] = 16;
    parts1[208] = 130;
    parts1[209] = 73;
    parts1[210] = 24;
    parts1[211] = 10;
    parts1[212] = 94;
    parts1[213] = 77;
    parts1[214] = 24;
    parts1[215] = 16;
    parts1[216] = 118;
    parts1[217] = 77;
    parts1[218] = 12;
    parts1[219] = 16;
    parts1[221] = 78;
    parts1[222] = 33;
    parts1[223] = 8;
    parts1[224] = 130;
    parts1[225] = 83;
    parts1[226] = 24;
    parts1[227] = 10;
    parts1[229] = 86;
    parts1[230] = 17;
    parts1[231] = 15;
    parts1[232] = 17;
    parts1[233] = 86;
    parts1[234] = 18;
    parts1[235] = 15;
    parts1[236] = 35;
    parts1[237] = 86;
    parts1[238] = 17;
    parts1[239] = 15;
    parts1[240] = 52;
    parts1[241] = 86;
    parts1[242] = 6;
    parts1[243] = 15;
    parts1[244] = 58;
    parts1[245] = 86;
    parts1[246] = 22;
    parts1[247] = 15;
    parts1[248] = 80;
    parts1[249] = 86;
    parts1[250] = 14;
    parts1[251] = 9;
    parts1[252] = 94;
    parts1[253] = 93;
    parts1[254] = 9;
    parts1[255] = 10;
    parts1[256] = 111;
    parts1[257] = 93;
    parts1[258] = 10;
    parts1[259] = 9;
    parts1[260] = 130;
    parts1[261] = 93;
    parts1[262] = 24;
    parts1[263] = 10;
    parts1[264] = 124;
    parts1[265] = 94;
    parts1[266] = 2;
    parts1[267] = 7;
    parts1[268] = 82;
    parts1[269] = 96;
    parts1[270] = 11;
    parts1[271] = 6;
    parts1[273] = 101;
    parts1[274] = 8;
    parts1[275] = 14;
    parts1[276] = 8;
    parts1[277] = 101;
    parts1[278] = 8;
    parts1[279] = 14;
    parts1[280] = 16;
    parts1[281] = 101;
    parts1[282] = 25;
    parts1[283] = 14;
    parts1[284] = 41;
    parts1[285] = 101;
    parts1[286] = 19;
    parts1[287] = 14;
    parts1[288] = 60;
    parts1[289] = 101;
    parts1[290] = 18;
    parts1[291] = 14;
    parts1[292] = 103;
    parts1[293] = 101;
    parts1[294] = 8;
    parts1[295] = 18;
    parts1[296] = 122;
    parts1[297] = 102;
    parts1[298] = 8;
    parts1[299] = 11;
    parts1[300] = 78;
    parts1[301] = 103;
    parts1[302] = 25;
    parts1[303] = 13;
    parts1[304] = 115;
    parts1[305] = 103;
    parts1[306] = 7;
    parts1[307] = 10;
    parts1[308] = 131;
    parts1[309] = 103;
    parts1[310] = 23;
    parts1[311] = 9;
    parts1[312] = 111;
    parts1[313] = 105;
    parts1[314] = 4;
    parts1[315] = 6;
    parts1[316] = 111;
    parts1[317] = 111;
    parts1[318] = 2;
    parts1[319] = 8;
    parts1[320] = 131;
    parts1[321] = 112;
    parts1[322] = 23;
    parts1[323] = 10;
    parts1[324] = 113;
    parts1[325] = 113;
    parts1[326] = 8;
    parts1[327] = 20;
    parts1[328] = 121;
    parts1[329] = 113;
    parts1[330] = 9;
    parts1[331] = 20;
    parts1[333] = 115;
    parts1[334] = 6;
    parts1[335] = 17;
    parts1[336] = 6;
    parts1[337] = 115;
    parts1[338] = 17;
    parts1[339] = 17;
    parts1[340] = 23;
    parts1[341] = 115;
    parts1[342] = 6;
    parts1[343] = 17;
    parts1[344] = 29;
    parts1[345] = 115;
    parts1[346] = 23;
    parts1[347] = 17;
    parts1[348] = 52;
    parts1[349] = 115;
    parts1[350] = 8;
    parts1[351] = 17;
    parts1[352] = 60;
    parts1[353] = 115;
    parts1[354] = 8;
    parts1[355] = 17;
    parts1[356] = 68;
    parts1[357] = 116;
    parts1[358] = 17;
    parts1[359] = 17;
    parts1[360] = 85;
    parts1[361] = 116;
    parts1[362] = 10;
    parts1[363] = 17;
    parts1[364] = 95;
    parts1[365] = 119;
    parts1[366] = 18;
    parts1[367] = 14;
    parts1[368] = 130;
    parts1[369] = 122;
    parts1[370] = 24;
    parts1[371] = 9;
    parts1[372] = 131;
    parts1[373] = 131;
    parts1[374] = 23;
    parts1[375] = 10;
    parts1[377] = 132;
    parts1[378] = 6;
    parts1[379] = 18;
    parts1[380] = 6;
    parts1[381] = 132;
    parts1[382] = 16;
    parts1[383] = 18;
    parts1[384] = 22;
    parts1[385] = 132;
    parts1[386] = 15;
    parts1[387] = 18;
    parts1[388] = 37;
    parts1[389] = 132;
    parts1[390] = 21;
    parts1[391] = 18;
    parts1[392] = 58;
    parts1[393] = 132;
    parts1[394] = 10;
    parts1[395] = 18;
    parts1[396] = 74;
    parts1[397] = 133;
    parts1[398] = 16;
    parts1[399] = 18;
    parts1[400] = 90;
    parts1[401] = 133;
    parts1[402] = 17;
    parts1[403] = 18;
    parts1[404] = 107;
    parts1[405] = 133;
    parts1[406] = 24;
    parts1[407] = 18;
    parts1[408] = 68;
    parts1[409] = 135;
    parts1[410] = 6;
    parts1[411] = 15;
    parts1[412] = 131;
    parts1[413] = 141;
    parts1[414] = 23;
    parts1[415] = 9;
    parts1[417] = 150;
    parts1[418] = 19;
    parts1[419] = 20;
    parts1[420] = 19;
    parts1[421] = 150;
    parts1[422] = 11;
    parts1[423] = 20;
    parts1[424] = 30;
    parts1[425] = 150;
    parts1[426] = 8;
    parts1[427] = 20;
    parts1[428] = 38;
    parts1[429] = 150;
    parts1[430] = 14;
    parts1[431] = 20;
    parts1[432] = 52;
    parts1[433] = 150;
    parts1[434] = 9;
    parts1[435] = 20;
    parts1[436] = 61;
    parts1[437] = 150;
    parts1[438] = 11;
    parts1[439] = 20;
    parts1[440] = 131;
    parts1[441] = 150;
    parts1[442] = 23;
    parts1[443] = 10;
    parts1[444] = 72;
    parts1[445] = 151;
    parts1[446] = 9;
    parts1[447] = 19;
    parts1[448] = 81;
    parts1[449] = 151;
    parts1[450] = 16;
    parts1[451] = 19;
    parts1[452] = 97;
    parts1[453] = 151;
    parts1[454] = 17;
    parts1[455] = 19;
    parts1[456] = 114;
    parts1[457] = 151;
    parts1[458] = 16;
    parts1[459] = 19;
    parts1[460] = 131;
    parts1[461] = 160;
    parts1[462] = 23;
    parts1[463] = 10;
    parts[1] = parts1;
    // 392 shorts give 98 clip rectangles for image bank 2. Unassigned slots keep 0, as in the
    // other region tables.
    final short[] parts2 = new short[392];
    parts2[2] = 15;
    parts2[3] = 27;
    parts2[4] = 15;
    parts2[6] = 8;
    parts2[7] = 27;
    parts2[8] = 23;
    parts2[10] = 10;
    parts2[11] = 26;
    parts2[12] = 33;
    parts2[14] = 19;
    parts2[15] = 26;
    parts2[16] = 52;
    parts2[18] = 16;
    parts2[19] = 24;
    parts2[20] = 68;
    parts2[22] = 21;
    parts2[23] = 24;
    parts2[24] = 89;
    parts2[26] = 14;
    parts2[27] = 24;
    parts2[28] = 103;
    parts2[30] = 14;
    parts2[31] = 23;
    parts2[32] = 117;
    parts2[34] = 9;
    parts2[35] = 23;
    parts2[36] = 126;
    parts2[38] = 18;
    parts2[39] = 23;
    parts2[40] = 144;
    parts2[42] = 14;
    parts2[43] = 23;
    parts2[44] = 52;
    parts2[45] = 24;
    parts2[46] = 19;
    parts2[47] = 17;
    parts2[48] = 71;
    parts2[49] = 24;
    parts2[50] = 16;
    parts2[51] = 17;
    parts2[52] = 87;
    parts2[53] = 24;
    parts2[54] = 23;
    parts2[55] = 17;
    parts2[56] = 110;
    parts2[57] = 24;
    parts2[58] = 16;
    parts2[59] = 17;
    parts2[60] = 126;
    parts2[61] = 24;
    parts2[62] = 13;
    parts2[63] = 17;
    parts2[64] = 139;
    parts2[65] = 24;
    parts2[66] = 19;
    parts2[67] = 17;
    parts2[68] = 28;
    parts2[69] = 26;
    parts2[70] = 7;
    parts2[71] = 22;
    parts2[72] = 35;
    parts2[73] = 26;
    parts2[74] = 16;
    parts2[75] = 22;
    parts2[77] = 27;
    parts2[78] = 18;
    parts2[79] = 25;
    parts2[80] = 18;
    parts2[81] = 27;
    parts2[82] = 10;
    parts2[83] = 22;
    parts2[84] = 51;
    parts2[85] = 41;
    parts2[86] = 5;
    parts2[87] = 5;
    parts2[88] = 56;
    parts2[89] = 41;
    parts2[90] = 9;
    parts2[91] = 15;
    parts2[92] = 65;
    parts2[93] = 41;
    parts2[94] = 15;
    parts2[95] = 15;
    parts2[96] = 80;
    parts2[97] = 41;
    parts2[98] = 16;
    parts2[99] = 20;
    parts2[100] = 96;
    parts2[101] = 41;
    parts2[102] = 15;
    parts2[103] = 20;
    parts2[104] = 111;
    parts2[105] = 41;
    parts2[106] = 16;
    parts2[107] = 20;
    parts2[108] = 127;
    parts2[109] = 41;
    parts2[110] = 15;
    parts2[111] = 20;
    parts2[112] = 142;
    parts2[113] = 41;
    parts2[114] = 16;
    parts2[115] = 20;
    parts2[116] = 41;
    parts2[117] = 48;
    parts2[118] = 15;
    parts2[119] = 21;
    parts2[120] = 18;
    parts2[121] = 49;
    parts2[122] = 23;
    parts2[123] = 10;
    parts2[125] = 52;
    parts2[126] = 16;
    parts2[127] = 18;
    parts2[128] = 59;
    parts2[129] = 56;
    parts2[130] = 11;
    parts2[131] = 13;
    parts2[132] = 70;
    parts2[133] = 56;
    parts2[134] = 8;
    parts2[135] = 13;
    parts2[136] = 18;
    parts2[137] = 59;
    parts2[138] = 23;
    parts2[139] = 10;
    parts2[140] = 78;
    parts2[141] = 61;
    parts2[142] = 14;
    parts2[143] = 19;
    parts2[144] = 92;
    parts2[145] = 61;
    parts2[146] = 9;
    parts2[147] = 19;
    parts2[148] = 101;
    parts2[149] = 61;
    parts2[150] = 11;
    parts2[151] = 19;
    parts2[152] = 112;
    parts2[153] = 61;
    parts2[154] = 9;
    parts2[155] = 19;
    parts2[156] = 121;
    parts2[157] = 61;
    parts2[158] = 10;
    parts2[159] = 19;
    parts2[160] = 131;
    parts2[161] = 61;
    parts2[162] = 16;
    parts2[163] = 19;
    parts2[164] = 147;
    parts2[165] = 61;
    parts2[166] = 11;
    parts2[167] = 19;
    parts2[168] = 22;
    parts2[169] = 69;
    parts2[170] = 4;
    parts2[171] = 11;
    parts2[172] = 27;
    parts2[173] = 69;
    parts2[174] = 27;
    parts2[175] = 11;
    parts2[176] = 54;
    parts2[177] = 69;
    parts2[178] = 24;
    parts2[179] = 11;
    parts2[181] = 70;
    parts2[182] = 10;
    parts2[183] = 10;
    parts2[184] = 10;
    parts2[185] = 70;
    parts2[186] = 11;
    parts2[187] = 6;
    parts2[188] = 21;
    parts2[189] = 80;
    parts2[190] = 23;
    parts2[191] = 10;
    parts2[192] = 44;
    parts2[193] = 80;
    parts2[194] = 23;
    parts2[195] = 10;
    parts2[196] = 67;
    parts2[197] = 80;
    parts2[198] = 23;
    parts2[199] = 10;
    parts2[200] = 90;
    parts2[201] = 80;
    parts2[202] = 23;
    parts2[203] = 10;
    parts2[204] = 113;
    parts2[205] = 80;
    parts2[206] = 23;
    parts2[207] = 10;
    parts2[208] = 136;
    parts2[209] = 80;
    parts2[210] = 22;
    parts2[211] = 10;
    parts2[213] = 81;
    parts2[214] = 21;
    parts2[215] = 9;
    parts2[217] = 90;
    parts2[218] = 23;
    parts2[219] = 10;
    parts2[220] = 34;
    parts2[221] = 90;
    parts2[222] = 22;
    parts2[223] = 10;
    parts2[224] = 56;
    parts2[225] = 90;
    parts2[226] = 23;
    parts2[227] = 10;
    parts2[228] = 79;
    parts2[229] = 90;
    parts2[230] = 23;
    parts2[231] = 10;
    parts2[232] = 102;
    parts2[233] = 90;
    parts2[234] = 23;
    parts2[235] = 10;
    parts2[236] = 125;
    parts2[237] = 90;
    parts2[238] = 33;
    parts2[239] = 18;
    parts2[240] = 23;
    parts2[241] = 91;
    parts2[242] = 10;
    parts2[243] = 9;
    parts2[245] = 100;
    parts2[246] = 25;
    parts2[247] = 10;
    parts2[248] = 25;
    parts2[249] = 100;
    parts2[250] = 23;
    parts2[251] = 10;
    parts2[252] = 48;
    parts2[253] = 100;
    parts2[254] = 22;
    parts2[255] = 10;
    parts2[256] = 70;
    parts2[257] = 100;
    parts2[258] = 22;
    parts2[259] = 10;
    parts2[260] = 92;
    parts2[261] = 100;
    parts2[262] = 33;
    parts2[263] = 8;
    parts2[264] = 134;
    parts2[265] = 108;
    parts2[266] = 24;
    parts2[267] = 10;
    parts2[269] = 110;
    parts2[270] = 22;
    parts2[271] = 10;
    parts2[272] = 22;
    parts2[273] = 110;
    parts2[274] = 23;
    parts2[275] = 10;
    parts2[276] = 45;
    parts2[277] = 110;
    parts2[278] = 23;
    parts2[279] = 10;
    parts2[280] = 68;
    parts2[281] = 110;
    parts2[282] = 23;
    parts2[283] = 10;
    parts2[284] = 91;
    parts2[285] = 110;
    parts2[286] = 23;
    parts2[287] = 10;
    parts2[288] = 114;
    parts2[289] = 112;
    parts2[290] = 10;
    parts2[291] = 8;
    parts2[292] = 124;
    parts2[293] = 112;
    parts2[294] = 10;
    parts2[295] = 8;
    parts2[296] = 16;
    parts2[297] = 120;
    parts2[298] = 9;
    parts2[299] = 16;
    parts2[300] = 26;
    parts2[301] = 120;
    parts2[302] = 16;
    parts2[303] = 16;
    parts2[304] = 43;
    parts2[305] = 120;
    parts2[306] = 17;
    parts2[307] = 16;
    parts2[308] = 60;
    parts2[309] = 120;
    parts2[310] = 17;
    parts2[311] = 16;
    parts2[312] = 77;
    parts2[313] = 120;
    parts2[314] = 22;
    parts2[315] = 16;
    parts2[316] = 99;
    parts2[317] = 120;
    parts2[318] = 13;
    parts2[319] = 16;
    parts2[320] = 112;
    parts2[321] = 120;
    parts2[322] = 8;
    parts2[323] = 16;
    parts2[324] = 120;
    parts2[325] = 120;
    parts2[326] = 13;
    parts2[327] = 16;
    parts2[328] = 133;
    parts2[329] = 120;
    parts2[330] = 25;
    parts2[331] = 16;
    parts2[333] = 124;
    parts2[334] = 14;
    parts2[335] = 22;
    parts2[336] = 14;
    parts2[337] = 136;
    parts2[338] = 23;
    parts2[339] = 10;
    parts2[340] = 37;
    parts2[341] = 136;
    parts2[342] = 23;
    parts2[343] = 10;
    parts2[344] = 60;
    parts2[345] = 136;
    parts2[346] = 23;
    parts2[347] = 10;
    parts2[348] = 83;
    parts2[349] = 136;
    parts2[350] = 27;
    parts2[351] = 10;
    parts2[352] = 110;
    parts2[353] = 136;
    parts2[354] = 24;
    parts2[355] = 10;
    parts2[356] = 134;
    parts2[357] = 136;
    parts2[358] = 24;
    parts2[359] = 10;
    parts2[361] = 146;
    parts2[362] = 18;
    parts2[363] = 15;
    parts2[364] = 18;
    parts2[365] = 146;
    parts2[366] = 14;
    parts2[367] = 15;
    parts2[368] = 32;
    parts2[369] = 146;
    parts2[370] = 15;
    parts2[371] = 15;
    parts2[372] = 47;
    parts2[373] = 146;
    parts2[374] = 18;
    parts2[375] = 15;
    parts2[376] = 65;
    parts2[377] = 146;
    parts2[378] = 22;
    parts2[379] = 15;
    parts2[380] = 87;
    parts2[381] = 146;
    parts2[382] = 20;
    parts2[383] = 15;
    parts2[384] = 107;
    parts2[385] = 146;
    parts2[386] = 25;
    parts2[387] = 15;
    parts2[388] = 132;
    parts2[389] = 146;
    parts2[390] = 26;
    parts2[391] = 15;
    parts[2] = parts2;
    // 508 shorts give 127 clip rectangles for image bank 3, which covers the highest part number
    // 127 used by bank 4 frames.
    final short[] parts3 = new short[508];
    parts3[2] = 33;
    parts3[3] = 28;
    parts3[4] = 33;
    parts3[6] = 8;
    parts3[7] = 28;
    parts3[8] = 41;
    parts3[10] = 8;
    parts3[11] = 27;
    parts3[12] = 49;
    parts3[14] = 10;
    parts3[15] = 27;
    parts3[16] = 59;
    parts3[18] = 33;
    parts3[19] = 25;
    parts3[20] = 92;
    parts3[22] = 18;
    parts3[23] = 25;
    parts3[24] = 110;
    parts3[26] = 19;
    parts3[27] = 25;
    parts3[28] = 129;
    parts3[30] = 9;
    parts3[31] = 19;
    parts3[32] = 138;
    parts3[34] = 18;
    parts3[35] = 19;
    parts3[36] = 156;
    parts3[38] = 25;
    parts3[39] = 19;
    parts3[40] = 181;
    parts3[42] = 1;
    parts3[43] = 19;
    parts3[44] = 129;
    parts3[45] = 19;
    parts3[46] = 11;
    parts3[47] = 8;
    parts3[48] = 140;
    parts3[49] = 19;
    parts3[50] = 11;
    parts3[51] = 7;
    parts3[52] = 151;
    parts3[53] = 19;
    parts3[54] = 12;
    parts3[55] = 7;
    parts3[56] = 163;
    parts3[57] = 19;
    parts3[58] = 19;
    parts3[59] = 7;
    parts3[60] = 59;
    parts3[61] = 25;
    parts3[62] = 16;
    parts3[63] = 21;
    parts3[64] = 75;
    parts3[65] = 25;
    parts3[66] = 14;
    parts3[67] = 21;
    parts3[68] = 89;
    parts3[69] = 25;
    parts3[70] = 19;
    parts3[71] = 21;
    parts3[72] = 108;
    parts3[73] = 25;
    parts3[74] = 9;
    parts3[75] = 21;
    parts3[76] = 117;
    parts3[77] = 25;
    parts3[78] = 12;
    parts3[79] = 1;
    parts3[80] = 149;
    parts3[81] = 26;
    parts3[82] = 20;
    parts3[83] = 13;
    parts3[84] = 169;
    parts3[85] = 26;
    parts3[86] = 11;
    parts3[87] = 6;
    parts3[88] = 180;
    parts3[89] = 26;
    parts3[90] = 2;
    parts3[91] = 14;
    parts3[92] = 41;
    parts3[93] = 27;
    parts3[94] = 11;
    parts3[95] = 1;
    parts3[96] = 57;
    parts3[97] = 27;
    parts3[98] = 2;
    parts3[99] = 20;
    parts3[100] = 117;
    parts3[101] = 27;
    parts3[102] = 10;
    parts3[103] = 19;
    parts3[104] = 127;
    parts3[105] = 27;
    parts3[106] = 6;
    parts3[107] = 19;
    parts3[108] = 133;
    parts3[109] = 27;
    parts3[110] = 8;
    parts3[111] = 18;
    parts3[112] = 141;
    parts3[113] = 27;
    parts3[114] = 8;
    parts3[115] = 18;
    parts3[117] = 28;
    parts3[118] = 11;
    parts3[119] = 21;
    parts3[120] = 11;
    parts3[121] = 28;
    parts3[122] = 21;
    parts3[123] = 21;
    parts3[124] = 32;
    parts3[125] = 28;
    parts3[126] = 25;
    parts3[127] = 21;
    parts3[128] = 169;
    parts3[129] = 32;
    parts3[130] = 11;
    parts3[131] = 7;
    parts3[132] = 149;
    parts3[133] = 39;
    parts3[134] = 10;
    parts3[135] = 7;
    parts3[136] = 159;
    parts3[137] = 39;
    parts3[138] = 5;
    parts3[139] = 7;
    parts3[140] = 164;
    parts3[141] = 39;
    parts3[142] = 15;
    parts3[143] = 7;
    parts3[144] = 61;
    parts3[145] = 46;
    parts3[146] = 9;
    parts3[147] = 16;
    parts3[148] = 71;
    parts3[149] = 46;
    parts3[150] = 21;
    parts3[151] = 16;
    parts3[152] = 95;
    parts3[153] = 46;
    parts3[154] = 10;
    parts3[155] = 15;
    parts3[156] = 107;
    parts3[157] = 46;
    parts3[158] = 20;
    parts3[159] = 15;
    parts3[160] = 130;
    parts3[161] = 46;
    parts3[162] = 25;
    parts3[163] = 15;
    parts3[164] = 155;
    parts3[165] = 46;
    parts3[166] = 27;
    parts3[167] = 15;
    parts3[169] = 49;
    parts3[170] = 22;
    parts3[171] = 16;
    parts3[172] = 22;
    parts3[173] = 49;
    parts3[174] = 15;
    parts3[175] = 16;
    parts3[176] = 37;
    parts3[177] = 49;
    parts3[178] = 10;
    parts3[179] = 16;
    parts3[180] = 47;
    parts3[181] = 49;
    parts3[182] = 13;
    parts3[183] = 16;
    parts3[184] = 104;
    parts3[185] = 61;
    parts3[186] = 17;
    parts3[187] = 17;
    parts3[188] = 121;
    parts3[189] = 61;
    parts3[190] = 24;
    parts3[191] = 17;
    parts3[192] = 145;
    parts3[193] = 61;
    parts3[194] = 18;
    parts3[195] = 17;
    parts3[196] = 163;
    parts3[197] = 61;
    parts3[198] = 19;
    parts3[199] = 17;
    parts3[200] = 64;
    parts3[201] = 62;
    parts3[202] = 24;
    parts3[203] = 17;
    parts3[204] = 88;
    parts3[205] = 62;
    parts3[206] = 16;
    parts3[207] = 17;
    parts3[209] = 65;
    parts3[210] = 18;
    parts3[211] = 17;
    parts3[212] = 18;
    parts3[213] = 65;
    parts3[214] = 18;
    parts3[215] = 17;
    parts3[216] = 36;
    parts3[217] = 65;
    parts3[218] = 17;
    parts3[219] = 16;
    parts3[220] = 53;
    parts3[221] = 65;
    parts3[222] = 11;
    parts3[223] = 9;
    parts3[224] = 124;
    parts3[225] = 78;
    parts3[226] = 23;
    parts3[227] = 9;
    parts3[228] = 147;
    parts3[229] = 78;
    parts3[230] = 6;
    parts3[231] = 9;
    parts3[232] = 153;
    parts3[233] = 78;
    parts3[234] = 6;
    parts3[235] = 9;
    parts3[236] = 159;
    parts3[237] = 78;
    parts3[238] = 23;
    parts3[239] = 9;
    parts3[240] = 56;
    parts3[241] = 79;
    parts3[242] = 19;
    parts3[243] = 14;
    parts3[244] = 75;
    parts3[245] = 79;
    parts3[246] = 23;
    parts3[247] = 14;
    parts3[248] = 98;
    parts3[249] = 79;
    parts3[250] = 26;
    parts3[251] = 14;
    parts3[253] = 82;
    parts3[254] = 25;
    parts3[255] = 10;
    parts3[256] = 29;
    parts3[257] = 82;
    parts3[258] = 23;
    parts3[259] = 10;
    parts3[260] = 124;
    parts3[261] = 87;
    parts3[262] = 24;
    parts3[263] = 11;
    parts3[264] = 148;
    parts3[265] = 87;
    parts3[266] = 14;
    parts3[267] = 11;
    parts3[268] = 162;
    parts3[269] = 87;
    parts3[270] = 12;
    parts3[271] = 11;
    parts3[272] = 174;
    parts3[273] = 87;
    parts3[274] = 8;
    parts3[275] = 14;
    parts3[277] = 92;
    parts3[278] = 30;
    parts3[279] = 11;
    parts3[280] = 30;
    parts3[281] = 92;
    parts3[282] = 23;
    parts3[283] = 11;
    parts3[284] = 54;
    parts3[285] = 93;
    parts3[286] = 10;
    parts3[287] = 10;
    parts3[288] = 64;
    parts3[289] = 93;
    parts3[290] = 23;
    parts3[291] = 10;
    parts3[292] = 87;
    parts3[293] = 93;
    parts3[294] = 25;
    parts3[295] = 10;
    parts3[296] = 112;
    parts3[297] = 93;
    parts3[298] = 12;
    parts3[299] = 11;
    parts3[300] = 128;
    parts3[301] = 98;
    parts3[302] = 23;
    parts3[303] = 10;
    parts3[304] = 151;
    parts3[305] = 98;
    parts3[306] = 23;
    parts3[307] = 10;
    parts3[308] = 175;
    parts3[309] = 101;
    parts3[310] = 7;
    parts3[311] = 15;
    parts3[313] = 103;
    parts3[314] = 23;
    parts3[315] = 10;
    parts3[316] = 23;
    parts3[317] = 103;
    parts3[318] = 23;
    parts3[319] = 10;
    parts3[320] = 58;
    parts3[321] = 103;
    parts3[322] = 23;
    parts3[323] = 10;
    parts3[324] = 82;
    parts3[325] = 103;
    parts3[326] = 23;
    parts3[327] = 10;
    parts3[328] = 47;
    parts3[329] = 104;
    parts3[330] = 10;
    parts3[331] = 9;
    parts3[332] = 105;
    parts3[333] = 104;
    parts3[334] = 23;
    parts3[335] = 10;
    parts3[336] = 129;
    parts3[337] = 108;
    parts3[338] = 23;
    parts3[339] = 10;
    parts3[340] = 152;
    parts3[341] = 108;
    parts3[342] = 23;
    parts3[343] = 10;
    parts3[345] = 113;
    parts3[346] = 24;
    parts3[347] = 10;
    parts3[348] = 24;
    parts3[349] = 113;
    parts3[350] = 27;
    parts3[351] = 10;
    parts3[352] = 51;
    parts3[353] = 113;
    parts3[354] = 23;
    parts3[355] = 10;
    parts3[356] = 74;
    parts3[357] = 113;
    parts3[358] = 23;
    parts3[359] = 10;
    parts3[360] = 102;
    parts3[361] = 114;
    parts3[362] = 23;
    parts3[363] = 10;
    parts3[364] = 125;
    parts3[365] = 118;
    parts3[366] = 23;
    parts3[367] = 10;
    parts3[368] = 151;
    parts3[369] = 118;
    parts3[370] = 23;
    parts3[371] = 10;
    parts3[372] = 174;
    parts3[373] = 118;
    parts3[374] = 8;
    parts3[375] = 17;
    parts3[377] = 123;
    parts3[378] = 36;
    parts3[379] = 20;
    parts3[380] = 36;
    parts3[381] = 123;
    parts3[382] = 16;
    parts3[383] = 20;
    parts3[384] = 52;
    parts3[385] = 123;
    parts3[386] = 16;
    parts3[387] = 20;
    parts3[388] = 68;
    parts3[389] = 123;
    parts3[390] = 17;
    parts3[391] = 20;
    parts3[392] = 85;
    parts3[393] = 123;
    parts3[394] = 17;
    parts3[395] = 20;
    parts3[396] = 102;
    parts3[397] = 125;
    parts3[398] = 23;
    parts3[399] = 10;
    parts3[400] = 136;
    parts3[401] = 128;
    parts3[402] = 15;
    parts3[403] = 10;
    parts3[404] = 151;
    parts3[405] = 128;
    parts3[406] = 23;
    parts3[407] = 10;
    parts3[408] = 102;
    parts3[409] = 135;
    parts3[410] = 15;
    parts3[411] = 12;
    parts3[412] = 117;
    parts3[413] = 135;
    parts3[414] = 14;
    parts3[415] = 12;
    parts3[416] = 167;
    parts3[417] = 138;
    parts3[418] = 15;
    parts3[419] = 4;
    parts3[420] = 133;
    parts3[421] = 139;
    parts3[422] = 8;
    parts3[423] = 6;
    parts3[424] = 160;
    parts3[425] = 142;
    parts3[426] = 22;
    parts3[427] = 24;
    parts3[429] = 143;
    parts3[430] = 20;
    parts3[431] = 23;
    parts3[432] = 20;
    parts3[433] = 143;
    parts3[434] = 20;
    parts3[435] = 23;
    parts3[436] = 40;
    parts3[437] = 143;
    parts3[438] = 23;
    parts3[439] = 23;
    parts3[440] = 63;
    parts3[441] = 143;
    parts3[442] = 19;
    parts3[443] = 23;
    parts3[444] = 82;
    parts3[445] = 143;
    parts3[446] = 9;
    parts3[447] = 5;
    parts3[448] = 91;
    parts3[449] = 143;
    parts3[450] = 11;
    parts3[451] = 5;
    parts3[452] = 149;
    parts3[453] = 144;
    parts3[454] = 11;
    parts3[455] = 22;
    parts3[456] = 141;
    parts3[457] = 146;
    parts3[458] = 8;
    parts3[459] = 20;
    parts3[460] = 82;
    parts3[461] = 148;
    parts3[462] = 19;
    parts3[463] = 18;
    parts3[464] = 101;
    parts3[465] = 148;
    parts3[466] = 23;
    parts3[467] = 18;
    parts3[468] = 124;
    parts3[469] = 149;
    parts3[470] = 11;
    parts3[471] = 17;
    parts3[472] = 136;
    parts3[473] = 155;
    parts3[474] = 4;
    parts3[475] = 11;
    parts3[477] = 166;
    parts3[478] = 21;
    parts3[479] = 8;
    parts3[480] = 21;
    parts3[481] = 166;
    parts3[482] = 10;
    parts3[483] = 8;
    parts3[484] = 31;
    parts3[485] = 166;
    parts3[486] = 24;
    parts3[487] = 8;
    parts3[488] = 55;
    parts3[489] = 166;
    parts3[490] = 26;
    parts3[491] = 8;
    parts3[492] = 81;
    parts3[493] = 166;
    parts3[494] = 27;
    parts3[495] = 8;
    parts3[496] = 142;
    parts3[497] = 166;
    parts3[498] = 25;
    parts3[499] = 8;
    parts3[500] = 119;
    parts3[501] = 168;
    parts3[502] = 23;
    parts3[503] = 6;
    parts3[504] = 108;
    parts3[505] = 172;
    parts3[506] = 11;
    parts3[507] = 2;
    parts[3] = parts3;
    regions = parts;
    // 48 animation rows. Rows 5, 21 and 37 are single-entry arrays holding frame 0. Rows 10, 26
    // and 42 start with a 0 left by the array fill.
    final short[][] sequences = new short[48][];
    sequences[0] = new short[]{3, 4, 5, 6, 7, 8};
    sequences[1] = new short[]{19, 20, 21, 22, 23, 24};
    sequences[2] = new short[]{11, 12, 13, 14, 15, 16};
    sequences[3] = new short[]{27, 28, 29, 30, 31, 32};
    sequences[4] = new short[]{36, 37, 38, 39, 40, 41};
    sequences[5] = new short[1];
    sequences[6] = new short[]{17};
    sequences[7] = new short[]{9};
    sequences[8] = new short[]{25};
    sequences[9] = new short[]{33};
    final short[] sequence10 = new short[9];
    sequence10[1] = 1;
    sequence10[2] = 2;
    sequence10[3] = 1;
    sequence10[4] = 2;
    sequence10[5] = 1;
    sequence10[6] = 2;
    sequence10[7] = 1;
    sequence10[8] = 2;
    sequences[10] = sequence10;
    sequences[11] = new short[]{17, 18, 17, 18, 17, 18, 17, 18, 17};
    sequences[12] = new short[]{9, 10, 9, 10, 9, 10, 9, 10, 9};
    sequences[13] = new short[]{25, 26, 25, 26, 25, 26, 25, 26, 25};
    sequences[14] = new short[]{33, 34, 35, 34, 35, 34, 35, 34, 35};
    sequences[15] = new short[]{42, 43, 44, 45};
    sequences[16] = new short[]{2, 3, 4, 5, 6, 7};
    sequences[17] = new short[]{18, 19, 20, 21, 22, 23};
    sequences[18] = new short[]{10, 11, 12, 13, 14, 15};
    sequences[19] = new short[]{26, 27, 28, 29, 30, 31};
    sequences[20] = new short[]{34, 35, 36, 37, 38, 39};
    sequences[21] = new short[1];
    sequences[22] = new short[]{16};
    sequences[23] = new short[]{8};
    sequences[24] = new short[]{24};
    sequences[25] = new short[]{32};
    final short[] sequence26 = new short[2];
    sequence26[1] = 1;
    sequences[26] = sequence26;
    sequences[27] = new short[]{16, 17};
    sequences[28] = new short[]{8, 9};
    sequences[29] = new short[]{24, 25};
    sequences[30] = new short[]{32, 33};
    sequences[31] = new short[]{40, 41, 42, 43};
    sequences[32] = new short[]{3, 4, 5, 6, 7, 8};
    sequences[33] = new short[]{21, 22, 23, 24, 25, 26};
    sequences[34] = new short[]{12, 13, 14, 15, 16, 17};
    sequences[35] = new short[]{30, 31, 32, 33, 34, 35};
    sequences[36] = new short[]{39, 40, 41, 42, 43, 44};
    sequences[37] = new short[1];
    sequences[38] = new short[]{18};
    sequences[39] = new short[]{9};
    sequences[40] = new short[]{27};
    sequences[41] = new short[]{36};
    final short[] sequence42 = new short[9];
    sequence42[1] = 1;
    sequence42[2] = 2;
    sequence42[3] = 1;
    sequence42[4] = 2;
    sequence42[5] = 1;
    sequence42[6] = 2;
    sequence42[7] = 1;
    sequence42[8] = 2;
    sequences[42] = sequence42;
    sequences[43] = new short[]{18, 19, 20, 19, 20, 19, 20, 19, 20};
    sequences[44] = new short[]{9, 10, 11, 10, 11, 10, 11, 10, 11};
    sequences[45] = new short[]{27, 28, 29, 28, 29, 28, 29, 28, 29};
    sequences[46] = new short[]{36, 37, 38, 37, 38, 37, 38, 37, 38};
    sequences[47] = new short[]{45, 46, 47, 48};
    animations = sequences;
    // Per typeId, 48 animations row numbers. For states 0 to 2, modes 5, 6 and 7 reuse the rows of
    // modes 3, 2 and 1, and paintFrame's mirrored branch for modes 5 to 7 flips those frames. All
    // eight entries of state 3 name one single row.
    final byte[][] actors = new byte[3][];
    final byte[] actor0 = new byte[48];
    actor0[1] = 1;
    actor0[2] = 2;
    actor0[3] = 3;
    actor0[4] = 4;
    actor0[5] = 3;
    actor0[6] = 2;
    actor0[7] = 1;
    actor0[8] = 5;
    actor0[9] = 6;
    actor0[10] = 7;
    actor0[11] = 8;
    actor0[12] = 9;
    actor0[13] = 8;
    actor0[14] = 7;
    actor0[15] = 6;
    actor0[16] = 10;
    actor0[17] = 11;
    actor0[18] = 12;
    actor0[19] = 13;
    actor0[20] = 14;
    actor0[21] = 13;
    actor0[22] = 12;
    actor0[23] = 11;
    actor0[24] = 15;
    actor0[25] = 15;
    actor0[26] = 15;
    actor0[27] = 15;
    actor0[28] = 15;
    actor0[29] = 15;
    actor0[30] = 15;
    actor0[31] = 15;
    actor0[32] = 8;
    actor0[33] = 9;
    actor0[34] = 10;
    actor0[35] = 11;
    actor0[36] = 12;
    actor0[37] = 13;
    actor0[38] = 14;
    actor0[39] = 15;
    actor0[40] = 8;
    actor0[41] = 9;
    actor0[42] = 10;
    actor0[43] = 11;
    actor0[44] = 12;
    actor0[45] = 13;
    actor0[46] = 14;
    actor0[47] = 15;
    actors[0] = actor0;
    final byte[] actor1 = new byte[48];
    actor1[0] = 32;
    actor1[1] = 33;
    actor1[2] = 34;
    actor1[3] = 35;
    actor1[4] = 36;
    actor1[5] = 35;
    actor1[6] = 34;
    actor1[7] = 33;
    actor1[8] = 37;
    actor1[9] = 38;
    actor1[10] = 39;
    actor1[11] = 40;
    actor1[12] = 41;
    actor1[13] = 40;
    actor1[14] = 39;
    actor1[15] = 38;
    actor1[16] = 42;
    actor1[17] = 43;
    actor1[18] = 44;
    actor1[19] = 45;
    actor1[20] = 46;
    actor1[21] = 45;
    actor1[22] = 44;
    actor1[23] = 43;
    actor1[24] = 47;
    actor1[25] = 47;
    actor1[26] = 47;
    actor1[27] = 47;
    actor1[28] = 47;
    actor1[29] = 47;
    actor1[30] = 47;
    actor1[31] = 47;
    actor1[32] = 2;
    actor1[33] = 3;
    actor1[34] = 4;
    actor1[35] = 5;
    actor1[36] = 6;
    actor1[37] = 7;
    actor1[39] = 1;
    actor1[40] = 2;
    actor1[41] = 3;
    actor1[42] = 4;
    actor1[43] = 5;
    actor1[44] = 6;
    actor1[45] = 7;
    actor1[47] = 1;
    actors[1] = actor1;
    final byte[] actor2 = new byte[48];
    actor2[0] = 16;
    actor2[1] = 17;
    actor2[2] = 18;
    actor2[3] = 19;
    actor2[4] = 20;
    actor2[5] = 19;
    actor2[6] = 18;
    actor2[7] = 17;
    actor2[8] = 21;
    actor2[9] = 22;
    actor2[10] = 23;
    actor2[11] = 24;
    actor2[12] = 25;
    actor2[13] = 24;
    actor2[14] = 23;
    actor2[15] = 22;
    actor2[16] = 26;
    actor2[17] = 27;
    actor2[18] = 28;
    actor2[19] = 29;
    actor2[20] = 30;
    actor2[21] = 29;
    actor2[22] = 28;
    actor2[23] = 27;
    actor2[24] = 31;
    actor2[25] = 31;
    actor2[26] = 31;
    actor2[27] = 31;
    actor2[28] = 31;
    actor2[29] = 31;
    actor2[30] = 31;
    actor2[31] = 31;
    actor2[32] = 2;
    actor2[33] = 3;
    actor2[34] = 4;
    actor2[35] = 5;
    actor2[36] = 6;
    actor2[37] = 7;
    actor2[39] = 1;
    actor2[40] = 2;
    actor2[41] = 3;
    actor2[42] = 4;
    actor2[43] = 5;
    actor2[44] = 6;
    actor2[45] = 7;
    actor2[47] = 1;
    actors[2] = actor2;
    actionRows = actors;
    playerTypes = new byte[][] { { 1, 1 }, { 2, 2 }, { 3, 3 } };
    // Coordinates are in the same units as posX and posY, since state 0 copies them straight into
    // goalX and goalY. Routes hold two or more pairs; with two pairs the enemy walks back and
    // forth between them.
    routes = new short[][] { { 57, 118, 57, 222 }, { 405, 106, 200, 106 }, { 444, 265, 444, 192 }, { 42, 363, 42, 259 }, { 107, 432, 232, 432 }, { 79, 366, 181, 368, 181, 279, 80, 279 }, { 79, 247, 181, 247, 181, 157, 80, 157 }, { 657, 113, 431, 113 }, { 319, 149, 175, 149, 175, 89, 314, 89 }, { 117, 190, 117, 70, 201, 70, 201, 190 }, { 277, 190, 279, 70, 362, 70, 362, 190 }, { 432, 190, 436, 70, 520, 70, 521, 190 }, { 33, 497, 125, 497, 126, 364, 36, 364 }, { 481, 497, 574, 497, 574, 364, 483, 364 }, { 302, 339, 302, 105 }, { 60, 267, 269, 267, 269, 88, 66, 88 }, { 1121, 258, 1121, 94 }, { 160, 506, 160, 206 }, { 61, 449, 264, 449 }, { 271, 327, 61, 327 }, { 59, 183, 263, 183 }, { 97, 118, 97, 312 }, { 163, 118, 166, 312 }, { 152, 103, 152, 258, 27, 259 }, { 192, 106, 192, 258, 286, 258, 258, 106 }, { 388, 99, 388, 258, 480, 258, 480, 99 }, { 278, 122, 499, 122 }, { 391, 99, 392, 241 }, { 24, 192, 163, 192, 163, 260, 24, 260 }, { 153, 101, 154, 264 }, { 162, 209, 453, 209, 453, 296 }, { 522, 101, 248, 101 }, { 100, 174, 523, 174 }, { 79, 417, 362, 417 }, { 177, 440, 367, 440, 367, 283, 398, 283, 398, 440, 529, 440 }, { 274, 119, 274, 210, 149, 210, 149, 119 }, { 443, 118, 443, 211, 575, 211, 575, 119 }, { 64, 384, 64, 199 }, { 111, 164, 400, 164 }, { 419, 243, 418, 341, 555, 341 }, { 870, 286, 1051, 285 }, { 56, 263, 56, 382, 176, 382, 176, 224, 315, 224, 315, 220, 102, 220, 102, 263, 55, 263 }, { 642, 252, 642, 446, 376, 446, 376, 434, 512, 433, 512, 254, 642, 254 }, { 759, 114, 759, 349 }, { 1058, 135, 1299, 135 }, { 1061, 166, 1300, 166 }, { 1083, 157, 1264, 157, 1265, 343, 1086, 342 }, { 69, 208, 674, 208, 674, 136, 71, 136 }, { 131, 121, 787, 121 }, { 337, 341, 664, 341 }, { 833, 375, 833, 234 }, { 281, 126, 644, 127 }, { 711, 190, 711, 313, 414, 313 }, { 924, 113, 1055, 113 }, { 257, 98, 546, 98 }, { 211, 132, 551, 132 }, { 109, 251, 236, 324, 109, 338, 109, 435 }, { 424, 472, 838, 473 }, { 62, 685, 113, 685, 113, 573, 161, 573, 161, 685, 214, 685 }, { 224, 112, 528, 112 }, { 281, 416, 93, 416 }, { 61, 212, 61, 401 }, { 178, 148, 409, 148 }, { 64, 144, 432, 144 } };
    // Example: typeId 0 in mode 2 reads indexes 4 and 5, which hold 24 and -19. The shot therefore
    // starts 24 to the right of the enemy position and 19 above it on screen.
    shootOffsets = new byte[][] { { -7, -43, 18, -36, 24, -19, 12, -8, -6, -1, -12, -10, -24, -19, -15, -36 }, { 6, -44, 16, -38, 27, -18, 12, -8, -8, -3, -11, -9, -26, -20, -15, -39 }, { 10, -46, 12, -44, 28, -34, 16, -18, -5, -10, -19, -19, -24, -30, -8, -44 } };
    effectIds = new int[] { 70, 60, 70, 80 };
  }

  /**
   * Draws the current animation frame at the enemy position. sequence, the typeId's actionRows
   * row, gives the animations row at seqIndex, and frame picks the entry in that row. A frame id
   * of -1 draws nothing, and bank is passed on as the frameParts bank.
   */
  public final void paintSprite(final Graphics graphics) {
    if (this.frameTable[this.sequence[this.seqIndex]][this.frame] != -1) {
      this.paintFrame(graphics, this.frameTable[this.sequence[this.seqIndex]][this.frame], this.posX, this.posY, this.bank);
    }
  }

  /**
   * Draws one frame part by part. For each part it looks up the clip in regions, offsets it from x
   * and y minus the scroll, and draws from GameRenderer.sprites at image bank + 1. Modes 0 to 4
   * mirror only negative parts, while modes 5 to 7 mirror every part about x. Any exception stops
   * the remaining parts and is printed with the actor and frame ids.
   */
  public final void paintFrame(final Graphics graphics, final int frameId, final int x, final int y, final int actorId) {
    // Counts the parts already handled, so that index steps by four per part.
    int group = 0;
    try {
      // each part is four shorts: image bank, part index, x offset, y offset
      for (int i = 1; i <= Enemy.frameParts[actorId][frameId].length / 4; ++i) {
        // index lands on the part number of the current group: i = 1, 2, 3 with group 0, 1, 2
        // gives 1, 5, 9. The image bank sits just before it, and the x and y offsets just after.
        final int index = i + group * 3;
        ++group;
        // Subtraction binds before the shift, and shifting left by 2 multiplies by 4. So part -5
        // gives (5 - 1) * 4 = 16. A part number of 0 would give -4, an out-of-range index that the
        // catch logs.
        final int partOffset = (Math.abs(Enemy.frameParts[actorId][frameId][index]) - 1 << 2);
        final short imageBank = Enemy.frameParts[actorId][frameId][index - 1];
        // The stored image bank indexes regions directly, while the sprite image is taken at image
        // bank + 1, so image bank 1 draws sprites[2].
        final short clipX = Enemy.regions[imageBank][partOffset];
        final short clipY = Enemy.regions[Enemy.frameParts[actorId][frameId][index - 1]][partOffset + 1];
        final short clipWidth = Enemy.regions[Enemy.frameParts[actorId][frameId][index - 1]][partOffset + 2];
        final short clipHeight = Enemy.regions[Enemy.frameParts[actorId][frameId][index - 1]][partOffset + 3];
        // Screen position is world position plus part offset minus the GameCanvas scroll. Example:
        // x 200, offset -18 and scrollX 150 give a drawX of 32.
        final int drawX = x + Enemy.frameParts[actorId][frameId][index + 1] - GameCanvas.scrollX;
        final int drawY = y + Enemy.frameParts[actorId][frameId][index + 2] - GameCanvas.scrollY;
        // A mode outside 0 to 7 falls to default and skips drawing the part.
        switch (this.mode) {
          case 0:
          case 1:
          case 2:
          case 3:
          case 4: {
            // Only the sign of the part number decides between plain and mirrored drawing; the
            // clip rectangle is the same either way.
            if (Enemy.frameParts[actorId][frameId][index] > 0) {
              GameRenderer.drawImageClip(graphics, clipX, clipY, clipWidth, clipHeight, drawX, drawY, GameRenderer.sprites[Enemy.frameParts[actorId][frameId][index - 1] + 1]);
              break;
            }
            GameRenderer.drawMirroredClip(graphics, clipX, clipY, clipWidth, clipHeight, drawX, drawY, GameRenderer.sprites[Enemy.frameParts[actorId][frameId][index - 1] + 1]);
            break;
          }
          case 5:
          case 6:
          case 7: {
            // Mirrors each part about the enemy x: the left edge becomes x minus the offset minus
            // the clip width. Example: offset 4 and width 10 covers x+4 to x+14 unmirrored but
            // x-14 to x-4 here. Negative part numbers get no extra flip in these modes.
            GameRenderer.drawMirroredClip(graphics, clipX, clipY, clipWidth, clipHeight, x - Enemy.frameParts[actorId][frameId][index + 1] - GameCanvas.scrollX - clipWidth, drawY, GameRenderer.sprites[Enemy.frameParts[actorId][frameId][index - 1] + 1]);
            break;
          }
          default:
            break;
        }
      }
    }
    catch (Exception ex) {
      // The error is printed and swallowed, so the caller of paintFrame never sees it.
      System.out.println(new StringBuffer().append("paint_actor_err: ").append(ex).append(",AcID:").append(actorId).append(",frame:").append(frameId).toString());
    }
  }

  /**
   * Keeps the game for spawning marks, projectiles and deaths, and takes the shared renderer from
   * GameCanvas. State 4 holds until setup sets state 1, and for state 4 seqIndex is 32 + mode.
   */
  public Enemy(final GameCanvas game) {
    this.game = game;
    this.renderer = GameCanvas.renderer;
    this.state = 4;
  }

  /**
   * Places and configures the enemy. typeId must be 0 to 2, and dropType -1 to 3. route picks a
   * routes route, or -1 for none. behaviour picks what update does. mode is the
   * starting facing, 0 to 7.
   */
  public final void setup(final int slot, final byte typeId, final byte dropType, final int posX, final int posY, final byte behaviour, final int mode, final byte route, final int cooldown, final int level) {
    // Narrowing casts: a level above 127 wraps to a negative byte.
    this.level = (byte)level;
    this.slot = slot;
    this.dropType = dropType;
    this.typeId = typeId;
    // Through playerTypes, the Player type is typeId + 1.
    this.type = Enemy.playerTypes[this.typeId][0];
    this.posX = posX;
    this.posY = posY;
    this.mode = mode;
    // The spawn point and facing are copies taken now, so later movement does not change where
    // returnHome leads or which facing it restores.
    this.spawnX = posX;
    this.spawnY = posY;
    this.spawnMode = mode;
    this.width = Player.typeWidths[this.type];
    this.height = Player.typeHeights[this.type];
    // gunId selects this enemy's entries in Player.fireDelays and Player.damages, taken from
    // column 0 of the type's Player.gunIds row.
    this.gunId = Player.gunIds[this.type][0];
    // bank is passed to paintFrame as the frameParts bank, so it must be 2, 3 or 4 for anything to
    // draw.
    this.bank = Player.banks[this.type];
    // These link the enemy to the static tables, which paintSprite and update read through
    // seqIndex and frame.
    this.sequence = Enemy.actionRows[this.typeId];
    this.frameTable = Enemy.animations;
    // Example: a cooldown of 3 stores 30. A behaviour-1 or behaviour-2 enemy then sets waiting on
    // the state-1 tick where idleTicks has already reached 30, which is the 31st tick it counts.
    if (this.cooldownLimit != -1) {
      this.cooldownLimit = cooldown * 10;
    }
    this.behaviour = behaviour;
    // hp starts at the type's maximum, which takeDamage also uses as its upper cap.
    this.hp = Player.maxHp[this.type];
    // Player.ammoLeft is shared per type, so each setup replaces the copy used by every enemy of
    // the same type.
    Player.ammoLeft[this.type] = new byte[Player.maxAmmo[this.type].length];
    for (int i = 0; i < Player.maxAmmo[this.type].length; ++i) {
      Player.ammoLeft[this.type][i] = Player.maxAmmo[this.type][i];
    }
    this.route = route;
    // Both start at 1, so the enemy idles until the behaviour logic or a hit changes its state.
    this.state = 1;
    this.lastState = 1;
  }

  /**
   * Sends the enemy toward its spawn point, unless a pause is running, in which case it idles. It
   * walks in state 0 only while pathState is 1. Otherwise it leaves the state as it is, clears
   * chasing and restores the spawn facing, which lets behaviours 1 and 2 go back to their
   * untriggered checks.
   */
  private void returnHome() {
    if (this.pauseTimer <= 0) {
      // The goal is set even when the enemy is not walking, so a later state-0 tick heads for the
      // spawn point unless a patrol route takes over.
      this.goalX = this.spawnX;
      this.goalY = this.spawnY;
      if (this.pathState == 1) {
        this.setState(0);
        return;
      }
      // No setState call here, so the current state is kept. For behaviours 1 and 2, the
      // untriggered branch on the next tick sets it again.
      this.chasing = false;
      this.mode = this.spawnMode;
      return;
    }
    this.setState(1);
  }

  /**
   * Fills viewRect with x, y, width and height of the area watched in the current facing. Mode 0
   * extends above posY, 4 below, 2 to the right and 6 to the left. Odd modes use a 112 square in a
   * corner: 1 above-right, 3 below-right, 5 below-left and 7 above-left. Example: posX 200, posY
   * 300 in mode 0 gives {136, 156, 128, 144}.
   */
  private int[] getViewRect() {
    switch (this.mode) {
      case 0: {
        this.viewRect[0] = this.posX - (Enemy.viewSizes[0] >> 1);
        this.viewRect[1] = this.posY - Enemy.viewSizes[1];
        this.viewRect[2] = Enemy.viewSizes[0];
        this.viewRect[3] = Enemy.viewSizes[1];
        return this.viewRect;
      }
      case 1: {
        this.viewRect[0] = this.posX;
        this.viewRect[1] = this.posY - Enemy.viewSizes[2];
        this.viewRect[2] = this.viewRect[3] = Enemy.viewSizes[2];
        return this.viewRect;
      }
      case 2: {
        this.viewRect[0] = this.posX;
        this.viewRect[1] = this.posY - (Enemy.viewSizes[0] >> 1);
        this.viewRect[2] = Enemy.viewSizes[1];
        this.viewRect[3] = Enemy.viewSizes[0];
        return this.viewRect;
      }
      case 3: {
        this.viewRect[0] = this.posX;
        this.viewRect[1] = this.posY;
        this.viewRect[2] = this.viewRect[3] = Enemy.viewSizes[2];
        return this.viewRect;
      }
      case 4: {
        this.viewRect[0] = this.posX - (Enemy.viewSizes[0] >> 1);
        this.viewRect[1] = this.posY;
        this.viewRect[2] = Enemy.viewSizes[0];
        this.viewRect[3] = Enemy.viewSizes[1];
        return this.viewRect;
      }
      case 5: {
        this.viewRect[0] = this.posX - Enemy.viewSizes[2];
        this.viewRect[1] = this.posY;
        this.viewRect[2] = this.viewRect[3] = Enemy.viewSizes[2];
        return this.viewRect;
      }
      case 6: {
        this.viewRect[0] = this.posX - Enemy.viewSizes[1];
        this.viewRect[1] = this.posY - (Enemy.viewSizes[0] >> 1);
        this.viewRect[2] = Enemy.viewSizes[1];
        this.viewRect[3] = Enemy.viewSizes[0];
        return this.viewRect;
      }
      case 7: {
        this.viewRect[0] = this.posX - Enemy.viewSizes[2];
        this.viewRect[1] = this.posY - Enemy.viewSizes[2];
        this.viewRect[2] = this.viewRect[3] = Enemy.viewSizes[2];
        return this.viewRect;
      }
      default: {
        // A mode outside 0 to 7 yields null, and that null is what gets passed on to
        // GameCanvas.agentInView.
        return null;
      }
    }
  }

  /**
   * Per-tick logic for a triggered enemy. If the view test fails or the wall test passes, an
   * alerted enemy heads for the player and any other enemy goes home. Otherwise the enemy may
   * become alerted. It then shoots when agentWithin accepts the type's attackRange, or walks toward
   * the player when not paused.
   */
  private void updateChase() {
    // The margin passed is viewSizes[1] + 16 = 160.
    if (GameCanvas.agentInView(this.getViewRect(), this.posX, this.posY, Enemy.viewSizes[1] + 16)) {
      // Shifting right by 4 divides the position by 16, rounding down for positive values, so a
      // posX of 200 is passed as 12.
      if (GameCanvas.wallBetween(this, this.posX >> 4, this.posY >> 4)) {
        if (this.alerted) {
          this.goalX = GameCanvas.player.posX;
          this.goalY = GameCanvas.player.posY;
          this.setState(0);
          return;
        }
        this.returnHome();
        return;
      }
      // Starting the alert here sets only the pause. The alert length is filled in at the end of
      // this branch.
      if (!this.label.isAlive() && !this.alerted) {
        // Effect kind 0 is started 60 above posY here. The triggers in update and the hit handling
        // start kind 1 instead.
        this.startEffect(0, this.posX, this.posY - 60);
        this.startAlert();
        this.setState(1);
      }
      // This also runs on the tick the alert starts, so an order to shoot or walk can replace the
      // idle state just set.
      if (GameCanvas.agentWithin(this.posX, this.posY, Enemy.attackRange[this.typeId])) {
        this.label.alive = 0;
        this.setState(2);
        // getDirection must return 0 to 7: the mode indexes shootOffsets, the view box and the
        // animation row.
        this.mode = this.getDirection(GameCanvas.player.posX, GameCanvas.player.posY, 20);
      }
      else if (this.pauseTimer <= 0) {
        // Each tick re-aims the walk at the player's current position. The state-0 action replans
        // toward it only when pathState is 0 or pathIndex is 3.
        this.goalX = GameCanvas.player.posX;
        this.goalY = GameCanvas.player.posY;
        this.setState(0);
      }
      // Refilled on every tick this branch is reached, so the alert ends only alertDurations ticks
      // after the enemy stops getting here.
      if (this.alerted) {
        this.alertTimer = Enemy.alertDurations[this.typeId];
        return;
      }
    }
    else {
      if (this.alerted) {
        this.goalX = GameCanvas.player.posX;
        this.goalY = GameCanvas.player.posY;
        this.setState(0);
        return;
      }
      this.returnHome();
    }
  }

  /**
   * One tick. It advances the animation and runs the base update. It applies the behaviour
   * and counts down the alert and pause timers. It reacts to hits, shots and bombs, then
   * runs the state action. step only labels how far the tick got, for the error log.
   */
  public final void update() {
    int step = 0;
    try {
      try {
        // Row of actionRows for state and mode. State 2 with mode 3 gives 19. State must be at
        // most 5 and mode at most 7 to stay inside the 48 entries.
        this.seqIndex = (this.state << 3) + this.mode;
        // A failure here, such as a row index outside animations, is logged and the rest of the
        // tick still runs.
        this.advanceFrame(this.frameTable[this.sequence[this.seqIndex]].length);
      }
      catch (Exception ex) {
        System.out.println(new StringBuffer().append("FrameUpdate er=").append(ex).toString());
      }
      // updateLabel runs every tick before any of the behaviour logic reads label.isAlive.
      this.updateLabel();
      step = 1;
      // Behaviour values other than 0 to 2 skip all sensing, which leaves only the timers, the
      // hit, gunfire and bomb handling, and the state action.
      switch (this.behaviour) {
        case 0: {
          this.updateChase();
          break;
        }
        case 1: {
          // Untriggered, a behaviour-1 enemy idles, or walks while waiting is set. It is triggered
          // when the view test passes, the wall test fails, label is not alive and it is not
          // already alerted.
          if (!this.chasing) {
            // Same view and wall tests as updateChase, with the same margin of 160.
            if (GameCanvas.agentInView(this.getViewRect(), this.posX, this.posY, Enemy.viewSizes[1] + 16)) {
              if (!GameCanvas.wallBetween(this, this.posX >> 4, this.posY >> 4)) {
                if (!this.label.isAlive() && !this.alerted) {
                  this.startEffect(1, this.posX, this.posY - 60);
                  this.startAlert();
                  this.setState(1);
                  this.chasing = true;
                }
                // This break skips the waiting check. An enemy that sees the player but has a live
                // label or is already alerted keeps its current state for this tick.
                break;
              }
              // With a wall in between, the enemy behaves as if it had not seen the player: it
              // walks when waiting is set and idles otherwise.
              this.setState(this.waiting ? 0 : 1);
              break;
            }
            this.setState(this.waiting ? 0 : 1);
            break;
          }
          this.updateChase();
          break;
        }
        // Behaviour 2 also triggers on sight, but starts walking at once. setState(1) is followed
        // straight away by setState(0), and findPath plans toward the player's position at that
        // moment, with the result stored in pathState.
        case 2: {
          if (!this.chasing) {
            if (GameCanvas.agentInView(this.getViewRect(), this.posX, this.posY, Enemy.viewSizes[1] + 16)) {
              if (!GameCanvas.wallBetween(this, this.posX >> 4, this.posY >> 4)) {
                if (!this.label.isAlive() && !this.alerted) {
                  this.startEffect(1, this.posX, this.posY - 60);
                  this.startAlert();
                  this.setState(1);
                  this.goalX = GameCanvas.player.posX;
                  this.goalY = GameCanvas.player.posY;
                  this.setState(0);
                  this.pathState = this.findPath(this.posX, this.posY, this.goalX, this.goalY);
                  this.chasing = true;
                }
                break;
              }
              // A wall in between takes the same turn-and-return step as losing the view below.
              if (this.waiting) {
                // Turns by two facings, modulo 8. 6 becomes 0 through abs(8 - 8), and 7 becomes 1
                // through abs(8 - 9).
                this.mode += 2;
                if (this.mode >= 8) {
                  this.mode = Math.abs(8 - this.mode);
                }
                // If a route is set, state 0 follows the route instead of this goal. The next
                // untriggered tick finds waiting false and returns the enemy to state 1, and
                // idleTicks then counts toward the next turn.
                this.goalX = this.spawnX;
                this.goalY = this.spawnY;
                this.setState(0);
                this.waiting = false;
                break;
              }
              this.setState(1);
              break;
            }
            if (this.waiting) {
              this.mode += 2;
              if (this.mode >= 8) {
                this.mode = Math.abs(8 - this.mode);
              }
              this.goalX = this.spawnX;
              this.goalY = this.spawnY;
              this.setState(0);
              this.waiting = false;
              break;
            }
            this.setState(1);
            break;
          }
          this.updateChase();
          break;
        }
        default:
          break;
      }
      step = 3;
      // When the alert runs out, a pause of pauseDurations ticks follows, during which returnHome
      // and updateChase keep the enemy idle.
      if (this.alertTimer > 0) {
        --this.alertTimer;
        if (this.alertTimer <= 0) {
          this.alerted = false;
          this.pauseTimer = Enemy.pauseDurations[this.typeId];
          // This runs before the state switch below, so the enemy stops walking or shooting on the
          // same tick its alert ends.
          this.setState(1);
          if (!this.label.isAlive()) {
            this.startEffect(0, this.posX, this.posY - 60);
          }
        }
      }
      // Runs after the alert check, so a freshly loaded pause is already one lower when the tick
      // ends. Example: a pause of 20 reads 19 afterwards, so the next 19 ticks see it as positive.
      if (this.pauseTimer > 0) {
        --this.pauseTimer;
      }
      // hit is consumed here: the enemy reacts once and clears it. The value passed to
      // takeDamage is added to hp.
      if (this.hit && GameCanvas.playerActive()) {
        // The hit mark comes from the player. It is used below, where only a value of 2 spawns a
        // mark.
        this.hitMark = GameCanvas.player.getHitMark();
        final int aimHeight = GameCanvas.aimHeight();
        int damage;
        // Equivalent to aimHeight >= height - 5. With a height of 40 this holds from 35 up.
        // Only then is Player.headShot set and the weapon damage shifted left by 10, which
        // multiplies it by 1024.
        if (this.posY - aimHeight <= this.posY - this.height + 5) {
          Player.headShot = true;
          damage = GameCanvas.weaponDamage() << 10;
        }
        else {
          damage = GameCanvas.weaponDamage();
        }
        // A fresh alert also drops the current path so it is planned again.
        if (!this.alerted) {
          this.startEffect(1, this.posX, this.posY - 60);
          this.pathState = 0;
        }
        // Every hit restarts the alert and pause and marks the enemy as chasing. Behaviours 1 and
        // 2 therefore hand over to updateChase from the next tick, even if the enemy never saw the
        // player.
        this.startAlert();
        this.chasing = true;
        if (this.hitMark != -1 && this.hitMark == 2) {
          // The mark is placed aimHeight above posY, at the height that was used for the head-shot
          // test.
          this.game.spawnMark(-1, 2, this.posX, this.posY - aimHeight);
        }
        // When hp drops to 0 or below, takeDamage calls setState(3) before the state switch below
        // is reached.
        this.takeDamage(damage);
        this.hit = false;
      }
      // Player2.fired is static and is cleared by the first enemy that reads it. Only that enemy
      // gets the distance-100 check, unless the flag is set again before the next enemy updates.
      if (Player2.fired) {
        Player2.fired = false;
        if (this.isNear(GameCanvas.player.posX, GameCanvas.player.posY, 100) && !this.alerted) {
          this.startEffect(0, this.posX, this.posY - 60);
          this.pathState = 0;
          this.startAlert();
        }
      }
      Item item;
      // Damage is applied on every tick that findBombAt returns a type-0 item at the enemy
      // position. The item's getDamage value goes through takeDamage like any other damage.
      if ((item = GameCanvas.findBombAt(this.posX, this.posY)) != null && item.type == 0) {
        this.takeDamage(item.getDamage());
      }
      switch (this.state) {
        case 0: {
          this.firing = false;
          step = 4;
          // A patrolling enemy (route set and not chasing) picks the next waypoint only when no
          // path is active.
          if (this.route != -1 && !this.chasing) {
            if (this.pathState == 0) {
              this.goalX = Enemy.routes[this.route][this.routeIndex];
              this.goalY = Enemy.routes[this.route][this.routeIndex + 1];
              this.pathState = this.findPath(this.posX, this.posY, this.goalX, this.goalY);
              // destX and destY keep the goal the current path was planned for, and moveAlongPath
              // receives these rather than goalX and goalY.
              this.destX = this.goalX;
              this.destY = this.goalY;
              // Example: a four-short route starts at routeIndex 2, targets its second pair, then
              // wraps to 0, so the enemy alternates between the two pairs. An eight-short route
              // visits indexes 2, 4, 6, 0, 2.
              if (this.routeIndex < Enemy.routes[this.route].length - 2) {
                this.routeIndex += 2;
              }
              else {
                this.routeIndex = 0;
              }
            }
            if (this.pathState == 1) {
              this.moveAlongPath(this.destX, this.destY);
            }
          }
          else {
            // Once the enemy stands exactly on the goal, no new path is planned, though an active
            // path is still followed.
            if (this.posX != this.goalX || this.posY != this.goalY) {
              // A path is planned when none is active, and also when pathIndex is 3 even with one
              // active. The new path follows goalX and goalY, which updateChase keeps moving to
              // the player.
              if (this.pathState == 0 || this.pathIndex == 3) {
                this.pathState = this.findPath(this.posX, this.posY, this.goalX, this.goalY);
                this.destX = this.goalX;
                this.destY = this.goalY;
              }
            }
            if (this.pathState == 1) {
              this.moveAlongPath(this.destX, this.destY);
            }
          }
          step = 5;
          return;
        }
        case 1: {
          this.firing = false;
          step = 6;
          // Counts only for behaviours 1 and 2, and only while waiting is false. The
          // post-increment compares the old count with cooldownLimit.
          if ((this.behaviour == 1 || this.behaviour == 2) && !this.waiting && this.idleTicks++ >= this.cooldownLimit) {
            this.waiting = true;
            this.idleTicks = 0;
          }
          step = 7;
          return;
        }
        case 2: {
          step = 8;
          // fireTicks counts shooting ticks. With fireDelays[gunId] equal to 5, five ticks see
          // fireTicks 0 to 4 and increment it, and the sixth fires and resets it: one shot every
          // six ticks. firing marks the firing tick and is what isFiring reports.
          if (this.fireTicks >= Player.fireDelays[this.gunId]) {
            this.fireTicks = 0;
            // mode << 1 picks the x offset and the next byte the y offset; for example, typeId 2
            // in mode 0 adds 10 and -46. mode is also passed as the last argument of
            // spawnProjectile.
            this.game.spawnProjectile(-1, 0, this.posX + Enemy.shootOffsets[this.typeId][this.mode << 1], this.posY + Enemy.shootOffsets[this.typeId][(this.mode << 1) + 1], this.mode);
            this.firing = true;
          }
          else {
            this.firing = false;
            ++this.fireTicks;
          }
          step = 9;
          return;
        }
        case 3: {
          step = 10;
          this.firing = false;
          // dropType -1 skips the drop, and 0 to 3 gives kinds 90 to 93.
          if (this.dropType != -1) {
            GameCanvas.dropSupply(90 + this.dropType, 0, this.posX, this.posY, Enemy.effectIds[this.dropType]);
          }
          this.die();
          this.game.spawnDeath(-2, this.typeId, this.posX, this.posY);
          // Indexed by typeId, so enemyKills needs at least three entries.
          GameCanvas.enemyKills[this.typeId]++;
          step = 11;
          return;
        }
        default:
          break;
      }
    }
    catch (Exception ex2) {
      // Any other failure ends the tick early and is logged with step. step is 0 before the label
      // update, 1 during the behaviour, 3 after it, and 4 to 11 within the state actions.
      System.out.println(new StringBuffer().append("enemy update err---------").append(ex2).append("  debug=").append(step).append(",,enemy.x=").append(this.posX).toString());
    }
  }

  /**
   * Adds amount to hp, so a negative amount lowers it and a positive one heals up to Player.maxHp.
   * At hp 0 or below it sets pathState 2 and moves to state 3 for the drop-and-record step.
   * Example: hp 30 with amount -50 gives -20, which enters state 3.
   */
  public final void takeDamage(final int amount) {
    this.hp += amount;
    if (this.hp > Player.maxHp[this.type]) {
      this.hp = Player.maxHp[this.type];
    }
    if (this.hp <= 0) {
      this.setState(1);
      this.pathState = 2;
      this.setState(3);
    }
  }

  /**
   * True only for the tick in which state 2 spawned a projectile. Every other state 0 to 3 action
   * clears firing.
   */
  public final boolean isFiring() {
    if (this.firing) {
      return true;
    }
    return false;
  }

  /**
   * gunId is fixed at setup from Player.gunIds for the type, so this value does not change after
   * setup.
   */
  public final int getDamage() {
    return Player.damages[this.gunId];
  }

  /**
   * Sets alerted and a pause but not the alert length. updateChase fills alertTimer once it
   * reaches its alert branch.
   */
  private void startAlert() {
    // Called on sight, on a hit and on nearby gunfire. pauseTimer is restarted even when alerted
    // was already set, so each call delays walking toward the player again.
    this.alerted = true;
    this.pauseTimer = Enemy.pauseDurations[this.typeId];
  }
}
