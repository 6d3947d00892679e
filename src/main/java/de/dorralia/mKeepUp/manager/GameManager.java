/*
 * Keeps one GameSession per player UUID and forwards calls and events to it. joinLobby creates a
 * session, or only stops the round of an existing one. leaveGame removes the session, restores the
 * inventory and makes the player visible again, and stopAllGames runs leaveGame for each online
 * session holder. The class also tracks one settings villager and refreshes the highscore hologram
 * through its ScoreboardManager. Its event handlers lock horizontal movement and item drops during
 * a running round, end the round when a session's sand block lands, and fire the laser on
 * right-click.
 */
package de.dorralia.mKeepUp.manager;

import de.dorralia.mKeepUp.MKeepUp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class GameManager implements Listener {

    private final MKeepUp plugin;
    private final ScoreboardManager scoreboardManager;
    /**
     * A player counts as in the game exactly while an entry exists here, which LobbyListener
     * checks through getSession.
     */
    private final Map<UUID, GameSession> sessions = new HashMap<>();
    /**
     * The last villager spawned by spawnNPC; it blocks a second spawn while alive and is removed
     * by stopAllGames.
     */
    private Villager settingNpc;

    public GameManager(MKeepUp plugin) {
        this.plugin = plugin;
        this.scoreboardManager = new ScoreboardManager(plugin);
        // The scoreboard manager's click handlers are registered together with this class, so the
        // hologram reacts to clicks as soon as the manager exists.
        plugin.getServer().getPluginManager().registerEvents(scoreboardManager, plugin);
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void joinLobby(Player p) {
        Location npcLoc = plugin.getConfigManager().getLocation("npc");
        if(npcLoc != null) spawnNPC(npcLoc);

        updateHologramIfSet();

        // For a player who already has a session, only the current round is stopped, and not as a
        // loss, so no game-over title appears. Inventory and position stay unchanged.
        if (sessions.containsKey(p.getUniqueId())) {
            sessions.get(p.getUniqueId()).stopGame(false);
        } else {
            // Sicht-Isolation: Spieler sehen sich gegenseitig nicht
            for (UUID uuid : sessions.keySet()) {
                Player other = Bukkit.getPlayer(uuid);
                if (other != null) {
                    other.hidePlayer(plugin, p);
                    p.hidePlayer(plugin, other);
                }
            }

            GameSession session = new GameSession(plugin, this, p);
            sessions.put(p.getUniqueId(), session);
            session.startLobby();
        }
    }

    public void leaveGame(Player p) {
        // The entry is removed first, so getSession returns null from here on. restoreInventory
        // must follow stopGame, because stopGame clears the inventory and would otherwise wipe the
        // restored items.
        GameSession session = sessions.remove(p.getUniqueId());
        if (session != null) {
            session.stopGame(false);
            session.restoreInventory();
        }

        // This runs for every online player, even when there was no session, and undoes the hiding
        // done in joinLobby.
        for (Player online : Bukkit.getOnlinePlayers()) {
            online.showPlayer(plugin, p);
            p.showPlayer(plugin, online);
        }

        Location spawn = plugin.getConfigManager().getLocation("spawn");
        if (spawn != null) p.teleport(spawn);
    }

    public void startGame(Player p) {
        GameSession session = sessions.get(p.getUniqueId());
        if (session != null) session.startGame();
    }

    public void shootLaser(Player p) {
        GameSession session = sessions.get(p.getUniqueId());
        if (session != null) session.shootLaser();
    }

    public GameSession getSession(Player p) { return sessions.get(p.getUniqueId()); }

    public void spawnNPC(Location loc) {
        // A duplicate is avoided in two ways: by the tracked villager while it is alive, and by
        // any villager named with "Settings" within one block of loc that this field does not
        // track.
        if (settingNpc != null && !settingNpc.isDead()) return;
        if (loc.getWorld().getNearbyEntities(loc, 1, 1, 1).stream().anyMatch(e -> e instanceof Villager && e.getCustomName() != null && e.getCustomName().contains("Settings"))) return;

        settingNpc = (Villager) loc.getWorld().spawnEntity(loc, EntityType.VILLAGER);
        // With AI off and invulnerable set, the villager stays in place and alive. Its name must
        // contain "Settings" for LobbyListener to open the menu.
        settingNpc.setAI(false);
        settingNpc.setInvulnerable(true);
        settingNpc.setProfession(Villager.Profession.WEAPONSMITH);
        settingNpc.setCustomName(ChatColor.GOLD.toString() + ChatColor.BOLD + "Settings");
        settingNpc.setCustomNameVisible(true);
    }

    public void spawnHologram(Location loc) { scoreboardManager.createHologram(loc); }

    /**
     * Rebuilds the hologram at the "holo" location. It is called on every joinLobby and after
     * every stopGame, so the top list shows new highscores.
     */
    public void updateHologramIfSet() {
        Location holoLoc = plugin.getConfigManager().getLocation("holo");
        if(holoLoc != null) {
            scoreboardManager.createHologram(holoLoc);
        }
    }

    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }

    public void stopAllGames() {
        if (settingNpc != null) settingNpc.remove();
        // The keys are copied because leaveGame removes entries during the loop. Session holders
        // who are offline are skipped and keep their entry.
        for (UUID uuid : new ArrayList<>(sessions.keySet())) {
            Player p = Bukkit.getPlayer(uuid);
            if (p != null) leaveGame(p);
        }
    }

    @EventHandler
    public void onBlockForm(EntityChangeBlockEvent e) {
        // A falling block turning into a placed block means it landed. Cancelling keeps the sand
        // from being placed, and landing ends a running round as lost.
        if (e.getEntityType() == EntityType.FALLING_BLOCK && e.getEntity() instanceof FallingBlock) {
            for(GameSession session : sessions.values()) {
                if (session.isBlockOwner(e.getEntity())) {
                    e.setCancelled(true);
                    if(session.isRunning()) session.stopGame(true);
                    return;
                }
            }
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        GameSession session = sessions.get(e.getPlayer().getUniqueId());
        if (session != null && session.isRunning()) {
            // Only X and Z changes are reverted. The new yaw, pitch and height are kept, so
            // looking around and jumping still work. For example, a move from x=10.0 to x=10.2 is
            // reset to 10.0 but keeps the new head rotation.
            if (e.getFrom().getX() != e.getTo().getX() || e.getFrom().getZ() != e.getTo().getZ()) {
                Location to = e.getFrom();
                to.setYaw(e.getTo().getYaw());
                to.setPitch(e.getTo().getPitch());
                e.setTo(to);
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // A right-click fires the laser; shootLaser and the session check that a round runs.
        if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            shootLaser(e.getPlayer());
        }
    }

    @EventHandler
    public void onItemDrop(PlayerDropItemEvent e) {
        GameSession session = sessions.get(e.getPlayer().getUniqueId());
        if (session != null && session.isRunning()) {
            // Drops are blocked only while a round runs, so the hoe in slot 0 can't be thrown away
            // mid-round.
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Leaving on quit restores the saved inventory and game mode before the player goes
        // offline.
        leaveGame(e.getPlayer());
    }
}
