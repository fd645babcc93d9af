/*
 * Narrow view of the core: its current directory, its playable-file listing by index and the
 * accepted extensions.
 */
package com.zalmeren.jukebox.core;

import java.io.File;
import java.util.HashSet;

public interface IJukeboxCore
{
  public HashSet<String> getSupportedExtensions();
  
  public File getDirectory();
  
  public int getFilesLength();
  
  public File getFile(int index);
  
  public String getFilePath(int index);
}
