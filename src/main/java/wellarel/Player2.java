/*
 * Runs one actor on top of Player. spawn places it with a gun and, when refill is set, with full
 * HP and ammo. update runs once per tick and paint draws the result. Each tick advances the
 * animation and maps pathState to a state. It then stops or starts firing while moving, applies
 * random enemy hits and runs the state switch (path movement, reset, firing, die). Next it counts
 * down the blink and checks chests, exits, bombs, pickups, hazards and barrels at the actor's
 * position. Enemy hits and hazards both go through takeDamage, which splits an amount between
 * shield and HP and can move the actor to state 3. Drawing walks actionRows, then animations,
 * frameParts and regions. Much of the state is static and shared with GameCanvas and Player
 * (shield, blinking, ammoLeft, the task flags), and type must be set before select reads
 * Player.gunIds[type].
 */
package wellarel;

import javax.microedition.lcdui.Graphics;

/**
 * The constructor builds regions and animations for each instance. actionRows, muzzleOffsets and
 * frameParts are static and shared by every instance. posX, state, frame, mode, sequence and the
 * other actor fields come from Player.
 */
public final class Player2 extends Player {

   byte ammo[] = new byte[15];
   /**
    * While true, the next spawn refills HP from maxHp and ammo from maxAmmo, then clears the flag
    * so later respawns keep both.
    */
   static boolean refill = true;
   // Range per gun id, passed to GameCanvas.targetWithin
   private static byte gunRanges[] = {100, 120, -1, 32, -1, -1};
   /**
    * This class never writes into this array, so spawn always reads 0 for type.
    */
   private byte spawnTypes[][] = {new byte[5]};
   /**
    * Holds the camera speed for type; centerCamera copies it into GameCanvas.cameraSpeed.
    */
   private byte cameraSpeed;
   // Slot in Player.gunIds[type] of the selected equipment; gunId holds the value found there.
   int gunIndex;
   // How the last enemy shot landed, set by GameCanvas.enemyShotDamage: 1 body, 2 head, -1 no
   // mark.
   int hitMode;
   /**
    * Amount of the last pickup taken in update, stored before the pickup's kind is applied.
    */
   int pickupValue;
   /**
    * Set when a firing step runs in state 2, and cleared by reset, which state 1 calls every tick.
    */
   boolean unitEngaged;
   /**
    * When set, the next spawn keeps gun 4 or 5 instead of dropping to slot 0. spawn clears it
    * whenever it keeps the current gun.
    */
   static boolean keepGun;
   /**
    * Set when gun 0 or 1 spawns a shot and when a barrel with action -3 is found; this class never
    * clears it.
    */
   static boolean fired;
   /**
    * Length of the blink window in ticks; update counts it down and puts back 30 when it runs
    * out.
    */
   private int blinkTick = 30;
   /**
    * Goes up by one on each blink tick and wraps from 11 to 0, so from its reset value of 1 it
    * runs 2 to 10, then 0, 1, 2 and on.
    */
   int blinkFrame = 1;
   /**
    * Set by any negative takeDamage; while it is set, hazards from findHazard are ignored.
    */
   static boolean blinking;
   /**
    * Takes four fifths of each hit in takeDamage, is raised by kind 1 pickups up to 100, and is
    * zeroed when spawn refills.
    */
   static int shield;
   /**
    * One action table per art set: 40 entries, 5 states by 8 directions, read at (state << 3) +
    * direction, each naming a row of animations. Gun 0 uses row 0, gun 1 row 1, guns 2 and 3
    * share row 2.
    */
   private static byte actionRows[][];
   // Muzzle offsets (x, y) per direction for gun ids 0 and 1
   private static byte muzzleOffsets[][];
   // Frame parts: groups of (sheet row, region index (sign = mirroring), x offset, y offset)
   private static short frameParts[][][];
   // Sprite regions: groups of (x, y, width, height)
   private short regions[][];
   /**
    * Each row lists frame indices into frameParts[tileset] for one animation; rows for
    * directions 5 to 7 repeat those for 3 to 1, which paintActor then mirrors.
    */
   private short animations[][];

   static {
      // Worked lookup: gun 0 in state 2 facing direction 3 reads entry (2 << 3) + 3 = 19, which
      // holds 11, so animations[11] = {120} is played. In all three tables, entries 16 to 39 reuse
      // the rows that state 1 uses, except state 2 in table 2, which has its own rows 32 to 39.
      actionRows = new byte[][] {
         {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 14, 15, 8, 9, 10, 11,
            12, 13, 14, 15, 8, 9, 10, 11, 12, 13,
            14, 15, 8, 9, 10, 11, 12, 13, 14, 15
         }, {
            16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
            26, 27, 28, 29, 30, 31, 24, 25, 26, 27,
            28, 29, 30, 31, 24, 25, 26, 27, 28, 29,
            30, 31, 24, 25, 26, 27, 28, 29, 30, 31
         }, {
            40, 41, 42, 43, 44, 45, 46, 47, 48, 49,
            50, 51, 52, 53, 54, 55, 32, 33, 34, 35,
            36, 37, 38, 39, 48, 49, 50, 51, 52, 53,
            54, 55, 48, 49, 50, 51, 52, 53, 54, 55
         }
      };
      // Each row holds 16 bytes, an (x, y) pair for each of 8 directions, read at mode << 1 and
      // (mode << 1) + 1. For gun 0 facing direction 2 the shot starts at posX + 34, posY - 31.
      muzzleOffsets = new byte[][] {
         {
            0, -44, 19, -45, 34, -31, 19, -15, 1, -11,
            -11, -14, -32, -31, -19, -42
         }, {
            5, -40, 15, -37, 24, -21, 11, -9, -3, -2,
            -9, -12, -22, -20, -11, -37
         }
      };
      // The outer index is the tileset taken from bank; only entry 1 holds frames, and entries 0
      // and 2 are empty. In entry 1 every group starts with sheet row 0, the single row of
      // regions. Region values are 1-based, so 82 selects regions[0][324..327].
      frameParts = new short[][][] {
         new short[0][], new short[][] {
            {0, 82, -11, -23, 0, 195, -11, -36, 0, 135, -5, -44, 0, 54, -15, -13, 0, 204, 7, -42},
            {0, 82, -11, -23, 0, 54, -15, -13, 0, 202, -12, -36, 0, 163, 6, -40, 0, 16, -4, -43},
            {0, 82, -11, -23, 0, 54, -15, -13, 0, 49, -4, -58, 0, 2, -14, -41, 0, 34, -2, -47, 0, 17, 9, -43},
            {0, 82, -11, -23, 0, 54, -15, -13, 0, 41, -12, -33, 0, 216, 2, -38, 0, 94, -7, -43, 0, 165, -4, -64},
            {0, 75, -12, -10, 0, -21, -9, -26, 0, 195, -11, -41, 0, 135, -5, -49, 0, 204, 7, -47},
            {0, 195, -11, -40, 0, 135, -5, -48, 0, 204, 7, -46, 0, -28, -8, -25, 0, -86, -12, -10},
            {0, 195, -11, -40, 0, 135, -5, -48, 0, 204, 7, -46, 0, -197, -8, -25, 0, -117, -12, -9},
            {0, 21, -8, -26, 0, 195, -11, -41, 0, 135, -5, -49, 0, 204, 7, -47, 0, 101, -12, -10},
            {0, 28, -8, -26, 0, 195, -11, -41, 0, 135, -5, -49, 0, 204, 7, -47, 0, 86, -12, -11},
            {0, 195, -11, -41, 0, 135, -5, -49, 0, 204, 7, -47, 0, 117, -12, -10, 0, 197, -8, -26},
            {0, 174, -5, -12, 0, 177, -5, -23, 0, 39, -5, -46, 0, 63, 7, -34, 0, 137, -5, -31},
            {0, 174, -5, -12, 0, 177, -5, -23, 0, 210, 2, -44, 0, -163, -14, -45, 0, 184, -6, -40},
            {0, 174, -5, -12, 0, 177, -5, -23, 0, 106, 15, -26, 0, 15, -10, -37, 0, 179, 2, -41, 0, 4, 31, -38, 0, 24, 13, -53},
            {0, 174, -5, -12, 0, 177, -5, -23, 0, 191, -8, -40, 0, 7, 3, -43, 0, 176, 11, -29, 0, 156, 30, -36},
            {0, 45, -5, -25, 0, 39, -6, -48, 0, 137, -6, -33, 0, 63, 6, -36, 0, 77, -11, -10, 0, 114, -9, -18},
            {0, 39, -6, -48, 0, 137, -6, -33, 0, 63, 6, -36, 0, 46, -11, -25, 0, 47, 0, -25, 0, 99, -12, -10},
            {0, 46, -11, -27, 0, 39, -6, -48, 0, 137, -6, -33, 0, 63, 6, -36, 0, 81, -11, -10, 0, 33, 0, -25, 0, 74, -14, -18},
            {0, 196, -6, -26, 0, 39, -6, -48, 0, 137, -6, -33, 0, 63, 6, -36, 0, 74, -11, -20, 0, 87, -12, -10},
            {0, 39, -6, -48, 0, 137, -6, -33, 0, 63, 6, -36, 0, 88, -12, -10, 0, 30, -10, -25},
            {0, 39, -6, -48, 0, 137, -6, -33, 0, 63, 6, -36, 0, 32, 2, -25, 0, 31, -16, -25, 0, 89, -15, -10},
            {0, 52, 0, -23, 0, 148, -11, -12, 0, 141, -9, -25, 0, 56, -11, -38, 0, 42, 8, -36, 0, 123, -5, -25, 0, 111, -2, -45},
            {0, 52, 0, -23, 0, 148, -11, -12, 0, 141, -9, -25, 0, 214, -8, -39, 0, 121, -11, -45},
            {0, 52, 0, -23, 0, 148, -11, -12, 0, 141, -9, -25, 0, 164, -12, -39, 0, 173, 20, -40, 0, 170, 1, -43, 0, 85, 10, -36, 0, 122, -5, -60, 0, 209, 20, -59},
            {0, 52, 0, -23, 0, 148, -11, -12, 0, 141, -9, -25, 0, 42, 8, -36, 0, 56, -11, -38, 0, 123, -5, -25, 0, 111, -2, -45, 0, 208, 31, -54},
            {0, 102, -7, -27, 0, 42, 6, -39, 0, 56, -13, -41, 0, 123, -7, -28, 0, 111, -4, -48, 0, 76, -12, -10, 0, 115, -4, -19},
            {0, 42, 6, -39, 0, 56, -13, -41, 0, 123, -7, -28, 0, 111, -4, -48, 0, 69, -12, -11, 0, 14, -8, -27},
            {0, 158, 0, -27, 0, 198, -10, -26, 0, 42, 6, -39, 0, 56, -13, -41, 0, 123, -7, -28, 0, 111, -4, -48, 0, 84, -12, -10},
            {0, 40, -11, -27, 0, 42, 6, -39, 0, 56, -13, -41, 0, 123, -7, -28, 0, 111, -4, -48, 0, 53, -14, -13},
            {0, 172, -7, -27, 0, 42, 6, -39, 0, 56, -13, -41, 0, 123, -7, -28, 0, 111, -4, -48, 0, 98, -12, -10, 0, 140, -6, -18},
            {0, 42, 6, -39, 0, 56, -13, -41, 0, 123, -7, -28, 0, 111, -4, -48, 0, 199, -7, -26, 0, 100, -12, -10},
            {0, 59, -16, -12, 0, 26, -2, -26, 0, 162, -13, -27, 0, 194, -8, -41, 0, 161, -17, -40, 0, 118, -7, -47},
            {0, 59, -16, -12, 0, 26, -2, -26, 0, 162, -13, -27, 0, 113, -22, -51, 0, 125, -12, -47, 0, 138, 2, -40, 0, 139, -22, -42},
            {0, 59, -16, -12, 0, 26, -2, -26, 0, 162, -13, -27, 0, 168, -9, -43, 0, 205, 7, -22, 0, 134, -9, -31, 0, 124, 1, -23, 0, 126, 15, -54, 0, 128, 25, -32, 0, 96, 15, -10},
            {0, 149, -3, -46, 0, 168, -13, -47, 0, 59, -16, -12, 0, 26, -2, -26, 0, 162, -13, -27, 0, 154, 13, -7, 0, 13, 32, -21, 0, 5, -11, -42, 0, 73, 1, -26},
            {0, 186, -8, -28, 0, 194, -5, -42, 0, 192, -13, -42, 0, 118, -4, -48, 0, 71, -11, -10},
            {0, 188, -6, -28, 0, 194, -5, -42, 0, 192, -13, -42, 0, 118, -4, -48, 0, 72, -11, -10},
            {0, 194, -5, -42, 0, 192, -13, -42, 0, 118, -4, -48, 0, 187, -7, -28, 0, 65, -11, -10},
            {0, 60, -4, -29, 0, 194, -5, -42, 0, 192, -13, -42, 0, 48, -6, -25, 0, 118, -4, -48, 0, 60, 1, -26, 0, 66, -11, -10},
            {0, 194, -5, -42, 0, 192, -13, -42, 0, 118, -4, -48, 0, 200, 1, -26, 0, 193, -12, -29, 0, 67, -12, -10},
            {0, 189, -11, -27, 0, 194, -5, -42, 0, 192, -13, -42, 0, 118, -4, -48, 0, 194, -5, -42, 0, 192, -13, -42, 0, 48, 2, -25, 0, 68, -11, -10},
            {0, 22, -4, -43, 0, 192, -14, -39, 0, 157, 6, -38, 0, 6, 0, -24, 0, -6, -15, -24},
            {0, 138, 5, -36, 0, 6, 0, -24, 0, -6, -15, -24, 0, 132, -7, -43, 0, 119, 2, -21, 0, 27, -15, -47, 0, 113, -15, -48},
            {0, 6, 0, -24, 0, -6, -15, -24, 0, 212, -10, -39, 0, 181, -10, -21, 0, 23, -15, -12, 0, 18, -16, -37},
            {0, -6, -15, -24, 0, 205, -13, -27, 0, 6, 0, -24, 0, 57, 6, -38, 0, 8, -14, -40, 0, -208, -14, -29},
            {0, 160, -7, -28, 0, 22, -4, -46, 0, 157, 6, -41, 0, 192, -14, -42, 0, 70, -11, -11},
            {0, 159, -8, -27, 0, 22, -4, -46, 0, 157, 6, -41, 0, 192, -14, -42, 0, 75, -11, -10},
            {0, 9, -8, -29, 0, 22, -4, -46, 0, 157, 6, -41, 0, 192, -14, -42, 0, 112, -11, -9},
            {0, 22, -4, -46, 0, 157, 6, -41, 0, 192, -14, -42, 0, -70, -11, -11, 0, 28, -7, -26},
            {0, 22, -4, -46, 0, 157, 6, -41, 0, 192, -14, -42, 0, -159, -7, -27, 0, -70, -11, -11},
            {0, 218, -8, -28, 0, 22, -4, -46, 0, 157, 6, -41, 0, 192, -14, -42, 0, 83, -11, -10},
            {0, 82, -11, -23, 0, 135, -5, -44, 0, 54, -15, -13, 0, 203, -9, -36, 0, 91, -12, -36, 0, 55, 6, -35, 0, 19, 4, -42},
            {0, 82, -11, -23, 0, 135, -5, -44, 0, 54, -15, -13, 0, 203, -9, -36, 0, 91, -12, -36, 0, 20, 4, -41, 0, 107, 1, -51, 0, 44, 6, -35},
            {0, 19, 4, -45, 0, -21, -9, -26, 0, -101, -12, -10, 0, 203, -9, -40, 0, 44, 6, -39, 0, 91, -12, -40, 0, 97, -5, -48},
            {0, 19, 4, -45, 0, 203, -9, -40, 0, 91, -12, -40, 0, 97, -5, -48, 0, 55, 6, -39, 0, -28, -8, -25, 0, 70, -12, -11},
            {0, 19, 4, -45, 0, 203, -9, -40, 0, 91, -12, -40, 0, 44, 6, -39, 0, 97, -5, -48, 0, -117, -12, -9, 0, -197, -8, -25},
            {0, 21, -8, -26, 0, 19, 4, -45, 0, 203, -9, -40, 0, 91, -12, -40, 0, 44, 6, -39, 0, 97, -5, -48, 0, 101, -12, -10},
            {0, 19, 4, -45, 0, 203, -9, -40, 0, 91, -12, -40, 0, 97, -5, -48, 0, 86, -12, -10, 0, 28, -8, -25, 0, 55, 6, -39},
            {0, 19, 4, -45, 0, 203, -9, -40, 0, 91, -12, -40, 0, 97, -5, -48, 0, 44, 6, -39, 0, 117, -12, -9, 0, 197, -8, -25},
            {0, 174, -5, -12, 0, 177, -5, -23, 0, 206, -6, -34, 0, 145, 11, -28, 0, 79, -4, -44},
            {0, 174, -5, -12, 0, 177, -5, -23, 0, 153, 20, -29, 0, 79, -4, -44, 0, 155, 10, -28, 0, 25, -6, -34},
            {0, 77, -11, -10, 0, 45, -5, -25, 0, 114, -9, -18, 0, 79, -4, -46, 0, 206, -6, -36, 0, 145, 11, -30},
            {0, 46, -11, -25, 0, 47, 0, -25, 0, 99, -12, -10, 0, 79, -4, -46, 0, 155, 10, -30, 0, 25, -6, -36},
            {0, 46, -11, -27, 0, 81, -11, -10, 0, 33, 0, -25, 0, 74, -14, -18, 0, 25, -6, -36, 0, 155, 10, -30, 0, 79, -4, -46},
            {0, 196, -5, -26, 0, 74, -10, -20, 0, 87, -11, -10, 0, 25, -7, -36, 0, 155, 9, -30, 0, 79, -5, -46},
            {0, 88, -12, -10, 0, 30, -10, -25, 0, 25, -6, -36, 0, 79, -4, -46, 0, 155, 10, -30},
            {0, 32, 2, -25, 0, 31, -16, -25, 0, 89, -15, -10, 0, 25, -6, -36, 0, 155, 10, -30, 0, 79, -4, -46},
            {0, 52, 0, -23, 0, 148, -11, -12, 0, 141, -9, -25, 0, 37, -6, -36, 0, 78, -6, -46, 0, 62, 10, -39},
            {0, 52, 0, -23, 0, 148, -11, -12, 0, 141, -9, -25, 0, 78, -7, -46, 0, 62, 8, -39, 0, 38, -7, -36, 0, 107, 15, -47},
            {0, 102, -7, -27, 0, 123, -7, -28, 0, 76, -12, -10, 0, 115, -4, -19, 0, 37, -8, -39, 0, 78, -8, -49, 0, 62, 8, -42},
            {0, 123, -7, -28, 0, 69, -12, -11, 0, 14, -8, -27, 0, 78, -9, -48, 0, 62, 6, -41, 0, 38, -9, -38},
            {0, 158, 0, -27, 0, 198, -10, -26, 0, 123, -7, -28, 0, 84, -12, -10, 0, 78, -8, -49, 0, 62, 7, -42, 0, 38, -8, -39},
            {0, 40, -11, -27, 0, 123, -7, -28, 0, 53, -14, -13, 0, 62, 8, -42, 0, 78, -8, -49, 0, 37, -8, -39},
            {0, 123, -7, -28, 0, 199, -7, -26, 0, 100, -12, -10, 0, 78, -9, -48, 0, 62, 6, -41, 0, 38, -9, -38},
            {0, 172, -7, -27, 0, 123, -7, -28, 0, 98, -12, -10, 0, 140, -6, -18, 0, 38, -8, -39, 0, 78, -8, -49, 0, 62, 7, -42},
            {0, 59, -16, -12, 0, 26, -2, -26, 0, 162, -13, -27, 0, 136, -11, -22, 0, 120, -7, -46, 0, 219, -14, -40},
            {0, 59, -16, -12, 0, 26, -2, -26, 0, 162, -13, -27, 0, 120, -6, -46, 0, 136, -11, -23, 0, 220, -14, -41, 0, 107, 7, -17},
            {0, 186, -8, -28, 0, 71, -11, -10, 0, 219, -10, -42, 0, 136, -7, -24, 0, 120, -3, -48},
            {0, 188, -6, -28, 0, 72, -11, -10, 0, 136, -8, -25, 0, 220, -11, -43, 0, 120, -3, -48},
            {0, 187, -7, -28, 0, 136, -8, -25, 0, 220, -11, -43, 0, 120, -3, -48, 0, 87, -11, -10},
            {0, 60, -4, -29, 0, 48, -6, -25, 0, 60, 1, -26, 0, 66, -11, -10, 0, 220, -12, -44, 0, 136, -9, -26, 0, 120, -4, -49},
            {0, 193, -13, -29, 0, 200, 0, -26, 0, 220, -12, -44, 0, 136, -9, -26, 0, 120, -4, -49, 0, 67, -13, -10},
            {0, 60, 1, -22, 0, 189, -12, -27, 0, 220, -12, -43, 0, 136, -9, -25, 0, 120, -4, -48, 0, 68, -12, -10},
            {0, 6, 0, -24, 0, -6, -15, -24, 0, 10, 1, -39, 0, 180, -11, -39, 0, 108, -5, -18, 0, 110, -4, -45},
            {0, 6, 0, -24, 0, -6, -15, -24, 0, 108, -5, -18, 0, 110, -4, -45, 0, 129, -11, -40, 0, 185, 2, -39, 0, 107, -7, -17},
            {0, 160, -7, -28, 0, 70, -11, -11, 0, 108, -5, -21, 0, 180, -11, -42, 0, 10, 1, -42, 0, 110, -4, -48},
            {0, 159, -8, -27, 0, 75, -11, -10, 0, 129, -11, -43, 0, 185, 2, -42, 0, 110, -4, -48, 0, 108, -5, -22},
            {0, 9, -8, -29, 0, 112, -11, -9, 0, 180, -11, -42, 0, 10, 1, -42, 0, 108, -5, -21, 0, 110, -4, -48},
            {0, -70, -11, -11, 0, 28, -7, -26, 0, 110, -4, -48, 0, 185, 2, -42, 0, 129, -11, -43, 0, 108, -5, -22},
            {0, -159, -7, -27, 0, 180, -11, -42, 0, 10, 1, -42, 0, 108, -5, -21, 0, 110, -4, -48, 0, -75, -11, -10},
            {0, 218, -8, -28, 0, 180, -11, -42, 0, 10, 1, -42, 0, 108, -5, -21, 0, 110, -4, -48, 0, 83, -11, -10},
            {0, 82, -11, -23, 0, 54, -15, -13, 0, 169, -11, -39, 0, 103, -7, -28, 0, 152, -5, -46},
            {0, 82, -11, -23, 0, 54, -15, -13, 0, 103, -7, -27, 0, 169, -11, -38, 0, 152, -5, -45, 0, 222, -2, -60},
            {0, 82, -11, -23, 0, 54, -15, -13, 0, 103, -7, -28, 0, 169, -11, -39, 0, 152, -5, -46, 0, 213, -4, -63},
            {0, 82, -11, -23, 0, 54, -15, -13, 0, 103, -7, -28, 0, 169, -11, -39, 0, 152, -5, -46, 0, 207, -3, -60},
            {0, 75, -12, -10, 0, -21, -9, -26, 0, 152, -5, -51, 0, 169, -11, -44, 0, 103, -7, -33},
            {0, -28, -8, -25, 0, -86, -12, -10, 0, 152, -5, -50, 0, 169, -11, -43, 0, 103, -7, -32},
            {0, -197, -8, -25, 0, -117, -12, -9, 0, 152, -5, -50, 0, 169, -11, -43, 0, 103, -7, -32},
            {0, 21, -8, -26, 0, 101, -12, -10, 0, 152, -5, -51, 0, 169, -11, -44, 0, 103, -7, -33},
            {0, 28, -8, -25, 0, 86, -12, -10, 0, 169, -11, -43, 0, 152, -5, -50, 0, 103, -7, -32},
            {0, 117, -12, -9, 0, 197, -8, -25, 0, 152, -5, -50, 0, 169, -11, -43, 0, 103, -7, -32},
            {0, 174, -5, -12, 0, 177, -5, -23, 0, 127, -5, -45, 0, 90, 9, -39},
            {0, 174, -5, -12, 0, 177, -5, -23, 0, 147, 9, -43, 0, 127, -5, -45, 0, 12, 23, -54},
            {0, 174, -5, -12, 0, 177, -5, -23, 0, 127, -5, -45, 0, 150, 9, -37, 0, 213, 25, -55},
            {0, 174, -5, -12, 0, 177, -5, -23, 0, 127, -5, -45, 0, 207, 23, -55, 0, 90, 9, -39},
            {0, 45, -5, -25, 0, 77, -11, -10, 0, 114, -9, -18, 0, 90, 9, -41, 0, 127, -5, -47},
            {0, 46, -11, -25, 0, 47, 0, -25, 0, 99, -12, -10, 0, 127, -5, -47, 0, 150, 9, -39},
            {0, 46, -11, -27, 0, 81, -11, -10, 0, 33, 0, -25, 0, 74, -14, -18, 0, 127, -5, -47, 0, 150, 9, -39},
            {0, 196, -6, -26, 0, 74, -11, -20, 0, 87, -12, -10, 0, 127, -6, -47, 0, 90, 8, -41},
            {0, 88, -12, -10, 0, 30, -10, -25, 0, 150, 9, -39, 0, 127, -5, -47},
            {0, 32, 2, -25, 0, 31, -16, -25, 0, 89, -15, -10, 0, 90, 9, -41, 0, 127, -5, -47},
            {0, 52, 0, -23, 0, 148, -11, -12, 0, 141, -9, -25, 0, 123, -5, -25, 0, 178, 6, -46, 0, 211, -7, -45},
            {0, 52, 0, -23, 0, 148, -11, -12, 0, 141, -9, -25, 0, 123, -5, -25, 0, 3, -6, -46, 0, 43, 8, -51, 0, 51, 13, -63},
            {0, 52, 0, -23, 0, 148, -11, -12, 0, 141, -9, -25, 0, 123, -5, -25, 0, 3, -6, -46, 0, 182, 7, -44, 0, 213, 14, -63},
            {0, 52, 0, -23, 0, 148, -11, -12, 0, 141, -9, -25, 0, 123, -5, -25, 0, 3, -6, -46, 0, 183, 8, -47, 0, 80, 13, -60},
            {0, 102, -7, -27, 0, 123, -7, -28, 0, 76, -12, -10, 0, 115, -4, -19, 0, 3, -8, -49, 0, 182, 5, -47},
            {0, 123, -7, -28, 0, 69, -12, -11, 0, 14, -8, -27, 0, 3, -8, -48, 0, 178, 5, -49},
            {0, 158, 0, -27, 0, 198, -10, -26, 0, 123, -7, -28, 0, 84, -12, -10, 0, 3, -8, -48, 0, 183, 6, -49},
            {0, 40, -11, -27, 0, 123, -7, -28, 0, 53, -14, -13, 0, 3, -8, -49, 0, 183, 6, -47},
            {0, 123, -7, -28, 0, 199, -7, -26, 0, 3, -8, -48, 0, 178, 5, -49, 0, 100, -12, -10},
            {0, 172, -7, -27, 0, 123, -7, -28, 0, 98, -12, -10, 0, 140, -6, -18, 0, 3, -8, -48, 0, 182, 5, -46},
            {0, 105, -14, -42, 0, 59, -16, -12, 0, 26, -2, -26, 0, 162, -13, -27, 0, 93, -13, -47, 0, 61, -15, -34, 0, 167, -15, -37},
            {0, 59, -16, -12, 0, 26, -2, -26, 0, 162, -13, -27, 0, 171, -14, -36, 0, 12, 10, -41, 0, 93, -12, -46},
            {0, 59, -16, -12, 0, 26, -2, -26, 0, 162, -13, -27, 0, 93, -12, -46, 0, 50, -14, -33, 0, 167, -14, -36, 0, 213, 5, -40},
            {0, 59, -16, -12, 0, 26, -2, -26, 0, 162, -13, -27, 0, 93, -12, -46, 0, 167, -14, -36, 0, 61, -14, -33, 0, 95, 5, -43},
            {0, 186, -8, -28, 0, 71, -11, -10, 0, 217, -10, -38, 0, 93, -8, -48},
            {0, 105, -9, -42, 0, 188, -6, -28, 0, 72, -11, -10, 0, 61, -10, -34, 0, 93, -8, -47, 0, 167, -10, -37},
            {0, 105, -9, -42, 0, 61, -10, -34, 0, 93, -8, -47, 0, 167, -10, -37, 0, 187, -7, -28, 0, 65, -11, -10},
            {0, 60, -4, -29, 0, 48, -6, -25, 0, 60, 1, -26, 0, 66, -11, -10, 0, 217, -10, -38, 0, 167, -10, -38, 0, 93, -8, -48},
            {0, -167, -8, -37, 0, 193, -13, -29, 0, 200, 0, -26, 0, 67, -13, -10, 0, 93, -9, -47, 0, 167, -11, -37, 0, 61, -11, -34},
            {0, 60, 1, -22, 0, 189, -12, -27, 0, 68, -12, -10, 0, 217, -11, -37, 0, 93, -9, -47},
            {0, 29, -10, -37, 0, -29, 0, -37, 0, 6, 0, -24, 0, -6, -15, -24, 0, 144, -5, -27, 0, 109, -5, -43},
            {0, 6, 0, -24, 0, -6, -15, -24, 0, 109, -5, -42, 0, 143, -9, -27, 0, 105, -10, -36},
            {0, 6, 0, -24, 0, -6, -15, -24, 0, 109, -5, -42, 0, 58, -10, -37, 0, 116, -8, -25},
            {0, 6, 0, -24, 0, -6, -15, -24, 0, 109, -5, -42, 0, 92, -10, -36, 0, 104, -9, -26},
            {0, 160, -7, -28, 0, 70, -11, -11, 0, 29, -10, -41, 0, -29, 0, -41, 0, 109, -5, -47},
            {0, 159, -8, -27, 0, 75, -11, -10, 0, 109, -5, -46, 0, 143, -9, -31, 0, 105, -10, -40},
            {0, 9, -8, -29, 0, 112, -11, -9, 0, 109, -5, -47, 0, 143, -9, -32, 0, 105, -10, -41},
            {0, -160, -7, -28, 0, 109, -5, -47, 0, 29, -10, -41, 0, -29, 0, -41, 0, -70, -11, -11},
            {0, -159, -7, -27, 0, -75, -11, -10, 0, 109, -5, -46, 0, 105, -10, -40, 0, 143, -9, -31},
            {0, 218, -8, -28, 0, 83, -11, -10, 0, 109, -5, -47, 0, 29, -10, -41, 0, -29, 0, -41}
         }, new short[0][]
      };
   }

   /**
    * Builds this instance's regions and animations tables, then keeps the canvas and the shared
    * renderer that update uses for its random rolls.
    */
   public Player2(GameCanvas game) {
      // Four shorts per region: x, y, width and height on the sprite sheet. paintActor reads
      // region value v at (|v| - 1) << 2, so value 82 gives the clip 0, 77, 22, 10.
      regions = new short[][] {
         {
            0, 0, 14, 24, 14, 0, 12, 24, 26, 0, 14, 24, 40, 0, 15, 24,
            55, 0, 13, 24, 68, 0, 16, 24, 84, 0, 9, 24, 93, 0, 20, 20,
            113, 0, 16, 20, 129, 0, 12, 20, 141, 0, 6, 20, 147, 0, 2, 13,
            149, 0, 2, 14, 151, 0, 17, 16, 168, 0, 12, 16, 180, 0, 10, 23,
            190, 0, 5, 25, 195, 0, 5, 25, 147, 13, 2, 6, 149, 14, 2, 5,
            153, 16, 16, 16, 169, 16, 10, 21, 93, 20, 17, 15, 110, 20, 27, 15,
            137, 20, 16, 15, 179, 23, 10, 14, 0, 24, 8, 15, 8, 24, 15, 15,
            23, 24, 11, 15, 34, 24, 21, 15, 55, 24, 18, 15, 73, 24, 8, 15,
            81, 24, 11, 15, 192, 25, 8, 27, 189, 26, 2, 10, 153, 32, 10, 5,
            92, 35, 16, 15, 108, 35, 15, 15, 123, 35, 15, 15, 138, 37, 21, 14,
            159, 37, 14, 14, 173, 37, 12, 14, 185, 37, 7, 22, 0, 39, 6, 15,
            6, 39, 15, 15, 21, 39, 11, 15, 32, 39, 11, 15, 43, 39, 7, 15,
            50, 39, 16, 15, 66, 39, 22, 15, 88, 39, 3, 13, 96, 50, 10, 13,
            106, 50, 25, 13, 131, 51, 29, 13, 160, 51, 6, 13, 166, 51, 19, 13,
            192, 52, 8, 19, 0, 54, 21, 12, 21, 54, 27, 12, 48, 54, 7, 12,
            55, 54, 23, 12, 78, 54, 7, 12, 85, 54, 10, 12, 186, 59, 5, 4,
            99, 63, 23, 10, 122, 64, 23, 10, 145, 64, 24, 10, 169, 64, 23, 10,
            0, 66, 23, 11, 23, 66, 23, 11, 46, 66, 23, 10, 69, 66, 23, 10,
            92, 66, 7, 7, 93, 73, 6, 9, 99, 74, 23, 10, 122, 74, 23, 10,
            145, 74, 23, 10, 168, 74, 15, 10, 183, 74, 13, 10, 196, 74, 4, 10,
            68, 76, 23, 10, 0, 77, 22, 10, 22, 77, 23, 10, 45, 77, 23, 10,
            92, 84, 10, 9, 102, 84, 23, 10, 126, 84, 23, 10, 149, 84, 24, 10,
            173, 84, 27, 10, 71, 86, 18, 9, 89, 86, 3, 8, 0, 87, 21, 10,
            21, 87, 19, 10, 40, 87, 9, 10, 49, 87, 5, 10, 54, 87, 17, 10,
            98, 94, 9, 8, 107, 94, 23, 10, 130, 94, 24, 10, 154, 94, 23, 10,
            177, 94, 23, 10, 71, 95, 14, 8, 85, 95, 13, 8, 0, 97, 19, 9,
            19, 97, 21, 9, 40, 97, 20, 9, 60, 97, 7, 9, 67, 97, 3, 6,
            70, 103, 11, 6, 81, 103, 11, 6, 92, 103, 10, 7, 109, 104, 23, 9,
            132, 104, 13, 9, 145, 104, 5, 9, 150, 104, 10, 9, 160, 104, 17, 9,
            177, 104, 23, 9, 0, 106, 11, 6, 11, 106, 10, 6, 21, 106, 11, 6,
            32, 106, 13, 6, 45, 106, 25, 6, 92, 110, 13, 4, 78, 111, 6, 10,
            0, 112, 14, 22, 14, 112, 14, 22, 28, 112, 14, 22, 42, 112, 8, 22,
            50, 112, 13, 22, 63, 112, 8, 10, 71, 112, 7, 10, 114, 113, 13, 22,
            128, 113, 9, 8, 137, 113, 16, 8, 153, 113, 9, 8, 162, 113, 17, 8,
            179, 113, 12, 8, 191, 113, 9, 19, 87, 114, 10, 8, 97, 114, 11, 8,
            78, 121, 9, 13, 132, 121, 11, 8, 143, 121, 19, 7, 162, 121, 11, 7,
            174, 121, 9, 5, 183, 121, 8, 6, 63, 122, 15, 12, 87, 122, 25, 12,
            173, 126, 10, 4, 152, 128, 19, 8, 128, 129, 5, 8, 133, 130, 9, 7,
            142, 130, 9, 7, 171, 130, 20, 8, 191, 132, 9, 5, 0, 134, 5, 17,
            5, 134, 8, 17, 13, 134, 10, 17, 23, 134, 16, 17, 39, 134, 15, 17,
            54, 134, 9, 17, 63, 134, 11, 17, 74, 134, 9, 17, 83, 134, 13, 17,
            96, 134, 5, 17, 101, 134, 5, 17, 107, 135, 19, 3, 151, 136, 20, 12,
            130, 137, 21, 11, 191, 137, 9, 21, 106, 138, 24, 11, 178, 138, 13, 9,
            172, 139, 6, 9, 179, 147, 10, 12, 148, 148, 8, 11, 156, 148, 10, 11,
            166, 148, 13, 11, 112, 149, 11, 21, 123, 149, 13, 21, 136, 149, 12, 21,
            0, 151, 9, 18, 9, 151, 11, 18, 20, 151, 10, 18, 30, 151, 8, 18,
            38, 151, 12, 18, 50, 151, 16, 18, 66, 151, 14, 18, 80, 151, 11, 18,
            91, 151, 13, 18, 104, 151, 8, 18, 189, 158, 11, 19, 149, 159, 10, 19,
            159, 159, 13, 19, 172, 159, 17, 19, 0, 169, 18, 16, 18, 169, 13, 16,
            31, 169, 15, 16, 46, 169, 10, 16, 56, 169, 13, 16, 69, 169, 10, 16,
            79, 169, 8, 16, 87, 169, 8, 16, 95, 169, 15, 16, 110, 170, 7, 15,
            117, 170, 11, 15, 128, 170, 17, 15, 145, 170, 4, 15, 194, 177, 6, 26,
            167, 178, 14, 25, 181, 178, 13, 25, 153, 180, 14, 23, 0, 185, 25, 18,
            25, 185, 6, 18, 31, 185, 14, 18, 45, 185, 11, 18, 56, 185, 8, 18,
            64, 185, 22, 18, 86, 185, 16, 18, 102, 185, 22, 18, 124, 185, 23, 18,
            147, 185, 4, 18, 151, 186, 2, 17
         }
      };
      // 72 rows in blocks of eight, one row per direction, and actionRows picks the row. A row's
      // length is the frame count update passes to advanceFrame, so one-entry rows have a single
      // frame.
      animations = new short[][] {
         {94, 95, 96, 97, 98, 99},
         {114, 115, 116, 117, 118, 119},
         {104, 105, 106, 107, 108, 109},
         {124, 125, 126, 127, 128, 129},
         {134, 135, 136, 137, 138, 139},
         {124, 125, 126, 127, 128, 129},
         {104, 105, 106, 107, 108, 109},
         {114, 115, 116, 117, 118, 119},
         {90},
         {110},
         {100},
         {120},
         {130},
         {120},
         {100},
         {110},
         {52, 53, 54, 55, 56, 57},
         {68, 69, 70, 71, 72, 73},
         {60, 61, 62, 63, 64, 65},
         {76, 77, 78, 79, 80, 81},
         {84, 85, 86, 87, 88, 89},
         {76, 77, 78, 79, 80, 81},
         {60, 61, 62, 63, 64, 65},
         {68, 69, 70, 71, 72, 73},
         {50},
         {66},
         {58},
         {74},
         {82},
         {74},
         {58},
         {66},
         {50, 51},
         {66, 67},
         {58, 59},
         {74, 75},
         {82, 83},
         {74, 75},
         {58, 59},
         {66, 67},
         {4, 5, 6, 7, 8, 9},
         {24, 25, 26, 27, 29, 28},
         {14, 15, 16, 17, 18, 19},
         {34, 35, 36, 37, 38, 39},
         {44, 45, 46, 47, 48, 49},
         {34, 35, 36, 37, 38, 39},
         {14, 15, 16, 17, 18, 19},
         {24, 25, 26, 27, 29, 28},
         {0},
         {20},
         {10},
         {30},
         {40},
         {30},
         {10},
         {20},
         {90, 91, 92, 93},
         {110, 111, 112, 113},
         {100, 101, 102, 103},
         {120, 121, 122, 123},
         {130, 131, 132, 133},
         {120, 121, 122, 123},
         {100, 101, 102, 103},
         {110, 111, 112, 113},
         {0, 1, 2, 3},
         {20, 21, 22, 23},
         {10, 11, 12, 13},
         {30, 31, 32, 33},
         {40, 41, 42, 43},
         {30, 31, 32, 33},
         {10, 11, 12, 13},
         {20, 21, 22, 23}
      };
      this.game = game;
      // renderer supplies randomInt for the enemy hit rolls in update.
      renderer = GameCanvas.renderer;
   }

   /**
    * Sets the actor's state, gun, tileset and animation. HP and ammo are refilled only when
    * refill is set.
    */
   public final void spawn(byte spawnType, byte spawnTeam, byte spawnLevel, int posX, int posY, byte spawnFlags, int mode) {
      // Resets slot and path position before the type-dependent setup below.
      slot = 0;
      pathIndex = 0;
      type = spawnTypes[0][0];
      this.posX = posX;
      this.posY = posY;
      // Width and height come from the per-type tables and give the box that fitsView,
      // overlapsView and centerCamera test.
      width = Player.typeWidths[type];
      height = Player.typeHeights[type];
      // The actor starts in state 1 at frame 0 of its row.
      setState(1);
      frame = 0;
      alive = 1;
      this.mode = mode;
      // Kept per instance so centerCamera can push it into GameCanvas.cameraSpeed.
      cameraSpeed = Player.speeds[type];
      // Guns 4 and 5 are not kept across a spawn unless keepGun is set; otherwise the player drops
      // back to gun 0 and the equipment list is rotated to match. keepGun is consumed here.
      if(gunId != 4 && gunId != 5 || keepGun) {
         // select reads Player.gunIds[type], so it has to run after type is set above. gunIndex
         // still holds the slot from before this spawn.
         select(gunIndex);
         keepGun = false;
      } else {
         // Selects slot 0 on GameCanvas.player and rotates the menu by menuItems.length - 1 -
         // pistolIndex. With 6 items and pistolIndex 2 that is a rotation of 3.
         GameCanvas.player.select(0);
         GameCanvas.rotateEquipment(GameCanvas.menuItems.length - 1 - GameCanvas.pistolIndex);
      }
      // bank picks the frameParts tileset in paintActor, and frameTable gives the animation rows.
      bank = Player.banks[type];
      frameTable = animations;
      // A cooldown of 0 lets the first firing step in state 2 shoot at once.
      cooldown = 0;
      if(refill) {
         shield = 0;
         hp = Player.maxHp[type];
         // A fresh per-type array, so spending ammo later never changes the maxAmmo template it
         // was copied from.
         Player.ammoLeft[type] = new byte[Player.maxAmmo[type].length];
         System.arraycopy(Player.maxAmmo[type], 0, Player.ammoLeft[type], 0, Player.maxAmmo[type].length);
         refill = false;
      }
      // pathState 2 makes the following updates put the actor into state 1 before their switch
      // runs.
      pathState = 2;
   }

   /**
    * gunIndex is the slot in Player.gunIds[type]; gunId is the value stored there.
    */
   public final void select(int gunIndex) {
      // The slot is stored first so that gunId and the error text below both refer to it.
      this.gunIndex = gunIndex;
      // gunIndex must be a valid slot of Player.gunIds[type]. This lookup sits outside the try
      // below, so a bad slot throws to the caller.
      gunId = Player.gunIds[type][this.gunIndex];
      cooldown = 0;
      try {
         // Gun ids other than 0 to 3 keep the action table already in sequence.
         switch(gunId) {
         case 0:
         case 1:
            sequence = actionRows[gunId];
            break;

         case 2:
         case 3:
            sequence = actionRows[2];
            break;

         default:
            break;
         }
      }
      catch(Exception exception) {
         // Reports any failure with the slot and gun id and leaves sequence as it was.
         System.out.println((new StringBuffer("setWeapon err-----------")).append(exception).append("  at_gunIndex=").append(this.gunIndex).append("  at_gunID=").append(gunId).toString());
      }
      // Selecting gun 5 halts the actor at once: state 1, pathState 2 and moving cleared, as in
      // the other stop paths.
      if(gunId == 5) {
         setState(1);
         pathState = 2;
         moving = false;
      }
   }

   /**
    * Called every tick while state is 1. It clears movement, the engaged flag and the canvas pause
    * counter.
    */
   public final void reset() {
      moving = false;
      unitEngaged = false;
      game.pauseCounter = 0;
   }

   /**
    * One game tick. Hits are applied before the state switch, so a fatal hit from enemyFired
    * reaches state 3 in the same tick.
    */
   public final void update() {
      // Cached for paintActor, so drawing uses the state and direction from the start of this tick
      // even if later steps change state. State 2 facing direction 3 gives 19.
      seqIndex = (state << 3) + mode;
      // advanceFrame gets the frame count of the current row, for example 6 for a six-entry row.
      advanceFrame(frameTable[sequence[(state << 3) + mode]].length);
      updateLabel();
      // Counts down to 0 and stops there; state 2 fires only once it reaches 0.
      if(cooldown > 0) {
         cooldown--;
      }
      // pathState is turned into a state before the checks below. 1 gives state 0, which follows
      // the path; 2 gives state 1, which resets; other values leave state alone.
      if(pathState == 1) {
         setState(0);
      } else
      if(pathState == 2) {
         setState(1);
      }
      if(moving) {
         // The position is shifted right by 4 before the wall test (posX 100 gives 6). Any gun but
         // 3 stops at a wall.
         if(GameCanvas.wallBetween(this, posX >> 4, posY >> 4) && gunId != 3) {
            setState(1);
            pathState = 2;
            moving = false;
         } else
         if(GameCanvas.targetWithin(posX, posY, gunRanges[gunId])) {
            pathState = 2;
            setState(2);
            frame = 0;
            moving = false;
         }
      }
      if(GameCanvas.enemyFired()) {
         // The mark's height is posY minus a random amount from randomInt(40).
         int hitY = posY - renderer.randomInt(40);
         // Sets hitMode, which is read after takeDamage, and runs even when the roll below misses.
         int damage = GameCanvas.enemyShotDamage();
         // Integer division makes this true for randomInt(3) results of -1, 0 and 1. With results
         // from 0 to 2, a hit lands two times in three.
         if(renderer.randomInt(3) / 2 == 0) {
            takeDamage(damage);
            // hitMode 1 leaves mark kind 1, and any other value but -1 leaves kind 2.
            if(hitMode != -1) {
               if(hitMode == 1) {
                  game.spawnMark(-1, 1, posX, hitY);
               } else {
                  game.spawnMark(-1, 2, posX, hitY);
               }
            }
         }
      }
      try {
         // An exception in any state is caught below and printed with slot and state, and the rest
         // of update still runs.
         switch(state) {
         case 0:
            // State 0 moves toward goalX, goalY.
            moveAlongPath(goalX, goalY);
            break;

         case 1:
            reset();
            break;

         case 2:
            {
               // debug records how far the firing step got, for the error message below.
               int debug = 0;
               try {
                  if(cooldown <= 0) {
                     // The cooldown restarts before the ammo check, so an empty gun still waits
                     // the full fire delay.
                     cooldown = Player.fireDelays[gunId];
                     debug = 1;
                     debug = 3;
                     // A slot whose maxAmmo is -1 starts with -1 in ammoLeft. It is never
                     // decremented here, and the else branch leaves that gun selected.
                     if(Player.ammoLeft[type][gunIndex] > 0) {
                        debug = 4;
                        Player.ammoLeft[type][gunIndex]--;
                        debug = 5;
                     } else {
                        debug = 6;
                        // Once a gun with limited ammo runs dry, the player falls back to gun 0.
                        // maxAmmo of -1 skips this switch.
                        if(Player.maxAmmo[type][gunIndex] != -1) {
                           GameCanvas.player.select(0);
                           GameCanvas.rotateEquipment(GameCanvas.menuItems.length - 1 - GameCanvas.pistolIndex);
                        }
                     }
                     // Only guns 0 and 1 spawn a shot here, at the muzzle offset for the facing
                     // direction. Gun 1 facing direction 0 gives posX + 5, posY - 40.
                     if(gunId == 0) {
                        game.spawnShot(-1, 0, posX + muzzleOffsets[0][mode << 1], posY + muzzleOffsets[0][(mode << 1) + 1], mode);
                        fired = true;
                     } else
                     if(gunId == 1) {
                        game.spawnShot(-1, 0, posX + muzzleOffsets[1][mode << 1], posY + muzzleOffsets[1][(mode << 1) + 1], mode);
                        fired = true;
                     }
                     // Runs only on a tick that fired. Once the frame is the last of the row
                     // (frame 5 of a six-entry row), the actor returns to state 1; otherwise it
                     // stays in state 2 and fires again when the cooldown ends.
                     if(frame >= frameTable[sequence[(state << 3) + mode]].length - 1) {
                        setState(1);
                     }
                     unitEngaged = true;
                  }
               }
               catch(Exception exception) {
                  System.out.println((new StringBuffer("player fire err--------")).append(exception).append("  debug=").append(debug).toString());
               }
               break;
            }

         case 3:
            // die() runs first; then slot 0 is selected on GameCanvas.player and the menu is
            // rotated, as in spawn.
            die();
            GameCanvas.player.select(0);
            GameCanvas.rotateEquipment(GameCanvas.menuItems.length - 1 - GameCanvas.pistolIndex);
            break;

         default:
            break;
         }
      }
      catch(Exception exception) {
         System.out.println((new StringBuffer("AT_update:   ")).append(exception).append("   id:   ").append(slot).append("  State").append(state).toString());
      }
      // headShot is a shared flag consumed here. The effect starts 60 above the actor, and
      // clearing the flag makes it play once.
      if(Player.headShot) {
         MapCursor.pauseTimer = 0;
         startEffect(2, posX, posY - 60);
         Player.headShot = false;
      }
      // blinking stays set for 30 counted ticks and is cleared on the tick after. That tick also
      // restores blinkTick and blinkFrame for the next hit.
      if(blinking) {
         if(blinkTick > 0) {
            blinkTick--;
            blinkFrame++;
            if(blinkFrame > 10) {
               blinkFrame = 0;
            }
         } else {
            blinking = false;
            blinkTick = 30;
            blinkFrame = 1;
         }
      }
      Chest chest;
      if((chest = GameCanvas.findChestAt(posX, posY)) != null) {
         // Applies to the chest whose id matches GameCanvas.selectedChest while target is a Chest,
         // or to any chest of type 2. Chests of type 0 never qualify.
         if((GameCanvas.target instanceof Chest && chest.index == GameCanvas.selectedChest || chest.type == 2) && chest.type != 0) {
            // taskRunning is tested first, so while it is set the actor is halted with effect 4
            // and a finished task waits.
            if(Player.taskRunning) {
               startEffect(4, posX, posY - 50);
               pathState = 2;
               setState(1);
            } else
            if(Player.taskDone) {
               chest.phase = 1;
               if(chest.type != 2) {
                  startEffect(7, posX, posY - 60);
               }
               GameCanvas.finalFlag = false;
               if(chest.type != 3) {
                  GameCanvas.npcsDone++;
               }
               Player.taskDone = false;
               Player.taskRunning = false;
               GameCanvas.lastObjective = -1;
            }
         }
         // This class only ever sets lastObjective to -1, so showStatus is called whenever the
         // canvas has not recorded this chest's index.
         if(GameCanvas.lastObjective != chest.index) {
            game.showStatus(chest.index);
         }
      } else {
         // Standing on no chest clears lastObjective.
         GameCanvas.lastObjective = -1;
      }
      Item exit;
      // An exit takes priority: when one overlaps the bounds, bombs and pickups are not checked
      // this tick.
      if((exit = GameCanvas.findExit(getBounds())) != null) {
         pathState = 2;
         game.onItemUse(exit);
      } else {
         Item bomb;
         // Pickups are looked up only when no bomb is at the position, whether or not that bomb
         // qualifies below.
         if((bomb = GameCanvas.findBombAt(posX, posY)) != null) {
            // Only bomb types 2, 4 and 5 qualify, and only the one whose id equals
            // GameCanvas.selectedBomb while target is an Item.
            if(GameCanvas.target instanceof Item && bomb.slot == GameCanvas.selectedBomb && (bomb.getType() == 2 || bomb.getType() == 4 || bomb.getType() == 5)) {
               // Same order as for chests: a running task halts the actor, and a finished one
               // deactivates the bomb.
               if(Player.taskRunning) {
                  startEffect(4, posX, posY - 50);
                  pathState = 2;
                  setState(1);
               } else
               if(Player.taskDone) {
                  bomb.deactivate();
                  // Type 2 is stopped without adding to bombsDone. Type 5 also leaves a type 6
                  // mine at the bomb's position.
                  if(bomb.getType() != 2) {
                     GameCanvas.bombsDone++;
                  }
                  if(bomb.getType() == 5) {
                     GameCanvas.spawnItem(6, bomb.posX, bomb.posY, -1, -1);
                     startEffect(6, posX, posY - 60);
                  } else {
                     startEffect(5, posX, posY - 60);
                  }
                  Player.taskDone = false;
                  Player.taskRunning = false;
                  GameCanvas.lastObjective = -1;
               }
            }
         } else {
            Mine supply;
            // Pickups are taken only while Mine.active is set; taking one also stops the
            // actor.
            if((supply = GameCanvas.findMine(getBounds())) != null && Mine.active) {
               // The pickup is deactivated first. Its amount is read afterwards with getAmount,
               // once for pickupValue and again inside the matching kind.
               supply.deactivate();
               pickupValue = supply.getAmount();
               pathState = 2;
               setState(1);
               // Kinds 0, 1 and 2 restore HP, shield and the current slot's ammo; any other kind
               // only stops the actor.
               switch(supply.kind) {
               case 0:
                  {
                     int amount = supply.getAmount();
                     hp += amount;
                     // Healing never goes past the type's full HP.
                     if(hp >= Player.maxHp[type]) {
                        hp = Player.maxHp[type];
                     }
                     startEffect(8, posX, posY - 50);
                     break;
                  }

               case 1:
                  {
                     int amount = supply.getAmount();
                     // Capped at 100: shield 90 plus 25 gives 115, which is stored as 100.
                     if((shield += amount) > 100) {
                        shield = 100;
                     }
                     startEffect(10, posX, posY - 50);
                     break;
                  }

               case 2:
                  {
                     int amount = supply.getAmount();
                     // Adds to the current gun slot's ammo. The sum is narrowed to byte before the
                     // cap check, and the cap is that slot's maxAmmo value.
                     Player.ammoLeft[type][gunIndex] += amount;
                     // Example: 120 plus 20 narrows to -116, which is below the cap and stays.
                     // With maxAmmo -1, any result of -1 or more is set back to -1.
                     if(Player.ammoLeft[type][gunIndex] >= Player.maxAmmo[type][gunIndex]) {
                        Player.ammoLeft[type][gunIndex] = Player.maxAmmo[type][gunIndex];
                     }
                     startEffect(9, posX, posY - 50);
                     break;
                  }

               default:
                  break;
               }
            }
         }
      }
      Item hazard;
      // Skipped while blinking. A hazard whose damage is negative sets blinking, so it cannot hit
      // again until the blink ends.
      if((hazard = GameCanvas.findHazard(getBounds())) != null && !blinking) {
         // Type 3 hurts only while visible and records posY as triggerY; it is not deactivated
         // here.
         if(hazard.getType() == 3) {
            if(hazard.visible) {
               hazard.triggered = true;
               hazard.triggerY = posY;
               takeDamage(hazard.getDamage());
            }
         } else
         if(hazard.getType() == 2) {
            // Type 2 leaves a mark, shakes the screen and is deactivated before its damage lands,
            // so it hits once.
            game.spawnMark(-1, 1, posX, posY);
            GameCanvas.shakeScreen(8, 8, 22, 0);
            hazard.deactivate();
            takeDamage(hazard.getDamage());
         } else
         if(hazard.getType() == 0) {
            // Type 0 stays active and hurts on every tick it overlaps the actor outside a blink.
            takeDamage(hazard.getDamage());
         }
      }
      Door barrel;
      // An armed barrel (action -3) with no wall between makes the actor turn to it and fire.
      // fired is set whether or not the barrel is armed.
      if((barrel = GameCanvas.findBarrelAt(posX, posY)) != null && !GameCanvas.wallBetween(this, posX >> 4, posY >> 4) && barrel.getAction() == -3) {
         // Only an armed barrel turns the actor toward it and switches it to state 2, with
         // pathState 2 set as on the other stop paths.
         if(barrel.armed) {
            faceToward(barrel.posX, barrel.posY);
            pathState = 2;
            setState(2);
         }
         barrel.fired = true;
      }
   }

   /**
    * Clears per-life values; HP, shield and ammoLeft are left alone.
    */
   public final void resetCounters() {
      ammo = null;
      // The replacement array holds 15 zeros.
      ammo = new byte[15];
      blinkTick = 30;
      blinkFrame = 1;
      // Clearing blinking ends any current blink, so hazards apply again at once.
      blinking = false;
   }

   public final boolean fitsView(int left, int top) {
      // True only when the whole box lies inside a screen whose top-left is (left, top). The box
      // runs from posX - width/2 to posX + width/2 across and from posY - height to posY down.
      // Width 20, posX 50 and left 45 give 50 - 45 - 10 = -5, so the result is false.
      if(posX - left - (width >> 1) >= 0 && posX - left + (width >> 1) <= GameRenderer.screenWidth && posY - top - height >= 0 && posY - top <= GameRenderer.screenHeight) {
         return true;
      } else {
         return false;
      }
   }

   public final void centerCamera() {
      // Copies this type's camera speed first, then moves the scroll just far enough to bring the
      // box's crossing edge back on screen.
      GameCanvas.cameraSpeed = cameraSpeed;
      // The checks form one chain, so at most one axis is corrected per call, and horizontal comes
      // first. With a screen 176 wide, posX 300, width 20 and scrollX 100, 310 - 100 = 210 > 176,
      // so scrollX becomes 134.
      if(posX + (width >> 1) - GameCanvas.scrollX > GameRenderer.screenWidth) {
         GameCanvas.scrollX = (posX + (width >> 1)) - GameRenderer.screenWidth;
      } else
      if(posX - (width >> 1) - GameCanvas.scrollX < 0) {
         GameCanvas.scrollX = posX - (width >> 1);
      } else
      if(posY - GameCanvas.scrollY > GameRenderer.screenHeight) {
         GameCanvas.scrollY = posY - GameRenderer.screenHeight;
      } else
      if(posY - height - GameCanvas.scrollY < 0) {
         GameCanvas.scrollY = posY - height;
      }
   }

   public final boolean overlapsView(int centerX, int baseY, int viewWidth) {
      int screenW = GameRenderer.screenWidth;
      int screenH = GameRenderer.screenHeight;
      // The actor's right edge may be up to one screen width right of the view's right edge
      // (centerX + viewWidth/2), and its left edge up to one width left of the view's left edge.
      // Its top may be up to two screen heights above baseY and posY up to one height below.
      // Example: with a screen 176 wide, view centerX 100 and viewWidth 40, an actor right edge at
      // 290 is 170 past 120 and still passes.
      if(posX + (width >> 1) - (centerX + (viewWidth >> 1)) <= screenW && (centerX - (viewWidth >> 1)) - (posX - (width >> 1)) <= screenW && baseY - (posY - height) <= screenH << 1 && posY - baseY <= screenH) {
         return true;
      } else {
         return false;
      }
   }

   public final void paint(Graphics g) {
      // The actor is drawn first, so the label lands on top of it.
      paintActor(g);
      paintLabel(g);
   }

   /**
    * Draws each part of the current frame from sprite sheet 1, using the state and direction
    * cached in seqIndex.
    */
   public final void paintActor(Graphics g) {
      // A frame value of -1 draws nothing.
      if(frameTable[sequence[seqIndex]][frame] != -1) {
         // This local frame is the frameParts index; the field this.frame is the position within
         // the animation row.
         short frame = frameTable[sequence[seqIndex]][this.frame];
         int baseX = posX;
         int baseY = posY;
         // bank picks the tileset; spawn sets it from Player.banks[type].
         int tileset = this.bank;
         int part = 0;
         try {
            // Each part takes four shorts, so a frame with 20 values draws 5 parts.
            for(int i = 1; i <= frameParts[tileset][frame].length / 4; i++) {
               // index = i + 3 * part gives 1, 5, 9 and on, always landing on a group's region
               // value. The sheet row sits at index - 1 and the x and y offsets at index + 1 and
               // index + 2.
               int index = i + part * 3;
               part++;
               // Subtraction binds before the shift, so this is (|v| - 1) << 2; the sign is
               // dropped here and tested below to choose mirroring. For the first part of frame 0,
               // v = 82 gives 324, and the clip (0, 77, 22, 10) is drawn at posX - 11, posY - 23,
               // less the scroll.
               int region = Math.abs(frameParts[tileset][frame][index]) - 1 << 2;
               short row = frameParts[tileset][frame][index - 1];
               short clipX = regions[row][region];
               short clipY = regions[frameParts[tileset][frame][index - 1]][region + 1];
               short clipW = regions[frameParts[tileset][frame][index - 1]][region + 2];
               short clipH = regions[frameParts[tileset][frame][index - 1]][region + 3];
               int drawX = baseX + frameParts[tileset][frame][index + 1] - GameCanvas.scrollX;
               int drawY = baseY + frameParts[tileset][frame][index + 2] - GameCanvas.scrollY;
               // Directions 0 to 4 draw each part at its stored offset and mirror only parts whose
               // region value is negative.
               switch(mode) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
                  if(frameParts[tileset][frame][index] > 0) {
                     GameRenderer.drawImageClip(g, clipX, clipY, clipW, clipH, drawX, drawY, GameRenderer.sprites[1]);
                  } else {
                     GameRenderer.drawMirroredClip(g, clipX, clipY, clipW, clipH, drawX, drawY, GameRenderer.sprites[1]);
                  }
                  break;

               // Every part is mirrored here, whatever its sign, and its x span is reflected. A
               // part at x offset 7 and width 5 covers posX + 7 to posX + 12 and is drawn from
               // posX - 12 to posX - 7.
               case 5:
               case 6:
               case 7:
                  // Directions 5-7 reuse the frames of 1-3, mirrored around the actor's x
                  GameRenderer.drawMirroredClip(g, clipX, clipY, clipW, clipH, baseX - frameParts[tileset][frame][index + 1] - GameCanvas.scrollX - clipW, drawY, GameRenderer.sprites[1]);
                  break;

               default:
                  break;
               }
            }
         }
         catch(Exception exception) {
            // A failure in the loop skips the remaining parts of this frame and prints the tileset
            // and frame index.
            System.out.println((new StringBuffer("paint_actor_err: ")).append(exception).append(",AcID:").append(tileset).append(",frame:").append(frame).toString());
         }
      }
   }

   /**
    * Damage arrives as a negative amount and healing as a positive one. While shield is positive,
    * any negative amount takes the first branch: the shield takes four fifths and HP one fifth,
    * both truncated toward zero. For amount -10, shield drops by 8 and HP by 2. shield can go
    * below zero here; the next hit then lands in full and resets it to 0.
    */
   public final void takeDamage(int amount) {
      if(shield > 0) {
         // (amount << 2) / 5 is four fifths of amount, which is 0 or less for a negative amount.
         // So with a positive shield this test fails only for a positive amount whose four fifths
         // exceed the shield. Example: shield 10 and amount 20 give 16, so the else branch adds 30
         // to hp and zeroes shield.
         if(shield >= (amount << 2) / 5) {
            shield += (amount << 2) / 5;
            hp += amount / 5;
         } else {
            hp += amount + shield;
            shield = 0;
         }
      } else {
         shield = 0;
         hp += amount;
      }
      // Only a negative amount starts a blink; healing does not.
      if(amount < 0) {
         blinking = true;
      }
      // The actor stops, and state ends at 3, which update's switch handles.
      if(hp <= 0) {
         setState(1);
         pathState = 2;
         setState(3);
      }
   }
}
