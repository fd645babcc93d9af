/*
 * Rift entry point. onInitialization only records the instance, and setup waits for the first
 * client tick with a non-null client. On that tick options are loaded from disk, the Jukebox is
 * built and any saved UI scale is written to game.t.aK. Every later tick is forwarded to
 * jukebox.onTick.
 */
package com.zalmeren.jukebox;

import com.zalmeren.jukebox.utils.GLUtils;

import org.dimdev.rift.listener.client.ClientTickable;
import org.dimdev.riftloader.listener.InitializationListener;

import unnamed.cft;

public class RiftModJukebox implements InitializationListener, ClientTickable {
	public static RiftModJukebox instance;

	public ModConfigJukebox options;

	private cft game;
	private Jukebox jukebox;

	private boolean inited = false;

	@Override
	public void onInitialization() {
		instance = this;
	}

	private void lateInit() {
		this.game = cft.s();
		this.options = new ModConfigJukebox();
		this.options.loadAll();
		this.jukebox = new Jukebox(this.options, this.game);
		if (this.options.realScale != -1) {
			this.game.t.aK = this.options.realScale;
		}
	}

	@Override
	public void clientTick(cft client) {
		if (!inited) {
			if (client != null) {
				lateInit();
				inited = true;
			}
			// game is set only by lateInit, so this fills in the texture manager on the tick
			// initialization succeeds, and only if nothing set it earlier.
			if (GLUtils.textureManager == null && game != null) {
				GLUtils.textureManager = game.E();
			}
		} else {
			jukebox.onTick();
		}
	}
}
