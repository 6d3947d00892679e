// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.data.BlockData;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Villager;

/** A flat world: the ground is at y = 0 and holds no blocks, only entities. */
public class World {
    private final String name;
    private final List<Entity> spawned = new ArrayList<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public List<Entity> getNearbyEntities(Location loc, double x, double y, double z) {
        return spawned.stream().filter(e -> !e.isDead()
                && Math.abs(e.getLocation().getX() - loc.getX()) <= x
                && Math.abs(e.getLocation().getY() - loc.getY()) <= y
                && Math.abs(e.getLocation().getZ() - loc.getZ()) <= z).toList();
    }

    public Entity spawnEntity(Location loc, EntityType type) {
        return spawn(switch (type) {
            case VILLAGER -> new Villager(loc);
            case ARMOR_STAND -> new ArmorStand(loc);
            default -> throw new IllegalArgumentException("Cannot spawn " + type);
        });
    }

    public FallingBlock spawnFallingBlock(Location loc, BlockData data) { return spawn(new FallingBlock(loc, data)); }

    private <T extends Entity> T spawn(T entity) {
        spawned.add(entity);
        return entity;
    }

    /** Stand-in: every entity ever spawned here, removed ones too, in spawn order (the console numbers them so). */
    public List<Entity> allSpawned() { return spawned; }
}
