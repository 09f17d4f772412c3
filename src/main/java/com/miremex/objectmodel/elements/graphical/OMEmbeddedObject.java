/*
 * Describes an agent, or collection of agents, placed inside an agent type. It covers the
 * referenced agent class, parameter values, collection and replication settings, initialization
 * from code or a database query, and placement. Placement is held as code expressions (x/y/z,
 * latitude/longitude, location name, node, speed) and also as numeric presentation coordinates and
 * rotation. Database-driven setup combines a table reference, a query, an optional quantity column
 * and a list of parameter-to-column pairs.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.codegen.NotEngineClass;
import com.miremex.objectmodel.elements.BadHierarchyElementClassWhichHasElementSubclass;
import com.miremex.objectmodel.elements.IAgentInstanceContext;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.ICustomModifierCode;
import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.PeerReference;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseTableQuery;
import com.miremex.objectmodel.elements.graphical.controls.IReplicatable;
import com.miremex.objectmodel.elements.graphical.variables.OMParameter;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IItemReferencable;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.units.SpeedUnits;

import java.util.Collection;
import java.util.List;

import org.javatuples.Pair;

/**
 * Carries BadHierarchyElementClassWhichHasElementSubclass and mixes container, parameter,
 * replication, inspection-window and referencable contracts into one type.
 */
@BadHierarchyElementClassWhichHasElementSubclass
public interface OMEmbeddedObject
	extends NotEngineClass, IAgentInstanceContext, IContainer, ICustomModifierCode, IParameterized,
	        IElementWithInspectionWindow, OMAbstractGraphicalElement, IReplicatable, IItemReferencable {
	String getAdditionalCode();

	void setAdditionalCode(String additionalCode);

	/**
	 * Agent type reference, typed to ActiveObjectClass only.
	 */
	ClassReference<ActiveObjectClass> getAocReference();

	void setAocReference(ClassReference<ActiveObjectClass> agentClass);

	@Override
	Collection<? extends AbstractModelElement> getChildren();

	@Override
	IClassReferencable getClassReferencableParent();

	/**
	 * The collection type is a separate setting from isReplicatedFlag and the replication code.
	 * The interface does not tie them together.
	 */
	EmbeddedObjectCollectionType getCollectionType();

	void setCollectionType(EmbeddedObjectCollectionType collectionType);

	ICodeValue getColumnCode();

	void setColumnCode(ICodeValue value);

	@Override
	IReference<AbstractDatabaseTable<?>> getContextDatabaseTableReference();

	@Override
	String getCustomModifierCode();

	@Override
	void setCustomModifierCode(String customModifierCode);

	/**
	 * Not an override, unlike getContextDatabaseTableReference, so it is a distinct reference used
	 * for parameter-to-column mapping.
	 */
	IReference<AbstractDatabaseTable<?>> getDatabaseTableReferenceForMapping();

	OMDimensionProperties getDimensionProperties();
	
	/**
	 * Both accessors of the environment code are deprecated. Placement is also described by
	 * isInEnvironment and getInitialLocationType.
	 */
	@Deprecated
	String getEnvironmentCode();

	@Deprecated
	void setEnvironmentCode(String environmentCode);

	List<OMGenericParameterSubstitute> getGenericParameterSubstitutes();

	void setGenericParameterSubstitutes(List<OMGenericParameterSubstitute> substitutes);

	boolean isInEnvironment();

	void setInEnvironment(boolean inEnvironment);

	/**
	 * The location type sits beside several location expressions (x/y/z, latitude/longitude,
	 * location name, node). All remain stored regardless of which type is chosen.
	 */
	AgentInitialLocationEnum getInitialLocationType();

	void setInitialLocationType(AgentInitialLocationEnum initialLocationType);

	ICodeUnitValue<?, SpeedUnits> getInitialSpeedCode();
	void setInitialSpeedCode(ICodeUnitValue<?, SpeedUnits> code);

	/**
	 * The query and the initialization database type are separate settings, both alongside
	 * getInitializationType.
	 */
	DatabaseTableQuery getInitializationDatabaseTableQuery();

	void setInitializationDatabaseTableQuery(DatabaseTableQuery query);

	InitializationDatabaseType getInitializationDatabaseType();

	void setInitializationDatabaseType(InitializationDatabaseType initializationDatabaseType);

	EmbeddedObjectInitializationType getInitializationType();

	void setInitializationType(EmbeddedObjectInitializationType initializationType);

	ICodeValue getLatitudeCode();

	void setLatitudeCode(ICodeValue latitudeCode);

	ICodeValue getLocationNameCode();

	void setLocationNameCode(ICodeValue locationName);

	boolean isLogging();

	void setLogging(boolean logging);

	ICodeValue getLongitudeCode();

	void setLongitudeCode(ICodeValue longitudeCode);

	/**
	 * Each pair links one parameter reference to one column reference. The list is replaced as a
	 * whole through the setter.
	 */
	List<Pair<IReference<OMParameter>, IReference<AbstractDatabaseColumn>>>
			getMappingParameterToDatabaseColumn();

	void setMappingParameterToDatabaseColumn(
		List<Pair<IReference<OMParameter>, IReference<AbstractDatabaseColumn>>> links);

	String getNodeCode();

	void setNodeCode(String nodeCode);

	@Override
	List<ParamNameValue> getParamNameValues();

	void setParamNameValues(List<ParamNameValue> paramNameValues);

	@PeerReference(PeerReference.Type.COMPLEX_MANAGEMENT)
	@Override
	List<ParamValue> getParamValues();

	OMEmbeddedObjectPresentation getPresentation();

	void setPresentation(OMEmbeddedObjectPresentation presentation);

	// is null if this property has not been set
	IReference<AbstractDatabaseColumn> getQuantityColumn();

	void setQuantityColumn(IReference<AbstractDatabaseColumn> quantityColumn);

	/**
	 * The boolean flag and the replication code are separate properties. The code accessors
	 * override IReplicatable.
	 */
	boolean isReplicatedFlag();

	void setReplicatedFlag(boolean replicatedFlag);

	@Override
	ICodeValue getReplicationCode();

	@Override
	void setReplicationCode(ICodeValue replicationCode);

	String getRouteProviderCode();

	void setRouteProviderCode(String routeProvider);

	ICodeValue getRowCode();

	void setRowCode(ICodeValue code);

	List<OMStatisticsItem> getStatistics();

	/**
	 * Has no setter here, so this state cannot be changed through this contract.
	 */
	boolean isSynthetic();

	ICodeValue getXCode();

	void setXCode(ICodeValue x);

	ICodeValue getYCode();

	void setYCode(ICodeValue y);

	ICodeValue getZCode();

	void setZCode(ICodeValue z);

	/**
	 * Numeric presentation coordinates are stored separately from the x/y/z code expressions.
	 * Rotation is both a float and a string code.
	 */
	double getPresentationX();
	void setPresentationX(double presentationX);

	double getPresentationY();
	void setPresentationY(double presentationY);

	double getPresentationZ();
	void setPresentationZ(double presentationZ);

	double getPresentationLatitude();
	void setPresentationLatitude(double presentationLatitude);

	double getPresentationLongitude();
	void setPresentationLongitude(double presentationLongitude);

	float getPresentationRotation();
	void setPresentationRotation(float presentationRotation);

	String getPresentationRotationCode();
	void setPresentationRotationCode(String presentationRotationCode);
}
