// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
