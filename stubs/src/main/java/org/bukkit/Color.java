// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit;

public final class Color {
    public static final Color RED = fromRGB(0xFF0000);
    public static final Color GREEN = fromRGB(0x008000);
    public static final Color BLUE = fromRGB(0x0000FF);

    private final int rgb;

    private Color(int rgb) { this.rgb = rgb; }

    public static Color fromRGB(int rgb) { return new Color(rgb); }

    @Override
    public String toString() { return "rgb(" + (rgb >> 16) + "," + (rgb >> 8 & 0xFF) + "," + (rgb & 0xFF) + ")"; }
}
