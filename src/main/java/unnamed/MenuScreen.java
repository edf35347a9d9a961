/*
 * A list screen over one of three bags, with a tab bar that can hold focus. Up and down on the tab
 * bar build a fresh screen for another bag. Selecting an item opens an option dialog whose entries
 * depend on what kind of item it is. onMenuAction then decodes the chosen index by repeating the
 * same tests in the same order. Confirm dialogs report back with action 4 to remove the entry, or
 * action 5 to consume one and signal the game.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MenuScreen extends ListScreen {

    private Terrain source = null;
    private Item selected = null;
    private byte mode;
    private boolean active;
    private byte cycle;

    public MenuScreen(Input input, byte mode) {
        super(input, (byte) 28, (byte) 4, (byte) 7);

        // Mode 0 shows the item bag, 1 the gear bag and 2 the key bag; any other value leaves
        // source null.
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) source = Game.keyBag();
            } else {
                source = Game.gearBag();
            }
        } else {
            source = Game.itemBag();
        }

        this.mode = mode;
        cycle = mode;
        active = true;
    }

    final boolean onKey(int key, int code) {
        if (dispatchKey(key, code)) return true;
        if (Input.isBack(key, code)) {
            input.closeScreen();
            return true;
        }

        // tab bar has focus: switch between the three lists or enter the list
        if (active) {
            if (code == Input.KEY_NUM2 || key == Input.UP) {
                // Adding 2 modulo 3 steps back one tab, so tab 0 goes to tab 2.
                cycle = (byte) ((cycle + 2) % 3);
            } else if (code == Input.KEY_NUM8 || key == Input.DOWN) {
                cycle = (byte) ((cycle + 1) % 3);
            } else if (code != Input.KEY_NUM6 && key != Input.RIGHT && !Input.isSelect(key, code)) {
                return true;
            } else {
                cursor = 0;
                active = false;
                return true;
            }

            // The new screen starts with the tab bar focused and the base list state, so the
            // cursor is not carried over.
            input.screen = new MenuScreen(input, cycle);
            return true;
        }

        if (Input.isSelect(key, code)) {
            // Stored so that onMenuAction can act on the same item after the dialog closes.
            selected = source.get(cursor);

            if (selected == null) return true;

            // These tests must stay in the same order as in onMenuAction, which maps option
            // indexes by them: for wearables, 0 and 1 equip, 2 discards and 3 shows the item.
            if (selected.isWearable()) {
                dialog = new OptionDialog(this, TextBank.shared.options(43,
                        44, 42, 25));
            } else if (selected.isUsable() && !selected.isProtected() && UseScreen.accepts(selected)) {
                dialog = new OptionDialog(this, TextBank.shared.options(65, 42, 25));
            } else if (isSpecialItem(selected)) {
                dialog = new OptionDialog(this, TextBank.shared.options(41, 42, 25));
            } else if (selected.isDiscardable()) {
                dialog = new OptionDialog(this, TextBank.shared.options(42, 25));
            } else {
                showItem(selected);
            }
            return true;
        }

        // Left hands focus back to the tabs only at cursor 0, 7, 14 and so on.
        if ((code == Input.KEY_NUM4 || key == Input.LEFT) && cursor % 7 == 0) {
            active = true;
            return true;
        }

        if (moveCursor(key, code)) return true;
        handleKey(key, code);
        return true;
    }

    final void onMenuAction(byte action, byte option) {
        // The dialog is closed first, so any dialog opened below stays on screen.
        closeDialog();

        if (action == 6) {
            if (selected.isWearable()) {
                switch (option) {
                case 0:
                case 1:
                    // Option 0 passes true and option 1 passes false.
                    Game.equip(option == 0, selected.id);
                    break;
                case 2:
                    showConfirm();
                    break;
                case 3:
                    showItem(selected);
                    break;
                }
            } else if (selected.isUsable() && !selected.isProtected() && UseScreen.accepts(selected)) {
                if (option == 0) {
                    dialog = new UseScreen(this);
                    return;
                }
                if (option == 1) {
                    showConfirm();
                    return;
                }
                if (option == 2) {
                    showItem(selected);
                }
            } else if (isSpecialItem(selected)) {
                if (option == 0) {
                    if (Game.world.itemActive)
                        dialog = new ConfirmDialog(this, TextBank.shared.text(48), (byte) 5, true);
                    else
                        showMessage(TextBank.shared.text(45));
                } else if (option == 1) {
                    showConfirm();
                } else if (option == 2) {
                    showItem(selected);
                }
            } else if (selected.isDiscardable()) {
                if (option == 0)
                    showConfirm();
                else if (option == 1)
                    showItem(selected);
            }
            return;
        }

        // Action 4 comes from showConfirm's dialog and removes the whole entry; action 5 comes
        // from the special item's confirm, takes one unit and signals the game.
        if (action == 4 && option == 0) {
            source.removeAt(cursor);
            Hud.dirty = true;
        } else if (action == 5 && option == 0) {
            source.take(cursor, 1);
            Game.signal((byte) 7, (byte) 2);
        }
    }

    private void showConfirm() {
        // Protected items get a message instead of the discard confirmation.
        if (selected.isProtected())
            showMessage(TextBank.shared.text(47));
        else
            dialog = new ConfirmDialog(this, TextBank.shared.text(46), (byte) 4, true, true);
    }

    protected final void buildMenu(Graphics g) {
        drawFrame(g, false, true, true, false);
        drawTabs(g, mode, active, 3, true);
        drawItems(g, source, mode, active, (byte) 7, (byte) 4, Game.listIcons);
    }

    private static boolean isSpecialItem(Item item) {
        // Exactly the item with category 20 and id 1 counts as special.
        return (item.category == 20 && item.id == 1);
    }
}
