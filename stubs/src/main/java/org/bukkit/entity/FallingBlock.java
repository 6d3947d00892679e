// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.entity.EntityChangeBlockEvent;

public class FallingBlock extends Entity {
    private final BlockData blockData;
    private boolean dropItem = true, hurtEntities;

    public FallingBlock(Location loc, BlockData blockData) {
        super(EntityType.FALLING_BLOCK, UUID.randomUUID(), loc);
        this.blockData = blockData;
    }

    public void setDropItem(boolean drop) { dropItem = drop; }
    public void setHurtEntities(boolean hurt) { hurtEntities = hurt; }

    /** Stand-in for one server tick: moves by the velocity; at the ground it lands and is removed. */
    public void fall() {
        location.add(getVelocity());
        if (location.getY() > 0) return;
        location.setY(0);
        onGround = true;
        Bukkit.getPluginManager().callEvent(new EntityChangeBlockEvent(this));
        remove();
    }
}
