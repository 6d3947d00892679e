// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class PlayerArmorStandManipulateEvent extends PlayerInteractEntityEvent {
    public PlayerArmorStandManipulateEvent(Player player, ArmorStand clicked) { super(player, clicked); }
}
