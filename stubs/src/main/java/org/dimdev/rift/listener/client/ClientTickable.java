// Stand-in for Rift's client tick listener: called on every client tick with the client.
package org.dimdev.rift.listener.client;

import unnamed.cft;

public interface ClientTickable {
	void clientTick(cft client);
}
