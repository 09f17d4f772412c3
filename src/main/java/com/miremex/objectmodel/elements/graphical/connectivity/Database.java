/*
 * Holds the settings of a database connection element: its kind, a file resource for the
 * Excel/Access kind, the JDBC driver, host, database name, URL, credentials, whether to connect at
 * startup, and the result of the last connection test. The annotations on each field drive the
 * property sheet: @TopAdjacent chains the fields into a fixed order, and @Hide conditions on "DB
 * Type" decide which fields appear for the chosen kind. Every setter stores the value and fires a
 * property-change event named after that field's @Property string.
 */
package com.miremex.objectmodel.elements.graphical.connectivity;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import java.util.Date;

@EngineClasses(com.miremex.engine.connectivity.Database.class)
@Name(typeName = ModelElementType.DATABASE)
public class Database extends AbstractGraphicalElement {
  @Property("DB Type")
  @Label(LabelsRepo.TYPE)
  @Widget(value = WidgetType.DB_TYPE_COMBO)
  @Section(SectionName.GENERAL_SECTION)
  @TopAdjacent("DB Connection On Startup")
  @Clone
  private DatabaseTypeEnum databaseType = DatabaseTypeEnum.EXCEL_ACCESS;

  /**
   * Hidden for the SQL Server and other kinds, so the file chooser appears only for Excel/Access.
   * getResource reads this reference only after it has been resolved.
   */
  @Property("DB_RESOURCE_PROP")
  @Label(LabelsRepo.FILE)
  @Widget(value = WidgetType.EXCEL_ACCESS_RESOURCE_CHOOSER)
  @Section(SectionName.GENERAL_SECTION)
  @TopAdjacent("DB JDBC Driver Class Name")
  @Hide(conditions = @Condition(propertyName = "DB Type", values = { HideDisableValue.MS_SQL_SERVER, HideDisableValue.DB_OTHER }))
  @Clone
  @Reference(referenceClasses = Resource.class)
  private ResourceReference resourceReference;


  /**
   * The default is the jTDS JDBC driver class. The combo is declared dependent on DB Type and is
   * hidden for Excel/Access.
   */
  @Property("DB JDBC Driver Class Name")
  @Label(LabelsRepo.DB_JDBC_DRIVER_CLASS_NAME)
  @Widget(value = WidgetType.DB_JDBC_DRIVER_CLASS_NAME_COMBO)
  @Section(SectionName.GENERAL_SECTION)
  @Dependency("DB Type")
  @Hide(conditions = @Condition(propertyName = "DB Type", values = HideDisableValue.EXCEL_ACCESS))
  @TopAdjacent("DB Type")
  @Clone
  private String jdbcDriverClassName = "net.sourceforge.jtds.jdbc.Driver";

  /**
   * Host and database name are hidden for the Excel/Access and other kinds, so they appear only
   * for SQL Server.
   */
  @Property("DB Host")
  @Label(LabelsRepo.HOST)
  @Widget(value = WidgetType.TEXT_EDITOR_STRING_FULL)
  @Section(SectionName.GENERAL_SECTION)
  @TopAdjacent("DB_RESOURCE_PROP")
  @Hide(conditions = @Condition(propertyName = "DB Type", values = { HideDisableValue.EXCEL_ACCESS, HideDisableValue.DB_OTHER }))
  @Clone
  private String host = "";

  @Property("DB Database Name")
  @Label(LabelsRepo.DATABASE_NAME)
  @Widget(value = WidgetType.TEXT_EDITOR_STRING_FULL)
  @Section(SectionName.GENERAL_SECTION)
  @TopAdjacent("DB Host")
  @Hide(conditions = @Condition(propertyName = "DB Type", values = { HideDisableValue.EXCEL_ACCESS, HideDisableValue.DB_OTHER }))
  @Clone
  private String databaseName = "";

  /**
   * Hidden for Excel/Access and SQL Server, so a full connection URL is entered only for the other
   * kind.
   */
  @Property("DB Connection Url")
  @Label(LabelsRepo.CONNECTION_URL)
  @Widget(value = WidgetType.TEXT_EDITOR_STRING_FULL)
  @Section(SectionName.GENERAL_SECTION)
  @TopAdjacent("DB Database Name")
  @Hide(conditions = @Condition(propertyName = "DB Type", values = { HideDisableValue.EXCEL_ACCESS, HideDisableValue.MS_SQL_SERVER }))
  @Clone
  private String connectionURL = "";

  @Property("DB Connection On Startup")
  @Label(LabelsRepo.CONNECT_ON_STARTUP)
  @Widget(value = WidgetType.CHECKBOX)
  @Section(SectionName.GENERAL_SECTION)
  @Clone
  private boolean connectOnStartup = true;

  @Property("DB Login")
  @Label(LabelsRepo.LOGIN)
  @Widget(value = WidgetType.TEXT_EDITOR_STRING_FULL)
  @Section(SectionName.GENERAL_SECTION)
  @TopAdjacent("DB Connection Url")
  @Hide(conditions = @Condition(propertyName = "DB Type", values = HideDisableValue.EXCEL_ACCESS))
  @Clone
  private String login = "";


  @Property("DB Password")
  @Label(LabelsRepo.PASSWORD)
  @Widget(value = WidgetType.TEXT_EDITOR_STRING_FULL)
  @Section(SectionName.GENERAL_SECTION)
  @TopAdjacent("DB Login")
  @Clone
  private String password = "";

  /**
   * Test status and test date have no widget, label or section annotations.
   */
  @Property("DB Test Status")
  private String testStatus = "Not tested";

  @Property("DB Test Date")
  private Date testDate = null;

  public Database() {
  }

  public Database(String name) {
    super(name);
  }

  public String getDatabaseName() {
    return databaseName;
  }

  public void setDatabaseName(String databaseName) {
    String oldDatabaseName = this.databaseName;
    this.databaseName = databaseName;
    firePropertyChange("DB Database Name", oldDatabaseName, this.databaseName);
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    String oldHost = this.host;
    this.host = host;
    firePropertyChange("DB Host", oldHost, this.host);
  }

  public String getFileName() {
    // Returns an empty string rather than null when there is no resolved resource.
    Resource resource = getResource();
    return resource == null ? "" : resource.getFileName();
  }

  public Resource getResource() {
    // Returns null both when no reference is set and when the reference is unresolved, so callers
    // cannot tell these two cases apart here.
    return resourceReference != null && resourceReference.isResolved() ? resourceReference.getElement() : null;
  }

  public ResourceReference getResourceReference() {
    return resourceReference;
  }

  public void setResourceReference(ResourceReference resourceReference) {
    ResourceReference oldValue = this.resourceReference;
    this.resourceReference = resourceReference;
    firePropertyChange("DB_RESOURCE_PROP", oldValue, this.resourceReference);
  }

  public Date getTestDate() {
    return testDate;
  }

  public void setTestDate(Date testDate) {
    Date oldDate = this.testDate;
    this.testDate = testDate;
    firePropertyChange("DB Test Date", oldDate, this.testDate);
  }

  public String getTestStatus() {
    return testStatus;
  }

  public void setTestStatus(String testStatus) {
    String oldTestStatus = this.testStatus;
    this.testStatus = testStatus;
    firePropertyChange("DB Test Status", oldTestStatus, this.testStatus);
  }

  public String getLogin() {
    return login;
  }

  public void setLogin(String login) {
    String oldLogin = this.login;
    this.login = login;
    firePropertyChange("DB Login", oldLogin, this.login);
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    String oldPassword = this.password;
    this.password = password;
    firePropertyChange("DB Password", oldPassword, this.password);
  }

  public boolean isConnectOnStartup() {
    return connectOnStartup;
  }

  public void setConnectOnStartup(boolean connectOnStartup) {
    // The previous flag is boxed before it is overwritten, so the event carries the old value.
    Boolean oldConnectOnStartup = this.connectOnStartup;
    this.connectOnStartup = connectOnStartup;
    firePropertyChange("DB Connection On Startup", oldConnectOnStartup, Boolean.valueOf(this.connectOnStartup));
  }

  public String getConnectionURL() {
    return connectionURL;
  }

  public void setConnectionURL(String connectionURL) {
    String oldConnectionURL = this.connectionURL;
    this.connectionURL = connectionURL;
    firePropertyChange("DB Connection Url", oldConnectionURL, this.connectionURL);
  }

  public String getJdbcDriverClassName() {
    return jdbcDriverClassName;
  }

  public void setJdbcDriverClassName(String jdbcDriverClassName) {
    String oldDriverClassName = this.jdbcDriverClassName;
    this.jdbcDriverClassName = jdbcDriverClassName;
    firePropertyChange("DB JDBC Driver Class Name", oldDriverClassName, this.jdbcDriverClassName);
  }

  public DatabaseTypeEnum getDatabaseType() {
    return databaseType;
  }

  /**
   * Only the "DB Type" event fires here. The other fields keep their values, even those that the
   * new kind hides.
   */
  public void setDatabaseType(DatabaseTypeEnum databaseType) {
    DatabaseTypeEnum oldDatabaseType = this.databaseType;
    this.databaseType = databaseType;
    firePropertyChange("DB Type", oldDatabaseType, this.databaseType);
  }

  @Override
  public ITreeNode[] getTreeChildren() {
    return null;
  }

  @Override
  public ITreeNode getTreeParent() {
    // With no parent there is no tree parent. Otherwise the parent must be an
    // AbstractContainerElement, and this element sits under its connectivity group.
    AbstractModelElement parent = getParent();
    return parent != null ? ((AbstractContainerElement) parent).getConnectivityGroup() : null;
  }

  @Override
  public void setPublicFlag(boolean publicFlag) {
  }

  @Override
  public boolean isPublicFlag() {
    return false;
  }
}
