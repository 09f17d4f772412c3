/*
 * Model element for a user-written experiment. It holds statement code, imports and additional
 * class code, plus launch options: maximum memory, VM args and command-line arguments. Code fields
 * are normalized with formatInputCode when set and formatOutputCode when read, while launch
 * options are stored as given. Each setter fires a change under its @Property name. Two
 * JavaResource objects, type 0 for code generation and type 1 for build, are created lazily by
 * getJavaResource and replaced by recreateJavaResources.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.codegen.IGeneratable;
import com.miremex.codegen.markup.JavaResource;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@Name(typeName = ModelElementType.CUSTOM_EXPERIMENT)
@NotEngineClass
public class CustomExperiment extends AbstractModelElement implements IGeneratable, IExperiment {
	public CustomExperiment() {
	}

	public CustomExperiment(String name) {
		super(name);
	}

	///////////////////////////////////////////////////////////////////////////////
	// Experiment properties
    ///////////////////////////////////////////////////////////////////////////////

	@Clone
	@Section(SectionName.CODE_SECTION)
	@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP_3_LINES)
	@CodeField(value = CodeKind.STATEMENTS)
	@Property("Custom Experiment Code")
	private String code = "";

	public String getCode() {
		return formatOutputCode(code);
	}

	/**
	 * Fires with the formatted stored value as the new value, not the raw argument, so listeners
	 * see the same text the field holds.
	 */
	public void setCode(String code) {
		String oldCode = this.code;
		this.code = formatInputCode(code);
        firePropertyChange("Custom Experiment Code", oldCode, this.code);
	}
	
	@Clone
	@Section(SectionName.PROGRAMMING_SECTION)
	@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
	@Label(LabelsRepo.IMPORTS_SECTION)
	@CodeField(value = CodeKind.UNKNOWN)
	@Property("Import")
	private String importText = "";

	public String getImportText() {
		return formatOutputCode(importText);
	}
	/**
	 * Stores the import text formatted, like the other code fields, and fires under "Import",
	 * which additionalCode's TopAdjacent refers to.
	 */
	public void setImportText(String importText) {
        String oldImportText = this.importText;
        this.importText = formatInputCode(importText);
        firePropertyChange("Import", oldImportText, this.importText);
	}

	@Clone
	@Section(SectionName.PROGRAMMING_SECTION)
	@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
	@TopAdjacent("Import")
	@Label(LabelsRepo.ADDITIONAL_CLASS_CODE)
	@CodeField(value = CodeKind.UNKNOWN)
	@Property("Additional Code")
    private String additionalCode = "";

	public String getAdditionalCode() {
		return formatOutputCode(additionalCode);
	}
	
	public void setAdditionalCode(String additionalCode) {
        String oldAdditionalCode = this.additionalCode;
        this.additionalCode = formatInputCode(additionalCode);
        firePropertyChange("Additional Code", oldAdditionalCode, this.additionalCode);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Returns null rather than an empty array, so tree callers must handle null.
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		return getParent();
	}

    @Clone
    @Section(value = SectionName.APPLICATION_OPTIONS_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
    @Label(LabelsRepo.COMMAND_LINE_ARGUMENTS)
    @TopAdjacent("VM Args")
    @Property("Experiment Command Line Arguments")
    private String commandLineArguments="";
    
	@Override
    public String getCommandLineArguments() {
        return commandLineArguments;
    }
    
    private JavaResource javaResource;
    private JavaResource javaResourceForBuild;
    
    // type 0 is the resource for code generation, type 1 the resource for build
    @Override
    public JavaResource getJavaResource(int type) {
    	// The assert only runs with assertions enabled. Otherwise any value other than 0 takes the
    	// else branch, so type 2 returns the build resource.
    	assert type == 1 || type == 0;

    	if (type == 0) {
    		// Each resource is cached, so repeated calls return the same instance until
    		// recreateJavaResources replaces it.
    		if (javaResource == null) {
    			javaResource = new JavaResource(this, 0);
    		}
    		return javaResource;
    	} else {
    		if (javaResourceForBuild == null) {
    			javaResourceForBuild = new JavaResource(this, 1);
    		}
    		return javaResourceForBuild;
    	}
    }
    
    @Clone
    @Section(value = SectionName.APPLICATION_OPTIONS_SECTION)
    @Widget(WidgetType.MAXIMUM_MEMORY_COMBO)
    @Label(LabelsRepo.MAXIMUM_AVAILABLE_MEMORY)
    @Property("Maximum Available Memory")
    private int maximumMemory = 512;
    
	@Override
    public int getMaximumMemory() {
        return maximumMemory;
    }
    
    @Clone
    @Section(value = SectionName.APPLICATION_OPTIONS_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
    @Label(LabelsRepo.JAVA_MACHINE_ARGUMENTS)
    @TopAdjacent("Maximum Available Memory")
    @Property("VM Args")
    private String vmArgs="";

	@Override
    public String getVmArgs() {
        return vmArgs;
    }
    
    /**
     * Stores the argument unformatted and unchecked, so a null value is kept and fired as is.
     */
    public void setCommandLineArguments (String args) {
        String oldValue = this.commandLineArguments;
        this.commandLineArguments = args;
        firePropertyChange("Experiment Command Line Arguments", oldValue, args);
    }
    
    public void setMaximumMemory(int maximumMemory) {
        Integer oldValue = this.maximumMemory;
        this.maximumMemory = maximumMemory;
        firePropertyChange("Maximum Available Memory", oldValue, this.maximumMemory);
    }

    public void setVmArgs(String vmArgs) {
        String oldValue = this.vmArgs;
        this.vmArgs = vmArgs;
        firePropertyChange("VM Args", oldValue, vmArgs);
    }
   
   

	@Override
	public void recreateJavaResources() {
		// Disposes each existing resource before replacing it. Unlike the lazy path, both
		// resources are always created here, even if neither existed before.
		if (javaResource != null) {
			javaResource.dispose();
		}
		javaResource = new JavaResource(this, 0);
		if (javaResourceForBuild != null) {
			javaResourceForBuild.dispose();
		}

		javaResourceForBuild = new JavaResource(this, 1);
	}
}
