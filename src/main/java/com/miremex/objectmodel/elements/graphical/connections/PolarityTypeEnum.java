/*
 * Lists polarity markers, each optionally tied to one character, and resolves a character back to
 * its marker through a static lookup map.
 */
package com.miremex.objectmodel.elements.graphical.connections;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

public enum PolarityTypeEnum {
	NONE(null),
	PLUS('+'),
	MINUS('-'),
	S('s'),
	O('o'),
	CUSTOM(null);

	private Character character = null;

	/**
	 * Only constants with a non-null character are mapped, so NONE and CUSTOM are never looked up
	 * here; toMap would throw on a duplicate character.
	 */
	private static Map<Character, PolarityTypeEnum> typeWithCharMapping =
			Arrays.stream(values()).filter(pte -> pte.getChar() != null)
					.collect(Collectors.toMap(PolarityTypeEnum::getChar, pte -> pte));

	PolarityTypeEnum(Character character) {
		this.character = character;
	}

	public Character getChar() {
		return character;
	}

	public static PolarityTypeEnum getTypeByChar(Character character) {
		// Null, the zero char and whitespace all mean no marker; for example '+' gives PLUS, while
		// 'x' misses the map and becomes CUSTOM.
		if (character == null || character == Character.MIN_VALUE || Character.isWhitespace(character)) {
			return NONE;
		}
		PolarityTypeEnum pte = typeWithCharMapping.get(character);
		return pte != null ? pte : CUSTOM;
	}
}
