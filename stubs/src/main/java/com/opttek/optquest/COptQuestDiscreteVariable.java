package com.opttek.optquest;

/**
 * Stand-in for the OptQuest optimizer's Discrete variable (commercial, not served by a registry):
 * a stepped real-valued decision variable; only its name is used here.
 */
public class COptQuestDiscreteVariable extends COptQuestVariable {
}
