package com.opttek.optquest;

/**
 * Stand-in for the OptQuest optimizer's UserControlled variable (commercial, not served by a registry):
 * a fixed (user-controlled) decision variable; only its name is used here.
 */
public class COptQuestUserControlledVariable extends COptQuestVariable {
}
