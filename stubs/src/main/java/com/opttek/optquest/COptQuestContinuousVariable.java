package com.opttek.optquest;

/**
 * Stand-in for the OptQuest optimizer's Continuous variable (commercial, not served by a registry):
 * a real-valued decision variable; only its name is used here.
 */
public class COptQuestContinuousVariable extends COptQuestVariable {
}
