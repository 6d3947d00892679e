// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * A class here, where Bukkit's Entity is an interface that the server implements.
 */
public class Entity {
    private final EntityType type;
    private final UUID uniqueId;
    protected Location location;
    protected boolean onGround;
    private boolean dead, invulnerable, customNameVisible;
    private String customName;
    private Vector velocity = new Vector(0, 0, 0);
    private int ticksLived;

    public Entity(EntityType type, UUID uniqueId, Location location) {
        this.type = type;
        this.uniqueId = uniqueId;
        this.location = location.clone();
    }

    public EntityType getType() { return type; }
    public UUID getUniqueId() { return uniqueId; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public String getCustomName() { return customName; }
    public void setCustomName(String name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isDead() { return dead; }
    public void remove() { dead = true; }
    public boolean isOnGround() { return onGround; }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    /**
     * The value is stored but never advances with ticks, as it would on a server.
     */
    public void setTicksLived(int ticks) { ticksLived = ticks; }
}
