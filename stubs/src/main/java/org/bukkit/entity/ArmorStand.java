// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class ArmorStand extends Entity {
    private boolean visible = true, gravity = true, basePlate = true;

    public ArmorStand(Location loc) { super(EntityType.ARMOR_STAND, UUID.randomUUID(), loc); }

    public void setVisible(boolean visible) { this.visible = visible; }
    public void setGravity(boolean gravity) { this.gravity = gravity; }
    public void setBasePlate(boolean basePlate) { this.basePlate = basePlate; }
}
