/*
 * Plays one frame sequence of a Layer: draw renders the current index, wrapped by frameCount, and
 * advance sets finished once index reaches frameCount.
 */
package unnamed;

final class AnimatedEffect extends UnitBase {

    private Layer source;
    private byte frame;

    AnimatedEffect(Layer source, byte frame) {
        super((byte) -20);
        this.source = source;
        this.frame = frame;
        this.frameCount = this.source.getFrameCount(frame);
        super.stepOffset = 1;
    }

    final void draw(int x, int y) {
        this.source.renderFrame(frame, (byte) 1, index % frameCount, x, y);
    }

    final void advance() {
        index++;
        if (index >= frameCount) {
            finished = true;
        }
    }
}
