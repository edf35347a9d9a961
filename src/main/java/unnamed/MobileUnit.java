/*
 * An abstract unit that follows its owner. Each turn, think() aims at the owner and picks a
 * frameIndex from the distance. Too close gives frame 2 and too far gives frame 1. Otherwise the
 * subclass's advanceStage gets the first chance, and then the cached route supplies the next
 * frame. tryMove places the unit on a free neighbouring tile, and the two scans probe tiles around
 * its facing. While busy, which includes state 100, incoming status, hit, effect and action events
 * are ignored.
 */
package unnamed;

abstract class MobileUnit extends Structure {

    /**
     * Passed to both path scans.
     */
    protected boolean blocked = false;
    /**
     * Distance bounds used by think(): below minLevel selects frame 2, above maxLevel selects
     * frame 1.
     */
    protected byte minLevel = -1;
    protected byte maxLevel = 100;

    public MobileUnit(short x, short y, short z, byte type) {
        super(x, y, z, type, UnitType.types[type].stat);
        this.active = false;
        frames = rpg.Resources.load(Structure.sprites, 18);
        enterTile();
    }

    protected final void commitTarget() {
        target = owner;
    }

    protected final void think() {
        // A resting or dead unit skips the whole turn, including the target update.
        if (rest > 0 || dead) return;
        commitTarget();

        int dist = distanceTo(owner);

        if (dist < minLevel) {
            frameIndex = 2;
            setAction((byte) 3);
        } else if (dist > maxLevel) {
            frameIndex = 1;
            setAction((byte) 3);
        } else if (!advanceStage() && !isBlocked(target, pathIndex)
                && canEnter(target)) {
            // step to the next entry of the route
            lastIndex = (lastIndex + 1) % cachedRoute.length;
            // advanceStage runs first, and if it returns true, isBlocked and canEnter are never
            // checked and the route does not advance.
            frameIndex = cachedRoute[lastIndex];
            setAction((byte) 3);
        }
    }

    protected abstract boolean advanceStage();

    protected void notifyArea(int x, int y) {
        switch (state) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // States 0 to 4 draw with the unit's direction, state 6 draws through the shared
                // renderer, state 100 uses a fixed direction 1, and other states draw nothing.
                renderer.draw(spriteId, direction, variant, x, y);
                break;
            case 6:
                rpg.Resources.sharedRenderer.draw(spriteId, (byte) 1, variant, x, y);
                break;
            case 100:
                renderer.draw(spriteId, (byte) 1, variant, x, y);
                break;
        }
    }

    protected final void tryMove(byte dx, byte dy, boolean fromSelf) {
        World world = Game.world;
        // A self-initiated move starts from direction 0; otherwise it starts from the owner's
        // facing.
        byte dir = fromSelf ? 0 : (byte) owner.direction;
        int tries = 0;

        // try the neighbouring tiles, cycling through directions 1..4
        do {
            // nx and ny are tile coordinates; moveTo gets them multiplied by 16, so tile 3 becomes
            // 48.
            byte nx = (byte) (dx + rpg.Constants.dirX[dir]);
            byte ny = (byte) (dy + rpg.Constants.dirY[dir]);

            if (world.canPlace(this, nx, ny)) {
                // The unit leaves its old tile before moving and re-enters only after its bounds
                // match the new position.
                leaveTile();
                moveTo((short) (nx << 4), (short) (ny << 4));
                updateBounds();
                enterTile();
                // The unit faces along its own direction for a self-initiated move, otherwise
                // along the owner's.
                face(rpg.Constants.facing[fromSelf ? direction : owner.direction]);
                return;
            }

            // After direction 4 it wraps to 1, so direction 0 is tried only first; the loop makes
            // six attempts, and if none fits, the unit stays where it is.
            if (++dir > 4) dir = 1;
        } while (tries++ < 5);
    }

    protected final boolean checkFrontPath() {
        // Probes one, two and three tiles straight ahead along the current direction.
        return scanPath(new byte[]{rpg.Constants.dirX[direction], rpg.Constants.dirY[direction],
                    (byte) (rpg.Constants.dirX[direction] << 1),
                    (byte) (rpg.Constants.dirY[direction] << 1),
                    (byte) (rpg.Constants.dirX[direction] * 3),
                    (byte) (rpg.Constants.dirY[direction] * 3)}, getSpeed(), blocked);
    }

    protected final boolean checkDiagonalPath() {
        // Probes one tile ahead and one tile in each neighbouring direction, via nextDir and
        // prevDir.
        return scanPath(new byte[]{rpg.Constants.dirX[direction],
                    rpg.Constants.dirY[direction], rpg.Constants.dirX[rpg.Constants.nextDir[direction]],
                    rpg.Constants.dirY[rpg.Constants.nextDir[direction]], rpg.Constants.dirX[rpg.Constants.prevDir[direction]],
                    rpg.Constants.dirY[rpg.Constants.prevDir[direction]]}, getSpeed(), blocked);
    }

    protected final boolean isBusy() {
        // State 100 also counts as busy; the handlers below then drop the event, and onEffect and
        // onAction report true.
        return (super.isBusy() || state == 100);
    }

    final void onStatus(byte b, int i) {
        if (!isBusy())
            super.onStatus(b, i);
    }

    final void onHit(byte power, byte type, int extra) {
        if (!isBusy())
            super.onHit(power, type, extra);
    }

    final boolean onEffect(byte b, int i) {
        if (!isBusy())
            return super.onEffect(b, i);
        return true;
    }

    final boolean onAction(byte b) {
        if (!isBusy())
            return super.onAction(b);
        return true;
    }

    protected final void resetState() {
        spriteId = 0;
        sprite = renderer.frame(spriteId);
    }
}
