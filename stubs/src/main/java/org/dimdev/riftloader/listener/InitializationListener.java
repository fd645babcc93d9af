// Stand-in for the Rift loader's initialization listener: called once the mod is loaded.
package org.dimdev.riftloader.listener;

public interface InitializationListener {
	void onInitialization();
}
