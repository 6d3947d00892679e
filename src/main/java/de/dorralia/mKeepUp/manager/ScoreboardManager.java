/*
 * Builds a floating highscore board from invisible armor stands, one name-tag line each, and lets
 * players cycle the shown difficulty by right-clicking any line. createHologram removes its
 * tracked stands and matching-named stands nearby, then spawns a title, a hint, a separator and up
 * to five ranked entries from StatsManager. The stand UUIDs are kept so clicks can be recognised
 * and the board removed, and lastHologramLocation lets a click rebuild the board in place. The
 * shown difficulty is one value shared by all viewers.
 */
package de.dorralia.mKeepUp.manager;

import de.dorralia.mKeepUp.MKeepUp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class ScoreboardManager implements Listener {
    private final MKeepUp plugin;
    /**
     * The stands are stored as UUIDs and looked up through Bukkit.getEntity when removed; a stand
     * that can't be found is skipped.
     */
    private final List<UUID> hologramIds = new ArrayList<>();
    private Location lastHologramLocation;

    private int displayDifficulty = 1;

    public ScoreboardManager(MKeepUp plugin) {
        this.plugin = plugin;
    }

    public void createHologram(Location location) {
        removeHologram();
        // Cleanup also catches stands this list does not track, within 4 blocks of the location in
        // each direction.
        cleanupOldHolograms(location);

        this.lastHologramLocation = location;

        Location currentLoc = location.clone().add(0, 1.2, 0);

        String diffName = "LEICHT";
        ChatColor diffColor = ChatColor.GREEN;
        if(displayDifficulty == 2) { diffName = "MITTEL"; diffColor = ChatColor.YELLOW; }
        if(displayDifficulty == 3) { diffName = "SCHWER"; diffColor = ChatColor.RED; }

        spawnLine(currentLoc, ChatColor.AQUA.toString() + ChatColor.BOLD + "MKeepUp " + ChatColor.GRAY + "- " + diffColor + ChatColor.BOLD + diffName);
        currentLoc.subtract(0, 0.3, 0);
        spawnLine(currentLoc, ChatColor.GRAY + "(Rechtsklick zum Wechseln)");
        currentLoc.subtract(0, 0.3, 0);
        spawnLine(currentLoc, ChatColor.DARK_GRAY + "-----------------");
        currentLoc.subtract(0, 0.3, 0);

        // Ranks are counted in the map's iteration order. Keys are parsed as UUIDs to look up
        // names, and a player with no known name shows as "Unbekannt".
        Map<String, Integer> topScores = plugin.getStatsManager().getTopHighscores(5, displayDifficulty);
        int rank = 1;

        if (topScores.isEmpty()) {
            spawnLine(currentLoc, ChatColor.GRAY + "Noch keine Einträge");
        } else {
            for (Map.Entry<String, Integer> entry : topScores.entrySet()) {
                String uuidStr = entry.getKey();
                int score = entry.getValue();
                String name = Bukkit.getOfflinePlayer(UUID.fromString(uuidStr)).getName();
                if (name == null) name = "Unbekannt";

                spawnLine(currentLoc, ChatColor.GOLD + "#" + rank + " " + ChatColor.WHITE + name + " " + ChatColor.GRAY + "- " + ChatColor.YELLOW + score);
                currentLoc.subtract(0, 0.3, 0);
                rank++;
            }
        }
    }

    private void cleanupOldHolograms(Location loc) {
        if (loc == null || loc.getWorld() == null) return;
        for (Entity e : loc.getWorld().getNearbyEntities(loc, 4, 4, 4)) {
            if (e.getType() == EntityType.ARMOR_STAND) {
                ArmorStand as = (ArmorStand) e;
                if (as.getCustomName() != null) {
                    String n = as.getCustomName();
                    // This matches each kind of text this class writes; a "#" together with a "-"
                    // matches ranked entries. Any other armor stand nearby whose name matches is
                    // removed too.
                    if (n.contains("MKeepUp") || n.contains("Rechtsklick") || n.contains("LEICHT") || n.contains("MITTEL") || n.contains("SCHWER") ||
                            n.contains("Noch keine Einträge") || (n.contains("#") && n.contains("-"))) {
                        as.remove();
                    }
                }
            }
        }
    }

    private void spawnLine(Location loc, String text) {
        // The stand is made invisible, without gravity so it floats, and invulnerable, leaving
        // only its name visible as the line of text.
        ArmorStand as = (ArmorStand) loc.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);
        as.setVisible(false);
        as.setGravity(false);
        as.setBasePlate(false);
        as.setCustomNameVisible(true);
        as.setCustomName(text);
        as.setInvulnerable(true);
        hologramIds.add(as.getUniqueId());
    }

    public void removeHologram() {
        // Stands that can't be found are not removed here, but they still drop out of the list.
        for (UUID uuid : hologramIds) {
            Entity entity = Bukkit.getEntity(uuid);
            if (entity instanceof ArmorStand) entity.remove();
        }
        hologramIds.clear();
    }

    public void removeScoreboard(Player player) {
        player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
    }

    @EventHandler
    public void onArmorStandInteract(PlayerArmorStandManipulateEvent e) {
        // Both events are handled and cancelled so the stand stays unchanged while the click still
        // switches the difficulty.
        if (hologramIds.contains(e.getRightClicked().getUniqueId())) {
            e.setCancelled(true);
            handleInteract(e.getPlayer());
        }
    }

    @EventHandler
    public void onEntityInteract(PlayerInteractAtEntityEvent e) {
        if (e.getRightClicked() instanceof ArmorStand) {
            if (hologramIds.contains(e.getRightClicked().getUniqueId())) {
                e.setCancelled(true);
                handleInteract(e.getPlayer());
            }
        }
    }

    private void handleInteract(Player p) {
        // The shown difficulty cycles 1 → 2 → 3 → 1.
        displayDifficulty++;
        if (displayDifficulty > 3) displayDifficulty = 1;
        p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 2f);
        // The board is rebuilt only after createHologram has set a location.
        if(lastHologramLocation != null) createHologram(lastHologramLocation);
    }
}
