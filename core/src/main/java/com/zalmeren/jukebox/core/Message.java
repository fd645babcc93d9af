/*
 * Mutable envelope sent through Notifier: an int command code plus a string and an int argument.
 * Setters let one instance be reused across sends, as Core does.
 */
package com.zalmeren.jukebox.core;

public class Message
{
  private String stringArg;
  /**
   * Codes used by the core: 4 advances the player, 7 and 8 carry directory and meta directory
   * paths, and 10 asks for shutdown.
   */
  private int command;
  private int intArg;
  
  public Message(int command, String arg, int intArg)
  {
    this.command = command;
    this.stringArg = arg;
    this.intArg = intArg;
  }
  
  public void setStringArg(String arg)
  {
    this.stringArg = arg;
  }
  
  public int getCommand()
  {
    return this.command;
  }
  
  public void setCommand(int command)
  {
    this.command = command;
  }
  
  public int getIntArg()
  {
    return this.intArg;
  }
  
  public void setIntArg(int intArg)
  {
    this.intArg = intArg;
  }
}
