package com.miremex.dxf;

import java.io.IOException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the IDE's DXF renderer (the DXF plug-in is not in this tree): reads an ASCII DXF
 * file and collects its layer names, from the LAYER table and from the entities' layer codes. It
 * draws nothing.
 */
public class Renderer implements CADRenderer {

	private final Set<String> layerNames = new LinkedHashSet<>();
	private boolean valid;

	public Renderer(String fileName) {
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(fileName), StandardCharsets.UTF_8);
		} catch (CharacterCodingException e) {
			try {
				lines = Files.readAllLines(Paths.get(fileName), StandardCharsets.ISO_8859_1);
			} catch (IOException e2) {
				return;
			}
		} catch (IOException e) {
			return;
		}
		String record = null;
		for (int i = 0; i + 1 < lines.size(); i += 2) {
			int code;
			try {
				code = Integer.parseInt(lines.get(i).trim());
			} catch (NumberFormatException e) {
				valid = false;
				return;
			}
			String value = lines.get(i + 1).trim();
			if (code == 0) {
				record = value;
				valid |= "SECTION".equals(value);
			} else if ((code == 2 && "LAYER".equals(record)) || code == 8) {
				layerNames.add(value);
			}
		}
	}

	@Override
	public boolean isValid() {
		return valid;
	}

	@Override
	public Collection<?> getLayerNames() {
		return layerNames;
	}
}
