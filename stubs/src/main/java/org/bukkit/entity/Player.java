// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

/** A player; what the player receives (chat, titles, sounds, ...) is printed with the player's name. */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<UUID> hidden = new HashSet<>();
    private boolean online, op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20, level;
    private float exp;
    private InventoryView openView;
    private Scoreboard scoreboard;

    public Player(String name, UUID uniqueId, Location location) {
        super(uniqueId, location);
        this.name = name;
    }

    @Override
    public String getName() { return name; }
    public boolean isOnline() { return online; }
    public boolean isOp() { return op; }
    /** Permissions declared with default op are all this stand-in knows. */
    public boolean hasPermission(String permission) { return op; }
    public PlayerInventory getInventory() { return inventory; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public double getHealth() { return health; }
    /**
     * Any value is stored here, while Bukkit throws IllegalArgumentException for health below zero
     * or above the maximum health.
     */
    public void setHealth(double health) { this.health = health; }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int food) { foodLevel = food; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public float getExp() { return exp; }
    public void setExp(float exp) { this.exp = exp; }
    /**
     * The eye height is fixed at 1.62 here, while in Bukkit it follows the pose and is lower when
     * sneaking.
     */
    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }
    public InventoryView getOpenInventory() { return openView; }
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
    public boolean performCommand(String command) { return Bukkit.getServer().dispatchCommand(this, command); }

    /**
     * Always succeeds and fires no PlayerTeleportEvent, whereas in Bukkit a cancelled teleport
     * event makes teleport return false.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        show("teleport: " + to);
        return true;
    }

    @Override
    public void sendMessage(String message) { show("chat: " + ChatColor.stripColor(message)); }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + ChatColor.stripColor(title) + " / " + ChatColor.stripColor(subtitle));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) { show("sound: " + sound); }

    public void spawnParticle(Particle particle, Location location, int count) { spawnParticle(particle, location, count, null); }

    /**
     * The offsets and extra are ignored here.
     */
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, null);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, T data) {
        show("particle: " + particle + (data instanceof Particle.DustOptions dust ? " " + dust.getColor() : ""));
    }

    /**
     * Fires no InventoryOpenEvent, and no InventoryCloseEvent for a view already open, both of
     * which Bukkit fires.
     */
    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(this, inventory);
        show("opens: " + openView.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            show("  slot " + slot + ": " + item.getType() + " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\""
                    + (meta.getLore() == null ? "" : " " + ChatColor.stripColor(String.join(" | ", meta.getLore()))));
        }
        return openView;
    }

    /**
     * Fires no InventoryCloseEvent, unlike Bukkit.
     */
    public void closeInventory() {
        if (openView == null) return;
        openView = null;
        show("inventory closed");
    }

    /**
     * Only records the id, and nothing reads it for entities, while Bukkit stops sending the
     * entity to this player.
     */
    public void hideEntity(Plugin plugin, Entity entity) { hidden.add(entity.getUniqueId()); }

    public void hidePlayer(Plugin plugin, Player other) {
        if (hidden.add(other.getUniqueId())) show("no longer sees " + other.getName());
    }

    public void showPlayer(Plugin plugin, Player other) {
        if (hidden.remove(other.getUniqueId())) show("sees " + other.getName() + " again");
    }

    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            show((position == ChatMessageType.ACTION_BAR ? "actionbar: " : "chat: ")
                    + ChatColor.stripColor(BaseComponent.toLegacyText(components)));
        }
    }

    /** Stand-in for the client: fires PlayerMoveEvent; unless a handler teleports, the player then stands at getTo(). */
    public void move(Location to) {
        Location at = location;
        PlayerMoveEvent event = new PlayerMoveEvent(this, at.clone(), to);
        Bukkit.getPluginManager().callEvent(event);
        if (location == at) location = event.getTo().clone();
    }

    /** Stand-in for logging in and out. */
    public void setOnline(boolean online) { this.online = online; }
    public void setOp(boolean op) { this.op = op; }

    private void show(String what) { Bukkit.getServer().print(name + " " + what); }
}
