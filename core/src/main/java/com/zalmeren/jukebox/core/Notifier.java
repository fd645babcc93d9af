/*
 * Observable that marks itself changed before each broadcast, since notifyObservers otherwise
 * notifies no one.
 */
package com.zalmeren.jukebox.core;

import java.util.Observable;

public class Notifier extends Observable
{
  public void sendMessage(Message message)
  {
    setChanged();
    notifyObservers(message);
  }
}
