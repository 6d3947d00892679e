// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The server a plugin sees: one flat world, every player who has joined, the event handlers, the
 * timers and the plugins' commands. What players receive is printed, repeats of a line as one.
 */
public class Server {
    private final World world = new World("world");
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final PrintStream out;
    private String lastLine;
    private int repeats;

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public List<World> getWorlds() { return List.of(world); }
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }
    public Collection<Player> getOnlinePlayers() { return players.values().stream().filter(Player::isOnline).toList(); }

    public Player getPlayer(UUID id) {
        Player player = players.get(id);
        return player != null && player.isOnline() ? player : null;
    }

    public Player getPlayerExact(String name) {
        return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        OfflinePlayer player = players.get(id);
        return player != null ? player : () -> null;
    }

    public Entity getEntity(UUID id) {
        return world.allSpawned().stream().filter(e -> !e.isDead() && e.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // The members below are the stand-in's own: what the real server does inside.

    /** A player logs in at the world's spawn (0, 0, 0), with an offline-mode UUID; one who joined before comes back as they left. */
    public Player join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = players.computeIfAbsent(id, key -> new Player(name, key, new Location(world, 0, 0, 0)));
        player.setOnline(true);
        print(name + " joined");
        return player;
    }

    public void addCommand(PluginCommand command) { commands.put(command.getName().toLowerCase(), command); }

    public BukkitTask schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /** One server tick: the due timers run, then each falling block moves by its velocity. */
    public void tick() {
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.cancelled && --task.wait <= 0) {
                task.wait = task.period;
                task.runnable.run();
            }
        }
        tasks.removeIf(task -> task.cancelled);
        for (Entity entity : new ArrayList<>(world.allSpawned())) {
            if (entity instanceof FallingBlock block && !block.isDead()) block.fall();
        }
    }

    public void print(String line) {
        if (line.equals(lastLine)) {
            repeats++;
            return;
        }
        flush();
        lastLine = line;
        repeats = 1;
    }

    public void flush() {
        if (lastLine != null) out.println(lastLine + (repeats > 1 ? " (x" + repeats + ")" : ""));
        lastLine = null;
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long wait;
        private boolean cancelled;

        private Task(Runnable runnable, long wait, long period) {
            this.runnable = runnable;
            this.wait = wait;
            this.period = period;
        }

        @Override
        public void cancel() { cancelled = true; }
    }
}
