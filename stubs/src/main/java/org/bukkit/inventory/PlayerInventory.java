// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    private ItemStack[] armor = new ItemStack[4];

    public PlayerInventory() { super(36, "Inventory"); }

    public ItemStack[] getArmorContents() { return armor.clone(); }

    /** null empties the armour slots. */
    public void setArmorContents(ItemStack[] items) { armor = items == null ? new ItemStack[4] : items.clone(); }
}
