/*
 * Sets up the plugin when the server enables it and shuts it down when the server disables it. It
 * builds the config, stats and game managers in that order, registers the lobby listener and binds
 * the mkeepup command to SetupCommand. On disable it asks the game manager to stop all games. The
 * static instance and the getters let other classes reach the managers.
 */
package de.dorralia.mKeepUp;

import de.dorralia.mKeepUp.cmd.SetupCommand;
import de.dorralia.mKeepUp.listener.LobbyListener;
import de.dorralia.mKeepUp.manager.ConfigManager;
import de.dorralia.mKeepUp.manager.GameManager;
import de.dorralia.mKeepUp.manager.StatsManager;

import org.bukkit.plugin.java.JavaPlugin;

public final class MKeepUp extends JavaPlugin {

    private static MKeepUp instance;

    private ConfigManager configManager;
    private StatsManager statsManager;
    private GameManager gameManager;

    @Override
    public void onEnable() {
        // Assigned before any manager is built, so getInstance() already returns this plugin while
        // their constructors run.
        instance = this;
        configManager = new ConfigManager(this);
        statsManager = new StatsManager(this);
        // GameManager registers its own and the ScoreboardManager's listeners.
        gameManager = new GameManager(this);
        getServer().getPluginManager().registerEvents(new LobbyListener(this), this);
        // getCommand gives null unless mkeepup is declared in plugin.yml, so that entry must stay
        // or enabling fails here.
        getCommand("mkeepup").setExecutor(new SetupCommand(this));
    }

    @Override
    public void onDisable() {
        // gameManager is still null if onEnable threw before assigning it, and this check avoids a
        // second failure on disable.
        if (gameManager != null) gameManager.stopAllGames();
    }

    public static MKeepUp getInstance() { return instance; }
    public GameManager getGameManager() { return gameManager; }
    public ConfigManager getConfigManager() { return configManager; }
    public StatsManager getStatsManager() { return statsManager; }
}
