package com.miremex.objectmodel.metadata.util;

/**
 * Descriptor interface for all predefined functions on Miremex Model Elements (Java-model)
 */
public interface IAMEFunctionDescriptor {
    String name();
}
