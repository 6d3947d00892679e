// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public abstract class HumanEntity extends Entity {
    protected HumanEntity(UUID uniqueId, Location location) { super(EntityType.PLAYER, uniqueId, location); }
}
