import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *	<b> Unit </b> class contains battle units representation and logic.
 */
public final class Unit {

	/**
	 * Various unit frames
	 */
	public static Image[] frames = new Image[42];

	/**
	 * Damage table for battles.
	 */
	public static int[][] damageTable; //X - target type, Y - attacker type

	/**
	 * Various unit properties.
	 */
	public static short[][] unitStats; //X - unit type, Y - prop: 0 - cost, 1 - move size, 2 - terrain type

	/**
	 * True if unit is moved.
	 */
	public boolean moving = false;

	/**
	 * Battlefield reference.
	 */
	public static Battlefield world = GameEngine.instance.battlefield;

	/**
	 * Pixel positions of the six soldiers of the fight close-up.
	 */
	public static short[][] startPositions = {{10, 162}, {26, 136}, {61, 151}, {126, 58}, {110, 32}, {75, 47}};

	/**
	 * Cost for each unit type to move on different terrain.
	 */
	public static int[][] terrainCost; //X - tile type, Y - terrain type of unit

	/**
	 * Painting is skipped while this is not zero.
	 */
	public int drawLock;

	/**
	 * Unit type.
	 */
	public int type;

	/**
	 * Unit phase - moving, waiting, etc.
	 */
	public int phase;

	/**
	 * X position of unit.
	 */
	public int tileX;

	/**
	 * Y position of unit.
	 */
	public int tileY;

	/**
	 * Item index if any.
	 */
	public int itemIndex;

	/**
	 * Offset of unit from left position.
	 */
	public byte offsetX;

	/**
	 * Offset of unit from top position.
	 */
	public byte offsetY;

	/**
	 * Index of current frame to draw.
	 */
	public int frameIndex;

	/**
	 * Amount of frames in current animation.
	 */
	public int frameCount;

	/**
	 * Tick counter used in phase 2.
	 */
	public int waitTicks;

	/**
	 * Move points, prop 1 of unitStats.
	 */
	public short movePoints;

	/**
	 * HP of the unit.
	 */
	public int hp;

	/**
	 * Path to follow when moving.
	 */
	public int[][] path;

	/**
	 * Path index to follow.
	 */
	public int pathIndex;

	/**
	 * Vector of tiles that this unit can go.
	 */
	public static Vector reachable;

	/**
	 * Vector of tiles available to attack.
	 */
	public static Vector targets;

	/**
	 * Scratch X, Y, and move cost.
	 */
	public int[] scratch;

	/**
	 * Animation tick amount
	 */
	public byte animTick;

	/**
	 * Auxiliary variable.
	 */
	public static Unit target;

	/**
	 * Scratch value for scoreAgainst. Paint reuses it for a clip width.
	 */
	public int tmpValue;

	public int damage;

	public int damageTaken;
	
	/**
	 * Index of player slot of this unit.
	 */
	public byte slot;
	
	/**
	 * Indicates if unit is involved in battle animation.
	 */
	public boolean animating;

	/**
	 * Constructor: initializes members.
	 * @param type Unit type.
	 * @param initialPhase Initial phase.
	 * @param slotIndex Slot index, also selects the start position.
	 * @param tileX X tile position, used when phase is above 2.
	 * @param tileY Y tile position, used when phase is above 2.
	 */
	public Unit(int type, int initialPhase, int slotIndex, int tileX, int tileY) {
		itemIndex = -1;
		this.type = type;
		phase = initialPhase;
		// Units in phases 0 to 2 store a pixel anchor: the start position plus 20 and 40. Paint
		// subtracts these to place a 40x40 box.
		if (phase <= 2) {
			this.tileX = 20 + startPositions[slotIndex][0];
			this.tileY = 40 + startPositions[slotIndex][1];
		}
		else {
			this.tileX = tileX;
			this.tileY = tileY;
		}
		slot = (byte) slotIndex;
		movePoints = unitStats[this.type % 7][1];
		hp = 99;
		// reachable and targets are static, so each new unit replaces the lists shared by all
		// units.
		reachable = new Vector();
		targets = new Vector();
	}

	public Unit(int type, int initialPhase, int slotIndex, int tileX, int tileY, int itemIndex) {
		this.type = type;
		phase = initialPhase;
		this.itemIndex = itemIndex;
		if (phase <= 2) {
			this.tileX = 20 + startPositions[slotIndex][0];
			this.tileY = 40 + startPositions[slotIndex][1];
		}
		else {
			this.tileX = tileX;
			this.tileY = tileY;
		}
		slot = (byte) slotIndex;
		movePoints = unitStats[this.type % 7][1];
		hp = 99;
		reachable = new Vector();
		targets = new Vector();
	}

	/**
	 * Draws unit on screen.
	 * @param g Graphics context to paint on.
	 * @param tick Current animation tick.
	 * @param misc Shared sprite images.
	 */
	public final void paint(Graphics g, int tick, Image[] misc) {
		if (drawLock != 0) return;
		//draw unit itself
		if (phase > 2) {
			if (phase == 4) {
				//moves
				if (pathIndex < path.length) {
					// The unit slides 4 px per paint toward the next path tile. At 24 px, one tile
					// after six paints, it snaps onto that tile and advances.
					if (path[pathIndex][0] > tileX) offsetX += 4;
					else if (path[pathIndex][0] < tileX) offsetX -= 4;
					if (path[pathIndex][1] > tileY) offsetY += 4;
					else if (path[pathIndex][1] < tileY) offsetY -= 4;
					if (offsetX == -24 || offsetX == 24 || offsetY == -24 || offsetY == 24) {
						offsetX = 0;
						offsetY = 0;
						tileX = path[pathIndex][0];
						tileY = path[pathIndex][1];
						pathIndex++;
					}
				}
				else {
					if (this.type > 6) {
						phase = 5;
						moving = true;
					}
					else {
						world.onArrive(this);
					}
				}
			}
			else {
				offsetX = 0;
				offsetY = 0;
			}

			if (phase < 6) {
				//normal
				damageTaken = type * 3 + phase - 3;
				if (type < 7 && phase == 3) {
					damageTaken = type * 3 + 5 - 3;
				}
				frameCount = frames[damageTaken].getWidth() / 24;
				frameIndex = (tick / 5) % frameCount;
				g.setClip(tileX * 24 + offsetX, tileY * 24 + offsetY, 24, 24);
				g.drawImage(frames[damageTaken], tileX * 24 - frameIndex * 24 + offsetX, tileY * 24 + offsetY, Graphics.LEFT | Graphics.TOP);
				if (itemIndex != -1) {
					g.setClip(tileX * 24 + offsetX, tileY * 24 + offsetY, 24, 24);
					g.drawImage(misc[7], tileX * 24 + offsetX, tileY * 24 + offsetY, Graphics.LEFT | Graphics.TOP);
				}
				g.setClip(tileX * 24 + offsetX, tileY * 24 + offsetY + 17, 7, 7);
				// misc[4] holds 7 px digits. The offset picks hp rounded up to tens: hp 99 shows
				// 10 and hp 41 shows 5.
				g.drawImage(misc[4], tileX * 24 + offsetX - 7 * ((hp + 9) / 10), tileY * 24 + offsetY + 17, Graphics.LEFT | Graphics.TOP);
			}
			else {
				if (phase == 6) {
					//attacking
					animTick++;
					// After five attacking paints, enemy units return to phase 3 and player units
					// to phase 5.
					if (animTick == 5) {
						animTick = 0;
						if (this.type > 6) {
							phase = 3;
						}
						else {
							phase = 5;
						}
					}
					frameCount = frames[this.type * 3].getWidth() / 24;
					frameIndex = (tick / 5) % frameCount;
					g.setClip(tileX * 24 + offsetX, tileY * 24 + offsetY, 24, 24);
					g.drawImage(frames[this.type * 3], tileX * 24 - frameIndex * 24 + offsetX, tileY * 24 + offsetY, Graphics.LEFT | Graphics.TOP);
					if (itemIndex != -1) {
						g.setClip(tileX * 24 + offsetX, tileY * 24 + offsetY, 24, 24);
						g.drawImage(misc[7], tileX * 24 + offsetX, tileY * 24 + offsetY, Graphics.LEFT | Graphics.TOP);
					}
					g.drawImage(misc[3], tileX * 24 + offsetX - (tick / 5) % 2 * 24, tileY * 24 + offsetY, Graphics.LEFT | Graphics.TOP);
					g.setClip(tileX * 24 + offsetX, tileY * 24 + offsetY + 17, 7, 7);
					g.drawImage(misc[4], tileX * 24 + offsetX - 7 * ((hp + 9) / 10), tileY * 24 + offsetY + 17, Graphics.LEFT | Graphics.TOP);
				}
				else {
					if (phase == 7) {
						//dying
						animTick++;
						// The dying unit leaves world.units only on its fourth paint and is still
						// counted until then.
						if (animTick == 4) {
							animTick = 0;
							world.units.removeElement(this);
						}
						else {
							frameCount = misc[2].getWidth() / 24;
							frameIndex = (tick / 5) % frameCount;
							g.setClip(tileX * 24 + offsetX, tileY * 24 + offsetY, 24, 24);
							g.drawImage(misc[2], tileX * 24 - frameIndex * 24 + offsetX, tileY * 24 + offsetY, Graphics.LEFT | Graphics.TOP);
						}
					}
				}
			}
		}
		else {
			frameIndex = (tick / 3) % 2;
			if (frameIndex == 1) frameIndex = phase;
			if (phase == 2 && waitTicks > 8) {
				if (frameIndex == 2) frameIndex = 0;
			}

			if (phase != 2 || waitTicks < 13) {
				if (this.type % 7 != 0) g.setClip(tileX - 20 + (1 - this.type / 7) * 6, tileY - 40 + 30, 34, 10);
				g.setClip(tileX - 20, tileY - 40, 40, 40);
				g.drawImage(GameData.unitTypeImages[this.type], tileX - 20 - frameIndex * 40, tileY - 40, Graphics.LEFT | Graphics.TOP);
				if (this.type % 7 == 3 || this.type % 7 == 4) {
					tmpValue = (1 - this.type / 7 == 0) ? 49 : 40;
					g.setClip(tileX + 20 - tmpValue, tileY - 16, 49, 16);
				}
			}
			if (phase == 2) {
				if (waitTicks > 8 && waitTicks < 21) g.setClip(tileX - 23, tileY - 36, 46, 31);
				else if (waitTicks == 21) GameEngine.instance.slots[slot] = null;
				if (animating) waitTicks++;			
			}
		}
	}

	/**
	 * Search all units of desired side that are in attack range.
	 * @param side Start with player units or enemy ones.
	 * @return Vector of units.
	 */
	public final Vector findUnitsOfSide(boolean side) {
		Vector u = new Vector();
		for (Enumeration e = world.units.elements(); e.hasMoreElements(); ) {
			Unit unit = (Unit) e.nextElement();
			if (((side && unit.type < 7) || (!side && unit.type > 6)) && inAttackRange(unit)) u.addElement(unit);
		}
		// Returns null rather than an empty vector when nothing is in range.
		if (u.size() == 0) return null;
		return u;
	}

	/**
	 * Find enemy unit in range that gives the best attack score.
	 * @return Array of coordinates of tile and AI score.
	 */
	public final int[] findBestAttackTile() {
		// Only positive scores against enemy units count, so {0, 0, 0} means no target. scratch
		// must already hold an array, since its third slot is used as a temporary.
		int[] bestTile = new int[3];
		for (Enumeration e = world.units.elements(); e.hasMoreElements(); ) {
			Unit unit = (Unit) e.nextElement();
			if (unit.type > 6 && inAttackRange(unit)) {
				scratch[2] = scoreAgainst(unit);
				if (scratch[2] > bestTile[2]) {
					bestTile[0] = unit.tileX;
					bestTile[1] = unit.tileY;
					bestTile[2] = scratch[2];
				}
			}
		}
		return bestTile;
	}

	/**
	 * Find tile to which unit should move.
	 * @param enemies Vector of enemy units.
	 * @return Array of coordinates of tile and AI score.
	 */
	public final int[] findBestMoveTile(Vector enemies) {
		if (type % 7 == 1) {
			int[] bestTile = findBestAttackTile();
			if (bestTile[2] > 0) {
				// Units with type % 7 == 1 attack from where they stand when any target scores
				// above 0.
				bestTile[2] = -1000; //marker for an attack from the current position
				return bestTile;
			}
		}
		int oldTileX = tileX; //backup current values
		int oldTileY = tileY;
		int[] bestTile = new int[3];
		bestTile[2] = -5000;
		for (Enumeration e1 = reachable.elements(); e1.hasMoreElements(); ) {
			scratch = (int[]) e1.nextElement();
			if (world.unitAt(scratch[0], scratch[1]) != null) continue;
			for (Enumeration e2 = enemies.elements(); e2.hasMoreElements(); ) {
				Unit enemy = (Unit) e2.nextElement();
				if (enemy.type > 6) {
					// tileX and tileY are moved onto the candidate tile so that the range test and
					// the terrain lookup in scoreAgainst use it. They are restored after the loop.
					// The score overwrites the movement budget in the entry's third slot. The
					// method returns {0, 0, -5000} when no tile allows an attack.
					tileX = scratch[0];
					tileY = scratch[1];
					if (inAttackRange(enemy)) {
						scratch[2] = scoreAgainst(enemy);
						if (scratch[2] > bestTile[2]) {
							bestTile[0] = scratch[0];
							bestTile[1] = scratch[1];
							bestTile[2] = scratch[2];
						}
					}
				}
			}
		}
		tileX = oldTileX; //restore
		tileY = oldTileY;
		return bestTile;
	}

	/**
	 * Causes unit to move along given path.
	 * @param path Given path.
	 */
	public final void setPath(int[][] path) {
		moving = false;
		this.path = new int[path.length][3];
		// Only row references are copied, so rows are shared with the caller's array. pathIndex
		// starts at 1, so path[0] is never stepped to.
		System.arraycopy(path, 0, this.path, 0, path.length);
		offsetX = offsetY = 0;
		pathIndex = 1;
		phase = 4;
	}

	/**
	 * Computes the area that this unit can reach, storing it in the vector.
	 */
	public final void computeReach() {
		reachable.removeAllElements();
		// The helper charges each tile's cost on entry, so the unit's own tile cost is added
		// first. With move 5 and cost 1 everywhere: the start stores 6, neighbours 5, and tiles 5
		// steps away are the last admitted.
		findReachHelper(tileX, tileY, movePoints + moveCostAt(tileX, tileY));
	}

	private void findReachHelper(int x, int y, int costToGo) {
		if (costToGo - moveCostAt(x, y) < 0) return;
		// if we get here, there is a valid path leading to this tile
		for (int i = 0; i < reachable.size(); i++) {
			scratch = (int[]) reachable.elementAt(i);
			if (scratch[0] == x && scratch[1] == y) {
				// if we have already checked this tile with enough movement
				if (scratch[2] >= costToGo) return;
				// otherwise, the new path is better, so remove the old one
				else reachable.removeElementAt(i);
			}
		}
		// mark this tile as reachable
		scratch = new int[3];
		scratch[0] = x;
		scratch[1] = y;
		scratch[2] = costToGo;
		reachable.addElement(scratch);

		// recursively search each adjacent tile
		if (y - 1 >= 0) findReachHelper(x, y - 1, costToGo - moveCostAt(x, y));
		if (y + 1 < world.height) findReachHelper(x, y + 1, costToGo - moveCostAt(x, y));
		if (x - 1 >= 0) findReachHelper(x - 1, y, costToGo - moveCostAt(x, y));
		if (x + 1 < world.width) findReachHelper(x + 1, y, costToGo - moveCostAt(x, y));
	}

	/**
	 * Calculate cost of movement to tile (x, y) for unit.
	 */
	public final int moveCostAt(int x, int y) {
		target = world.unitAt(x, y);
		//you can go through your own units, but not the enemies
		if (target != null && ((target.type < 7 && type > 6) || (target.type > 6 && type < 7))) {
			return 1000;
		}
		return terrainCost[world.terrainIndex(x, y)][unitStats[type % 7][2]];
	}

	/**
	 * Calculate cost of movement to tile (x, y) for unit.
	 * @param army Impose which side calculates unit movement possibility.
	 */
	public static int moveCostForSide(int x, int y, int army) {
		target = world.unitAt(x, y);
		//you can go through your own units, but not the enemies
		if (target != null && ((target.type < 7 && army > 6) || (target.type > 6 && army < 7))) {
			return 1000;
		}
		return terrainCost[world.terrainIndex(x, y)][unitStats[army % 7][2]];
	}

	/**
	 * Calculates if it is possible to move to specified tile.
	 */
	public static boolean canEnter(int x, int y, int army) {
		target = world.unitAt(x, y);
		// A terrain cost of 1000 marks impassable ground.
		if (((target == null || (target.type <= 6 && army <= 6) || (target.type >= 7 && army >= 7))
				&& (terrainCost[world.terrainIndex(x, y)][unitStats[army % 7][2]] != 1000))) return true;
		else return false;
	}

	/**
	 * Check if in-attack range of other unit.
	 * @param u Other unit to check.
	 * @return Can attack it or not?
	 */
	public final boolean inAttackRange(final Unit u) {
		// Distances are Manhattan. Types 3, 4, 5, 6, 10, 11 and 13 (by % 14) hit only adjacent
		// tiles. The rest cannot hit adjacent tiles and reach 3, 4 or 5.
		if (type % 14 == 3 || type % 14 == 4 || type % 14 == 5 || type % 14 == 6 || type % 14 == 10 || type % 14 == 11 || type % 14 == 13) {
			if (Math.abs(tileX - u.tileX) + Math.abs(tileY - u.tileY) == 1) return true;
		}
		else if (type % 14 == 12) {
			if (Math.abs(tileX - u.tileX) + Math.abs(tileY - u.tileY) > 1 && Math.abs(tileX - u.tileX) + Math.abs(tileY - u.tileY) <= 3) return true;
		}
		else if (type % 14 == 1 || type % 14 == 2 || type % 14 == 9) {
			if (Math.abs(tileX - u.tileX) + Math.abs(tileY - u.tileY) > 1 && Math.abs(tileX - u.tileX) + Math.abs(tileY - u.tileY) <= 4) return true;
		}
		else if (type % 14 == 0 || type % 14 == 7 || type % 14 == 8) {
			if (Math.abs(tileX - u.tileX) + Math.abs(tileY - u.tileY) > 1 && Math.abs(tileX - u.tileX) + Math.abs(tileY - u.tileY) <= 5) return true;
		}
		return false;
	}

	/**
	 * Gets vector of tiles that are attackable from current position.
	 * @return Vector of tiles.
	 */
	public final Vector tilesInRange() {
		targets.removeAllElements();
		// Covers offsets -5 to +5 on each axis. Coordinates are not limited to the map.
		for (int i = tileX - 5; i <= tileX + 5; i++) {
			for (int j = tileY - 5; j <= tileY + 5; j++) {
				if (isTileInRange(i, j)) {
					scratch = new int[3];
					scratch[0] = i;
					scratch[1] = j;
					targets.addElement(scratch);
				}
			}
		}
		return targets;
	}

	/**
	 * Checks if specified tile in range of attack.
	 * @return True if tile in range, false otherwise.
	 */
	private boolean isTileInRange(int x, int y) {
		if (type % 14 == 3 || type % 14 == 4 || type % 14 == 5 || type % 14 == 6 || type % 14 == 10 || type % 14 == 11 || type % 14 == 13) {
			if (Math.abs(tileX - x) + Math.abs(tileY - y) == 1) return true;
		}
		else if (type % 14 == 12) {
			if (Math.abs(tileX - x) + Math.abs(tileY - y) > 1 && Math.abs(tileX - x) + Math.abs(tileY - y) <= 3) return true;
		}
		else if (type % 14 == 1 || type % 14 == 2 || type % 14 == 9) {
			if (Math.abs(tileX - x) + Math.abs(tileY - y) > 1 && Math.abs(tileX - x) + Math.abs(tileY - y) <= 4) return true;
		}
		else if (type % 14 == 0 || type % 14 == 7 || type % 14 == 8) {
			if (Math.abs(tileX - x) + Math.abs(tileY - y) > 1 && Math.abs(tileX - x) + Math.abs(tileY - y) <= 5) return true;
		}
		return false;
	}

	/**
	 * Gets the free reachable tile with the highest first terrain table value.
	 * @return Tile.
	 */
	public static int[] bestReachableTile() {
		int[] bestTile = new int[3];
		bestTile[0] = -1;
		for (Enumeration e = reachable.elements(); e.hasMoreElements(); ) {
			int[] tile = (int[]) e.nextElement();
			if (world.unitAt(tile[0], tile[1]) != null) continue;
			if (bestTile[0] == -1) System.arraycopy(tile, 0, bestTile, 0, 3);
			else {
				// Terrain column 0 is the defence value used in the damage formulas, so this picks
				// the highest-defence free tile and keeps the first on ties. bestTile[0] stays -1
				// when no tile is free.
				if (terrainCost[world.terrainIndex(tile[0], tile[1])][0] > terrainCost[world.terrainIndex(bestTile[0], bestTile[1])][0]) {
					System.arraycopy(tile, 0, bestTile, 0, 3);
				}
			}
		}
		return bestTile;
	}

    /**
     * Computes the AI score for attacking the given unit.
     * @param target Unit to get score.
     * @return Possible attack score.
     */
    private int scoreAgainst(Unit target) {
		tmpValue = 0;
    	damageTaken = 0;
		// Damage scales with attacker hp and target terrain: table 50, hp 99 and defence 2 give
		// 50*99*8/1000 = 39.
		damage = damageTable[target.type % 14][type % 7] * hp * (10 - terrainCost[world.terrainIndex(target.tileX, target.tileY)][0]) / 1000;
		if (target.hp - damage <= 0) {
			damage = target.hp;
			// A kill adds 1,000,000,000, which stays below the int limit together with the other
			// terms.
			tmpValue = 10000 * 100000;
		}
		else if (target.inAttackRange(this)) {
			damageTaken = damageTable[type % 14][target.type % 7] * (target.hp - damage) * (10 - terrainCost[world.terrainIndex(tileX, tileY)][0]) / 1000;
		}
    	if (tmpValue != 0) tmpValue += damage * unitStats[target.type % 7][0] / 100;
		// Surviving the counter adds 10000. The rest is damage dealt weighted by target cost,
		// minus damage taken weighted by own cost.
		if (hp - damageTaken > 0) tmpValue += 10000;
		else damageTaken = hp;
		tmpValue += damage * unitStats[target.type % 7][0] / 100 - damageTaken * unitStats[type % 7][0] / 100;
        return tmpValue;
    }

	/**
	 * Attack other unit, if survives, attack back.
	 * @param u Target unit.
	 */
	public final void attack(Unit u) {
		int dmg = (damageTable[u.type % 14][type % 7] + (itemIndex >= 0 ? GameData.itemBonuses[itemIndex] : 0)) * hp * (10 - terrainCost[world.terrainIndex(u.tileX, u.tileY)][0]) / 1000; 
		// A carried item adds its itemBonuses entry to the holder's damage and halves damage the
		// holder receives.
		if (u.itemIndex >= 0) dmg /= 2;
		u.hp -= dmg;
		if (u.hp <= 0) {
			u.animTick = 0;
			u.phase = 7;
			world.onUnitDestroyed(u.type);
			return;
		}
		else if (u.inAttackRange(this)) {
			int counter = (damageTable[type % 14][u.type % 7] + (u.itemIndex >= 0 ? GameData.itemBonuses[u.itemIndex] : 0)) * u.hp * (10 - terrainCost[world.terrainIndex(tileX, tileY)][0]) / 1000;
			if (itemIndex >= 0) counter /= 2;
			hp -= counter;
			if (hp <= 0) {
				animTick = 0;
				phase = 7;
				world.onUnitDestroyed(this.type);
			}
		}
		// Units just set to phase 7 are still in world.units here.
		if (world.units.isEmpty()) {
			Battlefield.finishBattle(3);
		}
	}
}
