// Stand-in for the game 1.13 resource location: a path.
package unnamed;

public class pc {
	private final String path;

	public pc(String path) {
		this.path = path;
	}

	public String a() {
		return this.path;
	}
}
