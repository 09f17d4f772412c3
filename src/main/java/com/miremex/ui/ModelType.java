/*
 * Lists five model types, and each constant overrides the three abstract methods to give its
 * title, two HTML paragraph descriptions and a type name. Titles and description texts are read
 * from Messages fields, but the type name is a fixed string literal that does not depend on them.
 */
package com.miremex.ui;

public enum ModelType {
	    systemDynamics {
			@Override
			public String getName() {return Messages.systemDynamicsTitle;}
			@Override
			public String[] getDescriptions() {return new String[]{"<p>"+Messages.systemDynamicsDescription+"</p>", "<p>"+Messages.systemDynamicsDetails+"</p>"};}
			@Override
			public String getTypeName() { return "SystemDynamics"; } 
		},
		discreteEvent {
			@Override
			public String getName() {return Messages.discreteEventTitle;}
			@Override
			public String[] getDescriptions() {return new String[]{"<p>"+Messages.discreteEventDescription+"</p>", "<p>"+Messages.discreteEventDetails+"</p>"};}
			@Override
			public String getTypeName() { return "DiscreteEvent"; } 
		},
		discreteEventNetworkBased {
			@Override
			public String getName() {return Messages.discreteEventNetworkBasedTitle;}
			@Override
			public String[] getDescriptions() {return new String[]{"<p>"+Messages.discreteEventNetworkBasedDescription+"</p>", "<p>"+Messages.discreteEventNetworkBasedDetails+"</p>"};}
			@Override
			public String getTypeName() { return "DiscreteEventNetworkBased"; } 
		},
		agentBased {
			@Override
			public String getName() {return Messages.agentBasedTitle;}
			@Override
			public String[] getDescriptions() {return new String[]{"<p>"+Messages.agentBasedDescription+"</p>","<p>" +Messages.agentBasedDetails+"</p>" };}
			@Override
			public String getTypeName() { return "AgentBased"; } 
		},
		pedestrianDynamics {
			@Override
			public String getName() {return Messages.pedestrianDynamicsTitle;}
			@Override
			public String[] getDescriptions() {return new String[]{"<p>"+Messages.pedestrianDynamicsDescription+"</p>","<p>" + Messages.pedestrianDynamicsDetails+"</p>" };}
			@Override
			public String getTypeName() { return "PedestrianDynamics"; } 
		};
		
		/**
		 * Any new constant has to override all three methods.
		 */
		abstract public String getName();
		abstract public String[] getDescriptions();
		abstract public String getTypeName();
}
