package com.xj.jdom.patch;

import org.jdom.DefaultJDOMFactory;

/**
 * Stand-in for the maker's patched JDOM factory (not served by a registry): builds documents with
 * JDOM 1's default factory.
 */
public class PatchedJDOMFactory extends DefaultJDOMFactory {
}
