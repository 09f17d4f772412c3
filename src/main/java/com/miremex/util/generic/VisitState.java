package com.miremex.util.generic;

/**
 * Three states support cycle detection during depth-first traversal.
 */
enum VisitState {
  NOT_VISITED,
  /** Visited, but not finished. */
  VISITED,
  FINISHED
}
