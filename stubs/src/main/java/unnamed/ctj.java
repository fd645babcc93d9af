// Stand-in for the game 1.13 client player: its chat messages print as "[chat] TEXT".
package unnamed;

public class ctj {
	/** Sends the player a chat message. */
	public void a(ij text) {
		System.out.println("[chat] " + text.d());
	}
}
