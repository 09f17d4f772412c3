package com.miremex.objectmodel.elements.experiment;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.support.AbstractWorkspaceManager;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages list of launched experiments
 */
public class ExperimentsLaunchHistoryManager extends AbstractWorkspaceManager {

    /** History listeners */
    private List<ILaunchHistoryListener> listeners = new ArrayList<>();

    /** History list */
    private List<Experiment> historyList = new ArrayList<>();

    /**
     * Gets executed experiments history list.
     * Last launched if it is in the end of the list
     * @return history experiments
     */
    public List<Experiment> getHistoryList() {
        // The live list is returned, so callers that change it skip listener notification.
        return historyList;
    }

    /**
     * Adds experiment to launch history
     * @param exp experiment
     */
    public void add(Experiment exp) {
        // Each experiment appears at most once; re-adding it moves it to the end. E.g. [A,B,C]
        // plus A gives [B,C,A], and plus C leaves it unchanged.
        int indexOf = historyList.indexOf(exp);
        if (indexOf != -1) {
            if (indexOf != historyList.size() - 1) {
                historyList.remove(indexOf);
                historyList.add(exp);
            }
        } else {
            historyList.add(exp);
        }

        // Listeners are notified even when the order did not change.
        notifyHistoryListeners();
    }

    /**
     * Gets last launched experiment.
     * @return null for no executed experiment
     */
    public Experiment getLatestLaunched() {
        if (!historyList.isEmpty()) {
            return historyList.get(historyList.size() - 1);
        }
        return null;
    }

    @Override
    public void propertyChangeImpl(PropertyChangeEvent evt) {
        Object oldValue = evt.getOldValue();
        String propertyName = evt.getPropertyName();
        // Only removals matter; the removed object arrives as the old value and may be a single
        // experiment, a whole model, or a list of either.
        if (propertyName.equals("Child removed")) {
            if (oldValue instanceof Experiment) {
                removeFromHistory((Experiment) oldValue);
            } else if (oldValue instanceof Model) {
                removeModelExperiments((Model) oldValue);
            } else if (oldValue instanceof List<?>) {
                for (Object obj : (List<?>) oldValue) {
                    if (obj instanceof Experiment) {
                        removeFromHistory((Experiment) obj);
                    } else if (obj instanceof Model) {
                        removeModelExperiments((Model) obj);
                    }
                }
            }
        }
    }

    /**
     * Removes experiment from launch history
     * @param exp experiment
     */
    private void removeFromHistory(Experiment exp) {
        historyList.remove(exp);
        notifyHistoryListeners();
    }

    /**
     * Removes experiments from history of the specified model.
     * Needed when the model is deleted
     */
    private void removeModelExperiments(Model model) {
        // Only the model's simulation experiments are removed from history.
        historyList.removeAll(model.getSimulationExperiments());
        notifyHistoryListeners();
    }

    /**
     * Notifies listeners on launch history changes
     */
    private void notifyHistoryListeners() {
        // Listeners receive only the latest entry, which is null once the history is empty.
        Experiment latestLaunched = getLatestLaunched();
        for (ILaunchHistoryListener listener : listeners) {
            listener.historyChanged(latestLaunched);
        }
    }

    /**
     * Adds launch history listener
     * @param listener listener
     */
    public void addHistoryLaunchListener(ILaunchHistoryListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener must be not null");
        }
        // Registering the same listener twice has no effect, so it is notified once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes launch history listener
     * @param listener listener
     */
    public void removeHistoryLaunchListener(ILaunchHistoryListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener must be not null");
        }
        listeners.remove(listener);
    }
}
