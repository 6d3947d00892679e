// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.command;

/** A command declared in plugin.yml; when its executor answers false, the sender gets the usage line. */
public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) { super(name); }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor == null || !executor.onCommand(sender, this, label, args)) sender.sendMessage("/" + label);
        return true;
    }
}
