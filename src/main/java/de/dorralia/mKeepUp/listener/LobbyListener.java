/*
 * Routes three player events into the lobby flow. Right-clicking a villager whose custom name
 * contains "Settings" opens the settings menu. Clicks inside either of the two menu titles are
 * cancelled and handed to SettingsGui.handleClick. Walking within 1.5 blocks of the configured
 * lobby location puts a player who has no session into the lobby through GameManager.joinLobby.
 */
package de.dorralia.mKeepUp.listener;

import de.dorralia.mKeepUp.MKeepUp;
import de.dorralia.mKeepUp.gui.SettingsGui;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class LobbyListener implements Listener {
    private final MKeepUp plugin;

    public LobbyListener(MKeepUp plugin) { this.plugin = plugin; }

    @EventHandler
    public void onNPCInteract(PlayerInteractEntityEvent e) {
        if (e.getRightClicked().getType() == EntityType.VILLAGER) {
            Villager v = (Villager) e.getRightClicked();
            // The name is matched by substring, so the colored name set by GameManager.spawnNPC
            // still matches. Cancelling stops the villager's default interaction before the menu
            // opens.
            if (v.getCustomName() != null && v.getCustomName().contains("Settings")) {
                e.setCancelled(true);
                SettingsGui.open(e.getPlayer());
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        String title = e.getView().getTitle();
        // Menus are recognised only by their exact view title, so a title change in SettingsGui
        // has to be made here too. The click is cancelled before the null check, so items can't be
        // moved even when the click is ignored.
        if (title.equals("MKeepUp Einstellungen") || title.equals("MKeepUp Kosmetik")) {
            e.setCancelled(true);
            if (e.getCurrentItem() == null) return;
            if (e.getWhoClicked() instanceof Player) {
                SettingsGui.handleClick(plugin, (Player) e.getWhoClicked(), title, e.getCurrentItem());
            }
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        Location lobbyLoc = plugin.getConfigManager().getLocation("lobby");
        // The worlds are compared first because Location.distance throws when the two locations
        // lie in different worlds.
        if (lobbyLoc != null && e.getPlayer().getWorld().equals(lobbyLoc.getWorld())) {
            if (e.getTo().distance(lobbyLoc) < 1.5) {
                // Without this check, joinLobby would run again on every move while the player
                // stands near the spot.
                if (plugin.getGameManager().getSession(e.getPlayer()) == null) {
                    plugin.getGameManager().joinLobby(e.getPlayer());
                }
            }
        }
    }
}
