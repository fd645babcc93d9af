// Stand-in for the game 1.14 client player: its chat and status messages print as "[chat] TEXT".
package net.minecraft;

public class class_746 {
	/** Adds a chat message, or a status message over the hotbar. */
	public void method_7353(class_2561 text, boolean actionBar) {
		System.out.println("[chat] " + text.getString());
	}
}
