/*
 * Classifies a move between two road ends of a junction as a U-turn, right turn, left turn or
 * straight move, and lists which source lane connects to which target lane. getType picks the
 * constant from the ends' positions and directions. getPairs then asks that constant's
 * addForwardPairs for (source lane, target lane) index pairs.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.util.RoadUtilities;
import com.miremex.objectmodel.support.RoadEnd;
import com.miremex.ui.GeometryUtils;
import com.miremex.util.MutablePair;

import java.util.ArrayList;
import java.util.List;

public enum TrafficCodeEnum {

	U_TURN {
		@Override
		protected void addForwardPairs(int forwardLanes, int backwardLanes, List<MutablePair<Integer, Integer>> result) {
			// A U-turn uses the same pairs as a left turn.
			LEFT_TURN.addForwardPairs(forwardLanes, backwardLanes, result);
		}
	},
	RIGHT_TURN {
		@Override
		protected void addForwardPairs(int forwardLanes, int backwardLanes, List<MutablePair<Integer, Integer>> result) {
			// Only lane 0 connects to lane 0, and only when both sides have lanes.
			if (forwardLanes > 0 && backwardLanes > 0) {
				addPair(result, 0, 0);
			}
		}
	},
	LEFT_TURN {
		@Override
		protected void addForwardPairs(int forwardLanes, int backwardLanes, List<MutablePair<Integer, Integer>> result) {
			if (forwardLanes > 0 && backwardLanes > 0) {
				// The last forward lane fans out to every backward lane: 2 forward and 3 backward
				// give (1,0), (1,1) and (1,2).
				for (int i = 0; i < backwardLanes; i++) {
					addPair(result, forwardLanes - 1, i);
				}
			}
		}
	},
	DIRECT {
		@Override
		protected void addForwardPairs(int forwardLanes, int backwardLanes, List<MutablePair<Integer, Integer>> result) {
			// Lanes pair by index up to the smaller count: 3 forward and 2 backward give (0,0) and
			// (1,1).
			for (int i = 0; i < forwardLanes; i++) {
				if (i < backwardLanes) {
					addPair(result, i, i);
				}
			}
		}
	},
	;

	/**
	 * The tests apply in order. The same index is a U-turn. Two ends, or an angle strictly between
	 * 150 and 210 degrees, is straight. The next end in cyclic order is a right turn when
	 * isRightDirection is true, the previous end a left turn, swapped otherwise, and anything else
	 * is straight. Example: with four ends, from 3 to 0 gives (0+4-3)%4 = 1, so the next end.
	 */
	public static TrafficCodeEnum getType(List<RoadEnd> ends, int fromIndex, int toIndex) {
		int size = ends.size();
		RoadEnd fromEnd = ends.get(fromIndex);
		RoadEnd toEnd = ends.get(toIndex);

		double angle = GeometryUtils.normalizeAngle360(fromEnd.getDirection().getAngle(toEnd.getDirection()));
		boolean rightDirection = RoadUtilities.isRightDirection(fromEnd.getElement());

		if (fromIndex == toIndex) {
			return U_TURN;
		}
		else if (size == 2 || Math.abs(angle - 180) < 30) { // straight through
			return DIRECT;
		}
		else if ((toIndex + size - fromIndex) % size == 1) {
			return rightDirection ? RIGHT_TURN : LEFT_TURN;
		}
		else if ((fromIndex + size - toIndex) % size == 1) {
			return rightDirection ? LEFT_TURN : RIGHT_TURN;
		}

		return DIRECT;
	}

	private TrafficCodeEnum() {

	}

	public List<MutablePair<Integer, Integer>> getPairs(RoadEnd sourceEnd, RoadEnd targetEnd) {
		// Source lanes are the source end's forward lanes, and target lanes the target end's
		// backward lanes.
		return getPairs(sourceEnd.getForwardLanesCount(), targetEnd.getBackwardLanesCount());
	}

	public List<MutablePair<Integer, Integer>> getPairs(int forwardLanes, int backwardLanes) {
		List<MutablePair<Integer, Integer>> result = new ArrayList<>();
		addForwardPairs(forwardLanes, backwardLanes, result);
		return result;
	}

	/**
	 * Adds all lane pairs for this traffic code
	 * @param forwardLanes forward lanes count
	 * @param backwardLanes backward lanes count
	 * @param result list the pairs are added to
	 */
	abstract protected void addForwardPairs(int forwardLanes, int backwardLanes, List<MutablePair<Integer, Integer>> result);

	private static void addPair(List<MutablePair<Integer, Integer>> result, int forwardLane, int backwardLane) {
		result.add(new MutablePair<>(forwardLane, backwardLane));
	}
}
