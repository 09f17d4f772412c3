package com.miremex.objectmodel.elements;

/**
 * Used to mark place where current agent instance pointer is available("this" object).
 */
public interface IAgentInstanceContext {

}
