package com.hd.desertwallpaper.desert.camel.sky.images.wallpapers;

/**
 * The ad settings of one placement, read from one of the config's qualifying strings:
 * "type,key,jury,freddie,qudamah,stations,penguins,nostalgia". An empty string leaves the
 * numbers at 0 and the words empty, so no ad gate passes.
 */
public class waist {
    public String banff = "";
    public String sanctuary = "";
    public long jury;
    public long freddie;
    public long qudamah;
    public long stations;
    public long penguins;
    public long nostalgia;

    public waist(String qualifying) {
        if (qualifying.isEmpty()) {
            return;
        }
        String[] values = qualifying.split(",");
        banff = values[0].trim();
        sanctuary = values[1].trim();
        jury = Long.parseLong(values[2].trim());
        freddie = Long.parseLong(values[3].trim());
        qudamah = Long.parseLong(values[4].trim());
        stations = Long.parseLong(values[5].trim());
        penguins = Long.parseLong(values[6].trim());
        nostalgia = Long.parseLong(values[7].trim());
    }
}
