/*
 * Describes one connector element of a graphical model: its scene-connection settings and a set of
 * offset, rotation and scale code expressions. Each field is a property whose annotations place it
 * in the general or advanced section, pick its editing widget and label, and chain it below
 * another property through @TopAdjacent, which sets the order of the editor. The @Hide conditions
 * read the "Usd Connection Mode" value, so the chosen mode decides which general fields are shown.
 * Every setter stores the new value, then fires a change event under the same name as the field's
 * @Property. In the model tree the element is a leaf placed under its container's presentation
 * group.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.OmniverseConnectionMode;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;

@Name(typeName = ModelElementType.OMNIVERSE_CONNECTOR)
public class OmniverseConnector extends AbstractGraphicalElement {

    /**
     * Defaults to PLUGIN mode. In that mode the start-connector and open-scene checkboxes are
     * hidden; the download link below is hidden in LIVE_SESSION mode instead.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.USD_CONNECTION_MODE_RADIO)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USD_CONNECTION_MODE)
    @Property("Usd Connection Mode")
    private OmniverseConnectionMode connectionMode = OmniverseConnectionMode.PLUGIN;

    /**
     * This field has no accessor in this class. It gives the download-link widget a property slot
     * and is the anchor the scene path is placed under.
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.USD_DOWNLOAD_EXTENSION_LINK)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USD_DOWNLOAD_EXTENSION)
    @TopAdjacent("Usd Connection Mode")
    @Hide(conditions = {@Condition(propertyName = "Usd Connection Mode", values = {HideDisableValue.USD_CONNECTION_MODE_LIVE_SESSION})})
    @Property("FAKE1")
    private boolean fake1;


    /**
     * Declared dependent on the connection mode property by its string name. Starts as an empty
     * string rather than null.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_USD_SCENE_PATH)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USD_STAGE_PATH)
    @Property("Usd Scene Path")
    @TopAdjacent("FAKE1")
    @Dependency("Usd Connection Mode")
    private String scenePath = "";


    /**
     * Hidden in PLUGIN mode, so it shows only in the other connection mode; it defaults to true
     * and is also one of the two inputs to the password visibility rule below.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Hide(conditions = {@Condition(propertyName = "Usd Connection Mode", values = {HideDisableValue.USD_CONNECTION_MODE_PLUGIN})})
    @Widget(WidgetType.CHECKBOX)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USD_CONNECTOR_START)
    @Property("Start Connector")
    @TopAdjacent("Usd Scene Path")
    private boolean startConnector = true;

    /**
     * Visibility comes from one rule that reads both "Start Connector" and "Usd Connection Mode",
     * not from a plain value condition.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Hide(ruleConditions = @RuleCondition(propertyNames = {"Start Connector", "Usd Connection Mode"}, rules = RuleEnum.OMNIVERSE_CONNECTOR_PASSWORD_VISIBLE))
    @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USD_CONNECTOR_PASSWORD)
    @Property("Usd Connector Password")
    @TopAdjacent("Start Connector")
    private String password = "";


    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USD_USE_GENERATED_OBJECTS)
    @Property("Usd use generated objects")
    @TopAdjacent("Usd Connector Password")
    private boolean useGeneratedObjects = true;

    /**
     * Hidden in PLUGIN mode like "Start Connector", but it uses its own open-scene checkbox
     * widget; nothing in this class is anchored after it, so it ends the general chain.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Hide(conditions = {@Condition(propertyName = "Usd Connection Mode", values = {HideDisableValue.USD_CONNECTION_MODE_PLUGIN})})
    @Widget(WidgetType.CHECKBOX_USD_OPEN_SCENE)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USD_CONNECTOR_OPEN_SCENE)
    @Property("Open Scene")
    @TopAdjacent("Usd use generated objects")
    private boolean openScene = true;


    /**
     * Anchored under the property named "Show label" and is the first entry of this class's
     * advanced-section chain. Stays at the int default of 0 unless set.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USD_CONNECTOR_PORT)
    @TopAdjacent("Show label")
    @Generate
    @Property("Usd Connector Port")
    private int connectorPort;

    /**
     * Defaults to true; it follows the port and is the anchor for the FAKE label that heads the
     * code fields.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USD_MIRROR_BASIS)
    @TopAdjacent("Usd Connector Port")
    @Property("Mirror Basis")
    private boolean mirrorBasis = true;

    /**
     * Like FAKE1, this field has no accessor. It carries the label widget heading the transform
     * code fields and is the anchor that "dX Code" follows.
     */
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.LABEL)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USD_GLOBAL_COORDINATES_TRANSFORM)
    @TopAdjacent("Mirror Basis")
    @Property("FAKE")
    private boolean fake;

    @Clone
    @Generate
    @CodeField
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.DX)
    @TopAdjacent("FAKE")
    @Property("dX Code")
    private String dX = "";

    @Clone
    @Generate
    @CodeField
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.DY)
    @TopAdjacent("dX Code")
    @Property("dY Code")
    private String dY = "";

    @Clone
    @Generate
    @CodeField
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.DZ)
    @TopAdjacent("dY Code")
    @Property("dZ Code")
    private String dZ = "";

    /**
     * The rotation fields keep the same chain pattern; their labels come from the ROTATION_*_RAD
     * entries.
     */
    @Clone
    @Generate
    @CodeField
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.ROTATION_X_RAD)
    @TopAdjacent("dZ Code")
    @Property("Rotation X Code")
    private String rotationX = "";

    @Clone
    @Generate
    @CodeField
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.ROTATION_Y_RAD)
    @TopAdjacent("Rotation X Code")
    @Property("Rotation Y Code")
    private String rotationY = "";

    @Clone
    @Generate
    @CodeField
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.ROTATION_Z_RAD)
    @TopAdjacent("Rotation Y Code")
    @Property("Rotation Z Code")
    private String rotationZ = "";


    /**
     * The scale fields continue the chain directly from "Rotation Z Code".
     */
    @Clone
    @Generate
    @CodeField
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.SCALE_X)
    @TopAdjacent("Rotation Z Code")
    @Property("X Scale Code")
    private String scaleX = "";

    @Clone
    @Generate
    @CodeField
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.SCALE_Y)
    @TopAdjacent("X Scale Code")
    @Property("Y Scale Code")
    private String scaleY = "";

    /**
     * Last link of the advanced chain; no field in this class is anchored after "Z Scale Code".
     */
    @Clone
    @Generate
    @CodeField
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.SCALE_Z)
    @TopAdjacent("Y Scale Code")
    @Property("Z Scale Code")
    private String scaleZ = "";

    /**
     * Every field keeps its declared default, for example PLUGIN mode, port 0 and empty code
     * strings.
     */
    public OmniverseConnector() {
        super();
    }

    /**
     * Only the name goes to the superclass; all other properties take the same defaults as in the
     * no-argument constructor.
     */
    public OmniverseConnector(String name) {
        super(name);
    }

    /**
     * A leaf in the tree: returns null, not an empty array, so callers must check for null.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * The tree parent is the owning container's presentation group, not the container itself, and
     * is null while the element has no parent. The cast assumes any parent is an
     * AbstractContainerElement.
     */
    @Override
    public ITreeNode getTreeParent() {
        AbstractModelElement parent = this.getParent();
        return parent != null ? ((AbstractContainerElement)parent).getPresentationGroup() : null;
    }


    /**
     * Overridden only to delegate, so the result is exactly the superclass's name.
     */
    @Override
    public String getName() {
        return super.getName();
    }

    /**
     * May return null if null was passed to the setter, although it starts as an empty string.
     */
    public String getScenePath() {
        return scenePath;
    }

    /**
     * Stores the value as given, null included. No formatting is applied, unlike the code fields
     * of StatisticsItem.
     */
    public void setScenePath(String scenePath) {
        // The old value has to be read before the assignment, or the event would report the new
        // value as both old and new.
        String oldScenePath = this.scenePath;
        this.scenePath = scenePath;
        // The event name repeats the field's @Property name; the two must stay identical when
        // either is renamed.
        this.firePropertyChange("Usd Scene Path", oldScenePath, scenePath);
    }

    public String getPassword() {
        return password;
    }

    /**
     * The change event carries both the previous and the new password.
     */
    public void setPassword(String password) {
        // Same capture-then-assign order as the other setters; a null password is stored as it is.
        String oldPassword = this.password;
        this.password = password;
        this.firePropertyChange("Usd Connector Password", oldPassword, password);
    }

    public boolean isOpenScene() {
        return openScene;
    }

    public void setOpenScene(boolean openScene) {
        // Captured before the assignment so that the event can report the change from true to
        // false or the other way.
        boolean oldOpenScene = this.openScene;
        this.openScene = openScene;
        // After the assignment, this.openScene and the argument hold the same value, so the
        // event's new value is the one just set.
        this.firePropertyChange("Open Scene", oldOpenScene, this.openScene);
    }

    public boolean isUseGeneratedObjects() {
        return useGeneratedObjects;
    }

    public void setUseGeneratedObjects(boolean useGeneratedObjects) {
        boolean oldUseGeneratedObjects = this.useGeneratedObjects;
        this.useGeneratedObjects = useGeneratedObjects;
        this.firePropertyChange("Usd use generated objects", oldUseGeneratedObjects, useGeneratedObjects);
    }

    public int getConnectorPort() {
        return connectorPort;
    }

    public void setConnectorPort(int connectorPort) {
        // The old int is boxed to Integer for the event; on a freshly built element it reports 0,
        // the field's default.
        Integer oldConnectorPort = this.connectorPort;
        this.connectorPort = connectorPort;
        this.firePropertyChange("Usd Connector Port", oldConnectorPort, connectorPort);
    }

    public boolean isStartConnector() {
        return startConnector;
    }

    /**
     * Changing this can change whether the password field is shown, because the password rule
     * reads "Start Connector".
     */
    public void setStartConnector(boolean startConnector) {
        boolean oldStartConnector = this.startConnector;
        this.startConnector = startConnector;
        this.firePropertyChange("Start Connector", oldStartConnector, startConnector);
    }

    public OmniverseConnectionMode getConnectionMode() {
        return connectionMode;
    }

    public void setConnectionMode(OmniverseConnectionMode connectionMode) {
        OmniverseConnectionMode oldConnectionMode = this.connectionMode;
        this.connectionMode = connectionMode;
        this.firePropertyChange("Usd Connection Mode", oldConnectionMode, connectionMode);
    }

    public boolean isMirrorBasis() {
        return mirrorBasis;
    }

    /**
     * Default true; the event is fired under "Mirror Basis", the same name used as the anchor for
     * the FAKE label.
     */
    public void setMirrorBasis(boolean mirrorBasis) {
        boolean oldMirrorBasis = this.mirrorBasis;
        this.mirrorBasis = mirrorBasis;
        this.firePropertyChange("Mirror Basis", oldMirrorBasis, mirrorBasis);
    }

    public String getDX() {
        return dX;
    }

    /**
     * Code text is stored verbatim; the same holds for the other transform code setters below.
     */
    public void setDX(String dX) {
        String oldDX = this.dX;
        this.dX = dX;
        this.firePropertyChange("dX Code", oldDX, dX);
    }

    public String getDY() {
        return dY;
    }

    /**
     * Same pattern as setDX: the text is stored as given and announced under "dY Code".
     */
    public void setDY(String dY) {
        String oldDY = this.dY;
        this.dY = dY;
        this.firePropertyChange("dY Code", oldDY, dY);
    }

    public String getDZ() {
        return dZ;
    }

    /**
     * Announced under "dZ Code", the last of the three offset properties.
     */
    public void setDZ(String dZ) {
        String oldDZ = this.dZ;
        this.dZ = dZ;
        this.firePropertyChange("dZ Code", oldDZ, dZ);
    }

    public String getRotationX() {
        return rotationX;
    }

    /**
     * The three rotation setters differ only in field and event name, "Rotation X Code" through
     * "Rotation Z Code".
     */
    public void setRotationX(String rotationX) {
        String oldRotationX = this.rotationX;
        this.rotationX = rotationX;
        this.firePropertyChange("Rotation X Code", oldRotationX, rotationX);
    }

    public String getRotationY() {
        return rotationY;
    }

    public void setRotationY(String rotationY) {
        String oldRotationY = this.rotationY;
        this.rotationY = rotationY;
        this.firePropertyChange("Rotation Y Code", oldRotationY, rotationY);
    }

    public String getRotationZ() {
        return rotationZ;
    }

    public void setRotationZ(String rotationZ) {
        String oldRotationZ = this.rotationZ;
        this.rotationZ = rotationZ;
        this.firePropertyChange("Rotation Z Code", oldRotationZ, rotationZ);
    }

    public String getScaleX() {
        return scaleX;
    }

    /**
     * The scale setters follow the same capture, assign and fire order as the offset and rotation
     * setters.
     */
    public void setScaleX(String scaleX) {
        String oldScaleX = this.scaleX;
        this.scaleX = scaleX;
        this.firePropertyChange("X Scale Code", oldScaleX, scaleX);
    }

    public String getScaleY() {
        return scaleY;
    }

    public void setScaleY(String scaleY) {
        String oldScaleY = this.scaleY;
        this.scaleY = scaleY;
        this.firePropertyChange("Y Scale Code", oldScaleY, scaleY);
    }

    public String getScaleZ() {
        return scaleZ;
    }

    /**
     * Last code setter; its event name "Z Scale Code" matches the final field in the advanced
     * chain.
     */
    public void setScaleZ(String scaleZ) {
        String oldScaleZ = this.scaleZ;
        this.scaleZ = scaleZ;
        this.firePropertyChange("Z Scale Code", oldScaleZ, scaleZ);
    }
}
