// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.entity;

public enum EntityType { PLAYER, VILLAGER, ARMOR_STAND, FALLING_BLOCK }
