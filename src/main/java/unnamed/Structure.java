/*
 * Base for fixed sprites that occupy grid cells in World.sound, one cell for each (dx, dy) offset
 * pair of their layout. The sprite bytes are loaded into a static cache shared by every instance
 * until resetCache clears it. Each constructor stores its kind in the static typeId. enterTile
 * takes over the flags of a structure already at its cell and claims its cells; leaveTile frees
 * the same stored layout. While active, a structure ignores moveBy and applyDamage.
 */
package unnamed;

public abstract class Structure extends Sprite {

	protected static byte[] sprites = null;

	protected Board owner = null;

	protected boolean active = true;

	protected boolean hidden = false;

	protected boolean marked = false;

	protected boolean flagged = false;

	protected byte frameIndex;

	protected byte[] cachedRoute = null;

	protected int lastIndex = -1;

	protected byte[] frames = null;

	protected byte[] layout = null;

	public static int typeId = 0;

	public static boolean loaded = false;

	protected Structure(short x, short y, short kind, byte ownerId, Layer layer) {
		super(x, y, kind, ownerId, layer, true);
		this.rest = 0;
		this.owner = World.board;
		this.setMask((short) -1);
		if (sprites == null) {
			sprites = rpg.assets.load("/t/bd");
		}
		Sound.ready = true;
		typeId = kind;
		loaded = true;
		Stats.set(57, World.statFor(typeId));
	}

	public static final void resetCache() {
		sprites = null;
	}

	public final void onTickTimer(int direction) {
	}

	protected final void registerSlots(byte[] offsets) {
		final Sound sound = World.sound;
		// Offsets come in pairs: {0,0,1,0} claims (x, y) and (x+1, y). A cell off the grid, or a
		// trailing unpaired byte, throws and is skipped.
		for (int j = 0; j < offsets.length; j += 2) {
			try {
				sound.cells[y + offsets[j + 1]][x + offsets[j]] = this;
			}
			catch (Exception ex) {
			}
		}
	}

	/** Takes the cells of its type's layout where it stands, and the flags of a structure there. */
	protected final void enterTile() {
		final Sprite there = World.sound.cells[y][x];
		if (there instanceof Structure && there != this) {
			mergeFrom((Structure) there);
		}
		// The array is kept, so leaveTile clears the same cells even if the layer's layout is
		// later reassigned.
		registerSlots(layout = layer.layout);
	}

	protected final void leaveTile() {
		unregisterSlots(layout);
	}

	protected final void onPaint() {
	}

	protected final void copyStats() {
		unitId = layer.unitId;
		maxHp = (hp = layer.hp);
		attack = layer.attack;
		defense = layer.defense;
		speed = layer.speed;
		range = layer.range;
	}

	protected final void onExit() {
	}

	protected final void unregisterSlots(byte[] offsets) {
		final Sound sound = World.sound;
		for (int j = 0; j < offsets.length; j += 2) {
			try {
				sound.cells[y + offsets[j + 1]][x + offsets[j]] = null;
			}
			catch (Exception ex) {
			}
		}
	}

	protected final void moveBy(int x, int y, boolean force) {
		if (!this.active) {
			super.moveBy(x, y, force);
		}
	}

	protected final void applyDamage(byte amount) {
		if (this.active) {
			return;
		}
		super.applyDamage(amount);
	}

	protected final boolean isSolid() {
		return true;
	}

	public final void onMoved(int from, int to) {
	}

	protected final boolean updateState(byte action, byte mode) {
		// Kinds 101 to 108 and 124 to 131 are removed from World.sound; every other kind is added.
		switch (this.kind) {
			default:
				World.sound.add(this);
				break;
			case 124:
			case 125:
			case 126:
			case 127:
			case 128:
			case 129:
			case 130:
			case 131:
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
				World.sound.remove(this);
				break;
		}
		return true;
	}

	protected void takeHit(Canvas attacker, int damage) {
		super.takeHit(attacker, damage);
		// Marked structures pass a fifth of the damage on: 23 gives 4.
		if (this.marked) {
			attacker.drawSprite(this, damage / 5, (byte) 0, (byte) 2);
		}
	}

	protected final int clampValue(int value) {
		// The parent's result is dropped and the value comes back unchanged.
		super.clampValue(value);
		return value;
	}

	protected final void mergeFrom(Structure other) {
		this.hidden = (this.hidden || other.hidden);
		this.marked = (this.marked || other.marked);
		this.flagged = (this.flagged || other.flagged);
		// Flags are moved, not copied, so only this structure keeps them.
		other.flagged = false;
		other.marked = false;
		other.hidden = false;
	}

	public boolean tryPlace(Board owner, byte action, int target, boolean broadcast, byte source, byte flags, boolean releaseFlag,
			boolean holdFlag, boolean forceImmediate) {
		if (this.active) {
			return super.tryPlace(owner, action, target, broadcast, source, flags, releaseFlag, holdFlag, forceImmediate);
		}
		// An inactive structure with forceImmediate passes -90 instead of target.
		final int amount = forceImmediate ? -90 : target;
		return super.tryPlace(owner, action, amount, broadcast, source, flags, releaseFlag, holdFlag, forceImmediate);
	}

	protected void notifyArea(int x, int y) {
		if (this.listener != null) {
			this.listener.update(this.rest, this.facing, this.ownerId, x, y);
		}
	}

	protected void onActivate() {
		// Without frames the frame is 0.
		this.setFrame((this.frames == null) ? 0 : this.frames[this.frameIndex]);
	}
}
