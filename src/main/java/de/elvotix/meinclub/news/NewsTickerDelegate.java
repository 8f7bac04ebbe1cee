/*
 * Callback that reports whether loading a model succeeded.
 */
package de.elvotix.meinclub.news;

public interface NewsTickerDelegate {

    void didFinishLoadingModel(boolean success);

}
