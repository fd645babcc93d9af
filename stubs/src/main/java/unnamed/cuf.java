// Stand-in for the game 1.13 texture manager: binding a texture only remembers it for drawing.
package unnamed;

public class cuf {
	/** Binds the texture. */
	public void a(pc location) {
		stubs.game.Draw.bind(location.a());
	}
}
