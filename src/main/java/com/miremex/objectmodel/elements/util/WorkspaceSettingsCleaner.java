/*
 * Trims the export history in workspace settings so that it keeps at most a fixed number of ids of
 * elements that are not open. Ids of workspace models and their libraries are never removed. Among
 * the rest, those nearest the end of the stored list are kept.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.WorkspaceSettings;
import com.miremex.objectmodel.elements.library.Library;

import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public final class WorkspaceSettingsCleaner {
    private static final int MAX_CLOSED_EXPORTED_ELEMENT_IDS_COUNT = 20;

    public static void clean(WorkspaceSettings workspaceSettings) {
        // Only the copy is changed below; the stored list is altered only through
        // removeFromExportHistory.
        Set<Long> exportedIds = new HashSet<Long>(workspaceSettings.getExportedElementIds()); // create a copy
        for (Model model : MiremexWorkspace.getWorkspace().getModels()) {
            exportedIds.remove(model.getId());
            for (Library library : model.getLibraries()) {
                exportedIds.remove(library.getId());
            }
        }

        // At or below the limit nothing is removed.
        if (exportedIds.size() > MAX_CLOSED_EXPORTED_ELEMENT_IDS_COUNT) {
            // keeping the last ids of the list, removing the rest from the history
            List<Long> exportedElementIds = workspaceSettings.getExportedElementIds();
            // Walks backward from the end; each id still in the set is taken out of it and
            // counted. After the limit is reached, the set holds only older closed ids, which are
            // then dropped. A repeated id counts once, because remove returns false on the second
            // hit.
            ListIterator<Long> listIterator = exportedElementIds.listIterator(exportedElementIds.size());

            int n = 0;
            while (n < MAX_CLOSED_EXPORTED_ELEMENT_IDS_COUNT && listIterator.hasPrevious()) {
                if (exportedIds.remove(listIterator.previous())) {
                    n++;
                }
            }

            for (Long removedId : exportedIds) {
                workspaceSettings.removeFromExportHistory(removedId);
            }
        }
    }

    private WorkspaceSettingsCleaner() {
    }
}
