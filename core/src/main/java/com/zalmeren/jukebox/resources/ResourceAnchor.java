/*
 * Declares an empty public class that has no fields or methods.
 */
package com.zalmeren.jukebox.resources;

public class ResourceAnchor {

}
