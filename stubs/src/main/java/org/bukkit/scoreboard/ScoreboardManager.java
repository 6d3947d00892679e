// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.scoreboard;

public class ScoreboardManager {
    private final Scoreboard main = new Scoreboard();

    public Scoreboard getMainScoreboard() { return main; }
}
