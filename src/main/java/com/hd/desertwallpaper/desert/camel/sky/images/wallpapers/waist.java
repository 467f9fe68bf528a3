package com.hd.desertwallpaper.desert.camel.sky.images.wallpapers;

/**
 * The ad settings of one placement, read from one of the config's qualifying strings:
 * "type,key,showLimit,clickLimit,exemptions,chance,cap,delay". An empty string leaves the
 * numbers at 0 and the words empty, so no ad gate passes.
 */
public class waist {
    public String type = "";
    public String key = "";
    public long showLimit;
    public long clickLimit;
    public long exemptions;
    public long chance;
    public long cap;
    public long delay;

    public waist(String qualifying) {
        if (qualifying.isEmpty()) {
            return;
        }
        String[] values = qualifying.split(",");
        type = values[0].trim();
        key = values[1].trim();
        showLimit = Long.parseLong(values[2].trim());
        clickLimit = Long.parseLong(values[3].trim());
        exemptions = Long.parseLong(values[4].trim());
        chance = Long.parseLong(values[5].trim());
        cap = Long.parseLong(values[6].trim());
        delay = Long.parseLong(values[7].trim());
    }
}
