package com.opttek.optquest;

/**
 * Stand-in for the OptQuest optimizer's Integer variable (commercial, not served by a registry):
 * an integer decision variable; only its name is used here.
 */
public class COptQuestIntegerVariable extends COptQuestVariable {
}
