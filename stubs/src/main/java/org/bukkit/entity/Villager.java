// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Villager extends Entity {
    private boolean ai = true;
    private Profession profession;

    public Villager(Location loc) { super(EntityType.VILLAGER, UUID.randomUUID(), loc); }

    public void setAI(boolean ai) { this.ai = ai; }
    public void setProfession(Profession profession) { this.profession = profession; }

    public enum Profession { WEAPONSMITH }
}
