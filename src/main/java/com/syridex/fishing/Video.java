/*
 * Mutable holder for one video's id, name, duration, thumb and link, all unvalidated strings.
 */
package com.syridex.fishing;

public class Video {
	public String id;
	public String name;
	public String duration;
	public String thumb;
	public String link;
}
