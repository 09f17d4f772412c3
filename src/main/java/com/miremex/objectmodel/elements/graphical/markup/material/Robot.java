/*
 * Models a robot as a markup element whose fields are editable properties, each tied by
 * annotations to a property key, an editor widget, a section and a label. Every setter keeps the
 * old value, stores the new one and passes both to firePropertyChange under the same key that the
 * field's @Property declares. Both constructors fill the link list with six default links and then
 * call initLibraryController. The blocked-zone accessors serve IMarkupWithBlockedZone, and the
 * last three methods return fixed library and engine names.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.RobotLink;
import com.miremex.objectmodel.elements.RobotLink;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElementImpl;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;

import java.util.ArrayList;
import java.util.List;

@Name( typeName = ModelElementType.ROBOT )
public class Robot extends AbstractMarkup implements ILibraryControlledElementImpl, IMarkupWithBlockedZone
{
	public static final double DEFAULT_ENDEFFECTOR_Y_METERS = -1;

	@Clone
	@Section( SectionName.POSITION_AND_SIZE_SECTION )
	@Widget( WidgetType.CHECKBOX )
	@TopAdjacent( "ROBOT_INITIAL_END_EFFECTOR_Z" )
	@Label( LabelsRepo.BLOCKED_ZONE_ENABLED )
	@Property( "CRANE_BLOCKED_ZONE_ENABLED" )
	private boolean blockedZoneEnabled = false;

	@Clone
	@Section( SectionName.POSITION_AND_SIZE_SECTION )
	@Widget( WidgetType.ROTATION_EDITOR_SINGLE_DOUBLE )
	@TopAdjacent( "CRANE_BLOCKED_ZONE_ENABLED" )
	@Hide( conditions = { @Condition( propertyName = "CRANE_BLOCKED_ZONE_ENABLED", values = { HideDisableValue.BOOLEAN_FALSE } ) } )
	@Label( LabelsRepo.BLOCKED_ZONE_START_ANGLE )
	@Property( "CRANE_BLOCKED_ZONE_START_ANGLE" )
	private double blockedZoneStartAngle = 135.0;

	/**
	 * Works with the start angle to give the zone's extent; with the defaults the zone begins at
	 * 135.0 and spans 90.0, so its end lies at 225.0.
	 */
	@Clone
	@Section( SectionName.POSITION_AND_SIZE_SECTION )
	@Widget( WidgetType.CRANE_BLOCKED_ZONE_ANGLE_EDITOR )
	@TopAdjacent( "CRANE_BLOCKED_ZONE_START_ANGLE" )
	@Hide( conditions = { @Condition( propertyName = "CRANE_BLOCKED_ZONE_ENABLED", values = { HideDisableValue.BOOLEAN_FALSE } ) } )
	@Label( LabelsRepo.BLOCKED_ZONE_ANGLE )
	@Property( "CRANE_BLOCKED_ZONE_ANGLE" )
	private double blockedZoneAngle = 90.0;

	/**
	 * Holds a value paired with its LengthUnits unit, here 2.0 METER, rather than a bare double.
	 * The setter swaps the whole object, so a change made inside the held value does not pass
	 * through firePropertyChange.
	 */
	@Clone
	@Section( SectionName.GENERAL_SECTION )
	@Widget( WidgetType.DOUBLE_UNIT_EDITOR )
	@TopAdjacent( "IS_OBSTACLE_PROP" )
	@Label( LabelsRepo.MAX_ARM_REACH )
	@Property( "MAXIMUM_ARM_REACH" )
	private IUnitValue<Double, LengthUnits> maximumArmReach = new UnitValue<>( 2.0, LengthUnits.METER );

	@Clone
	@Section( SectionName.POSITION_AND_SIZE_SECTION )
	@TopAdjacent( "z" )
	@Widget( WidgetType.TEXT_EDITOR_DOUBLE )
	@Label( LabelsRepo.ROBOT_INITIAL_END_EFFECTOR_X )
	@Property( "ROBOT_INITIAL_END_EFFECTOR_X" )
	private double initialEndEffectorX = 0.0;

	@Clone
	@Section( SectionName.POSITION_AND_SIZE_SECTION )
	@Widget( WidgetType.TEXT_EDITOR_DOUBLE )
	@TopAdjacent( "ROBOT_INITIAL_END_EFFECTOR_X" )
	@Label( LabelsRepo.ROBOT_INITIAL_END_EFFECTOR_Y )
	@Property( "ROBOT_INITIAL_END_EFFECTOR_Y" )
	private double initialEndEffectorY = -10.0;

	@Clone
	@Section( SectionName.POSITION_AND_SIZE_SECTION )
	@Widget( WidgetType.TEXT_EDITOR_DOUBLE )
	@TopAdjacent( "ROBOT_INITIAL_END_EFFECTOR_Y" )
	@Label( LabelsRepo.ROBOT_INITIAL_END_EFFECTOR_Z )
	@Property( "ROBOT_INITIAL_END_EFFECTOR_Z" )
	private double initialEndEffectorZ = 20.0;

	/**
	 * The dual colour editor is paired through dualWith with the ROBOT_LINKS_COLOR_CODE key, which
	 * is the key of linksColorCode below.
	 */
	@Clone
	@Section( SectionName.APPEARANCE_SECTION )
	@Widget( value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "ROBOT_LINKS_COLOR_CODE" )
	@Label( LabelsRepo.ROBOT_LINKS_COLOR )
	@Property( "ROBOT_LINKS_COLOR" )
	private Integer linksColor = ModelDefaultValues.DEFAULT_ROBOT_LINKS_COLOR;

	/**
	 * Starts as an empty string and changes only through its own setter, separately from
	 * linksColor.
	 */
	@CodeField
	@Clone
	@Property( "ROBOT_LINKS_COLOR_CODE" )
	private String linksColorCode = "";

	/**
	 * Paired the same way as linksColor, here with the ROBOT_END_EFFECTOR_COLOR_CODE key of
	 * endEffectorColorCode.
	 */
	@Clone
	@Section( SectionName.APPEARANCE_SECTION )
	@Widget( value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "ROBOT_END_EFFECTOR_COLOR_CODE" )
	@TopAdjacent( "ROBOT_LINKS_COLOR" )
	@Label( LabelsRepo.ROBOT_END_EFFECTOR_COLOR )
	@Property( "ROBOT_END_EFFECTOR_COLOR" )
	private Integer endEffectorColor = ModelDefaultValues.DEFAULT_ROBOT_END_EFFECTOR_COLOR;

	@CodeField
	@Clone
	@Property( "ROBOT_END_EFFECTOR_COLOR_CODE" )
	private String endEffectorColorCode = "";

	@Clone
	@Section( SectionName.GENERAL_SECTION )
	@Widget( WidgetType.TABLE_ROBOT_LINK_LENGTHS )
	@TopAdjacent( "MAXIMUM_ARM_REACH" )
	@Label( LabelsRepo.LINKS_LENGTH )
	@Property( "LINKS_LENGTH" )
	@Dependency( "MAXIMUM_ARM_REACH" )
	private List<RobotLink> linksLength = new ArrayList<>( );

	/**
	 * Has no initializer, so it stays null until setLibraryController or code outside this class
	 * stores a controller.
	 */
	@ComplexProperty
	private LibraryElementController libraryController;

	/**
	 * Calls super() first, and field initializers run after super() returns, so linksLength is
	 * already a non-null empty list when addDefaultLinks runs.
	 */
	public Robot( )
	{
		super( );
		addDefaultLinks();
		initLibraryController(  );
	}

	public Robot( String name )
	{
		super( name );
		addDefaultLinks();
		initLibraryController(  );
	}

	/**
	 * Appends to whatever linksLength already holds, so each call adds another six links. The
	 * default lengths are 0.5, 1.5, 0.3, 1.2, 0.2 and 0.1, which total 3.8.
	 */
	private void addDefaultLinks( )
	{
		this.linksLength.add( new RobotLink( "Link 1", 0.5 ) );
		this.linksLength.add( new RobotLink( "Link 2", 1.5 ) );
		this.linksLength.add( new RobotLink( "Link 3", 0.3 ) );
		this.linksLength.add( new RobotLink( "Link 4", 1.2 ) );
		this.linksLength.add( new RobotLink( "Link 5", 0.2 ) );
		this.linksLength.add( new RobotLink( "Link 6", 0.1 ) );
	}

	@Override
	public double getBlockedZoneStartAngle( )
	{
		return blockedZoneStartAngle;
	}

	/**
	 * Reads the old value before the assignment so that the change report carries both the
	 * previous and the new angle, each boxed to Double.
	 */
	@Override
	public void setBlockedZoneStartAngle( double blockedZoneStartAngle )
	{
		Double oldValue = this.blockedZoneStartAngle;
		this.blockedZoneStartAngle = blockedZoneStartAngle;
		firePropertyChange( "CRANE_BLOCKED_ZONE_START_ANGLE", oldValue, blockedZoneStartAngle );
	}

	@Override
	public double getBlockedZoneAngle( )
	{
		return blockedZoneAngle;
	}

	@Override
	public void setBlockedZoneAngle( double blockedZoneAngle )
	{
		Double oldValue = this.blockedZoneAngle;
		this.blockedZoneAngle = blockedZoneAngle;
		firePropertyChange( "CRANE_BLOCKED_ZONE_ANGLE", oldValue, blockedZoneAngle );
	}

	@Override
	public boolean isBlockedZoneEnabled( )
	{
		return blockedZoneEnabled;
	}

	/**
	 * Like the other setters, it reports the change even when the new value equals the old one,
	 * because no comparison is made first.
	 */
	public void setBlockedZoneEnabled( boolean blockedZoneEnabled )
	{
		Boolean oldValue = this.blockedZoneEnabled;
		this.blockedZoneEnabled = blockedZoneEnabled;
		firePropertyChange( "CRANE_BLOCKED_ZONE_ENABLED", oldValue, blockedZoneEnabled );
	}

	public IUnitValue<Double, LengthUnits> getMaximumArmReach()
	{
		return maximumArmReach;
	}

	public void setMaximumArmReach( IUnitValue<Double, LengthUnits> maximumArmReach )
	{
		IUnitValue oldValue = this.maximumArmReach;
		this.maximumArmReach = maximumArmReach;
		firePropertyChange( "MAXIMUM_ARM_REACH", oldValue, maximumArmReach );
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing links through it changes
	 * this robot without passing through setLinksLength or its LINKS_LENGTH change report.
	 */
	public List<RobotLink> getLinksLength( )
	{
		return linksLength;
	}

	/**
	 * Stores the caller's list reference as given, so the caller and this robot share one list
	 * afterwards.
	 */
	public void setLinksLength( List<RobotLink> linksLength )
	{
		List oldValue = this.linksLength;
		this.linksLength = linksLength;
		firePropertyChange( "LINKS_LENGTH", oldValue, linksLength );
	}

	public double getInitialEndEffectorX( )
	{
		return initialEndEffectorX;
	}

	public void setInitialEndEffectorX( double initialEndEffectorX )
	{
		Double oldValue = this.initialEndEffectorX;
		this.initialEndEffectorX = initialEndEffectorX;
		firePropertyChange( "ROBOT_INITIAL_END_EFFECTOR_X", oldValue, initialEndEffectorX );
	}

	public double getInitialEndEffectorY( )
	{
		return initialEndEffectorY;
	}

	/**
	 * The field starts at -10.0, while X starts at 0.0 and Z at 20.0.
	 */
	public void setInitialEndEffectorY( double initialEndEffectorY )
	{
		Double oldValue = this.initialEndEffectorY;
		this.initialEndEffectorY = initialEndEffectorY;
		firePropertyChange( "ROBOT_INITIAL_END_EFFECTOR_Y", oldValue, initialEndEffectorY );
	}

	public double getInitialEndEffectorZ( )
	{
		return initialEndEffectorZ;
	}

	public void setInitialEndEffectorZ( double initialEndEffectorZ )
	{
		Double oldValue = this.initialEndEffectorZ;
		this.initialEndEffectorZ = initialEndEffectorZ;
		firePropertyChange( "ROBOT_INITIAL_END_EFFECTOR_Z", oldValue, initialEndEffectorZ );
	}

	public Integer getLinksColor( )
	{
		return linksColor;
	}

	/**
	 * Takes a boxed Integer, so null can be stored and is passed on unchanged to
	 * firePropertyChange.
	 */
	public void setLinksColor( Integer linksColor )
	{
		Integer oldValue = this.linksColor;
		this.linksColor = linksColor;
		firePropertyChange( "ROBOT_LINKS_COLOR", oldValue, linksColor );
	}

	public String getLinksColorCode( )
	{
		return linksColorCode;
	}

	public void setLinksColorCode( String linksColorCode )
	{
		String oldValue = this.linksColorCode;
		this.linksColorCode = linksColorCode;
		firePropertyChange( "ROBOT_LINKS_COLOR_CODE", oldValue, linksColorCode );
	}

	public Integer getEndEffectorColor( )
	{
		return endEffectorColor;
	}

	public void setEndEffectorColor( Integer endEffectorColor )
	{
		Integer oldValue = this.endEffectorColor;
		this.endEffectorColor = endEffectorColor;
		firePropertyChange( "ROBOT_END_EFFECTOR_COLOR", oldValue, endEffectorColor );
	}

	public String getEndEffectorColorCode( )
	{
		return endEffectorColorCode;
	}

	public void setEndEffectorColorCode( String endEffectorColorCode )
	{
		String oldValue = this.endEffectorColorCode;
		this.endEffectorColorCode = endEffectorColorCode;
		firePropertyChange( "ROBOT_END_EFFECTOR_COLOR_CODE", oldValue, endEffectorColorCode );
	}

	/**
	 * Casts without checking the type. Passing any LibraryElementController that is not a
	 * LibraryElementController throws ClassCastException.
	 */
	@Override
	@Deprecated
	public void setLibraryController( LibraryElementController controller )
	{
		this.libraryController = (LibraryElementController) controller;
	}

	/**
	 * Returns the field as stored, which may be null if no controller has been assigned.
	 */
	@Override
	public LibraryElementController getLibraryController( )
	{
		return libraryController;
	}

	/**
	 * Returns the same constant whatever the robot's state or property values.
	 */
	@Override
	public String getEngineShapeClassName()
	{
		return "Robot";
	}

	/**
	 * Returns a fully qualified class name as a plain string. Nothing in this class loads or
	 * checks that class.
	 */
	@Override
	public String getFullLibraryClassName()
	{
		return "com.miremex.libraries.material_handling.RobotDescriptor";
	}

	/**
	 * Always returns null for this element type.
	 */
	@Override
	public String getInputGenericParameterName()
	{
		return null;
	}

}
