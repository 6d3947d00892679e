/*
 * Builds two 27-slot chest menus for a player's game session and interprets clicks in them: a
 * settings menu for difficulty, start, credits and leaving, and a cosmetics menu for hoe material
 * and laser color. Clicks are routed by the exact menu title and by substrings of the clicked
 * item's display name. The titles and item names used in open and openCosmetics must therefore
 * stay in sync with the checks in handleClick. Every choice is written into the player's
 * GameSession from the GameManager.
 */
package de.dorralia.mKeepUp.gui;

import de.dorralia.mKeepUp.MKeepUp;
import de.dorralia.mKeepUp.manager.GameManager;
import de.dorralia.mKeepUp.manager.GameSession;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SettingsGui {

    public static void open(Player player) {
        // Keep this title identical to the one handleClick compares against, or clicks in this
        // menu stop being handled.
        Inventory inv = Bukkit.createInventory(null, 27, "MKeepUp Einstellungen");
        GameManager gm = MKeepUp.getInstance().getGameManager();
        GameSession session = gm.getSession(player);
        
        // Without a session, no menu is shown; the inventory built above is simply dropped.
        if (session == null) return;

        // 1. Schwierigkeit
        String diffName = session.getDifficultyName();
        // Green is the default, so difficulty 1 or any value other than 2 or 3 shows green.
        ChatColor diffColor = ChatColor.GREEN;
        if (session.getDifficulty() == 2) diffColor = ChatColor.YELLOW;
        if (session.getDifficulty() == 3) diffColor = ChatColor.RED;

        // The "Schwierigkeit" text in the display name is what handleClick matches to cycle the
        // difficulty.
        inv.setItem(11, createItem(Material.DIAMOND_HOE, ChatColor.AQUA + "Schwierigkeit", 
                ChatColor.GRAY + "Aktuell: " + diffColor + diffName, 
                ChatColor.GRAY + ">> Klicke zum Ändern <<"));

        // 2. Kosmetik
        inv.setItem(13, createItem(Material.CHEST, ChatColor.GOLD + "Kosmetik", 
                ChatColor.GRAY + "Wähle Hacken & Farben", 
                ChatColor.GRAY + ">> Klicke zum Öffnen <<"));

        // 3. START
        inv.setItem(15, createItem(Material.LIME_CONCRETE, ChatColor.GREEN + "STARTEN", ""));

        // 4. Credits
        inv.setItem(22, createItem(Material.BOOK, ChatColor.LIGHT_PURPLE + "Credits", ChatColor.GRAY + "Wer hat's gemacht?"));

        // 5. Zurück zur Lobby (Rage Quit)
        inv.setItem(26, createItem(Material.BARRIER, ChatColor.RED + "Zurück zur Lobby", ""));

        player.openInventory(inv);
    }

    public static void openCosmetics(Player player) {
        // Title must match the cosmetics branch in handleClick.
        Inventory inv = Bukkit.createInventory(null, 27, "MKeepUp Kosmetik");
        
        // Each name contains the material word that handleClick searches for, such as "Holz" or
        // "Netherite".
        inv.setItem(10, createItem(Material.WOODEN_HOE, ChatColor.WHITE + "Holz Hacke", ""));
        inv.setItem(11, createItem(Material.STONE_HOE, ChatColor.GRAY + "Stein Hacke", ""));
        inv.setItem(12, createItem(Material.IRON_HOE, ChatColor.WHITE + "Eisen Hacke", ""));
        inv.setItem(13, createItem(Material.GOLDEN_HOE, ChatColor.GOLD + "Gold Hacke", ""));
        inv.setItem(14, createItem(Material.DIAMOND_HOE, ChatColor.AQUA + "Diamant Hacke", ""));
        inv.setItem(15, createItem(Material.NETHERITE_HOE, ChatColor.DARK_GRAY + "Netherite Hacke", ""));

        // The color words "Rot", "Grün" and "Blau" in these names select the laser color in
        // handleClick.
        inv.setItem(19, createItem(Material.RED_DYE, ChatColor.RED + "Laser Rot", ""));
        inv.setItem(20, createItem(Material.LIME_DYE, ChatColor.GREEN + "Laser Grün", ""));
        inv.setItem(21, createItem(Material.BLUE_DYE, ChatColor.BLUE + "Laser Blau", ""));

        // "Zurück" without "zur Lobby" leads back to the settings menu instead of leaving the
        // game.
        inv.setItem(26, createItem(Material.ARROW, ChatColor.GRAY + "Zurück", ""));

        player.openInventory(inv);
    }

    /**
     * When lore is empty, no lore is set; otherwise each argument becomes one lore line.
     */
    private static ItemStack createItem(Material mat, String name, String... lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        if (lore.length > 0) meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * The caller supplies the open menu's title; clicks on empty slots or items without meta are
     * ignored.
     */
    public static void handleClick(MKeepUp plugin, Player player, String title, ItemStack item) {
        if (item == null || !item.hasItemMeta()) return;
        // The display name includes color codes, so every check below uses contains rather than
        // equals.
        String name = item.getItemMeta().getDisplayName();
        GameManager gm = plugin.getGameManager();
        GameSession session = gm.getSession(player);
        // Lets only the lobby button through without a session; every other branch dereferences
        // session.
        if (session == null && !name.contains("Zurück zur Lobby")) return;

        if (title.equals("MKeepUp Einstellungen")) {
            if (name.contains("Schwierigkeit")) {
                // Cycles 1 → 2 → 3 → 1, for example 3 + 1 = 4, which is greater than 3, so the
                // next value is 1.
                int next = session.getDifficulty() + 1;
                if (next > 3) next = 1;
                session.setDifficulty(next);
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                // Rebuilds the menu so the lore shows the new difficulty name and color.
                open(player);
            } 
            else if (name.contains("Kosmetik")) {
                openCosmetics(player);
            }
            else if (name.contains("STARTEN")) {
                player.closeInventory();
                // The menu is closed before the game starts.
                gm.startGame(player);
            }
            else if (name.contains("Credits")) {
                player.closeInventory();
                // Routes through the player's /mkeepup credits command, whose credits branch runs
                // before its permission check.
                player.performCommand("mkeepup credits");
                player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
            }
            // Zurück zur Lobby (Rage Quit)
            else if (name.contains("Zurück zur Lobby")) {
                player.closeInventory();
                gm.leaveGame(player);
            }
        } 
        else if (title.equals("MKeepUp Kosmetik")) {
            // The first matching branch wins, so hoe words are tested before color words; for
            // example, "Laser Rot" contains none of the hoe words and reaches the "Rot" branch.
            if (name.contains("Holz")) { session.setHoeMaterial(Material.WOODEN_HOE); player.sendMessage(ChatColor.GREEN+"Holz-Hacke ausgewählt."); }
            else if (name.contains("Stein")) { session.setHoeMaterial(Material.STONE_HOE); player.sendMessage(ChatColor.GREEN+"Stein-Hacke ausgewählt."); }
            else if (name.contains("Eisen")) { session.setHoeMaterial(Material.IRON_HOE); player.sendMessage(ChatColor.GREEN+"Eisen-Hacke ausgewählt."); }
            else if (name.contains("Gold")) { session.setHoeMaterial(Material.GOLDEN_HOE); player.sendMessage(ChatColor.GREEN+"Gold-Hacke ausgewählt."); }
            else if (name.contains("Diamant")) { session.setHoeMaterial(Material.DIAMOND_HOE); player.sendMessage(ChatColor.GREEN+"Diamant-Hacke ausgewählt."); }
            else if (name.contains("Netherite")) { session.setHoeMaterial(Material.NETHERITE_HOE); player.sendMessage(ChatColor.GREEN+"Netherite-Hacke ausgewählt."); }
            else if (name.contains("Rot")) { session.setLaserColor(Color.RED); player.sendMessage(ChatColor.RED+"Laser ist nun Rot."); }
            else if (name.contains("Grün")) { session.setLaserColor(Color.GREEN); player.sendMessage(ChatColor.GREEN+"Laser ist nun Grün."); }
            else if (name.contains("Blau")) { session.setLaserColor(Color.BLUE); player.sendMessage(ChatColor.BLUE+"Laser ist nun Blau."); }
            else if (name.contains("Zurück")) open(player);
        }
    }
}
