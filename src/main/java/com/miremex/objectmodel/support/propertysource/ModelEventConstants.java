/*
 * Holds the fixed names of model change events as string constants, grouped by what changed: the
 * children of an element, a point list, connection sources and targets and their positions,
 * indicators, parameter order, the workspace settings lifecycle and disposal of a Java resource.
 * The private constructor keeps the class from being instantiated, so only the static fields are
 * used.
 */
package com.miremex.objectmodel.support.propertysource;

public class ModelEventConstants {

	public static final String CHILD_ADDED = "Child added";
	public static final String CHILD_REMOVED = "Child removed";
	public static final String MODEL_REVERTED = "Model reverted";
	public static final String CHILDREN_ORDER_CHANGED = "Children order changed";

	/**
	 * Letter case differs between groups, so any match on these names must use the constant itself
	 * rather than a retyped string.
	 */
	public static final String POINTLIST_CHANGED = "pointlist changed";

	public static final String CONNECTION_SOURCE_ADDED = "connection source added";
	public static final String CONNECTION_TARGET_ADDED = "connection target added";

	public static final String CONNECTION_SOURCE_REMOVED = "connection source removed";
	public static final String CONNECTION_TARGET_REMOVED = "connection target removed";

	public static final String SOURCE_POSITION_CHANGED = "source position changed";
	public static final String TARGET_POSITION_CHANGED = "target position changed";
	public static final String INCOMING_CONNECTIONS_CHANGED = "incoming connections changed";
	public static final String OUTGOING_CONNECTIONS_CHANGED = "outgoing connections changed";

	public static final String INDICATORS_CHANGED = "Indicators changed";
	public static final String CONNECTION_CHANGED = "Connection changed";

	public static final String INDICATOR_ADDED = "Indicator added";
	public static final String INDICATOR_REMOVED = "Indicator removed";

	public static final String PARAMS_ORDER_CHANGED = "Params Order Changed";

	public static final String WORKSPACE_SETTINGS_LOADED = "Workspace Settings Loaded";
	public static final String WORKSPACE_SETTINGS_BEFORE_SAVE = "Workspace Settings Before Save";

	public static final String JAVA_RESOURCE_DISPOSED = "Java Resource Disposed";

	private ModelEventConstants() {
		//hidden constructor
	}
}
