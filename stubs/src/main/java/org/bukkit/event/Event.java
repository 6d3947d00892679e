// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.event;

public abstract class Event {
}
