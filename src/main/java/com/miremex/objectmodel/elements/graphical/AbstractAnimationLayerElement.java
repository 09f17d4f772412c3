/*
 * Base class for model elements placed on the animation layer. It holds two editable properties, a
 * lock flag and a shape draw mode, each carrying annotations with editor metadata: label, widget,
 * section, the element classes it is hidden for, and disable rules. Each setter records the old
 * value and fires a property-change event named after its property. The class also works out the
 * element's place in the element tree, putting a container's presentation group in place of the
 * container itself.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram2D;
import com.miremex.objectmodel.elements.graphical.analysis.charts.IEngineClassPresenter;
import com.miremex.objectmodel.elements.graphical.analysis.charts.PieChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Plot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.StackChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimePlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeStackChart;
import com.miremex.objectmodel.elements.graphical.controls.Button;
import com.miremex.objectmodel.elements.graphical.controls.CheckBox;
import com.miremex.objectmodel.elements.graphical.controls.ComboBox;
import com.miremex.objectmodel.elements.graphical.controls.EditBox;
import com.miremex.objectmodel.elements.graphical.controls.FileChooser;
import com.miremex.objectmodel.elements.graphical.controls.ListBox;
import com.miremex.objectmodel.elements.graphical.controls.ProgressBar;
import com.miremex.objectmodel.elements.graphical.controls.RadioButtons;
import com.miremex.objectmodel.elements.graphical.controls.Slider;
import com.miremex.objectmodel.elements.graphical.controls.Window3D;
import com.miremex.objectmodel.elements.graphical.markup.Attractor;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.Slope;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueSerpentine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.elements.graphical.shapes.Camera3D;
import com.miremex.objectmodel.elements.graphical.shapes.Light3D;
import com.miremex.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.ErrorHandlingUtils;

/**
 * Base object model class for elements placed on the animation layer.
 *
 * Fields:
 * drawMode - in which mode the object is drawn
 * lock - whether the shape is locked
 */
public abstract class AbstractAnimationLayerElement extends AbstractGraphicalElement implements IEngineClassPresenter {

    /**
     * Lock flag, false by default. Its annotations place it in the name section except for the
     * listed markup, camera, light and embedded-presentation classes, and tie its disabled state
     * to the LOCK_ENABLED rule. The "Lock Shape" string is also the event name used in setLock.
     */
    @Property("Lock Shape")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.LOCK)
    @Widget(WidgetType.CHECKBOX_LOCK)
    @Section(value = SectionName.NAME_SECTION, hideFor = {
            Camera3D.class, Light3D.class, Attractor.class, Slope.class, ServicePoint.class, ServiceLine.class,
            QueueLine.class, QueueSerpentine.class, EmbeddedObjectPresentation.class, TrafficLight.class, Level.class, OverheadCraneBridge.class
    })
    @Clone
    @Disable(ruleConditions = { @RuleCondition(rules = RuleEnum.LOCK_ENABLED)})
    private boolean lock = false;

    /**
     * Passes the name up to the superclass.
     */
    public AbstractAnimationLayerElement(String name) {
        super(name);
    }

    public AbstractAnimationLayerElement() {
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        // The old value is captured before the assignment so the event carries both states, for
        // example false then true when the shape is locked.
        Object oldValue = this.lock;
        this.lock = lock;
        firePropertyChange("Lock Shape", oldValue, lock);
    }

    /**
     * Draw mode, starting from the shared model default. It is hidden for the listed chart,
     * control and crane classes, and its disabled state depends on the "Embedded Icon" property
     * under the DRAW_MODE_ENABLED rule. The field also declares dependencies on "Embedded Icon"
     * and "PublicElement".
     */
    @Property("Shape Draw Mode")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.SHOW_IN)
    @Section(value = SectionName.ADVANCED_SECTION, hideFor = {
            Attractor.class,
            BarChart.class, StackChart.class, PieChart.class, Plot.class, TimePlot.class, TimeStackChart.class,
            TimeColorChart.class, Histogram.class, Histogram2D.class,
            EditBox.class, Button.class, CheckBox.class, RadioButtons.class, Slider.class, ComboBox.class,
            ListBox.class, FileChooser.class, ProgressBar.class, Window3D.class, OverheadCraneBridge.class
    })
    @Widget(WidgetType.SHAPE_DRAW_MODE_RADIO)
    @Clone
    @Disable(ruleConditions = { @RuleCondition(propertyNames = "Embedded Icon", rules = RuleEnum.DRAW_MODE_ENABLED)})
    @Dependency({"Embedded Icon", "PublicElement"})
    @Generate
    private ShapeDrawModeEnum drawMode = ModelDefaultValues.DEFAULT_SHAPE_DRAW_MODE;

    public ShapeDrawModeEnum getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(ShapeDrawModeEnum drawMode) {
        // The previous mode is kept for the event. firePropertyChange is called even when the new
        // mode equals the old one; whether listeners are notified then is left to that method.
        ShapeDrawModeEnum oldValue = this.drawMode;
        this.drawMode = drawMode;
        firePropertyChange("Shape Draw Mode", oldValue, this.drawMode);
    }

    /**
     * Derives the tree parent from the model parent. A container parent is replaced by its
     * presentation group, so this element sits under that group rather than directly under the
     * container. Any other parent is returned as is.
     */
    @Override
    public ITreeNode getTreeParent() {
        AbstractModelElement parent = getParent();
        // A missing parent is reported through ErrorHandlingUtils. If that call returns, null
        // fails the instanceof test below and null is returned.
        if(parent == null) {
            ErrorHandlingUtils.error("Parent is null for " + this);
        }
        return (parent instanceof AbstractContainerElement) ? ((AbstractContainerElement) parent).getPresentationGroup() : parent;
    }
}
