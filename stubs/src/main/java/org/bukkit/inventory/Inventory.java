// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.inventory;

public class Inventory {
    final String title;
    private ItemStack[] items;

    /** Stand-in: the real API makes inventories through Bukkit.createInventory. */
    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public ItemStack[] getContents() { return items.clone(); }
    public void setContents(ItemStack[] contents) { items = java.util.Arrays.copyOf(contents, items.length); }
    public void clear() { java.util.Arrays.fill(items, null); }
}
