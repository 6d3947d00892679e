// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit;

public interface OfflinePlayer {
    /** The name, or null for a player who never joined. */
    String getName();
}
