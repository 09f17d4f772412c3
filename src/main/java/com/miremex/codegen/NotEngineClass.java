package com.miremex.codegen;

/**
 * Marks a model element type that has no counterpart class in the simulation engine.
 */
public interface NotEngineClass {
}
