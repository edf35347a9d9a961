/*
 * Callback taking a numeric message id with string arguments, implemented by ServerMessageHandler.
 */
package unnamed;

public interface MessageHandler {

	public void handleMessage(int messageId, String[] args);
}
