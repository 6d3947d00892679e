// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK, UI_TOAST_CHALLENGE_COMPLETE, ENTITY_VILLAGER_YES, ENTITY_VILLAGER_NO,
    ENTITY_ENDER_DRAGON_GROWL, BLOCK_BEACON_ACTIVATE, ENTITY_EXPERIENCE_ORB_PICKUP
}
