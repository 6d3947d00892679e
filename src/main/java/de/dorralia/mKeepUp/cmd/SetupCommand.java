/*
 * Handles the admin setup command for the plugin: a "credits" subcommand open to any player, and a
 * "set" subcommand that stores the player's current position under one of eight fixed location
 * names. Permission is checked after credits and before anything else. After every setup action, a
 * status list reads each location back from the config manager and marks it set or missing.
 * Setting "npc" or "holo" also asks the game manager to spawn that object at once at the player's
 * position.
 */
package de.dorralia.mKeepUp.cmd;

import de.dorralia.mKeepUp.MKeepUp;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetupCommand implements CommandExecutor {

    /**
     * Source of the config manager, which stores locations, and the game manager, which spawns the
     * NPC and hologram.
     */
    private final MKeepUp plugin;

    public SetupCommand(MKeepUp plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players pass, since every branch below uses the sender's own location, sound or
        // messages.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Dieser Befehl ist nur für Spieler.");
            return true;
        }

        // Credits Command (Jeder darf das sehen)
        if (args.length > 0 && args[0].equalsIgnoreCase("credits")) {
            // Handled before the permission check, so players without admin rights can reach this
            // branch.
            sendCredits(player);
            return true;
        }

        // Either the permission node or operator status is enough to pass.
        if (!player.hasPermission("mkeepup.admin") && !player.isOp()) {
            player.sendMessage(ChatColor.RED + "Dazu hast du keine Rechte!");
            return true;
        }

        if (args.length == 0) {
            sendStatusHelp(player);
            return true;
        }

        if (args[0].equalsIgnoreCase("set")) {
            if (args.length == 2) {
                // Lowercased so "Arena" and "ARENA" both match, and the value is always stored
                // under the lowercase key.
                String locName = args[1].toLowerCase();

                if (isValidLocation(locName)) {
                    // Stores the full current location of the player, including facing, under the
                    // given name.
                    plugin.getConfigManager().setLocation(locName, player.getLocation());
                    player.sendMessage(ChatColor.GREEN + "Location '" + ChatColor.YELLOW + locName + ChatColor.GREEN + "' wurde erfolgreich gesetzt!");
                    
                    // Auto-Spawn für NPC und Hologramm
                    if (locName.equals("npc")) {
                        plugin.getGameManager().spawnNPC(player.getLocation());
                    } else if (locName.equals("holo")) {
                        plugin.getGameManager().spawnHologram(player.getLocation());
                    }
                    
                    // An empty line separates the confirmation from the refreshed status list,
                    // which now shows this point as set.
                    player.sendMessage("");
                    sendStatusHelp(player);
                } else {
                    player.sendMessage(ChatColor.RED + "Unbekannte Location: " + locName);
                    sendStatusHelp(player);
                }
            } else {
                // Reached for "set" with no name or with more than one argument.
                player.sendMessage(ChatColor.RED + "Benutzung: /mkeepup set <name>");
            }
        } else {
            // Any unknown subcommand falls back to the status list instead of an error.
            sendStatusHelp(player);
        }
        return true;
    }
    
    private void sendCredits(Player player) {
        player.sendMessage(ChatColor.DARK_GRAY + "--------------------------------");
        player.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "      MKeepUp Credits");
        player.sendMessage("");
        player.sendMessage(ChatColor.GRAY + "Plugin Ersteller:");
        player.sendMessage(ChatColor.GOLD + "➤ DevAlpha"); 
        player.sendMessage(ChatColor.GOLD + "➤ DevBravo (Hat immer Brötchen geholt für mich)");
        player.sendMessage(ChatColor.DARK_GRAY + "--------------------------------");
        player.playSound(player.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1.5f);
    }

    /**
     * Exact match against the eight names that the status list also shows; the caller passes an
     * already lowercased name.
     */
    private boolean isValidLocation(String name) {
        return name.equals("arena") || name.equals("lobby") || name.equals("spawn") || 
               name.equals("npc") || name.equals("holo") || name.equals("stand") ||
               name.equals("pos1") || name.equals("pos2");
    }

    /**
     * Each line queries the config at call time, so the list always reflects the latest "set".
     */
    private void sendStatusHelp(Player player) {
        player.sendMessage(ChatColor.DARK_GRAY + "------ " + ChatColor.AQUA + "MKeepUp Setup Status" + ChatColor.DARK_GRAY + " ------");
        sendInfo(player, "arena", "Teleportpunkt in der Arena");
        sendInfo(player, "stand", "Spieler-Standposition (im Spiel)");
        sendInfo(player, "lobby", "Lobby / Wartebereich");
        sendInfo(player, "spawn", "Spawn nach dem Spiel (Exit)");
        sendInfo(player, "npc", "Position des Villagers");
        sendInfo(player, "holo", "Position des Leaderboards");
        sendInfo(player, "pos1", "Spawn-Bereich Ecke 1 (Sand)");
        sendInfo(player, "pos2", "Spawn-Bereich Ecke 2 (Sand)");
        player.sendMessage(ChatColor.DARK_GRAY + "--------------------------------");
        player.sendMessage(ChatColor.GRAY + "Nutze: " + ChatColor.YELLOW + "/mkeepup set <name>" + ChatColor.GRAY + " um einen Punkt zu setzen.");
    }

    private void sendInfo(Player player, String name, String description) {
        // A location counts as set only when the config manager returns a non-null value for that
        // name.
        boolean isSet = plugin.getConfigManager().getLocation(name) != null;
        String statusIcon = isSet ? ChatColor.GREEN + "✔" : ChatColor.RED + "✘";
        String commandText = ChatColor.YELLOW + "/mkeepup set " + name;

        player.sendMessage(statusIcon + " " + commandText + ChatColor.DARK_GRAY + " - " + ChatColor.GRAY + description);
    }
}
