package com.opttek.optquest;

/**
 * Stand-in for the OptQuest optimizer's Binary variable (commercial, not served by a registry):
 * a 0/1 decision variable; only its name is used here.
 */
public class COptQuestBinaryVariable extends COptQuestVariable {
}
