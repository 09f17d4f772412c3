/*
 * Lists three wizard topics, each giving a title and an HTML description from WizardMessages. The
 * descriptions and the static intro and hint texts each come wrapped in one <p> paragraph.
 */
package com.miremex.ui;

public enum DescriptionKind
{
	watingArea
	{
		@Override
		public String getTitle() { return WizardMessages.WATING_AREA_TITLE; }
		@Override
		public String getDescription()
		{
			return "<p>" + WizardMessages.WATING_AREA_DESCRIPTION + "</p>";
		}
	}, 
	
	serviceAndQueue
	{
		@Override
		public String getTitle() { return WizardMessages.SERVICE_AND_QUEUE_TITLE; }
		@Override
		public String getDescription()
		{
			return "<p>" + WizardMessages.SERVICE_AND_QUEUE_DESCRIPTION + "</p>";
		}
	},

	animation3d
	{
		@Override
		public String getTitle() { return WizardMessages.ANIMATION3D_TITLE; }
		@Override
		public String getDescription()
		{
			return "<p>" + WizardMessages.ANIMATION3D_DESCRIPTION + "</p>";
		}
	};
	
	/**
	 * Each constant must override both, so a new topic needs a title and a description.
	 */
	public abstract String getTitle();
	public abstract String getDescription();
	
	public static String getIntroDescription()
	{
		return "<p>" + WizardMessages.INTRO + "</p>";		
	}
	
	public static String getHintDescription()
	{
		return "<p>" + WizardMessages.HINT + "</p>";		
	}
}
