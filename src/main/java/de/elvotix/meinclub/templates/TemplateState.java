/*
 * Load states of a template, each marking whether a network or cache load is still running.
 */
package de.elvotix.meinclub.templates;

public enum TemplateState {
	LOADED_FROM_NETWORK(false),
	LOADING_FROM_NETWORK(true),
	LOADED_FROM_CACHE(false),
	LOADING_FROM_CACHE(true),
	UNINITIALIZED(false);
	
	private boolean loading;
	
	private TemplateState(boolean isLoading) {
		this.loading = isLoading;
	}
	
	public boolean isLoading() {
		return loading;
	}
		
}
