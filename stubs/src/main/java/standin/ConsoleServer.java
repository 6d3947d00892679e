// Stand-in for a Minecraft server, which is not rebuilt (see README): it loads a plugin jar as a
// server does, then reads one line for each thing a player or the console does.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
    private final Server server;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) { server.print("console: " + ChatColor.stripColor(message)); }

        @Override
        public String getName() { return "CONSOLE"; }
    };
    private JavaPlugin plugin;

    public ConsoleServer(PrintStream out) { server = new Server(out); }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar bukkit-standin.jar PLUGIN.jar   (then one line per action; see README)");
            System.exit(2);
        }
        ConsoleServer console = new ConsoleServer(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        URL jar = new File(args[0]).toURI().toURL();
        console.load(new URLClassLoader(new URL[] {jar}, ConsoleServer.class.getClassLoader()), new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            console.execute(line);
        }
        console.stop();
    }

    /** Enables the plugin that the loader's plugin.yml names, with its data folder under pluginsFolder. */
    public void load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("no plugin.yml");
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        if (description.get("commands") instanceof Map<?, ?> commands) {
            commands.keySet().forEach(command -> server.addCommand(new PluginCommand(String.valueOf(command))));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(pluginsFolder, name));
        server.print("Enabling " + name + " v" + description.get("version"));
        plugin.onEnable();
        server.flush();
    }

    public void stop() {
        server.print("Disabling plugin");
        // Unlike a Bukkit server, the plugin's listeners stay registered and its scheduled tasks
        // are not cancelled after onDisable.
        plugin.onDisable();
        server.flush();
    }

    /** One line of input, as listed in the README. */
    public void execute(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            if (w[0].startsWith("/")) {
                server.dispatchCommand(console, line.trim().substring(1));
            } else {
                switch (w[0]) {
                    case "" -> { }
                    case "join" -> server.join(w[1]);
                    case "op" -> player(w[1]).setOp(true);
                    case "give" -> give(player(w[1]), new ItemStack(Material.valueOf(w[2].toUpperCase(Locale.ROOT))));
                    case "tick" -> {
                        for (int i = Integer.parseInt(w[1]); i > 0; i--) server.tick();
                    }
                    case "entities" -> listEntities();
                    default -> act(player(w[0]), w, line);
                }
            }
        } catch (RuntimeException e) {
            server.print("error: " + e + (e.getCause() == null ? "" : " <- " + e.getCause()));
        }
        server.flush();
    }

    private void act(Player p, String[] w, String line) {
        switch (w[1]) {
            case "move" -> {
                Location at = p.getLocation();
                boolean look = w.length > 6;
                p.move(new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
                        look ? Float.parseFloat(w[5]) : at.getYaw(), look ? Float.parseFloat(w[6]) : at.getPitch()));
            }
            case "rightclick" -> rightClick(p, server.getWorlds().get(0).allSpawned().get(Integer.parseInt(w[2]) - 1));
            case "use" -> call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR));
            case "click" -> click(p, Integer.parseInt(w[2]));
            case "drop" -> drop(p);
            case "quit" -> {
                call(new PlayerQuitEvent(p));
                p.setOnline(false);
                server.print(p.getName() + " left");
            }
            case "info" -> info(p);
            default -> {
                if (!w[1].startsWith("/")) throw new IllegalArgumentException("unknown action: " + w[1]);
                p.performCommand(line.substring(line.indexOf('/') + 1));
            }
        }
    }

    private Player player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("no player online named " + name);
        return p;
    }

    private void call(Event event) { server.getPluginManager().callEvent(event); }

    private void rightClick(Player p, Entity target) {
        if (target.isDead()) throw new IllegalArgumentException("that entity is gone");
        PlayerInteractAtEntityEvent at = new PlayerInteractAtEntityEvent(p, target);
        call(at);
        if (at.isCancelled()) return;
        PlayerInteractEntityEvent event = target instanceof ArmorStand stand
                ? new PlayerArmorStandManipulateEvent(p, stand) : new PlayerInteractEntityEvent(p, target);
        call(event);
        // Trading is only printed here, and no merchant inventory opens.
        if (!event.isCancelled() && target instanceof Villager) server.print(p.getName() + " opens: trading");
    }

    /** Unless the click is cancelled, the item is taken into the player's own inventory. */
    private void click(Player p, int slot) {
        InventoryView view = p.getOpenInventory();
        if (view == null) throw new IllegalStateException(p.getName() + " has no inventory open");
        Inventory top = view.getTopInventory();
        ItemStack item = top.getItem(slot);
        InventoryClickEvent event = new InventoryClickEvent(view, slot);
        call(event);
        if (event.isCancelled() || item == null) return;
        // On a server the clicked item would go to the cursor, but here it goes straight to the
        // first empty slot of the player's inventory.
        top.setItem(slot, null);
        give(p, item);
    }

    /** The item in slot 0, the hand, unless the drop is cancelled. */
    private void drop(Player p) {
        PlayerDropItemEvent event = new PlayerDropItemEvent(p);
        call(event);
        if (event.isCancelled()) {
            server.print(p.getName() + " drop cancelled");
            return;
        }
        // Slot 0 always stands for the hand, where a server uses the selected hotbar slot, and no
        // item entity is spawned for the drop.
        ItemStack held = p.getInventory().getItem(0);
        p.getInventory().setItem(0, null);
        server.print(p.getName() + " drops " + (held == null ? "nothing" : held.getType()));
    }

    private void give(Player p, ItemStack item) {
        for (int slot = 0; slot < p.getInventory().getSize(); slot++) {
            if (p.getInventory().getItem(slot) != null) continue;
            p.getInventory().setItem(slot, item);
            server.print(p.getName() + " gets " + item.getType());
            return;
        }
        throw new IllegalStateException(p.getName() + "'s inventory is full");
    }

    private void info(Player p) {
        Location l = p.getLocation();
        server.print(String.format(Locale.ROOT, "%s at %s yaw %.1f pitch %.1f, %s, health %.1f, food %d, level %d, exp %.2f",
                p.getName(), l, l.getYaw(), l.getPitch(), p.getGameMode(), p.getHealth(), p.getFoodLevel(), p.getLevel(), p.getExp()));
        server.print(p.getName() + " inventory:" + items(p.getInventory().getContents()) + "; armour:" + items(p.getInventory().getArmorContents()));
    }

    private static String items(ItemStack[] items) {
        StringBuilder text = new StringBuilder();
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) text.append(' ').append(slot).append('=').append(items[slot].getType());
        }
        return text.toString();
    }

    private void listEntities() {
        int number = 0;
        for (Entity e : server.getWorlds().get(0).allSpawned()) {
            String name = e.getCustomName() == null ? "" : ChatColor.stripColor(e.getCustomName());
            server.print(++number + " " + e.getType() + " \"" + name + "\" " + e.getLocation() + " " + (e.isDead() ? "dead" : "alive"));
        }
    }
}
