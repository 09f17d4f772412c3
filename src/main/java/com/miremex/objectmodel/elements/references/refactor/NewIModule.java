/*
 * Describes a module: a referencable element identified by its full Java package name, which is
 * therefore its segment in a dotted reference path, together with its dependency references and
 * class path entries.
 */
package com.miremex.objectmodel.elements.references.refactor;

import com.miremex.objectmodel.elements.ClassPathEntry;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;

public interface NewIModule extends NewIReferencable {
    
    @Override
    default String getIdentificator() {
    	return getJavaPackageName();
    }
    
    /**
     * Full Java package name
     */
    @NonNull
    String getJavaPackageName();
    
    List<NewAbstractReference<NewIModule>> getDependencies();

    void setDependencies(List<NewAbstractReference<NewIModule>> dependencies);
    
    /**
     * Class path entries properties
     */
    List<ClassPathEntry> getClassPathEntries();
    
    /**
     * Folder for storing class path entries.
     */
    String getClassPathEntriesFolder();
    
}
