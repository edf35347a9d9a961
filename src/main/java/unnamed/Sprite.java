/*
 * Runs one unit's per-tick lifecycle and takes hits from boards in two phases. tryPlace records
 * the attacker, damage and direction and marks a hit pending; resolveHit, called right away or at
 * the start of the next tick, rolls against hitChance and applies the hit. Damage lowers hp
 * through clampValue and puts the unit in state 6 at zero, and every state change flags the Hud
 * for redraw. Positions are kept both in pixels (posX, posY) and as tile x, y, which updateBounds
 * derives from the pixels.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A unit of the world and its lifecycle. Each tick it counts its timer down, lands a hit held
 * for it, thinks while idle (state 0), plays its action while acting (3) or holding (100), and
 * every ten ticks looks at its neighbours. State 6 is down. A hit comes through tryPlace.
 */
class Sprite extends Canvas {

	protected short kind;

	protected byte ownerId, facing = 2, spriteId, pathIndex, status;

	protected int direction = 2, variant, extra;

	protected Layer layer, renderer;

	protected int unitId, hp, maxHp, attack, defense, speed, range, rest;

	protected Hud listener;

	protected Image sprite;

	protected boolean dead;

	protected Sprite target;

	protected short mask;

	/**
	 * hitChance is a percent rolled once per pending hit and goes back to 100 after each roll.
	 */
	int step, timer, hitChance = 100, damage;

	/**
	 * Only one hit is held at a time: a second tryPlace before resolution overwrites the attacker,
	 * damage and direction of the first.
	 */
	private boolean hitPending;

	private Board attacker;

	private byte hitFrom, hitStyle;

	private UnitIconDrawer timerIcon;

	/** A structure tells its state to the world's Hud. */
	protected Sprite(short x, short y, short kind, byte ownerId, Layer layer, boolean structure) {
		this.x = x;
		this.y = y;
		// Tile coordinates times 16 give the pixel position.
		this.posX = x << 4;
		this.posY = y << 4;
		this.kind = kind;
		this.ownerId = ownerId;
		// The same layer supplies both stats and animation frames unless a subclass replaces
		// renderer.
		this.layer = this.renderer = layer;
		if (structure) {
			this.listener = World.hud;
		}
		copyStats();
	}

	/** A fresh unit: its type's stats, no status, no timer. */
	protected void copyStats() {
		unitId = layer.unitId;
		maxHp = hp = layer.hp;
		attack = layer.attack;
		defense = layer.defense;
		speed = layer.speed;
		range = layer.range;
		status = 0;
		timer = 0;
	}

	void tick() {
		// The timer and rest count down before the pending hit resolves, so a held hit lands on
		// this tick before the unit thinks or animates.
		onTickTimer(direction);
		if (rest > 0) {
			rest--;
		}
		resolveHit();
		switch (state) {
			case 0:
				think();
				break;
			case 3:
			case 100:
				step++;
				selectSprite();
				// The effect fires once per action, on the first step of an acting animation,
				// because isValidStep accepts only step 1.
				if (state == 3 && isValidStep(step)) {
					spawnEffect();
				}
				// Acting ends with a rest period through releaseHold; holding just returns to
				// idle.
				if (animationDone()) {
					if (state == 3) {
						releaseHold();
					}
					else {
						setState((byte) 0);
					}
				}
				break;
			default:
				break;
		}
		// Every tenth world turn, counted across all units.
		if (Game.world.turn % 10 == 0) {
			scanNeighbors();
		}
	}

	void paint() {
		onPaint();
		notifyArea(posX + 8, posY + World.TOP + 16);
	}

	/** Draws the unit's frame where it stands. */
	protected void onPaint() {
		layer.draw(spriteId, facing, step, posX + 8, posY + World.TOP + 16);
	}

	/** The hit points left, as a bar above the unit. */
	protected void notifyArea(int x, int y) {
		rpg.screen.graphics.setColor(0x00ff00);
		// The bar is 12 pixels times the hp fraction, integer-divided: 7 of 10 hp draws 8 pixels;
		// a maximum of zero draws nothing.
		rpg.screen.graphics.fillRect(x - 6, y - 15, maxHp <= 0 ? 0 : 12 * hp / maxHp, 2);
	}

	/** Forgets a target that is down. */
	protected void think() {
		if (target != null && !target.isAlive()) {
			target = null;
		}
	}

	protected boolean isValidStep(int step) {
		return step == 1;
	}

	/** The action's effect: its animation over the target. */
	protected void spawnEffect() {
		if (target != null) {
			World.spawn(new AnimatedEffect(layer, (byte) 5), target);
		}
	}

	protected boolean advanceStage() {
		return false;
	}

	/** The action is over: back to idle, resting a while before thinking again. */
	protected void releaseHold() {
		setState((byte) 0);
		// Faster units rest less: speed 3 rests 7 ticks; a speed above 10 gives a negative rest,
		// which tick treats as no rest.
		rest = 10 - speed;
	}

	protected void selectSprite() {
		// Frame 9 while down, 4 while acting, otherwise 0.
		spriteId = (byte) (state == 6 ? 9 : state == 3 ? 4 : 0);
		sprite = renderer.frame(spriteId);
	}

	boolean animationDone() {
		return step >= renderer.getFrameCount(spriteId);
	}

	protected void scanNeighbors() {
		final Tile faced = neighborAt(facing, this);
		// A target is only filled when none is set, and it takes whatever stands on the faced
		// tile.
		if (target == null && faced instanceof Sprite) {
			target = (Sprite) faced;
		}
	}

	/** A running timer ends with an icon. */
	public void onTickTimer(int direction) {
		// Fires once, on the tick the timer drops from 1 to 0; a timer of 0 stays idle.
		if (timer > 0 && --timer == 0) {
			timerIcon.finished = true;
			World.spawn(new UnitIconDrawer((byte) -1), this);
		}
	}

	void setTimer(int ticks) {
		timer = ticks;
		// The icon is kept so that the countdown can finish it when the time is up.
		timerIcon = new UnitIconDrawer((byte) -6, (byte) 10);
		World.spawn(timerIcon, this);
	}

	void setAction(byte action) {
		// The animation restarts from step 0 before the state and sprite are set.
		step = 0;
		setState(action);
		onActivate();
	}

	protected void onActivate() {
		selectSprite();
	}

	/** Back on its feet, fresh. */
	protected void onReset() {
		copyStats();
		setState((byte) 0);
	}

	/** Let go of the action it was in. */
	protected void onRelease() {
		if (state == 3 || state == 100) {
			setState((byte) 0);
		}
	}

	void cancel() {
		hitPending = false;
		onRelease();
	}

	protected void setState(byte newState) {
		final byte old = (byte) state;
		state = newState;
		updateState(newState, old);
	}

	protected boolean updateState(byte action, byte mode) {
		// Every call, even one that keeps the same state, marks the Hud for redraw; the result
		// tells whether the state actually changed.
		Hud.dirty = true;
		return action != mode;
	}

	protected void takeHit(Canvas attacker, int damage) {
		// Capped at 127 so the byte cast cannot wrap; damage above that removes only 127.
		applyDamage((byte) Math.min(damage, 127));
		if (attacker != null && attacker != this) {
			// The attacker is told of the damage with style 5; hits with no attacker and self-hits
			// are not reported.
			attacker.drawSprite(this, damage, (byte) 0, (byte) 5);
		}
	}

	protected void applyDamage(byte amount) {
		hp = clampValue(hp - amount);
		// States 6 and 7 are skipped, so a unit that is already down is not set down again.
		if (hp <= 0 && state != 6 && state != 7) {
			setState((byte) 6);
		}
	}

	protected int clampValue(int value) {
		return value < 0 ? 0 : value > maxHp ? maxHp : value;
	}

	/**
	 * Takes action `action` from a board: a hit of amount (a negative amount is that percent of the
	 * maximum hit points) knocking towards direction source. A held hit lands on the next tick, so
	 * setDamage and setHitChance can still change it.
	 */
	public boolean tryPlace(Board owner, byte action, int amount, boolean broadcast, byte source, byte flags, boolean releaseFlag,
			boolean holdFlag, boolean forceImmediate) {
		if (dead) {
			return false;
		}
		attacker = owner;
		// A negative amount is a percent of maxHp: -25 on 80 maximum hp gives 20 damage.
		damage = amount < 0 ? maxHp * -amount / 100 : amount;
		hitFrom = source;
		hitStyle = flags;
		// Subclasses may refuse the action; the base onAction marks the hit pending and accepts
		// it.
		if (!onAction(action)) {
			return false;
		}
		if (releaseFlag) {
			onRelease();
		}
		// Without holding, the hit rolls now; with holding, tick resolves it next, after setDamage
		// or setHitChance have had their chance.
		if (!holdFlag) {
			resolveHit();
		}
		return true;
	}

	private void resolveHit() {
		if (hitPending) {
			hitPending = false;
			// Rolls rpg.util.random(0, 99) against the chance in percent; the chance returns to
			// 100 whether the hit landed or not.
			if (rpg.util.random(0, 99) < hitChance) {
				onHit(hitFrom, hitStyle, damage);
			}
			hitChance = 100;
		}
	}

	void setDamage(int amount) {
		damage = amount;
	}

	void setHitChance(int percent) {
		hitChance = percent;
	}

	boolean onAction(byte action) {
		hitPending = true;
		return true;
	}

	/** A hit lands: the damage, and a push of two pixels towards direction power. */
	void onHit(byte power, byte type, int extra) {
		takeHit(attacker, extra);
		// power modulo 9 indexes the direction tables, so values past 8 wrap around.
		moveBy(rpg.Constants.dirX[power % 9] * 2, rpg.Constants.dirY[power % 9] * 2, false);
	}

	void applyStatus(byte status, int turns) {
		onStatus(status, turns);
	}

	void deliver(Message message) {
		onStatus(message.code, message.value);
	}

	/** A status shows as its icon bobbing over the unit for as many turns. */
	void onStatus(byte status, int turns) {
		this.status = status;
		World.spawn(new UnitIconDrawer((byte) -6, status, turns), this);
	}

	/** An area effect: its animation over the unit, and the damage. */
	boolean onEffect(byte frame, int amount) {
		World.spawn(new AnimatedEffect(layer, frame), this);
		takeHit(null, amount);
		return true;
	}

	protected void moveBy(int dx, int dy, boolean force) {
		// The row-major tile index (COLS per row) before and after the move tells onMoved whether
		// the unit changed tile.
		final int from = x + y * World.COLS;
		moveTo(posX + dx, posY + dy);
		updateBounds();
		onMoved(from, x + y * World.COLS);
	}

	public void onMoved(int from, int to) {
		if (from != to) {
			Hud.dirty = true;
		}
	}

	void moveTo(int px, int py) {
		posX = px;
		posY = py;
	}

	/** The tile under the unit's position. */
	void updateBounds() {
		// Adding 8, half a tile, rounds to the nearest tile: posX 23 gives tile 1, and 24 gives
		// tile 2.
		x = (posX + 8) >> 4;
		y = (posY + 8) >> 4;
	}

	void face(byte newFacing) {
		facing = newFacing;
	}

	protected boolean isSolid() {
		return false;
	}

	protected boolean isBusy() {
		return state == 3;
	}

	/** Leaves the world: a last animation, except for structures. */
	protected void onExit() {
		World.spawn(new AnimatedEffect(layer, (byte) 6), this);
	}

	void remove() {
		// dead is set before leaving, so tryPlace ignores any further hits.
		dead = true;
		onExit();
		Game.world.removeUnit(this);
	}

	boolean isAlive() {
		return hp > 0;
	}

	boolean isGone() {
		return dead;
	}

	int bonus() {
		return defense;
	}

	int getSpeed() {
		return speed;
	}

	void setMask(short newMask) {
		mask = newMask;
	}

	void setFrame(int frame) {
		spriteId = (byte) frame;
		sprite = renderer.frame(frame);
	}

	/** Tiles apart, along the longer axis. */
	int distanceTo(Entity other) {
		return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
	}

	boolean canEnter(Sprite other) {
		return other != null && other.isAlive() && !other.dead;
	}

	/** Whether the way towards the target is blocked: path 0 straight ahead, any other across. */
	boolean isBlocked(Entity other, byte path) {
		return other == null || (path == 0 ? checkFrontPath() : checkDiagonalPath());
	}

	/** A unit that does not walk finds its way open. */
	protected boolean checkFrontPath() {
		return false;
	}

	protected boolean checkDiagonalPath() {
		return false;
	}

	/** Whether a cell of the (dx, dy) pairs within reach is taken. */
	boolean scanPath(byte[] offsets, int reach, boolean blocked) {
		// Stops at the first taken cell; reach limits how many pairs are tried, so reach 2 checks
		// at most offsets 0 to 3. Passing blocked as true skips the scan.
		for (int i = 0; !blocked && i < offsets.length && i / 2 < reach; i += 2) {
			blocked = !Game.world.canPlace(this, x + offsets[i], y + offsets[i + 1]);
		}
		return blocked;
	}

	Tile neighborAt(byte dir, Tile exclude) {
		return Game.world.unitAt(x + rpg.Constants.dirX[dir], y + rpg.Constants.dirY[dir], exclude);
	}

	void markNeighbor(Canvas neighbor, int value, byte dir) {
		drawSprite(neighbor, value, dir, (byte) 3);
	}

	void refreshStats() {
		Hud.dirty = true;
	}
}
