// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    SAND, CHEST, LIME_CONCRETE, BOOK, BARRIER, ARROW, RED_DYE, LIME_DYE, BLUE_DYE,
    WOODEN_HOE, STONE_HOE, IRON_HOE, GOLDEN_HOE, DIAMOND_HOE, NETHERITE_HOE;

    public BlockData createBlockData() { return () -> this; }
}
