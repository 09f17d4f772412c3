package com.miremex.objectmodel.elements;

/**
 * Called around a block of model elements manipulation to 
 * postpone processing of one-by-one changes
 */
public interface IModelChangeTransactionListener {
  /**
   * Calls come in pairs around a batch; per-change processing may be deferred until end.
   */
  void begin();
  void end();
}
