/*
 * Moves a selection cursor over the tile map from key input, decides what it points at, and steers
 * the camera. processInput moves the cursor and, when fire is pressed, sets the player's target
 * and path from whatever lies under the cursor. updateState keeps the cursor inside the view,
 * picks one of eleven states (0 to 10) from the same lookups, and advances the animation. Cursor,
 * player and camera share state through this class's static fields and GameCanvas statics such as
 * scrollX, scrollY, target and the selection slots. centerCamera sets a camera goal that
 * scrollCamera approaches 10 px per call. followCamera and clampCamera shift the view as the
 * cursor moves, and state 10 parks the cursor and shows a distance number.
 */
package wellarel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MapCursor extends Actor {
	/**
	 * Per-state sprite sizes, indexed by the state numbers 0 to 10 that setState takes. moveBy,
	 * updateState and the camera methods treat posX as the horizontal centre and posY as the
	 * bottom edge, so these sizes drive every clamp.
	 */
	private static int[] cursorWidths={10,12,13,15,11,11,16,16,32,176,176};
	private static int[] cursorHeights={14,13,13,13,13,15,18,18,18,-8+216,-8+216};
	/**
	 * Animation sequence per state, filled in the static block: states 0 to 8 use sequences 0 to
	 * 8, and states 9 and 10 reuse sequences 1 and 2.
	 */
	private static byte[] cursorFrames;
	/**
	 * Animation bank per state, an index into GameRenderer.actorAnimations: bank 0 for states 0 to
	 * 8 and bank 8 for states 9 and 10.
	 */
	private static int[] cursorFrameSets;
        /**
         * Marker spawned at the cursor when fire sends the player walking in state 7. It counts as
         * shown while alive is 1, and updateState and paintCursor drop it once the player's
         * pathState is 0.
         */
        Actor moveMarker=new Actor();
	/**
	 * Pixels moved per step in moveBy; it is static, so every MapCursor shares it.
	 */
	private static int moveSpeed;
	/**
	 * Direction of the current movement, from the offsets processInput passes to moveBy: 0 none, 1
	 * up, 2 down, 3 left, 4 right.
	 */
	private static int moveDir;
	/**
	 * Last non-zero direction, kept after the keys are released so that clampCamera can keep
	 * drifting the view that way until the cursor is 64 px from that edge.
	 */
	private int lastMoveDir;
	/**
	 * Always equal to previousState after the first setState call, because both are assigned
	 * together.
	 */
	private int currentState=0;
	/**
	 * Starts at -1 so that the first setState(0) from setup always passes the change check.
	 */
	private int previousState=-1;
	/**
	 * Rounded distance from the player to an offset of the cursor, computed in state 10 and drawn
	 * by paintOverlay.
	 */
	private static int targetDistance;
	/**
	 * Camera goal, set by centerCamera and approached by scrollCamera.
	 */
	private static int cameraTargetX;
	private static int cameraTargetY;
	/**
	 * Set by centerCamera and cleared only when scrollCamera has brought both scroll axes onto the
	 * goal.
	 */
	static boolean recentering;
	/**
	 * Band in pixels that updateState keeps clear before snapping the cursor to a screen edge;
	 * clampCamera also uses it as its per-call drift after the keys are released.
	 */
	private int edgeMargin=2;
	/**
	 * Cursor posY minus half its height. It is set on fire in states 0 to 5 and used to derive
	 * aimHeight.
	 */
	private static int cursorTopY;
	/**
	 * Vertical offset from cursorTopY down to the chosen unit's posY; for example, a unit at posY
	 * 120 with cursorTopY 100 gives 20.
	 */
	static int aimHeight;
	static int pauseTimer;
	/**
	 * Progress marker written inside updateState's try block and printed with any exception, so
	 * the log shows which advanceFrame call failed.
	 */
	private int debugStep=0;
	static {
        	// Entries 0 stay zero, so state 0 maps to sequence 0 in bank 0.
        	byte[] frames = new byte[11];
        	frames[1] = 1;
        	frames[2] = 2;
        	frames[3] = 3;
        	frames[4] = 4;
        	frames[5] = 5;
        	frames[6] = 6;
        	frames[7] = 7;
        	frames[8] = 8;
        	frames[9] = 1;
        	frames[10] = 2;
		cursorFrames=frames;
		int[] frameSets = new int[11];
		// Only states 9 and 10 use a bank other than 0.
		frameSets[9] = 8;
		frameSets[10] = 8;
		cursorFrameSets=frameSets;
	}
	/**
	 * Takes the shared renderer from GameCanvas.renderer at construction time. moveBy, isBlocked
	 * and the camera methods read its map size, so it has to be set before a cursor is built.
	 */
	public MapCursor(GameCanvas game){
		this.game=game;
                renderer=GameCanvas.renderer;
	}
	
	/**
	 * Puts the cursor in state 0 at (x, y) with speed 0. Size and animation are set again after
	 * setState because setState skips all work when the state is already 0. The z argument is not
	 * used.
	 */
	public final void setup(int x, int y, int z){
		setState(0);
		posX=x;
		posY=y;
		moveSpeed=0;
		width=cursorWidths[0];
		height=cursorHeights[0];
		bank=cursorFrameSets[0];
		sequence=cursorFrames;
                frameTable=GameRenderer.actorAnimations[bank];                
	}
	/**
	 * Does nothing unless the state changes. On a change it resets the frame, takes size, bank and
	 * sequence from the tables, and handles entering or leaving state 10 before recording the new
	 * state.
	 */
	public final void setState(int cursorState){
            
		if(cursorState!=previousState){
                    bank=cursorFrameSets[cursorState];
		sequence=cursorFrames;
		frameTable=GameRenderer.actorAnimations[bank];
		width=cursorWidths[cursorState];
		height=cursorHeights[cursorState];
                        this.frame=0;
		this.seqIndex=cursorState;
                        
			// Read before previousState is overwritten, so the default branch can tell that state
			// 10 is being left.
			int oldState=previousState;
                        switch(cursorState){
                            case 10:
                                // park the cursor at the bottom centre of the screen
                                posX=GameCanvas.scrollX+(GameRenderer.screenWidth>>1);
				posY=GameCanvas.scrollY+GameRenderer.screenHeight;
                            break;
                            default:
                            // Leaving state 10 for any other state recomputes the camera goal
                            // around the player without moving the view; the view itself moves
                            // only when scrollCamera runs.
                            if(oldState==10)
                                centerCamera(false);
                            break;
                        }                        
			currentState=cursorState;
			previousState=cursorState;
		}
	}
	/**
	 * Steps the cursor by dx and dy times the speed, then clamps it to the map using its centre-x,
	 * bottom-y anchoring.
	 */
	private void moveBy(int dx, int dy, boolean fast){
            if(fast){                
                // Fast moves accelerate by 1 per call up to 6: starting from 0, four calls move
                // 1+2+3+4 = 10 px.
                moveSpeed=moveSpeed<6?++moveSpeed:moveSpeed;
            }
            else {                
                // Slow mode fixes the speed at 2. processInput calls it with zero offsets when no
                // key is held, so the next fast move starts at 3.
                moveSpeed=2;
            }
            int stepX = dx*moveSpeed;
            int stepY = dy*moveSpeed;            
            posX+=stepX;
            posY+=stepY;        
            // Keeps the whole sprite on the map: with width 10, a posX of 3 becomes 5, and posY
            // can be no less than the height because posY is the bottom edge.
            if(posX<width/2)
		posX=width/2;
            if(posY<height)
		posY=height;
            if(posX+(width>>1)>renderer.mapWidth)
		posX=renderer.mapWidth-(width>>1);
            // The bottom edge stops at mapHeight - 1, one pixel row inside the map.
            if(posY>=renderer.mapHeight)
		posY=renderer.mapHeight-1;
            if(!GameCanvas.cursorDirty)
		 moveSpeed=GameCanvas.tickCounter;
	}
	/**
	 * Reads the direction keys, then handles fire according to the current state, then resets the
	 * speed when no key is held.
	 */
	public final void processInput(){
            // Each direction accepts a negative key code or the matching number key. The four
            // checks are independent, so two held keys move the cursor diagonally in one call, and
            // moveDir ends as the last one held in the order up, down, left, right.
            boolean flag = game.isKeyHeld(-1)||game.isKeyHeld(Canvas.KEY_NUM2);
            if(flag){
            	moveBy(0, -1, true);
		moveDir=1;
		lastMoveDir=1;
            }
            flag = game.isKeyHeld(-2)||game.isKeyHeld(Canvas.KEY_NUM8);
            if(flag){
		moveBy(0, 1, true);
		moveDir=2;
		lastMoveDir=2;
            }
            flag = game.isKeyHeld(-3)||game.isKeyHeld(Canvas.KEY_NUM4);
            if(flag){
		moveBy(-1, 0, true);
		moveDir=3;
		lastMoveDir=3;
            }
            flag = game.isKeyHeld(-4)||game.isKeyHeld(Canvas.KEY_NUM6);
            if(flag){
		moveBy(1, 0, true);
		moveDir=4;
		lastMoveDir=4;
            }
            // Fire accepts number key 5 or key code -5.
            flag = game.isKeyHeld(Canvas.KEY_NUM5)||game.isKeyHeld(-5);
            if(flag){
                // Every earlier selection, task and movement flag is cleared first, and the target
                // defaults to the cursor point, so the target stays there if nothing is found
                // below.
                GameCanvas.units[GameCanvas.selectedUnit].selected=false;
                GameCanvas.props[GameCanvas.selectedProp].armed=false;
                Mine.active=false;
                GameCanvas.targetX = posX;
                GameCanvas.targetY = posY;
                GameCanvas.target = null;
                GameCanvas.player.moving=false;
                GameCanvas.player.unitEngaged=false;
                Player.taskRunning=false;
                Player.taskDone=false;
                boolean flag1;
                // States 0..5 pick a target by priority: unit, then bomb, then chest, then
                // prop, then mine, else the bare map point.
                switch(currentState){
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:				
                        // In states 0 to 5 the cursor's vertical middle is stored for aimHeight
                        // before any lookup runs.
                        cursorTopY=posY-(height>>1);
                        // With player state 4 or gun id 4 nothing is chosen and no path is made,
                        // but the clearing above has already happened.
                        if(GameCanvas.player.state!=4&&GameCanvas.player.gunId!=4){
                            Enemy unit = GameCanvas.findUnit(getBounds());
                            if(unit!=null){
                                if(unit.slot!=GameCanvas.selectedUnit){                                
                                    GameCanvas.units[GameCanvas.selectedUnit].selected=false;
                                }
                                unit.selected=true;
                                GameCanvas.target=unit;
                                GameCanvas.targetX=unit.posX;
                                GameCanvas.targetY=unit.posY;
                                GameCanvas.selectedUnit=unit.slot;
                                GameCanvas.player.moving=true;
                                GameCanvas.player.unitEngaged=false;
				aimHeight=unit.posY-cursorTopY;
                            }
                            else{
				Actor bomb = GameCanvas.findBomb(getBounds());
				if(bomb!=null){
                                    // Tile coordinates are pixel coordinates shifted right by 4,
                                    // so tiles are 16 px. Flag 2 is non-zero, which isBlocked
                                    // counts as blocked, so the target becomes the centre of the
                                    // nearest free tile: tile (3,5) gives (56,88).
                                    boolean isRock=GameCanvas.tileFlags[bomb.posX>>4][bomb.posY>>4]==2;
                                    if(isRock){    
					int rockTileX=bomb.posX>>4;
					int rockTileY=bomb.posY>>4;
                                        int pos[];
                                        pos = game.nearestFreeTile(rockTileX, rockTileY);
                                        GameCanvas.targetX = (pos[0]<<4) + 8;
                                        GameCanvas.targetY = (pos[1]<<4)+8;
                                    }
                                    else{
					GameCanvas.targetX = bomb.posX;
					GameCanvas.targetY = bomb.posY;
                                    }                                
                                    GameCanvas.target=bomb;
                                    GameCanvas.selectedBomb=bomb.slot;
                                    // Hides the player's label and sets taskRunning with taskDone
                                    // false, flagging a pending task at the bomb.
                                    GameCanvas.player.label.alive=0;
                                    Player.taskRunning=true;
                                    Player.taskDone=false;
				}
				else{
                                    Chest chest = GameCanvas.findChest(getBounds());
                                    if(chest!=null){
            					GameCanvas.targetX = chest.posX;
            					GameCanvas.targetY = chest.posY;
                                        GameCanvas.selectedChest = chest.index;
                                        GameCanvas.target = chest;
                                        GameCanvas.player.label.alive = 0;
					// Only chests of type 1 also flag a pending task; other chests are just walked
					// to.
					if(chest.type==1){
                                            Player.taskRunning=true;
                                            Player.taskDone=false;
					}                                    
                                    }
                                    else{
            				Door prop = GameCanvas.findProp(getBounds());
                                        if(prop!=null){                                    
                                            // The old prop loses armed only when a different prop
                                            // is picked, so re-picking the same prop keeps its
                                            // state until the action check below.
                                            if(prop.slot!=GameCanvas.selectedProp)
                                            GameCanvas.props[GameCanvas.selectedProp].armed=false;
                                            GameCanvas.target = prop;
                                            // Only targetX is taken from the prop. targetY stays
                                            // at the cursor's posY unless action -3 or action -2
                                            // sets it below.
                                            GameCanvas.targetX = prop.posX;
					    GameCanvas.selectedProp = prop.slot;
                                            game.propAction=prop.getAction();
					    // Prop action -3 arms the prop and targets it directly; action -2 only
					    // counts once finalFlag is set and targets the top of the tile below the
					    // prop.
					    if(game.propAction==-3){
                                                GameCanvas.targetY=prop.posY;
						prop.armed=true;
                                            }
					    else if(game.propAction==-2&&GameCanvas.finalFlag){
                                                // The + is evaluated before the <<: a prop at posY
                                                // 70 is in tile 4, plus 1 gives 5, and shifting
                                                // gives 80, the top of the tile below.
                                                GameCanvas.targetY=((prop.posY>>4)+1<<4);
                                                Player.taskRunning=true;
						Player.taskDone=false;
                                            }
                                        }
                                        else{
                                            Actor mine = GameCanvas.findMine(getBounds());
                        		    if(mine!=null){                                    
                				// A different mine clears Mine.active first; Mine.active is then
                				// set true for the new selection.
                				if(mine.slot!=GameCanvas.selectedSupply){
                                                    Mine.active=false;
                                                } 
                                                GameCanvas.target = mine;
                						GameCanvas.player.label.alive = 0;
                                                GameCanvas.targetX=mine.posX;
                                                GameCanvas.targetY=mine.posY;
                                                GameCanvas.selectedSupply=mine.slot;
                                                Mine.active=true;
                                            }
                                        else{
                				GameCanvas.targetX = posX;
                				GameCanvas.targetY = posY;
                                            }
                                        }
                                        
                                    }
				}                            
                            }
                            // Any running move marker and label are reset before the new path
                            // is computed, so an old move does not continue toward the
                            // new target.
                            if(moveMarker.alive==1){
                                moveMarker.alive=0;
                            }
                            if(GameCanvas.player.label.alive==1){
                                GameCanvas.player.label.alive=0;
                            }
                            // The pathState returned by findPath is what updateState and
                            // paintCursor test; only a non-zero value keeps a move marker alive.
                            GameCanvas.setTarget(GameCanvas.targetX, GameCanvas.targetY);
                            GameCanvas.player.pathState=GameCanvas.player.findPath(GameCanvas.player.posX, GameCanvas.player.posY, GameCanvas.targetX, GameCanvas.targetY);
                            GameCanvas.player.goalX = GameCanvas.targetX;
                            GameCanvas.player.goalY=GameCanvas.targetY;                            
			}                                
		break;
                case 7:				
                // The walk point is the cursor's vertical middle. Because - binds tighter than >>,
                // the row is (posY - height/2) >> 4; for example, posY 100 and height 14 give 93
                // >> 4 = 5.
                flag1 = isBlocked(posX>>4, posY - (height>>1)>>4);
    		// A blocked tile or player state 4 ends the case early. The fire keys are still
    		// released below, because break leaves only the switch.
    		if(flag1)
			break;
    		if(GameCanvas.player.state==4)
        		break;
                GameCanvas.player.pathState = GameCanvas.player.findPath(GameCanvas.player.posX, GameCanvas.player.posY, posX, posY - (height>>1));
                GameCanvas.player.goalX = posX;
                GameCanvas.player.goalY = posY - (height>>1);
                // Clears the player's state after the new goal is stored; a label of type 4 is
                // hidden as well.
                GameCanvas.player.reset();
                if(GameCanvas.player.label.type==4){
                    GameCanvas.player.label.alive=0;
                }
                if(GameCanvas.player.pathState != 0){
                    // The marker is spawned only when a path exists. It uses the current bank,
                    // which is 0 in state 7.
                    moveMarker.init(game, -1, posX, posY, 0, cursorFrames, GameRenderer.actorAnimations[bank], 8);
            	}	                
		break;

                // States 6, 8, 9 and 10 ignore fire apart from the resets done at the start of the
                // fire branch.
                default:                    
		break;       
                }
                // Both fire keys are reported as released through the game's keyReleased, once the
                // switch has run.
                game.keyReleased(Canvas.KEY_NUM5);
                game.keyReleased(-5);
            }            
            // no key held: reset the speed
            if(game.keyHeld==0){
                moveBy(0, 0, false);
                moveDir=0;
                GameCanvas.cursorDirty=true;
            }
	}
	/**
	 * Pulls the cursor back inside the view, chooses the display state from what is under it, and
	 * advances the cursor and marker animations.
	 */
	public final void updateState(){
                if(currentState!=10){
                    // Snaps to the screen edge once the cursor comes within edgeMargin of it: with
                    // scrollX 100, width 10 and posX 106, the test gives -1, so posX becomes 105.
                    if(posX-edgeMargin-GameCanvas.scrollX-(width>>1)<0)
                        posX=GameCanvas.scrollX+(width>>1);
                    if((posX+edgeMargin)-GameCanvas.scrollX+(width>>1)>GameRenderer.screenWidth)
                        posX=(GameCanvas.scrollX-(width>>1))+GameRenderer.screenWidth;
                    if(posY-edgeMargin-GameCanvas.scrollY-height<0)
                        posY=GameCanvas.scrollY+height;
                    if(posY+edgeMargin-GameCanvas.scrollY>GameRenderer.screenHeight)
                        posY=GameCanvas.scrollY+GameRenderer.screenHeight;
                }
                else {
                    // In state 10 the cursor may move at most one screen away from the player on
                    // each side. When it goes beyond that, it is placed at the limit and the
                    // scroll follows its edge.
                    if((posX-(width>>1))-(GameCanvas.player.posX-(GameCanvas.player.width>>1))>GameRenderer.screenWidth){
                        posX=(GameCanvas.player.posX-(GameCanvas.player.width>>1))+(width>>1)+GameRenderer.screenWidth;
                        GameCanvas.scrollX=posX-(width>>1);
                    }
                    if((GameCanvas.player.posX + (GameCanvas.player.width>>1) - (posX + (width>>1)))>GameRenderer.screenWidth){
                        posX=(GameCanvas.player.posX + (GameCanvas.player.width>>1)) - (width>>1)-GameRenderer.screenWidth;
                        GameCanvas.scrollX=posX - (width>>1);
                    }
                    if((posY-height)-(GameCanvas.player.posY - GameCanvas.player.height-30)>GameRenderer.screenHeight){
                        posY=(GameCanvas.player.posY-GameCanvas.player.height-30)+height+GameRenderer.screenHeight;
                        GameCanvas.scrollY=posY-height;
                    }
                    if(GameCanvas.player.posY-posY>GameRenderer.screenHeight){
                        posY=GameCanvas.player.posY-GameRenderer.screenHeight;                        
                        GameCanvas.scrollY=posY-height;
                    }
                }
		// The cursor state follows the same priority as selection: bomb, chest, unit, prop, mine,
		// then walkability.
		if(currentState!=10){
                    // A bomb of type 4 or 5, or a type 2 bomb while gun id is 5, gives state 0;
                    // any other bomb gives state 7.
                    Actor bomb = GameCanvas.findBomb(getBounds());
                    Enemy unit;
                    Chest chest=null;
                    Actor mine=null;
                    Door prop=null;
                    if(bomb!=null){
                        if(bomb.type==4||bomb.type==5)
				setState(0);
                    else if(bomb.type==2&&GameCanvas.player.gunId==5){
			setState(0);
                        }
                    else
			setState(7);
                    }                
                    else
                    {
                        chest = GameCanvas.findChest(getBounds());
			if(chest!=null){
                            // A chest whose type table entry at column 1 is not -1 shows state 4
                            // while its phase is 0, and state 7 otherwise.
                            if(chest.typeTable[chest.type][1]!=-1){
                                if(chest.phase==0)
                                    setState(4);
                                else
                                setState(7);
                            }
                            else{
                                setState(7);
                            }
                        }				
                    else{
                    // With the goggles (gun id 5) units are ignored, so the cursor never shows a unit
                    // state then.
                    unit = GameCanvas.player.gunId != 5 ? GameCanvas.findUnit(getBounds()) : null;
                    if((unit != null)) {
			// Gun id 3 shows state 1 for any unit. For other guns, a unit with no wall in between
			// shows state 2, and a unit behind a wall shows state 6.
			if(GameCanvas.player.gunId == 3)
				setState(1);
			else if(!GameCanvas.wallBetween(this, unit.posX >> 4, unit.posY >> 4))
				setState(2);
			else {
				setState(6);
                            }
                        }
                        else{
                        prop=GameCanvas.findProp(getBounds());
                        if(prop!=null){
                            // A prop shows state 2 only when its action is -3 and the gun is
                            // neither 3 nor 5. Otherwise action -2 with finalFlag set gives state
                            // 0, and any other case gives state 6.
                            if(GameCanvas.player.gunId == 3 || GameCanvas.player.gunId == 5 || prop.getAction() != -3) {
				if(prop.getAction() == -2&&GameCanvas.finalFlag)
                                    setState(0);				
				else
				setState(6);
                            }
				else
				setState(2);
                            }
			else{
                            mine = GameCanvas.findMine(getBounds());
                            if(mine!=null) {				
                                setState(5);
                            }                        
                            else if(isBlocked(posX >> 4, posY - (height >> 1) >> 4)){
				setState(6);
                            }
                            else{
				setState(7);
                            }
			}
                    }
                    }
                    }
		}
		else{
                        // State 10 holds only while gun id is 4. Any other gun switches to 7,
                        // which through setState also recomputes the camera goal.
                        if(GameCanvas.player.gunId!=4)
                        	setState(7);
		}
                if(currentState==10){
                    // dy includes an offset of 124 on the cursor's y. For example, dx 30 and dy 40
                    // give a distance of 50.
                    int dx=Math.abs(GameCanvas.player.posX-posX);
                    int dy=Math.abs(GameCanvas.player.posY-posY+124);                   
                    targetDistance=(int)Math.sqrt(dx*dx+dy*dy);
                }
		try
		{
                    seqIndex=currentState;
                    debugStep = 11;                
                    // The frame advances within the current state's sequence, whose length is
                    // looked up from the state's bank.
                    advanceFrame(GameRenderer.actorAnimations[cursorFrameSets[currentState]][cursorFrames[seqIndex]].length);
                    debugStep = 14;
                    if(moveMarker.alive==1){
        		// The marker animates with sequence 8 of bank 0 while the player still has a path,
        		// and is dropped otherwise.
        		if(GameCanvas.player.pathState!=0)
				moveMarker.advanceFrame(GameRenderer.actorAnimations[cursorFrameSets[0]][8].length);
			else
				moveMarker.alive=0;
                    }
                    else
			moveMarker.alive=0;
                    debugStep = 15;
                    return;
		}
		catch(Exception exception)
		{
			System.out.println((new StringBuffer("update cursor err: >>>> ")).append(exception).append(debugStep).append(",cr_state:").append(currentState).toString());
		}
	}
	/**
	 * Returns true for any non-zero tile flag. An index outside the tile array throws; the
	 * exception is caught and printed, and true is returned, so positions off the map count as
	 * blocked.
	 */
	private boolean isBlocked(int col, int row)
	{
		boolean flag = true;
		try{
                    flag = GameCanvas.tileFlags[col][row] != 0;
		}catch(Exception exception){
			System.out.println((new StringBuffer("unwalk err : ,cx:")).append(col).append(",cy:").append(row).append(",x:").append(posX).append(",y:").append(this.posY).append("  mapLeng; ").append(renderer.mapHeight).toString());
		}
		return flag;
	}
	/**
	 * Sets the camera goal so that the player is centred, clamped to the map. When flag is true
	 * the view jumps there at once; otherwise scrollCamera approaches it.
	 */
	public final void centerCamera(boolean flag)
	{
            recentering = true;
                // If the player is dead, the previous target is kept and only re-clamped.
                if(GameCanvas.player.isNotDead())
                {
                    cameraTargetX = GameCanvas.player.posX - (GameRenderer.screenWidth >> 1);
                    cameraTargetY = GameCanvas.player.posY - (GameRenderer.screenHeight >> 1);
                }
                // Clamping example: player.posX 50 with screenWidth 176 gives 50 - 88 = -38, which
                // becomes 0.
                if(cameraTargetX < 0)
                    cameraTargetX = 0;
                if((cameraTargetX + GameRenderer.screenWidth) >= renderer.mapWidth)
                    cameraTargetX = renderer.mapWidth - GameRenderer.screenWidth;
                if(cameraTargetY < 0)
                    cameraTargetY = 0;
                if((cameraTargetY + GameRenderer.screenHeight) >= renderer.mapHeight)
                    cameraTargetY = renderer.mapHeight- GameRenderer.screenHeight;
                if(flag)
                {
                    GameCanvas.scrollX = cameraTargetX;
                    GameCanvas.scrollY = cameraTargetY;
                }
	}
	/**
	 * Moves each scroll axis 10 px toward the goal per call. When an axis is within 10 px, the
	 * goal is set to the current scroll instead, so the view can stop up to 10 px short of it:
	 * scrollX 100 toward 73 goes to 90, then 80, and the goal becomes 80.
	 */
	public final void scrollCamera(){
            	if((GameCanvas.scrollX - cameraTargetX) > 10)
                    GameCanvas.scrollX -= 10;
		else
                    if((cameraTargetX - GameCanvas.scrollX) > 10)
                        GameCanvas.scrollX += 10;
			else
                            cameraTargetX = GameCanvas.scrollX;
                if((GameCanvas.scrollY - cameraTargetY) > 10)
                    GameCanvas.scrollY -= 10;
                else
                    if((cameraTargetY - GameCanvas.scrollY) > 10)
                        GameCanvas.scrollY += 10;
                    else
                        cameraTargetY = GameCanvas.scrollY;
                // Once both axes have settled, the cursor is put on the player and recentering
                // ends.
                if(GameCanvas.scrollY == cameraTargetY && GameCanvas.scrollX == cameraTargetX)
                {
                	posX = GameCanvas.player.posX;
			posY = GameCanvas.player.posY;
			recentering = false;
                    return;
                }            
	}
	/**
	 * Draws only the move marker, and only while it is alive and the player has a path.
	 */
	public final void paintCursor(Graphics g)
	{
            if(moveMarker.alive==1){
		if(GameCanvas.player.pathState!=0){
                    moveMarker.paintSprite(g);
                }
            }
	}
	/**
	 * Draws the cursor sprite, then in state 10 the distance computed in updateState.
	 */
	public final void paintOverlay(Graphics graphics)
	{
        	paintSprite(graphics);
		if(currentState==10){
                    renderer.drawNumber(graphics, (new StringBuffer()).append(targetDistance).toString(), 172, 63, 23, 103, 3, 5, 4, 8);
		}
	}
	/**
	 * For vertical movement the view is set so that the cursor's top is at the screen top. For
	 * horizontal movement, in either direction, the cursor's right edge is put at the screen's
	 * right edge.
	 */
	public final void followCamera(){
            	int scrollY = GameCanvas.scrollY;
		int scrollX = GameCanvas.scrollX;
		switch(moveDir){
                    case 1:
			case 2:
                    scrollY = posY - cursorHeights[currentState];
                    scrollX = GameCanvas.scrollX;
                    break;
                    case 3:
			case 4:
                    scrollX = posX - GameRenderer.screenWidth + (cursorWidths[currentState] >> 1);
                    scrollY = GameCanvas.scrollY;
                    break;
                }
                if(scrollX < 0)
                    scrollX = 0;
                else
                    if(scrollX + GameRenderer.screenWidth > renderer.mapWidth)
                        scrollX = renderer.mapWidth - GameRenderer.screenWidth;
                if(scrollY < 0)
                    scrollY = 0;
                else
                    if(scrollY + GameRenderer.screenHeight > renderer.mapHeight)
                        scrollY = renderer.mapHeight - GameRenderer.screenHeight;
                // The new scroll is clamped to the map and applied only when the player's
                // overlapsView check passes for the cursor's position and width.
                if(GameCanvas.player.overlapsView(posX, posY, width)){
                    GameCanvas.scrollY = scrollY;
                    GameCanvas.scrollX = scrollX;
                }
	}
	/**
	 * Scrolls the view by the current speed while the cursor is moving within 48 px of the edge it
	 * is heading for. After release it keeps drifting by edgeMargin within 64 px, then applies the
	 * result only if the player still fits.
	 */
	public final void clampCamera()
	{
		int scrollY = GameCanvas.scrollY;
		int scrollX = GameCanvas.scrollX;
        	if(moveDir == 1)
                {
            		if(posY - cursorHeights[currentState] - GameCanvas.scrollY < 48)
			{
                    		scrollY -= moveSpeed;
				scrollX = GameCanvas.scrollX;
			}
                } 
		else
                    if(moveDir == 2)
                    {
			// The down and right checks use an absolute distance, so they also hold when the
			// cursor is up to 48 px past the edge.
			if(Math.abs(posY - (GameCanvas.scrollY + GameRenderer.screenHeight)) < 48)
			{
                    		scrollY += moveSpeed;
				scrollX = GameCanvas.scrollX;
			}
                    } 
		else
                        if(moveDir == 3)
                        {
				if((posX - (cursorWidths[currentState] >> 1) - GameCanvas.scrollX) < 48)
                            	{
                    			scrollX -= moveSpeed;
					scrollY = GameCanvas.scrollY;
				}
                        }
			else
                            if(moveDir == 4)                            
                            {
		    			if(Math.abs((posX + (cursorWidths[currentState] >> 1)) - (GameCanvas.scrollX + GameRenderer.screenWidth)) < 48)
                                	{
                                		scrollX += moveSpeed;
						scrollY = GameCanvas.scrollY;
                                	}
                            } 
			    else
                                if(moveDir == 0 && GameCanvas.cursorDirty)
				{
                                        // keep drifting in the last direction until the cursor is away from the edge
            				if(lastMoveDir == 1)
					{
                                    		// Drift stops by clearing lastMoveDir once the cursor
                                    		// is 64 px or more from that edge, so later calls
                                    		// leave the view alone.
                                    		if(posY - cursorHeights[currentState] - GameCanvas.scrollY < 64)
						{
                        				scrollY -= edgeMargin;
						}
                                    		else
                                    		lastMoveDir=0;
					}
					else
					{
                                            if(lastMoveDir == 2)
						{
                            					if(Math.abs(posY - (GameCanvas.scrollY + GameRenderer.screenHeight)) < 64)
							{
                            					scrollY += edgeMargin;
							}
                            					else
                            					lastMoveDir = 0;
						}
						else
						{
                                                    if(lastMoveDir == 3)
							{
                                					if(posX - (cursorWidths[currentState] >> 1) - GameCanvas.scrollX < 64)
								{
                                				scrollX -= edgeMargin;
								}
                                				else
                                				lastMoveDir = 0;
							} 
							else
							{
                                                    	if(lastMoveDir == 4)
								{
                                                            	if(Math.abs((posX + (cursorWidths[currentState] >> 1)) - (GameCanvas.scrollX + GameRenderer.screenWidth)) < 64)
                                                            	{
                                                                    	scrollX += edgeMargin;
                                                            	} 
								else
                                                                    lastMoveDir = 0;
								}
								else
								{
                            						// With no move and no drift direction, both values
                            						// stay as they were read.
                            						scrollY = GameCanvas.scrollY;
                                            				scrollX = GameCanvas.scrollX;
								}
							}
						}
					}
				}
                // Clamps to the map, so at the map border the scroll stops even while the cursor
                // keeps pressing.
                if(scrollX < 0)
                    	scrollX = 0;
		else if(scrollX + GameRenderer.screenWidth > renderer.mapWidth)
                    	scrollX = renderer.mapWidth - GameRenderer.screenWidth;
		if(scrollY < 0)
                    scrollY = 0;
                else
                    if(scrollY + GameRenderer.screenHeight > renderer.mapHeight)
                        scrollY = renderer.mapHeight - GameRenderer.screenHeight;
                // The new scroll is applied only if the player would still fit in that view.
                if(GameCanvas.player.fitsView(scrollX, scrollY))
                {
                    	GameCanvas.scrollX = scrollX;
			GameCanvas.scrollY = scrollY;
                    	return;
                } 
		else
		{
                    	// Otherwise cursorDirty is cleared and the player recentres the camera.
                    	// moveBy reads the same cursorDirty flag to decide whether its speed is
                    	// replaced.
                    	GameCanvas.cursorDirty = false;
			GameCanvas.player.centerCamera();
                    	return;
		}
                
	}
}
