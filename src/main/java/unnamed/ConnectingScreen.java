/*
 * Polls the network while in state 0 and shows an animated "Connecting" label. It moves to state 2
 * on a matching reply, or to state 1 on failure or timeout. State 1 prints the network message and
 * offers Yes and No, while in state 2 updateConnecting returns -1. Pointer input is ignored until
 * the state leaves 0.
 */
package unnamed;

public class ConnectingScreen extends Screen {

	private boolean firstRun;

	private long startTime;

	private int lastProgress = -1;

	private StringBuffer label = new StringBuffer();

	public void onStart() {
		this.state = 0;
		this.setTitle("Networking".getBytes());
		this.setButtons(null, null);

		// An id of -1 means there is no session yet, so a successful match also calls connect.
		this.firstRun = (Session.id == -1L);
		this.startTime = System.currentTimeMillis();
	}

	public int updateConnecting(long now) {
		int flags = 0;
		if (this.state == 0) {

			switch (Network.status()) {
				default:
					break;
				case 0:
					this.onStateChanged(2);
					break;
				case 1: {
					this.label.delete(0, this.label.length());
					this.label.append("Connecting");
					// Zero to five dots, one more each second: now 7500 gives 7 % 6 = 1 dot.
					final int dots = (int) (now / 1000L % 6L);
					for (int j = 0; j < dots; ++j) {
						this.label.append('.');
					}
					this.setText(this.label.toString());
					if (now - this.startTime > Timer.interval) {
						Network.reset();
						this.onStateChanged(1);
					}
					final int progress = Network.progress();
					// any progress restarts the timeout
					if (this.lastProgress != progress) {
						this.startTime = System.currentTimeMillis();
						this.lastProgress = progress;
					}
					break;
				}
				case 2:
					if (Player.local.matches(Network.message())) {
						this.onStateChanged(2);
						if (this.firstRun) {
							Player.local.connect();
						}
					}
					else {
						this.onStateChanged(1);
					}
					break;
				case 3:
					this.onStateChanged(1);
					break;
			}
		}
		else if (this.state == 2) {
			flags = -1;
		}
		return flags;
	}

	public final void onStateChanged(int newState) {
		super.onStateChanged(newState);
		if (newState == 1) {
			System.out.println(new String(Network.message()));
			this.setButtons("Yes".getBytes(), "No".getBytes());
		}
	}

	public void onPointer(int x, int y) {
		if (this.state == 0) {
			return;
		}
		super.onPointer(x, y);
	}
}
