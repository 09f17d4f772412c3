package com.opttek.optquest;

/**
 * Stand-in for the OptQuest optimizer's Design variable (commercial, not served by a registry):
 * a design-choice decision variable; only its name is used here.
 */
public class COptQuestDesignVariable extends COptQuestVariable {
}
