/*
 * Marker interface that groups the database commands under ICommand without adding any members.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ICommand;

public interface IDatabaseCommand extends ICommand{

}
