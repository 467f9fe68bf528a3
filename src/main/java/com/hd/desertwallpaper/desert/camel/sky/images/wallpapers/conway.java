/*
 * A plain data holder that Gson fills from the "suffers" JSON; carol and stills read its grower,
 * estrogen, movers and qualifying strings, and any missing string stays null.
 */
package com.hd.desertwallpaper.desert.camel.sky.images.wallpapers;

public class conway {
    public long areas;
    public long bacon;
    public long denim;
    public String estrogen;
    public String grower;
    public String hague;
    public long movers;
    public long nightlife;
    public String qualifying11;
    public String qualifying12;
    public String qualifying21;
    public String qualifying22;
    public String qualifying31;
    public String qualifying32;
    public String qualifying41;
    public String qualifying42;
    public String tajdar;
}
