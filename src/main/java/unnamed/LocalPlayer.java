/*
 * A player-side MobileUnit whose sprite and attacks follow the frameIndex chosen by
 * MobileUnit.think(). With minLevel 3, a distance under three picks frame 2, which spawnEffect
 * turns into a jump to the farther candidate tile. advanceStage then moves it to frame 3, which
 * fires from the owner's position. Its one-entry route always yields frame 0, the plain
 * projectile. releaseHold ends the unit together with the companion, or parks it in state 100,
 * which MobileUnit treats as busy.
 */
package unnamed;

final class LocalPlayer extends MobileUnit {

    public static LocalPlayer instance = null;
    private byte[] targets = null;

    public LocalPlayer(short x, short y, short z, byte type) {
        super(x, y, z, type);
        // Holds four coordinates read by spawnEffect: two x candidates at indices 0 and 1, two y
        // candidates at 2 and 3.
        targets = rpg.Resources.load(Structure.sprites, 19);
        minLevel = 3;
        // With one entry, think() computes (lastIndex + 1) % 1 = 0, so every route step selects
        // frameIndex 0.
        cachedRoute = new byte[]{0};
        // Only these two type ids register as the shared instance; a later one replaces an earlier
        // one.
        if (typeId == 112 || typeId == 114) instance = this;
    }

    protected final void selectSprite() {
        if (state == 6) {
            resetState();
        } else {
            switch (state) {
            case 2:
                spriteId = 1;
                break;
            case 3:
                // In state 3 the sprite depends on the frame: 0 and 3 show sprite 4, 2 shows
                // sprite 3, and any other frame keeps the previous spriteId.
                switch (frameIndex) {
                case 0:
                    spriteId = 4;
                    sprite = renderer.frame(spriteId);
                    return;
                case 2:
                    spriteId = 3;
                    sprite = renderer.frame(spriteId);
                    return;
                case 3:
                    spriteId = 4;
                    sprite = renderer.frame(spriteId);
                    return;
                }
                sprite = renderer.frame(spriteId);
                return;
            case 4:
                spriteId = 2;
                break;
            case 100:
                spriteId = 9;
                break;
            default:
                spriteId = 0;
                break;
            }

            sprite = renderer.frame(spriteId);
        }
    }

    protected final boolean isValidStep(int step) {
        boolean valid = false;
        // Frames 0 and 2 accept only step 4; frame 3 accepts 1, 4, 7 and so on; any other frame
        // accepts nothing.
        switch (frameIndex) {
        case 0:
            valid = step == 4;
            break;
        case 2:
            valid = step == 4;
            break;
        case 3:
            valid = step % 3 == 1;
            break;
        }
        return valid;
    }

    protected final void spawnEffect() {
        switch (frameIndex) {
        case 0:
            new Projectile((byte) 3, x, y, renderer, (byte) 7, false, this,
                    getSpeed(), extra, pathIndex);
            break;
        case 2:
            // jump to the farther of the two candidate positions on each axis
            int dx1 = Math.abs(targets[0] - x);
            int dx2 = Math.abs(targets[1] - x);
            int dy1 = Math.abs(targets[2] - y);
            int dy2 = Math.abs(targets[3] - y);

            // Example: at x 5 with candidates 2 and 9, dx1 is 3 and dx2 is 4, so 9 is chosen; a
            // tie picks the second candidate.
            tryMove(dx1 > dx2 ? targets[0] : targets[1], dy1 > dy2 ? targets[2] : targets[3],
                    true);
            break;
        case 3:
            // Unlike frame 0, this projectile starts at the owner's coordinates rather than this
            // unit's.
            new Projectile((byte) 13, owner.x, owner.y, renderer, (byte) 5, true, this,
                    getSpeed(), extra, (byte) 3);
            break;
        }
    }

    protected final boolean advanceStage() {
        // Returning true makes think() skip its route step for this turn.
        if (frameIndex == 2) {
            frameIndex = 3;
            setAction((byte) 3);
            return true;
        }
        return false;
    }

    protected final void releaseHold() {
        if (animationDone()) {
            // A missing or busy companion ends both units and clears both static instances;
            // otherwise this unit enters state 100 and waits.
            if (Companion.instance == null || Companion.instance.isBusy()) {
                if (Companion.instance != null) {
                    Companion.instance.remove();
                    Companion.instance = null;
                }
                instance = null;
                remove();
            } else {
                setAction((byte) 100);
            }
        }
    }
}
