/*
 * Names the four corners for a stacker crane input or output system, answers whether a corner is
 * front or left, and steps between corners in a fixed cycle.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

public enum StackerCraneIOSystemLocationEnum {
	BACK_LEFT, BACK_RIGHT, FRONT_RIGHT, FRONT_LEFT;

	public boolean isFront(){
		return this == FRONT_LEFT || this == FRONT_RIGHT;
	}

	public boolean isLeft(){
		return this == FRONT_LEFT || this == BACK_LEFT;
	}

	/**
	 * Cycles FRONT_LEFT, BACK_LEFT, BACK_RIGHT, FRONT_RIGHT and back, unlike declaration order, so
	 * four calls from any corner return to it.
	 */
	public StackerCraneIOSystemLocationEnum nextLocation(){
		StackerCraneIOSystemLocationEnum stackerCraneIOSystemLocationEnum;
		switch (this){
			case FRONT_LEFT:
				stackerCraneIOSystemLocationEnum = BACK_LEFT;
				break;
			case BACK_LEFT:
				stackerCraneIOSystemLocationEnum = BACK_RIGHT;
				break;
			case BACK_RIGHT:
				stackerCraneIOSystemLocationEnum = FRONT_RIGHT;
				break;
			case FRONT_RIGHT:
				stackerCraneIOSystemLocationEnum = FRONT_LEFT;
				break;
			default:
				// Unreachable with the four current constants; a constant added without a case
				// would throw here.
				throw new IncompatibleClassChangeError();
		}
		return stackerCraneIOSystemLocationEnum;
	}
}
