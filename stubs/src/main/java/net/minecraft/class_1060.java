// Stand-in for the game 1.14 texture manager: binding a texture only remembers it for drawing.
package net.minecraft;

public class class_1060 {
	/** Binds the texture. */
	public void method_4618(class_2960 id) {
		stubs.game.Draw.bind(id.method_12832());
	}
}
