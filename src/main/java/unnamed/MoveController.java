/*
 * Drives a paged selection panel with three modes picked by the inherited mode field. handleInput
 * tries handleKey, confirm, the awaiting-target and selecting states, cancel and movement in that
 * order; onCommand answers command 6. computeOffset turns a panel position into a board offset per
 * mode, using stepWidths for the first region and totalWidth from construction. Board edits set
 * boardDirty, and confirm applies and saves them. applyMode sets the offsets table and sheet that
 * computeOffset and drawing read, and loadResources creates both sheets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MoveController extends BaseController {

    /**
     * First-region width for modes 0, 1 and 2; later positions are shifted back by it.
     */
    private final byte[] stepWidths = new byte[]{2, 4, 2};

    public MoveController(Input input) {
        super(input, BaseController.pageSize, (byte) 4, BaseController.columnCount);
        // Adds 4 per wide tile set and 2 otherwise, then divides by 4: three sets with one wide
        // give (4+2+2)/4 = 2.
        this.totalWidth = 0;
        byte tileSetCount = Game.tileSet;
        for (byte b = 0; b < tileSetCount; b++) {
            this.totalWidth += (Board.isWide(b) ? 4 : 2);
        }
        this.totalWidth /= 4;
    }

    final boolean handleInput(int key, int code) {
        if (handleKey(key, code)) return true;
        if (Input.isConfirmPressed(key, code)) {
            // Edits are applied and saved once, and the flag is cleared so a repeated confirm does
            // not redo them.
            if (this.boardDirty) {
                this.board.applyChanges();
                this.board.saveState();
                this.boardDirty = false;
            }
            this.cursor.position = 5;
            this.cursor.resetState();
            return true;
        }
        // Up in mode 1 switches to selecting; any other key goes to tryMove with 3, and the branch
        // returns true whatever tryMove returns.
        if (this.awaitingTarget) {
            if (key == Input.UP || code == Input.KEY_NUM2) {
                if (mode == 1) {
                    this.awaitingTarget = false;
                    this.selecting = true;
                    return true;
                }
            }
            if (!tryMove(key, code, (byte) 3)) {
                return true;
            }
            return true;
        }
        if (this.selecting) {
            if (key == Input.UP || key == Input.FIRE || code == Input.KEY_NUM2 || code == Input.KEY_NUM5) {
                // Up or fire leaves selecting at two before the end of the mode's page; other keys
                // are queued with 5.
                this.position = (byte)(BaseController.modeSizes[mode] - 2);
                this.selecting = false;
                return true;
            }
            queueMove(key, code, (byte) 5);
            return true;
        }
        if (Input.isCancelPressed(key, code)) {
            // Mode 2 opens the bonus dialog while the level is under bonusLimit, otherwise applies
            // at once; mode 0 confirms with its width.
            if (mode == 2) {
                byte offset = computeOffset(this.position, false);
                byte level = Game.mapState.levelOf(offset);
                if (this.hasBonus && level < this.bonusLimit) {
                    showDialog(Font.messages.compose(24, 25));
                } else {
                    applyCommand(offset, level, true, true);
                }
                return true;
            }
            if (mode == 0) {
                return confirmEntry(false, stepWidths[mode]);
            }
            byte index;
            byte offset;
            boolean first;
            // In mode 1 with width 4, position 3 reads offsets[3], while position 5 becomes 1 and
            // then 1 + totalWidth * (modeSizes[1] - 4).
            offset = computeOffset((byte)((first = position < stepWidths[mode]) ? this.position : this.position - this.stepWidths[mode]), first);
            // A negative offset or missing board index ends the cancel without a dialog.
            if (offset < 0 || (index = this.board.indexOf(offset)) < 0) {
                return true;
            }
            // Only a later-region entry at index 0 outside the bonus limit applies directly; every
            // other case opens a dialog.
            if (this.position < this.stepWidths[mode]) {
                if (this.hasBonus && index < this.bonusLimit) {
                    showDialog(Font.messages.compose(24, 28, 25));
                } else {
                    showDialog(Font.messages.compose(28, 25));
                }
            } else if (this.hasBonus && index < this.bonusLimit) {
                if (index == 0) {
                    showDialog(Font.messages.compose(24, 25));
                } else {
                    showDialog(Font.messages.compose(new int[]{24, 33, 34, 35, 36, 25}));
                }
            } else if (index == 0) {
                applyCommand(offset, index, false, true);
            } else {
                showDialog(Font.messages.compose(new int[]{33, 34, 35, 36, 25}));
            }
            return true;
        }
        if (moveBy(key, code, BaseController.modeSizes[mode], mode == 1)) {
            return true;
        }
        if (handleOther(key, code)) {
            return true;
        }
        return true;
    }

    final void onCommand(byte command, byte value) {
        // State is reset before any command; only command 6 acts, and in mode 2 value 0 sends
        // while other values apply.
        resetState();
        if (command == 6) {
            byte offset;
            boolean first;
            if (this.mode == 2) {
                offset = computeOffset(this.position, false);
                if (value == 0) {
                    sendCommand(offset);
                } else {
                    applyCommand(offset, this.board.levelOf(offset), true, true);
                }
            } else {
                // Same region split as in handleInput; mode 0 applies with the map level, mode 1
                // queues with the board index.
                first = this.position < stepWidths[mode];
                byte position = this.position;
                if (!first) {
                    position -= stepWidths[mode];
                }
                offset = computeOffset(position, first);
                if (mode == 0) {
                    applyChoice(value, offset, Game.mapState.levelOf(offset), stepWidths[mode], true);
                } else {
                    queueChoice(value, offset, board.indexOf(offset), stepWidths[mode], true);
                }
            }
        }
    }

    protected final void sendCommand(byte b) {
        loadResourcesFor();
        // Mode 1 selects by offset; modes 0 and 2 step the map for the current tile set.
        if (mode != 1) {
            Game.mapState.step(Game.tileSet, b);
        } else {
            Game.mapState.select((int) b);
        }
    }

    protected final void drawPanel(Graphics graphics) {
        int y;
        int listY;
        y = this.decorationY + 13;
        listY = y + 16;
        drawFrame(graphics, y, listY, stepWidths[mode]);
        if (mode == 0) {
            for (int i = 0; i < 2; i++) {
                // Only the first two counts get an icon, and only when positive.
                if (Game.counts[i] > 0) {
                    Input.drawIcon(graphics, (i * 2) + 1, this.panelX + 1 + (i * 80), listY + 10, Graphics.LEFT, 0);
                }
            }
        }
        if (mode == 2) {
            for (int i = 1; i < 4; i++) {
                for (int j = 0; j < BaseController.columnCount; j++) {
                    BaseController.drawBox(graphics, this.panelX + 2 + (j * 80), listY + 10 + (i * 29), (byte) 76, (byte) 14, this.decoration, (byte) 3, 15723216);
                }
            }
        }
        if (mode == 1) {
            drawGrid(graphics, (byte) 5);
        }
    }

    final boolean isEnabled(byte b) {
        if (this.mode == 0) {
            return Game.isAvailable(b, true);
        }
        return this.board.hasOption(b);
    }

    final byte resolveTarget(byte b) {
        if (mode == 1) {
            return this.board.indexOf(b);
        }
        return this.board.levelOf(b);
    }

    final byte computeOffset(byte b, boolean z) {
        byte b2;
        // With z set outside mode 2 the position indexes offsets directly; otherwise mode 0 adds
        // 4, mode 2 adds 10 and mode 1 skips totalWidth rows of (modeSizes[1] - 4), cast to byte.
        if (z && mode != 2) {
            return this.offsets[b];
        }
        switch (mode) {
            case 0:
                b2 = (byte) (b + 4);
                break;
            case 1:
                int width = BaseController.modeSizes[mode] - stepWidths[mode];
                b2 = (byte) (b + (this.totalWidth * width));
                break;
            case 2:
                b2 = (byte) (b + 10);
                break;
            default:
                b2 = b;
                break;
        }
        return b2;
    }

    protected final byte adjustX(byte b) {
        // Subtracts the 4 for modes 0 and 2 alike, though mode 2 added 10.
        if (mode != 1) {
            b = (byte) (b - 4);
        }
        return b;
    }

    protected final void applyMode() {
        BaseController.pageSize = BaseController.modeSizes[mode];
        this.visibleCount = BaseController.pageSize;
        this.scrollStep = 4;
        // Mode 0 reads offsets from Game.counts, modes 1 and 2 from board.levels.
        this.offsets = mode == 0 ? Game.counts : this.board.levels;
        this.sheet = mode == 1 ? Font.patternSheet : Font.mainSheet;
        this.wrap = false;
    }

    final void loadResources() {
        // The main sheet path ends with the tile set number, so each set loads its own sheet.
        Font.mainSheet = new Sheet(new StringBuffer().append("/t/s").append(Game.tileSet).toString());
        Font.patternSheet = new Sheet("/t/ps");
    }

    protected final void queueStep(byte b, byte b1) {
        this.board.step((int) b, b1);
        // Marks edits so the next confirm applies and saves them.
        this.boardDirty = true;
    }

    protected final void pushIndex() {
        this.board.markIndex((int) this.position);
        this.boardDirty = true;
    }

    protected final void drawEntry(Graphics graphics, byte b, int i, int v) {
        Renderer.draw(b + 4, i, v);
    }
}
