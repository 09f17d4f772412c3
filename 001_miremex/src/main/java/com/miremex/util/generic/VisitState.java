/*
 * Depth-first marks used by propagate to skip finished nodes and detect cycles.
 */
package com.miremex.util.generic;

enum VisitState {
    NOT_VISITED, VISITED, FINISHED;
}
