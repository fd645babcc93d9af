package com.zalmeren.jukebox.core;

import java.io.File;
import java.util.HashSet;

/**
 * Gives the supported extensions and the current directory's files by index.
 */
public abstract interface IJukeboxCore
{
  public abstract HashSet<String> getSupportedExtensions();
  
  public abstract File getDirectory();
  
  public abstract int getFilesLength();
  
  public abstract File getFile(int index);
  
  public abstract String getFilePath(int index);
}
