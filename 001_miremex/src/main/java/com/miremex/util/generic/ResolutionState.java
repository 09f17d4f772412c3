/*
 * Three states a resolution can be in: not started, in progress, and finished.
 */
package com.miremex.util.generic;

enum ResolutionState {
    UNRESOLVED,
    RESOLVING,
    RESOLVED
}
