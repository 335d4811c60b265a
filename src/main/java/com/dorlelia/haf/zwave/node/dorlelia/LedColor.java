/*
 * Lists eight colors, each pairing a configuration key with a display name; the constants carry
 * only these two strings.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

enum LedColor
{
	BLACK("cfgparam.black", "black"), RED("cfgparam.red", "red"), GREEN("cfgparam.green", "green"), BLUE("cfgparam.blue", "blue"), CYAN("cfgparam.cyan", "cyan"), MAGENTA("cfgparam.magenta", "magenta"), YELLOW("cfgparam.yellow", "yellow"), WHITE(
			"cfgparam.white", "white");

	/**
	 * Both fields are set once, by the constructor.
	 */
	String configKey;
	String displayName;

	private LedColor(final String configKey, final String displayName)
	{
		this.configKey = configKey;
		this.displayName = displayName;
	}
}
