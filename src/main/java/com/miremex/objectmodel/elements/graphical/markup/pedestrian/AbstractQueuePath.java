/*
 * Base for queue path shapes that keep an editable polyline, a reversed flag, a limited-capacity
 * flag and a capacity expression, each marked @Clone. Subclasses supply the starting polyline
 * through createDefaultPointList, which both constructors call. Each setter stores the new value
 * and then fires a property change. That event name must match the string the annotations use,
 * e.g. "Limited Capacity", which the capacity field's @TopAdjacent and @Hide also reference.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

import org.eclipse.draw2d.geometry.PointList;

/**
 * QueuePath markup shape.
 */
public abstract class AbstractQueuePath extends AbstractServicesElement implements IPolylineModel {
	@Clone
	@Section(value = SectionName.POINTS_SECTION)
	@Widget(WidgetType.TABLE_POINTS_WITH_STRAIT_SEGMENTS)
	@OneElementSelection
	@NoReport
	@Property(value = "pointlist changed")
	protected PointList pointList;
	@Clone
	private boolean reversed = false;
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.LIMITED_CAPACITY)
	@TopAdjacent(customAdjacent = @CustomAdjacent(classes = QueueLine.class, value = "Exceeded Queue Policy"))
	@Property(value = "Limited Capacity")
	private boolean limitedCapacity = false;
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(value = LabelsRepo.QUEUE_CAPACITY, withColons = true)
	@TopAdjacent("Limited Capacity")
	@Hide(conditions = @Condition(propertyName = "Limited Capacity", values = HideDisableValue.BOOLEAN_FALSE))
	@Property(value = "Capacity")
	@CodeField
	private String capacity = "10";

	/**
	 * createDefaultPointList runs while the base class is being constructed, so a subclass
	 * override executes before the subclass's own field initializers and must not rely on them.
	 */
	public AbstractQueuePath() {
		pointList = createDefaultPointList();
	}

	public AbstractQueuePath(String name) {
		super(name);
		pointList = createDefaultPointList();
	}

	public boolean isReversed() {
		return reversed;
	}

	protected abstract PointList createDefaultPointList();

	public void setReversed(boolean reversed) {
		// The old value is read before assignment so the event carries both the previous and the
		// new state.
		Boolean oldValue = this.reversed;
		this.reversed = reversed;
		firePropertyChange("Queue Reversed", oldValue, reversed);
	}

	public boolean isLimitedCapacity() {
		return limitedCapacity;
	}

	public void setLimitedCapacity(boolean limitedCapacity) {
		Boolean oldValue = this.limitedCapacity;
		this.limitedCapacity = limitedCapacity;
		firePropertyChange("Limited Capacity", oldValue, limitedCapacity);
	}

	public String getCapacity() {
		// Returns the output-formatted form of the stored text, not the raw field.
		return formatOutputCode(capacity);
	}

	public void setCapacity(String value) {
		// Arguments are evaluated left to right, so the second is still the old capacity while the
		// third stores the formatted new value and passes it on.
		firePropertyChange("Capacity", capacity, capacity = formatInputCode(value));
	}

	@Override
	public PointList getPointList() {
		return pointList;
	}

	@Override
	public void setPointList(PointList list) {
		firePropertyChange("pointlist changed", pointList, pointList = ensurePointList3D(list));
	}

	/**
	 * A PointList3D is kept as the same instance; any other PointList is copied into a new
	 * PointList3D, so this setter never leaves a plain PointList in the field.
	 */
	private PointList ensurePointList3D(PointList list) {
		PointList result = list;
		if (!(list instanceof PointList3D)) {
			result =  new PointList3D();
			result.addAll(list);
		}
		return result;
	}
}
