// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData {
    Material getMaterial();
}
