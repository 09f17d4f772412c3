/*
 * Resolves a reference within a workspace context, returning the same reference type T it was
 * given.
 */
package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.IWorkspaceContext;
import com.miremex.objectmodel.elements.references.IReference;

@FunctionalInterface
public interface IReferenceSupport {
    <T extends IReference<?>> T doResolve(T reference, IWorkspaceContext workspaceContext);
}
