/*
 * Loads the game's images, tile-map scenes and per-scene object tables from /res and draws the
 * map, actor frames, HUD digits and wrapped text onto MIDP Graphics. Most state is static and
 * shared. findScene picks mapIndex, sceneIndex and the tileset, and loadMap then fills tileIds,
 * mapTiles, tileTypes and wallTiles. drawGround, drawOverlays, drawMapTop and getTile all read
 * those arrays, so they must follow a successful loadMap. drawGround keeps the ground picture in
 * groundBuffer between frames and repaints only the tile strips uncovered since lastScrollX and
 * lastScrollY, and paintActor needs readPicInfo to have filled picRects and actorFrames.
 */
package wellarel;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VolumeControl;

/**
 * Runnable so that startLoading can fill the sprites array on a background thread.
 */
public final class GameRenderer implements Runnable {
  /**
   * setVolumeLevel does nothing while this is null.
   */
  static VolumeControl volume = null;
  /**
   * Selector for animated tiles: nextTileVariant returns counter modulo the variant count and
   * wraps counter to 0 once it passes 1000; nothing in this class increases it.
   */
  static int counter = 0;
  /**
   * Base names under /res/ without the .png suffix; entry i is loaded into sprites[i], so
   * sprites[0] is the cursor and sprites[10] comes from R9.
   */
  private static String[] imageNames =
    {
      "cursor", "R0", "R1", "R2", "R3", "R4", "R5", "R6", "R7", "R8", "R9",
      "R10", "R11"
    };

  /**
   * Scene ids 0 to 39 grouped by map: findScene turns the row number into mapIndex and the
   * position inside the row into sceneIndex. For example scene 12 is row 2, position 1.
   */
  static final byte[][] sceneTable = new byte[][] {
    new byte[] { 0, 1, 2, 3, 4
  },
    new byte[] { 5, 6, 7, 8, 9, 10
  },
    new byte[] { 11, 12, 13, 14, 15, 16, 17, 18, 19
  },
    new byte[] { 20, 21, 22, 23, 24, 25
  },
    new byte[] { 26, 27, 28, 29, 30, 31
  },
    new byte[] { 32, 33, 34, 35, 36, 37, 38, 39
  }};
  /**
   * Off-screen picture of the ground, kept between frames; screenGraphics draws into it.
   */
  Image groundBuffer;
  /**
   * 120-pixel-wide staging image through which drawGround copies groundBuffer back onto itself at
   * a shifted position.
   */
  private Image scrollBuffer;
  /**
   * Graphics of groundBuffer, taken at the start of loadMap; drawTileRange paints into it rather
   * than into the caller's Graphics.
   */
  private static Graphics screenGraphics;
  private static Graphics scrollGraphics;
  /**
   * Scroll position that groundBuffer currently shows; drawGround compares it with
   * GameCanvas.scrollX and scrollY to find the newly exposed strips, then updates it.
   */
  static int lastScrollX;
  static int lastScrollY;
  /**
   * Visible tile bounds recomputed by drawGround (inclusive, capped at the last index) and by
   * drawOverlays (exclusive, capped at the length).
   */
  private static int startCol;
  private static int endCol;
  private static int startRow;
  private static int endRow;
  /**
   * Tile sheet in 16x16 cells, loaded by findScene from map0, map1 or map2.
   */
  private static Image tileset;
  /**
   * Display size in pixels; it also sizes the ground buffer and the visibility test.
   */
  static int screenWidth;
  static int screenHeight;
  /**
   * Filled by run on the loader thread; an entry whose image fails to load stays null and is tried
   * again on the next load pass.
   */
  static Image[] sprites = new Image[imageNames.length];
  private Random random = new Random();
  /**
   * Set by startLoading before the thread starts and cleared at the end of run's single pass.
   */
  static boolean loading = false;
  static boolean ready = true;
  static boolean soundOn = false;
  static int volumeLevel = 50;
  /**
   * Chosen by findScene; loadMap uses mapIndex to pick /res/map<mapIndex> and the row of
   * mapOffsets, and sceneIndex to pick the offset within that row.
   */
  private static int mapIndex;
  private static int sceneIndex;
  /**
   * The five map cells drawMapTop checks around an object, rebuilt on each call.
   */
  private static int[][] samplePoints;
  /**
   * Number of lines held in wrappedLines; wrapText grows both together.
   */
  static int lineCount;
  public static Image[] logoImages = new Image[4];
  public static Image[] logoNewImages = new Image[8];
  /**
   * Starts empty; wrapText appends to it.
   */
  static String[] wrappedLines = new String[0];
  String[] messages =
    {
      "本熊市闹市区", "雪顶山市", "黑手党外围基地", "吹上城基地", "流绳岛", "秘密基地",
      "扎克和罗拉得到消息，杀害杰克的黑手党在本熊市闹市区布下了多枚烈性炸弹，一旦发生爆炸将造成大量人员伤亡，为了市民的安全和得到更多的情报，罗拉提枪上阵。",
      "黑手党的本熊市大爆炸破产后，又在雪顶山市绑架了四名高官做人质，要求罗拉放弃对黑手党的追杀，不然就杀害人质。",
      "那些雪顶山市的黑手党真是愚蠢，竟然暴露了他们的外围基地主控电脑中有他们的绝密信息，我们要潜入他们的基地，找到那个电脑。",
      "根据主控电脑里的绝密信息显示黑手党发生了内斗，我们联系了他们的一个叛徒，找到他，并且带回来。",
      "黑手党已经知道了我们带走了他们的叛徒，他们在流绳岛超级炸弹的生产工厂已经停工了，他们打算炸毁流绳岛,并且他们绑架了很多岛上无辜的渔民，我们要排除所有的炸弹。",
      "我们终于到了这里，黑手党的秘密基地，这里是他们的总部，我们要在这里复仇，你需要在他们的仓库放置炸弹，并且干掉他们的首脑。",
      "首先要祝贺你成功完成了任务，但是不要高兴得太早，这些匪徒的目的是分散我们的注意力，刚刚接到报告，雪顶山市的四个高官被绑架，这下你有事情做了。",
      "做的好，你救出了全部的官员，我们要狠狠的敲诈他们一比，挣取一些活动经费。",
      "干得漂亮！外围基地的黑手党全部被歼灭，虽然没有找到他们的重要人物，但是我们找到了他们主控电脑，我要分析分析，看看里面有没有什么有用的信息。",
      "黑手党的叛徒告诉了我们他们的超级炸弹的生产工厂和秘密基地的位置，我们要确定他说的真实性。",
      "任务完成得十分成功，我们拯救了一个小岛。",
      "妈妈，你为什么不先跑出来……………………",
      "到达指定地点。", "救出所有人质", "找到主控电脑", "找到叛徒", "拆除所有炸弹",
      "炸毁物资仓库", "无", "拆除所有定时炸弹", "炸毁军火存放室", "救出所有人质",
      "救出所有人质", "无", "黑手党的老巢被摧毁了，政府正在忙于安抚周边群众和召开记者招待会，扎克回忆起来他的父亲母亲……",
      "内容提供：示例工作室策划：张三程序：李四测试：王五", "按“7”键弹出的迷你地图可以让你了解这个场景中的敌人分布。",
      "每次行动前最好先用望远镜观察一下敌人的行动路线。",
      "如果你发现某个场景无法进入，说明你还没有完成相关任务。",
      "油桶爆炸会伤及附近的所有人，包括你。",
      "如果你不喜欢戴上红外探测器，那么在你莫名其妙地被机枪扫射时不要感到惊讶。",
      "一旦触发敌人的红外线机关将遭致机枪扫射。", "红外探测器的电量在用光后会自动充电。",
      "注意，装备红外探测器的时候无法攻击敌人。", "尽量射击敌人的头部，这样可以少承受一些反击。"
    };
  String[] dialogues =
    {
      "扎克：妈，我就做你的通讯联络员吧，为了父亲。根据情报黑手党在本熊的闹市中安放了多枚烈性炸弹，你必须在炸弹爆炸前将其全部拆除。还记得如何行动吧，用方向键把光标移动到目的地后按5键即可行动。",
      "扎克：好了，你已经知道如何行动了，接下来你的目标是前面扶梯上那个在发呆的家伙，将光标移动到他的头上按5键干净利索地干掉他吧，当然如果你对自己的枪法没有自信，也可以攻击他的身体，但是搞不好这家伙会反击你。",
      "扎克：按“0”键弹出装备菜单并选择匕首，趁敌人转身后用匕首将他一击必杀。",
      "扎克：按“7”键弹出地图观察一下敌人的分布。",
      "扎克：在每次行动时最好先拿出望远镜观察一下前方，确定没有危险再继续前进。",
      "扎克：按“0”键弹出装备菜单并选择红外线眼镜，可以看到隐藏的红外线机关，如果你碰上了这道红线就会引发自动防卫火力的扫射，仔细观察一下规律吧。",
      "扎克：看看，如果你碰上了这道红线就会引发自动防卫火力的扫射，仔细观察一下规律吧。",
      "扎克：先别下楼梯，前方有一个定时炸弹，将光标移到上面后会变成拆弹的样式，注意拆弹的时候不能移动，所以一定要在确定附近没有敌人的情况下拆弹。                           ",
      "扎克：有的时候不要蛮干，多观察一下附近可以利用的东西，就像前面的油桶，等他们走到油桶附近时射击油桶令其爆炸。",
      "扎克：这么空旷的地方最适合放置隐形地雷了，拿出红外线眼镜看看吧。",
      "扎克：尽量不要和他们硬拼，能躲过的尽量躲着走。仔细观察一下他们的行动路线吧。",
      "扎克：前面的是一个陆战队员，与他硬拼不会有好结果的，还是绕开他比较安全。",
      "扎克：要想活着过去就得好好利用这些油桶了。",
      "扎克：好了，任务顺利完成，等一下会有人来接应你，以后就要靠你自己的努力了。",
      "罗拉：这次的任务是拯救被绑架的人质，顺带拆掉黑手党在市中安放的多枚定时炸弹，先把人质救出来再说，如果救不出的话也不要愧疚，反正他们是高官，请尽可能的拆除炸弹。",
      "罗拉：这几个家伙手中拿的全是RPG什么的，不要和他们硬拼，趁他们不注意时遛过去吧。",
      "罗拉：发现一枚定时炸弹，居然这种地方也被放了炸弹，我要仔细搜查才行。",
      "罗拉：别害怕，我是来救你的，你知道其他的人质在什么地方吗？",
      "人质：我看见匪徒带着一个人质去了水池的另一边。",
      "罗拉：人质没有全部救出，这些人质应该知道一些东西，我要问清楚再离开这里。",
      "罗拉：这是什么声音………………似乎是定时炸弹的声音。",
      "罗拉：别出声，我是来救你的。",
      "罗拉：敌人数量不少，不过敌人真是愚蠢，竟然在旁边放油桶，好好利用这几个油桶的话想脱身也并非不可能。",
      "罗拉：扎克，我已经潜入大厅，下一步应该怎么做？",
      "扎克：情报不足，你先仔细侦察这里！",
      "罗拉：…………这只好先侦察一下再做打算了。",
      "罗拉：这么多房间……看来只有一间一间搜了。",
      "罗拉：！！！这里好多敌人的军火，来一场美丽的烟花秀吧，我看看把炸弹放在哪里合适。",
      "罗拉：找到了！这部电脑应该就是主控吧，我看看里面有什么绝密信息吧。",
      "罗拉：好了，绝密信息已经到手了，我得赶紧离开这里。",
      "匪徒的声音：已封锁入口，她肯定在这里，仔细找，这里只有一个入口。",
      "罗拉：糟了，入口被封锁，我无法循原路返回了。",
      "罗拉：糟了，没有路了。",
      "（窗外传来直升机的声音）",
      "罗拉：哈哈，你们来得真及时。",
      "罗拉：算你运气好，这么快就被我发现，你的朋友有多少人被抓起来吗？",
      "人质：我们被一共有八个人。",
      "罗拉：老天，这么多人。",
      "人质：救救我！",
      "罗拉：不要再喊了，让匪徒听见的话谁也别想活着出去了。",
      "人质：总算得救了。",
      "黑手党叛徒：你是与我联系的人？",
      "罗拉：是的，最新的消息是什么？",
      "黑手党叛徒：我知道黑手党的超级炸弹的生产工厂和秘密基地，这里很危险我们赶快走。",
      "扎克：罗拉，我们要把这里的所以炸弹都排除，一个不留。",
      "罗拉：明白我的儿子。",
      "罗拉：！！！那边查阅资料的似乎不是普通杂兵，抓住他应该能得到些重要消息。",
      "罗拉：这里是敌人的资料室，在这里放上二颗炸弹应该会引起一阵骚动。",
      "罗拉：这里是敌人的控制室，在这里要多放几颗炸弹。",
      "罗拉：炸弹似乎放得太少，我再看看还有什么合适的地方。",
      "罗拉：炸弹全放好了，剩下的就是逃出去看好戏了。",
      "罗拉：主控电脑还没有找到,我还不能离开这里！"
    };
  /**
   * Scene size in pixels, set by loadMap from the tile counts.
   */
  int mapWidth = 0;
  int mapHeight = 0;
  /**
   * Animated tile frames: a mapTiles value v from 90 to 127 uses row v - 90, and nextTileVariant
   * picks one entry of that row.
   */
  private static byte[][] tileVariants = new byte[][] {
    new byte[1]
  };
  /**
   * Byte offsets of each block in /res/enemy, one for each index 0 to 39, passed to skip by
   * readEnemies. The npc, remora, supply, trap and door tables below work the same way for their
   * own files.
   */
  private static int[] enemyOffsets = new int[] {
            0, 68, 104, 140, 224,
            260, 328, 396, 448, 500,
            536, 604, 640, 644, 664,
            700, 736, 740, 776, 812,
            816, 820, 856, 908, 960,
            1044, 1064, 1068, 1168, 1220,
            1272, 1372, 1440, 1444, 1448,
            1468, 1552, 1572, 1592, 1644};
  /**
   * Holds the values of the last block read by readEnemies.
   */
  public static short[] enemies = null;

  private static int[] npcOffsets = new int[] {
    0, 44, 88,
    102, 126, 140, 144, 
    158, 172, 216, 260, 
    284, 288, 302, 306, 
    320, 324, 348, 352,
    376, 400, 404, 428, 
    432, 456, 540,564, 
    568, 602, 626, 640,
    674, 688, 692, 696, 
    710, 724, 728, 742,
    756};
  public static short[] npcs = null;

  public static final int[] defaultSizes = new int[] {6};
  public static final byte[] buttonCodes = new byte[] { 11, 12, 13, 14, 15, 16, 9, 10};
  public static final int[][] itemTypes = new int[][] { 
    new int[] { 6, 0}, new int[] { 6, 1}, new int[] { 6, 2}, new int[] { 6, 3}
  };

  public static final byte[] weaponTypes = new byte[] { 0, 0, 18, 17};

  public static final int[][] spawnPoints = new int[][] { new int[] { 2, 28}, new int[] { 4, 28}, new int[] { 3, 28}
  };

  private static int[] remoraOffsets = new int[] {
    0, 40, 86, 
    102, 154, 176, 
    276, 334, 338, 
    396, 460, 578,
    582, 586, 644,
    684, 688, 692,
    750, 808, 812,
    822, 844, 902, 
    984, 1018, 1022,
    1062, 1150, 1262,
    1368, 1474, 1616, 
    1620, 1624, 1670, 
    1770, 1774, 1832,
    1962};
  public static short[] remoras = null;

  private static int[] supplyOffsets = new int[] {
    0, 4, 14, 24, 34, 44, 48, 52, 62, 66,
    76, 80, 84, 88, 98, 102, 112, 116, 126, 130,
    134, 138, 148, 158, 174, 178, 182, 186, 202, 212, 
    222, 232, 242, 246, 250, 260, 270, 286, 290, 306
  };
  public static short[] supplies = null;

  /**
   * Trap blocks start with a 2-byte count, while the other five object files start each block with
   * a 4-byte int; see readTraps.
   */
  private static int[] trapOffsets = new int[] {0, 2, 84, 86, 98, 130, 132, 134, 136, 168, 
						180, 182, 204, 206, 208, 250, 282, 284, 286, 288, 
						320, 322, 324, 356, 398, 410, 442, 444, 516, 548, 
						590, 632, 694, 696, 738, 740, 772, 834, 856, 908};
  public static short[] traps = null;

  private static int[] doorOffsets = new int[] {
            0, 20, 56, 92, 128, 148, 
            168, 204, 240, 276, 312, 332,
            352, 420, 440, 460, 496, 564, 
            584, 604, 624, 644, 680, 716,
            752, 788, 808, 828, 864, 900,
            936, 972, 992, 1012, 1064, 1084,
            1136, 1172, 1192, 1212};
  public static short[] doors=null;

  /**
   * Parallel arrays filled by readMissionInfo, one entry per mission.
   */
  public static byte[][] missionData;
  public static byte[][] missionHints;
  public static byte[][] missionFlags;
  /**
   * Filled by readPicInfo; paintActor reads picRects and actorFrames.
   */
  private static short[][] picRects;
  private static short[][][] actorFrames;
  public static short[][][] actorAnimations;
  public int extra;
  /**
   * Maps map tile numbers to cells of the tileset.
   */
  private static byte[] tileIds;
  /**
   * Scene grid, rows then columns, one signed byte per 16x16 cell. Values -89 to 89 are plain tile
   * numbers, with negatives drawn mirrored; -127 to -90 index tileTypes at v + 127; 90 to 127
   * index tileVariants at v - 90.
   */
  static byte[][] mapTiles;
  /**
   * For each compound cell kind, byte 0 is the ground tile and byte 1 the top tile, which
   * drawMapTop draws again.
   */
  private static byte[][] tileTypes;
  static byte[] wallTiles;
  /**
   * For each map, byte offsets of each scene inside /res/map<n>; every row has one entry more than
   * the matching sceneTable row, so any sceneIndex findScene can produce has an offset.
   */
  private static int[][] mapOffsets = new int[][] {
    new int[] { 0, 1429, 2885, 3472,5029, 6319},
    new int[] { 0, 801, 2105, 2891, 4536, 6231, 7121},
    new int[] { 0, 757, 2147, 2866, 3586, 4316, 5660, 6305, 7022, 7672},
    new int[] { 0, 670, 1721, 3094, 4567, 7286, 8621},
    new int[] { 0, 662, 4111, 6457, 8341, 10819, 13503},
    new int[] { 0, 371, 1433, 2041,3268, 4131, 4731, 5854, 7307}
  };
  /**
   * Source rectangles {x, y, width, height} in sprites[10], picked through itemSlots by
   * drawItemSlot.
   */
  private static int[][] frameRects = new int[][] {
    new int[] { 0, 0, 16, 12},
    new int[] { 16, 0, 16, 12},
    new int[] { 32, 0, 16, 12},
    new int[] { 48, 0, 16, 12},
    new int[] { 0, 12, 60, 7},
    new int[] { 0, 19, 60, 7},
    new int[] { 0, 26, 65, 16},
    new int[] { 0, 42, 30, 7},
    new int[] { 30, 42, 30, 7},
    new int[] { 0, 49, 45, 12},
    new int[] { 45, 49, 16, 12}};
  /**
   * For each item, an index into frameRects; five entries, one for each name in itemNames.
   */
  private byte[] itemSlots = new byte[] { 0, 10, 3, 1, 2};
  public static final String[] itemNames = new String[] { "手枪", "机枪", "刀", "望远镜", "红外线眼镜"};

  GameRenderer() {
  }

  public final int randomInt(int bound) {
    // Masking off the sign bit makes the value non-negative before the modulo, so the result lies
    // in 0 to bound - 1; a bound of 0 throws ArithmeticException.
    return (this.random.nextInt() & 0x7FFFFFFF) % bound;
  }

  public final void run() {
    // The body runs once per start because it ends by clearing loading; it loads only slots that
    // are still null, so a later start retries earlier failures and keeps images already loaded.
    while (loading) {
      for (int i = 0; i < sprites.length; i++) {
        try {
          if (sprites[i] == null) {
            sprites[i] = loadImage(imageNames[i]);
          }
        } catch (Exception e) {
          // A failure leaves the slot null and the loop moves on to the next image.
          System.out.println(new StringBuffer("i:   ").append(i).append("   ").append(e).toString());
        }
      }

      // The canvas is asked to repaint after every sprite has been attempted and before loading is
      // cleared.
      StartGame.canvas.render();

      loading = false;
    }
  }

  public final void startLoading() {
    Thread thread = new Thread(this);
    // loading must be true before start, or the new thread's while test could see false and skip
    // the whole load.
    loading = true;
    thread.start();
  }

  public static final void setPaused(boolean paused) {
  }

  static void clearLogos() {
    // Dropping the references lets the logo images be garbage collected once nothing else holds
    // them.
    for (int i = 0; i < logoImages.length; i++) {
      logoImages[i] = null;
    }
    for (int i = 0; i < logoNewImages.length; i++)
      logoNewImages[i] = null;
  }

  public static final void setVolumeLevel(int level) {
    if (volume != null) {
      System.out.println(new StringBuffer("v_level     ").append(level).toString());
      // The level goes to the control unchanged; VolumeControl keeps it within 0 to 100.
      volume.setLevel(level);
    }
  }

  static void loadLogos() {
    for (int i = 0; i < logoImages.length; i++) {
      // Through loadImage these resolve to /res/logo/0.png to /res/logo/3.png and
      // /res/logonew/logo0.png to logo7.png.
      logoImages[i] = loadImage(new StringBuffer("logo/").append(i).toString());
    }
    for (int i = 0; i < logoNewImages.length; i++)
      logoNewImages[i] = loadImage(new StringBuffer("logonew/logo").append(i).toString());
  }

  public static void drawClippedImage(Graphics g, int srcX, int srcY, int width, int height, int x, int y, int reserved, Image image, boolean reservedFlag)
  {

    // The clip limits drawing to the destination rectangle, and shifting the whole image by srcX,
    // srcY puts the wanted source area exactly there; anchor 20 is TOP | LEFT. The clip is left
    // set for the caller.
    g.setClip(x, y, width, height);
    g.drawImage(image, x - srcX, y - srcY, 20);
  }

  public static final void findScene(int sceneId)
  {
    try {
      // The search starts at row GameCanvas.levelIndex, so scenes in earlier rows are not matched.
      int j = GameCanvas.levelIndex; boolean found = false;
      while (j < sceneTable.length) {
        int k = 0;
        while (k < sceneTable[j].length) {
          if (sceneId == sceneTable[j][k])
          {
            mapIndex = j;
            sceneIndex = k;
            // Only the first match is used: break leaves the inner loop and found stops the outer
            // one.
            found = true; break;
          }
          k++;
        }
        if (found) break;
        j++;
      }
    }
    catch (Exception e)
    {
      System.out.println(new StringBuffer("Form_Scenes err-----------").append(e).toString());
    }
    // If no row matches, mapIndex and sceneIndex keep their previous values. Six maps share three
    // tilesets: mapIndex 4, for instance, loads map1.
    tileset = loadImage(new StringBuffer("map").append(mapIndex % 3).toString());
  }

  public static final void loadMapImages()
  {
    // Fills slots 0 to 11 without clearing the rest, so GameCanvas.images needs at least 12 slots.
    for (int i = 0; i < 12; i++)
      GameCanvas.images[i] = loadImage(new StringBuffer("M").append(i).toString());
  }

  public static final void loadMenuImages()
  {
    // Every slot is cleared and System.gc is requested before loading, so old images can be
    // reclaimed before the new ones take memory.
    for (int i = 0; i < GameCanvas.images.length; i++) {
      GameCanvas.images[i] = null;
    }
    System.gc();
    for (int i = 0; i < 3; i++)
      GameCanvas.images[i] = loadImage(new StringBuffer("P").append(i).toString());
  }

  public static final void loadLevelImages()
  {
    for (int i = 0; i < GameCanvas.images.length; i++) {
      GameCanvas.images[i] = null;
    }
    System.gc();
    // Slots 0 to 5 receive L1 to L6, so the file names are one higher than the slots.
    for (int i = 0; i < 6; i++)
      GameCanvas.images[i] = loadImage(new StringBuffer("L").append(i + 1).toString());
  }

  public static final void loadEndingImages()
  {
    // Only slots 0 to 5 are replaced; other slots keep their images and no garbage collection is
    // requested.
    for (int i = 0; i < 6; i++) {
      GameCanvas.images[i] = null;
      GameCanvas.images[i] = loadImage(new StringBuffer("E").append(i).toString());
    }
  }

  public static final Image loadImage(String s) {
    Image image = null;
    try {
      // An IOException, such as a missing resource, is printed and gives null, so callers must
      // cope with null images; other exceptions reach the caller.
      image = Image.createImage(new StringBuffer("/res/").append(s).append(".png").toString());
    } catch (IOException e) {
      System.out.println(new StringBuffer("Image:   ").append(e).toString());
    }
    return image;
  }

  private static byte nextTileVariant(int count)
  {
    // count must be at least 1 or the modulo throws ArithmeticException; for count 3 and counter 7
    // the result is 1.
    if (counter > 1000) {
      counter = 0;
    }
    return (byte) (counter % count);
  }

  public static void drawMapTop(Graphics g, int x, int y, int width, int height)
  {
    int i = 0;
    try
    {
      samplePoints = null;
      // Additive operators bind tighter than the shift, so the entries are the tile column and row
      // of the left, bottom, right and top edge midpoints and of the centre; for x = 100 and width
      // = 20 the left column is (100 - 10) >> 4 = 5.
      samplePoints = new int[][] { new int[] { x - (width >> 1) >> 4, y >> 4 }, new int[] { x >> 4, y + (height >> 1) >> 4 }, new int[] { x + (width >> 1) >> 4, y >> 4 }, new int[] { x >> 4, y - (height >> 1) >> 4 }, new int[] { x >> 4, y >> 4 } };

      i = 1;
      for (int j = 0; j < samplePoints.length; j++) {
        // Only compound cells, values -127 to -90, have a top layer, which their tileTypes row
        // supplies.
        if ((mapTiles[samplePoints[j][1]][samplePoints[j][0]] < -89) && (mapTiles[samplePoints[j][1]][samplePoints[j][0]] >= -127))
        {
          i = 2;
          int col = samplePoints[j][0];
          int row = samplePoints[j][1];
          int drawX = (col << 4) - GameCanvas.scrollX;
          int drawY = (row << 4) - GameCanvas.scrollY;
          // Byte 1 of the row is the top layer, drawn only when it lies in 0 to 89, and drawTile
          // draws nothing for 0; this repaints the top layer over whatever was drawn on those five
          // cells.
          if ((tileTypes[(mapTiles[row][col] + 127)][1] >= 0) && (tileTypes[(mapTiles[row][col] + 127)][1] < 90)) {
            drawTile(g, tileTypes[(mapTiles[row][col] + 127)][1], drawX, drawY);
          }

          i = 3;
        }
      }
    } catch (Exception e) {
      // The value of i shows how far the try got, printed with the failing position.
      System.out.println(new StringBuffer("UpdateMapTop:  ").append(e).append("   x>>4:   ").append(x >> 4).append("   y>>4:   ").append(y >> 4).append("  h:   ").append(height).append("  w:  ").append(width).append("   debug=").append(i).toString());
    }
  }

  public static boolean isOnScreen(int x, int y, int width, int height)
  {
    // The box is anchored at its bottom centre, spanning x - width/2 to x + width/2 and y - height
    // to y in screen coordinates; it counts as visible when any part touches the screen. For x =
    // -5 and width 20 the right edge is at 5, so it is visible.
    return (x + (width >> 1) >= 0) && (x - (width >> 1) <= screenWidth) && (y >= 0) && (y - height <= screenHeight);
  }

  public final void readEnemies(int index)
  {
    int i = 0;
    try {
      DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/res/enemy"));

      i = 1;
      // A bad index throws here, before enemies is touched, so the previous array is kept.
      stream.skip(enemyOffsets[index]);

      i = 5;
      // DataInputStream reads big-endian, so the block is a 4-byte count followed by that many
      // 2-byte values.
      int count = stream.readInt();

      // The array is cleared before allocation, so a negative count leaves enemies null and a
      // short read leaves a partly filled array.
      enemies = null;
      enemies = new short[count];
      for (int k = 0; k < count; k++) {
        enemies[k] = stream.readShort();
      }

      i = 6;
      stream.close();
    } catch (Exception e) {
      System.out.println(new StringBuffer("err readEnemy: ").append(e).append("   debug=").append(i).toString());
    }
  }

  public final void readNpcs(int index)
  {
    int i = 0;
    try {
      DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/res/npc"));

      i = 1;
      // Same layout and failure behaviour as readEnemies, read from /res/npc into npcs.
      stream.skip(npcOffsets[index]);

      i = 5;
      int count = stream.readInt();

      npcs = null;
      npcs = new short[count];
      for (int k = 0; k < count; k++) {
        npcs[k] = stream.readShort();
      }

      i = 6;
      stream.close();
    } catch (Exception e) {
      System.out.println(new StringBuffer("err readEnemy: ").append(e).append("   debug=").append(i).toString());
    }
  }

  public final void readRemoras(int index)
  {
    int i = 0;
    try {
      DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/res/remora"));

      i = 1;
      // Same layout and failure behaviour as readEnemies, read from /res/remora into remoras.
      stream.skip(remoraOffsets[index]);

      i = 5;
      int count = stream.readInt();

      remoras = null;
      remoras = new short[count];
      for (int k = 0; k < count; k++) {
        remoras[k] = stream.readShort();
      }

      i = 6;
      stream.close();
    } catch (Exception e) {
      System.out.println(new StringBuffer("err readEnemy: ").append(e).append("   debug=").append(i).toString());
    }
  }

  public final void readSupplies(int index)
  {
    int i = 0;
    try {
      DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/res/supply"));

      i = 1;
      // Same layout and failure behaviour as readEnemies, read from /res/supply into supplies.
      stream.skip(supplyOffsets[index]);

      i = 5;
      int count = stream.readInt();

      supplies = null;
      supplies = new short[count];
      for (int k = 0; k < count; k++) {
        supplies[k] = stream.readShort();
      }

      i = 6;
      stream.close();
    } catch (Exception e) {
      System.out.println(new StringBuffer("err readEnemy: ").append(e).append("   debug=").append(i).toString());
    }
  }

  public final void readTraps(int index)
  {
    int i = 0;
    try {
      DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/res/trap"));

      i = 1;
      stream.skip(trapOffsets[index]);

      i = 5;
      // A trap block begins with a 2-byte count, so the count tops out at 32767.
      short count = stream.readShort();

      traps = null;
      traps = new short[count];
      for (int k = 0; k < count; k++) {
        traps[k] = stream.readShort();
      }

      i = 6;
      stream.close();
    } catch (Exception e) {
      System.out.println(new StringBuffer("err readEnemy: ").append(e).append("   debug=").append(i).toString());
    }
  }

  public final void readDoors(int index)
  {
    int i = 0;
    try {
      DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/res/door"));

      i = 1;
      // Same layout and failure behaviour as readEnemies, read from /res/door into doors.
      stream.skip(doorOffsets[index]);

      i = 5;
      int count = stream.readInt();

      doors = null;
      doors = new short[count];
      for (int k = 0; k < count; k++) {
        doors[k] = stream.readShort();
      }

      i = 6;
      stream.close();
    } catch (Exception e) {
      System.out.println(new StringBuffer("err readEnemy: ").append(e).append("   debug=").append(i).toString());
    }
  }

  public final void readMissionInfo() {
    int i = 0;
    try {
      DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/res/mission_info"));

      i = 1;
      // The file starts with the mission count. Each mission then holds three byte arrays, each
      // after a length, in the order data, hints, flags, so the three outer arrays have the same
      // length.
      int count = stream.readInt();

      i = 5;
      missionData = null;
      missionData = new byte[count][];

      missionHints = null;
      missionHints = new byte[count][];

      missionFlags = null;
      missionFlags = new byte[count][];
      for (int k = 0; k < count; k++)
      {
        // Lengths are 4-byte ints, and each inner array is filled before the next length is read,
        // so the order of the three reads must match the file.
        int length = stream.readInt();
        missionData[k] = new byte[length];
        for (int n = 0; n < length; n++)
        missionData[k][n] = stream.readByte();
        length = stream.readInt();

        missionHints[k] = new byte[length];
        for (int n = 0; n < length; n++)
        missionHints[k][n] = stream.readByte();
        length = stream.readInt();

        missionFlags[k] = new byte[length];
        for (int n = 0; n < length; n++) {
          missionFlags[k][n] = stream.readByte();
        }
      }
      i = 6;
      stream.close();
    } catch (Exception e) {
      System.out.println(new StringBuffer("err readMissionInfo: ").append(e).append("   debug=").append(i).toString());
    }
  }

  public final void readPicInfo()
  {
    int i = 0;
    try {
      DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/res/pic_info"));

      i = 1;
      i = 5;
      // Three sections follow, each starting with a 2-byte count. picRects holds rows of shorts;
      // actorFrames and actorAnimations nest actor, frame and value, with a 2-byte length before
      // every row.
      short count = stream.readShort();

      picRects = null;
      picRects = new short[count][];
      for (int j = 0; j < count; j++) {
        short rowCount = stream.readShort();

        picRects[j] = new short[rowCount];
        for (int k = 0; k < rowCount; k++)
        picRects[j][k] = stream.readShort();
      }
      // 55 and 56 only mark progress for the error message.
      i = 55;
      count = stream.readShort();

      actorFrames = null;
      actorFrames = new short[count][][];
      for (int j = 0; j < count; j++) {
        short rowCount = stream.readShort();

        actorFrames[j] = new short[rowCount][];
        for (int k = 0; k < rowCount; k++) {
          short length = stream.readShort();

          actorFrames[j][k] = new short[length];
          for (int m = 0; m < length; m++) {
            actorFrames[j][k][m] = stream.readShort();
          }
        }
      }
      i = 56;
      count = stream.readShort();

      actorAnimations = null;
      actorAnimations = new short[count][][];
      for (int j = 0; j < count; j++) {
        short rowCount = stream.readShort();

        actorAnimations[j] = new short[rowCount][];
        for (int k = 0; k < rowCount; k++) {
          short length = stream.readShort();

          actorAnimations[j][k] = new short[length];
          for (int m = 0; m < length; m++) {
            actorAnimations[j][k][m] = stream.readShort();
          }
        }
      }
      i = 6;
      stream.close();
    } catch (Exception e) {
      System.out.println(new StringBuffer("err readPICInfo: ").append(e).append("   debug=").append(i).toString());
    }
  }

  public final byte getTile(int x, int y) {
    if ((mapTiles[y][x] < 90) && (mapTiles[y][x] > -90))
      return mapTiles[y][x];
    if ((mapTiles[y][x] > -128) && (mapTiles[y][x] < -89)) {
      return tileTypes[(mapTiles[y][x] + 127)][0];
    }
    if ((mapTiles[y][x] > 89) && (mapTiles[y][x] < 128)) {
      byte tile = mapTiles[y][x];
      return tileVariants[(tile - 90)][nextTileVariant(tileVariants[(tile - 90)].length)];
    }
    return mapTiles[y][x];
  }

  /**
   * Reads one scene from /res/map<mapIndex> at mapOffsets[mapIndex][sceneIndex]: tileIds, rows of
   * map bytes, tileTypes, then wallTiles, each prefixed with a byte count. The counts are signed
   * bytes, so a count of 128 or more reads as negative and the allocation throws. groundBuffer
   * must already exist, because its Graphics are taken first.
   */
  final void loadMap()
  {
    screenGraphics = this.groundBuffer.getGraphics();
    DataInputStream stream;  int i = 0;
    try {
      // The file is chosen by mapIndex and the scene by skipping to its offset, so findScene must
      // run first.
      stream = new DataInputStream(getClass().getResourceAsStream(new StringBuffer("/res/map").append(mapIndex).toString()));

      i = 1;
      stream.skip(mapOffsets[mapIndex][sceneIndex]);

      i = 2;

      byte count = stream.readByte();

      i = 21;
      tileIds = null;
      tileIds = new byte[count];
      i = 22;
      for (int j = 0; j < count; j++)
      {
        tileIds[j] = stream.readByte();
      }
      i = 3;
      count = stream.readByte();

      mapTiles = null;
      mapTiles = new byte[count][];
      for (int j = 0; j < count; j++) {
        byte length = stream.readByte();

        mapTiles[j] = new byte[length];
        // readFully fills the whole row or throws EOFException.
        stream.readFully(mapTiles[j]);
      }
      i = 4;
      count = stream.readByte();

      tileTypes = null;
      tileTypes = new byte[count][];
      for (int j = 0; j < count; j++) {
        byte length = stream.readByte();

        tileTypes[j] = new byte[length];
        stream.readFully(tileTypes[j]);
      }
      i = 5;
      count = stream.readByte();

      wallTiles = null;
      wallTiles = new byte[count];
      for (int j = 0; j < count; j++) {
        wallTiles[j] = stream.readByte();
      }
      i = 6;
      stream.close();
    } catch (Exception e) {
      System.out.println(new StringBuffer("err readMap: ").append(e).append("   debug=").append(i).toString());
    }
    // Sizes in pixels come from the tile counts: 30 columns in the first row give 480. This runs
    // after the try, so if the read stopped before the first row was stored, it throws
    // NullPointerException to the caller.
    this.mapWidth = (mapTiles[0].length << 4);
    this.mapHeight = (mapTiles.length << 4);
    if (this.groundBuffer == null) {
      // Both buffers are created only when absent, so later scenes reuse them.
      this.groundBuffer = Image.createImage(screenWidth - 120, screenHeight);
    }

    if (this.scrollBuffer == null) {
      this.scrollBuffer = Image.createImage(120, screenHeight);
      // scrollGraphics is taken only when the buffer is made, so the two stay paired.
      scrollGraphics = this.scrollBuffer.getGraphics();
    }
  }

  private static void drawTile(Graphics g, int tile, int x, int y)
  {
    byte tileIndex;
    Image image;
    if (tile > 0) {
      // tileIds turns the map tile number into a cell of the tileset; tile 0 falls through both
      // branches and draws nothing.
      tileIndex = tileIds[tile];

      image = tileset;

      int width = 16;
      int height = 16;
      int columns = image.getWidth() / 16;
      g.setClip(x, y, width, height);
      // Cells are numbered row by row: a 64-pixel-wide tileset has 4 columns, so cell 6 comes from
      // srcX 32, srcY 16.
      int srcX = tileIndex % columns << 4;
      int srcY = tileIndex / columns << 4;
      g.drawImage(image, x - srcX, y - srcY, 20);
    } else if (tile < 0) {
      // negative tile numbers are drawn mirrored horizontally
      tileIndex = tileIds[Math.abs(tile)];

      image = tileset;

      int width = 16;
      int height = 16;
      int columns = image.getWidth() / 16;
      // The cell comes from the absolute tile number, so -5 reads the same tileIds entry as 5.
      int drawX = x - (tileIndex % columns << 4);
      int drawY = y - (tileIndex / columns << 4);
      DirectGraphics directGraphics = null;
      g.setClip(x, y, width, height);
      g.clipRect(x, y, width, height);
      // DirectUtils wraps g in DirectGraphics, which offers FLIP_HORIZONTAL. For a 64-pixel-wide
      // sheet and srcX 32 the image is placed at x - 16, and the flipped cell lands at x.
      directGraphics = DirectUtils.getDirectGraphics(g);
      // Flipping mirrors the whole image, so x is shifted so that the mirrored source cell lands
      // exactly inside the 16x16 clip.
      directGraphics.drawImage(image, x + width + (x - drawX) - image.getWidth(), drawY, 20, DirectGraphics.FLIP_HORIZONTAL);

      // Only this mirrored branch restores a full-screen clip; the plain branch leaves the clip on
      // the 16x16 cell.
      g.setClip(0, 0, screenWidth, screenHeight);
    }
  }

  final void drawGround(Graphics g) {
    int i = 0;
    try {
      // Bounds are inclusive here and capped at the last index because drawTileRange loops with
      // <=. The % test adds a column or row when the screen edge falls inside a tile.
      startCol = GameCanvas.scrollX >> 4;
      if (startCol < 0)
        startCol = 0;
      startRow = GameCanvas.scrollY >> 4;
      if (startRow < 0)
        startRow = 0;
      endCol = (GameCanvas.scrollX + screenWidth >> 4);

      if ((GameCanvas.scrollX + screenWidth) % 16 != 0)
        endCol++;
      i = 11;
      if (endCol > mapTiles[0].length - 1)
        endCol = mapTiles[0].length - 1;
      i = 12;
      endRow = (GameCanvas.scrollY + screenHeight >> 4);

      if ((GameCanvas.scrollY + screenHeight) % 16 != 0)
        endRow++;
      i = 13;
      if (endRow > mapTiles.length - 1) {
        endRow = mapTiles.length - 1;
      }
      i = 1;
      screenGraphics.setClip(0, 0, screenWidth, screenHeight);
      i = 22;
      // shift the previous ground image by the scroll delta, 120 pixels at a time through the scroll buffer
      if (GameCanvas.scrollX < lastScrollX) {
        scrollGraphics.drawImage(this.groundBuffer, -120, 0, 20);
        screenGraphics.drawImage(this.scrollBuffer, lastScrollX + 120 - GameCanvas.scrollX, lastScrollY - GameCanvas.scrollY, 20);
        scrollGraphics.drawImage(this.groundBuffer, 0, 0, 20);
        screenGraphics.drawImage(this.scrollBuffer, lastScrollX - GameCanvas.scrollX, lastScrollY - GameCanvas.scrollY, 20);
      } else {
        scrollGraphics.drawImage(this.groundBuffer, 0, 0, 20);
        screenGraphics.drawImage(this.scrollBuffer, lastScrollX - GameCanvas.scrollX, lastScrollY - GameCanvas.scrollY, 20);
        scrollGraphics.drawImage(this.groundBuffer, -120, 0, 20);
        screenGraphics.drawImage(this.scrollBuffer, lastScrollX + 120 - GameCanvas.scrollX, lastScrollY - GameCanvas.scrollY, 20);
      }
      i = 2;
      int k;
      // Only the strip the shift uncovered is redrawn: with lastScrollX 0, scrollX 8 and
      // screenWidth 176, columns 11 to 12 are repainted.
      if (lastScrollX < GameCanvas.scrollX) {
        k = (lastScrollX + screenWidth) / 16;
        drawTileRange(k, startRow, endCol, endRow);
      } else if (lastScrollX > GameCanvas.scrollX) {
        // Scrolling left repaints from startCol up to the column that held the old left edge.
        k = lastScrollX / 16;
        drawTileRange(startCol, startRow, k, endRow);
      }
      i = 31;
      // Vertical strips are handled separately, so a diagonal move redraws one column strip and
      // one row strip.
      if (lastScrollY < GameCanvas.scrollY) {
        k = (lastScrollY + screenHeight) / 16;
        drawTileRange(startCol, k, endCol, endRow);
      } else if (lastScrollY > GameCanvas.scrollY) {
        k = lastScrollY / 16;
        drawTileRange(startCol, startRow, endCol, k);
      }
      i = 3;
      g.drawImage(this.groundBuffer, 0, 0, 20);
      // These update only when no exception occurred, so after a failure the next frame shifts by
      // the combined distance.
      lastScrollX = GameCanvas.scrollX;
      lastScrollY = GameCanvas.scrollY;
    } catch (Exception e) {
      System.out.println(new StringBuffer("drawGround err-------------").append(e).append("  debug=").append(i).toString());
    }
  }

  static void drawTileRange(int fromCol, int fromRow, int toCol, int toRow) {
    int i = 0;
    int j = 0;
    int k = 0;
    try {
      // Both ends are inclusive. Plain cells draw one tile, while compound cells draw the ground
      // byte and then the top byte of their tileTypes row, leaving the top layer over the ground
      // in the buffer. Cells from 90 up are not drawn here; drawOverlays paints them each frame.
      for (j = fromRow; j <= toRow; j++) {
        for (k = fromCol; k <= toCol; k++) {
        i = 1;
          int m = (k << 4) - GameCanvas.scrollX;
          int n = (j << 4) - GameCanvas.scrollY;
          if ((mapTiles[j][k] > -90) && (mapTiles[j][k] < 90))
          {
            i = 2;

            drawTile(screenGraphics, mapTiles[j][k], m, n);

            i = 3;
          }
          else if ((mapTiles[j][k] < -89) && (mapTiles[j][k] >= -127))
          {
            i = 4;

            drawTile(screenGraphics, tileTypes[(mapTiles[j][k] + 127)][0], m, n);

            i = 5;

            drawTile(screenGraphics, tileTypes[(mapTiles[j][k] + 127)][1], m, n);

            i = 6;
          }
        }
      }
    } catch (Exception e) {
      System.out.println(new StringBuffer("----------------------------------debug = ").append(i).append(" ,y = ").append(j).append(" ,x = ").append(k).append(" ,ex = ").append(e).toString());
    }
  }

  final void drawOverlays(Graphics g) {
    // Unlike drawGround, the end bounds are exclusive and capped at the array length, matching the
    // < loops below.
    startCol = GameCanvas.scrollX / 16;
    if (startCol < 0)
      startCol = 0;
    startRow = GameCanvas.scrollY / 16;
    if (startRow < 0)
      startRow = 0;
    endCol = ((GameCanvas.scrollX + screenWidth) / 16);
    if ((GameCanvas.scrollX + screenWidth) % 16 != 0)
      endCol++;
    if (endCol > mapTiles[0].length)
      endCol = mapTiles[0].length;
    endRow = ((GameCanvas.scrollY + screenHeight) / 16);
    if ((GameCanvas.scrollY + screenHeight) % 16 != 0)
      endRow++;
    if (endRow > mapTiles.length) {
      endRow = mapTiles.length;
    }

    int i = 0;
    try
    {
      for (int j = startRow; j < endRow; j++) {
        for (int k = startCol; k < endCol; k++) {
          i = 1;
          int m = (k << 4) - GameCanvas.scrollX;
          int n = (j << 4) - GameCanvas.scrollY;
          // Compound cells are passed over either way. Only cells from 90 to 127 are drawn,
          // straight into g on every call, with the frame picked by nextTileVariant.
          if ((mapTiles[j][k] < -89) && (mapTiles[j][k] >= -127))
          {
            i = 2;
            if (tileTypes[(mapTiles[j][k] + 127)][0] <= 89)
              continue;
            i = 4;
          }
          else
          {
            if (mapTiles[j][k] <= 89)
              continue;
            i = 5;
            int variantCount = tileVariants[(mapTiles[j][k] - 90)].length;

            drawTile(g, tileVariants[(mapTiles[j][k] - 90)][nextTileVariant(variantCount)], m, n);

            i = 6;
          }
        }
      }
    }
    catch (Exception e) {
      System.out.println(new StringBuffer("cartoon err-------------").append(e).append("   debug=").append(i).toString());
    }
  }

  final void drawItemSlot(Graphics g, int x, int y, int slot)
  {
    // The slot picks a rectangle through itemSlots: slot 1 maps to frame 10, which cuts the 16x12
    // area at 45, 49 out of sprites[10]. It is drawn at x = 215.
    byte frame = this.itemSlots[slot];

    drawImageClip(g, frameRects[frame][0], frameRects[frame][1], frameRects[frame][2], frameRects[frame][3], 215, y, sprites[10]);
  }

  /**
   * Same clip-and-offset drawing as drawClippedImage; the clip is left set for the caller.
   */
  static void drawImageClip(Graphics g, int srcX, int srcY, int width, int height, int x, int y, Image image) {
    g.setClip(x, y, width, height);
    g.drawImage(image, x - srcX, y - srcY, 20);
  }

  static void drawMirroredClip(Graphics g, int srcX, int srcY, int width, int height, int x, int y, Image image)
  {
    g.setClip(x, y, width, height);
    g.clipRect(x, y, width, height);
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);

    // Flipping mirrors the whole image, so x is moved left by the mirrored position of the cell:
    // for an image 100 wide, srcX 10 and width 20, x moves left by 70 and the flipped cell starts
    // at the original x. Only the horizontal axis is flipped, so y keeps the plain offset.
    x -= image.getWidth() - srcX - width;
    directGraphics.drawImage(image, x, y - srcY, 20, DirectGraphics.FLIP_HORIZONTAL);
  }

  public final void paintActor(Graphics g, int frame, int x, int y, int actorId)
  {
    int i = 0;
    // Each frame is a flat list of 4-short parts: sprite index, signed 1-based rectangle number, x
    // offset and y offset. k works out to 4j - 3, so k - 1 points at each part's first short: 0,
    // 4, 8 and so on.
    for (int j = 1; j <= actorFrames[actorId][frame].length / 4; j++) {
      int k = j + i * 3;
      i++;
      // Rectangle number n reads picRects[sprite] from (n - 1) * 4 to (n - 1) * 4 + 3. A part {3,
      // -2, 5, -10} cuts rectangle 2 from sprite 3 and draws it mirrored at x + 5, y - 10 less the
      // scroll. These lookups sit outside the try, so bad frame data throws to the caller.
      int rectOffset = (Math.abs(actorFrames[actorId][frame][k]) - 1 << 2);
      short srcX = picRects[actorFrames[actorId][frame][(k - 1)]][rectOffset];
      short srcY = picRects[actorFrames[actorId][frame][(k - 1)]][(rectOffset + 1)];
      short width = picRects[actorFrames[actorId][frame][(k - 1)]][(rectOffset + 2)];
      short height = picRects[actorFrames[actorId][frame][(k - 1)]][(rectOffset + 3)];
      int drawX = x + actorFrames[actorId][frame][(k + 1)] - GameCanvas.scrollX;
      int drawY = y + actorFrames[actorId][frame][(k + 2)] - GameCanvas.scrollY;
      try {
        // Positive rectangle numbers draw normally; zero or negative ones draw mirrored.
        if (actorFrames[actorId][frame][k] > 0)
          drawImageClip(g, srcX, srcY, width, height, drawX, drawY, sprites[actorFrames[actorId][frame][(k - 1)]]);
        else
          drawMirroredClip(g, srcX, srcY, width, height, drawX, drawY, sprites[actorFrames[actorId][frame][(k - 1)]]);
      }
      catch (Exception e) {
        System.out.println(new StringBuffer("paint_actor_err: ").append(e).append(",AcID:").append(actorId).append(",frame:").append(frame).toString());
      }
    }
  }

  public static final byte[] resizeBytes(byte[] source, int length) {
    // length must be at least source.length or arraycopy throws; extra slots stay 0.
    byte[] resized = new byte[length];
    System.arraycopy(source, 0, resized, 0, source.length);
    return resized;
  }

  public static final byte[][] resizeByteRows(byte[][] source, int length) {
    // length must be at least source.length or arraycopy throws; extra rows stay null.
    byte[][] resized = new byte[length][];
    System.arraycopy(source, 0, resized, 0, source.length);
    return resized;
  }

  /**
   * Splits text into lines no wider than maxWidth, breaking at newline or by width. Lines are
   * appended to the static wrappedLines and lineCount, which are never reset here, so callers must
   * clear both before wrapping new text. j carries the previous line length as the starting guess
   * for the next line.
   */
  public static String[] wrapText(String text, Font font, int maxWidth)
  {
    int i = 0;
    // j is the guess, in characters, for the next line's length; starting at 1 makes the first
    // scan climb from one character.
    int j = 1;
    try
    {
      String str = text;
      while (!str.equals("")) {
        i = str.indexOf("\n");
        // A newline is used only when the text before it fits; otherwise the line is broken by
        // width as if there were no newline.
        if ((i > 0) && (font.stringWidth(str.substring(0, i - 1)) >= maxWidth)) i = -1;
        if (i == -1) {
          // When the guess is longer than the rest, the whole rest becomes the last line.
          if (j > str.length())
          {
            i = str.length();
          }
          else
          {
            int k = 1;

            // k sets the scan direction: backwards when the guessed prefix is already too wide,
            // forwards otherwise. The scan stops at the first i whose prefix fits while the prefix
            // one character longer does not.
            k = font.stringWidth(str.substring(0, j)) > maxWidth ? -1 : 1;
            for (i = j; 
              i < str.length(); i += k) {
              if ((font.stringWidth(str.substring(0, i)) <= maxWidth) && (font.stringWidth(str.substring(0, i + 1)) > maxWidth)) {
                break;
              }
            }
          }
        }
        // For a width that fits exactly 10 characters and 25 characters without newlines, the
        // first scan climbs from 1 to 10 and the second stops at once at 10. The 5 that remain are
        // shorter than the guess, giving lines of 10, 10 and 5.
        j = i;

        lineCount += 1;
        // Each new line copies wrappedLines into an array one slot longer.
        String[] resized = new String[lineCount];
        System.arraycopy(wrappedLines, 0, resized, 0, wrappedLines.length);
        wrappedLines = resized;
        wrappedLines[(lineCount - 1)] = str.substring(0, i);
        if (i == str.length()) {
          str = "";
        } else {
          str = str.substring(i);

          // A newline at the break point is dropped so the next line does not start with it.
          if (str.substring(0, 1).equals("\n"))
            str = str.substring(1);
        }
      }
    } catch (Exception e) {
      // On any exception the lines gathered so far are returned.
      System.out.println(new StringBuffer("getSubsection:").append(e).append("  debug=").append(0).toString());
    }
    return wrappedLines;
  }

  public final void drawNumber(Graphics g, String numStr, int srcX, int srcY, int startX, int startY, int width, int height, int stepX, int sprite)
  {
    byte[] digits = new byte[numStr.length()];
    for (int i = 0; i < digits.length; i++) {
      // Each character is parsed as one digit, so numStr must hold only 0 to 9; anything else
      // throws NumberFormatException to the caller.
      digits[i] = (byte)Integer.parseInt(numStr.substring(i, i + 1));
    }

    // Digits are right-aligned: the last goes at startX, each earlier one stepX further left, and
    // each is cut from srcX + width * digit. For "305" with width 6 and stepX 7, 5 comes from srcX
    // + 30 at startX, 0 sits at startX - 7, and 3 comes from srcX + 18 at startX - 14.
    for (int i = digits.length - 1; i >= 0; i--) {
        drawImageClip(g, srcX + (width * digits[i]), srcY, width, height, startX - (stepX * (digits.length - 1 - i)), startY, sprites[sprite]);
    }
  }

  /**
   * Draws a small wedge pointing down at x, y: one pixel, then rows 3, 5 and 7 pixels wide on the
   * three lines above it.
   */
  public static void drawCross(Graphics g, int x, int y) {
    g.drawLine(x, y, x, y);
    g.drawLine(x - 1, y - 1, x + 1, y - 1);
    g.drawLine(x - 2, y - 2, x + 2, y - 2);
    g.drawLine(x - 3, y - 3, x + 3, y - 3);
  }
}
