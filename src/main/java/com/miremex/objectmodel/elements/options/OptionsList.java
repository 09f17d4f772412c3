/*
 * Keeps an ordered list of Option elements and keeps each option's parent link and change events
 * in step with it. Options enter and leave through addOption and removeOption, which set or clear
 * the parent and fire "Child added" or "Child removed"; setOptions swaps the whole list. Two
 * generated Java resources, of types 0 and 1, are created on demand, found by file path and
 * rebuilt by recreateJavaResources.
 */
package com.miremex.objectmodel.elements.options;

import com.miremex.codegen.IGeneratable;
import com.miremex.codegen.markup.JavaResource;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;

/**
 * Class that stores list of options defined in model's optionsListGroup
 */
@NotEngineClass
@Name(typeName = ModelElementType.OPTIONS_LIST)
public class OptionsList extends AbstractModelElement implements IGeneratable, IClassReferencable {
	
	@Generate
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.OPTION_LIST_TABLE)
	@Label(LabelsRepo.OPTIONS)
	@Dependency("Name")
	@OneElementSelection
	@NoReport
	@Property("Options")
	private List<Option> options = new ArrayList<Option>();
	
	// resource of type 0
	private JavaResource javaResource = null;
	// resource of type 1
	private JavaResource javaResourceForBuild = null;
	
	public OptionsList() {
		super();
	}
	
	public OptionsList(String name) {
		super(name);
	}
	
	/**
	 * An option already present (by equals) gets a message on standard error and no event or
	 * exception; otherwise index must lie between 0 and the current size before the insert, parent
	 * and "Child added" event.
	 */
	public void addOption(int index, Option opt) {
		if (!options.contains(opt)) {
			options.add(index, opt);
			opt.setParent(this);
			firePropertyChange("Child added", null, opt);
		} else {
			System.err.println("OptionsList.addOption(): trying to add exising item \""+opt+"\" to options list \""+this+"\"");
		}
	}
	
	public void addOption(Option opt) {
		addOption(options.size(), opt);
	}
	
	/**
	 * Removes options from list
	 * @param opt Option to remove
	 * @return true if options was removed successfully. 
	 * false if option was not present in options in the first place.
	 */
	public boolean removeOption(Option opt) {
		if (opt == null) 
			throw new IllegalArgumentException("Option must be not null");
		// Only when an equal option was actually removed is its parent cleared and "Child removed"
		// fired with it as the old value.
		if (options.remove(opt) ) {
			opt.setParent(null);
			firePropertyChange("Child removed", opt, null);
			return true;
		} else {
			System.err.println("OptionsList.removeOption(): trying to remove non-exising item \""+opt+"\" from options list \""+this+"\"");
			return false;
		}
	}
	
	public List<Option> getOptions() {
		// Read-only view of the live list, so changes must go through addOption or removeOption to
		// keep parents and events in step.
		return Collections.unmodifiableList(options);
	}
	
	public void setOptions(List<Option> newOptions) {
		List<Option> oldOptions = options;
		// The caller's list itself is stored, not a copy, so later addOption and removeOption
		// calls change that list.
		options = newOptions;
		for (Option opt : options) {
			opt.setParent(this);
		}
		firePropertyChange("Options", oldOptions, options);
	}
	
	public Option getOption(int i) {
		return options.get(i);
	}
	
	/**
	 * Linear scan returning the first option with an equal name, or null; a null name throws
	 * NullPointerException once any option is checked.
	 */
	public Option getOption(String name) {
		Iterator<Option> iterator = options.iterator();
		while (iterator.hasNext()) {
			Option opt = iterator.next();
			if (name.equals(opt.getName()))
				return opt;
		}
		return null;
	}
	
	public int indexOfOption(Option opt) {
		return options.indexOf(opt);
	}
	
	public int getOptionsCount() {
		return options.size();
	}
	
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		// Under a Model, the tree parent is the model's options-list group rather than the model;
		// any other parent gives null.
		AbstractModelElement parent = getParent();
		if (parent instanceof Model) {
			return ((Model)parent).getOptionsListGroup();
		}
		return null;
	}
	
	@Override
	public JavaResource getJavaResource(int type) {
		// Each resource is built on first request and cached; with assertions disabled, any type
		// other than 0 takes the type-1 branch, so type 2 returns the build resource.
		assert(type == 1 || type == 0);
		if (type == 0) {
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
	
	@Override
	public JavaResource findJavaResource(IPath path) {
		// Only resources already created are searched, type 1 first; null if neither covers the
		// path.
		if (javaResourceForBuild != null && javaResourceForBuild.isInFile(path))
			return javaResourceForBuild;
		if (javaResource != null && javaResource.isInFile(path))
			return javaResource;
		return null;
	}
	
	@Override
	public void recreateJavaResources() {
		// Each existing resource is disposed before replacement, and both fields end up holding
		// fresh instances even if one was never created.
		if (javaResource != null)
			javaResource.dispose();
		javaResource = new JavaResource(this, 0);
		
		if (javaResourceForBuild != null)
			javaResourceForBuild.dispose();
		javaResourceForBuild = new JavaResource(this, 1);
	}
	
	@Override
	public OptionsList clone() {
		OptionsList clone = (OptionsList) super.clone();
		// Each option is cloned and added through addOption, so every copy's parent becomes the
		// clone.
		for (Option opt : getOptions()) {
			clone.addOption((Option)opt.clone());
		}
		return clone;
	}

	@Override
	public IModule getPackageReferencableParent() {
		// A non-null parent that is not an IModule makes this cast throw ClassCastException.
		return (IModule) getParent();
	}
}
