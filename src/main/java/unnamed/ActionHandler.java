/*
 * Runs a numbered action against the shared board one step at a time. handleAction acts only on
 * the steps listed for each code, then closes the action through finishAction or setCooldown.
 * Codes 0 to 3 are driven by the two tables. Codes 4 to 9 each place units or items, cast an
 * effect, roll per-slot chances or convert gold. The other methods classify codes.
 */
package unnamed;

final class ActionHandler extends ActionBase {

    /**
     * Indexed by action codes 0 to 3: the step at which that action fires.
     */
    private final byte[] stepCounts = {2, 3, 1, 4};
    /**
     * Move cost for action codes 0 to 3, at the same index as stepCounts.
     */
    private final byte[] stepCosts = {0, 3, 1, 1};

    ActionHandler(Board board) {
        super(board);
    }

    /**
     * Returns false only when the move for codes 0 to 3 or the item placement for code 9 fails;
     * non-firing steps and unlisted codes return true.
     */
    public final boolean handleAction(byte action, int step) {
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 3:
                // For example, action 1 fires only when step is 3 and moves with cost 3.
                if (step == this.stepCounts[action]) {
                    // finishAction runs only after a successful move; a failed move leaves the
                    // action open.
                    if (moveUnit(this.stepCosts[action], action, -1, false, false, false)) {
                        finishAction(action);
                    } else {
                        return false;
                    }
                }
                break;
            case 4:
                // The highlight is on for steps 2 to 5 and cleared at steps 7 and 9, so the step 7
                // placement below happens after clearing.
                if (step >= 2 && step <= 5) {
                    super.board.setHighlight(true);
                } else if (step == 7 || step == 9) {
                    Game.playSound.play(2, step);
                    super.board.setHighlight(false);
                }
                if (step == 7) {
                    int amount = computeAmount((byte) 4, false);
                    super.board.placeUnit(action, amount, costFor(), false, false, false);
                    finishAction(action);
                }
                return true;
            case 5:
                // Action 5 finishes at step 3 even with no selected sprite or a failed placement;
                // damage is set only on success.
                if (step == 3) {
                    Sprite sprite;
                    if ((sprite = super.board.selectedSprite()) != null &&
                            sprite.tryPlace(board, (byte) 5, -1, false,
                                    super.board.owner, costFor(), false, true, false)) {
                        sprite.setDamage(damageFor((byte) 5));
                    }
                    finishAction((byte) 5);
                    break;
                }
                break;
            case 6:
                if (step == 4) {
                    int amount = computeAmount((byte) 6, false);
                    super.board.castEffect((byte) 6, (byte) 3, costFor(), amount);
                    finishAction((byte) 6);
                    break;
                }
                break;
            case 7:
                if (step == 4) {
                    // damageFor is compared with random(0, 99) for each occupied slot 1 to 12:
                    // below it, the sprite is placed at cost 1 with hit chance 75, otherwise it is
                    // cancelled.
                    int chance = damageFor((byte) 7);
                    for (byte slot = 1; slot <= 12; slot++) {
                        Sprite sprite;
                        if ((sprite = super.board.spriteAt(slot)) != null) {
                            if (rpg.util.random(0, 99) < chance) {
                                sprite.setHitChance(75);
                                sprite.tryPlace(board, (byte) 7, -1, false,
                                        super.board.owner, (byte) 1, false, true, false);
                            } else {
                                sprite.cancel();
                            }
                        }
                    }
                    // Action 7 closes through setCooldown, not finishAction.
                    setCooldown((byte) 7);
                }
                return true;
            case 8:
                if (step == 6) {
                    // Integer division truncates, so a stat of 57 gives 5, which is deducted from
                    // gold and scaled into the value passed to setGold.
                    int tenth = super.board.statOf((byte) 0) / 10;
                    int amount = scaleAmount((byte) 8, tenth, false);
                    super.board.adjustGold(-tenth);
                    super.board.setGold(amount);
                    Renderer.needsRedraw = true;
                    setCooldown((byte) 8);
                } else if (step == 4) {
                    Sound.play(1);
                }
                return true;
            case 9:
                // Placement is tried at steps 0, 2 and 4, each success calling finishAction.
                if (step == 0 || step == 2 || step == 4) {
                    int amount = computeAmount((byte) 9, false);
                    if (!super.board.placeItem((byte) 9, amount, costFor())) {
                        return false;
                    }
                    finishAction((byte) 9);
                    break;
                }
                break;
        }
        return true;
    }

    /**
     * Cost is 3 only when slot 3 holds a unit in state 0; an empty slot gives 1.
     */
    protected final byte costFor() {
        Tile tile;
        byte money = 1;
        if ((tile = super.board.unitAt((byte) 3)) != null && tile.state == 0) {
            money = 3;
        }
        return money;
    }

    public final boolean isPassable(byte b) {
        switch (b) {
            case 7:
            case 8:
                return true;
            default:
                return canProceed();
        }
    }

    /**
     * Code 4 gives shape 1, 5 gives 3, 6 to 8 give 0, any other keeps 8.
     */
    protected final void setCooldown(byte b) {
        byte shape = 8;
        switch (b) {
            case 4:
                shape = 1;
                break;
            case 5:
                shape = 3;
                break;
            case 6:
            case 7:
            case 8:
                shape = 0;
                break;
        }
        Cursor.setShape(shape);
    }

    /**
     * Codes 6 to 9 return false; every other code returns true.
     */
    public final boolean blocksInput(byte b) {
        switch (b) {
            case 6:
            case 7:
            case 8:
            case 9:
                return false;
            default:
                return true;
        }
    }
}
