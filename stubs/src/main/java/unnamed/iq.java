// Stand-in for the game 1.13 plain text (TextComponentString).
package unnamed;

public class iq extends ij {
	private final String text;

	public iq(String text) {
		this.text = text;
	}

	@Override
	public String d() {
		return this.text;
	}
}
