/*
 * A model element for one statistic of an embedded object. It holds a kind (count by default), an
 * expression that is hidden for count, and a condition code. Name, type and expression are also
 * exposed as a three-slot indexed field list, while the condition is reachable only through its
 * own accessors. The code setters normalize their input with formatInputCode, and every setter
 * fires a property change named after the field's @Property. In the tree it is a leaf whose parent
 * is cast to EmbeddedObject.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IFieldList;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Generate;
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
import com.miremex.util.NotEngineClass;

@Name( typeName = ModelElementType.EMBEDDED_OBJECT_STATISTICS )
@NotEngineClass
public class StatisticsItem extends AbstractModelElement implements IFieldList {

    /**
     * Code is generated for this field only under the STATISTICS_ITEM_TYPE_NOT_COUNT condition;
     * the default is count.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget( WidgetType.EO_STATISTICS_TYPE_RADIO )
    @Label(LabelsRepo.TYPE)
    @TopAdjacent("Name")
    @Property( "Type" )
    @Generate(condition = CodegenConditionEnum.STATISTICS_ITEM_TYPE_NOT_COUNT)
    private StatisticsTypeEnum type = StatisticsTypeEnum.count;


    /**
     * Hidden while Type is count, since the count type is not given an expression in the editor.
     */
    @Clone
    @CodeField
    @Section(SectionName.FAKE_SECTION)
    @Widget( WidgetType.CODE_EDITOR )
    @Label(LabelsRepo.EXPRESSION)
    @TopAdjacent("Type")
    @Hide(conditions = { @Condition(propertyName = "Type", values = {HideDisableValue.COUNT})})
    @Property( "Item Expression" )
    private String expression = "" ;

    /**
     * Not part of the indexed field list, so getFieldValue and setFieldValue cannot reach it.
     */
    @Clone
    @CodeField
    @Section(SectionName.FAKE_SECTION)
    @Widget( WidgetType.CODE_EDITOR )
    @Label(LabelsRepo.CONDITION)
    @TopAdjacent("Item Expression")
    @Property( "Condition Code" )
    private String condition = "" ;


    public StatisticsItem(){

    }

    /**
     * Copy constructor
     */
    public StatisticsItem(StatisticsItem item) {
        // Copies the three values directly, with no formatting and no events; the name and the
        // parent are not copied.
        type = item.type;
        condition = item.condition;
        expression = item.expression;
    }

    @Override
    public int getFieldCount() {
        // The value 3 must match the cases 0 to 2 in getFieldValue and setFieldValue.
        return 3;
    }


    @Override
    public Object getFieldValue( int index ) {
        // For example, index 2 returns the expression, while index 3 falls through to an exception
        // with the message "Index: 3, Size: 3".
        switch( index ) {
            case 0 : return getName();
            case 1 : return getType();
            case 2 : return getExpression();
        }
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + getFieldCount());
    }

    @Override
    public void setFieldValue( int index, Object value ) {
        switch( index ) {
            // The value is cast to the slot's type, so a wrong type throws ClassCastException;
            // each case returns, so only an out-of-range index reaches the throw.
            case 0 : setName( (String)value ); return;
            case 1 : setType( (StatisticsTypeEnum)value ); return;
            case 2 : setExpression( (String)value ); return;
        }
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + getFieldCount());
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // A leaf returns null here, not an empty array.
        return null;
    }

    @Override
    public EmbeddedObject getTreeParent() {
        return getParent();
    }

    @Override
    public EmbeddedObject getParent() {
        // Assumes the parent is an EmbeddedObject; any other parent type throws
        // ClassCastException.
        return (EmbeddedObject)super.getParent();
    }

    public StatisticsTypeEnum getType() {
        return type;
    }

    public void setType(StatisticsTypeEnum type) {
        StatisticsTypeEnum prev = this.type;
        this.type = type;
        firePropertyChange("Type", prev, this.type);
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        String prev = this.expression;
        // The stored value is the formatted input, and the event compares it with the previous
        // stored form.
        this.expression = formatInputCode(expression);
        firePropertyChange("Item Expression", prev, this.expression);
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        String prev = this.condition;
        this.condition = formatInputCode(condition);
        firePropertyChange("Condition Code", prev, this.condition);
    }
}
