/*
 * Spawns itself as a world effect. Each tick it moves toward its target in steps capped by its
 * speed; on arrival it damages the hero with the shooter's attack plus extra and finishes.
 */
package unnamed;

/**
 * A shot: it flies from a tile to the hero, or falls onto the tile, and hits the hero there.
 */
final class Projectile extends UnitBase {

	private final Tile at = new Tile();

	private final Layer renderer;

	private final byte frame, direction;

	private final Sprite shooter;

	private final int speed, damage, targetX, targetY;

	Projectile(byte kind, int x, int y, Layer renderer, byte frame, boolean falling, Sprite shooter, int speed, int extra, byte direction) {
		super(kind);
		this.renderer = renderer;
		this.frame = frame;
		this.direction = direction;
		this.shooter = shooter;
		// At least 4 pixels a tick, so a speed of 0 still moves.
		this.speed = 4 * Math.max(1, speed);
		this.damage = shooter.attack + extra;
		this.frameCount = renderer.getFrameCount(frame);
		// A negative stepOffset makes the base advance loop the animation until this class
		// finishes the shot.
		this.stepOffset = -1;
		this.targetX = (falling ? x : World.board.x) << 4;
		this.targetY = (falling ? y : World.board.y) << 4;
		at.posX = x << 4;
		// A falling shot starts 48 pixels above its tile and drops straight onto it.
		at.posY = (y << 4) - (falling ? 48 : 0);
		World.spawn(this, at);
	}

	void draw(int x, int y) {
		renderer.renderFrame(frame, direction, index, x, y);
	}

	void advance() {
		super.advance();
		// Each axis moves by the remaining distance clamped to plus or minus speed, so the shot
		// lands exactly on the target: 20 pixels left at speed 8 take steps of 8, 8 and 4.
		at.posX += Math.max(-speed, Math.min(speed, targetX - at.posX));
		at.posY += Math.max(-speed, Math.min(speed, targetY - at.posY));
		if (at.posX == targetX && at.posY == targetY) {
			World.board.takeHit(shooter, damage);
			finished = true;
		}
	}
}
