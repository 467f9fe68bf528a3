/*
 * Data pair of a long and a conway, with no behaviour.
 */
package com.hd.desertwallpaper.desert.camel.sky.images.wallpapers;

public class nagaraj {
    public long bibhas;
    public conway regarded;
}
