/*
 * Runs the whole game on one canvas. A thread started by render() calls tick() and then repaints
 * about every 70 ms, while keyPressed moves a screen state machine through logos, menu, pages,
 * sound settings, the mission list, the briefing, play, the equipment menu and the minimap.
 * startMission calls loadScene, which builds the scene's actors from the renderer's record arrays
 * and sizes the walk grid and the A* arrays. onItemUse moves between scenes and first saves the
 * old scene's progress into doneMasks through keepProgress. The actor pools, the target and the
 * agent are static, so actor classes reach them through the static find, within and spawn helpers.
 * tick, keyPressed, keyReleased, loadScene and paint all lock this canvas, so input, game logic
 * and drawing never run at the same time.
 */
package wellarel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas: the screens (logos, menu, missions, a scene), the game thread, the key
 * state, the scene's actors and the A* work arrays that Player.findPath uses.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Screen ids held in screen. keyPressed and paint switch on them; HELP, ABOUT, BRIEF, OUTRO,
     * FAILED and ENDING fall to paintPage in paint. LOADING is the start value until render()
     * runs.
     */
    static final int LOGO = 0, MENU = 1, HELP = 2, ABOUT = 3, SOUND = 4, MISSIONS = 5, BRIEF = 6,
            PLAY = 7, EQUIP = 8, MINIMAP = 9, OUTRO = 10, FAILED = 11, ENDING = 12, LOADING = 13;
    /**
     * The order matches the cases of chooseMenu: index 0 starts, 1 help, 2 about, 3 sound, and the
     * last one quits.
     */
    private static final String[] menuNames = {"开始游戏", "游戏帮助", "关于", "声音", "退出"};
    // Animation rows of the effect bank (5) and of the npc bank (1), picked by seqIndex.
    private static final byte[] effectRows = {0, 1, 2, 3};
    private static final int EFFECT_BANK = 5;
    private static final int NPC_BANK = 1;

    /**
     * Created in the constructor and shared as a static so that actor classes can draw and read
     * scene records through it.
     */
    static GameRenderer renderer;
    /**
     * MENU draws entry 0 as its background. MISSIONS draws entry menuIndex (0 to 5) as the preview
     * of the highlighted mission.
     */
    static Image[] images = new Image[12];
    /**
     * The current mission. It indexes sceneTable, missionData, missionHints and missionFlags, and
     * it offsets into the message table.
     */
    static int levelIndex;
    static Player2 player;
    /**
     * loadScene never leaves this array empty. Where a scene has no enemy records, it keeps one
     * placeholder that is never set up.
     */
    static Enemy[] units = new Enemy[1];
    /**
     * Like units, this holds at least one placeholder Door, so index 0 always exists.
     */
    static Door[] props = new Door[1];
    /**
     * One slot per trap record plus 8 spare slots at the end, which spawnItem fills with
     * explosions and placed bombs.
     */
    static Item[] items = new Item[0];
    static Item[] exits = new Item[0];
    static Chest[] chests = new Chest[0];
    static Mine[] mines = new Mine[0];
    /**
     * A fixed pool of 16 short-lived effects. startActor reuses a dead slot, and an effect is
     * dropped when all 16 are busy.
     */
    static Actor[] effects = new Actor[16];
    /**
     * Dialogue id of each npc, taken from the fifth short of its record. tick reads it through
     * lastObjective.
     */
    static int[] chestTalk = new int[0];

    // Walk grid and A* work arrays, see Player.findPath.
    static byte[][] tileFlags;
    /**
     * Reallocated in every loadScene at the new map size, so the search never reads marks, costs
     * or parents from another scene.
     */
    static int[][] tileMarks;
    static int[][] pathCosts;
    static int[][] parentCols;
    static int[][] parentRows;
    /**
     * Sized to cols*rows+2 nodes, so every tile of the map fits in the open heap at once.
     */
    static int[] openHeap;
    static int[] nodeCols;
    static int[] nodeRows;
    static int[] nodeScores;
    static int[] nodeEstimates;
    /**
     * Tiles are 16 px. Elsewhere in this class a pixel position becomes a tile with >> 4 and a
     * tile becomes a pixel with << 4.
     */
    int tileSize = 16;
    /**
     * Reset to 16 each time tileMarks is reallocated.
     */
    int searchMark = 16;
    int mapCols;
    int mapRows;

    /**
     * The camera's world offset. Drawing subtracts it from world positions, for example in the
     * enemy loop of paintScene.
     */
    static int scrollX;
    static int scrollY;
    /**
     * The world point the agent walks or shoots toward. While target is a live Enemy, tick copies
     * that enemy's position here on every tick.
     */
    static int targetX;
    static int targetY;
    /**
     * The actor the agent aims at. tick clears it when a targeted enemy dies, and loadScene clears
     * it for each new scene.
     */
    static Actor target;
    static int selectedUnit;
    static int selectedProp;
    /**
     * -1 means nothing is selected. loadScene resets these fields to -1.
     */
    static int selectedBomb = -1;
    static int selectedSupply = -1;
    static int selectedChest = -1;
    static boolean finalFlag;
    /**
     * Index into chestTalk of the npc whose status line is shown; -1 shows none. It is set by
     * showStatus.
     */
    static int lastObjective = -1;
    static int npcsDone;
    static int bombsDone;
    static boolean helicopterReady;
    static int[] enemyKills = new int[3];
    static boolean cursorDirty;
    /**
     * tick cycles it through 2, 3, 4, 5, 6 and back to 2 during play.
     */
    static int tickCounter = 2;
    static int cameraSpeed;
    // Equipment slots shown in the equipment menu; the current one is last, pistolIndex is where
    // slot 0 (the pistol) stands.
    static byte[] menuItems = {1, 2, 3, 4, 0};
    /**
     * Kept in step with menuItems by rotateEquipment. With the default order it is 4, the last
     * slot.
     */
    static int pistolIndex = 4;
    int propAction;
    int pauseCounter;
    /**
     * The code of the key last pressed, compared raw by isKeyHeld. It is cleared by the run loop
     * after a release, not by keyReleased.
     */
    int keyHeld;
    /**
     * Set by keyReleased and read after the next tick, so a press and a release that both land
     * between two ticks are still seen by one tick.
     */
    private boolean keyUp;

    /**
     * Starts on LOADING. render() switches it to LOGO once the sprites are in.
     */
    int screen = LOADING;
    private int menuIndex;
    private int pageTop;
    /**
     * The wrapped text of the page or briefing on screen. pageTop is the first line drawn and
     * never goes past the last line.
     */
    private String[] lines = new String[0];
    private int logoTick;
    /**
     * Set by hideNotify. While it is set, the run loop skips tick but still repaints.
     */
    private boolean paused;
    private boolean running;
    private MapCursor cursor;
    private SoundPlayer sound = new SoundPlayer();
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * The id of the loaded scene. It is the second index of doneMasks, so scene ids must stay
     * below 40.
     */
    private int sceneId;
    /**
     * The dialogue shown when a scene is entered. While it or hintTalk is 0 or more, tick stops
     * the play and keyPressed waits for the select key.
     */
    private int dialogue = -1;
    /**
     * Shown only when dialogue and hintTalk are both negative. tick recomputes it every play tick
     * from lastObjective.
     */
    private int statusTalk = -1;
    private int hintTalk = -1;
    /**
     * The talk id whose lines sit in talkLines, so paintScene wraps each text once.
     */
    private int wrappedTalk = -1;
    private String[] talkLines;
    private static int shakeTime;
    private static int shakeX;
    private static int shakeY;
    // Per scene, bits of the record slots already done: rescued npcs, spent traps, dead enemies,
    // taken supplies. They stay for the mission, so a scene visited again keeps its progress.
    private int[][] doneMasks = new int[4][40];
    // Npcs done in this mission by kind: 1 hostages rescued, 2 computer found, 3 traitor found.
    private int[] found = new int[4];

    /**
     * setFullScreenMode runs before getWidth and getHeight, so the cached screen size is the
     * full-screen one. The ground buffer is then sized to match. The effect pool is filled here
     * once, because startActor only reinitialises existing slots.
     */
    public GameCanvas() {
        setFullScreenMode(true);
        renderer = new GameRenderer();
        GameRenderer.screenWidth = getWidth();
        GameRenderer.screenHeight = getHeight();
        renderer.groundBuffer = Image.createImage(GameRenderer.screenWidth, GameRenderer.screenHeight);
        renderer.readPicInfo();
        renderer.readMissionInfo();
        for (int i = 0; i < effects.length; i++) {
            effects[i] = new Actor();
        }
    }

    /**
     * Called by the loading thread once the sprites are in: shows the logos and starts the game
     * thread.
     */
    public void render() {
        GameRenderer.loadLogos();
        logoTick = 0;
        screen = LOGO;
        running = true;
        // The game thread is started only here. It stops when running turns false, which happens
        // on quit or an interrupt.
        new Thread(this).start();
    }

    /**
     * Each pass runs one tick under the canvas lock, clears a released key, then repaints and
     * waits for the paint through serviceRepaints. It then sleeps out the rest of a 70 ms frame,
     * but never less than 10 ms. If tick and paint take 25 ms, it sleeps 45 ms; if they take 65
     * ms, it sleeps 10 ms.
     */
    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            synchronized (this) {
                if (!paused) {
                    tick();
                }
                // Clearing the key only after tick ensures a tap shorter than one frame still
                // reaches the game logic once.
                if (keyUp) {
                    keyHeld = 0;
                    keyUp = false;
                }
            }
            repaint();
            serviceRepaints();
            long wait = 70 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 10 ? wait : 10);
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good, because nothing restarts the thread.
                running = false;
            }
        }
    }

    /**
     * Loading starts only on the first show: the screen is still LOADING, the thread is not
     * running and no load is under way. Every show resumes the logic and, if sound is on, the
     * music.
     */
    protected void showNotify() {
        if (screen == LOADING && !running && !GameRenderer.loading) {
            renderer.startLoading();
        }
        paused = false;
        GameRenderer.setPaused(false);
        if (GameRenderer.soundOn) {
            sound.play();
        }
    }

    /**
     * Pauses the logic and stops the music. keyPressed resumes through showNotify on the next key.
     */
    protected void hideNotify() {
        paused = true;
        GameRenderer.setPaused(true);
        sound.stop();
    }

    final boolean isKeyHeld(int key) {
        return keyHeld == key;
    }

    /**
     * Locked like tick, so a key never changes the screen in the middle of a tick. Across screens,
     * -1 or KEY_NUM2 moves up, -2 or KEY_NUM8 moves down, and KEY_NUM5 or -5 selects.
     */
    protected synchronized void keyPressed(int key) {
        // A paused game (the MIDlet was paused) goes on with the first key.
        if (paused) {
            showNotify();
            return;
        }
        keyHeld = key;
        keyUp = false;
        switch (screen) {
            case LOGO:
                endLogos();
                break;
            case MENU:
                if (key == -1 || key == KEY_NUM2) {
                    // Adding length-1 before the modulo keeps the index from going negative. From
                    // 0 it gives (0+4)%5 = 4, which wraps to the last entry.
                    menuIndex = (menuIndex + menuNames.length - 1) % menuNames.length;
                } else if (key == -2 || key == KEY_NUM8) {
                    menuIndex = (menuIndex + 1) % menuNames.length;
                } else if (key == KEY_NUM5 || key == -5 || key == -6) {
                    chooseMenu();
                }
                break;
            case HELP:
            case ABOUT:
            case OUTRO:
            case ENDING:
            case FAILED:
                if (key == -1 || key == KEY_NUM2) {
                    pageTop = pageTop > 0 ? pageTop - 1 : 0;
                } else if (key == -2 || key == KEY_NUM8) {
                    // Scrolling stops when the last line is at the top. Any key other than up or
                    // down leaves the page through endPage.
                    pageTop = pageTop < lines.length - 1 ? pageTop + 1 : pageTop;
                } else {
                    endPage();
                }
                break;
            case SOUND:
                if (key == KEY_NUM5 || key == -5) {
                    GameRenderer.soundOn = !GameRenderer.soundOn;
                    if (GameRenderer.soundOn) {
                        sound.play();
                    } else {
                        sound.stop();
                    }
                } else if (key == -3 || key == KEY_NUM4 || key == -4 || key == KEY_NUM6) {
                    // -3 or KEY_NUM4 lowers the volume by 10, and -4 or KEY_NUM6 raises it by 10.
                    // The result is clamped to 0..100, so 95 raised becomes 100.
                    GameRenderer.volumeLevel += key == -3 || key == KEY_NUM4 ? -10 : 10;
                    GameRenderer.volumeLevel = Math.max(0, Math.min(100, GameRenderer.volumeLevel));
                    GameRenderer.setVolumeLevel(GameRenderer.volumeLevel);
                } else if (key == -7 || key == KEY_NUM0) {
                    screen = MENU;
                }
                break;
            case MISSIONS:
                if (key == -1 || key == KEY_NUM2) {
                    // The mission list has 6 entries; adding 5 modulo 6 steps up with wrap-around.
                    menuIndex = (menuIndex + 5) % 6;
                } else if (key == -2 || key == KEY_NUM8) {
                    menuIndex = (menuIndex + 1) % 6;
                } else if (key == KEY_NUM5 || key == -5) {
                    showBriefing(menuIndex);
                } else if (key == -7) {
                    GameRenderer.loadMenuImages();
                    screen = MENU;
                }
                break;
            case BRIEF:
                if (key == -1 || key == KEY_NUM2) {
                    pageTop = pageTop > 0 ? pageTop - 1 : 0;
                } else if (key == -2 || key == KEY_NUM8) {
                    pageTop = pageTop < lines.length - 1 ? pageTop + 1 : pageTop;
                } else {
                    // Any key other than up or down starts the mission being briefed.
                    startMission();
                }
                break;
            case PLAY:
                // While a dialogue or hint shows, only the select key acts, and it dismisses both.
                // keyHeld is cleared so the same press does not also act in play.
                if (dialogue >= 0 || hintTalk >= 0) {
                    if (key == KEY_NUM5 || key == -5) {
                        dialogue = -1;
                        hintTalk = -1;
                        keyHeld = 0;
                    }
                } else if (key == KEY_NUM0) {
                    // The menu opens on the last entry, which holds the current equipment.
                    menuIndex = menuItems.length - 1;
                    screen = EQUIP;
                } else if (key == KEY_NUM7) {
                    screen = MINIMAP;
                }
                break;
            case EQUIP:
                if (key == -1 || key == KEY_NUM2) {
                    menuIndex = (menuIndex + menuItems.length - 1) % menuItems.length;
                } else if (key == -2 || key == KEY_NUM8) {
                    menuIndex = (menuIndex + 1) % menuItems.length;
                } else if (key == KEY_NUM5 || key == -5) {
                    player.select(menuItems[menuIndex]);
                    // The rotation moves the chosen entry to the last slot. With {1,2,3,4,0} and
                    // menuIndex 1, n is 3 and entry i goes to (i+3)%5, giving {2,3,4,0,1}.
                    // pistolIndex goes from 4 to 2, where the 0 now stands.
                    rotateEquipment(menuItems.length - 1 - menuIndex);
                    // Choosing gun 4 puts the cursor in state 10. In that state tick makes the
                    // camera follow the cursor instead of clamping it.
                    if (player.gunId == 4) {
                        cursor.setState(10);
                    }
                    screen = PLAY;
                } else {
                    screen = PLAY;
                }
                // Every key on this screen is consumed here, so play does not see it as held.
                keyHeld = 0;
                break;
            case MINIMAP:
                screen = PLAY;
                keyHeld = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Only a release of the key still held counts. If another key was pressed meanwhile, the
     * release of the older key is ignored.
     */
    protected synchronized void keyReleased(int key) {
        if (keyHeld == key) {
            keyUp = true;
        }
    }

    /**
     * Called either when the logo time runs out in tick or on any key. The logo images are freed
     * before the menu images are loaded.
     */
    private void endLogos() {
        GameRenderer.clearLogos();
        GameRenderer.loadMenuImages();
        sound.loadMusic("music", -1);
        if (GameRenderer.soundOn) {
            sound.play();
        }
        menuIndex = 0;
        screen = MENU;
    }

    /**
     * Case 1 joins messages 32 to 40 as lines of one help page, and case 2 shows message 31. The
     * last entry stops the game loop, releases the sound and quits.
     */
    private void chooseMenu() {
        switch (menuIndex) {
            case 0:
                GameRenderer.loadLevelImages();
                menuIndex = 0;
                screen = MISSIONS;
                break;
            case 1:
                StringBuffer help = new StringBuffer();
                for (int i = 32; i <= 40; i++) {
                    help.append(renderer.messages[i]).append("\n");
                }
                showPage(HELP, help.toString());
                break;
            case 2:
                showPage(ABOUT, renderer.messages[31]);
                break;
            case 3:
                screen = SOUND;
                break;
            default:
                running = false;
                sound.release();
                StartGame.quit();
                break;
        }
    }

    private void showPage(int page, String text) {
        lines = wrap(text);
        pageTop = 0;
        screen = page;
    }

    /**
     * After the outro, the next mission's briefing follows, unless this was the last row of
     * sceneTable; then the ending page (message 30) follows. With 6 missions, levelIndex 5 leads
     * to the ending. After a failure, the same mission is briefed again. Other pages return to the
     * menu.
     */
    private void endPage() {
        switch (screen) {
            case OUTRO:
                if (levelIndex < GameRenderer.sceneTable.length - 1) {
                    GameRenderer.loadLevelImages();
                    showBriefing(levelIndex + 1);
                } else {
                    GameRenderer.loadEndingImages();
                    showPage(ENDING, renderer.messages[30]);
                }
                break;
            case FAILED:
                GameRenderer.loadLevelImages();
                showBriefing(levelIndex);
                break;
            default:
                GameRenderer.loadMenuImages();
                menuIndex = 0;
                screen = MENU;
                break;
        }
    }

    /**
     * The shared wrap state in GameRenderer is reset first, so lines from an earlier text do not
     * carry over. The width leaves 10 px on each side, which matches the x of 10 used by
     * paintPage.
     */
    private String[] wrap(String text) {
        GameRenderer.wrappedLines = new String[0];
        GameRenderer.lineCount = 0;
        return GameRenderer.wrapText(text, font, GameRenderer.screenWidth - 20);
    }

    /**
     * Messages are laid out in blocks of six, one entry per mission. 0+m is the name listed on
     * MISSIONS, 6+m comes next, 18+m and 24+m are the two objective lines the minimap also shows,
     * and 12+m is the outro.
     */
    private void showBriefing(int mission) {
        levelIndex = mission;
        menuIndex = mission;
        lines = wrap(new StringBuffer(renderer.messages[mission]).append("\n")
                .append(renderer.messages[6 + mission]).append("\n")
                .append(renderer.messages[18 + mission]).append("\n")
                .append(renderer.messages[24 + mission]).toString());
        pageTop = 0;
        screen = BRIEF;
    }

    /**
     * A new mission: a fresh agent with full HP and ammo, counters cleared, its first scene
     * entered through that scene's first exit.
     */
    private void startMission() {
        screen = LOADING;
        GameRenderer.loadMapImages();
        player = new Player2(this);
        cursor = new MapCursor(this);
        Player2.refill = true;
        Player2.keepGun = false;
        // The equipment order is reset along with the pistol's index, and select(0) makes the
        // pistol current, which matches it standing last.
        menuItems = new byte[] {1, 2, 3, 4, 0};
        pistolIndex = 4;
        npcsDone = 0;
        bombsDone = 0;
        helicopterReady = false;
        finalFlag = false;
        enemyKills = new int[3];
        // Progress masks and found counts are cleared, so every scene of the new mission starts
        // from its records again.
        doneMasks = new int[4][40];
        found = new int[4];
        player.resetCounters();
        player.select(0);
        // A mission always begins in the first scene of its row, entered at exit 0.
        loadScene(GameRenderer.sceneTable[levelIndex][0], 0);
        screen = PLAY;
    }

    /**
     * The position of a scene within the current mission's scene list. An unknown scene gives 0,
     * so it reads the first scene's dialogue and hint.
     */
    private int sceneIndexOf(int scene) {
        for (int k = 0; k < GameRenderer.sceneTable[levelIndex].length; k++) {
            if (GameRenderer.sceneTable[levelIndex][k] == scene) {
                return k;
            }
        }
        return 0;
    }

    /**
     * Builds scene id from its map and records and puts the agent 3 tiles inward from exit
     * `entry` of the new scene.
     */
    final synchronized void loadScene(int id, int entry) {
        sceneId = id;
        // These calls fill GameRenderer's static record arrays (enemies, npcs, remoras, supplies,
        // traps, doors), which the loops below read.
        GameRenderer.findScene(id);
        renderer.loadMap();
        renderer.readEnemies(id);
        renderer.readNpcs(id);
        renderer.readRemoras(id);
        renderer.readSupplies(id);
        renderer.readTraps(id);
        renderer.readDoors(id);
        // mapTiles is row-major, so its length is the row count, while tileFlags and the A* arrays
        // are indexed [col][row].
        mapRows = GameRenderer.mapTiles.length;
        mapCols = GameRenderer.mapTiles[0].length;
        // A new array starts at 0, meaning free, so only tiles found in wallTiles get marked 2.
        tileFlags = new byte[mapCols][mapRows];
        for (int c = 0; c < mapCols; c++) {
            for (int r = 0; r < mapRows; r++) {
                byte tile = renderer.getTile(c, r);
                for (int k = 0; k < GameRenderer.wallTiles.length; k++) {
                    if (tile == GameRenderer.wallTiles[k]) {
                        tileFlags[c][r] = 2;
                    }
                }
            }
        }
        tileMarks = new int[mapCols][mapRows];
        pathCosts = new int[mapCols][mapRows];
        parentCols = new int[mapCols][mapRows];
        parentRows = new int[mapCols][mapRows];
        // Allocating fresh arrays together with the reset searchMark gives each scene a clean
        // pathfinding state.
        int nodes = mapCols * mapRows + 2;
        openHeap = new int[nodes];
        nodeCols = new int[nodes];
        nodeRows = new int[nodes];
        nodeScores = new int[nodes];
        nodeEstimates = new int[nodes];
        searchMark = 16;

        // Enemy records are 8 shorts each and are passed to setup in order. An enemy whose bit is
        // set in doneMasks[2] is left as constructed and never set up, so a killed enemy stays
        // gone.
        short[] rec = GameRenderer.enemies;
        units = new Enemy[Math.max(1, rec.length / 8)];
        for (int i = 0; i < units.length; i++) {
            units[i] = new Enemy(this);
            if (i * 8 < rec.length && (doneMasks[2][id] & 1 << i) == 0) {
                units[i].setup(i, (byte) rec[i * 8], (byte) rec[i * 8 + 1], rec[i * 8 + 2], rec[i * 8 + 3],
                        (byte) rec[i * 8 + 4], rec[i * 8 + 5], (byte) rec[i * 8 + 6], rec[i * 8 + 7], levelIndex);
                units[i].alive = 1;
            }
        }
        rec = GameRenderer.npcs;
        // Npc records are 5 shorts each: type, x, y, mode and the dialogue id kept in chestTalk.
        chests = new Chest[rec.length / 5];
        chestTalk = new int[chests.length];
        for (int i = 0; i < chests.length; i++) {
            Chest c = new Chest(this);
            c.index = i;
            c.type = rec[i * 5];
            c.posX = rec[i * 5 + 1];
            c.posY = rec[i * 5 + 2];
            c.mode = rec[i * 5 + 3];
            chestTalk[i] = rec[i * 5 + 4];
            // A width or height of 0 or less in the type table falls back to 16 px.
            c.width = c.widths[c.type] > 0 ? c.widths[c.type] : 16;
            c.height = c.heights[c.type] > 0 ? c.heights[c.type] : 16;
            // Type 3 is drawn from the enemy tables: its bank comes from typeTable[3][0], its row
            // set is actionRows[2], and seqIndex is 8+mode, so mode 2 gives 10. Every other type
            // uses row type of the npc bank.
            if (c.type == 3) {
                c.bank = c.typeTable[3][0];
                c.sequence = Enemy.actionRows[2];
                c.frameTable = Enemy.animations;
                c.seqIndex = (1 << 3) + c.mode;
            } else {
                c.bank = NPC_BANK;
                c.sequence = effectRows;
                c.frameTable = GameRenderer.actorAnimations[NPC_BANK];
                c.seqIndex = c.type;
            }
            c.alive = 1;
            // Phase 1 marks an npc already done in an earlier visit. Such an npc stays alive and
            // still gets drawn and animated.
            c.phase = (byte) ((doneMasks[0][id] & 1 << i) != 0 ? 1 : 0);
            chests[i] = c;
        }
        rec = GameRenderer.remoras;
        props = new Door[Math.max(1, rec.length / 3)];
        for (int i = 0; i < props.length; i++) {
            props[i] = new Door(this);
            if (i * 3 < rec.length) {
                props[i].init(i, rec[i * 3], rec[i * 3 + 1], rec[i * 3 + 2]);
            }
        }
        rec = GameRenderer.supplies;
        // Supply records are 3 shorts each. The 8 slots past them stay free for dropSupply, and a
        // taken supply keeps its bit in doneMasks[3].
        mines = new Mine[rec.length / 3 + 8];
        for (int i = 0; i < mines.length; i++) {
            mines[i] = new Mine(this);
            if (i * 3 < rec.length && (doneMasks[3][id] & 1 << i) == 0) {
                mines[i].init(i, rec[i * 3], rec[i * 3 + 1], rec[i * 3 + 2], rec[i * 3]);
            }
        }
        rec = GameRenderer.traps;
        // Trap records are 5 shorts each, followed by 8 free slots for spawnItem.
        items = new Item[rec.length / 5 + 8];
        for (int i = 0; i < items.length; i++) {
            items[i] = new Item(this);
            if (i * 5 < rec.length && (doneMasks[1][id] & 1 << i) == 0) {
                items[i].setup(i, rec[i * 5], rec[i * 5 + 1], rec[i * 5 + 2], rec[i * 5 + 3], rec[i * 5 + 4], 0);
            }
        }
        rec = GameRenderer.doors;
        // Door records are 8 shorts each. The last short is the side arrival reads to place the
        // agent.
        exits = new Item[rec.length / 8];
        for (int i = 0; i < exits.length; i++) {
            exits[i] = new Item(this);
            exits[i].setupSeq((byte) i, (byte) rec[i * 8], rec[i * 8 + 1], rec[i * 8 + 2], rec[i * 8 + 3], rec[i * 8 + 4],
                    rec[i * 8 + 5], rec[i * 8 + 6], rec[i * 8 + 7]);
        }
        // Effects from the old scene are dropped, so none appear at their old positions in the new
        // map.
        for (int i = 0; i < effects.length; i++) {
            effects[i].alive = 0;
        }
        // Selections, the target and the task flags belong to the old scene and would point at
        // actors that no longer exist.
        selectedUnit = 0;
        selectedProp = 0;
        selectedBomb = -1;
        selectedSupply = -1;
        selectedChest = -1;
        target = null;
        lastObjective = -1;
        Player.taskRunning = false;
        Player.taskDone = false;
        // An entry number beyond this scene's exits places the agent on the free tile nearest to
        // tile (1,1).
        int[] at = arrival(entry < exits.length ? exits[entry] : null);
        player.spawn((byte) 0, (byte) 0, (byte) 0, at[0], at[1], (byte) 0, 4);
        player.label.alive = 0;
        player.moving = false;
        // The cursor is put on the agent and the camera is centred there at once.
        cursor.setup(player.posX, player.posY, 0);
        cursor.centerCamera(true);
        GameRenderer.lastScrollX = scrollX - GameRenderer.screenWidth;
        GameRenderer.lastScrollY = scrollY;
        int k = sceneIndexOf(id);
        byte[] data = GameRenderer.missionData[levelIndex];
        // The entry dialogue for this scene's place in the mission. A negative value, or a scene
        // past the end of missionData's row, shows nothing.
        dialogue = k < data.length ? data[k] : -1;
        hintTalk = -1;
        statusTalk = -1;
    }

    /** Where the agent stands after coming through an exit: 3 tiles inward from it. */
    private int[] arrival(Item exit) {
        // With no exit, the free tile is turned into the pixel at the tile's centre. A free tile
        // (3,1) gives (56, 24).
        if (exit == null) {
            int[] free = nearestFreeTile(1, 1);
            return new int[] {(free[0] << 4) + 8, (free[1] << 4) + 8};
        }
        // Side 0 moves the point 48 px down and 1 moves it 48 px up; 2 moves it 48 px right and 3
        // moves it 48 px left. 48 px is 3 tiles of 16. An exit at (160, 32) on side 0 puts the
        // agent at (160, 80).
        int side = GameRenderer.doors[exit.slot * 8 + 7];
        int x = exit.posX + (side == 2 ? 48 : side == 3 ? -48 : 0);
        int y = exit.posY + (side == 0 ? 48 : side == 1 ? -48 : 0);
        return new int[] {x, y};
    }

    /** Saves what was done in the scene being left. */
    private void keepProgress() {
        // Every call only adds bits and never clears them, so work done in a scene stays done for
        // the rest of the mission.
        for (int i = 0; i < chests.length; i++) {
            if (chests[i].phase != 0) {
                doneMasks[0][sceneId] |= 1 << i;
            }
        }
        // Only slots that came from records are saved, not the spare ones, and at most 32 because
        // a mask is one int. A dead trap counts only when its type is not 0.
        int trapCount = GameRenderer.traps.length / 5;
        for (int i = 0; i < trapCount && i < 32; i++) {
            if (!items[i].isAlive() && items[i].getType() != 0) {
                doneMasks[1][sceneId] |= 1 << i;
            }
        }
        for (int i = 0; i < units.length && i < 32; i++) {
            if (!units[i].isAlive()) {
                doneMasks[2][sceneId] |= 1 << i;
            }
        }
        int supplyCount = GameRenderer.supplies.length / 3;
        for (int i = 0; i < supplyCount && i < 32; i++) {
            if (!mines[i].isAlive()) {
                doneMasks[3][sceneId] |= 1 << i;
            }
        }
    }

    /** True when the scene holds no hostage, computer or traitor left and no bomb left. */
    private boolean sceneTaskDone() {
        for (int i = 0; i < chests.length; i++) {
            // Any npc of a type other than 0 that is still at phase 0 keeps the task open, as does
            // any live item of type 4 or 5.
            if (chests[i].type != 0 && chests[i].phase == 0) {
                return false;
            }
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i].isAlive() && (items[i].getType() == 4 || items[i].getType() == 5)) {
                return false;
            }
        }
        return true;
    }

    /** The agent reached an exit: leave for its scene, or refuse while the task is open. */
    final void onItemUse(Item exit) {
        // The arrival point of this exit in the current scene, 3 tiles inward, used to step the
        // agent back off the exit.
        int[] back = arrival(exit);
        // A locked exit refuses while the scene's task is open. It steps the agent back, sets
        // state 1 and shows this scene's hint from missionHints, or dialogue 18 when there is no
        // hint.
        if (exit.lock != 0 && !sceneTaskDone()) {
            player.posX = back[0];
            player.posY = back[1];
            player.setState(1);
            byte[] hints = GameRenderer.missionHints[levelIndex];
            int k = sceneIndexOf(sceneId);
            hintTalk = k < hints.length && hints[k] >= 0 ? hints[k] : 18;
            return;
        }
        // A negative target means the exit leads nowhere, so the agent is only stepped back.
        if (exit.getTarget(0) < 0) {
            player.posX = back[0];
            player.posY = back[1];
            return;
        }
        // Progress has to be saved before loadScene replaces the arrays and sceneId that
        // keepProgress reads. getTarget(1) is the exit of the new scene to arrive at.
        keepProgress();
        loadScene(exit.getTarget(0), exit.getTarget(1));
    }

    /** How far an objective is done. Kinds as in mission_info: 1 rescue, 2 computer, 3 traitor, 4/5 bombs. */
    private int progress(int kind) {
        // Kind 5 reads bombsDone, kind 2 reads found[2], and kind 0 always gives 0.
        return kind >= 4 ? bombsDone : kind > 0 ? found[kind] : 0;
    }

    /**
     * The mission ends in its last scene once the main objective and the scene's task are done,
     * and, where the scene has the helicopter, once it has come.
     */
    private boolean missionDone() {
        if (!objectivesMet()) {
            return false;
        }
        int last = GameRenderer.sceneTable[levelIndex][GameRenderer.sceneTable[levelIndex].length - 1];
        if (sceneId != last || !sceneTaskDone()) {
            return false;
        }
        // The first live prop of type 11 or 12 decides the result through helicopterReady. A scene
        // with no such prop ends without waiting.
        for (int i = 0; i < props.length; i++) {
            if (props[i].isAlive() && (props[i].type == 11 || props[i].type == 12)) {
                return helicopterReady;
            }
        }
        return true;
    }

    /** One game tick of the current screen. */
    private void tick() {
        // The counter runs on every unpaused tick, including the logo and menu screens.
        GameRenderer.counter++;
        if (screen == LOGO) {
            logoTick++;
            // Each logo shows for 8 ticks. Two old and one new logo end after 24 ticks, about 1.7
            // s at 70 ms a tick.
            if (logoTick >= 8 * (GameRenderer.logoImages.length + GameRenderer.logoNewImages.length)) {
                endLogos();
            }
            return;
        }
        // Play logic runs only on the PLAY screen with no dialogue or hint open, so the equipment
        // menu and the minimap freeze the scene.
        if (screen != PLAY || dialogue >= 0 || hintTalk >= 0) {
            return;
        }
        tickCounter = tickCounter < 6 ? tickCounter + 1 : 2;
        if (shakeTime > 0) {
            shakeTime--;
        }
        // While the camera is recentering, input is not read. Otherwise the cursor takes input,
        // and the camera follows it in seqIndex 10 or is clamped.
        if (MapCursor.recentering) {
            cursor.scrollCamera();
        } else {
            cursor.processInput();
            if (cursor.seqIndex == 10) {
                cursor.followCamera();
            } else {
                cursor.clampCamera();
            }
        }
        cursor.updateState();
        // A dead target enemy is dropped and the agent stops walking toward it.
        if (target instanceof Enemy) {
            if (target.isAlive()) {
                targetX = target.posX;
                targetY = target.posY;
            } else {
                target = null;
                player.moving = false;
            }
        }
        // A rescue or a defusal runs its bar while the task runs and counts once it is done; the
        // computer and the traitor need no bar, and nobody is rescued twice.
        if (target instanceof Chest && ((Chest) target).phase != 0) {
            Player.taskRunning = false;
        }
        // The npc within 12 px of the agent, if any. Its phase is read before player.update, so
        // that a change made during the update can be detected.
        Chest at = findChestAt(player.posX, player.posY);
        // taskDone is set right away for an npc of type 2 not yet done, and for one of type 3 only
        // when it is the agent's target.
        if (at != null && at.phase == 0 && (at.type == 2 || at.type == 3 && target == at)) {
            Player.taskDone = true;
        }
        int phase = at != null ? at.phase : 1;
        player.update();
        // The count goes up only when this tick's update moved the npc off phase 0. An npc already
        // at phase 1 is never counted again.
        if (phase == 0 && at.phase != 0) {
            found[at.type]++;
        }
        // In state 2 the agent turns to the target. With gun 3, a targeted enemy is marked hit on
        // every tick of that state.
        if (player.state == 2) {
            player.faceToward(targetX, targetY);
            if (player.gunId == 3 && target instanceof Enemy) {
                ((Enemy) target).hit = true;
            }
        }
        // While moving, the path is searched again on every tick until a path is being followed
        // (pathState 1). The goal is stored with it.
        if (player.moving && player.pathState != 1 && player.state != 2) {
            player.pathState = player.findPath(player.posX, player.posY, targetX, targetY);
            player.goalX = targetX;
            player.goalY = targetY;
        }
        if (player.pathState == 1) {
            player.centerCamera();
        }
        for (int i = 0; i < units.length; i++) {
            Enemy u = units[i];
            if (u.isAlive()) {
                u.update();
                // An enemy is removed only once its hp is gone and it has reached state 4, so it
                // is not removed before state 4.
                if (u.hp <= 0 && u.state == 4) {
                    u.alive = 0;
                    u.selected = false;
                }
            }
        }
        for (int i = 0; i < chests.length; i++) {
            animate(chests[i]);
        }
        // Props of type 11 and 12 stay idle, and paintScene hides them, until the main objective
        // is met.
        boolean met = objectivesMet();
        for (int i = 0; i < props.length; i++) {
            Door d = props[i];
            if (d.isAlive() && (met || d.type != 11 && d.type != 12)) {
                d.update();
                animate(d);
            }
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i].isAlive()) {
                items[i].update();
            }
        }
        for (int i = 0; i < exits.length; i++) {
            exits[i].advanceSeqFrame();
        }
        for (int i = 0; i < mines.length; i++) {
            if (mines[i].isAlive()) {
                animate(mines[i]);
            }
        }
        // An effect dies once its frame counter reaches its frame count, which frees its slot for
        // startActor.
        for (int i = 0; i < effects.length; i++) {
            if (effects[i].isAlive() && ++effects[i].frame >= effects[i].frameCount) {
                effects[i].alive = 0;
            }
        }
        if (lastObjective >= 0 && lastObjective < chestTalk.length) {
            statusTalk = chestTalk[lastObjective];
        } else {
            statusTalk = -1;
        }
        // A failure is checked first, so a mission cannot be won on the tick the agent reaches
        // state 4.
        if (player.state == 4) {
            showPage(FAILED, "任务失败");
        } else if (missionDone()) {
            showPage(OUTRO, renderer.messages[12 + levelIndex]);
        }
    }

    /** Steps an actor through the frames of its current animation row, wrapping. */
    private static void animate(Actor a) {
        // The number of frames is the length of the frame-table row picked by sequence[seqIndex].
        // advanceFrame receives that length.
        a.advanceFrame(a.frameTable[a.sequence[a.seqIndex]].length);
    }

    /**
     * The first pair of missionFlags gives the kind and the count needed. With {1, 3, ...}, the
     * objective is met at three rescues.
     */
    private boolean objectivesMet() {
        byte[] f = GameRenderer.missionFlags[levelIndex];
        return progress(f[0]) >= f[1];
    }

    /**
     * Locked with tick, so a frame never shows a scene that is half updated. The whole screen is
     * cleared to black first.
     */
    protected synchronized void paint(Graphics g) {
        int w = GameRenderer.screenWidth;
        int h = GameRenderer.screenHeight;
        g.setClip(0, 0, w, h);
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        g.setFont(font);
        switch (screen) {
            case LOADING:
                g.setColor(0xffffff);
                g.drawString("Loading...", w >> 1, h >> 1, Graphics.TOP | Graphics.HCENTER);
                break;
            case LOGO:
                // Each logo shows for 8 ticks. The old logos come first, then the new ones, and
                // the last new logo is held. With two old logos, tick 20 gives n = 2, which is new
                // logo 0.
                int n = logoTick / 8;
                Image logo = n < GameRenderer.logoImages.length ? GameRenderer.logoImages[n]
                        : GameRenderer.logoNewImages[Math.min(n - GameRenderer.logoImages.length, GameRenderer.logoNewImages.length - 1)];
                if (logo != null) {
                    g.drawImage(logo, w >> 1, h >> 1, Graphics.VCENTER | Graphics.HCENTER);
                }
                break;
            case MENU:
                if (images[0] != null) {
                    g.drawImage(images[0], 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                for (int i = 0; i < menuNames.length; i++) {
                    g.setColor(i == menuIndex ? 0xfff000 : 0xffffff);
                    g.drawString(menuNames[i], w >> 1, 110 + i * 24, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            case SOUND:
                g.setColor(0xffffff);
                g.drawString(new StringBuffer("声音：").append(GameRenderer.soundOn ? "开" : "关").toString(), w >> 1, 120, Graphics.TOP | Graphics.HCENTER);
                g.drawString(new StringBuffer("音量：").append(GameRenderer.volumeLevel).toString(), w >> 1, 150, Graphics.TOP | Graphics.HCENTER);
                break;
            case MISSIONS:
                if (images[menuIndex] != null) {
                    g.drawImage(images[menuIndex], w >> 1, 20, Graphics.TOP | Graphics.HCENTER);
                }
                for (int i = 0; i < 6; i++) {
                    g.setColor(i == menuIndex ? 0xfff000 : 0xffffff);
                    g.drawString(renderer.messages[i], w >> 1, 140 + i * 24, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            case PLAY:
                paintScene(g);
                break;
            case EQUIP:
                paintScene(g);
                g.setClip(0, 0, w, h);
                g.setColor(0x202020);
                // The box is 24 px per entry plus 16 px of padding, drawn over the frozen scene.
                g.fillRect(60, 80, 120, 24 * menuItems.length + 16);
                for (int i = 0; i < menuItems.length; i++) {
                    g.setColor(i == menuIndex ? 0xfff000 : 0xffffff);
                    g.drawString(GameRenderer.itemNames[menuItems[i]], w >> 1, 88 + i * 24, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            case MINIMAP:
                paintMiniMap(g);
                break;
            default:
                paintPage(g);
                break;
        }
    }

    /**
     * Lines are drawn from pageTop while each line's bottom stays above screen height minus 10.
     * With a 12 px font (14 px a line) on a 320 px screen, 22 lines fit.
     */
    private void paintPage(Graphics g) {
        g.setColor(0xffffff);
        int lineHeight = font.getHeight() + 2;
        for (int i = pageTop; i < lines.length && (i - pageTop + 1) * lineHeight < GameRenderer.screenHeight - 10; i++) {
            g.drawString(lines[i], 10, 10 + (i - pageTop) * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void paintScene(Graphics g) {
        int w = GameRenderer.screenWidth;
        int h = GameRenderer.screenHeight;
        // The offset applies to the world layers only. The translation is undone before the HUD,
        // so the numbers and the talk box do not shake.
        int dx = shakeTime > 0 ? renderer.randomInt(shakeX * 2 + 1) - shakeX : 0;
        int dy = shakeTime > 0 ? renderer.randomInt(shakeY * 2 + 1) - shakeY : 0;
        g.translate(dx, dy);
        // Later draws cover earlier ones, so this order sets the layers: ground and overlays,
        // exits, items, mines, props, npcs, enemies, the agent, the map top, effects and then the
        // cursor.
        renderer.drawGround(g);
        renderer.drawOverlays(g);
        for (int i = 0; i < exits.length; i++) {
            exits[i].paintSeq(g);
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i].isAlive()) {
                items[i].paint(g);
            }
        }
        for (int i = 0; i < mines.length; i++) {
            if (mines[i].isAlive()) {
                mines[i].paint(g);
            }
        }
        boolean met = objectivesMet();
        for (int i = 0; i < props.length; i++) {
            if (props[i].isAlive() && (met || props[i].type != 11 && props[i].type != 12)) {
                props[i].paint(g);
            }
        }
        for (int i = 0; i < chests.length; i++) {
            chests[i].paintSprite(g);
        }
        for (int i = 0; i < units.length; i++) {
            Enemy u = units[i];
            if (u.isAlive() && u.isOnScreen(u.posX - scrollX, u.posY - scrollY)) {
                u.paint(g);
                if (u.selected && u == target) {
                    g.setClip(0, 0, w, h);
                    g.setColor(0xff0000);
                    GameRenderer.drawCross(g, u.posX - scrollX, u.posY - u.height - scrollY - 2);
                }
            }
        }
        // After a hit the agent blinks while the blink window runs.
        if (!Player2.blinking || player.blinkFrame % 2 == 0) {
            player.paint(g);
        }
        GameRenderer.drawMapTop(g, player.posX, player.posY, player.width, player.height);
        for (int i = 0; i < effects.length; i++) {
            if (effects[i].isAlive()) {
                effects[i].paintSprite(g);
            }
        }
        cursor.paintCursor(g);
        cursor.paintOverlay(g);
        g.translate(-dx, -dy);
        g.setClip(0, 0, w, h);
        // HP and shield are clamped at 0 so that no minus sign is drawn. Ammo is drawn only when
        // its count is 0 or more.
        renderer.drawNumber(g, String.valueOf(Math.max(0, player.hp)), 172, 63, 40, 4, 3, 5, 4, 8);
        renderer.drawNumber(g, String.valueOf(Math.max(0, Player2.shield)), 172, 63, 80, 4, 3, 5, 4, 8);
        if (Player.ammoLeft[0][player.gunIndex] >= 0) {
            renderer.drawNumber(g, String.valueOf(Player.ammoLeft[0][player.gunIndex]), 172, 63, 200, 4, 3, 5, 4, 8);
        }
        renderer.drawItemSlot(g, 215, h - 66, player.gunIndex);
        g.setClip(0, 0, w, h);
        // Priority goes to the entry dialogue, then the hint, then the status line. The box grows
        // up from the bottom by one line height per line.
        int talk = dialogue >= 0 ? dialogue : hintTalk >= 0 ? hintTalk : statusTalk;
        if (talk >= 0 && talk < renderer.dialogues.length) {
            // Wrapped once per dialogue, not on every frame.
            if (talk != wrappedTalk) {
                talkLines = wrap(renderer.dialogues[talk]);
                wrappedTalk = talk;
            }
            String[] text = talkLines;
            int lineHeight = font.getHeight() + 1;
            int top = h - 8 - text.length * lineHeight;
            g.setColor(0x202040);
            g.fillRect(0, top - 4, w, h - top + 4);
            g.setColor(0xffffff);
            for (int i = 0; i < text.length; i++) {
                g.drawString(text[i], 6, top + i * lineHeight, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    private void paintMiniMap(Graphics g) {
        // The largest whole-pixel cell that fits the map on both axes, but at least 1. A 60x40 map
        // on 240x320 gives min(4, 8) = 4.
        int cell = Math.max(1, Math.min(GameRenderer.screenWidth / mapCols, GameRenderer.screenHeight / mapRows));
        for (int c = 0; c < mapCols; c++) {
            for (int r = 0; r < mapRows; r++) {
                g.setColor(tileFlags[c][r] == 2 ? 0x808080 : 0x203020);
                g.fillRect(c * cell, r * cell, cell, cell);
            }
        }
        g.setColor(0xff0000);
        for (int i = 0; i < units.length; i++) {
            if (units[i].isAlive()) {
                g.fillRect((units[i].posX >> 4) * cell, (units[i].posY >> 4) * cell, cell + 1, cell + 1);
            }
        }
        g.setColor(0x00a0ff);
        // The agent's mark is 1 px larger on each side than an enemy's, so it stays visible over
        // one.
        g.fillRect((player.posX >> 4) * cell - 1, (player.posY >> 4) * cell - 1, cell + 2, cell + 2);
        // The mission's two objectives with how far they are done.
        byte[] f = GameRenderer.missionFlags[levelIndex];
        g.setColor(0xffffff);
        for (int i = 0; i < 2; i++) {
            StringBuffer line = new StringBuffer(renderer.messages[18 + i * 6 + levelIndex]);
            // The two flag pairs are (kind, count). A count is shown only for a kind above 0;
            // otherwise just the objective text is shown.
            if (f[i * 2] > 0) {
                line.append(' ').append(progress(f[i * 2])).append('/').append(f[i * 2 + 1]);
            }
            g.drawString(line.toString(), 4, GameRenderer.screenHeight - 40 + i * 18, Graphics.TOP | Graphics.LEFT);
        }
    }

    // ---- what the actors ask of the scene ----

    static boolean overlapsAny(Actor a, int[] rect) {
        // Null-safe, so pools holding placeholders or empty slots can be scanned without a check.
        return a != null && a.isAlive() && a.overlaps(rect);
    }

    /** The first live actor of the pool whose box overlaps rect. */
    private static Actor first(Actor[] pool, int[] rect) {
        // Scans in index order, so the lowest matching slot wins.
        for (int i = 0; i < pool.length; i++) {
            if (overlapsAny(pool[i], rect)) {
                return pool[i];
            }
        }
        return null;
    }

    static boolean covers(Actor a, int x, int y) {
        // A 4x4 box centred on the point, so the point has to fall on or within 2 px of the
        // actor's box.
        return a.isAlive() && a.overlaps(new int[] {x - 2, y - 2, 4, 4});
    }

    static Enemy findUnit(int[] rect) {
        for (int i = 0; i < units.length; i++) {
            // A unit whose hp is 0 or less is skipped even while it is still alive and dying.
            if (overlapsAny(units[i], rect) && units[i].hp > 0) {
                return units[i];
            }
        }
        return null;
    }

    static Item findBomb(int[] rect) {
        for (int i = 0; i < items.length; i++) {
            int t = items[i].getType();
            if (overlapsAny(items[i], rect) && (t == 2 || t == 4 || t == 5)) {
                return items[i];
            }
        }
        return null;
    }

    static Item findBombAt(int x, int y) {
        for (int i = 0; i < items.length; i++) {
            // Any item except type 3 counts here, explosions included, unlike findBomb.
            if (items[i].getType() != 3 && covers(items[i], x, y)) {
                return items[i];
            }
        }
        return null;
    }

    static Item findHazard(int[] rect) {
        for (int i = 0; i < items.length; i++) {
            int t = items[i].getType();
            if (overlapsAny(items[i], rect) && (t == 0 || t == 2 || t == 3)) {
                return items[i];
            }
        }
        return null;
    }

    static Item findExit(int[] rect) {
        return (Item) first(exits, rect);
    }

    static Chest findChest(int[] rect) {
        return (Chest) first(chests, rect);
    }

    static Chest findChestAt(int x, int y) {
        for (int i = 0; i < chests.length; i++) {
            // The first npc within 12 px of the point. tick uses the same test to find the npc at
            // the agent.
            if (chests[i].isNear(x, y, 12)) {
                return chests[i];
            }
        }
        return null;
    }

    static Mine findMine(int[] rect) {
        return (Mine) first(mines, rect);
    }

    static Door findProp(int[] rect) {
        return (Door) first(props, rect);
    }

    /** A barrel (speed -3) that the agent at x, y can shoot: within pistol range. */
    static Door findBarrelAt(int x, int y) {
        for (int i = 0; i < props.length; i++) {
            if (props[i].isAlive() && props[i].getAction() == -3 && props[i].armed && props[i].isNear(x, y, 100)) {
                return props[i];
            }
        }
        return null;
    }

    /**
     * The wall test: true when a wall tile lies on the line from (col, row) to the other party:
     * the agent's target for the agent, the agent for anyone else.
     */
    static boolean wallBetween(Actor a, int col, int row) {
        int toCol = (a == player ? targetX : player.posX) >> 4;
        int toRow = (a == player ? targetY : player.posY) >> 4;
        // The line is always walked from the same end, so both parties see the same tiles.
        if (toCol < col || toCol == col && toRow < row) {
            int c = col;
            int r = row;
            col = toCol;
            row = toRow;
            toCol = c;
            toRow = r;
        }
        // The number of steps is the larger of the column and row spans. Only the tiles in between
        // are sampled, not the two ends. From (0,0) to (4,2), the tiles checked are (1,0), (2,1)
        // and (3,1).
        int steps = Math.max(Math.abs(toCol - col), Math.abs(toRow - row));
        for (int i = 1; i < steps; i++) {
            int c = col + (toCol - col) * i / steps;
            int r = row + (toRow - row) * i / steps;
            // Samples outside the map are ignored and do not count as walls.
            if (c >= 0 && r >= 0 && c < tileFlags.length && r < tileFlags[0].length && tileFlags[c][r] == 2) {
                return true;
            }
        }
        return false;
    }

    static boolean within(int x, int y, int toX, int toY, int range) {
        int dx = toX - x;
        int dy = toY - y;
        // Squared distances avoid a square root. dx 30 and dy 40 against range 50 gives 2500 <=
        // 2500, which is within.
        return dx * dx + dy * dy <= range * range;
    }

    /** The agent at x, y has its target within range. */
    static boolean targetWithin(int x, int y, int range) {
        return within(x, y, targetX, targetY, range);
    }

    /** An enemy at x, y has the agent within range. */
    static boolean agentWithin(int x, int y, int range) {
        return playerActive() && within(x, y, player.posX, player.posY, range);
    }

    /** The agent stands inside an enemy's view box, no farther than margin on either axis. */
    static boolean agentInView(int[] rect, int x, int y, int margin) {
        // rect is {x, y, width, height}, and both edges count as inside.
        return rect != null && playerActive() && player.posX >= rect[0] && player.posX <= rect[0] + rect[2]
                && player.posY >= rect[1] && player.posY <= rect[1] + rect[3]
                && Math.abs(player.posX - x) <= margin && Math.abs(player.posY - y) <= margin;
    }

    static boolean playerActive() {
        // Every test that looks for the agent goes through this, so a dead or failed agent is no
        // longer seen or hit.
        return player != null && player.isAlive() && player.hp > 0 && player.state != 4;
    }

    /** How high above the target's feet the agent aimed. */
    static int aimHeight() {
        return MapCursor.aimHeight;
    }

    /** The damage of the agent's weapon. */
    static int weaponDamage() {
        return Player.damages[player.gunId];
    }

    /** An enemy fired at the agent this tick. */
    static boolean enemyFired() {
        for (int i = 0; i < units.length; i++) {
            if (units[i].isAlive() && units[i].isFiring()) {
                return true;
            }
        }
        return false;
    }

    /** The damage of the shot that enemyFired found; sets how its mark is drawn. */
    static int enemyShotDamage() {
        for (int i = 0; i < units.length; i++) {
            if (units[i].isAlive() && units[i].isFiring()) {
                // The first firing enemy gives the damage. hitMode is 2 while the shield holds and
                // 1 otherwise; with no shot it is -1 and the damage is 0.
                player.hitMode = Player2.shield > 0 ? 2 : 1;
                return units[i].getDamage();
            }
        }
        player.hitMode = -1;
        return 0;
    }

    static void setTarget(int x, int y) {
        targetX = x;
        targetY = y;
    }

    /** Rotates the equipment list by n; the pistol's place moves with it. */
    static void rotateEquipment(int n) {
        int len = menuItems.length;
        byte[] shifted = new byte[len];
        for (int i = 0; i < len; i++) {
            // Entry i moves to (i+n)%len. n has to be 0 or more, or the index would go negative.
            shifted[(i + n) % len] = menuItems[i];
        }
        menuItems = shifted;
        pistolIndex = (pistolIndex + n) % len;
    }

    final int[] nearestFreeTile(int col, int row) {
        // The square around the tile grows one ring at a time and is scanned column by column. On
        // each ring, the leftmost column, then the top row, wins. If no free tile exists, the
        // start tile itself is returned.
        for (int d = 0; d < Math.max(mapCols, mapRows); d++) {
            for (int c = col - d; c <= col + d; c++) {
                for (int r = row - d; r <= row + d; r++) {
                    if (c >= 0 && r >= 0 && c < mapCols && r < mapRows && tileFlags[c][r] == 0) {
                        return new int[] {c, r};
                    }
                }
            }
        }
        return new int[] {col, row};
    }

    final void showStatus(int id) {
        lastObjective = id;
    }

    private Actor startActor(int type, int x, int y, int bank, byte[] rows, short[][] frames, int row) {
        // The first dead slot is reused. With all 16 busy, it returns null and the effect is not
        // shown.
        for (int i = 0; i < effects.length; i++) {
            if (!effects[i].isAlive()) {
                effects[i].init(this, type, x, y, bank, rows, frames, row);
                return effects[i];
            }
        }
        return null;
    }

    /** A hit or gunfire mark; the laser's gunfire (3) hurts the agent where it lands. */
    final void spawnMark(int type, int mark, int x, int y) {
        startActor(type, x, y, EFFECT_BANK, effectRows, GameRenderer.actorAnimations[EFFECT_BANK], mark);
        // A mark 3 landing within 16 px of the agent deals the damage of entry 6 in the damage
        // table.
        if (mark == 3 && player.isNear(x, y, 16)) {
            player.takeDamage(Player.damages[6]);
        }
    }

    /** The agent's shot: a flash at the muzzle, and the targeted enemy is hit. */
    final void spawnShot(int type, int mark, int x, int y, int dir) {
        startActor(type, x, y, EFFECT_BANK, effectRows, GameRenderer.actorAnimations[EFFECT_BANK], mark);
        if (target instanceof Enemy && target.isAlive()) {
            ((Enemy) target).hit = true;
        }
    }

    final void spawnProjectile(int type, int mark, int x, int y, int dir) {
        startActor(type, x, y, EFFECT_BANK, effectRows, GameRenderer.actorAnimations[EFFECT_BANK], mark);
    }

    /** An enemy's death, played from the Enemy tables. */
    final void spawnDeath(int type, int typeId, int x, int y) {
        // Death plays row 3<<3 = 24 of the enemy animations, using the bank after the type's own
        // slot in Player.banks.
        startActor(type, x, y, Player.banks[typeId + 1], Enemy.actionRows[typeId], Enemy.animations, 3 << 3);
    }

    /** A supply dropped by an enemy: drop 90 + n gives supply kind n (0 HP, 1 shield, 2 ammo). */
    static void dropSupply(int id, int type, int x, int y, int life) {
        for (int i = 0; i < mines.length; i++) {
            // Only slots past the record slots are used, so record supplies keep their slots and
            // their bits in doneMasks. With no free slot, the drop is lost. Drop 91 gives kind 1.
            if (!mines[i].isAlive() && i * 3 >= GameRenderer.supplies.length) {
                mines[i].init(id, (id - 90) % 3, x, y, (id - 90) % 3);
                return;
            }
        }
    }

    /** An explosion (0) or a placed bomb (6) at x, y. */
    static void spawnItem(int type, int x, int y, int w, int h) {
        for (int i = 0; i < items.length; i++) {
            // As with dropSupply, only slots past the trap records are used. When all 8 are busy,
            // nothing is spawned.
            if (!items[i].isAlive() && i * 5 >= GameRenderer.traps.length) {
                items[i].setup(i, type, x, y, w, h, 0);
                return;
            }
        }
    }

    /** Shakes the screen by up to dx, dy pixels for time ticks. */
    static void shakeScreen(int dx, int dy, int time, int unused) {
        // A new shake replaces any shake that is running rather than adding to it. paintScene
        // picks a fresh offset within dx and dy on every frame.
        shakeX = dx;
        shakeY = dy;
        shakeTime = time;
    }
}
