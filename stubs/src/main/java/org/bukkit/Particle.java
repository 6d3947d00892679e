// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit;

public enum Particle {
    DUST, EXPLOSION;

    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        public Color getColor() { return color; }
    }
}
