/*
 * Holds four public string fields and no logic; callers set and read them directly.
 */
package com.miremex.util;

/**
 * The user's custom prompt, descriptors and MCP server settings, sent to the AI connector as
 * JSON; an unset value is null.
 */
public class AICustomConfig {
	public String customPrompt;
	public String customDescriptors;
	public String mcpUrl;
	public String mcpCommandLine;
}
