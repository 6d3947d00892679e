// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
}
