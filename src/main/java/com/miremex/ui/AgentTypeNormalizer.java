/*
 * Rewrites text so the whole words Entity, ResourceUnit, Ped, RailCar and Train become "Agent",
 * through one shared instance.
 */
package com.miremex.ui;

import java.util.regex.Pattern;

public class AgentTypeNormalizer implements TextRewriter {
	
	public static AgentTypeNormalizer INSTANCE = 
		new AgentTypeNormalizer();
	
	private final Pattern entityPattern;

	private AgentTypeNormalizer() {
		// Word boundaries keep longer words intact, so "Pedestrian" stays unchanged while "Ped"
		// becomes "Agent".
		entityPattern = Pattern.compile("\\b(?:Entity|ResourceUnit|Ped|RailCar|Train)\\b");
	}
	
	@Override
	public String transform(String text, String agentTypeName, 
				String propertyName) 
	{
		System.out.println(text);
		// Null text is returned as null.
		return text != null 
			? entityPattern.matcher(text).replaceAll("Agent") 
			: null;
	}

}
