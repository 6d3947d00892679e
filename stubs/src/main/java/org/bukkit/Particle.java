// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit;

public enum Particle {
    DUST, EXPLOSION;

    public static class DustOptions {
        private final Color color;

        public DustOptions(Color color, float size) {
            this.color = color;
        }

        public Color getColor() { return color; }
    }
}
