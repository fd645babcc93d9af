package com.zalmeren.jukebox;

import java.io.File;

/**
 * An entry of the jukebox's listing: a folder, a playlist or a playable file under its parent, or
 * the root, which has a name and an icon but no file. Entries are equal when they stand for the
 * same file; the root is equal only to itself.
 */
public class FilesystemObject {
	private final FilesystemObject parent;
	private final File file;
	private String name;
	private String icon;

	public FilesystemObject(String name, String icon) {
		this.parent = null;
		this.file = null;
		this.name = name;
		this.icon = icon;
	}

	/**
	 * The name is the file's, or its path for a drive; the icon follows what the file is.
	 */
	public FilesystemObject(FilesystemObject parent, File file) {
		this.parent = parent;
		this.file = file;
		this.name = file.getName().isEmpty() ? file.getPath() : file.getName();
		if (isDirectory()) this.icon = "textures/item/chest_minecart.png";
		else if (isPlaylist()) this.icon = "textures/item/writable_book.png";
		else this.icon = "textures/item/music_disc_13.png";
	}

	public FilesystemObject getParent() {
		return this.parent;
	}

	public File getFile() {
		return this.file;
	}

	/**
	 * The file's path; the root, having none, gives its name.
	 */
	public String getPath() {
		return this.file == null ? this.name : this.file.getPath();
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Whether the entry is a place to open rather than a file to play: the root, a folder, or a path
	 * that holds no file, such as a Desktop folder that a home folder lacks.
	 */
	public boolean isDirectory() {
		return this.file == null || !this.file.isFile();
	}

	/**
	 * .m3u and .pls lists, and the game's .json music index.
	 */
	public boolean isPlaylist() {
		if (this.file == null) return false;
		String name = this.file.getName().toLowerCase();
		return name.endsWith(".m3u") || name.endsWith(".pls") || name.endsWith(".json");
	}

	@Override
	public boolean equals(Object other) {
		if (this.file == null || !(other instanceof FilesystemObject)) return this == other;
		return this.file.equals(((FilesystemObject) other).file);
	}

	@Override
	public int hashCode() {
		return this.file == null ? System.identityHashCode(this) : this.file.hashCode();
	}
}
