package app.events;

/**
 * A tab page that its host can tell to load its content again.
 */
public interface PageController {
	void startRefresh();
}
