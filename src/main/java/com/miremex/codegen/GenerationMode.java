/*
 * Chooses which of the two generated source sets a model's code generation produces.
 */
package com.miremex.codegen;

/**
 * The two kinds of sources generated for a model: those of the development project (mode 0) and
 * those of the build project (mode 1).
 */
public enum GenerationMode {
	MODE_DEVELOPMENT,
	MODE_BUILD
}
