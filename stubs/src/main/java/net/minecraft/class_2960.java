// Stand-in for the game 1.14 resource identifier (Identifier): a path under a namespace.
package net.minecraft;

public class class_2960 {
	private final String path;

	public class_2960(String path) {
		this.path = path;
	}

	public String method_12832() {
		return this.path;
	}

	@Override
	public String toString() {
		return "minecraft:" + this.path;
	}
}
