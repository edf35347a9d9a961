/*
 * Draws small overlays above a point, picked by a negative kind. Kind -6 draws a unitIcons sprite
 * that bobs one pixel. Kinds -5 to -1 draw icons that rise as index grows and change image once
 * index reaches 2. Constructors set frameCount and, by kind, stepOffset or spriteIndex.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class UnitIconDrawer extends UnitBase {

    private int spriteIndex;

    UnitIconDrawer(byte b) {
        super(b);
        this.frameCount = 4;
    }

    /**
     * For kind -6 the second argument picks the sprite; other kinds use sprite 0.
     */
    UnitIconDrawer(byte b, byte d) {
        super(b);
        if (this.kind == -6) {
            this.frameCount = 2;
            this.stepOffset = -1;
            this.spriteIndex = d;
        } else {
            this.frameCount = 4;
            this.spriteIndex = 0;
        }
    }

    /**
     * The third argument is the step offset for kind -6 and the sprite index otherwise.
     */
    UnitIconDrawer(byte b, byte b1, int c) {
        this(b, b1);
        if (this.kind == -6) {
            this.stepOffset = c;
        } else {
            this.spriteIndex = c;
        }
    }

    final void draw(int x, int y) {
        Graphics g = rpg.screen.graphics;
        switch (this.kind) {
            case -6:
                // Sprites below 8, and sprite 10, get unitIcons[0] drawn first, two pixels lower.
                if (this.spriteIndex < 8 || this.spriteIndex == 10) {
                    g.drawImage(rpg.sheets.unitIcons[0], x, y - 36, Graphics.HCENTER | Graphics.VCENTER);
                }
                g.drawImage(rpg.sheets.unitIcons[this.spriteIndex], x, y - 38 + (this.index % 2), Graphics.HCENTER | Graphics.VCENTER);
                break;
            case -5:
                // Rises 4 pixels per index; kinds -3 to -1 rise 3 per index instead.
                Input.drawIcon(g, spriteIndex, x, y - 35 - (index << 2), Graphics.HCENTER, index < 2 ? 7 : 5);
                return;
            case -4:
                Input.drawIcon(g, spriteIndex, x, y - 35 - (index << 2), Graphics.HCENTER, index < 2 ? 8 : 6);
                return;
            case -3:
                g.drawImage(rpg.sheets.arrowIcons[index < 2 ? 0 : 1], x, y - 35 - (index * 3), Graphics.HCENTER | Graphics.TOP);
                return;
            case -2:
                g.drawImage(rpg.sheets.statusIcons[index < 2 ? 1 : 0], x, y - 35 - (index * 3), Graphics.HCENTER | Graphics.TOP);
                return;
            case -1:
                g.drawImage(rpg.sheets.statusIcons[index < 2 ? 3 : 2], x, y - 35 - (index * 3), Graphics.HCENTER | Graphics.TOP);
                return;
        }
    }
}
