/*
 * Checks AgentTypeNormalizer as a TextRewriter: it replaces the whole word Train with Agent in
 * both places, keeps Pedestrian and EntityList as they are, and gives null for null text.
 */
package com.miremex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class AgentTypeNormalizerTest {

    @Test
    void rewritesWholeAgentKindWordsOnly() {
        TextRewriter rewriter = AgentTypeNormalizer.INSTANCE;
        assertEquals("Agent t = (Agent) o; Pedestrian p; EntityList l;",
            rewriter.transform("Train t = (Train) o; Pedestrian p; EntityList l;", "Source", "onEnter"));
        assertNull(rewriter.transform(null, "Source", "onEnter"));
    }
}
