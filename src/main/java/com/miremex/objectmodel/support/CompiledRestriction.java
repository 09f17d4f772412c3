/*
 * Restriction that also holds its library and package names and a Pattern compiled once in the
 * constructor, so an invalid regex fails there with PatternSyntaxException. matches requires the
 * whole string to match: the regex Agent.* accepts AgentA but rejects MyAgent.
 */
package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.library.Restriction;

import java.util.regex.Pattern;

public class CompiledRestriction extends Restriction
{
	private final Pattern pattern;
	private final String packageName;
	private final String libraryName;

	public CompiledRestriction(String libraryName, String packageName, String regex, int maxCount)
	{
		super(regex, maxCount);
		this.libraryName = libraryName;
		this.pattern = Pattern.compile(regex);
		this.packageName = packageName;
	}

	public CompiledRestriction(String libraryName, String packageName, Restriction restriction)
	{
		this(libraryName, packageName, restriction.getRegex(), restriction.getMaxCount());
	}

	public Pattern getPattern()
	{
		return pattern;
	}

	public boolean matches(String toMatch)
	{
		return pattern.matcher(toMatch).matches();
	}

	public String getPackageName()
	{
		return packageName;
	}

	public String getLibraryName()
	{
		return libraryName;
	}
}
