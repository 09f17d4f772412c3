package com.miremex.util.generic;

/**
 * Order matters only by name; nodes start UNRESOLVED.
 */
enum ResolutionState {
  UNRESOLVED,
  /** Still accepting merges. */
  RESOLVING,
  /** Finished and will not accept further merges. */
  RESOLVED
}
