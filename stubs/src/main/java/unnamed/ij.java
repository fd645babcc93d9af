// Stand-in for the game 1.13 text component (ITextComponent).
package unnamed;

public abstract class ij {
	/** The text. */
	public abstract String d();
}
