/*
 * Immutable pair of a type name and a flag saying whether the element may be renamed; EMPTY holds
 * an empty name with renaming off.
 */
package com.miremex.objectmodel.metadata.util;

import org.eclipse.jdt.annotation.NonNull;

public class NameInfo {
	public static final NameInfo EMPTY = new NameInfo("", false);

	private final @NonNull String typeName;

	private final boolean renameable;

	public NameInfo(@NonNull String typeName, boolean renameable) {
		this.typeName = typeName;
		this.renameable = renameable;
	}

	public @NonNull String getTypeName() {
		return typeName;
	}

	public boolean isRenameable() {
		return renameable;
	}
}
