// Stand-in for the Bukkit API.
package org.bukkit.command;

public class PluginCommand extends Command {

	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor; when it returns false the sender gets the usage line. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean handled = executor.onCommand(sender, this, label, args);
		if (!handled) {
			sender.sendMessage(usage.replace("<command>", label));
		}
		return handled;
	}
}
