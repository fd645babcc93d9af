// Stand-in for the game 1.13 client (Minecraft): one client with a run directory, a player who is
// always there and an 854x480 window. Displaying a screen closes the old one and sets up the new one
// with the scaled size, and prints "screen: NAME".
package unnamed;

import java.io.File;

public class cft {
	private static cft instance;
	/** The game settings. */
	public final cfr t;
	/** The run directory. */
	public final File w;
	/** The player. */
	public ctj i = new ctj();
	/** The open screen, or null. */
	public ckd m;
	/** The window. */
	public final cfx f = new cfx(this);
	/** The mouse. */
	public final cfs u = new cfs();
	/** The font renderer. */
	public final cgk l = new cgk();
	private final cuf textureManager = new cuf();

	public cft(File runDirectory) {
		instance = this;
		this.w = runDirectory;
		this.t = new cfr(runDirectory);
	}

	/** The client. */
	public static cft s() {
		return instance;
	}

	/** The texture manager. */
	public cuf E() {
		return this.textureManager;
	}

	/** Displays a screen, or closes the open one with null. */
	public void a(ckd screen) {
		ckd old = this.m;
		if (old != null) old.n();
		this.m = screen;
		if (screen != null) screen.a(this, this.f.p(), this.f.q());
		if (old != screen) System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
	}
}
